/*
 * Shows one sales executive's business report for a chosen month and year and lets the user
 * confirm it. allocateMemory reads the executive, notification, month, year and ASO confirmation
 * date from the launching intent, and the signed-in user's id and token from shared preferences.
 * onCreate needs those values, so it starts businessReportDetailsApiCall only after that, and the
 * JSON reply fills five counters. The submit button is visible only while the intent carries no
 * ASO date. It runs submitBusinessReportApiCall, which on a success flag of "1" returns to
 * BusinessReportActivity with the same month and year.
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
import android.widget.LinearLayout;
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

public class BusinessReportDetailsActivity extends AppCompatActivity {
    public static final String TAG = "BusinessReportDetailsActivity";
    private static final String PREF_NAME = "SaleSparkApp";
    TextView txtViewTotalNoOfParties, txtViewSubmittedParties, txtViewMarketCapital,
            txtViewAlankarPubCapital, txtViewNextTarget, txtViewBusinessReportDetailsName;
    ImageView backBusinessReportDetails;
    Context ctx = BusinessReportDetailsActivity.this;
    TextView txtViewDateByAso, txtViewDateBySe, txtViewConfirmedStatusBySe;
    CheckInternetConnection chkconnection;
    ParsingData parsingData;
    Button btnSubmitBusinessReport;
    /**
     * Every value here is a string, so the report figures appear exactly as the server sends them;
     * the two bracketed id lists are built in allocateMemory.
     */
    String totalNoOfParties, submittedParties, marketCapital, alankarCapital, nextTarget, userid, api_token,
            confirmedDateBySe, notificationReadStaus, asoDate, seName, seId, getMonthValue, year, listSeId, listSeNotificationId,
            seNotificationId;
    LinearLayout linHasAsoConfirmed, linHasSeConfirmed;
    boolean isSehasConfirmed = false;
    SharedPreferences preferences;
    UserDetailsModel obj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_report_details);
        allocateMemory();
        setEvents();
        // Must come after allocateMemory, because the five arguments (user id, token, executive
        // id, month, year) are only filled there; an extra missing from the intent reaches the API
        // as null.
        BusinessReportDetailsActivity.businessReportDetailsApiCall businessReportDetailsApiCall = new BusinessReportDetailsActivity.businessReportDetailsApiCall();
        businessReportDetailsApiCall.execute(userid, api_token, seId, getMonthValue, year);
        Log.d(TAG, "BusinessReportDetailsActivity");
    }

    private void allocateMemory() {
        backBusinessReportDetails = findViewById(R.id.back_business_report_details);
        txtViewTotalNoOfParties = findViewById(R.id.txt_view_total_parties);
        txtViewSubmittedParties = findViewById(R.id.txt_view_submitted_parties);
        txtViewMarketCapital = findViewById(R.id.txt_view_market_capital);
        txtViewAlankarPubCapital = findViewById(R.id.txt_view_alankar_pub_capital);
        txtViewNextTarget = findViewById(R.id.txt_view_next_target);
        linHasAsoConfirmed = findViewById(R.id.lin_has_aso_confirmed);
        txtViewDateByAso = findViewById(R.id.txt_view_confirmed_by_aso);
        txtViewBusinessReportDetailsName = findViewById(R.id.txt_view_business_report_details_name);
        btnSubmitBusinessReport = findViewById(R.id.btn_submit_business_report);
        chkconnection = new CheckInternetConnection(ctx);
        parsingData = new ParsingData();
        Log.d(TAG, "seId " + seId);

        if (getIntent().getExtras() != null) {
            Log.d(TAG, "INfoObj" + getIntent().getStringExtra("infoobj"));
            seId = getIntent().getStringExtra("se_id");
            // Wraps the single id in brackets, e.g. seId "42" becomes "[42]", the list form the
            // submit call sends; listSeNotificationId below is built the same way.
            listSeId = "[" + seId + "]";
            seName = getIntent().getStringExtra("se_name");
            txtViewBusinessReportDetailsName.setText(seName);
            asoDate = getIntent().getStringExtra("aso_confirmed_date_time");
            seNotificationId = getIntent().getStringExtra("se_notification_id");
            listSeNotificationId = "[" + seNotificationId + "]";
            getMonthValue = getIntent().getStringExtra("get_month_value");
            year = getIntent().getStringExtra("year");
            Log.d(TAG, "asoDate" + asoDate + "listSeNotificationId" + listSeNotificationId +
                    "getMonthValue" + getMonthValue + "year" + year);

            // A report already confirmed by the ASO shows its date instead of the submit button
            if (asoDate != null) {
                // For "2024-12-22 14:05:00" this yields "22 Dec,2024, 02:05 PM" in an English
                // locale; a value in any other pattern becomes null and the date view shows empty
                // text.
                asoDate = parseDate(asoDate);
                Log.d(TAG, "seDAte1" + asoDate);
                linHasAsoConfirmed.setVisibility(View.VISIBLE);
                txtViewDateByAso.setText(asoDate);
                // INVISIBLE keeps the button's space in the layout, unlike GONE used for the
                // confirmed row in the other branch.
                btnSubmitBusinessReport.setVisibility(View.INVISIBLE);
            } else {
                btnSubmitBusinessReport.setVisibility(View.VISIBLE);
                linHasAsoConfirmed.setVisibility(View.GONE);
            }
        }
        preferences = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        Gson gson = new Gson();
        // The user record is a JSON UserDetailsModel stored under "MyObject"; obj is used right
        // away, so this screen expects a signed-in user to have been saved there.
        String json = preferences.getString("MyObject", "");
        obj = gson.fromJson(json, UserDetailsModel.class);
        userid = String.valueOf(obj.getUserid());
        api_token = obj.getApitoken();

        Log.d("userprofiledata", userid);
    }

    private void setEvents() {
        backBusinessReportDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        btnSubmitBusinessReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BusinessReportDetailsActivity.submitBusinessReportApiCall businessReportApiCall =
                        new BusinessReportDetailsActivity.submitBusinessReportApiCall();
                // Sends the bracketed id lists rather than the bare ids, together with the user's
                // id and token.
                businessReportApiCall.execute(userid, api_token, listSeId, listSeNotificationId);

            }
        });
    }

    private class businessReportDetailsApiCall extends AsyncTask<String, String, String> {
        String result = "";
        Dialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so it stays up until onPostExecute dismisses it.
            dialog = new Dialog(ctx);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                    Color.TRANSPARENT));
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                Log.d("businessReportDetails:-", params[0] + " " + params[2] + " " + params[3] + " " + params[4]);


                // If an IOException occurs, result stays "", which onPostExecute cannot parse, so
                // the counters keep their layout defaults.
                result = parsingData.SEBusinessReportDetailsApi(params[0], params[1], params[2], params[3], params[4]);


            } catch (IOException e) {
                e.printStackTrace();
                Log.d("senoti_info", e + "");
            }
            Log.d("businessReportDetails:-", "APICall: " + result + "123");
            return result;
        }


        @Override
        protected void onPostExecute(String AttendanceResult) {
            super.onPostExecute(AttendanceResult);
            // Dismissed before any parsing so that a JSON error still removes the blocking dialog.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            String attendanceResult = "";
            String data = "";
            try {
                // An empty or non-JSON reply throws here; attendanceResult then stays "" and no
                // counter is touched.
                JSONObject jobj = new JSONObject(AttendanceResult);

                attendanceResult = jobj.getString("success");
                // The message value is not used, but the key must exist: if it is missing, the
                // exception skips reading data, and the second parse of "" below fails.
                jobj.getString("message");
                // getString on a nested object returns its JSON text, which is parsed again below.
                data = jobj.getString("data");


            } catch (JSONException e) {
                Log.d(TAG, "error::::-" + e.toString());
                e.printStackTrace();
            }

            if (attendanceResult.equals("1")) {
                try {
                    JSONObject jobj = new JSONObject(data);
                    Log.d("data", jobj + "");
                    totalNoOfParties = jobj.getString("total_parties");
                    submittedParties = jobj.getString("total_submit_parties");
                    // These keys, some with spaces and capitals, must match the server's field
                    // names exactly; any missing key throws before the first setText, so no
                    // counter is filled.
                    marketCapital = jobj.getString("Market Capital");
                    alankarCapital = jobj.getString("Alankar Capital");
                    nextTarget = jobj.getString("Total Target");

                    txtViewTotalNoOfParties.setText(totalNoOfParties);
                    txtViewSubmittedParties.setText(submittedParties);
                    txtViewMarketCapital.setText(marketCapital);
                    txtViewAlankarPubCapital.setText(alankarCapital);
                    txtViewNextTarget.setText(nextTarget);


                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d("jsonexception", e + "");
                }
            }
        }
    }

    private class submitBusinessReportApiCall extends AsyncTask<String, String, String> {
        String result = "";
        Dialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new Dialog(ctx);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                    Color.TRANSPARENT));
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                Log.d(TAG, params[0]);
                // Parameter order is user id, token, bracketed executive id list, bracketed
                // notification id list.
                result = parsingData.SESubmitBusinessReportApi(params[0], params[1], params[2], params[3]);

            } catch (IOException e) {
                e.printStackTrace();
                Log.d(TAG, e + "");
            }
            Log.d(TAG, "APICall: " + result + "123");
            return result;
        }


        @Override
        protected void onPostExecute(String submitResult) {
            super.onPostExecute(submitResult);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            try {
                // An IOException in doInBackground leaves "" here, which throws and leads to the
                // fallback toast below.
                JSONObject jobj = new JSONObject(submitResult);

                // The message is always shown. Navigation follows only when "success" is "1".
                String success = jobj.getString("success");
                String successMgs = jobj.getString("message");
                Toast.makeText(ctx, successMgs, Toast.LENGTH_SHORT).show();
                if (!success.equals("1")) {
                    return;
                }
                Intent intent = new Intent(ctx, BusinessReportActivity.class);
                // CLEAR_TOP closes any activities above an existing BusinessReportActivity,
                // including this one, instead of stacking another copy; month and year carry the
                // viewed period back.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("from_screen", "business_report_details_activity");
                intent.putExtra("get_month_value", getMonthValue);
                intent.putExtra("year", year);
                startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(ctx, "Report could not be submitted", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Converts a "yyyy-MM-dd HH:mm:ss" timestamp to a 12-hour display form. Both formatters use
     * the default locale and time zone, so the clock time is not shifted. Returns null when the
     * input does not match the pattern.
     */
    public String parseDate(String time) {
        String inputPattern = "yyyy-MM-dd HH:mm:ss";
        String outputPattern = "dd MMM,yyyy, hh:mm a";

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
