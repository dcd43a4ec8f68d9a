/*
 * Exercises the push path end to end: deliver broadcasts a GCM receive intent, takes the service
 * start the receiver produced, runs GCMIntentService on it and returns the notification it posted.
 * tap fires that notification's content intent and reports which screen opened. Each test varies
 * the extras (message, noti_type, type, gcm.notification.message) to cover single reminders, a
 * day's list, GPS updates, suggested posts and an in-app alert. onTop sets the running-task list,
 * which decides whether the app counts as in front when a message arrives.
 */
package com.zendarix.myappointments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Push messages reach GCMIntentService through the GCM receiver and turn into notifications. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private Application app;

    @Before
    public void setUp() {
        StandIn.server();
        app = RuntimeEnvironment.getApplication();
    }

    /** Makes the app (top) or another app the one in front, as getRunningTasks reports it. */
    private void onTop(String pkg) {
        // The task list holds exactly this one entry, and only the package of topActivity tells
        // the app whether it is the one in front.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(pkg, "Top");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    /** Broadcasts a GCM message as the device does; the receiver starts GCMIntentService, which handles it. */
    private Notification deliver(Intent msg) {
        // The receive action plus a category equal to the app's package make the broadcast match
        // the GCM receiver's intent filter.
        app.sendBroadcast(msg.setAction("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName()));
        // Idling the main looper runs the receiver, which is what queues the GCMIntentService
        // start read on the next line.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GCMIntentService.class.getName(), started.getComponent().getClassName());
        // handleIntent runs the service's work on the test thread, so the notification is posted
        // by the time it returns; the idle after it flushes anything the service posted to the
        // main looper.
        Robolectric.buildIntentService(GCMIntentService.class, started).create().handleIntent();
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the notification posted with id 0 and no tag, or null when nothing was posted,
        // which the no-type test relies on.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
    }

    /** Taps the notification and returns the screen it opens. */
    private Intent tap(Notification n) throws Exception {
        // send() fires the PendingIntent, and idling then lets the resulting activity start be
        // recorded for getNextStartedActivity.
        n.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void reminderShowsItsTextAndOpensHome() throws Exception {
        Notification n = deliver(new Intent().putExtra("message", "reminder").putExtra("noti_type", "single")
                .putExtra("start_time", "09:00").putExtra("end_time", "10:30").putExtra("name", "Haircut")
                .putExtra("cutomer_name", "Bob Ray"));
        // The start time 09:00 is shown in 12-hour form, and the length comes from 09:00 to 10:30,
        // which is 90 minutes, written as 1 Hour 30 min(s); the customer's name is taken from the
        // extra keyed cutomer_name.
        assertEquals("09:00 AM | Haircut with Bob Ray | Duration :  1 Hour 30 min(s) ",
                n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent opened = tap(n);
        assertEquals(MainActivity1.class.getName(), opened.getComponent().getClassName());
        // Home receives the fixed NotificationMessage Hi, not the reminder's text.
        assertEquals("Hi", opened.getStringExtra("NotificationMessage"));
    }

    @Test
    public void appointmentsTodayListsEachOne() throws Exception {
        // A multi message carries its appointments as a JSON string under json_object, one array
        // entry per appointment.
        Notification n = deliver(new Intent().putExtra("message", "today").putExtra("noti_type", "multi")
                .putExtra("json_object", "{\"multi\":[{\"start_time\":\"09:00\",\"name\":\"Haircut\"},{\"start_time\":\"14:05\",\"name\":\"Massage\"}]}"));
        // The count 2 comes from the two array entries, each becomes one line of start time and
        // name, and 14:05 is shown as 02:05 PM.
        assertEquals("You have 2 Appointment(s) today! \n09:00 AM | Haircut\n02:05 PM | Massage",
                n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(MainActivity1.class.getName(), tap(n).getComponent().getClassName());
    }

    @Test
    public void aMessageWithoutTypeOrNotiTypePostsNothing() {
        // With neither type nor noti_type the service posts nothing, so getNotification(0) is
        // null, while deliver still checks that the service was started.
        assertNull(deliver(new Intent().putExtra("message", "reminder")));
    }

    @Test
    public void gpsMessageOpensTrackProviderForItsCustomer() throws Exception {
        // Another package is placed in front, so this case covers the background path where only
        // the notification is shown.
        onTop("com.other.launcher");
        Notification n = deliver(new Intent().putExtra("message", "gps").putExtra("type", "gps").putExtra("id", "417")
                .putExtra("appointment_id", "9001").putExtra("product", "Ann is on the way to you"));
        assertEquals("Ann is on the way to you", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent opened = tap(n);
        assertEquals(TrackProvider.class.getName(), opened.getComponent().getClassName());
        // After the tap, file X holds the message's id and appointment_id under the gps_id and
        // gps_appointment_id keys.
        assertEquals("417", app.getSharedPreferences("X", 0).getString("gps_id", ""));
        assertEquals("9001", app.getSharedPreferences("X", 0).getString("gps_appointment_id", ""));
    }

    @Test
    public void suggestedPostOpensTheSuggestion() throws Exception {
        // A message that carries only gcm.notification.message, with no message or type extras, is
        // handled as a suggested post.
        Notification n = deliver(new Intent().putExtra("gcm.notification.message", "Post your spring offer"));
        assertEquals("Post your spring offer", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent opened = tap(n);
        assertEquals(activity_auto_suggestion.class.getName(), opened.getComponent().getClassName());
        // The push text is handed on as NotificationMessage; SocialTest shows
        // activity_auto_suggestion turning that extra into the post caption.
        assertEquals("Post your spring offer", opened.getStringExtra("NotificationMessage"));
    }

    /** In the foreground the current screen (AppConfig.checkactivity) also shows its method1() dialog. */
    @Test
    public void inFrontTheCurrentScreenShowsTheAlert() {
        // Building activity_synccalendar first makes it the current screen that receives the
        // alert.
        Robolectric.buildActivity(activity_synccalendar.class).setup();
        onTop(app.getPackageName());
        deliver(new Intent().putExtra("message", "eta").putExtra("type", "gcmetaupdate").putExtra("product", "Ann arrives in 5 min"));
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        // The dialog shows the product extra in the view with id edt_email.
        assertEquals("Ann arrives in 5 min", ((TextView) d.findViewById(R.id.edt_email)).getText().toString());
    }
}
