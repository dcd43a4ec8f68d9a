package com.zendarix.myappointments;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** Test support: the stand-in server on loopback (one per JVM), and waiting for Volley's replies. */
public final class StandIn {

    private static StandInServer server;

    /** Starts the stand-in once; AppConfig reads its base URL when it is first loaded, after this. */
    public static synchronized StandInServer server() {
        if (server == null) {
            try {
                server = new StandInServer();
                System.setProperty("zendarix.base", server.start(0));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    /** Runs the main looper until cond holds or timeoutMs of real time has passed. */
    public static boolean idleUntil(BooleanSupplier cond, long timeoutMs) {
        long end = System.nanoTime() + timeoutMs * 1_000_000L;
        while (System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) return true;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return cond.getAsBoolean();
    }

    /** The text of the latest toast, whether plain or the app's custom toast (a TextView R.id.text). */
    public static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        View v = toast.getView();
        if (v != null) {
            TextView t = v.findViewById(R.id.text);
            if (t != null) return t.getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    private StandIn() {
    }
}
