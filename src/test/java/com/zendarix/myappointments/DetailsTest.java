/*
 * Exercises the screens reached from an appointment on the home list against the StandIn server's
 * Store: details, rescheduling, cancelling, editing a basic appointment and setting a day's hours.
 * setUp registers a user and keeps its MyPref and uid. book creates a 60-minute Massage service
 * and books Bob Ray through the server calls. Tests then move through the app as a user would:
 * tapOnHome steps the home day forward and taps a named row, and open checks where the started
 * intent goes before building that screen. Outcomes are asserted on screen and directly in the
 * Store, such as an appointment's start time, its cancelled flag or a day's hours.
 */
package com.zendarix.myappointments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zendarix.activity_timeslot;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import server.Store;

@RunWith(RobolectricTestRunner.class)
public class DetailsTest {

    /**
     * MyPref, which the app reads; the past-appointment test writes the row keys into it by hand.
     */
    private SharedPreferences pref;
    private String uid;

    @Before
    public void setUp() throws Exception {
        StandIn.server();
        StandIn.newUser("details");
        pref = RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", 0);
        pref.edit().putString("is_finish", "YES").commit();
        uid = pref.getString("key_uid", "");
    }

    /**
     * The Store behind the running server, read directly to check appointments, free starts and
     * hours.
     */
    private static Store store() {
        return StandIn.server().store;
    }

    /** Books Bob Ray into a new one-hour service at start ("10:00 AM") on date, through the stand-in's calls. */
    private Store.Appointment book(LocalDate date, String start) {
        // Each call adds a new service to the user's company. The duration of 60 minutes makes a
        // 10:00 AM start end at 11:00 AM on the details screen.
        Store.Service massage = StandIn.addService(store().account(uid).companyId, "Massage", 60, "40", uid);
        return StandIn.book(uid, massage, date, start, "email=bob%40ray.test&name=Bob+Ray&last_name=Bob+Ray"
                + "&contact_number=5550100&address=12+Main+St&city=Springfield&zipcode=12345");
    }

    /** Opens the home screen on the day daysAhead from today and taps the appointment named name. */
    private Intent tapOnHome(int daysAhead, String name) {
        MainActivity1 home = Robolectric.buildActivity(MainActivity1.class).setup().get();
        // Each nextday tap moves the list one day forward, so daysAhead 1 shows tomorrow.
        for (int i = 0; i < daysAhead; i++) home.findViewById(R.id.nextday).performClick();
        ListView list = home.findViewById(R.id.home_list);
        final View[] row = new View[1];
        // Polls row() until the named row appears; the one-element array carries the found view
        // out of the lambda.
        StandIn.idleUntil(() -> (row[0] = row(list, name)) != null, 10000);
        row[0].findViewById(R.id.appointbutton).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        // The home screen finishes itself once it has opened the appointment.
        assertTrue(home.isFinishing());
        return next;
    }

    /**
     * Builds each row afresh with getView and matches on visible txt_appintmentname text. It
     * returns null while the adapter is unset or no row matches, so it can be polled while the
     * list loads.
     */
    private static View row(ListView list, String name) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View v = adapter.getView(i, null, list);
            TextView t = v.findViewById(R.id.txt_appintmentname);
            if (t != null && t.getVisibility() == View.VISIBLE && name.equals(t.getText().toString())) return v;
        }
        return null;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static <T extends Activity> T open(Class<T> screen, Intent started) {
        // Checking the target first makes a wrong navigation fail by class name before any screen
        // is built.
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    private static String toastAfter(Runnable action, Activity a, Class<?> next) {
        // Runs action and returns the toast it showed. When next is non-null, it also checks the
        // screen a started; null is passed where the screen should stay.
        String toast = StandIn.toastAfter(action);
        if (next != null) assertEquals(next.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        return toast;
    }

    /** The advance appointment of tomorrow, opened from the home list (as the list stores it). */
    private AdvancedAppointmentDetails details(Store.Appointment a) {
        // Goes through tapOnHome(1, ...), so it only suits appointments booked for tomorrow. It
        // waits for a non-empty address because the details arrive after the screen opens.
        AdvancedAppointmentDetails d = open(AdvancedAppointmentDetails.class, tapOnHome(1, a.name));
        StandIn.idleUntil(() -> d.findViewById(R.id.txt_addresstext).getVisibility() == View.VISIBLE
                && text(d, R.id.txt_addresstext).length() > 0, 10000);
        return d;
    }

    @Test
    public void bookedAppointmentShowsItsCustomerAndTime() throws Exception {
        Store.Appointment a = book(LocalDate.now().plusDays(1), "10:00 AM");
        AdvancedAppointmentDetails d = details(a);
        assertEquals("Bob Ray", text(d, R.id.TextView06));
        assertEquals("10:00 AM - 11:00 AM", text(d, R.id.txt_nexttime));
        assertEquals("5550100", text(d, R.id.TextView08));
        assertEquals("bob@ray.test", text(d, R.id.TextView07));
        // The address is shown as street, ". ", city, a space and zip.
        assertEquals("12 Main St. Springfield 12345", text(d, R.id.txt_addresstext));
        // Button01 is cancel and ImageButton03 is reschedule; both show for a future appointment.
        assertEquals(View.VISIBLE, d.findViewById(R.id.Button01).getVisibility());
        assertEquals(View.VISIBLE, d.findViewById(R.id.ImageButton03).getVisibility());
    }

    @Test
    public void rescheduleMovesTheAppointmentToTheChosenFreeSlot() throws Exception {
        Store.Appointment a = book(LocalDate.now().plusDays(1), "10:00 AM");
        // The second day of the strip is tomorrow; its free slots leave out the lunch break.
        EditAppointmentTime edit = reschedule(a, 1);
        ListView list = edit.findViewById(R.id.timelist);
        final View[] slot = new View[1];
        StandIn.idleUntil(() -> (slot[0] = slot(list, "2:00 PM")) != null, 10000);
        assertNull(slot(list, "12:00 PM"));

        slot[0].performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The date is written with "E MMMM dd, yyyy" in US English, i.e. short weekday, full month
        // name, two-digit day and year.
        assertEquals("Are you sure you want to modify this appointment for 2:00 PM on "
                + a.date.format(DateTimeFormatter.ofPattern("E MMMM dd, yyyy", Locale.US)) + "?",
                shadowOf(confirm).getMessage().toString());
        assertEquals("Your appointment has been rescheduled successfully.", toastAfter(
                () -> confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick(), edit, MainActivity1.class));
        // The one-hour length is kept, so 2:00 PM runs to 3:00 PM.
        assertEquals(LocalTime.of(14, 0), a.start);
        assertEquals(LocalTime.of(15, 0), a.end);
    }

    /** Opens the appointment's details, then its reschedule screen, and taps day i of the day strip (0 today); waits for its slots. */
    private EditAppointmentTime reschedule(Store.Appointment a, int day) {
        // Goes from details through ImageButton03 to EditAppointmentTime. It waits until the
        // RecyclerView strip has a child at index day, since tapping earlier would hit nothing.
        AdvancedAppointmentDetails d = details(a);
        d.findViewById(R.id.ImageButton03).performClick();
        EditAppointmentTime edit = open(EditAppointmentTime.class, shadowOf(d).getNextStartedActivity());
        RecyclerView days = edit.findViewById(R.id.horizontalListview);
        StandIn.idleUntil(() -> days.getChildCount() > day, 10000);
        days.getChildAt(day).performClick();
        StandIn.settle(); // the day's slots replace the first day's
        return edit;
    }

    private static View slot(ListView list, String time) {
        // Expects the adapter to be set already; unlike row() it has no null check.
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View v = adapter.getView(i, null, list);
            if (time.equals(((TextView) v.findViewById(R.id.time1)).getText().toString())) return v;
        }
        return null;
    }

    @Test
    public void cancelFreesTheAppointmentsTime() throws Exception {
        Store.Appointment a = book(LocalDate.now().plusDays(1), "10:00 AM");
        AdvancedAppointmentDetails d = details(a);
        d.findViewById(R.id.Button01).performClick();
        CancelAdvancedAppointment cancel = open(CancelAdvancedAppointment.class, shadowOf(d).getNextStartedActivity());
        assertTrue(text(cancel, R.id.txt_details).startsWith("Bob Ray\nMassage\n"));
        assertEquals("Your appointment has been cancelled.", toastAfter(
                () -> cancel.findViewById(R.id.btn_cancelappointment).performClick(), cancel, MainActivity1.class));
        assertTrue(a.cancelled);
        // freeStarts lists free one-hour start times for the day; 10:00 reappearing shows the
        // cancelled slot is open again.
        assertTrue(store().freeStarts(uid, a.date, 60, null).contains(LocalTime.of(10, 0)));
    }

    @Test
    public void pastAppointmentCannotBeCancelledOrMoved() throws Exception {
        // Yesterday's appointment, so the screen treats it as past.
        Store.Appointment a = book(LocalDate.now().minusDays(1), "10:00 AM");
        // As the home list stores a row it opens.
        pref.edit().putString("key_appointmentid", a.id).putString("key_customername", "Bob Ray")
                .putString("key_appointmentdate", a.date.toString()).putString("key_starttime", "10:00:00")
                .putString("key_endtime", "11:00:00").commit();
        // Built without an intent, so the screen takes the row from the MyPref keys above.
        AdvancedAppointmentDetails d = Robolectric.buildActivity(AdvancedAppointmentDetails.class).setup().get();
        assertEquals(View.GONE, d.findViewById(R.id.Button01).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.ImageButton03).getVisibility());
        // performClick runs the listener even on a GONE view; this checks that the cancel handler
        // refuses and starts nothing.
        d.findViewById(R.id.Button01).performClick();
        assertEquals("You are not able to cancel this appointment..", StandIn.toastText());
        assertNull(shadowOf(d).getNextStartedActivity());
        assertFalse(a.cancelled);
    }

    @Test
    public void basicAppointmentIsEditedFromItsDetails() throws Exception {
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        // A basic appointment for tomorrow from 9 to 10, added straight through the server.
        StandIn.addBasic(uid, tomorrow, "Team meeting", "Plans", "9:00 AM", "10:00 AM");
        BasicAppointmentDetails details = open(BasicAppointmentDetails.class, tapOnHome(1, "Team meeting"));
        assertEquals("Team meeting", text(details, R.id.txt_name));
        assertEquals("9:00 AM - 10:00 AM", text(details, R.id.txt_time));
        assertEquals("Plans", text(details, R.id.txt_description));

        details.findViewById(R.id.edit).performClick();
        EditBasicAppointment edit = open(EditBasicAppointment.class, shadowOf(details).getNextStartedActivity());
        assertEquals("9:00 AM", text(edit, R.id.fromtime));
        ((EditText) edit.findViewById(R.id.event)).setText("Staff meeting");
        ((EditText) edit.findViewById(R.id.description)).setText("");
        // An empty description is refused; null for next because the screen must stay, which the
        // next line confirms.
        assertEquals("Please fill in appointment name and description!",
                toastAfter(() -> edit.findViewById(R.id.calbutton).performClick(), edit, null));
        assertNull(shadowOf(edit).getNextStartedActivity());

        ((EditText) edit.findViewById(R.id.description)).setText("Rota");
        assertEquals("Appointment updated successfully.",
                toastAfter(() -> edit.findViewById(R.id.calbutton).performClick(), edit, MainActivity1.class));
        // get(0) works because this fresh user has only this appointment on that day.
        Store.Appointment a = store().appointmentsOn(uid, tomorrow).get(0);
        assertEquals("Staff meeting", a.name);
        assertEquals("Rota", a.description);
        assertEquals(LocalTime.of(9, 0), a.start);
    }

    /** Opens the availability of the day shown on the home screen, the way its menu does. */
    private activity_timeslot availability(int daysAhead) {
        // Steps the day like tapOnHome, then opens availability from the menu and waits for it to
        // load.
        MainActivity1 home = Robolectric.buildActivity(MainActivity1.class).setup().get();
        for (int i = 0; i < daysAhead; i++) home.findViewById(R.id.nextday).performClick();
        home.findViewById(R.id.btn_availability).performClick();
        activity_timeslot t = open(activity_timeslot.class, shadowOf(home).getNextStartedActivity());
        loaded(t);
        return t;
    }

    private static void loaded(activity_timeslot t) {
        // The progres view going GONE marks the day's hours as loaded.
        assertTrue(StandIn.idleUntil(() -> t.findViewById(R.id.progres).getVisibility() == View.GONE, 10000));
    }

    @Test
    public void hoursSetForTheShownDayAreSavedAndReadBack() throws Exception {
        activity_timeslot t = availability(1);
        // The next day's hours are loaded, changed and saved for that day (not the one first shown).
        t.findViewById(R.id.nextdatedate).performClick();
        // availability(1) shows tomorrow and nextdatedate moves it to today plus 2. That day is
        // saved and checked below, and tomorrow must have no entry.
        loaded(t);
        assertEquals("9 AM", text(t, R.id.morning_leftdate));
        View bar = ((ViewGroup) t.findViewById(R.id.morninglayoutdate)).getChildAt(0);
        // The bar has width 0 until laid out. Dragging from x 0 to 60% of the width moves the
        // morning start to an hour other than 9 and before noon.
        StandIn.idleUntil(() -> bar.getWidth() > 0, 5000);
        drag(bar, 0, bar.getWidth() * 0.6f);
        String start = text(t, R.id.morning_leftdate);
        int hour = Integer.parseInt(start.replace(" AM", ""));
        assertTrue(hour != 9 && hour < 12);
        ((CheckBox) t.findViewById(R.id.chk_eveningdate)).setChecked(true);
        assertEquals("Your preferences have been saved successfully!",
                toastAfter(() -> t.findViewById(R.id.btn_savedate).performClick(), t, MainActivity1.class));

        LocalDate day = LocalDate.now().plusDays(2);
        // Index 0 of start is morning and index 2 of on is evening, the period checked by
        // chk_eveningdate.
        Store.DayHours h = store().hours(uid, day);
        assertEquals(LocalTime.of(hour, 0), h.start[0]);
        assertTrue(h.on[2]);
        // dayHours is keyed by uid, a space and the ISO date.
        assertFalse(store().dayHours.containsKey(uid + " " + LocalDate.now().plusDays(1)));

        // Opening today plus 2 directly shows the saved hours, including the default 9 PM evening
        // end.
        activity_timeslot again = availability(2);
        assertEquals(start, text(again, R.id.morning_leftdate));
        assertTrue(((CheckBox) again.findViewById(R.id.chk_eveningdate)).isChecked());
        assertEquals("9 PM", text(again, R.id.evening_rightdate));
    }

    private static void drag(View v, float fromX, float toX) {
        // Sends DOWN at t, MOVE at t+50 ms and UP at t+100 ms, all at mid height, straight into
        // the view's touch handling.
        long t = SystemClock.uptimeMillis();
        float y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, y, 0));
    }

    @Test
    public void aDayOffOffersNoSlotsToMoveTo() throws Exception {
        Store.Appointment a = book(LocalDate.now().plusDays(1), "10:00 AM");
        activity_timeslot t = availability(2);
        // Marks today plus 2 as a day off; the wait ends once the Store reports that day as not
        // working.
        t.findViewById(R.id.checkavbailabledate).performClick();
        StandIn.idleUntil(() -> !store().hours(uid, LocalDate.now().plusDays(2)).working, 10000);

        // Index 2 of the strip is today plus 2, the day just turned off.
        EditAppointmentTime edit = reschedule(a, 2);
        StandIn.idleUntil(() -> text(edit, R.id.textView1).equals("NOTE: Today is your day off!"), 10000);
        assertEquals(0, ((ListView) edit.findViewById(R.id.timelist)).getAdapter().getCount());
    }
}
