package com.zendarix.myappointments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.Store;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private String email;

    @Before
    public void setUp() throws Exception {
        StandIn.server();
        email = "owner" + System.nanoTime() + "@shop.test";
    }

    /** Signs up the way a new user does: the free-trial page's form, posted to the stand-in. */
    static void signUp(String email, String password) throws Exception {
        String form = "firstname=Ann&lastname=Lee&company=Ann+Hair&email=" + URLEncoder.encode(email, "UTF-8")
                + "&password=" + URLEncoder.encode(password, "UTF-8");
        HttpURLConnection c = (HttpURLConnection) new URL(AppConfig.free_trail_url).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        assertTrue(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("trial has started"));
    }

    private Login logIn(String mail, String password) {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.email)).setText(mail);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.calendar).performClick();
        return login;
    }

    private static Intent waitForStart(Login login) {
        final Intent[] next = new Intent[1];
        StandIn.idleUntil(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null, 10000);
        return next[0];
    }

    @Test
    public void splashOpensLogin() {
        splash_screen splash = Robolectric.buildActivity(splash_screen.class).setup().get();
        final Intent[] next = new Intent[1];
        StandIn.idleUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null, 8000);
        assertEquals(Login.class.getName(), next[0].getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void signedUpUserLogsInAndTheNextStartSkipsLogin() throws Exception {
        signUp(email, "secret1");
        Login login = logIn(email, "secret1");
        Intent next = waitForStart(login);
        assertEquals(MainActivity1.class.getName(), next.getComponent().getClassName());
        assertEquals("Welcome Ann!", StandIn.toastText());
        Context app = RuntimeEnvironment.getApplication();
        Store.Account account = StandIn.server().store.accountByEmail(email);
        assertEquals(account.uid, app.getSharedPreferences("MyPref", 0).getString("key_uid", ""));
        assertEquals("active", app.getSharedPreferences("xx", 0).getString("key_account_status", ""));

        Login again = Robolectric.buildActivity(Login.class).setup().get();
        assertEquals(MainActivity1.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() throws Exception {
        signUp(email, "secret1");
        Login login = logIn(email, "nope");
        StandIn.idleUntil(() -> StandIn.toastText() != null, 10000);
        assertEquals("Incorrect email or password. Please try again!", StandIn.toastText());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void emptyFieldsAreRefused() {
        Login login = logIn(email, "");
        assertEquals("Please enter your email ID and Password!", StandIn.toastText());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void expiredTrialGoesToTheUpgradeScreen() throws Exception {
        signUp(email, "secret1");
        StandIn.server().store.accountByEmail(email).signUp = LocalDate.now().minusDays(Store.TRIAL_DAYS + 1);
        Intent next = waitForStart(logIn(email, "secret1"));
        assertEquals(trialexpire_activity.class.getName(), next.getComponent().getClassName());
    }

    private String forgotPassword(String mail) {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        login.findViewById(R.id.forgotpass).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.retypenewpass)).setText(mail);
        int shown = ShadowToast.shownToastCount();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.idleUntil(() -> ShadowToast.shownToastCount() > shown, 10000);
        return StandIn.toastText();
    }

    @Test
    public void forgotPasswordForAKnownAndAnUnknownEmail() throws Exception {
        signUp(email, "secret1");
        assertEquals("Your password has been sent to your email address.", forgotPassword(email));
        assertEquals("We can't locate your account! Either your subscription has expired or your email address is wrong!",
                forgotPassword("nobody@shop.test"));
    }
}
