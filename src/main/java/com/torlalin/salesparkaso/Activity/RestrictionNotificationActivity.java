/*
 * Shows one restriction notification for an SE, with the name and time taken from the launching
 * Intent, and lets the signed-in user approve it. onCreate must call allocateMemory before
 * setEvents, because setEvents fills the views and uses the credentials that allocateMemory loads.
 * Approving runs APICall off the main thread, which passes the user id, token and notification id
 * to ParsingData.ApproveSeDelay and parses the JSON reply. On success the user is sent to
 * SENotificationList and this screen closes.
 */
package com.torlalin.salesparkaso.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.torlalin.salesparkaso.Model.UserDetailsModel;
import com.torlalin.salesparkaso.R;
import com.torlalin.salesparkaso.util.ParsingData;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class RestrictionNotificationActivity extends AppCompatActivity {
    /**
     * This name and the "MyObject" key must match where the user JSON was saved; a stored entry is
     * a precondition, since the empty default yields no object to read the id and token from.
     */
    private static final String PREF_NAME = "SaleSparkApp";

    UserDetailsModel userdetails;
    String userid, apitoken;
    ParsingData parsingData;
    TextView seName,time;
    Button btn_approve;
    ImageView backBtn;
    String notificationId,se_name,restriction_time;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restriction_notification);
        getSupportActionBar().hide();
        allocateMemory();
        setEvents();
    }

    void allocateMemory(){
        seName = findViewById(R.id.txt_restriction_se_name);
        time = findViewById(R.id.txt_restriction_time);
        btn_approve = findViewById(R.id.btnApproveRestriction);
        backBtn = findViewById(R.id.backRestrictionActivity);
        parsingData = new ParsingData();

        userdetails = new UserDetailsModel();
        SharedPreferences prefs = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        Gson gson = new Gson();
        String json = prefs.getString("MyObject", "");
        userdetails = gson.fromJson(json, UserDetailsModel.class);

        // Converted to String because APICall takes String varargs.
        userid = String.valueOf(userdetails.getUserid());
        apitoken = userdetails.getApitoken();
        se_name = getIntent().getStringExtra("se_name");
        restriction_time = getIntent().getStringExtra("created_at");
        notificationId = getIntent().getStringExtra("noti_id");

        Log.d(Dashboard.TAG, "created_at: "+restriction_time);
    }

    void setEvents(){
        seName.setText(se_name);
        time.setText(restriction_time);

        backBtn.setOnClickListener(view -> {
            onBackPressed();
        });

        // Each tap starts a new APICall, with arguments in the order ApproveSeDelay reads them:
        // user id, token, notification id.
        btn_approve.setOnClickListener(view -> {
            new APICall().execute(userid, apitoken,notificationId);
        });
    }


    private class APICall extends AsyncTask<String, String, String> {
        Dialog dialog;
        String result = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new Dialog(RestrictionNotificationActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A non-cancelable dialog keeps the user on this screen while the request runs; only
            // onPostExecute dismisses it.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {

            try {
                // If an IOException is thrown, result stays "", and onPostExecute then treats the
                // reply as a failure.
                result = parsingData.ApproveSeDelay(strings[0], strings[1],strings[2]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.d("CloseDayWorkDetails", "APICall: " + result + " 123");
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            JSONObject jsonObject = null;
            String success = "", message = "", data = "";
            try {
                // An empty or non-JSON reply throws here, so success stays "" and the else branch
                // shows an empty toast. A missing key also throws, leaving any later fields at "".
                jsonObject = new JSONObject(s);
                success = jsonObject.getString("success");
                message = jsonObject.getString("message");
                data = jsonObject.getString("data");


            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Only the exact string "1" counts as success: for example,
            // {"success":"1","message":"Approved","data":""} opens the list and shows "Approved".
            if (success.equals("1")) {
                Intent intent = new Intent(RestrictionNotificationActivity.this,SENotificationList.class);
                // CLEAR_TOP reuses an existing SENotificationList and removes the activities above
                // it in the stack, rather than adding another copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                // The toast still appears after finish(), because finish only schedules the
                // activity's destruction.
                Toast.makeText(RestrictionNotificationActivity.this, message, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(RestrictionNotificationActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
