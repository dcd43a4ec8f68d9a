/*
 * Sets up state shared by the whole process. Multidex is installed first, and onCreate then stores
 * the instance and loads four typefaces from assets into static fields that any screen can read.
 * Screens reach Volley through getInstance(). The request queue and image loader are built lazily
 * on first use and then reused, and the image loader sends its requests through that same queue.
 * getInstance() returns whatever onCreate stored, so it is null until onCreate has run.
 */
package com.zendarix.myappointments;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.LruCache;

import androidx.multidex.MultiDex;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * The application: the Volley request queue and image loader, and the Muli typefaces that the
 * screens set on their texts.
 */
public class AppController extends Application {

    public static final String TAG = AppController.class.getSimpleName();

    public static Typeface muliregular;
    public static Typeface mulibold;
    public static Typeface mulisemobold;
    public static Typeface mulilight;

    private static AppController mInstance;

    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install must run here, before onCreate, so that classes in secondary dex files
        // can load before any of them is used.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        muliregular = Typeface.createFromAsset(getAssets(), "fonts/Muli-Regular.ttf");
        mulibold = Typeface.createFromAsset(getAssets(), "fonts/Muli-Bold.ttf");
        mulisemobold = Typeface.createFromAsset(getAssets(), "fonts/Muli-SemiBold.ttf");
        mulilight = Typeface.createFromAsset(getAssets(), "fonts/Muli-Light.ttf");
    }

    /**
     * The lock guards only this read; the field itself is written once, in onCreate.
     */
    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            // The application context is used so that the queue holds no reference to an activity.
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public ImageLoader getImageLoader() {
        if (mImageLoader == null) {
            // No sizeOf is overridden, so each bitmap counts as one entry: at most 20 bitmaps stay
            // cached, and the least recently used is evicted first.
            final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(20);
            mImageLoader = new ImageLoader(getRequestQueue(), new ImageLoader.ImageCache() {
                @Override
                public Bitmap getBitmap(String url) {
                    return cache.get(url);
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                    cache.put(url, bitmap);
                }
            });
        }
        return mImageLoader;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // A null or empty tag falls back to TAG ("AppController"), so every queued request carries
        // a tag; for example, a tag of "" becomes "AppController".
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    public <T> void addToRequestQueue(Request<T> req) {
        addToRequestQueue(req, TAG);
    }
}
