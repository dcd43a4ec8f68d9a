package com.zendarix.myappointments;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;
import server.Store;

/**
 * Test support: the stand-in server on loopback (one per JVM), waiting for Volley's replies and for
 * screens to settle, and the user's own steps that many tests start from (sign-up, log-in, a
 * service, a booking) made through the stand-in's calls and the app's screens.
 */
public final class StandIn {

    /** How long a wait on a condition may take before the test fails (slow machines included). */
    static final long WAIT_MS = 15000;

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

    /**
     * Whether the app waits for nothing: no Volley request of this test's app is waiting for its
     * reply (a request leaves the queue only after its listener ran) and nothing is due on the main
     * looper (layout passes and the callbacks they post, such as a spinner's first selection).
     */
    public static boolean quiet() {
        int[] inFlight = {0};
        AppController.getInstance().getRequestQueue().cancelAll(request -> {
            inFlight[0]++;
            return false;
        });
        return inFlight[0] == 0 && shadowOf(Looper.getMainLooper()).isIdle();
    }

    /** Runs the main looper until the screen has settled (see quiet), e.g. before filling in its fields. */
    public static void settle() {
        assertTrue("the screen is still busy", idleUntil(StandIn::quiet, WAIT_MS));
    }

    /** The next screen the activity started, waiting for Volley's replies (consumes it); null if none. */
    public static Intent next(Activity a) {
        Intent[] started = new Intent[1];
        idleUntil(() -> (started[0] = shadowOf(a).getNextStartedActivity()) != null, WAIT_MS);
        return started[0];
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

    /** Runs the action and waits for the toast it leads to; returns its text, or null if none came. */
    public static String toastAfter(Runnable action) {
        int shown = ShadowToast.shownToastCount();
        action.run();
        return idleUntil(() -> ShadowToast.shownToastCount() > shown, WAIT_MS) ? toastText() : null;
    }

    /** Waits until the latest toast says text. */
    public static void awaitToast(String text) {
        assertTrue("toast " + text + " but was " + toastText(), idleUntil(() -> text.equals(toastText()), WAIT_MS));
    }

    // ---- calls to the stand-in, as the app's other clients (the web pages) make them

    /** Posts the form (or, with form null, gets the URL) and returns the reply's text. */
    public static String post(String url, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            if (form != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(form.getBytes(StandardCharsets.UTF_8));
                }
            }
            return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException(url, e);
        }
    }

    public static String get(String url) {
        return post(url, null);
    }

    public static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    // ---- the user's own steps

    /** Signs up the way a new user does (Ann Lee of Ann Hair, password secret1); returns the account. */
    public static Store.Account signUp(String email) {
        return signUp(email, "secret1", "Ann Hair");
    }

    /** Signs up on the free-trial page: its form, posted to the stand-in; returns the account. */
    public static Store.Account signUp(String email, String password, String company) {
        String reply = post(AppConfig.free_trail_url, "firstname=Ann&lastname=Lee&company=" + enc(company)
                + "&email=" + enc(email) + "&password=" + enc(password));
        assertTrue(reply, reply.contains("trial has started"));
        return server().store.accountByEmail(email);
    }

    /** Opens Login, types the email and password and taps log-in; returns the screen. */
    public static Login tapLogIn(String email, String password) {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.email)).setText(email);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.calendar).performClick();
        return login;
    }

    /** Logs in on Login (which stores the user in MyPref and xx); returns the screen it starts. */
    public static Intent logIn(String email, String password) {
        return next(tapLogIn(email, password));
    }

    /** A new user (prefix, a unique number, @shop.test), signed up and logged in on Login; returns the screen Login started. */
    public static Intent newUser(String prefix) {
        String email = prefix + System.nanoTime() + "@shop.test";
        signUp(email);
        return logIn(email, "secret1");
    }

    /** Opens the home screen of the logged-in user (MyPref), which fetches the storage keys, and waits for them. */
    public static void openHome() {
        Robolectric.buildActivity(MainActivity1.class).setup();
        SharedPreferences x = RuntimeEnvironment.getApplication().getSharedPreferences("X", 0);
        assertTrue(idleUntil(() -> !x.getString("AMAZON_ACCESS_KEY", "").isEmpty(), WAIT_MS));
    }

    /** A basic appointment (the expert's own time) on date from start to end ("9:00 AM"), as Basic adds it. */
    public static void addBasic(String expertId, LocalDate date, String name, String description, String start, String end) {
        String reply = post(AppConfig.URL_ADDBASICAPPOINTMENT, "expert_id=" + expertId + "&appointment_date=" + date
                + "&name=" + enc(name) + "&Description=" + enc(description) + "&start_time=" + enc(start)
                + "&end_time=" + enc(end) + "&is_repeated=0&secure_key=k");
        assertTrue(reply, reply.contains("\"error\":false"));
    }

    /** A service of the company, added the way the set-up wizard adds it, given by these experts (all when none). */
    public static Store.Service addService(String companyId, String name, int minutes, String cost, String... experts) {
        String reply = post(AppConfig.add_company_services, "company_id=" + companyId + "&name=" + enc(name)
                + "&min_needed=" + minutes + "&cost=" + cost + "&expert_id=" + enc("[" + String.join(",", experts) + "]")
                + "&secure_key=k");
        assertTrue(reply, reply.contains("\"error\":\"0\""));
        Store.Service added = null;
        synchronized (server().store) {
            for (Store.Service s : server().store.services) if (s.companyId.equals(companyId)) added = s;
        }
        return added;
    }

    /**
     * Books a customer into the service at start ("10:00 AM") on date, as Prepaid does: the slot hold
     * (URL_GETSERVICEDURATION), then the booking with the customer's fields (a form, e.g. "email=..&name=..").
     */
    public static Store.Appointment book(String expertId, Store.Service service, LocalDate date, String start, String customer) {
        try {
            String held = new JSONObject(post(AppConfig.URL_GETSERVICEDURATION, "service_id=" + service.id + "&expert_id="
                    + expertId + "&appointment_id=&start_time=" + enc(start) + "&appointment_date=" + date + "&secure_key=k"))
                    .getString("appointment_id");
            String reply = post(AppConfig.URL_add_advance_appointment_with_repeat, "expert_id=" + expertId
                    + "&appointment_id=" + held + "&" + customer + "&is_repeated=0&secure_key=k");
            assertTrue(reply, reply.contains("\"error\":false"));
            return server().store.appointment(held);
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private StandIn() {
    }
}
