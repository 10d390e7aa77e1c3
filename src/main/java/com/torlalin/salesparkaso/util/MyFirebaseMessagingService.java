/*
 * Receives Firebase Cloud Messaging tokens and data messages, and turns each data message into a
 * system notification. onNewToken saves the latest registration token to private preferences.
 * onMessageReceived wraps the data map in a JSONObject and routes on its "type" value: "Admin"
 * goes to ReceiveNotificationFromServer and "ASO" goes to SENotificationFromServer. Each route
 * picks a target screen, packs payload fields into Intent extras, wraps that Intent in an
 * immutable PendingIntent, builds a NotificationCompat on the shared channel GLOBAL_CHANNEL_ID and
 * posts it. parsedate reformats server timestamps for display, and ReceiveNotificationFromTraining
 * posts a notification that opens TrainingAlerts from plain arguments.
 */
package com.torlalin.salesparkaso.util;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.torlalin.salesparkaso.Activity.BusinessReportActivity;
import com.torlalin.salesparkaso.Activity.LeaveInfo;
import com.torlalin.salesparkaso.Activity.RestrictionNotificationActivity;
import com.torlalin.salesparkaso.Activity.SingleSchoolClassesBusinessReportDetailsActivity;
import com.torlalin.salesparkaso.Activity.SingleSellerBusinessReportDetailsActivity;
import com.torlalin.salesparkaso.Activity.SingleStartEndDayDetails;
import com.torlalin.salesparkaso.Activity.Single_AdminAlerts;
import com.torlalin.salesparkaso.Activity.Single_SEActivity;
import com.torlalin.salesparkaso.Activity.SplashScreen;
import com.torlalin.salesparkaso.Activity.TrainingAlerts;
import com.torlalin.salesparkaso.R;
import com.torlalin.salesparkaso.SEDJPNotificationActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The platform calls onNewToken and onMessageReceived on a background thread, so every
 * notification here is built off the main thread.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "FirebaseMessaging";
    /**
     * Every route posts to this one channel id, so all notifications share a single user-visible
     * channel named by global_channel_name.
     */
    private static final String GLOBAL_CHANNEL_ID = "70001";
    CharSequence global_channel_name = "Notification";

    /**
     * Takes effect only when the channel is first created; Android keeps the importance of an
     * existing channel, so changing this value does not affect installs where the channel already
     * exists.
     */
    int importance = NotificationManager.IMPORTANCE_HIGH;

    /**
     * Holds the "type" of the latest message; it is instance state and is overwritten on each
     * onMessageReceived call.
     */
    String key;
    /**
     * Names the private SharedPreferences file that holds the token; any reader must use this same
     * name and the key fcm_token_id.
     */
    private static final String PREF_NAME = "SaleSparkApp";

    /**
     * Called whenever FCM issues a new registration token; the new token replaces any earlier
     * value stored under fcm_token_id.
     */
    @Override
    public void onNewToken(@NonNull String s) {
        super.onNewToken(s);
        Log.d("token", "Refreshed token received");
        SharedPreferences fcmtoken1 = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = fcmtoken1.edit();
        editor.putString("fcm_token_id", s);
        // commit writes synchronously and returns only once the value is stored, so the token is
        // persisted before the callback ends.
        editor.commit();
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Log.d("FCM1112", "Inside onMessageReceived");
        // Only data payloads are handled; a message with an empty data map posts nothing.
        if (remoteMessage.getData().size() > 0) {
            Map<String, String> data = remoteMessage.getData();
            // The string pairs are wrapped in a JSONObject so the handlers can use getString,
            // which throws JSONException when a key is absent.
            JSONObject object = new JSONObject(data);
            Log.d("notificationdata", "object!" + object);
            Log.d(TAG, "onMessageReceived_notification " + remoteMessage.getData());
            try {
                // A missing "type" throws and lands in the catch below, so no notification is
                // posted.
                key = object.getString("type");

                // Values other than "Admin" and "ASO" match no case and are dropped without a
                // notification.
                switch (key) {
                    case "Admin":
                        ReceiveNotificationFromServer(object);
                        break;
                    case "ASO":
                        SENotificationFromServer(object);
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles "ASO" messages. A notification is built only when "success" equals "1"; otherwise
     * the method logs and returns. A missing "success" leaves the empty default, which also takes
     * the not-received path.
     */
    private void SENotificationFromServer(JSONObject jsonObject) {
        Log.d("MyFirebaseMessaging::-", jsonObject.toString());
        String success = "";
        try {
            success = jsonObject.getString("success");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("forumdata44", " ");
        if (success.equals("1")) {
            String name = "";
            String notificationType = "";
            String notificationid;
            String datetime = "";
            String description = "";
            Intent notificationIntent = null;
            // The four common fields are read first. If one is absent, the JSONException skips the
            // type branches, and the catch sends the tap to SplashScreen. For example, a missing
            // title leaves notificationType at "", so the builder below takes the title-only path.
            try {
                name = jsonObject.getString("title");
                notificationType = jsonObject.getString("notification_type");
                notificationid = jsonObject.getString("notification_id");
                datetime = jsonObject.getString("timestamp");
                // Each branch stores the target screen in notificationIntent. Most branches add
                // "fromnoti"=true and "noti_id" so the activity can tell it was opened from a
                // notification.
                if (notificationType.equals("Activity")) {
                    Log.d("activityinfo", "" + jsonObject);
                    notificationIntent = new Intent(MyFirebaseMessagingService.this, Single_SEActivity.class);
                    notificationIntent.putExtra("fromnoti", true);
                    notificationIntent.putExtra("noti_id", notificationid);
                    // Activity passes the whole payload as a JSON string. Leave, below, passes
                    // only the nested object parsed from its "data" field.
                    notificationIntent.putExtra("infoobj", jsonObject.toString());
                    Log.d("activityinfo", jsonObject.toString());


                } else if (notificationType.equals("Leave")) {
                    // "data" arrives as a string inside the flat FCM map, so it is parsed again; a
                    // malformed value throws and sends the tap to SplashScreen.
                    JSONObject datajsonobject = new JSONObject(jsonObject.getString("data"));
                    Log.d("leaveinfo", "" + datajsonobject);
                    notificationIntent = new Intent(MyFirebaseMessagingService.this, LeaveInfo.class);
                    notificationIntent.putExtra("fromnoti", true);
                    notificationIntent.putExtra("noti_id", notificationid);
                    notificationIntent.putExtra("infoobj", datajsonobject.toString());

                } else if (notificationType.equals("DJP Entry Counts")) {
                    // DJP rows arrive as separate map entries keyed "0", "1" and so on, each
                    // holding a JSON object as a string. They are gathered into one array for
                    // SEDJPNotificationActivity.
                    JSONArray djpArray = new JSONArray();

                    Iterator<String> keys = jsonObject.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        if (key.matches("\\d+")) { // checks only numeric keys like "0", "1", etc.
                            try {
                                // A row that fails to parse is logged and skipped, so the array
                                // can hold fewer entries than there are numeric keys. Rows are
                                // appended in the order keys() yields them, with no numeric sort.
                                djpArray.put(new JSONObject(jsonObject.getString(key)));
                            } catch (JSONException e) {
                                Log.e(TAG, "Error parsing DJP item at key " + key, e);
                            }
                        }
                    }

                    // Only this branch reads "description", which later becomes the content text.
                    // A missing value throws after the array is built and sends the tap to
                    // SplashScreen.
                    description = jsonObject.getString("description");
                    Log.d("DJP Entry Counts", djpArray.toString());
                    notificationIntent = new Intent(MyFirebaseMessagingService.this, SEDJPNotificationActivity.class);
                    notificationIntent.putExtra("fromnoti", true);
                    notificationIntent.putExtra("noti_id", notificationid);
                    notificationIntent.putExtra("infoobj", djpArray.toString());
                } else if (notificationType.equals("School Report") || notificationType.equals("Classes Report")) {
                    notificationIntent = new Intent(MyFirebaseMessagingService.this, SingleSchoolClassesBusinessReportDetailsActivity.class);
                    notificationIntent.putExtra("fromnoti", true);
                    notificationIntent.putExtra("infoobj", String.valueOf(jsonObject));
                    notificationIntent.putExtra("noti_id", notificationid);
                    notificationIntent.putExtra("notitype", notificationType);

                } else if (notificationType.equals("Seller Report")) {
                    notificationIntent = new Intent(MyFirebaseMessagingService.this, SingleSellerBusinessReportDetailsActivity.class);
                    notificationIntent.putExtra("fromnoti", true);
                    notificationIntent.putExtra("infoobj", String.valueOf(jsonObject));
                    notificationIntent.putExtra("noti_id", notificationid);
                } else if (notificationType.equals("Business Report")) {
                    notificationIntent = new Intent(MyFirebaseMessagingService.this, BusinessReportActivity.class);
                    notificationIntent.putExtra("fromnoti", true);
                    notificationIntent.putExtra("noti_id", notificationid);
                    // Business Report passes only the id and the raw timestamp, not the payload.
                    notificationIntent.putExtra("created_at", datetime);

                } else if (notificationType.equals("Training")) {
                    // Training opens its list screen with no extras.
                    notificationIntent = new Intent(MyFirebaseMessagingService.this, TrainingAlerts.class);
                    Log.d("TAG", "onMessageRecei");
                } else if (notificationType.equals("Restriction")) {
                    Log.d(TAG, "::-" + notificationType);
                    Log.d(TAG, "dtaobj" + jsonObject);
                    Log.d(TAG, "created_at" + datetime);
                    String sellername = "";
                    try {
                        // The payload is reparsed from its string into a separate object. A
                        // missing "name" is caught here, so the Restriction tap still opens its
                        // screen, with an empty se_name, instead of falling back to SplashScreen.
                        final JSONObject dtaobj = new JSONObject(String.valueOf(jsonObject));
                        sellername = dtaobj.getString("name");
                        Log.d("SEName", sellername);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Log.d(TAG, "dtaobj" + jsonObject);
                    notificationIntent = new Intent(MyFirebaseMessagingService.this, RestrictionNotificationActivity.class);
                    notificationIntent.putExtra("noti_id", notificationid);
                    notificationIntent.putExtra("created_at", datetime);
                    notificationIntent.putExtra("se_name", sellername);

                } else {
                    // Any other notification_type, including an empty one, opens
                    // SingleStartEndDayDetails with the full payload.
                    notificationIntent = new Intent(MyFirebaseMessagingService.this, SingleStartEndDayDetails.class);
                    notificationIntent.putExtra("fromnoti", true);
                    notificationIntent.putExtra("infoobj", String.valueOf(jsonObject));
                    notificationIntent.putExtra("noti_id", notificationid);
                }



            } catch (JSONException e) {
                e.printStackTrace();
                // The fallback discards any extras set before the failure, because a new Intent
                // replaces the old one.
                notificationIntent = new Intent(MyFirebaseMessagingService.this, SplashScreen.class);
            }

            // Casting the millisecond clock to int keeps its low 32 bits. The value serves as both
            // the PendingIntent request code and the notification id, so two messages get the same
            // id only when they arrive a multiple of 4,294,967,296 ms (about 49.7 days) apart.
            int m = (int) ((new Date().getTime()));
            Log.d("MyFirebase:- ", " requestCode " + m);
            PendingIntent pendingIntent;
            // From Android 12 (S), a PendingIntent needs an explicit mutability flag. Both
            // branches pass FLAG_IMMUTABLE, so the target activity receives the extras exactly as
            // set here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                Log.d("MyFirebase" , " S ");
                pendingIntent = PendingIntent
                        .getActivity(MyFirebaseMessagingService.this, m, notificationIntent, PendingIntent.FLAG_IMMUTABLE);


            } else {
                pendingIntent = PendingIntent
                        .getActivity(MyFirebaseMessagingService.this, m, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
            }
            Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // description stays empty unless the DJP branch filled it; messagedata is shown only
            // by the DJP builder below. Html.fromHtml renders any markup in the server text.
            Spanned messagedata = Html.fromHtml("" + description);
            Spanned name1 = Html.fromHtml("" + name);
            NotificationCompat.Builder builder;
            // On Android 13 and above, posting needs the POST_NOTIFICATIONS runtime permission.
            // When it is missing, the app details settings screen is opened so the user can grant
            // it, and the notification is still built and posted below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){

                if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) ==
                        PackageManager.PERMISSION_GRANTED) {
                    // FCM SDK (and your app) can post notifications.
                    Log.d(TAG,"SENotificationFromServer_permission GRANTED");
                } else {
                    Log.d(TAG,"SENotificationFromServer_permission DENIED");
                    Intent intent = new Intent( Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // Starting an activity from a Service context requires FLAG_ACTIVITY_NEW_TASK;
                    // without it, startActivity throws.
                    intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
                    Uri uri = Uri.fromParts( "package", getPackageName(), null);
                    intent.setData(uri);
                    startActivity( intent);
                }
            }

            // Only the DJP summary shows body text; every other type shows the title alone.
            if (notificationType.equals("DJP Entry Counts")) {
                builder = new NotificationCompat.Builder(this).setSmallIcon(R.mipmap.applogo)
                        .setContentTitle(name1)
                        .setContentText(messagedata)
                        .setAutoCancel(true)
                        .setPriority(Notification.PRIORITY_HIGH)
                        .setSound(sound)
                        .setContentIntent(pendingIntent);
                Log.d(TAG, "SENotificationFromServer_control 1");
                // This second chain updates the same builder and adds colour, the decorated style,
                // vibration and DEFAULT_ALL. Calls that repeat earlier setters overwrite them with
                // the same values.
                builder.setSmallIcon(R.mipmap.applogo)
                        .setColor(getResources().getColor(R.color.colorPrimary))
                        .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                        .setContentTitle(name1)
                        .setContentText(messagedata)
                        .setContentIntent(pendingIntent)
                        .setSound(sound)
                        .setVibrate(new long[]{1000, 1000})
                        .setAutoCancel(true)
                        .setDefaults(Notification.DEFAULT_ALL);
            } else {
                builder = new NotificationCompat.Builder(this).setSmallIcon(R.mipmap.applogo)
                        .setContentTitle(name)
                        .setAutoCancel(true)
                        .setPriority(Notification.PRIORITY_HIGH)
                        .setSound(sound)
                        .setContentIntent(pendingIntent);

                Log.d(TAG, "SENotificationFromServer_control 2");
                builder.setSmallIcon(R.mipmap.applogo)
                        .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                        .setColor(getResources().getColor(R.color.colorPrimary))
                        .setContentTitle(name)
                        .setContentIntent(pendingIntent)
                        .setSound(sound)
                        .setVibrate(new long[]{1000, 1000})
                        .setAutoCancel(true)
                        .setDefaults(Notification.DEFAULT_ALL);
            }
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Channels exist only from Android 8 (O). Creating a channel with an existing id
            // leaves its user-set behaviour unchanged, so repeating this call for each message
            // does not reset the channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel mChannel = new NotificationChannel(GLOBAL_CHANNEL_ID, global_channel_name, importance);
                mChannel.enableLights(true);
                mChannel.enableVibration(true);
                mChannel.setVibrationPattern(new long[]{1000, 1000});
                builder.setChannelId(GLOBAL_CHANNEL_ID);
                manager.createNotificationChannel(mChannel);
            }
            Notification notification = builder.getNotification();
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            // The id m matches the request code, so each ASO notification appears as its own entry
            // in the shade.
            manager.notify(m, builder.build());
        } else {
            Log.d("notification error ", ": not Received");
        }

    }

    /**
     * @param jsonObject is the argument which have for admin alerts of all sellers
     */
    private void ReceiveNotificationFromServer(JSONObject jsonObject) {
        // Reading stops at the first missing field and leaves the rest empty, but the alert is
        // still posted with whatever was read.
        String title = "";
        String timestamp = "";
        String description = "";
        try {
            Log.d(TAG, "ReceiveNotificationFromServer :: " + jsonObject);
            title = jsonObject.getString("title");
            description = jsonObject.getString("description");
            timestamp = jsonObject.getString("timestamp");
            Log.d("notificationdata", title + " " + description + " " + timestamp);
            // parsedate returns null when the text doesn't match "yyyy-MM-dd HH:mm:ss", so the
            // alertdate extra can be null.
            timestamp = parsedate(timestamp);
            Log.d("time", "" + timestamp);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        Intent intent = new Intent(this, Single_AdminAlerts.class);
        intent.putExtra("alerttitle", title);
        intent.putExtra("alertdesc", description);
        intent.putExtra("alertdate", timestamp);
        intent.putExtra("screentype", "notification");
        // If Single_AdminAlerts is already in the task, FLAG_ACTIVITY_CLEAR_TOP closes the
        // activities above it and delivers this intent to it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        int m = (int) ((new Date().getTime()));
        Log.d("MyFirebase:- ", " requestCode " + m);
        // FLAG_ONE_SHOT lets the PendingIntent fire only once. The time-based request code m keeps
        // it from matching an earlier alert's PendingIntent.
        PendingIntent resultIntent = PendingIntent.getActivity(this, m, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);


        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this).setSmallIcon(R.mipmap.applogo)
                .setContentTitle(title)
                .setContentText(description)
                .setAutoCancel(true)
                .setPriority(Notification.PRIORITY_HIGH)
                .setSound(sound)
                .setContentIntent(resultIntent);

        builder.setSmallIcon(R.mipmap.applogo)
                .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                .setColor(getResources().getColor(R.color.colorPrimary))
                .setContentTitle(title)
                .setContentText(description)
                .setContentIntent(resultIntent)
                .setSound(sound)
                .setVibrate(new long[]{1000, 1000})
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL);
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(GLOBAL_CHANNEL_ID, global_channel_name, importance);
            mChannel.enableLights(true);
            mChannel.enableVibration(true);
            mChannel.setVibrationPattern(new long[]{1000, 1000});
            builder.setChannelId(GLOBAL_CHANNEL_ID);
            manager.createNotificationChannel(mChannel);
        }

        Notification notification = builder.getNotification();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // The fixed id 0 means each new admin alert replaces the one still showing. The training
        // notification uses the same id.
        manager.notify(0, builder.build());
    }

    /**
     * Converts server time text from "yyyy-MM-dd HH:mm:ss" to "dd MMM,yyyy, hh:mm a"; for example,
     * the time part 14:05:00 becomes 02:05 PM, preceded by the day, month abbreviation and year.
     * Returns null when parsing fails. Both formats use the default locale and time zone, so no
     * zone conversion happens.
     */
    public String parsedate(String dateString) {
        SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat spdf = new SimpleDateFormat("dd MMM,yyyy, hh:mm a");
        String newDateString = null;
        try {
            Date newDatetime = spf.parse(dateString);
            newDateString = spdf.format(newDatetime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return newDateString;
    }

    /**
     * Shows a training alert notification that opens TrainingAlerts.
     */
    private void ReceiveNotificationFromTraining(String title, String description, String msgTime, String keypointid, String alertName, String catch_key) {
        // Only title and description reach the notification; the tap opens TrainingAlerts with no
        // extras.
        msgTime = parsedate(msgTime);
        Log.d("time", "" + msgTime);
        Intent intent = new Intent(this, TrainingAlerts.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        int m = (int) ((new Date().getTime()));
        Log.d("MyFirebase:- ", " requestCode " + m);
        PendingIntent pendingIntent;
        // From S on, this PendingIntent can fire repeatedly; below S it is also one-shot.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent
                    .getActivity(MyFirebaseMessagingService.this, m, intent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent
                    .getActivity(MyFirebaseMessagingService.this, m, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        }

        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this).setSmallIcon(R.mipmap.applogo)
                .setContentTitle(title)
                .setContentText(description)
                .setAutoCancel(true)
                .setPriority(Notification.PRIORITY_HIGH)
                .setSound(sound)
                .setContentIntent(pendingIntent);

        builder.setSmallIcon(R.mipmap.applogo)
                .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                .setColor(getResources().getColor(R.color.colorPrimary))
                .setContentTitle(title)
                .setContentText(description)
                .setContentIntent(pendingIntent)
                .setSound(sound)
                .setVibrate(new long[]{1000, 1000})
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL);
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(GLOBAL_CHANNEL_ID, global_channel_name, importance);
            mChannel.enableLights(true);
            mChannel.enableVibration(true);
            mChannel.setVibrationPattern(new long[]{1000, 1000});
            builder.setChannelId(GLOBAL_CHANNEL_ID);
            manager.createNotificationChannel(mChannel);
        }
        Notification notification = builder.getNotification();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // Posts under id 0, so it replaces any admin alert or earlier training alert still shown.
        manager.notify(0, builder.build());

    }

}
