/*
 * Shows one school's business report entry, passed in as a JSON string extra, and marks the
 * related notification as read on the server. onCreate finds the views and reads the saved login's
 * user id and token. It then hands the intent to GetDataFromAnotherActivity, which may start the
 * ReadStatusAPICall task before GetInfoJsonObject fills the text views. The pdf path read from the
 * JSON is kept in a field and passed to PdfViewer when the form-details button is tapped. The
 * read-status task runs its request off the main thread behind a non-cancelable dialog and reports
 * the server's message in a toast.
 */
package com.torlalin.salesparkaso.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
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
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Seller single business report details activity
 */
public class SingleSellerBusinessReportDetailsActivity extends AppCompatActivity {
    public static final String TAG = SingleSellerBusinessReportDetailsActivity.class.getSimpleName();
    private static final String PREF_NAME = "SaleSparkApp";
    ImageView backSellerImageView;
    TextView txtViewSellerName;
    TextView txtViewSellerAddress;
    TextView txtViewSellerContactNo;
    TextView txtViewSellerContactPersonName;
    TextView txtViewSeNameSeller;
    TextView txt_view_date;
    Button btnViewFormDetails;
    String userid, apitoken;
    ParsingData parsingData;
    CheckInternetConnection chkconnection;
    private JSONObject schoolClassesBusinessInfo;
    ProgressBar loadingPB;
    /**
     * In the list path noti_readstatus and notificationDate come from intent extras. In the
     * notification path the date is built from the JSON timestamp instead.
     */
    private String noti_readstatus, notificationDate, notification_id, seID, seName,address;
    private String schoolId;
    private String schoolName;
    private String formId;
    private String contactPersonName;
    private String contactNumber;

    private String pdf;
    private Context ctx=this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_seller_business_report_details);
        // allocateMemory must run first because it finds the views that setEvents attaches
        // listeners to, and it also fills them from the intent.
        allocateMemory();
        setEvents();
    }

    /**
     * Set events of several views
     */
    private void setEvents() {
        backSellerImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              onBackPressed();
            }
        });
        btnViewFormDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The url extra carries the pdf path read from the report JSON. If parsing stopped
                // before that key, pdf is still null here.
                Intent intent = new Intent(ctx, PdfViewer.class);
                intent.putExtra("url", pdf);
                startActivity(intent);
            }
        });
    }

    /**
     * Allocate memory to the view object,pref object and create object of class
     */
    private void allocateMemory() {
        backSellerImageView = findViewById(R.id.back_single_seller_business_report_details);
        txtViewSellerContactPersonName = findViewById(R.id.txt_view_seller_contact_person_name);
        txtViewSellerContactNo = findViewById(R.id.txt_view_seller_contact_no);
        txtViewSellerAddress = findViewById(R.id.txt_view_seller_address);
        txt_view_date = findViewById(R.id.txt_view_date);
        txtViewSellerName = findViewById(R.id.txt_view_seller_name);
        txtViewSeNameSeller = findViewById(R.id.txt_view_se_name_seller);
        btnViewFormDetails = findViewById(R.id.btn_view_form_details);
        chkconnection=new CheckInternetConnection(ctx);
        parsingData=new ParsingData();
        SharedPreferences spref=getSharedPreferences(PREF_NAME,MODE_PRIVATE);
        Gson gson = new Gson();
        // Expects a login object saved as JSON under MyObject. The user id and token from it are
        // sent with the read-status request.
        UserDetailsModel mlogindetailobj = gson.fromJson(spref.getString("MyObject", ""), UserDetailsModel.class);
        userid=String.valueOf(mlogindetailobj.getUserid());
        apitoken=mlogindetailobj.getApitoken();
        GetDataFromAnotherActivity();
    }

    /**
     * Decides how the notification is marked read. With a fromnoti extra the request is started
     * whenever the device is online. Otherwise it starts only when read_status is "0", so an entry
     * that is already read sends nothing. Both paths then fill the screen from the infoobj extra.
     */
    private void GetDataFromAnotherActivity(){
        if (getIntent().getExtras() != null) {
            Log.d(TAG,"INfoObj"+getIntent().getStringExtra("infoobj"));
            if (getIntent().hasExtra("fromnoti")) {
                notification_id = getIntent().getStringExtra("noti_id");
                Log.d("notification_data11",notification_id);
                ReadStatusNotificationAPicall(notification_id);
                GetInfoJsonObject();
            } else {
                notification_id = getIntent().getStringExtra("noti_id");
                noti_readstatus = getIntent().getStringExtra("read_status");
                notificationDate = getIntent().getStringExtra("notidate");
                Log.d("notification_data11",noti_readstatus+" "+notification_id);
                if(noti_readstatus.equals("0"))
                {
                    ReadStatusNotificationAPicall(notification_id);
                }
                GetInfoJsonObject();
            }
        }
    }
    private void GetInfoJsonObject() {
        try {
             // Each getString throws JSONException when its key is absent, including the keys
             // containing spaces, which must match exactly. That skips every later key and every
             // setText, so the views keep their layout text.
             schoolClassesBusinessInfo = new JSONObject(getIntent().getStringExtra("infoobj"));
            seID = schoolClassesBusinessInfo.getString("m_id");
            seName = schoolClassesBusinessInfo.getString("name");
            schoolId = schoolClassesBusinessInfo.getString("school_id");
            schoolName = schoolClassesBusinessInfo.getString("school_name");
            formId = schoolClassesBusinessInfo.getString("form_id");
            contactPersonName = schoolClassesBusinessInfo.getString("contact person");
            contactNumber = schoolClassesBusinessInfo.getString("contact number");
             pdf = schoolClassesBusinessInfo.getString("pdf path");
            Log.d("Sellerpdf::::-",pdf);
            address = schoolClassesBusinessInfo.getString("address");
            // Only the notification path takes its date from the JSON timestamp. The other path
            // keeps the notidate extra read earlier.
            if (getIntent().hasExtra("fromnoti")) {
                notificationDate = parsedate(schoolClassesBusinessInfo.getString("timestamp"));
            }
            txtViewSellerContactPersonName.setText(contactPersonName);
            txtViewSellerContactNo.setText(contactNumber);
            txtViewSellerAddress.setText(address);
            txt_view_date.setText(notificationDate);
            txtViewSellerName.setText(schoolName);
            txtViewSeNameSeller.setText(seName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Turns text in the "yyyy-MM-dd HH:mm:ss" pattern into day, short month name, year and 12-hour
     * time with an AM/PM marker, so an hour of 14 shows as 02 PM. Text that does not match makes
     * parse throw, and null is returned.
     */
    public String parsedate(String date) {
        String dateToStr = null;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat format = new SimpleDateFormat("dd MMM,yyyy, hh:mm a");
        try {
            Date dateFromString = formatter.parse(date);
            dateToStr = format.format(dateFromString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateToStr;
    }
    //readstatus notification API call
    private void ReadStatusNotificationAPicall(String notinumber){
        // Without a connection the request is skipped without notice, and the server keeps the
        // notification unread.
        if (chkconnection.CheckInternetConnection()) {
            new ReadStatusAPICall().execute(userid,apitoken,notinumber);
            Log.d("readstatusapi",userid);
        } }

    /**
     * Posts the read status using the user id, token and notification id given to execute,
     * received as Data[0], Data[1] and Data[2].
     */
    @SuppressLint("StaticFieldLeak")
    private class ReadStatusAPICall extends AsyncTask<String, String, String> {
        String result = "";
        Dialog dialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new Dialog(ctx);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The dialog cannot be dismissed by the user. It blocks the screen until onPostExecute
            // closes it.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        }
        @Override
        protected String doInBackground(String... Data) {
            try {
                // On IOException, result keeps its initial empty string.
                result = parsingData.ReadStatusNotificationAPI(Data[0],Data[1],Data[2]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.d("readnotification_info", "APICall: " + result);
            return result;
        }
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            String status = "", apiresponse = "";
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // An empty or non-JSON response throws here and leaves status and message empty, so
            // the else branch shows an empty toast. The data value is fetched only to require the
            // key. If that key is missing, the exception comes after status and message were set,
            // so they are kept.
            try {
                JSONObject obj = new JSONObject(s);
                status = obj.getString("success");
                apiresponse = obj.getString("message");
                obj.getString("data");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Both outcomes show the server's message text.
            if (status.equals("1")) {
                Log.d("message__00", apiresponse);
                Toast.makeText(ctx, apiresponse, Toast.LENGTH_SHORT).show();

            } else {
                Log.d("message__00", apiresponse);
                Toast.makeText(ctx, apiresponse, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
