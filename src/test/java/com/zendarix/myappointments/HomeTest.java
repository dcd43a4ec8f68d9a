/*
 * Robolectric tests drive the home screen MainActivity1 and the screens it opens, against the
 * server reached through StandIn. setUp signs up a fresh email and keeps the "MyPref" preferences.
 * logIn must run before the home screen is built, because the tests read key_uid and
 * key_company_id from those preferences only after it. Storing is_finish as "YES" before building
 * MainActivity1 keeps it on the home screen; unfinishedSetUpOpensTheWizard shows the wizard starts
 * instead when it is missing. Each test clicks views, takes the next started intent through
 * shadowOf, and checks the UI, the preferences or the server's store.
 */
package com.zendarix.myappointments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Store;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Suffixed with System.nanoTime(), so each sign-up uses an address that earlier tests did not.
     */
    private String email;
    /**
     * The same "MyPref" file the app reads; mode 0 is Context.MODE_PRIVATE.
     */
    private SharedPreferences pref;

    @Before
    public void setUp() throws Exception {
        StandIn.server();
        email = "home" + System.nanoTime() + "@shop.test";
        StandIn.signUp(email);
        pref = RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", 0);
    }

    /** Logs in on Login and returns the intent it starts (MainActivity1). */
    private Intent logIn() {
        // Returns the intent Login starts, so tests build MainActivity1 from it rather than from
        // an empty intent.
        return StandIn.logIn(email, "secret1");
    }

    /** Logs in, with the set-up wizard finished (as its last page stores it), and opens the home screen. */
    private MainActivity1 home() {
        Intent intent = logIn();
        // commit writes synchronously, so the flag is stored before MainActivity1 is created and
        // checks it.
        pref.edit().putString("is_finish", "YES").commit();
        // setup() runs the activity through create, start, resume and visible, so the first load
        // has begun when this returns.
        return Robolectric.buildActivity(MainActivity1.class, intent).setup().get();
    }

    /**
     * Waits until the day list has exactly rows rows, but returns the adapter even if the wait
     * times out. Each appointment takes two rows, a start-time header and the appointment itself,
     * so two appointments give 4 rows.
     */
    private static ListAdapter listed(MainActivity1 home, int rows) {
        ListView list = home.findViewById(R.id.home_list);
        StandIn.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows, 10000);
        return list.getAdapter();
    }

    /**
     * Throws ClassCastException if id is not a TextView, and NullPointerException if the row has
     * no such view.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void homeListsTheDaysAppointmentsUnderTheirStartTimes() throws Exception {
        Intent intent = logIn();
        String uid = pref.getString("key_uid", "");
        // Added before the 9:00 AM appointment, so the checks below show that the list orders by
        // start time rather than by insertion.
        StandIn.addBasic(uid, LocalDate.now(), "Supplier call", "x", "2:00 PM", "2:30 PM");
        StandIn.addBasic(uid, LocalDate.now(), "Team meeting", "x", "9:00 AM", "10:00 AM");
        pref.edit().putString("is_finish", "YES").commit();
        MainActivity1 home = Robolectric.buildActivity(MainActivity1.class, intent).setup().get();

        // Uses the default locale and must match the home screen's own formatting exactly, for
        // example "Mon March 04, 2024"-style text.
        String today = new SimpleDateFormat("E MMMM dd, yyyy").format(new Date());
        assertEquals(today, ((TextView) home.findViewById(R.id.txt_date)).getText().toString());
        assertEquals(today, pref.getString("key_currentdate", ""));
        assertEquals(today, AppConfig.timeslot_date);
        assertEquals("MainActivity1", AppConfig.checkactivity);
        assertEquals("MainActivity1", AppConfig.seactvity_name);

        // Rows: 0 is the "9:00 AM" header, 1 is Team meeting, 2 is the "2:00 PM" header, 3 is
        // Supplier call.
        ListAdapter adapter = listed(home, 4);
        ListView list = home.findViewById(R.id.home_list);
        assertEquals("9:00 AM", text(adapter.getView(0, null, list), R.id.time1));
        View first = adapter.getView(1, null, list);
        assertEquals("Team meeting", text(first, R.id.txt_appintmentname));
        // The appointment row shows the end time, "10:00 AM", while its header shows the start.
        assertEquals("10:00 AM", text(first, R.id.txt_appinttime));
        assertEquals("2:00 PM", text(adapter.getView(2, null, list), R.id.time1));
        assertEquals("Supplier call", text(adapter.getView(3, null, list), R.id.txt_appintmentname));

        // Tapping an appointment opens its details and closes the home screen.
        first.findViewById(R.id.appointbutton).performClick();
        // getNextStartedActivity removes the intent it returns, so each started screen can be read
        // only once.
        assertEquals(BasicAppointmentDetails.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // The tapped appointment's name is stored under key_service for the details screen.
        assertEquals("Team meeting", pref.getString("key_service", ""));
        assertTrue(home.isFinishing());
    }

    @Test
    public void aDayWithoutAppointmentsShowsTheEmptyState() throws Exception {
        Intent intent = logIn();
        // One appointment today gives 2 rows, so the empty text must be hidden.
        StandIn.addBasic(pref.getString("key_uid", ""), LocalDate.now(), "Team meeting", "x", "9:00 AM", "10:00 AM");
        pref.edit().putString("is_finish", "YES").commit();
        MainActivity1 home = Robolectric.buildActivity(MainActivity1.class, intent).setup().get();
        listed(home, 2);
        assertEquals(View.GONE, home.findViewById(R.id.txt_empty).getVisibility());
        // nextday moves to tomorrow, which has no appointments, so the list drops to 0 rows and
        // the empty text shows.
        home.findViewById(R.id.nextday).performClick();
        listed(home, 0);
        assertEquals(View.VISIBLE, home.findViewById(R.id.txt_empty).getVisibility());
    }

    @Test
    public void unfinishedSetUpOpensTheWizard() {
        // is_finish is never written in this test, so the home screen starts the wizard and
        // finishes itself.
        MainActivity1 home = Robolectric.buildActivity(MainActivity1.class, logIn()).setup().get();
        assertEquals(wizard_screen_main_activity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void logOutFromHelpAndTheNextStartShowsLogin() {
        MainActivity1 home = home();
        home.findViewById(R.id.menu).performClick();
        home.findViewById(R.id.btn_help).performClick();
        Intent help = shadowOf(home).getNextStartedActivity();
        assertEquals(HelpFeedback.class.getName(), help.getComponent().getClassName());

        HelpFeedback feedback = Robolectric.buildActivity(HelpFeedback.class, help).setup().get();
        feedback.findViewById(R.id.logoutbutton).performClick();
        assertEquals(Login.class.getName(), shadowOf(feedback).getNextStartedActivity().getComponent().getClassName());

        // A new Login started after logout starts nothing else and stays open, so the stored login
        // no longer skips it.
        Login again = Robolectric.buildActivity(Login.class).setup().get();
        assertNull(shadowOf(again).getNextStartedActivity());
        assertTrue(!again.isFinishing());
    }

    @Test
    public void logOutFromTheMenuDropsTheStorageKeysAndTheNextStartShowsLogin() {
        MainActivity1 home = home();
        SharedPreferences x = RuntimeEnvironment.getApplication().getSharedPreferences("X", 0);
        // Waits until the home screen has stored the access-key entry in "X", so the logout below
        // has a value to clear.
        assertTrue(StandIn.idleUntil(() -> !x.getString("AMAZON_ACCESS_KEY", "").isEmpty(), 10000));
        home.findViewById(R.id.menu).performClick();
        home.findViewById(R.id.btn_logout).performClick();
        assertEquals(Login.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // After logout the entry reads as empty.
        assertEquals("", x.getString("AMAZON_ACCESS_KEY", ""));

        Login again = Robolectric.buildActivity(Login.class).setup().get();
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void eachHelpMenuEntryOpensItsScreen() {
        HelpFeedback feedback = Robolectric.buildActivity(HelpFeedback.class).setup().get();
        // ids and screens are paired by index and must have the same length; each click's intent
        // is taken before the next click.
        int[] ids = {R.id.appointments, R.id.settingss, R.id.availlability, R.id.chagre, R.id.SocialMarketing,
                R.id.sendtanku, R.id.ratingmy};
        Class<?>[] screens = {MainActivity1.class, wizard_screen_main_activity.class, com.zendarix.activity_timeslot.class,
                invoice_activity.class, SocialMarketing.class, activity_sms_marketing.class, MyRatings.class};
        for (int i = 0; i < ids.length; i++) {
            feedback.findViewById(ids[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(feedback).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** From home, a free slot of the day list opens AddAppointment at its time; Prepaid books a customer there. */
    @Test
    public void freeSlotOfTheDayListBooksACustomerIntoAService() throws Exception {
        MainActivity1 home = home();
        String uid = pref.getString("key_uid", "");
        // Added after the home screen opened; the tomorrow reload below is what picks the service
        // up for the booking.
        StandIn.addService(pref.getString("key_company_id", ""), "Haircut", 45, "30");
        ListView slots = home.findViewById(R.id.time_list);
        // Holds today's adapter so the wait below can detect the reload by identity after the
        // switch to tomorrow.
        StandIn.idleUntil(() -> slots.getAdapter() != null, 10000);
        ListAdapter today = slots.getAdapter();
        // Tomorrow is used, and the booking is later checked to land on
        // LocalDate.now().plusDays(1).
        home.findViewById(R.id.nextday).performClick();
        StandIn.idleUntil(() -> slots.getAdapter() != today, 10000);
        View first = slots.getAdapter().getView(0, null, slots);
        assertEquals("9:00 AM", text(first, R.id.time));

        first.findViewById(R.id.appointbutton).performClick();
        Intent add = shadowOf(home).getNextStartedActivity();
        assertEquals(AddAppointment.class.getName(), add.getComponent().getClassName());
        // The slot time is handed to AddAppointment through key_fromtime.
        assertEquals("9:00 AM", pref.getString("key_fromtime", ""));
        assertTrue(home.isFinishing());

        AddAppointment host = Robolectric.buildActivity(AddAppointment.class, add).setup().visible().get();
        host.findViewById(R.id.prepaid).performClick();
        // Waits until the duration text shows "Min" and both the state and country-code spinners
        // have items, because clicking Save earlier would find them empty.
        StandIn.idleUntil(() -> host.findViewById(R.id.TextView02) != null
                && text(host.getWindow().getDecorView(), R.id.TextView02).contains("Min")
                && ((android.widget.Spinner) host.findViewById(R.id.statespin)).getCount() > 0
                && ((android.widget.Spinner) host.findViewById(R.id.spn_countrycode)).getCount() > 0, 10000);
        StandIn.settle(); // the country-code spinner's first selection clears the phone field
        ((EditText) host.findViewById(R.id.newpass)).setText("kim@mail.test");
        ((EditText) host.findViewById(R.id.cardno)).setText("Kim Park");
        ((EditText) host.findViewById(R.id.oldpass)).setText("6502530000");
        // The fields with ids newpass, cardno and oldpass receive the email, the name and the
        // phone.
        host.findViewById(R.id.Button01).performClick();
        assertEquals(MainActivity1.class.getName(), StandIn.next(host).getComponent().getClassName());

        Store.Appointment booked = null;
        // Reads the store's appointments under the store's own lock and keeps the last one of this
        // user that is neither held nor cancelled; booked stays null if none matches, and the
        // asserts then throw.
        synchronized (StandIn.server().store) {
            for (Store.Appointment a : StandIn.server().store.appointments)
                if (a.expertId.equals(uid) && !a.held && !a.cancelled) booked = a;
        }
        assertEquals(LocalDate.now().plusDays(1), booked.date);
        assertEquals(java.time.LocalTime.of(9, 0), booked.start);
        assertEquals("Haircut", booked.serviceName);
        // "Kim Park" was typed, but the stored customer name is "Kim".
        assertEquals("Kim", StandIn.server().store.customer(booked.customerId).name);
    }

    /** A slot that a customer is booking online right now (the booking page's hold) reads "In progress...". */
    @Test
    public void slotHeldByAnOnlineBookingShowsInProgress() throws Exception {
        Intent intent = logIn();
        String uid = pref.getString("key_uid", "");
        Store.Service haircut = StandIn.addService(pref.getString("key_company_id", ""), "Haircut", 45, "30");
        // Posts a service-duration request as created_by_type 2 for 11:00 PM today; the check at
        // the end shows this leaves an appointment of that type, which the slot list reads as
        // held.
        StandIn.post(AppConfig.URL_GETSERVICEDURATION, "service_id=" + haircut.id + "&expert_id=" + uid
                + "&appointment_id=&start_time=" + StandIn.enc("11:00 PM") + "&appointment_date=" + LocalDate.now()
                + "&created_by_type=2&created_by_id=web&secure_key=k");
        pref.edit().putString("is_finish", "YES").commit();
        MainActivity1 home = Robolectric.buildActivity(MainActivity1.class, intent).setup().get();
        ListView slots = home.findViewById(R.id.time_list);
        StandIn.idleUntil(() -> slots.getAdapter() != null, 10000);
        View held = null;
        // Scans every slot row for "11:00 PM"; held stays null if none matches, and text() then
        // throws.
        for (int i = 0; i < slots.getAdapter().getCount(); i++) {
            View row = slots.getAdapter().getView(i, null, slots);
            if (text(row, R.id.time).equals("11:00 PM")) held = row;
        }
        assertEquals("In progress...", text(held, R.id.appointbutton));
        // get(0) relies on the hold being the only appointment of the day.
        assertEquals("2", StandIn.server().store.appointmentsOn(uid, LocalDate.now()).get(0).createdByType);
    }

    /** The menu opens the upgrade, the payment settings and (outside the wizard) the invite screens. */
    @Test
    public void menuOpensUpgradePaymentSettingsAndInviteFriends() {
        MainActivity1 home = home();
        home.findViewById(R.id.menu).performClick();
        int[] ids = {R.id.btn_upgrade, R.id.btn_payments, R.id.btn_invite};
        Class<?>[] screens = {updatesubscription_activity.class, activity_stripepayment.class, WizardemailActivity.class};
        // Keeps the last intent, the invite screen's, for the check after the loop.
        Intent next = null;
        for (int i = 0; i < ids.length; i++) {
            home.findViewById(ids[i]).performClick();
            next = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }
        // Not the wizard's path: with nothing chosen, saving asks for an email instead of failing.
        WizardemailActivity invite = Robolectric.buildActivity(WizardemailActivity.class, next).setup().get();
        invite.findViewById(R.id.btn_save).performClick();
        assertEquals("Please select one email", StandIn.toastText());
    }

    @Test
    public void chargeNowTakesTheSignatureThenTheCardIsDeclined() {
        // Called only to store the login state in the preferences; the returned intent is unused.
        logIn();
        invoice_activity charge = Robolectric.buildActivity(invoice_activity.class).setup().get();
        ((EditText) charge.findViewById(R.id.edt_name)).setText("Bob Ray");
        ((EditText) charge.findViewById(R.id.edt_email)).setText("bob@ray.test");
        ((EditText) charge.findViewById(R.id.edt_amount)).setText("12.50");
        ((EditText) charge.findViewById(R.id.edt_description)).setText("Hair cut");
        charge.findViewById(R.id.btn_next).performClick();
        Intent sign = shadowOf(charge).getNextStartedActivity();
        assertEquals(Drawing.class.getName(), sign.getComponent().getClassName());
        // The signature screen is told through the "aKey" extra that it serves a charge.
        assertEquals("charge", sign.getStringExtra("aKey"));

        // Built without an intent, yet it shows the amount, name and description typed on
        // invoice_activity, so it reads them from stored state.
        ChargeNow2 card = Robolectric.buildActivity(ChargeNow2.class).setup().get();
        assertEquals("Charge $12.50 to Bob Ray for Hair cut", text(card.getWindow().getDecorView(), R.id.txt_charge));
        ((EditText) card.findViewById(R.id.cardno)).setText("4242424242424242");
        ((EditText) card.findViewById(R.id.expirydate)).setText("12/30");
        ((EditText) card.findViewById(R.id.cvv)).setText("123");
        ((EditText) card.findViewById(R.id.billingzip)).setText("94105");
        // toastAfter runs the click and returns the toast it shows.
        assertEquals("Your card was declined. No payment was taken.",
                StandIn.toastAfter(() -> card.findViewById(R.id.btn_charge).performClick()));
        assertNull(shadowOf(card).getNextStartedActivity());
        Store.Company company = StandIn.server().store.company(pref.getString("key_company_id", ""));
        // The server records the declined charge as "charge 12.50" against the user's company.
        assertTrue(company.declinedPayments.contains("charge 12.50"));
    }
}
