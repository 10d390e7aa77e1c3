/*
 * Shows a list of journey plan entries passed in the launching Intent as a JSON array under
 * "infoobj", and reports the notification as read to the server when needed. onCreate binds the
 * views and loads the user id and API token from the preferences. It then picks one of two paths
 * based on whether the Intent has the "fromnoti" extra. Both paths parse the array into
 * DJPNotifications, reverse the list and bind it to a one-column RecyclerView. The read request
 * runs in APICall off the main thread, and on the "fromnoti" path its reply rebuilds the list with
 * the new readStatus.
 */
package com.torlalin.salesparkaso;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.torlalin.salesparkaso.Adapter.SEDJPNotificationsAdapter;
import com.torlalin.salesparkaso.Model.DJPNotifications;
import com.torlalin.salesparkaso.Model.UserDetailsModel;
import com.torlalin.salesparkaso.util.CheckInternetConnection;
import com.torlalin.salesparkaso.util.ParsingData;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The per-entry fields such as djpDate and seName are overwritten for each array element, so after
 * a parse they hold the last element's values, which the header then shows.
 */
public class SEDJPNotificationActivity extends AppCompatActivity {
    public static final String TAG = "SEDJPNotificationActivity";
    /**
     * ctx is the activity itself; dialogs, toasts, the connectivity check and the adapter all use
     * it.
     */
    private Context ctx = SEDJPNotificationActivity.this;
    TextView txt_se_name, djpForDate;
    ImageView backSEDjpNotification;
    RecyclerView rec_se_djp_notifications;
    /**
     * readStatus is copied into every entry built; on the "fromnoti" path nothing assigns it
     * before the first build.
     */
    String readStatus, notificationId;
    JSONArray taskdata1;
    CheckInternetConnection chkconnection;
    private ParsingData parsingData;
    String apitoken;
    String userid;
    String djpDate, djpId, schoolId, schoolName, location, djpTime, sign, status, seId, seName;
    ArrayList<DJPNotifications> djpNotificationsArrayList;
    DJPNotifications djpNotifications;
    SEDJPNotificationsAdapter sedjpNotificationsAdapter;
    private static final String PREF_NAME = "SaleSparkApp";

    /**
     * djpCount is filled only on the path without "fromnoti", and it is only logged.
     */
    int djpCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sedjpnotificationactivity);

        // allocateMemory has to run first: setEvents needs the back view, and
        // getDataFromAnotherActivity needs the list, the views, userid and apitoken.
        allocateMemory();
        setEvents();
        getDataFromAnotherActivity();
    }

    private void setEvents() {
        backSEDjpNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * This needs a user object saved earlier as Gson JSON under "MyObject" in the "SaleSparkApp"
     * preferences; the numeric user id is kept as text through String.valueOf.
     */
    private void allocateMemory() {
        txt_se_name = findViewById(R.id.txt_se_djp_notification_activity_se_name);
        djpForDate = findViewById(R.id.txt_djp_for_date_se_djp_notification_activity);
        backSEDjpNotification = findViewById(R.id.back_se_djp_notification_activity);
        rec_se_djp_notifications = findViewById(R.id.rec_se_djp_notification_activity);
        djpNotificationsArrayList = new ArrayList<>();
        chkconnection = new CheckInternetConnection(ctx);
        parsingData = new ParsingData();

        SharedPreferences sharedPreferences = getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String json = sharedPreferences.getString("MyObject", "");
        Gson gson = new Gson();
        UserDetailsModel userDetailsModel = gson.fromJson(json, UserDetailsModel.class);
        userid = String.valueOf(userDetailsModel.getUserid());
        apitoken = userDetailsModel.getApitoken();

    }

    /**
     * The parameters are expected in the order user id, API token, notification id, matching the
     * arguments passed to ReadStatusNotificationAPI. A non-cancelable dialog blocks the screen
     * until the reply is handled.
     */
    private class APICall extends AsyncTask<String, String, String> {
        Dialog dialog;
        String result = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            this.dialog = new Dialog(ctx);
            // With no title and a transparent window, only the layout of R.layout.dialog shows.
            this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.dialog.setCancelable(false);
            this.dialog.setContentView(R.layout.dialog);
            this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            this.dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // When the call throws IOException, result stays empty, and onPostExecute then
                // fails to parse it and goes to the outer catch.
                this.result = parsingData.ReadStatusNotificationAPI(params[0], params[1], params[2]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.d("readnotification_info", "APICall: " + this.result);
            return this.result;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            String success;
            String message = "";
            try {
                // Dismissal is guarded and its errors are swallowed so that the reply is still
                // handled; the dialog reference is cleared either way.
                if (this.dialog != null && this.dialog.isShowing()) {
                    this.dialog.dismiss();
                }
            } catch (Exception ignored) {
            } finally {
                this.dialog = null;
            }
            try {
                JSONObject jsonObject = new JSONObject(response);
                // getString throws JSONException when "success" is missing, which sends control to
                // the outer catch.
                success = jsonObject.getString("success");
                try {
                    message = jsonObject.getString("message");
                    // The "data" value is never used. Reading it only makes a reply without "data"
                    // jump to the inner catch, which skips the readStatus update and the rebuild.
                    // For example, {"success":"1","message":"ok"} toasts "ok" but leaves the list
                    // as it was.
                    jsonObject.getString("data");
                    // readStatus becomes "1" only when success reads as the string "1". org.json's
                    // getString also turns a numeric 1 into "1".
                    if (success.equals("1")) {
                        readStatus = "1";
                    } else {
                        readStatus = "0";
                    }
                    if (getIntent().hasExtra("fromnoti")) {
                        // Clearing first keeps the rebuild from doubling the entries from the
                        // first build. On the other path there is no rebuild, so the new
                        // readStatus never reaches the displayed entries.
                        djpNotificationsArrayList.clear();
                        getInfOJSONObjectDataFromNotification();
                    }
                } catch (JSONException e) {
                    // The message is still shown with whatever was read so far
                    e.printStackTrace();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // This is reached when the body is not JSON or has no "success". message is still
                // empty here, so an empty toast is shown.
                success = message;
                if (success.equals("1")) {
                    Log.d("message__00", message);
                    Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
                    return;
                }
                Log.d("message__00", message);
                Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
                return;
            }
            // Both branches log and toast the message in the same way.
            if (success.equals("1")) {
                Log.d("message__00", message);
                Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
                return;
            }
            Log.d("message__00", message);
            Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Without connectivity no request is sent, and readStatus keeps whatever value it had.
     */
    private void ReadStatusNotificationAPicall(String id_notification) {
        if (chkconnection.CheckInternetConnection()) {
            new APICall().execute(userid, apitoken, id_notification);
            Log.d("readstatusapi", userid);
        }
    }

    /**
     * When the Intent has no extras, nothing is parsed and the list stays empty.
     */
    private void getDataFromAnotherActivity() {
        if (getIntent().getExtras() != null) {
            if (getIntent().hasExtra("fromnoti")) {
                notificationId = getIntent().getStringExtra("noti_id");
                Log.d("id_notification::-", notificationId);
                // On this path the notification is always marked read. readStatus is set only
                // when APICall finishes, so the entries built just after this are built again then.
                ReadStatusNotificationAPicall(notificationId);
                getInfOJSONObjectDataFromNotification();
            } else {
                notificationId = getIntent().getStringExtra("noti_id");
                readStatus = getIntent().getStringExtra("read_status");
                Log.d("notification_data11", notificationId + " " + readStatus);
                // On this path readStatus is known before the build, so the entries carry the
                // value from before the call, for example "0" even when the call later succeeds.
                if (readStatus.equals("0")) {
                    ReadStatusNotificationAPicall(notificationId);
                }
                getInfOJSONObjectData();
            }
        }
    }

    /**
     * Every array element needs all ten keys read below. A missing key jumps to the catch, so that
     * call sets neither the header nor the adapter, and the list keeps the entries already added.
     */
    private void getInfOJSONObjectDataFromNotification() {
        try {
            taskdata1 = new JSONArray(getIntent().getStringExtra("infoobj"));
            Log.d(TAG, " taskdata1:-infoobj " + taskdata1.toString());
            for (int i = 0; i < taskdata1.length(); i++) {
                Log.d(TAG, "i<=" + i);
                JSONObject jsonObject = taskdata1.getJSONObject(i);
                Log.d(TAG, "jsonObject " + jsonObject.toString());
                djpDate = jsonObject.getString("date");
                schoolId = jsonObject.getString("school_id");
                djpTime = jsonObject.getString("alarm_time");
                Log.d(TAG, "reason " + djpTime + "1234");
                sign = jsonObject.getString("sign");
                schoolName = jsonObject.getString("school_name");
                Log.d("schoolnm", schoolName);
                location = jsonObject.getString("location");
                djpId = jsonObject.getString("id");
                status = jsonObject.getString("status");

                seId = jsonObject.getString("se_id");
                seName = jsonObject.getString("se_name");
                djpNotifications = new DJPNotifications(djpId, seId, seName, schoolId, schoolName,
                        location, djpDate, djpTime, status, sign,readStatus);
                djpNotificationsArrayList.add(djpNotifications);
            }
            // Reversing shows the array's last element first: elements A, B, C display as C, B, A,
            // while the header still uses C's name and date.
            Collections.reverse(djpNotificationsArrayList);
            txt_se_name.setText(seName);
            String date = djpDate;
            String maindate = parseDate(date);
            djpForDate.setText("Journey Plan Entries for " + maindate);
            // Each build creates a new adapter over the same list and replaces the earlier one.
            sedjpNotificationsAdapter = new SEDJPNotificationsAdapter(ctx, djpNotificationsArrayList);
            rec_se_djp_notifications.setLayoutManager(new GridLayoutManager(ctx, 1));
            rec_se_djp_notifications.setAdapter(sedjpNotificationsAdapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * This does the same parse as getInfOJSONObjectDataFromNotification, and also rereads
     * "noti_id" and reads "djp_count".
     */
    private void getInfOJSONObjectData() {
        notificationId = getIntent().getStringExtra("noti_id");
        // Integer.parseInt throws NumberFormatException when "djp_count" is absent or not numeric,
        // and the JSONException catch below does not handle that.
        djpCount = Integer.parseInt(getIntent().getStringExtra("djp_count"));
        Log.d(TAG, " notificationId " + notificationId + " djpCount " + djpCount + " readStatus " + readStatus);
        try {
            taskdata1 = new JSONArray(getIntent().getStringExtra("infoobj"));
            for (int i = 0; i < taskdata1.length(); i++) {
                Log.d(TAG, "i<=" + i);
                JSONObject jsonObject = taskdata1.getJSONObject(i);
                Log.d(TAG, "jsonObject " + jsonObject.toString());
                djpDate = jsonObject.getString("date");
                schoolId = jsonObject.getString("school_id");
                djpTime = jsonObject.getString("alarm_time");
                Log.d(TAG, "reason " + djpTime + "1234");
                sign = jsonObject.getString("sign");
                schoolName = jsonObject.getString("school_name");
                Log.d("schoolnm", schoolName);
                location = jsonObject.getString("location");
                djpId = jsonObject.getString("id");
                status = jsonObject.getString("status");

                seId = jsonObject.getString("se_id");
                seName = jsonObject.getString("se_name");
                djpNotifications = new DJPNotifications(djpId, seId, seName, schoolId, schoolName,
                        location, djpDate, djpTime, status, sign,readStatus);
                djpNotificationsArrayList.add(djpNotifications);
            }
            Collections.reverse(djpNotificationsArrayList);
            txt_se_name.setText(seName);
            String date = djpDate;
            String maindate = parseDate(date);
            djpForDate.setText("Journey Plan Entries for " + maindate);
            sedjpNotificationsAdapter = new SEDJPNotificationsAdapter(ctx, djpNotificationsArrayList);
            rec_se_djp_notifications.setLayoutManager(new GridLayoutManager(ctx, 1));
            rec_se_djp_notifications.setAdapter(sedjpNotificationsAdapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The date is read as yyyy-MM-dd and written as day, short month name in the default locale,
     * then year, with " ," between month and year. parse(String) reads only the leading part, so a
     * value with a trailing time still converts. On a ParseException the method returns null, and
     * the header then ends in "null" through string concatenation.
     */
    public String parseDate(String time) {
        String inputPattern = "yyyy-MM-dd";
        String outputPattern = "dd MMM ,yyyy";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        Date date = null;
        String str = null;

        try {
            date = inputFormat.parse(time);
            str = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }
}
