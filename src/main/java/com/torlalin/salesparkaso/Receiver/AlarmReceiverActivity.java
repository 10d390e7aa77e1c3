/*
 * Handles an alarm broadcast. It reads the visit details carried by the intent, starts the
 * device's default alarm tone and posts a high-priority notification; tapping it opens AlarmDialog
 * with the same details. onReceive stores the extras in instance fields before calling
 * sendNotification, which reads them back, so the two must run in that order on the same instance.
 * The ringtone is held in a static field, so it stays reachable after the receiver returns. On
 * Android O and later a channel is created first; older releases post the notification without
 * one.
 */
package com.torlalin.salesparkaso.Receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.torlalin.salesparkaso.Activity.AddWorkPlan;
import com.torlalin.salesparkaso.Activity.AlarmDialog;
import com.torlalin.salesparkaso.R;

public class AlarmReceiverActivity extends BroadcastReceiver {

    /**
     * Shared by all instances; each broadcast overwrites it with the tone it has just started.
     */
    public static Ringtone ringtone;
    String dateTime,schoolName,salesExecutiveName;
    /**
     * Set for every non-null intent. The other fields are only refreshed when it is true;
     * otherwise they keep their earlier values, which are null and 0 on a fresh instance.
     */
    Boolean isFromDJP;
    int requestCode;
    /**
     * The same fixed id is passed both to notify and as the notification_id extra, so the opened
     * dialog can refer to this notification.
     */
    int NOTIFICATION_ID = 12;
    /**
     * AlarmService uses the same channel id, so whichever creates the channel first fixes its
     * importance and sound: re-creating an existing channel does not change those.
     */
    private static final String PRIMARY_CHANNEL_ID =
            "primary_notification_channel";
    private MediaPlayer mMediaPlayer;
    private NotificationManager mNotificationManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(AddWorkPlan.TAG, "onReceive");
        if(intent!=null){
            isFromDJP = intent.getBooleanExtra("from_djp",false);
            if(isFromDJP){
                salesExecutiveName = intent.getStringExtra("sales_executive_name");
                schoolName = intent.getStringExtra("school_name");
                dateTime = intent.getStringExtra("date_time");
                // Used as the PendingIntent request code, so alarms with different codes get
                // separate pending intents.
                requestCode = intent.getIntExtra("request_code",0);
                Log.d(AddWorkPlan.TAG, "schoolName " + schoolName );
                Log.d(AddWorkPlan.TAG, "dateTime " + dateTime );
            }
        }
        // Falls back to the notification tone when no default alarm tone is set.
        Uri alarmUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);

        if (alarmUri == null) {
            alarmUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        }
        ringtone = RingtoneManager.getRingtone(context, alarmUri);

        // Playback starts before the notification is posted and is not stopped here; the static
        // reference is what lets it be stopped later.
        ringtone.play();
        // The message text is fixed; the per-visit details reach the notification only through the
        // fields set above.
        sendNotification(context,  "Wake Up! Wake Up" ,ringtone);
    }

    private void sendNotification(Context context, String msg, Ringtone ringtone  ) {
        Log.d(AddWorkPlan.TAG, "sendNotification");
        mNotificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);

        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Log.d(AddWorkPlan.TAG, "Version>=O");
            NotificationChannel notificationChannel = new
                    NotificationChannel(PRIMARY_CHANNEL_ID, "Alarm notification",
                    NotificationManager.IMPORTANCE_HIGH);
            // Configure the notification channel.
            notificationChannel.enableLights(true);
            notificationChannel.enableVibration(true);
            notificationChannel.setDescription("Start Day Alarm");
            // Clears the channel sound so the notification adds no sound over the ringtone already
            // playing; setSound(null) on the builder does the same below.
            notificationChannel.setSound(null, null);
            mNotificationManager.createNotificationChannel(notificationChannel);
            Notification notification;
            // The extras are the ones onReceive read, plus the notification id.
            Intent notificationIntent = new Intent(context, AlarmDialog.class);
            notificationIntent.putExtra("from_djp",true);
            notificationIntent.putExtra("sales_executive_name",salesExecutiveName);
            notificationIntent.putExtra("school_name",schoolName);
            notificationIntent.putExtra("date_time",dateTime);
            notificationIntent.putExtra("notification_id",NOTIFICATION_ID);
            Log.d(AddWorkPlan.TAG, " schoolName:- " +schoolName );
            Log.d(AddWorkPlan.TAG, " date_time:- " +dateTime );

            PendingIntent pi=null;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                Log.d(AddWorkPlan.TAG, " S " );
                // FLAG_IMMUTABLE is required from Android S on. If a pending intent with the same
                // requestCode already exists and no update flag is given, that one is reused and
                // keeps its original extras.
                pi = PendingIntent.getActivity(context, requestCode, notificationIntent, PendingIntent.FLAG_IMMUTABLE);

            }else{
                Log.d(AddWorkPlan.TAG, "S Else" );
                   pi = PendingIntent.getActivity(context, requestCode, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
            }

            // setAutoCancel removes the notification once it is tapped, and setOngoing(false) lets
            // the user swipe it away.
            notification = new NotificationCompat.Builder(context, PRIMARY_CHANNEL_ID)
                    .setContentTitle("Alarm")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                    .setContentText(msg)

                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setContentIntent(pi)

                    .setAutoCancel(true)
                    .setSound(null)
                    .setOngoing(false)
                    .build();

            // The fixed NOTIFICATION_ID, which AlarmDialog cancels, means a newer alarm replaces
            // the previous notification instead of stacking.
            mNotificationManager.notify(NOTIFICATION_ID, notification);

        }else{
            // No channel is created here; NotificationCompat ignores the channel id on releases
            // before O.
            Log.d(AddWorkPlan.TAG, "Version<=O");
            Intent notificationIntent = new Intent(context, AlarmDialog.class);
            notificationIntent.putExtra("from_djp",true);
            notificationIntent.putExtra("sales_executive_name",salesExecutiveName);
            notificationIntent.putExtra("school_name",schoolName);
            notificationIntent.putExtra("date_time",dateTime);
            notificationIntent.putExtra("notification_id",NOTIFICATION_ID);

            Log.d(AddWorkPlan.TAG, " schoolName:- " +schoolName );
            Log.d(AddWorkPlan.TAG, " date_time:- " +dateTime );

            PendingIntent pi = PendingIntent.getActivity(context, requestCode, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
            Context mContext;
            mContext = context;

            Notification notification = new NotificationCompat.Builder(mContext, PRIMARY_CHANNEL_ID)
                    .setContentTitle("Alarm")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                    .setContentText(msg)

                    .setContentIntent(pi)
                    .setSound(null)
                    .setAutoCancel(true)
                    .build();
            mNotificationManager.notify(NOTIFICATION_ID, notification);


        }


    }
}
