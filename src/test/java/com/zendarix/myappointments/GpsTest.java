/*
 * Covers the ETA and location flows: notifying a customer from an out-call appointment, resuming a
 * trip through Login after a restart, picking an ETA by hand, a missing location or address, and
 * tracking a customer's posted position. The screens share trip state through AppConfig statics
 * and the "X" SharedPreferences file. setUp therefore clears those statics, registers a new user
 * and grants location permissions before each test. deviceAt feeds a GPS fix to the shadow
 * LocationManager. Expected ETAs come from server.GpsApi's geocode, metres and seconds, and
 * results are read back through the server's GPS and ETA endpoints.
 */
package com.zendarix.myappointments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.GpsApi;
import server.Store;

@RunWith(RobolectricTestRunner.class)
public class GpsTest {

    /** Where the device is (the expert on the road, or the customer coming in). */
    private static final double LAT = 40.05, LNG = -75.02;

    /**
     * The application whose "X" preferences hold the trip state checked here.
     */
    private Application app;
    private SharedPreferences pref;
    private String uid;

    @Before
    public void setUp() throws Exception {
        StandIn.server();
        app = RuntimeEnvironment.getApplication();
        // A fresh start of the app: no trip in the statics.
        AppConfig.curr_lat = AppConfig.curr_long = AppConfig.DestLat = AppConfig.DestLan = 0;
        // Cleared as well so no earlier test's appointment, ETA or GPS type leaks in.
        AppConfig.eta_time = AppConfig.gps_type = AppConfig.appointment_id = AppConfig.cust_id = "";
        StandIn.newUser("gps");
        pref = app.getSharedPreferences("MyPref", 0);
        uid = pref.getString("key_uid", "");
        // Granting both location permissions lets the screens read positions instead of asking.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Reset so toast checks see only this test's toasts.
        ShadowToast.reset();
    }

    private static Store store() {
        return StandIn.server().store;
    }

    /**
     * Books Bob Ray (12 Main St, Springfield) into a new service through the stand-in's calls. No
     * call of the app says whether a service is an out-call one, so that is set in the store.
     */
    private Store.Appointment book(String outcall) {
        Store.Service massage = StandIn.addService(store().account(uid).companyId, "Massage", 60, "40", uid);
        // In these tests "1" makes the details screen offer Notify and "0" offers track_cust.
        massage.outcall = outcall;
        return StandIn.book(uid, massage, LocalDate.now().plusDays(1), "10:00 AM",
                "email=bob%40ray.test&name=Bob+Ray&contact_number=5550100&address=12+Main+St&city=Springfield&zipcode=12345");
    }

    /** The appointment's details screen, as the day list opens it (MyPref keys). */
    private AdvancedAppointmentDetails details(Store.Appointment a) {
        // These start and end times carry no seconds, unlike the past-appointment keys in
        // DetailsTest.
        pref.edit().putString("key_appointmentid", a.id).putString("key_appointmentdate", a.date.toString())
                .putString("key_starttime", "10:00").putString("key_endtime", "11:00").commit();
        // Built without an intent, so the screen reads the keys just written.
        return Robolectric.buildActivity(AdvancedAppointmentDetails.class).setup().get();
    }

    private void deviceAt(double lat, double lng) {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The provider is enabled before the fix is simulated. The fix is stamped with the current
        // time so it counts as fresh.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(l);
    }

    private static JSONObject get(String url) throws Exception {
        return new JSONObject(StandIn.get(url));
    }

    /** What the customer's side reads: the expert's last position and ETA for the appointment. */
    private static JSONObject expertPosition(String appointmentId) throws Exception {
        // currentType=expert reads the expert's side. Its "error" is "0" once a position is stored
        // and "1" when none is, as the tests below rely on.
        return get(AppConfig.URL_gps + "&currentType=expert&appointment_id=" + appointmentId);
    }

    private static String tracking(String appointmentId) throws Exception {
        // is_tracking is "0" before notifying, "1" while the ETA is shared and "2" after arrival,
        // as the tests assert.
        return get(AppConfig.URL_get_eta_detail + "?appointment_id=" + appointmentId)
                .getJSONObject("data").getString("is_tracking");
    }

    private static String notifiedEta(String appointmentId) throws Exception {
        return get(AppConfig.URL_get_eta_detail + "?appointment_id=" + appointmentId)
                .getJSONObject("data").getString("eta");
    }

    private static long expectedEta(double lat, double lng, String address, String mode) {
        // Geocodes the address in the Store, takes the metres from the given point to it, and
        // converts them to seconds for the travel mode.
        double[] dest = GpsApi.geocode(store(), address);
        return GpsApi.seconds(GpsApi.metres(new double[]{lat, lng}, dest), mode);
    }

    private static String clickPositive(String message) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        // Pressing positive and then idling the main looper lets the click's work finish before
        // the caller checks its result.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return message;
    }

    /** Notify on an out-call appointment, choose driving; the ETA from here reaches the stand-in. */
    @Test
    public void notifyingAnOutCallSendsTheEtaFromHere() throws Exception {
        Store.Appointment a = book("1");
        deviceAt(LAT, LNG);
        AdvancedAppointmentDetails details = details(a);
        View notify = details.findViewById(R.id.Notify);
        // Notify becomes visible only after the details load.
        StandIn.idleUntil(() -> notify.getVisibility() == View.VISIBLE, 10000);
        notify.performClick();
        clickPositive("Are you sure you want to notify your Estimated Time of Arrival (ETA) to your customer?");
        Intent next = shadowOf(details).getNextStartedActivity();
        assertEquals(AppointmentMode.class.getName(), next.getComponent().getClassName());

        AppointmentMode mode = Robolectric.buildActivity(AppointmentMode.class, next).setup().get();
        assertEquals("12 Main St", ((TextView) mode.findViewById(R.id.txt_address)).getText().toString());
        mode.findViewById(R.id.btn_driving).performClick();
        Intent map = StandIn.next(mode);
        assertEquals(NotifyMap.class.getName(), map.getComponent().getClassName());

        Robolectric.buildActivity(NotifyMap.class, map).setup();
        JSONObject[] sent = new JSONObject[1];
        // Polls until the expert's position reaches the server; the array carries the last answer
        // out of the lambda.
        assertTrue(StandIn.idleUntil(() -> {
            try {
                return (sent[0] = expertPosition(a.id)).getString("error").equals("0");
            } catch (Exception e) {
                return false;
            }
        }, 10000));
        JSONObject data = sent[0].getJSONObject("data");
        assertEquals(LAT, Double.parseDouble(data.getString("current_lat")), 1e-9);
        assertEquals(LNG, Double.parseDouble(data.getString("current_lan")), 1e-9);
        // The ETA sent uses the joined address "street. city zip" and driving, so it must equal
        // the same computation here.
        assertEquals(expectedEta(LAT, LNG, "12 Main St. Springfield 12345", "driving"), Long.parseLong(data.getString("eta")));
        assertEquals("1", tracking(a.id));
        // lastActivity "1" in "X" marks a trip in progress, which lets Login resume it in the next
        // test.
        assertEquals("1", app.getSharedPreferences("X", 0).getString("lastActivity", ""));
    }

    /** After a restart, Login resumes the trip on NotifyMap; notifying arrival reaches the customer. */
    @Test
    public void resumedTripNotifiesArrival() throws Exception {
        Store.Appointment a = book("1");
        deviceAt(LAT, LNG);
        double[] dest = GpsApi.geocode(store(), "12 Main St");
        // The trip as NotifyMap keeps it for a restart.
        app.getSharedPreferences("X", 0).edit().putString("lastActivity", "1").putFloat("pref_lat", (float) dest[0])
                .putFloat("pref_long", (float) dest[1]).putString("mode", "walking").putString("appointment_id", a.id)
                .putString("expert_id", a.customerId).putString("addressroot", "12 Main St. Springfield 12345")
                .putString("expert_name", "Bob Ray").commit();
        // Login finds lastActivity "1" and starts NotifyMap instead of its usual flow.
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(NotifyMap.class.getName(), next.getComponent().getClassName());

        NotifyMap map = Robolectric.buildActivity(NotifyMap.class, next).setup().get();
        assertEquals("Bob Ray", ((TextView) map.findViewById(R.id.cust_name)).getText().toString());
        map.findViewById(R.id.update_eta).performClick();
        clickPositive("Are you sure you want to notify your arrival?");
        // After arrival the app goes home, tracking turns "2" and lastActivity is reset to "0".
        assertEquals(MainActivity1.class.getName(), StandIn.next(map).getComponent().getClassName());
        assertEquals("Your arrival notification has been sent to your client!", StandIn.toastText());
        assertEquals("2", tracking(a.id));
        JSONObject data = expertPosition(a.id).getJSONObject("data");
        assertEquals(LAT, Double.parseDouble(data.getString("current_lat")), 1e-9);
        assertEquals("0", app.getSharedPreferences("X", 0).getString("lastActivity", ""));
    }

    /** ETA by hand: tapping the time and picking one 30 minutes off notifies that ETA. */
    @Test
    public void aHandPickedEtaIsNotified() throws Exception {
        Store.Appointment a = book("1");
        deviceAt(LAT, LNG);
        // As the details screen and AppointmentMode leave them.
        AppConfig.appointment_id = a.id;
        AppConfig.expert_id = a.customerId;
        AppConfig.addressroot = "12 Main St. Springfield 12345";
        AppConfig.select_mode = "driving";
        NotifyMap map = Robolectric.buildActivity(NotifyMap.class).setup().get();
        map.findViewById(R.id.lintime).performClick();
        Calendar at = Calendar.getInstance();
        // currenttime1 is parsed as "hh:mm aa", so only the hour and minute matter. Adding 30
        // minutes before noon and subtracting 30 after keeps the picked time in the same day, and
        // either way it is 30 × 60 = 1800 seconds off.
        at.setTime(new SimpleDateFormat("hh:mm aa").parse(map.currenttime1));
        at.add(Calendar.MINUTE, at.get(Calendar.HOUR_OF_DAY) < 12 ? 30 : -30);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(StandIn.idleUntil(() -> {
            try {
                return notifiedEta(a.id).equals("1800");
            } catch (Exception e) {
                return false;
            }
        }, 10000));
        // A hand-picked ETA leaves "onoff" at "off" in "X".
        assertEquals("off", app.getSharedPreferences("X", 0).getString("onoff", ""));
    }

    /** Without a position: the code's own settings prompt, and nothing is sent. */
    @Test
    public void withoutALocationTheSettingsPromptShowsAndNoEtaIsSent() throws Exception {
        Store.Appointment a = book("1");
        AppConfig.appointment_id = a.id;
        AppConfig.addressroot = "12 Main St. Springfield 12345";
        AppConfig.select_mode = "driving";
        // No deviceAt call here, so there is no fix.
        Robolectric.buildActivity(NotifyMap.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("GPS is not enabled. Do you want to go to settings menu?", shadowOf(dialog).getMessage().toString());
        // No position reaches the server ("error" "1") and tracking stays "0".
        assertEquals("1", expertPosition(a.id).getString("error"));
        assertEquals("0", tracking(a.id));
    }

    /** An address the geocoder can't place: AppointmentMode says so and stays. */
    @Test
    public void unknownAddressStaysOnTheModeScreen() {
        // An empty customer_address is the address the geocoder cannot place.
        Intent intent = new Intent(app, AppointmentMode.class).putExtra("customer_address", "");
        AppointmentMode mode = Robolectric.buildActivity(AppointmentMode.class, intent).setup().get();
        assertEquals("Unable to find the customer's address.",
                StandIn.toastAfter(() -> mode.findViewById(R.id.btn_walking).performClick()));
        assertNull(shadowOf(mode).getNextStartedActivity());
    }

    /** An in-call customer on the way; Track customer shows the position and ETA they sent. */
    @Test
    public void trackingShowsTheCustomersPostedPosition() throws Exception {
        Store.Appointment a = book("0");
        // The customer's side sends its position and ETA (8 min 20 s).
        assertTrue(StandIn.post(AppConfig.URL_gps, "currentType=user&id=" + a.customerId + "&appointment_id=" + a.id
                + "&lat=" + LAT + "&lan=" + LNG + "&eta=500").contains("\"error\":\"0\""));
        AdvancedAppointmentDetails details = details(a);
        View track = details.findViewById(R.id.track_cust);
        StandIn.idleUntil(() -> track.getVisibility() == View.VISIBLE, 10000);
        track.performClick();
        Intent next = shadowOf(details).getNextStartedActivity();
        assertEquals(TrackProvider.class.getName(), next.getComponent().getClassName());

        TrackProvider screen = Robolectric.buildActivity(TrackProvider.class, next).setup().get();
        TextView name = screen.findViewById(R.id.textView2);
        // Waits for the customer's first name, which marks the screen as loaded.
        StandIn.idleUntil(() -> "Bob".equals(name.getText().toString()), 10000);
        assertEquals("Massage", ((TextView) screen.findViewById(R.id.textView3)).getText().toString());
        assertEquals("5550100", ((TextView) screen.findViewById(R.id.textView4)).getText().toString());
        // The posted position is copied into AppConfig.explat and explong for the map.
        assertEquals(LAT, AppConfig.explat, 1e-9);
        assertEquals(LNG, AppConfig.explong, 1e-9);
        // Arrival: now plus the 8 whole minutes (the minute may have turned since).
        String shown = ((TextView) screen.findViewById(R.id.eta1)).getText().toString();
        long now = System.currentTimeMillis();
        SimpleDateFormat clock = new SimpleDateFormat("hh:mm a");
        assertTrue(shown, shown.equals(clock.format(new Date(now + 8 * 60000))) || shown.equals(clock.format(new Date(now + 7 * 60000))));
    }

    /** From the push (type gps), the ids it stored lead to the customer's position. */
    @Test
    public void trackingFromThePushUsesItsIds() throws Exception {
        Store.Appointment a = book("0");
        StandIn.post(AppConfig.URL_gps, "currentType=user&id=" + a.customerId + "&appointment_id=" + a.id
                + "&lat=" + LAT + "&lan=" + LNG + "&eta=60");
        // As GCMIntentService stores a gps push.
        app.getSharedPreferences("X", 0).edit().putString("gps_id", a.customerId)
                .putString("gps_appointment_id", a.id).putString("gps_type", "gps").commit();
        // Built without an intent, so the screen takes the customer and appointment from the gps_
        // keys in "X".
        TrackProvider screen = Robolectric.buildActivity(TrackProvider.class).setup().get();
        TextView phone = screen.findViewById(R.id.textView4);
        StandIn.idleUntil(() -> "5550100".equals(phone.getText().toString()), 10000);
        assertEquals("Bob", ((TextView) screen.findViewById(R.id.textView2)).getText().toString());
        // bck1 leads back to the home screen.
        screen.findViewById(R.id.bck1).performClick();
        assertEquals(MainActivity1.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
