/*
 * Receives GCM callbacks and turns incoming messages into status-bar notifications. With a
 * "message" extra, onMessage records id, appointment_id and type in AppConfig statics and the "X"
 * preferences. An empty type then builds an appointment reminder from noti_type ("multi" JSON list
 * or "single" start/end times) for message_appointment. Type "gps" goes to message_verify, and
 * "gpsend" or "gcmetaupdate" go to message_verifygcmsend. Without that extra, the notification
 * message goes to autosuggestion. The public posting methods all use notification id 0, so each
 * new one replaces the last, while generateNotification keys on the static counter i.
 */
package com.zendarix.myappointments;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import com.google.android.gcm.GCMBaseIntentService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * IntentService responsible for handling GCM messages.
 */
public class GCMIntentService extends GCMBaseIntentService {
    int icon;

    private static final String TAG = "GCMIntentService";
    static SharedPreferences pref;
    static SharedPreferences.Editor editor;
    static AlertDialog dialog;
    LocationPreference locationPreference;
    ServicePreference preference;

    String title;
    JSONObject json;
    /**
     * Static, so it counts messages across service instances for the life of the process;
     * onMessage bumps it first and generateNotification uses it as request code and notification
     * id. The loop index i inside onMessage shadows it.
     */
    static int i;

    /**
     * The base class takes the sender id whose messages this service handles.
     */
    public GCMIntentService() {
        super("YOUR_GCM_SENDER_ID");
    }

    @Override
    protected void onRegistered(Context context, String registrationId) {
        Log.i(TAG, "Device registered: regId = " + registrationId);
        Log.e("i m in onRegistered", "i m in onRegistered");

        CommonUtilities.displayMessage(context, "Your device registred with GCM");
    }

    @Override
    protected void onUnregistered(Context context, String registrationId) {
        Log.i(TAG, "Device unregistered");
        CommonUtilities.displayMessage(context, getString(R.string.gcm_unregistered));
        ServerUtilities.unregister(context, registrationId);
    }

    @Override
    protected void onMessage(Context context, Intent intent) {
        Log.e("Received message", "Received message");
        i++;
        Log.e("all daat", "" + intent.getExtras().toString());
        icon = R.drawable.ic_launcher;
        title = context.getString(R.string.app_name);
        // Messages with a "message" extra carry appointment or tracking data; anything else is
        // treated as a plain notification payload for autosuggestion.
        if (intent.getExtras().containsKey("message")) {
            Log.e("notitype if", "notitype if");

            String message = intent.getExtras().getString("message");
            // id, appointment_id and type overwrite the AppConfig statics on every such message,
            // and the same values are committed to the "X" preferences before any branch runs.
            AppConfig.gps_id = intent.getExtras().getString("id");

            AppConfig.gps_appointment_id = intent.getExtras().getString("appointment_id");
            AppConfig.gps_type = intent.getExtras().getString("type");
            Log.e("notitype", "" + AppConfig.gps_type);

            // Saving to preference
            SharedPreferences.Editor editor;
            editor = getSharedPreferences("X", 0).edit();
            editor.putString("gps_id", AppConfig.gps_id);
            editor.putString("gps_appointment_id", AppConfig.gps_appointment_id);
            editor.putString("gps_type", AppConfig.gps_type);
            editor.commit();


            String eta = intent.getExtras().getString("eta");
            String vibrate_during_reminder = intent.getExtras().getString("vibrate_during_reminder");
            String play_during_reminder = intent.getExtras().getString("play_during_reminder");
            // alertmsg starts as the "product" extra; the reminder paths overwrite it, while the
            // tracking branches post it unchanged.
            AppConfig.alertmsg = intent.getExtras().getString("product");

            // An empty or missing type selects the reminder path driven by noti_type; otherwise
            // type picks one of three tracking notifications, and any other value posts nothing.
            if (TextUtils.isEmpty(AppConfig.gps_type)) {
                String notitype = intent.getExtras().getString("noti_type");
                Log.e("notitype", "" + notitype);
                // A missing noti_type, "" and the literal "null" post nothing.
                if (notitype != null && !(notitype.equals("")) && !(notitype.equals("null"))) {
                    // For "multi", json_object must hold an array "multi" whose elements each have
                    // start_time in HH:mm and name; an empty array posts nothing and a JSON error
                    // is only logged.
                    if (notitype.equals("multi")) {
                        Log.e("all daat json_object", "" + intent.getExtras().getString("json_object"));

                        try {
                            JSONObject jsonobj = new JSONObject(intent.getExtras().getString("json_object"));
                            JSONArray jsonarray = jsonobj.getJSONArray("multi");
                            String s = "", datasets = "";
                            for (int i = 0; i < jsonarray.length(); i++) {
                                String time = jsonarray.getJSONObject(i).getString("start_time");
                                SimpleDateFormat dateformat = new SimpleDateFormat("HH:mm"); // 24 hour
                                SimpleDateFormat dateformat1 = new SimpleDateFormat("hh:mm a"); // 12 hour

                                try {
                                    Date date = dateformat.parse(time);
                                    // Converts 24-hour to 12-hour text, for example "14:30" to
                                    // "02:30 PM"; if parsing fails, datasets keeps the previous
                                    // entry's time, or "" for the first.
                                    datasets = dateformat1.format(date);

                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                // Entries become "time | name" lines joined by newlines, in array
                                // order.
                                if (s.equals("")) {
                                    s = datasets + " | " + jsonarray.getJSONObject(i).getString("name");
                                } else {
                                    s = s + "\n" + datasets + " | " + jsonarray.getJSONObject(i).getString("name");
                                }

                                // Posting happens once, after the last element: two entries give
                                // "You have 2 Appointment(s) today! " followed by both lines.
                                if (i == (jsonarray.length() - 1)) {
                                    AppConfig.alertmsg = "You have " + jsonarray.length() + " Appointment(s) today! " + "\n" + s;

                                    message_appointment(context, AppConfig.alertmsg);

                                    break;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // A separate if rather than else-if, but a noti_type can equal only one of
                    // "multi" and "single".
                    if (notitype.equals("single")) {
                        String starttime = intent.getExtras().getString("start_time");
                        String endtime = intent.getExtras().getString("end_time");

                        String date1 = starttime;
                        String date2 = endtime;

                        SimpleDateFormat dateformat = new SimpleDateFormat("HH:mm"); // 24 hour
                        SimpleDateFormat dateformat1 = new SimpleDateFormat("hh:mm a"); // 12 hour
                        String time = "";

                        Date d1 = null;
                        Date d2 = null;
                        // holds the formatted start time
                        String time1 = "";
                        try {
                            d1 = dateformat.parse(date1);
                            time1 = dateformat1.format(d1);
                            d2 = dateformat.parse(date2);

                            // Both times parse onto the same base day, so the difference is plain
                            // minutes: 09:00 to 10:30 gives 90, which the else branch shows as "1
                            // Hour 30 min(s) ".
                            long diffMinutes = (d2.getTime() - d1.getTime()) / 1000 / 60;
                            long diffHours = diffMinutes / 60;
                            long remainingMinutes = diffMinutes % 60;

                            // The test is inclusive, so exactly 60 minutes reads "60 min(s) "
                            // rather than "1 Hour 0 min(s) "; an end before the start gives a
                            // negative count that also lands here.
                            if (diffMinutes <= 60) {

                                time = String.valueOf(diffMinutes) + " min(s) ";
                            } else {
                                time = String.valueOf(diffHours) + " Hour " + String.valueOf(remainingMinutes) + " min(s) ";
                            }


                        } catch (ParseException e) {
                            // The notification still posts on a parse failure; time1 and time stay
                            // "" for whichever step was not reached.
                            e.printStackTrace();

                        }
                        // Produces text like "09:00 AM | <name> | Duration :  1 Hour 30 min(s) ",
                        // with <name> filled from the name and cutomer_name extras joined by "
                        // with ".
                        AppConfig.alertmsg = time1 + " | " + intent.getExtras().getString("name") + " with " + intent.getExtras().getString("cutomer_name") + " | Duration :  " + time;

                        message_appointment(context, AppConfig.alertmsg);
                    }
                }

            }

            else if (AppConfig.gps_type.equals("gps")) {

                //check If foreground is App
                ActivityManager activityManager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
                // getRunningTasks(1) returns at most the top task; if it is empty nothing posts,
                // otherwise message_verify posts either way and showOnScreen is added only when
                // this app's package is on top.
                List<ActivityManager.RunningTaskInfo> appProcesses = activityManager.getRunningTasks(1);
                if (appProcesses.isEmpty()) {
                    //No running App
                } else {
                    //Check It!
                    if (!appProcesses.get(0).topActivity.getPackageName().equals(context.getPackageName())) {
                        //Your App is not the foreground
                        message_verify(context, AppConfig.alertmsg);
                    } else {
                        message_verify(context, AppConfig.alertmsg);
                        CommonUtilities.showOnScreen();
                        //Your App is the foreground
                    }
                }


            }

            else if (AppConfig.gps_type.equals("gpsend")) {
                //check If foreground is App
                ActivityManager activityManager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
                // Same foreground test as the "gps" branch, but posts through
                // message_verifygcmsend.
                List<ActivityManager.RunningTaskInfo> appProcesses = activityManager.getRunningTasks(1);
                if (appProcesses.isEmpty()) {
                    //No running App
                } else {
                    //Check It!
                    if (!appProcesses.get(0).topActivity.getPackageName().equals(context.getPackageName())) {
                        //Your App is not the foreground
                        message_verifygcmsend(context, AppConfig.alertmsg);
                    } else {
                        message_verifygcmsend(context, AppConfig.alertmsg);
                        CommonUtilities.showOnScreen();
                        //Your App is the foreground
                    }
                }


            }
            else if (AppConfig.gps_type.equals("gcmetaupdate")) {
                //check If foreground is App
                ActivityManager activityManager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
                // Handled exactly like "gpsend": same posting method and the same foreground-only
                // showOnScreen call.
                List<ActivityManager.RunningTaskInfo> appProcesses = activityManager.getRunningTasks(1);
                if (appProcesses.isEmpty()) {
                    //No running App
                } else {
                    //Check It!
                    if (!appProcesses.get(0).topActivity.getPackageName().equals(context.getPackageName())) {
                        //Your App is not the foreground
                        message_verifygcmsend(context, AppConfig.alertmsg);
                    } else {
                        message_verifygcmsend(context, AppConfig.alertmsg);
                        CommonUtilities.showOnScreen();
                        //Your App is the foreground
                    }
                }


            }
        } else {
            // The body comes from the gcm.notification.message extra; the title extra is only
            // logged.
            Log.e("notitype else", "notitype else");
            Log.e("gcm.notification.title", "" + intent.getExtras().getString("gcm.notification.title"));
            Log.e(".message", "" + intent.getExtras().getString("gcm.notification.message"));
            autosuggestion(context, intent.getExtras().getString("gcm.notification.message"));
        }

    }

    @Override
    protected void onDeletedMessages(Context context, int total) {
        Log.i(TAG, "Received deleted messages notification");
        // total, the number of messages the server dropped, is formatted into the gcm_deleted
        // string.
        String message = getString(R.string.gcm_deleted, total);
        CommonUtilities.displayMessage(context, message);
    }

    @Override
    public void onError(Context context, String errorId) {
        Log.i(TAG, "Received error: " + errorId);
        CommonUtilities.displayMessage(context, getString(R.string.gcm_error, errorId));
    }

    @Override
    protected boolean onRecoverableError(Context context, String errorId) {
        Log.i(TAG, "Received recoverable error: " + errorId);
        CommonUtilities.displayMessage(context, getString(R.string.gcm_recoverable_error, errorId));
        // Returning the base class's answer leaves the retry decision to GCMBaseIntentService.
        return super.onRecoverableError(context, errorId);
    }

    /**
     * Uses the static counter as the id, so each call posts a separate notification instead of
     * replacing id 0. Sound and vibration are added only when the matching argument contains "1",
     * so "1" and "10" both count.
     */
    private static void generateNotification(Context context, String aleram_body, String aleram_vibrate_during_reminder, String aleram_play_during_reminde) {

        Bitmap bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);

        long when = System.currentTimeMillis();
        String appname = context.getString(R.string.app_name);
        String Text = aleram_body;
        NotificationManager notificationmanager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);

        Notification noti = new Notification.Builder(context)
                .setContentTitle(appname)
                .setContentText(Text)
                .setLargeIcon(bm)
                .setSmallIcon(R.drawable.ic_stat_p_letter)
                .setStyle(new Notification
                        .BigTextStyle().bigText(Text))
                .build();

        Intent in = new Intent(context, MainActivity1.class);

        in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        PendingIntent contentIntentfor12 = PendingIntent.getActivity(context, i, in, PendingIntent.FLAG_ONE_SHOT);
        noti.flags |= Notification.FLAG_AUTO_CANCEL;
        if (aleram_play_during_reminde.contains("1")) {
            noti.defaults |= Notification.DEFAULT_SOUND;
        }
        if (aleram_vibrate_during_reminder.contains("1")) {
            noti.defaults |= Notification.DEFAULT_VIBRATE;


        }

        notificationmanager.notify(i, noti);
    }

    /**
     * Posts with id 0, so it replaces any other id-0 notification from this class.
     */
    public static void message_verify_arrival(final Context context, String details) {


        int icon = R.drawable.ic_launcher;

        CharSequence tiscker = details;

        long when = System.currentTimeMillis();

        final NotificationManager notificationmanager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);

        String appname = context.getString(R.string.app_name);

        String Text = details;

        Intent in = new Intent(context, MainActivity1.class);
        in.putExtra("NotificationMessage", "Hi");
        in.putExtra("TOUSER11", "Hello");
        in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // With request code 0 and no flags, an existing PendingIntent for the same MainActivity1
        // intent is returned as is, keeping its extras, which here are constant strings.
        PendingIntent contentIntentfor12 = PendingIntent.getActivity(context, 0, in, 0);
        final Notification noti = new Notification.Builder(context)
                .setSmallIcon(icon)
                .setTicker(tiscker)
                .setWhen(when)
                .setContentTitle(appname)
                .setContentText(Text)
                .setContentIntent(contentIntentfor12)
                .build();
        noti.flags |= Notification.FLAG_AUTO_CANCEL;
        // Play default notification sound and vibrate
        noti.defaults |= Notification.DEFAULT_SOUND;
        noti.defaults |= Notification.DEFAULT_VIBRATE;
        notificationmanager.notify(0, noti);

    }

    /**
     * Posts the tracking notification that opens TrackProvider; it shares id 0 with the other
     * public methods, so it replaces whichever of them posted last.
     */
    public static void message_verify(final Context context, String details) {

        long when = System.currentTimeMillis();

        final NotificationManager notificationmanager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);

        String appname = context.getString(R.string.app_name);

        String Text = details;

        Intent in = new Intent(context, TrackProvider.class);
        in.putExtra("NotificationMessage", "Hi");
        in.putExtra("TOUSER11", "Hello");
        in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);


        // setFlags on the copy replaces rather than adds, so CLEAR_TOP and SINGLE_TOP set on in
        // are dropped and only NEW_TASK and CLEAR_TASK apply.
        Intent notifyIntent = new Intent(in);
        // start the activity in a fresh task
        notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Request code 0 and flags 0; this intent differs from message_appointment's by its target
        // class, so the two never share a PendingIntent.
        PendingIntent intent =
                PendingIntent.getActivity(context, 0, notifyIntent, 0);

        // Priority 1 is Notification.PRIORITY_HIGH; auto-cancel is set through the builder and
        // again through the flag below.
        Notification noti = new Notification.Builder(context)
                .setContentTitle(appname)
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.mainlogo)
                .setContentText(Text)
                .setStyle(new Notification
                        .BigTextStyle().bigText(Text))
                .setWhen(System.currentTimeMillis())
                .setPriority(1).setContentIntent(intent)
                .build();

        noti.flags |= Notification.FLAG_AUTO_CANCEL;
        noti.defaults |= Notification.DEFAULT_SOUND;
        noti.defaults |= Notification.DEFAULT_VIBRATE;

        notificationmanager.notify(0, noti);

    }

    /**
     * Same construction as message_verify but opens MainActivity1 in a fresh task; both reminder
     * paths in onMessage post through here.
     */
    public static void message_appointment(final Context context, String details) {

        long when = System.currentTimeMillis();

        final NotificationManager notificationmanager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);

        String appname = context.getString(R.string.app_name);

        String Text = details;

        Intent in = new Intent(context, MainActivity1.class);
        in.putExtra("NotificationMessage", "Hi");
        in.putExtra("TOUSER11", "Hello");
        in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);


        Intent notifyIntent = new Intent(in);
        // start the activity in a fresh task
        notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent intent =
                PendingIntent.getActivity(context, 0, notifyIntent, 0);

        Notification noti = new Notification.Builder(context)
                .setContentTitle(appname)
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.mainlogo)
                .setContentText(Text)
                .setStyle(new Notification
                        .BigTextStyle().bigText(Text))
                .setWhen(System.currentTimeMillis())
                .setPriority(1).setContentIntent(intent).build();

        noti.flags |= Notification.FLAG_AUTO_CANCEL;
        noti.defaults |= Notification.DEFAULT_SOUND;
        noti.defaults |= Notification.DEFAULT_VIBRATE;

        notificationmanager.notify(0, noti);

    }


    /**
     * A tap opens activity_auto_suggestion with the message text as the NotificationMessage extra.
     */
    public static void autosuggestion(final Context context, String details) {

        long when = System.currentTimeMillis();

        final NotificationManager notificationmanager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);

        String appname = context.getString(R.string.app_name);

        String Text = details;

        Intent in = new Intent(context, activity_auto_suggestion.class);
        in.putExtra("NotificationMessage", details);
        in.putExtra("TOUSER11", "Hello");
        in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);


        Intent notifyIntent = new Intent(in);
        // start the activity in a fresh task
        notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // FLAG_UPDATE_CURRENT matters because details travel as an extra: with flags 0, an earlier
        // matching PendingIntent would keep the previous message's text.
        PendingIntent intent =
                PendingIntent.getActivity(context, 0, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification noti = new Notification.Builder(context)
                .setContentTitle(appname)
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.mainlogo)
                .setContentText(Text)
                .setStyle(new Notification
                        .BigTextStyle().bigText(Text))
                .setWhen(System.currentTimeMillis())
                .setPriority(1).setContentIntent(intent).build();

        noti.flags |= Notification.FLAG_AUTO_CANCEL;
        noti.defaults |= Notification.DEFAULT_SOUND;
        noti.defaults |= Notification.DEFAULT_VIBRATE;

        notificationmanager.notify(0, noti);

    }


    /**
     * Attaches no content intent, so tapping launches nothing; the "gpsend" and "gcmetaupdate"
     * branches post through here.
     */
    public static void message_verifygcmsend(Context context, String details) {

        long when = System.currentTimeMillis();

        String appname = context.getString(R.string.app_name);

        NotificationManager notificationmanager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);

        String Text = details;

        Notification noti = new Notification.Builder(context)
                .setContentTitle(appname)
                .setSmallIcon(R.drawable.mainlogo)
                .setContentText(Text)
                .setStyle(new Notification
                        .BigTextStyle().bigText(Text))
                .build();
        noti.flags |= Notification.FLAG_AUTO_CANCEL;
        noti.defaults |= Notification.DEFAULT_SOUND;
        noti.defaults |= Notification.DEFAULT_VIBRATE;

        notificationmanager.notify(0, noti);

    }

    /**
     * Both dialogs use TYPE_SYSTEM_ALERT windows so they can appear from a non-activity context,
     * which needs the overlay permission; Continue and OK only dismiss, and only Cancel opens the
     * second dialog.
     */
    public void dialog(final Context context) {
        Log.e("dialog", "dialog");
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

        // set title
        alertDialogBuilder.setTitle("GPS Setting");

        // set dialog message
        alertDialogBuilder
                .setMessage("If you turn off GPS stopTxt-EZ will be disabled.")
                .setCancelable(false)
                .setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                })

                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle("SETTINGS");
                        builder.setMessage("Enable Location Provider! Go to settings menu?");
                        builder.setCancelable(false)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                    }
                                })
                                .create();

                        final AlertDialog alert = builder.create();
                        alert.getWindow().setType((WindowManager.LayoutParams.TYPE_SYSTEM_ALERT));
                        alert.show();
                        dialog.cancel();
                    }
                });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.getWindow().setType((WindowManager.LayoutParams.TYPE_SYSTEM_ALERT));
        // show it
        alertDialog.show();
    }
}
