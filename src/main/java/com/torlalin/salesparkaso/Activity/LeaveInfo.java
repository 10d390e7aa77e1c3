/*
 * Shows one leave request and lets the viewer approve or reject it. On creation it reads the
 * stored user id and API token from shared preferences. It then takes the request details either
 * from a JSON string extra (when opened with "fromnoti" or "screen") or from separate string
 * extras, and writes them into the text views. Opening the screen may also send a read-status call
 * for the linked notification. Approve and Reject send the decision through a background task; on
 * success that task restarts the leave request list in a fresh task.
 */
package com.torlalin.salesparkaso.Activity;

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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.torlalin.salesparkaso.Fragment.BotomsheetForRemainingLeaves;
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

public class LeaveInfo extends AppCompatActivity {

    ImageView imgmember_leaveinfo,backleaveinfo;

    /**
     * The activity itself, used for dialogs, toasts and the cast to FragmentActivity in the member
     * image click; the cast holds because AppCompatActivity extends FragmentActivity.
     */
    Context ctx = this;

    //String...
    String leavereqid,leavereq_spid,leavereqspname,leavereq_reason,leavereq_spcontact,leavereqdateto,leavereqdatefrom,leavereq_spworkzone,
            userid,apitoken,approve,leavereqtype,noti_readstatus,notification_id,leave_readstatus,leave_notiid;

    //Textview
    TextView txtleaveinfo_from,txtdateleaveinfo_to,txtleaveinfo_personname,txtleaveinfo_mobile,txtleaveinfo_workingzone,txtleaveinfo_type,txtleaveinfo_reason;

    //Button
    Button btnapproveleave,btnrejectleave;

    //CheckConnection
    CheckInternetConnection chkconnection;
    /**
     * Shared preferences file whose "MyObject" entry holds the logged-in user as JSON.
     */
    private static final String PREF_NAME = "SaleSparkApp";

    //ParsingData
    ParsingData parsingData;
    /**
     * Parsed form of the "infoobj" extra, filled only on the two notification paths.
     */
    JSONObject leavedata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leave_info);
        // Views and credentials must exist before SetEvents attaches listeners, and before any
        // read-status call made while reading extras, since that call sends userid and apitoken.
        allocatememory();
        SetEvents();
    }


    private void SetEvents() {
        backleaveinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        imgmember_leaveinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the remaining-leaves bottom sheet for the requesting member; leavereq_spid
                // comes from the "spid" extra or the "m_id" JSON field, depending on which path
                // filled it.
                BotomsheetForRemainingLeaves bottomleaveinfo = new BotomsheetForRemainingLeaves();
                Bundle bnd = new Bundle();
                bnd.putString("spid",leavereq_spid);
                bottomleaveinfo.setArguments(bnd);
                bottomleaveinfo.show(((FragmentActivity)ctx).getSupportFragmentManager(),"Bottomsheet for remaining leave list");

            }
        });
        //Approve the leave Request
        btnapproveleave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "1" marks approval and "2" marks rejection; the value is sent as the third
                // argument of the leave process call.
                approve="1";
                LeaveProcessApiCall();
            }
        });
        //Reject the leave Request
        btnrejectleave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                approve="2";
                LeaveProcessApiCall();
            }
        });
    }

    private void LeaveProcessApiCall() {
        // Without a connection nothing is sent and no message is shown.
        if (chkconnection.CheckInternetConnection()){
            // Argument order must match APICall.doInBackground, which passes params 0 to 3
            // straight into LeaveProcessApi.
            new APICall().execute(userid,apitoken,approve,leavereqid);
            Log.d("leaveprocessdata",approve+leavereqid);
        }
    }

    private void allocatememory() {
        txtleaveinfo_from = findViewById(R.id.txtdateleaveinfo_from);
        txtdateleaveinfo_to = findViewById(R.id.txtdateleaveinfo_to);
        txtleaveinfo_personname = findViewById(R.id.txtleaveinfo_personname);
        txtleaveinfo_mobile = findViewById(R.id.txtleaveinfo_mobile);
        txtleaveinfo_workingzone = findViewById(R.id.txtleaveinfo_workingzone);
        txtleaveinfo_type = findViewById(R.id.txtleaveinfo_type);
        imgmember_leaveinfo = findViewById(R.id.imgmember_leaveinfo);
        txtleaveinfo_reason = findViewById(R.id.txtleaveinfo_reason);
        backleaveinfo = findViewById(R.id.backleaveinfo);
        btnrejectleave = findViewById(R.id.btnrejectleave);
        btnapproveleave = findViewById(R.id.btnapproveleave);
        chkconnection = new CheckInternetConnection(ctx);
        parsingData = new ParsingData();

        //SharedPrefrence...
        SharedPreferences sharedPreferences = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        Gson gson = new Gson();
        // The user record is rebuilt from its stored JSON with Gson; its id (as a String) and
        // token go with every request this screen sends.
        UserDetailsModel userDetailsModel = gson.fromJson(sharedPreferences.getString("MyObject", ""), UserDetailsModel.class);
        userid = String.valueOf(userDetailsModel.getUserid());
        apitoken = userDetailsModel.getApitoken();

        //GetDataFromAnotherActivity...
        GetDataFromAnotherScreen();

    }

    private void GetDataFromAnotherScreen() {
        // There are three entry paths. "fromnoti" always marks the notification read. "screen"
        // marks it read only when its read_status extra is "0". Any other caller passes each field
        // as its own extra, with an optional read_status/notiid pair handled like the "screen"
        // case. Both notification paths load the fields from the "infoobj" JSON.
        if (getIntent().getExtras()!=null){
            if (getIntent().hasExtra("fromnoti")){
                notification_id = getIntent().getStringExtra("noti_id");//Notifictation ID
                Log.d("notification_data11",notification_id);
                ReadStatusNotificationAPicall(notification_id);//This is Api for readstatus
                GetInFOJSONObjectData();
            }else  if (getIntent().hasExtra("screen")){
                notification_id = getIntent().getStringExtra("noti_id");//Notifictation ID
                noti_readstatus = getIntent().getStringExtra("read_status");
                Log.d("notification_data11",noti_readstatus+" "+notification_id);
                if (noti_readstatus.equals("0")){
                    ReadStatusNotificationAPicall(notification_id);//This is Api for readstatus
                }
                GetInFOJSONObjectData();
            }else {
                // These extras are shown as given; unlike the JSON path, no type mapping or date
                // reformatting happens here.
                leavereqid = getIntent().getExtras().getString("id");
                leavereq_spid = getIntent().getExtras().getString("spid");
                leavereqspname = getIntent().getExtras().getString("spname");
                leavereq_reason = getIntent().getExtras().getString("reason");
                leavereq_spcontact = getIntent().getExtras().getString("contact");
                leavereqdateto = getIntent().getExtras().getString("todate");
                leavereqdatefrom = getIntent().getExtras().getString("fromdate");
                leavereq_spworkzone = getIntent().getExtras().getString("working_zone");
                leavereqtype = getIntent().getExtras().getString("type");
                //Here We Get ReadStatus iD of Leave Request Screen
                if (getIntent().getStringExtra("read_status") != null) {
                    leave_readstatus = getIntent().getStringExtra("read_status");
                    leave_notiid = getIntent().getStringExtra("notiid");
                    Log.d("leave _readstatus222",leave_readstatus);
                    if (leave_readstatus.equals("0")) {
                        ReadStatusNotificationAPicall(leave_notiid);//This is Api for readstatus
                    }
                }
            }
        }
        // Runs on every path, including when the intent has no extras; in that case the fields are
        // null and the views show no text.
        txtleaveinfo_from.setText(leavereqdatefrom);
        txtdateleaveinfo_to.setText(leavereqdateto);
        txtleaveinfo_mobile.setText(leavereq_spcontact);
        txtleaveinfo_personname.setText(leavereqspname);
        txtleaveinfo_reason.setText(leavereq_reason);
        txtleaveinfo_type.setText(leavereqtype);
        txtleaveinfo_workingzone.setText(leavereq_spworkzone);
    }

    private void GetInFOJSONObjectData() {
        String str = getIntent().getStringExtra("infoobj");
        try {
            // A missing or malformed "infoobj", or any missing key, throws a JSONException that is
            // only logged, so the fields read before the failure keep their new values and the
            // rest keep their old ones.
            leavedata = new JSONObject(str);
            leavereqid = leavedata.getString("id");
            leavereq_spid = leavedata.getString("m_id");
            leavereq_reason = leavedata.getString("reason");
            leavereqspname = leavedata.getString("name");
            leavereqtype = leavedata.getString("type");
            leavereqdatefrom = leavedata.getString("from_date");
            leavereqdateto = leavedata.getString("to_date");
            leavereq_spworkzone = leavedata.getString("working_zone");
            leavereq_spcontact = leavedata.getString("contact_no");
            // Any type other than "normal", including unexpected values, is shown as "Medical".
            if (leavereqtype.equals("normal")){
                leavereqtype = "Normal";
            }else {
                leavereqtype = "Medical";
            }
            // Dates arrive as yyyy-MM-dd and are rewritten for display by parsedate.
            leavereqdatefrom = parsedate(leavereqdatefrom);
            leavereqdateto = parsedate(leavereqdateto);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void ReadStatusNotificationAPicall(String notification_id) {//This Is Api Call for Read Status
        // Without a connection no read status is sent.
        if (chkconnection.CheckInternetConnection()) {
            new APICall4().execute(userid, apitoken, notification_id);
            Log.d("readstatusapi", userid);
        }
    }

    /**
     * Converts yyyy-MM-dd text to the "dd MMM,yyyy" form, so day 7 of month 3 becomes "07"
     * followed by the short month name in the default locale, a comma and the year. Text that does
     * not parse is logged and null is returned.
     */
    public String parsedate(String date){
        String strdate = date;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdf1 = new SimpleDateFormat("dd MMM,yyyy");
        String str=null;
        try {
            Date d = sdf.parse(strdate);
            str=sdf1.format(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }


    /**
     * Sends the approve/reject decision off the UI thread while a non-cancelable, untitled dialog
     * with a transparent background blocks the screen.
     */
    private class APICall extends AsyncTask<String, String, String> {
        Dialog dialog;
        /**
         * Starts empty so that an IOException in the request leaves "" as the result, which then
         * fails JSON parsing in onPostExecute.
         */
        String result="";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new Dialog(ctx);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                result = parsingData.LeaveProcessApi(params[0],params[1],params[2],params[3]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.d("Resultleaveprocessapi", "APICall: "+result);
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (dialog!=null && dialog.isShowing()){
                dialog.dismiss();
            }
            // Both values default to "" so an unreadable reply takes the failure branch. For
            // example, an empty result makes new JSONObject throw, success stays "", and the
            // default text is shown.
            String success = "";
            String message = "";
            try {
                JSONObject jsonObject = new JSONObject(s);
                success = jsonObject.getString("success");
                message = jsonObject.getString("message");
                // Reading "data" throws when the key is absent, but by then success and message
                // are already set.
                jsonObject.getString("data");

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Any reply without success "1" only shows the message, or a default text when no
            // message could be read.
            if (success.equals("1")){
                Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
                Intent i = new Intent(ctx, LeaveRequests.class);
                // NEW_TASK with CLEAR_TASK removes the current task's activities, this screen
                // included, so the list opens fresh and reloads from the server, and Back does not
                // return here.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            }else {
                Toast.makeText(ctx, message.isEmpty() ? "Leave decision could not be sent. Please try again." : message, Toast.LENGTH_SHORT).show();
            }

        }
    }

    //This is Api for read Status Of Notification...
    private class APICall4 extends AsyncTask<String, String, String> {
        Dialog dialog;
        String result="";

        /**
         * Marks a notification as read behind the same blocking dialog as APICall, so opening the
         * screen blocks input while the call runs.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new Dialog(ctx);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Params are user id, token and notification id, in the order
                // ReadStatusNotificationAPicall passes them.
                result = parsingData.ReadStatusNotificationAPI(params[0],params[1],params[2]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.d("readnotification_info", "APICall: "+result);
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (dialog!=null && dialog.isShowing()){
                dialog.dismiss();
            }
            String success = "";
            String message = "";
            try {
                JSONObject jsonObject = new JSONObject(s);
                success = jsonObject.getString("success");
                message = jsonObject.getString("message");
                jsonObject.getString("data");

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Both outcomes log and toast the server message; for an unreadable reply the message
            // is "" and the toast text is empty.
            if (success.equals("1")){
                Log.d("message__00", message);
                Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
            }else {
                Log.d("message__00", message);
                Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
            }

        }
    }

}
