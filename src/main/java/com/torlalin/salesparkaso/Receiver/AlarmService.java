/*
 * Runs as a started service that posts an alarm notification on each start; tapping it opens
 * AlarmDialog with no extras. onStartCommand is overridden and does the work itself, so the intent
 * never reaches the IntentService worker thread and the notification is built on the main thread.
 * START_NOT_STICKY tells the system not to restart the service after killing it. On Android O and
 * later the notification is attached with startForeground; older releases post it with notify.
 */
package com.torlalin.salesparkaso.Receiver;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.torlalin.salesparkaso.Activity.AddWorkPlan;
import com.torlalin.salesparkaso.Activity.AlarmDialog;
import com.torlalin.salesparkaso.R;

public class AlarmService extends IntentService {
    private NotificationManager mNotificationManager;
    /**
     * Used only as the pending intent request code; the notifications themselves are posted under
     * id 1.
     */
    private static final int NOTIFICATION_ID = 12;
    /**
     * Shared with AlarmReceiverActivity, which creates this channel with high importance and no
     * sound.
     */
    private static final String PRIMARY_CHANNEL_ID =
            "primary_notification_channel";

    public AlarmService() {
        super("AlarmService");
    }

    @Override
    public void onHandleIntent(Intent intent) {


    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        sendNotification( "Wake Up! Wake Up!",flags);
        return Service.START_NOT_STICKY;
    }
    private void sendNotification(String msg,int flags ) {
        Log.d(AddWorkPlan.TAG, "sendNotification");
        mNotificationManager = (NotificationManager)
                this.getSystemService(Context.NOTIFICATION_SERVICE);

        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Log.d(AddWorkPlan.TAG, "Version>=O");
            // Uses IMPORTANCE_DEFAULT with no setSound call, so a channel first created here plays
            // the default notification sound.
            NotificationChannel notificationChannel = new
                    NotificationChannel(PRIMARY_CHANNEL_ID, "Alarm notification",
                    NotificationManager.IMPORTANCE_DEFAULT);
            // Configure the notification channel.
            notificationChannel.enableLights(true);
            notificationChannel.enableVibration(true);
            notificationChannel.setDescription("Start Day Alarm");
            mNotificationManager.createNotificationChannel(notificationChannel);
            Intent intent = new Intent(this, AlarmDialog.class);

            PendingIntent pi=null;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                Log.d(AddWorkPlan.TAG, " S " );
                // From Android S on the pending intent must be immutable; earlier releases pass 0,
                // which gives a mutable one.
                pi = PendingIntent.getActivity(getApplicationContext(), NOTIFICATION_ID, intent, PendingIntent.FLAG_IMMUTABLE);
            }else{
                Log.d(AddWorkPlan.TAG, "S Else" );
                pi = PendingIntent.getActivity(getApplicationContext(), NOTIFICATION_ID, intent, 0);

            }
            Notification notification;
            notification = new NotificationCompat.Builder(this, PRIMARY_CHANNEL_ID)
                    .setContentTitle("Alarm")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                    .setContentText(msg)

                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setContentIntent(pi)

                    .setAutoCancel(true)

                    .setOngoing(false)
                    .build();
            // Makes this the service's foreground notification under id 1 and promotes the service
            // to the foreground; nothing here leaves that state.
            startForeground(1, notification);

        }else{
            Log.d(AddWorkPlan.TAG, "Version<=O");
            Intent intent = new Intent(this, AlarmDialog.class);
            PendingIntent pi = PendingIntent.getActivity(this, NOTIFICATION_ID, intent, PendingIntent.FLAG_IMMUTABLE);
            Context mContext;
            mContext = this;
            Notification notification = new NotificationCompat.Builder(mContext, PRIMARY_CHANNEL_ID)
                    .setContentTitle("Alarm")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                    .setContentText(msg)

                    .setContentIntent(pi)
                    .setSound(null)
                    .setAutoCancel(true)
                    .build();
            // Fixed id 1, so a later start replaces this notification instead of adding another.
            mNotificationManager.notify(1, notification);


        }
    }
}
