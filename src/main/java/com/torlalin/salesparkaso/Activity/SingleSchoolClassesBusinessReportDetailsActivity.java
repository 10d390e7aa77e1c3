/*
 * Shows a school or classes business report that arrives as a JSON string in the "infoobj" extra,
 * and asks the server to mark the related notification as read. allocateMemory binds views, loads
 * the saved user's id and API token from shared preferences, then reads the intent. setEvents
 * wires the back arrow and a button that opens PdfViewer with the report's PDF path. The read call
 * runs in an AsyncTask that shows a blocking dialog, calls ParsingData and toasts the server's
 * message. Launches carrying "fromnoti" always request that call and take the date from the JSON
 * timestamp. Other launches request it only for read_status "0" and use the notidate extra.
 */
package com.torlalin.salesparkaso.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.torlalin.salesparkaso.Model.UserDetailsModel;
import com.torlalin.salesparkaso.R;
import com.torlalin.salesparkaso.util.CheckInternetConnection;
import com.torlalin.salesparkaso.util.ParsingData;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class SingleSchoolClassesBusinessReportDetailsActivity extends AppCompatActivity {

    /**
     * Name of the preferences file whose "MyObject" entry holds the logged-in user as JSON.
     */
    private static final String PREF_NAME = "SaleSparkApp";

    /**
     * Filled by GetInfoJsonObject from the JSON object, except the notification values, which come
     * from extras.
     */
    private String seID, seName, schoolId, schoolName, notificationDate, notificationType, contactPersonName,
            contactNumber, formId, address, pdf,
            notification_id, noti_readstatus;

    private JSONObject schoolClassesBusinessInfo;

    TextView txtViewSchoolOrClassesNameLabel, txtViewSchoolOrClassesName, txtViewSeNameSchoolOrClasses, txtViewAddress,
            txtViewDate, txtViewFormTypeLabel, txtViewContactPersonName, txtViewContactNo;

    ImageView backSchoolClassesImageView;
    Button btnViewFormDetails;

    private Context ctx = this;

    public static final String TAG = SingleSchoolClassesBusinessReportDetailsActivity.class.getSimpleName();

    CheckInternetConnection chkconnection;
    ProgressBar loadingPB;
    ParsingData parsingData;

    String apitoken,userid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_school_classes_business_report_details);

        // Order matters. allocateMemory loads userid and apitoken before reading the intent, and
        // reading the intent can start the read call that sends them.
        allocateMemory();
        setEvents();
    }

    private void setEvents() {
        backSchoolClassesImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btnViewFormDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ctx, PdfViewer.class);
                intent.putExtra("url", pdf);
                startActivity(intent);
            }
        });
    }

    private void allocateMemory() {
        backSchoolClassesImageView = findViewById(R.id.back_single_business_report_details);

        txtViewContactPersonName = findViewById(R.id.txt_view_contact_person_name);
        txtViewContactNo = findViewById(R.id.txt_view_contact_no);
        txtViewAddress = findViewById(R.id.txt_view_address);
        txtViewDate = findViewById(R.id.txt_view_date);
        btnViewFormDetails = findViewById(R.id.btn_view_form_details);
        txtViewSchoolOrClassesNameLabel = findViewById(R.id.txt_view_school_or_classes_name_label);
        txtViewFormTypeLabel = findViewById(R.id.txt_view_form_type_label);
        txtViewSchoolOrClassesName = findViewById(R.id.txt_view_school_or_classes_name);
        txtViewSeNameSchoolOrClasses = findViewById(R.id.txt_view_se_name_school_or_classes);

        parsingData = new ParsingData();
        chkconnection = new CheckInternetConnection(ctx);

        SharedPreferences appStatePreferences = getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String userdetailinfo = appStatePreferences.getString("MyObject", "");
        // A user must already be saved under "MyObject". With the default empty string, Gson
        // returns null and the next line fails.
        UserDetailsModel userDetailsModelObj = gson.fromJson(userdetailinfo, UserDetailsModel.class);

        userid = String.valueOf(userDetailsModelObj.getUserid());
        apitoken = userDetailsModelObj.getApitoken();

        GetDataFromAnotherActivity();
    }

    private void GetDataFromAnotherActivity() {
        // Without extras, no fields are filled and no read call is made, so the screen shows only
        // what the layout defines.
        if (getIntent().getExtras() != null) {
            Log.d(TAG, "INfoObj" + getIntent().getStringExtra("infoobj"));

            if (getIntent().hasExtra("fromnoti")) {


                notification_id = getIntent().getStringExtra("noti_id");
                notificationType = getIntent().getStringExtra("notitype");

                Log.d("notification_data11", notification_id + "notificationDate" + notificationDate);
                ReadStatusNotificationAPicall(notification_id);

                GetInfoJsonObject();


            } else {
                notification_id = getIntent().getStringExtra("noti_id");
                noti_readstatus = getIntent().getStringExtra("read_status");
                notificationDate = getIntent().getStringExtra("notidate");
                notificationType = getIntent().getStringExtra("notitype");


                Log.d("notification_data11", noti_readstatus + " " + notification_id);
                // read_status must be present here. Only "0" sends the read call, and any other
                // value skips it.
                if (noti_readstatus.equals("0")) {
                    ReadStatusNotificationAPicall(notification_id);
                }
                GetInfoJsonObject();


            }
        }
    }

    private void GetInfoJsonObject() {

        try {
            // Every key below must exist with exactly this spelling, including the keys with
            // spaces such as "contact person". The first missing key throws JSONException, which
            // skips all remaining lines, so no label or text on the screen is set.
            schoolClassesBusinessInfo = new JSONObject(getIntent().getStringExtra("infoobj"));
            Log.d(TAG, "GetInfoJsonObject" + schoolClassesBusinessInfo.toString());
            seID = schoolClassesBusinessInfo.getString("m_id");
            seName = schoolClassesBusinessInfo.getString("name");
            schoolId = schoolClassesBusinessInfo.getString("school_id");
            schoolName = schoolClassesBusinessInfo.getString("school_name");
            formId = schoolClassesBusinessInfo.getString("form_id");
            contactPersonName = schoolClassesBusinessInfo.getString("contact person");
            contactNumber = schoolClassesBusinessInfo.getString("contact number");
            pdf = schoolClassesBusinessInfo.getString("pdf path");
            Log.d(TAG, "GetInfoJsonObject" + pdf + "notificationDate" + notificationDate);

            address = schoolClassesBusinessInfo.getString("address");


            if (getIntent().hasExtra("fromnoti")) {
                // Replaces the notidate extra with the JSON "timestamp". It is reformatted from
                // "yyyy-MM-dd HH:mm:ss" to "dd MMM,yyyy, hh:mm a" and becomes null if parsing
                // fails.
                notificationDate = schoolClassesBusinessInfo.getString("timestamp");
                notificationDate = parsedate(notificationDate);
            }
            Log.d(TAG, "notificationType" + notificationType);

            // notificationType must be non-null. Values other than these two leave both labels as
            // the layout defines them.
            if (notificationType.equals("School Report")) {
                txtViewSchoolOrClassesNameLabel.setText("School");
                txtViewFormTypeLabel.setText("School Business Report");

            } else if (notificationType.equals("Classes Report")) {

                txtViewSchoolOrClassesNameLabel.setText("Classes");
                txtViewFormTypeLabel.setText("Classes Business Report");
            }

            txtViewContactPersonName.setText(contactPersonName);
            txtViewContactNo.setText(contactNumber);
            txtViewAddress.setText(address);
            txtViewDate.setText(notificationDate);
            txtViewSchoolOrClassesName.setText(schoolName);
            txtViewSeNameSchoolOrClasses.setText(seName);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both patterns use the default locale, so month names and the AM/PM marker follow the device
     * language. A parse failure is logged, and null is returned.
     */
    public String parsedate(String oldstringDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdf1 = new SimpleDateFormat("dd MMM,yyyy, hh:mm a");
        String newDate = null;
        try {
            newDate = sdf1.format(sdf.parse(oldstringDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return newDate;

    }


    /**
     * When offline, the read call is skipped silently and the notification stays as it was on the
     * server.
     */
    private void ReadStatusNotificationAPicall(String notification_id) {

        if (chkconnection.CheckInternetConnection()) {

            new ReadStatusAPICall().execute(userid, apitoken, notification_id);
            Log.d("readstatusapi", userid + apitoken);
        }


    }

    /**
     * onPreExecute shows the dialog on the UI thread, doInBackground performs the network call off
     * it, and onPostExecute closes the dialog and shows the result, again on the UI thread.
     */
    private class ReadStatusAPICall extends AsyncTask<String, String, String> {

        String result = "";
        Dialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dialog = new Dialog(ctx);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.show();

        }

        @Override
        protected String doInBackground(String... strings) {

            // Arguments arrive in the order passed to execute: user id, API token, notification
            // id.
            String userid = strings[0];
            String token = strings[1];
            String noti_id = strings[2];
            try {

                // If an IOException occurs, result stays "". The JSONObject constructor in
                // onPostExecute then throws, status stays "", and the else branch toasts an empty
                // message.
                result = parsingData.ReadStatusNotificationAPI(userid, token, noti_id);

            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.d("readnotification_info", "APICall: " + result);

            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            String status = "", message = "";

            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            try {

                JSONObject jsonObject = new JSONObject(s);

                status = jsonObject.getString("success");
                message = jsonObject.getString("message");

                // If "data" is missing, the exception comes after status and message are already
                // set, so the outcome below does not change.
                jsonObject.getString("data");


            } catch (JSONException e) {
                e.printStackTrace();
            }


            // Only a "success" of "1" takes the first branch. Both branches toast the server's
            // message, so the user sees success and failure the same way.
            if (status.equals("1")) {


                Log.d("message__00", message);
                Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();


            } else {

                Log.d("message__00", message);
                Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();


            }
        }
    }
}
