/*
 * Drives the splash and login screens under Robolectric against the server behind StandIn,
 * checking where each login outcome leads, which toast appears and what is left in shared
 * preferences. setUp gives each test a fresh email, and most tests first sign that address up
 * through StandIn before tapping log in. A second Login is then built to show whether the saved
 * session skips the login screen or keeps it. forgotPassword walks the reset dialog and hands back
 * the toast it produced.
 */
package com.zendarix.myappointments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import java.time.LocalDate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import server.Store;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Built from System.nanoTime() in setUp, so each test signs up an address that no earlier test
     * used.
     */
    private String email;

    @Before
    public void setUp() throws Exception {
        // Called before any activity is built so the screens' requests have a server to answer
        // them; the returned server is not needed here.
        StandIn.server();
        email = "owner" + System.nanoTime() + "@shop.test";
    }

    @Test
    public void splashOpensLogin() {
        splash_screen splash = Robolectric.buildActivity(splash_screen.class).setup().get();
        // StandIn.next supplies the activity the splash started, and the splash must also be
        // finishing rather than staying underneath Login.
        assertEquals(Login.class.getName(), StandIn.next(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void signedUpUserLogsInAndTheNextStartSkipsLogin() throws Exception {
        StandIn.signUp(email);
        Intent next = StandIn.logIn(email, "secret1");
        assertEquals(MainActivity1.class.getName(), next.getComponent().getClassName());
        assertEquals("Welcome Ann!", StandIn.toastText());
        Context app = RuntimeEnvironment.getApplication();
        Store.Account account = StandIn.server().store.accountByEmail(email);
        // The uid goes to the MyPref file, but the account status is read from a separate file
        // named xx; the password must never be saved.
        assertEquals(account.uid, app.getSharedPreferences("MyPref", 0).getString("key_uid", ""));
        assertEquals("active", app.getSharedPreferences("xx", 0).getString("key_account_status", ""));
        assertFalse(app.getSharedPreferences("MyPref", 0).contains("key_password"));

        // A fresh Login built after a successful login forwards to MainActivity1 at once and
        // finishes, without any tap.
        Login again = Robolectric.buildActivity(Login.class).setup().get();
        assertEquals(MainActivity1.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() throws Exception {
        StandIn.signUp(email);
        Login login = StandIn.tapLogIn(email, "nope");
        // The error toast only appears after the server replies, so the test idles until a toast
        // exists, bounded by 10000, instead of reading it right away.
        StandIn.idleUntil(() -> StandIn.toastText() != null, 10000);
        assertEquals("Incorrect email or password. Please try again!", StandIn.toastText());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void emptyFieldsAreRefused() {
        // Only the password is blank here, yet the message names both fields, so one empty field
        // is enough to be refused and no screen opens.
        Login login = StandIn.tapLogIn(email, "");
        assertEquals("Please enter your email ID and Password!", StandIn.toastText());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void expiredTrialGoesToTheUpgradeScreenAndTheNextStartStaysOnLogin() throws Exception {
        // signUp returns the stored account, and backdating its signUp field by TRIAL_DAYS + 1
        // days puts it one day past the trial: for an N-day trial the date becomes N+1 days ago.
        StandIn.signUp(email).signUp = LocalDate.now().minusDays(Store.TRIAL_DAYS + 1);
        Intent next = StandIn.logIn(email, "secret1");
        assertEquals(trialexpire_activity.class.getName(), next.getComponent().getClassName());

        // Unlike an active login, a fresh Login after an expired-trial login starts no activity
        // and stays on screen.
        Login again = Robolectric.buildActivity(Login.class).setup().get();
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    /**
     * Builds a new Login, opens the forgot-password dialog, types mail into its field (id
     * retypenewpass), presses the positive button and returns the toast that follows.
     */
    private String forgotPassword(String mail) {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        login.findViewById(R.id.forgotpass).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.retypenewpass)).setText(mail);
        return StandIn.toastAfter(() -> dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
    }

    @Test
    public void forgotPasswordForAKnownAndAnUnknownEmail() throws Exception {
        StandIn.signUp(email);
        // Both calls share the account from setUp; only that address is registered, so only the
        // first call gets the sent message.
        assertEquals("Your password has been sent to your email address.", forgotPassword(email));
        assertEquals("We can't locate your account! Either your subscription has expired or your email address is wrong!",
                forgotPassword("nobody@shop.test"));
    }
}
