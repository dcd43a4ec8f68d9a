/*
 * Drives the calendar-sync screen under Robolectric against the StandIn server. setUp registers a
 * new user, sets MyPref "is_finish" to YES, opens the home screen and keeps the intent its
 * calendar button starts. Each test builds activity_synccalendar from that intent through open,
 * which waits until the screen has loaded its state, then acts on the screen. Results are checked
 * both in the views and in the sync setting that sync() reads back from the server. The iCloud
 * test opens three screens in order, and each later screen expects the state the earlier one
 * stored.
 */
package com.zendarix.myappointments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Calendar sync (activity_synccalendar), reached from the home menu. */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest {

    /**
     * The user id from MyPref "key_uid" after newUser; it is the expert_id in the sync query and
     * makes each Apple ID unique to the run.
     */
    private String uid;
    /**
     * Kept so that each open builds the sync screen from the same intent the home menu sends.
     */
    private Intent calendarIntent;

    @Before
    public void setUp() throws Exception {
        StandIn.server();
        Intent next = StandIn.newUser("cal");
        assertNotNull(next);
        // Written before the home screen is built, so the value is already in MyPref when its
        // setup runs.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", 0).edit().putString("is_finish", "YES").commit();
        uid = RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", 0).getString("key_uid", "");
        MainActivity1 home = Robolectric.buildActivity(MainActivity1.class, next).setup().get();
        home.findViewById(R.id.btn_calendar).performClick();
        // Takes the intent the calendar click started; the assertion below checks that it targets
        // the sync screen.
        calendarIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(activity_synccalendar.class.getName(), calendarIntent.getComponent().getClassName());
    }

    /** Opens the screen and waits until it has read the sync types (and, when set, the expert's sync). */
    private activity_synccalendar open(String state) {
        activity_synccalendar cal = Robolectric.buildActivity(activity_synccalendar.class, calendarIntent).setup().get();
        // Waits up to 10000 ms until icloudid is loaded and str_check_uncheck equals state. In
        // these tests "0" means no sync and "2" means an iCloud calendar is chosen. settle then
        // runs the work still queued.
        assertTrue(StandIn.idleUntil(() -> cal.icloudid != null && state.equals(cal.str_check_uncheck), 10000));
        StandIn.settle();
        return cal;
    }

    private static int shown(ImageView v) {
        // Returns the resource id the background drawable was created from, so the tests can
        // compare it with R.drawable.onsyncnewimg or offsyncnewimg.
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    /** The expert's sync as the stand-in answers it: "sync_type calendar_id", or null when off. */
    private String sync() {
        // Any "error" other than "false" means no sync is stored, so the result is null; otherwise
        // it is type and id, e.g. "2 /<digits>/calendars/work/". A failed request or parse throws
        // IllegalStateException rather than reading as off.
        try {
            JSONObject o = new JSONObject(StandIn.get(AppConfig.URL_get_cal_setting + "?expert_id=" + uid));
            if (!o.getString("error").equals("false")) return null;
            o = o.getJSONObject("expertCalendarSync");
            return o.getString("sync_type") + " " + o.getString("calendar_id");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void fillIcloud(activity_synccalendar cal, String appleId, String password) {
        // Tapping the Apple toggle first brings up the Apple ID form; saving it starts the
        // calendar listing.
        cal.findViewById(R.id.img_applesync).performClick();
        ((EditText) cal.findViewById(R.id.edt_appleid)).setText(appleId);
        ((EditText) cal.findViewById(R.id.edt_applepass)).setText(password);
        cal.findViewById(R.id.txt_save).performClick();
    }

    @Test
    public void icloudCalendarChosenIsStoredAndShownOnAgain_thenTurnedOff() {
        activity_synccalendar cal = open("0");
        assertEquals(R.drawable.offsyncnewimg, shown(cal.img_applesync));
        // Putting uid in the Apple ID keeps each run's account distinct.
        fillIcloud(cal, "ann" + uid + "@icloud.test", "app pass#1");
        ListView list = cal.findViewById(R.id.lst_google);
        // For this account the server lists two calendars with "Home" first, so the test waits for
        // exactly 2 rows.
        assertTrue(StandIn.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2, 10000));
        assertEquals("Home", cal.mListAdapter.getItem(0).getStr_googleid());
        // Row 1 is Work; choosing it stores sync type 2 and moves str_check_uncheck to "2".
        list.getAdapter().getView(1, null, list).performClick();
        assertTrue(StandIn.idleUntil(() -> "2".equals(cal.str_check_uncheck), 10000));
        assertEquals("Your appointments now sync with your iCloud calendar Work", StandIn.toastText());
        assertTrue(sync().matches("2 /\\d+/calendars/work/"));

        // A new screen reads the stored sync back: the Apple toggle is on and the Google toggle is
        // off.
        activity_synccalendar again = open("2");
        assertEquals("2", again.str_check_uncheck);
        assertEquals(R.drawable.onsyncnewimg, shown(again.img_applesync));
        assertEquals(R.drawable.offsyncnewimg, shown(again.img_googlrsync));

        // Tapping the lit Apple toggle removes the sync, so sync() turns null and the third screen
        // opens in state "0".
        again.img_applesync.performClick();
        assertTrue(StandIn.idleUntil(() -> sync() == null, 10000));
        StandIn.awaitToast("Calendar sync turned off");

        activity_synccalendar third = open("0");
        assertEquals("0", third.str_check_uncheck);
        assertEquals(R.drawable.offsyncnewimg, shown(third.img_applesync));
    }

    @Test
    public void emptyApplePasswordListsNoCalendarAndStoresNothing() {
        activity_synccalendar cal = open("0");
        // With an empty password the list gets an adapter with zero rows and no sync is stored.
        fillIcloud(cal, "bob" + uid + "@icloud.test", "");
        ListView list = cal.findViewById(R.id.lst_google);
        assertTrue(StandIn.idleUntil(() -> list.getAdapter() != null, 10000));
        assertEquals(0, list.getAdapter().getCount());
        assertNull(sync());
    }
}
