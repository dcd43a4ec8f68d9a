package com.zendarix.myappointments;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

/**
 * The start command (see README): runs the stand-in server on this machine and starts the app from
 * its launcher under Robolectric, the app's host here. It follows each screen the app starts, prints
 * its class and visible texts, and saves a PNG of it under target/screens/. With -Dapp.email and
 * -Dapp.password it logs in on Login; an email the stand-in doesn't know is first signed up through
 * the free-trial page, as a new user does. Not a test: surefire runs it only when named (-Dtest=AppStart).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        int port = Integer.parseInt(System.getProperty("app.port", "8080"));
        StandInServer server = new StandInServer();
        System.setProperty("zendarix.base", server.start(port));
        String email = System.getProperty("app.email", "");
        String password = System.getProperty("app.password", "");
        if (!email.isEmpty() && server.store.accountByEmail(email) == null) {
            System.out.println("Signing up " + email + " through the free-trial page " + AppConfig.free_trail_url);
            StandIn.post(AppConfig.free_trail_url, "firstname=New&lastname=User&company=My+Business&email="
                    + StandIn.enc(email) + "&password=" + StandIn.enc(password));
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(AppConfig.class.getPackage().getName(), splash_screen.class.getName());
        for (int n = 1; intent != null && n <= 10; n++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity screen = Robolectric.buildActivity(type, intent).setup().visible().get();
            StandIn.idleUntil(StandIn::quiet, 8000);
            show(screen, new File(dir, String.format("%02d-%s.png", n, type.getSimpleName())));
            if (screen instanceof Login && !email.isEmpty() && !screen.isFinishing()) {
                ((EditText) screen.findViewById(R.id.email)).setText(email);
                ((EditText) screen.findViewById(R.id.password)).setText(password);
                System.out.println("  logging in as " + email);
                screen.findViewById(R.id.calendar).performClick();
            }
            intent = next(screen);
        }
        server.stop();
    }

    private static int toasts;

    private static Intent next(Activity screen) {
        final Intent[] next = new Intent[1];
        StandIn.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next[0] != null;
        }, 8000);
        if (ShadowToast.shownToastCount() > toasts) System.out.println("  toast: " + StandIn.toastText());
        toasts = ShadowToast.shownToastCount();
        return next[0];
    }

    private static void show(Activity screen, File png) throws Exception {
        View root = screen.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("Screen " + screen.getClass().getName() + ": " + texts);
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  saved " + png);
    }

    private static void collect(View v, List<String> texts) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) texts.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), texts);
        }
    }
}
