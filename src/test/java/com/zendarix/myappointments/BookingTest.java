package com.zendarix.myappointments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;
import server.Store;

/** Add a basic appointment, book a customer into a service, pay for a prepaid one. */
@RunWith(RobolectricTestRunner.class)
public class BookingTest {

    private StandInServer server;
    private Store.Account owner;
    private LocalDate day;
    private SharedPreferences pref;

    @Before
    public void setUp() throws Exception {
        server = StandIn.server();
        owner = StandIn.signUp("booking" + System.nanoTime() + "@shop.test");
        // A slot tapped in the day list: tomorrow at 10:00 AM (keys as Login and the day list store them).
        day = LocalDate.now().plusDays(1);
        Date d = Date.from(day.atStartOfDay(ZoneId.systemDefault()).toInstant());
        pref = RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", 0);
        pref.edit().clear().putString("key_uid", owner.uid).putString("key_company_id", owner.companyId)
                .putString("key_username", "Ann Lee")
                .putString("key_currentdate", new SimpleDateFormat("E MMMM dd, yyyy").format(d))
                .putString("key_fromtime", "10:00 AM").commit();
    }

    // ---- a basic appointment

    @Test
    public void basicAppointmentIsSavedAndTheFlowReturnsHome() {
        AddAppointment host = open();
        fillBasic(host, "Dentist", "Own time");
        host.findViewById(R.id.calbutton).performClick();

        assertEquals(MainActivity1.class.getName(), next(host).getComponent().getClassName());
        assertEquals("Appointment added successfully.", StandIn.toastText());
        assertTrue(host.isFinishing());
        List<Store.Appointment> mine = appointments("basic");
        assertEquals(1, mine.size());
        assertEquals(day, mine.get(0).date);
        assertEquals(LocalTime.of(10, 0), mine.get(0).start);
        assertEquals(LocalTime.of(11, 0), mine.get(0).end);
        assertEquals("Own time", mine.get(0).description);
    }

    @Test
    public void weeklyBasicAppointmentIsSavedOnEachWeekOfItsRange() {
        AddAppointment host = open();
        fillBasic(host, "Gym", "Weekly class");
        // The repeat panel: Weekly on the slot's week day (preselected), from the slot to 30 days on.
        host.findViewById(R.id.btn_syncrepeat).performClick();
        host.findViewById(R.id.lin_addrepeat_submit).performClick();
        host.findViewById(R.id.calbutton).performClick();

        assertNotNull(next(host));
        List<Store.Appointment> mine = appointments("basic");
        assertEquals(5, mine.size()); // day, +7, +14, +21, +28 (the range ends at +30)
        for (int i = 0; i < 5; i++) assertEquals(day.plusWeeks(i), mine.get(i).date);
        assertEquals("Weekly", mine.get(0).repeatOn);
    }

    @Test
    public void overlappingBasicAppointmentAsksFirstAndIsSavedOnYes() {
        AddAppointment first = open();
        fillBasic(first, "Dentist", "Own time");
        first.findViewById(R.id.calbutton).performClick();
        assertNotNull(next(first));

        AddAppointment host = open();
        fillBasic(host, "Lunch", "With Bob");
        host.findViewById(R.id.calbutton).performClick();
        assertTrue(StandIn.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("This appointment may overlap with one of your other appointment. Do you want to continue?",
                shadowOf(dialog).getMessage().toString());
        assertEquals(1, appointments("basic").size());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertNotNull(next(host));
        assertEquals(2, appointments("basic").size());
    }

    @Test
    public void startPickedAtHalfPastMidnightIsSavedAtThatTime() {
        AddAppointment host = open();
        fillBasic(host, "Night shift", "Own time");
        host.findViewById(R.id.fromtime).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(0, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("12:30 AM", ((EditText) host.findViewById(R.id.fromtime)).getText().toString());
        host.findViewById(R.id.calbutton).performClick();

        assertNotNull(next(host));
        assertEquals(LocalTime.of(0, 30), appointments("basic").get(0).start);
    }

    @Test
    public void basicAppointmentWithoutDescriptionIsRefused() {
        AddAppointment host = open();
        fillBasic(host, "Dentist", "");
        host.findViewById(R.id.calbutton).performClick();
        StandIn.settle();
        assertEquals("Please fill in appointment name and description!", StandIn.toastText());
        assertTrue(appointments("basic").isEmpty());
    }

    // ---- a customer booked into a service

    @Test
    public void customerIsBookedIntoAServiceAndTheSlotIsTaken() throws Exception {
        addService("Haircut", 45, "30");
        AddAppointment host = open();
        showPrepaid(host);
        assertEquals("45 Min(s)", ((TextView) host.findViewById(R.id.TextView02)).getText().toString());
        assertEquals("10:45 AM", ((TextView) host.findViewById(R.id.totime)).getText().toString());
        // The slot is held while the form is filled in.
        Store.Appointment held = appointments("advance").get(0);
        assertTrue(held.held);

        fillCustomer(host, "kim@mail.test", "Kim Park", "6502530000");
        host.findViewById(R.id.Button01).performClick();

        assertEquals(MainActivity1.class.getName(), next(host).getComponent().getClassName());
        assertEquals("Appointment booked successfully.", StandIn.toastText());
        Store.Appointment booked = server.store.appointment(held.id);
        assertFalse(booked.held);
        assertEquals("Haircut", booked.serviceName);
        assertEquals(LocalTime.of(10, 45), booked.end);
        Store.Customer kim = server.store.customer(booked.customerId);
        assertEquals("Kim", kim.name);
        assertEquals("Park", kim.lastName);
        assertEquals("US", kim.phoneCountryCode);
        // The slot is no longer free: booking it again shows the server's overlap note.
        AddAppointment again = open();
        showPrepaid(again);
        TextView note = again.findViewById(R.id.text11);
        assertEquals(android.view.View.VISIBLE, note.getVisibility());
        assertTrue(note.getText().toString(), note.getText().toString().startsWith("This time overlaps with Haircut"));
    }

    @Test
    public void bookingWithoutACustomerNameIsRefused() throws Exception {
        addService("Haircut", 45, "30");
        AddAppointment host = open();
        showPrepaid(host);
        fillCustomer(host, "kim@mail.test", "", "6502530000");
        host.findViewById(R.id.Button01).performClick();
        StandIn.settle();
        assertEquals("Please enter a name!", StandIn.toastText());
        assertTrue(appointments("advance").get(0).held);
    }

    /** The slot hold lasts seven minutes (Session_service); a later save starts over. */
    @Test
    public void bookingAfterTheSevenMinuteHoldStartsOver() throws Exception {
        addService("Haircut", 45, "30");
        AddAppointment host = open();
        Intent hold = shadowOf(host).getNextStartedService();
        assertEquals(Session_service.class.getName(), hold.getComponent().getClassName());
        Robolectric.buildService(Session_service.class, hold).create().startCommand(0, 1);
        showPrepaid(host);
        fillCustomer(host, "kim@mail.test", "Kim Park", "6502530000");

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(7));
        assertTrue(pref.getBoolean("key_session", false));
        host.findViewById(R.id.Button01).performClick();

        assertEquals("Your session has expired. Please start over!", StandIn.toastText());
        assertEquals(MainActivity1.class.getName(), next(host).getComponent().getClassName());
        assertTrue(host.isFinishing());
        assertTrue(appointments("advance").get(0).held);
    }

    /** Opening the form again starts its own seven minutes: the first form's hold no longer counts. */
    @Test
    public void reopenedFormGetsItsOwnSevenMinutes() {
        ServiceController<Session_service> hold = Robolectric.buildService(Session_service.class,
                shadowOf(open()).getNextStartedService()).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        hold.withIntent(shadowOf(open()).getNextStartedService()).startCommand(0, 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        assertFalse(pref.getBoolean("key_session", false));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        assertTrue(pref.getBoolean("key_session", false));
    }

    // ---- payment of a prepaid booking

    @Test
    public void prepaidBookingGoesToPaymentWhereTheCardIsDeclinedAndStaysUnpaid() throws Exception {
        addService("Massage", 60, "80").type = "2"; // a prepaid service
        AddAppointment host = open();
        showPrepaid(host);
        assertEquals(android.view.View.VISIBLE, host.findViewById(R.id.calbutton).getVisibility());
        fillCustomer(host, "lee@mail.test", "Lee Chan", "6502530000");
        host.findViewById(R.id.calbutton).performClick();

        Intent payment = next(host);
        assertEquals(PrepaidAppointment3.class.getName(), payment.getComponent().getClassName());
        String id = pref.getString("key_appid", "");
        assertFalse(server.store.appointment(id).held);

        PrepaidAppointment3 pay = Robolectric.buildActivity(PrepaidAppointment3.class, payment).setup().get();
        StandIn.settle();
        assertEquals("$80.00 usd", ((TextView) pay.findViewById(R.id.txt_payment)).getText().toString());
        ((EditText) pay.findViewById(R.id.cardno)).setText("4242424242424242");
        ((EditText) pay.findViewById(R.id.expirydate)).setText("12/30");
        ((EditText) pay.findViewById(R.id.cvv)).setText("123");
        String refused = StandIn.toastAfter(() -> pay.findViewById(R.id.settingss).performClick());

        // No Stripe key is set up for the business, so Stripe's SDK refuses to make a token.
        assertTrue(refused, refused.startsWith("Invalid Publishable Key"));
        assertTrue(pay.findViewById(R.id.settingss).isEnabled());
        assertFalse(server.store.appointment(id).paid);
        assertFalse(pay.isFinishing());
    }

    /** The customer signs on Drawing; the signature is stored, and the payment screen shows it. */
    @Test
    public void signatureIsTakenStoredAndShownOnThePaymentScreen() {
        StandIn.openHome();
        pref.edit().putString("key_appid", "1").commit();
        PrepaidAppointment3 pay = Robolectric.buildActivity(PrepaidAppointment3.class).setup().get();
        ((EditText) pay.findViewById(R.id.cardno)).setText("4242424242424242");
        pay.findViewById(R.id.sign).performClick();
        Intent sign = next(pay);
        assertEquals(Drawing.class.getName(), sign.getComponent().getClassName());

        Drawing drawing = Robolectric.buildActivity(Drawing.class, sign).setup().visible().get();
        MyDrawView pad = drawing.findViewById(R.id.draw);
        long t = android.os.SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 90, 50, 0));
        drawing.findViewById(R.id.changepass).performClick();
        Intent back = next(drawing);
        assertEquals(PrepaidAppointment3.class.getName(), back.getComponent().getClassName());
        String stored = pref.getString("key_signimage_amzon", "");
        assertTrue(stored, stored.startsWith(AppConfig.URL_S3 + "example-bucket/" + owner.companyId + "/signature/"));
        assertFalse(StandIn.get(stored).isEmpty());
        assertFalse(pref.getString("key_signimage", "").isEmpty());

        PrepaidAppointment3 again = Robolectric.buildActivity(PrepaidAppointment3.class, back).setup().get();
        assertEquals("4242424242424242", ((EditText) again.findViewById(R.id.cardno)).getText().toString());
        assertNotNull(((android.widget.ImageView) again.findViewById(R.id.sign)).getDrawable());
        assertFalse(pref.contains("key_signimage"));
        assertFalse(pref.contains("key_signimage_amzon"));
        assertEquals("1", pref.getString("key_appid", ""));
    }

    // ---- helpers

    private AddAppointment open() {
        AddAppointment host = Robolectric.buildActivity(AddAppointment.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    private static void fillBasic(AddAppointment host, String name, String description) {
        ((EditText) host.findViewById(R.id.event)).setText(name);
        ((EditText) host.findViewById(R.id.description)).setText(description);
    }

    /**
     * Opens the "Book a customer" tab and waits until its lists are loaded, the slot is held and the
     * screen has settled: the customer lookup it starts rebuilds the country-code list, whose new
     * first selection clears the phone field.
     */
    private static void showPrepaid(AddAppointment host) {
        host.findViewById(R.id.prepaid).performClick();
        assertTrue(StandIn.idleUntil(() -> {
            TextView duration = host.findViewById(R.id.TextView02);
            Spinner states = host.findViewById(R.id.statespin);
            Spinner codes = host.findViewById(R.id.spn_countrycode);
            return duration != null && duration.getText().toString().contains("Min")
                    && states.getAdapter() != null && states.getAdapter().getCount() > 0
                    && codes.getAdapter() != null && codes.getAdapter().getCount() > 0;
        }, 10000));
        StandIn.settle();
    }

    private static void fillCustomer(AddAppointment host, String email, String name, String phone) {
        ((EditText) host.findViewById(R.id.newpass)).setText(email);
        ((EditText) host.findViewById(R.id.cardno)).setText(name);
        ((EditText) host.findViewById(R.id.oldpass)).setText(phone);
    }

    private static Intent next(android.app.Activity a) {
        return StandIn.next(a);
    }

    private List<Store.Appointment> appointments(String type) {
        List<Store.Appointment> out = new ArrayList<>();
        synchronized (server.store) {
            for (Store.Appointment a : server.store.appointments)
                if (a.expertId.equals(owner.uid) && a.type.equals(type) && !a.cancelled) out.add(a);
        }
        out.sort((x, y) -> x.date.compareTo(y.date));
        return out;
    }

    private Store.Service addService(String name, int minutes, String cost) {
        return StandIn.addService(owner.companyId, name, minutes, cost);
    }
}
