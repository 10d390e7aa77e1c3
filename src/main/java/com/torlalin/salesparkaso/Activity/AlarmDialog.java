/*
 * Displays an alarm reminder in a non-cancelable dialog hosted by an otherwise empty activity.
 * When the intent carries from_djp=true, the sales executive, school name and work date from its
 * extras fill the dialog. The stop button cancels the matching AlarmReceiverActivity broadcast
 * alarm, stops the ringtone that class holds statically, removes the notification whose id came in
 * the intent, and closes the screen. The close icon only dismisses the dialog, leaving the alarm,
 * ringtone and notification as they were.
 */
package com.torlalin.salesparkaso.Activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.Ringtone;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlalin.salesparkaso.R;
import com.torlalin.salesparkaso.Receiver.AlarmReceiverActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class AlarmDialog extends Activity {
    Dialog d;
    Ringtone ringtone;
    // Button to stop alarm
    Button stopAlarm;
    TextView txtsalesExecutiveName;
    TextView txtSchoolName;
    TextView txtDateTime;
    ImageView imgCloseDialog;
    String salesExecutiveName;
    String schoolName;
    String dateTime;
    /**
     * Only when true are the detail text views filled; otherwise they keep their layout defaults.
     */
    Boolean isFromDJP;
    /**
     * Id of the notification to remove on stop. It is -1 when the intent has no "notification_id"
     * extra.
     */
    int notificationId;
    AlertDialog.Builder mAlertDlgBuilder;
    AlertDialog mAlertDialog;
    PendingIntent pendingIntent ;
    View mDialogView = null;
    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater();
        // Creating dialog box
        d = new Dialog(this,R.style.Theme_Dialog);
        // set alarm_dialog layout for the dialog
        d.setContentView(R.layout.alarm_dialog);
        d.setCancelable(false);
        // getting button reference in dialog
        stopAlarm = d.findViewById(R.id.btndismiss);
        txtsalesExecutiveName = d.findViewById(R.id.txt_sales_executive_name);
        txtSchoolName= d.findViewById(R.id.txt_school_name);
        txtDateTime= d.findViewById(R.id.txt_date_and_time);
        imgCloseDialog = d.findViewById(R.id.imgcancelsalary);
        if(getIntent() != null){

            isFromDJP = getIntent().getBooleanExtra("from_djp",false);
            if(isFromDJP){
                Log.d(AddWorkPlan.TAG, "isFromDJP "+isFromDJP);
                salesExecutiveName = getIntent().getStringExtra("sales_executive_name");
                schoolName = getIntent().getStringExtra("school_name");
                dateTime = getIntent().getStringExtra("date_time");
                Log.d(AddWorkPlan.TAG, " salesExecutiveName:: "+salesExecutiveName);
                Log.d(AddWorkPlan.TAG, " schoolName:: "+schoolName);
                Log.d(AddWorkPlan.TAG, " dateTime:: "+dateTime);
                txtsalesExecutiveName.setText("Sales Executive Name : "+salesExecutiveName);
                txtSchoolName.setText("School Name : "+schoolName);
                Log.d("TAG", "onCreate: "+dateTime);


                // Expects "dd/MM/yyyy HH:mm" in the "date_time" extra.
                String parsedDate = parseDateTime(dateTime);
                txtDateTime.setText("Work Date : "+parsedDate);
            }
        }
        // Showing Dialog Box
        d.show();
        // The window background and width are set after show, on the window the dialog now uses;
        // the transparent background lets the layout's own shape show.
        Window window = d.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Must follow the findViewById calls, since it attaches listeners to stopAlarm and
        // imgCloseDialog.
        allocatememory();

    }

    private void allocatememory() {

        notificationId = getIntent().getIntExtra("notification_id", -1);

        stopAlarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlarmManager alarmManager = (AlarmManager) getApplicationContext().getSystemService(
                        ALARM_SERVICE);
                Intent alarmintent = new Intent(getApplicationContext(), AlarmReceiverActivity.class);
                // AlarmManager.cancel removes alarms whose PendingIntent matches this one: same
                // request code 125 and an intent for AlarmReceiverActivity.
                pendingIntent = PendingIntent.getBroadcast(
                        getApplicationContext(), 125, alarmintent, PendingIntent.FLAG_IMMUTABLE);
                if (alarmManager!= null) {
                    Log.d("cancel88","Cancelling alarm...");
                    if(pendingIntent!=null){
                        alarmManager.cancel(pendingIntent);
                        pendingIntent.cancel();
                    }
                    Log.d("cancel88","Alarm cancelled successfully!");
                    // The ringtone is a static field of AlarmReceiverActivity. Nulling it after
                    // stopping means a second stop press skips it.
                    if (AlarmReceiverActivity.ringtone != null && AlarmReceiverActivity.ringtone.isPlaying()){
                        AlarmReceiverActivity.ringtone.stop();
                        AlarmReceiverActivity.ringtone = null;
                    }
                    if (d != null && d.isShowing()) {
                        d.dismiss(); }
                    // finish runs before the notification is cancelled; the rest of this handler
                    // still executes.
                    finish();
                }
                NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
                if (notificationManager != null) {
                    // Removes the notification shown for this alarm; with id -1 this usually
                    // matches nothing.
                    notificationManager.cancel(notificationId);
                }

                if (d != null && d.isShowing()) {
                    d.dismiss(); }

            }
        });

        imgCloseDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses only the dialog; the activity itself stays open.
                if (d != null && d.isShowing()) {
                    d.dismiss(); }
            }
        });
    }



    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog window from outliving its activity.
        if (d != null && d.isShowing()) {
            d.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Turns "dd/MM/yyyy HH:mm" into "dd-MMM-yyyy h:mm a", so 09:30 becomes 9:30 AM. It returns
     * null when the text does not parse.
     */
    public String parseDateTime(String date){
        String givenDateString = date;
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        SimpleDateFormat output = new SimpleDateFormat("dd-MMM-yyyy h:mm a");
        String format1 = null;
        try {
            format1 = output.format(sdf.parse(givenDateString));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return format1;
    }
}
