/*
 * Shows one month's business reports as a checkable list and passes the checked ones to a
 * confirmation bottom sheet. onCreate calls allocateMemory first, which binds the views, loads the
 * saved user id and token, and reads the launching Intent. Only then do setEvents and the list
 * request run, and the request uses the month and year fields that this earlier step filled in.
 * When the screen is opened from a notification, the month comes from its created_at timestamp,
 * and the notification may first be marked read on the server. Two AsyncTask subclasses do the
 * network work: each shows a blocking progress dialog and parses a JSON reply with success,
 * message and data keys. Checking or unchecking a row updates two parallel id lists, which the
 * submit button hands on.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.torlalin.salesparkaso.Adapter.BusnessReportAdapter;
import com.torlalin.salesparkaso.Fragment.BottomSheetForConfirmBusinessReports;
import com.torlalin.salesparkaso.Model.BusinessReportModel;
import com.torlalin.salesparkaso.Model.UserDetailsModel;
import com.torlalin.salesparkaso.R;
import com.torlalin.salesparkaso.util.CheckInternetConnection;
import com.torlalin.salesparkaso.util.DatabaseHandler;
import com.torlalin.salesparkaso.util.ParsingData;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusinessReportActivity extends AppCompatActivity {

    public static final String TAG = "BusinessReportActivity";
    ImageView backBusinessReport;
    RelativeLayout relBusinessReport;
    CircleImageView imgBusinessReportProfile;
    TextView txtViewMonthlyBusinessReport;
    Button btnSubmitBusinessReport;
    BusinessReportModel businessReportModel;
    private ArrayList<BusinessReportModel> businessReportModelList;
    private RecyclerView recBusinessReportList;
    private BusnessReportAdapter busnessReportAdapter;
    CheckInternetConnection checkInternetConnection;
    DatabaseHandler handler;
    /**
     * The activity itself serves as the Context for dialogs, toasts, the adapter and Intents.
     */
    Context ctx = BusinessReportActivity.this;
    String text = "businessreport";
    ParsingData parsingData;
    String userid, apitoken;
    /**
     * Preference file that holds the logged-in user as a Gson JSON string under the key MyObject.
     */
    private static final String PREF_NAME = "SaleSparkApp";
    /**
     * Se ids of the rows currently checked, in the order they were checked. Each add or remove
     * changes the notification id list below in the same step.
     */
    final List<String> submitBusinessReportIdList = new ArrayList<>();
    final List<String> submitBusinessReportNotificationIdList = new ArrayList<>();
    /**
     * createdAtDate starts as the raw Intent timestamp and is then replaced by its full month
     * name. getMonthValue is the month number sent to the list API, and year is its year. Both are
     * also passed on to the details screen.
     */
    private String noti_readstatus, notification_id;
    private String createdAtDate, createdAt;
    private String getMonthValue, year;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_report);
        // Must run first: it binds the views and sets userid, apitoken, createdAtDate and year,
        // which setEvents and the list request both read.
        allocateMemory();
        setEvents();
        // Starts the list fetch only after the Intent has been read, because without from_screen
        // the month is derived from createdAtDate.
        SeBusinessReportListApicall();
    }

    /**
     * Reads notification data only when the Intent has no from_screen extra. With from_screen,
     * SeBusinessReportListApicall takes month and year directly from the extras instead.
     */
    private void GetDataFromAnotherActivity() {
        if (getIntent().getExtras() != null) {

            if (!getIntent().hasExtra("from_screen")) {
                Log.d(TAG, "INfoObj" + getIntent().getStringExtra("created_at") + "::" + getIntent().getStringExtra("created_at"));
                // With a fromnoti extra, the read status is sent without checking read_status.
                // Otherwise the call is made only when read_status is the string 0.
                if (getIntent().hasExtra("fromnoti")) {
                    notification_id = getIntent().getStringExtra("noti_id");
                    createdAtDate = getIntent().getStringExtra("created_at");
                    Log.d("notification_data11", notification_id);
                    ReadStatusNotificationAPicall(notification_id);
                } else {
                    notification_id = getIntent().getStringExtra("noti_id");
                    createdAtDate = getIntent().getStringExtra("created_at");
                    noti_readstatus = getIntent().getStringExtra("read_status");

                    Log.d("notification_data11", noti_readstatus + " " + notification_id);
                    if (noti_readstatus.equals("0")) {
                        ReadStatusNotificationAPicall(notification_id);
                    }
                }

                // month name and year both come from the raw timestamp
                String rawCreatedAtDate = createdAtDate;
                // parseDate2 expects yyyy-MM-dd HH:mm:ss, so 2024-03-15 10:30:00 becomes March in
                // the default locale. A string without the time part does not parse and gives
                // null.
                createdAtDate = parseDate2(rawCreatedAtDate);
                // parseDate4 reads only the date prefix, and the yy pattern takes a four-digit
                // year literally, so 2024-03-15 10:30:00 yields 2024.
                year = parseDate4(rawCreatedAtDate);
                Log.d(TAG, "parseCreatedAt" + createdAtDate);
                // Provisional header. Each row of a successful list reply later overwrites it with
                // the month of the reply's created_at.
                txtViewMonthlyBusinessReport.setText(createdAtDate);

            }
        }
    }

    /**
     * execute runs AsyncTasks one at a time, so this call finishes before the list request that
     * onCreate starts afterwards. Nothing is sent when offline.
     */
    private void ReadStatusNotificationAPicall(String notification_id) {
        if (checkInternetConnection.CheckInternetConnection()) {
            //  api call
            new ReadStatusAPICall().execute(
                    userid, apitoken, notification_id);
            Log.d("readstatusapi", userid + notification_id);
        }
    }

    /**
     * Decides where month and year come from and starts the list request. When offline, nothing is
     * fetched and the list stays empty.
     */
    private void SeBusinessReportListApicall() {

        if (checkInternetConnection.CheckInternetConnection()) {

            if (getIntent().getExtras() != null && getIntent().hasExtra("from_screen")) {

                // Month and year are taken from the extras as given, with no conversion.
                getMonthValue = getIntent().getStringExtra("get_month_value");
                year = getIntent().getStringExtra("year");
                Log.d("SeBusinessReportListA::", getMonthValue + "::" + year);

                new APICall().execute(userid, apitoken, getMonthValue, year);
                Log.d("SeBusinessReportListAp:", userid + " monthValue " + getMonthValue + " year " + year);

            } else {

                // Turns the month name back into a number: March parses as month 3 and the M
                // pattern prints 3, without padding. When no timestamp was read, month and year
                // are both sent as null.
                getMonthValue = createdAtDate == null ? null : parseDate5(createdAtDate);
                new APICall().execute(userid, apitoken, getMonthValue, year);
                Log.d("SeBusinessReportListApi", userid);
            }
        }
    }

    /**
     * Formats a row date: 2024-03-05 becomes 05 Mar ,2024. Text after the date, such as a time, is
     * ignored because parse stops where the pattern ends. Returns null when the input does not
     * parse.
     */
    public String parseDate(String inputDate) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM ,yyyy");

        String parsedDate = null;
        try {
            Date date = inputFormat.parse(inputDate);
            parsedDate = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return parsedDate;
    }

    public String parseDate2(String inputDate) {
        Log.d(TAG, "Date:::-" + inputDate);
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat outputFormat = new SimpleDateFormat("MMMM");

        String parsedDate = null;
        try {
            Date date = inputFormat.parse(inputDate);
            parsedDate = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return parsedDate;
    }

    /**
     * Same month-name output as parseDate2, but from a date-only string. A created_at of
     * 2024-03-15 gives March, and any trailing time is ignored.
     */
    public String parseDate3(String inputDate) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("yy-MM-dd");
        SimpleDateFormat outputFormat = new SimpleDateFormat("MMMM");

        String parsedDate = null;
        try {
            Date date = inputFormat.parse(inputDate);
            parsedDate = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return parsedDate;
    }

    /**
     * A two-digit year such as 24-03-15 is placed by SimpleDateFormat within the century around
     * the current date, then printed with four digits. Returns null when the text does not parse.
     */
    public String parseDate4(String inputDate) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("yy-MM-dd");
        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy");

        String parsedDate = null;
        try {
            Date date = inputFormat.parse(inputDate);
            parsedDate = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return parsedDate;
    }

    /**
     * Parses only a month name, so day and year take default values and only the month number is
     * printed. The name must be in the same default locale that parseDate2 and parseDate3
     * produced.
     */
    public String parseDate5(String inputDate) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("MMMM");
        SimpleDateFormat outputFormat = new SimpleDateFormat("M");

        String parsedDate = null;
        try {
            Date date = inputFormat.parse(inputDate);
            parsedDate = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return parsedDate;
    }

    /**
     * Marks one notification as read. Parameters are user id, API token and notification id, in
     * that order. The reply is only shown as a toast.
     */
    private class ReadStatusAPICall extends AsyncTask<String, String, String> {
        Dialog dialog;
        String result = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            //            Show Progress
            dialog = new android.app.Dialog(ctx);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Not cancelable, so the back key cannot close the spinner while the request runs.
            // Only onPostExecute dismisses it.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog);
            dialog.getWindow().setBackgroundDrawable( new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // On IOException, result stays empty and onPostExecute then fails to parse it as
                // JSON.
                result = parsingData.ReadStatusNotificationAPI(strings[0], strings[1], strings[2]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.d("readnotification_info", "APICall: " + result);
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            //          Dismiss dialog
            if (dialog != null && dialog.isShowing()) {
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
            // Both branches toast the server message. If the reply was not JSON, message is still
            // empty and the toast shows no text.
            if (success.equals("1")) {
                Log.d("message__00", message);
                Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
            } else {
                Log.d("message__00", message);
                Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
            }

        }
    }


    /**
     * Fetches the report rows for one month. Parameters are user id, token, month number and year.
     * A success reply fills the list and attaches the adapter.
     */
    private class APICall extends AsyncTask<String, String, String> {
        Dialog dialog;
        String result = "";


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            //            Show Progress
            dialog = new android.app.Dialog(ctx);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog);
            dialog.getWindow().setBackgroundDrawable( new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        }


        @Override
        protected String doInBackground(String... strings) {
            try {
                Log.d(TAG, strings[0]);
                // An IOException leaves result as the empty string, which then fails JSON parsing.
                result = parsingData.SEBusinessReportListApi(strings[0], strings[1], strings[2], strings[3]);

            } catch (IOException e) {
                e.printStackTrace();
                Log.d(TAG, "" + e);
            }
            Log.d(TAG, "APICall: " + result + "123");
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            //          Dismiss dialog
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            JSONObject jsonObject = null;

            String success = "";
            String message = "";
            try {
                jsonObject = new JSONObject(s);
                success = jsonObject.getString("success");
                message = jsonObject.getString("message");
                String data = jsonObject.getString("data");

                Log.d(TAG, "APICall::-" + success + " " + message + data);


            } catch (JSONException e) {
                e.printStackTrace();
            }
            // success stays empty when the reply is not JSON or has no success key. The branch is
            // then skipped, so a null jsonObject is never used.
            if (success.equals("1")) {
                try {

                    // An empty array adds no rows, but the adapter is still attached and the
                    // header keeps the month set from the Intent.
                    JSONArray dataJsonArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < dataJsonArray.length(); i++) {
                        JSONObject seObject = dataJsonArray.getJSONObject(i);
                        String id = seObject.getString("se_id");
                        String name = seObject.getString("name");
                        String confirmDate = null;
                        // isNull is checked first because getString on a JSON null returns the
                        // text null, not Java null. A null date marks the row as unconfirmed.
                        if (!seObject.isNull("aso_confirm_date")) {
                            confirmDate = seObject.getString("aso_confirm_date");
                        }
                        String notificationId = seObject.getString("notification_id");
                        String formattedConfirmDate = null;
                        if (confirmDate != null) {
                            formattedConfirmDate = parseDate(confirmDate);
                        }

                        //    convert date format
                        createdAt = jsonObject.getString("created_at");
                        Log.d(TAG, "createdAt " + createdAt);
                        // created_at is read from the top-level reply, not the row, so every pass
                        // sets the same month name, for example March for 2024-03-15.
                        createdAt = parseDate3(createdAt);
                        Log.d(TAG, "createdAt:- " + createdAt);
                        txtViewMonthlyBusinessReport.setText(createdAt);

                        Log.d(TAG, "ID: " + id + ", Name: " + name + ", Confirm Date: " + confirmDate + "notificationId " + notificationId);
                        // The confirmed flag is true only when aso_confirm_date was present. The
                        // model stores the raw date alongside the formatted one.
                        businessReportModel = new BusinessReportModel(id, name, formattedConfirmDate, confirmDate != null, confirmDate, notificationId);
                        // The list is created once in allocateMemory, and each successful reply
                        // appends to it.
                        businessReportModelList.add(businessReportModel);
                    }

                    //    recycler view Adapter
                    busnessReportAdapter = new BusnessReportAdapter(ctx, businessReportModelList, new BusnessReportAdapter.OnItemClicked2() {


                        @Override
                        public void OnItemClick(String seId, String seName, String confirmDate, String notificationId) {
                            Log.d(TAG, "OnItemClick1234" + getMonthValue + year);
                            Intent intent = new Intent(ctx, BusinessReportDetailsActivity.class);
                            intent.putExtra("se_id", seId);
                            intent.putExtra("se_name", seName);
                            intent.putExtra("aso_confirmed_date_time", confirmDate);
                            intent.putExtra("se_notification_id", notificationId);
                            intent.putExtra("get_month_value", getMonthValue);
                            intent.putExtra("year", year);

                            startActivity(intent);
                        }

                        @Override
                        public void OnItemClickForSubmit(BusinessReportModel businessReportModel, Boolean anychecked, Boolean add) {

                            // When add is true, the row's two ids are appended. Otherwise one
                            // matching occurrence of each is removed.
                            if (add) {
                                String seid = businessReportModel.getSeid();
                                String notificationID = businessReportModel.getNotificationID();
                                submitBusinessReportIdList.add(seid);
                                submitBusinessReportNotificationIdList.add(notificationID);
                            } else {
                                String seid = businessReportModel.getSeid();
                                String notificationID = businessReportModel.getNotificationID();
                                // List.remove with a String removes only the first equal element,
                                // so a duplicate id leaves one copy behind.
                                submitBusinessReportIdList.remove(seid);
                                submitBusinessReportNotificationIdList.remove(notificationID);
                            }
                            if (anychecked) {
                                btnSubmitBusinessReport.setVisibility(View.VISIBLE);
                            } else if (!anychecked) {
                                btnSubmitBusinessReport.setVisibility(View.INVISIBLE);
                                submitBusinessReportIdList.clear();
                                submitBusinessReportNotificationIdList.clear();
                            }
                        }
                    });

                    // A span count of 1 lays the grid out as a single column.
                    GridLayoutManager mLayoutManager = new GridLayoutManager(ctx, 1);
                    recBusinessReportList.setLayoutManager(mLayoutManager);
                    recBusinessReportList.setAdapter(busnessReportAdapter);

                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d("jsonexception", "" + e);
                }
            }

        }
    }

    /**
     * Binds views and helpers, loads the stored user, then reads the Intent.
     * GetDataFromAnotherActivity must stay last: it writes to the header view, and its read-status
     * call sends userid and apitoken.
     */
    private void allocateMemory() {

        backBusinessReport = findViewById(R.id.back_business_report);
        txtViewMonthlyBusinessReport = findViewById(R.id.txt_view_monthly_business_report);

        btnSubmitBusinessReport = findViewById(R.id.btn_submit_business_report);
        businessReportModelList = new ArrayList<>();
        recBusinessReportList = findViewById(R.id.rec_business_report);
        checkInternetConnection = new CheckInternetConnection(ctx);
        handler = new DatabaseHandler(ctx);

        parsingData = new ParsingData();

        //              get user id
        SharedPreferences sh = getSharedPreferences(PREF_NAME, 0);
        Gson gson = new Gson();
        String json = sh.getString("MyObject", "");

        UserDetailsModel userDetailsModel = gson.fromJson(json, UserDetailsModel.class);
        // String.valueOf turns the id into the string form the API parameters use.
        userid = String.valueOf(userDetailsModel.getUserid());
        apitoken = userDetailsModel.getApitoken();
        GetDataFromAnotherActivity();
    }

    private void setEvents() {

        backBusinessReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });

        // opens the confirmation sheet with the selected reports
        btnSubmitBusinessReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Taps while offline do nothing, and the current selection is kept.
                if (checkInternetConnection.CheckInternetConnection()) {

                    BottomSheetForConfirmBusinessReports bottomSheetForConfirmBusinessReports = new BottomSheetForConfirmBusinessReports(ctx);

                    Bundle bundle = new Bundle();
                    // The lists are sent as their toString text: ids 12 and 15 become [12, 15], so
                    // the sheet receives strings, not lists.
                    bundle.putString("business_report_id_list", submitBusinessReportIdList.toString());
                    bundle.putString("business_report_notification_id_list", submitBusinessReportNotificationIdList.toString());
                    bottomSheetForConfirmBusinessReports.setArguments(bundle);

                    bottomSheetForConfirmBusinessReports.show(getSupportFragmentManager(), "BottomSheet For Confirm Business Reports");

                }

            }
        });
    }
}
