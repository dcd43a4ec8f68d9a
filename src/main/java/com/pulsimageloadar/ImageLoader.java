package com.pulsimageloadar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows pictures from the web in ImageViews: the placeholder at once, then the picture when it has
 * been loaded off the main thread. The last pictures loaded are kept in memory, and all of them in the
 * app's cache folder, so a row built again shows its picture at once.
 */
public class ImageLoader {

    private final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(20);
    /** The URL each view should show last, so a late picture does not land in a reused row. */
    private final Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final File cacheDir;

    public ImageLoader(Context context) {
        cacheDir = context.getCacheDir();
    }

    /** progress (may be null) shows while the picture loads; stub is the placeholder resource (0 for none). */
    public void DisplayImage(final String url, final ImageView imageView, final ProgressBar progress, int stub) {
        imageViews.put(imageView, url);
        Bitmap cached = url == null ? null : memoryCache.get(url);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        imageView.setImageResource(stub);
        if (url == null || url.isEmpty() || url.equals("null")) {
            return;
        }
        if (progress != null) {
            progress.setVisibility(View.VISIBLE);
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(url);
                if (bitmap != null) {
                    memoryCache.put(url, bitmap);
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (progress != null) {
                            progress.setVisibility(View.GONE);
                        }
                        if (bitmap != null && url.equals(imageViews.get(imageView))) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private Bitmap load(String url) {
        File file = new File(cacheDir, String.valueOf(url.hashCode()));
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        if (bitmap != null) {
            return bitmap;
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            return BitmapFactory.decodeFile(file.getPath());
        } catch (Exception e) {
            file.delete();
            return null;
        }
    }
}
