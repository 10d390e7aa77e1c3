/*
 * Runs the close-day screen: it loads the user's zones, lets the user pick a locality, add expense
 * rows and enter kilometres, then submits the day's closing. onCreate calls allocatememory, which
 * binds views and reads the saved user. If the device is online it then starts APICall2, which
 * fills searchlist2 with zones for the locality popup, and finally SetEvents wires the taps. A tap
 * on Done gathers the expense rows into postData and calls CloseDayApiCall, which checks the
 * fields and starts APICall. APICall's onPostExecute either returns to a fresh Dashboard task or
 * opens a dialog chosen by the server's message text.
 */
package com.torlalin.salesparkaso.Activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.torlalin.salesparkaso.Adapter.SearchListAdapter;
import com.torlalin.salesparkaso.Model.SchoollistModel;
import com.torlalin.salesparkaso.Model.SearchListModel;
import com.torlalin.salesparkaso.Model.UserDetailsModel;
import com.torlalin.salesparkaso.R;
import com.torlalin.salesparkaso.util.CheckInternetConnection;
import com.torlalin.salesparkaso.util.ParsingData;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state is kept in fields shared by the click handlers and the two background tasks, so the
 * tasks read and write the activity's lists and fields directly.
 */
public class CloseDay extends AppCompatActivity {

    EditText edtlocality, edtcloseamount, edtdesc, edtkms;
    Button btndonecloseday;
    LinearLayout linaddexpense;
    ParsingData parsingData;
    CheckInternetConnection chkconnection;
    UserDetailsModel userdetails;
    /**
     * Filled once in allocatememory from the saved user and sent as the first two parameters of
     * both background requests.
     */
    String apitoken, userid;
    /**
     * Zone list filled by APICall2 and shown by the locality popup; it stays empty if the device
     * was offline when the screen opened.
     */
    ArrayList<SearchListModel> searchlist2;
    SearchListModel searchmodel;
    String regionid, regionname;
    SearchListAdapter adapter;
    TextView txtadd, txtcloseamount, txtadditional, txtkms, txtdesc;
    public static final String TAG = CloseDay.class.getSimpleName();
    ArrayList<SchoollistModel> model;
    JSONObject dataobject = null;
    View addmore;
    /**
     * localityclose holds the chosen zone id, kms_driven is read from the field at each tap on
     * Done, and isHalfDay comes from the intent and is sent as the last request parameter.
     */
    String localityclose, kms_driven, isHalfDay;
    Context ctx = this;
    ImageView backcloseday;
    /**
     * Parallel lists: index i of allEds is the amount and index i of allEds2 the description of
     * the same inflated row; both grow together in the add-row handler, so their sizes stay equal.
     */
    final List<EditText> allEds = new ArrayList<EditText>();
    final List<EditText> allEds2 = new ArrayList<EditText>();
    /**
     * Holds description→amount pairs for the close-day request. It is emptied on each tap on
     * Done, so a tap carries only the rows as they are at that moment.
     */
    final JSONObject postData = new JSONObject();
    int count = 0;
    /**
     * Preference file that holds the logged-in user as Gson JSON under the key "MyObject".
     */
    private static final String PREF_NAME = "SaleSparkApp";
    SharedPreferences.Editor preffordashboard;
    TextView addWjpEntriesTextViewMsg, addWjpEntriesTextViewWarning;
    Button addWjpEntriesButtonAddEntries;
    Dialog dialog;
    /**
     * Read from the intent in SetEvents and only logged.
     */
    String WJPCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.close_day);
        // Must run before SetEvents, because the listeners use the bound views and chkconnection.
        allocatememory();
        // The zone list is fetched only when a connection exists, and only once per activity
        // creation.
        if (chkconnection.CheckInternetConnection()) {
            StartDayListApiCall();
        }
        SetEvents();

    }

    private void StartDayListApiCall() {
        new APICall2().execute(userid, apitoken);
    }

    private void SetEvents() {

        // getExtras() needs the launching intent to carry extras; the four values are read as
        // strings and may be null if a key is absent.
        String workingzonename = getIntent().getExtras().getString("workingzonename");
        String workingzoneid = getIntent().getExtras().getString("workingzoneid");
        isHalfDay = getIntent().getExtras().getString("is_half_day"); // get half day data
        WJPCount = getIntent().getExtras().getString("wjp_count");
        Log.d("localityfromdashboard", workingzonename + workingzoneid);
        Log.d("WJPCount", WJPCount + WJPCount);
        Log.d(TAG, "SetEvents_intent_data :: " + WJPCount);
        Log.d(TAG, "HalfDay :: " + isHalfDay);

        // Pre-fills the locality with the dashboard's zone, so Done can succeed without opening
        // the popup.
        edtlocality.setText(workingzonename);
        localityclose = workingzoneid;
        edtlocality.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Focus is turned off so a tap does not raise the keyboard; the field then acts as
                // a dropdown.
                edtlocality.setFocusable(false);
                edtlocality.setFocusableInTouchMode(false);
                int[] location = new int[2];

                // The field's screen position anchors the popup, which has the field's width and a
                // fixed height of 600 pixels and is drawn over the field itself.
                edtlocality.getLocationOnScreen(location);
                LayoutInflater inflater = LayoutInflater.from(ctx);
                View view2 = inflater.inflate(R.layout.spinner_list2, null, false);
                PopupWindow popUp = new PopupWindow(view2, edtlocality.getWidth(), 600, false);
                popUp.setElevation(2.0f);
                popUp.setBackgroundDrawable(getResources().getDrawable(R.drawable.roundcorner_forpopup));
                popUp.setTouchable(true);
                popUp.setFocusable(false);
                popUp.setOutsideTouchable(true);
                RecyclerView recyclerView = view2.findViewById(R.id.recspinnerlist2);
                recyclerView.setLayoutManager(new LinearLayoutManager(ctx));
                txtadd = view2.findViewById(R.id.txtname);
                txtadd.setVisibility(View.GONE);
                popUp.showAtLocation(view2, Gravity.NO_GRAVITY, location[0], location[1]);
                // Picking a zone writes its name into the field and its id into localityclose,
                // which is the value sent on close.
                SearchListAdapter adapter = new SearchListAdapter(ctx, searchlist2, popUp, new SearchListAdapter.OnItemClicked() {
                    @Override
                    public void onItemClick(String name, String id) {
                        edtlocality.setText(name);
                        localityclose = id;
                        popUp.dismiss();
                    }
                });
                recyclerView.setAdapter(adapter);
            }
        });

        txtadditional.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label changes after the first tap; every tap appends one more amount and
                // description row below the earlier ones.
                txtadditional.setText("+ Add More");
                LayoutInflater inflater = LayoutInflater.from(ctx);
                addmore = inflater.inflate(R.layout.activity_add_more_for_close_day, null);
                linaddexpense.addView(addmore);
                // These fields are pointed at the newest row each time; earlier rows are reached
                // only through allEds and allEds2.
                edtcloseamount = addmore.findViewById(R.id.edtcloseamount);
                edtdesc = addmore.findViewById(R.id.edtclosedes);
                allEds.add(edtcloseamount);
                allEds2.add(edtdesc);

            }
        });


        btndonecloseday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String[] number = new String[allEds.size()];

                String[] numbersecond = new String[allEds2.size()];

                while (postData.keys().hasNext()) postData.remove(postData.keys().next());

                for (int i = 0; i < allEds.size(); i++) {
                    number[i] = allEds.get(i).getText().toString();
                    Log.d("edittextdata", "" + number[i]);
                    numbersecond[i] = allEds2.get(i).getText().toString();
                    Log.d("edittextdata", "" + numbersecond[i]);

                    try {

                        // A row is sent only when both its description and amount are filled. The
                        // description is the key, so rows ("Fuel","200") then ("Fuel","150") leave
                        // just {"Fuel":"150"}, and amounts travel as strings.
                        if (!numbersecond[i].isEmpty() && !number[i].isEmpty()) {
                            postData.put(numbersecond[i], number[i]);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                Log.d("arrayof123", "" + postData);

                kms_driven = edtkms.getText().toString();

                // When offline the tap does nothing and shows no message.
                if (chkconnection.CheckInternetConnection()) {
                    CloseDayApiCall();
                }

            }
        });

        backcloseday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }

    /**
     * Shows the remaining DJP count in a dialog that an outside touch cannot close; its button
     * closes it and opens DailyJourneyPlan. It reuses the activity's dialog field, as
     * showWorkDelayDialog does.
     */
    void showDialog(String workJourneyPlanCount) {
        dialog = new Dialog(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.add_wjp_entries_dialog, null);
        dialog.setContentView(dialogView);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(false);

        TextView tv = dialog.findViewById(R.id.tvCloseDayRemainingDJP);
        tv.setText(workJourneyPlanCount);
        View addWJPEntriesButtonAddEntries = dialog.findViewById(R.id.add_wjp_entries_dialog_button_add_entries);
        addWJPEntriesButtonAddEntries.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(CloseDay.this, DailyJourneyPlan.class);
                startActivity(intent);
            }
        });

        addWjpEntriesTextViewMsg = dialogView.findViewById(R.id.add_wjp_entries_dialog_textview_msg);
        addWjpEntriesTextViewWarning = dialogView.findViewById(R.id.add_wjp_entries_dialog_warning);
        addWjpEntriesTextViewMsg.setText(Html.fromHtml("Add DJP Entries for your Tomorrow Work."));
        addWjpEntriesTextViewWarning.setText(Html.fromHtml("If fail to Add, It Will Disable \"Start Day\" <br> for SE on Tomorrow"));

        dialog.show();
    }


    private void CloseDayApiCall() {
        // Any empty user id, token, locality or kilometre value stops the request with a toast.
        // postData is not checked, so a close with no expense rows sends "{}".
        if (userid.isEmpty() || apitoken.isEmpty() || localityclose == null || localityclose.isEmpty() || kms_driven.isEmpty()) {
            Toast.makeText(ctx, "Some Fields Are Missing", Toast.LENGTH_LONG).show();
        } else {
            Log.d(TAG, "CloseDayApiCall_Params :: " + userid + " " + localityclose + " " + kms_driven);
            // The order matters: doInBackground reads user id, token, locality id, kms, the
            // expense JSON text and the half-day flag by position 0 to 5.
            new APICall().execute(userid, apitoken, localityclose, kms_driven, String.valueOf(postData), isHalfDay);
        }
    }

    private void allocatememory() {
        edtlocality = findViewById(R.id.edtcloselocality);
        edtkms = findViewById(R.id.edtkms);
        txtadditional = findViewById(R.id.txtadditional);
        txtkms = findViewById(R.id.txtkms);
        linaddexpense = findViewById(R.id.linaddexpense);
        btndonecloseday = findViewById(R.id.btndonecloseday);
        backcloseday = findViewById(R.id.backclosedays);

        parsingData = new ParsingData();
        chkconnection = new CheckInternetConnection(ctx);

        userdetails = new UserDetailsModel();
        searchlist2 = new ArrayList<>();
        // Expects a user saved earlier under "MyObject" in this preference file.
        SharedPreferences sharedPrefs = getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = sharedPrefs.getString("MyObject", "");
        UserDetailsModel savedUser = gson.fromJson(json, UserDetailsModel.class);
        // String.valueOf turns the stored id into the string form the request calls take.
        userid = String.valueOf(savedUser.getUserid());
        apitoken = savedUser.getApitoken();
        Log.d("startdata", userid);
    }


    /**
     * Sends the close-day request off the main thread and routes on the server's reply.
     */
    private class APICall extends AsyncTask<String, String, String> {
        String result = "";
        /**
         * A progress dialog of its own, separate from the activity's dialog field.
         */
        Dialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dialog = new Dialog(ctx);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Not cancelable, so the user cannot dismiss it until onPostExecute runs.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog);
            dialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
            dialog.show();

        }

        @Override
        protected String doInBackground(String[] params) {
            try {
                // The first call sends all six parameters; the other sends the same parameters
                // except the expense JSON at position 4.
                if (postData != null) {
                    result = parsingData.CloseDayApiCall(params[0], params[1], params[2], params[3], params[4], params[5]);
                } else {
                    result = parsingData.CloseDay2ApiCall(params[0], params[1], params[2], params[3], params[5]);
                }

            } catch (IOException e) {
                e.printStackTrace();
                Log.d("closedayapi", "" + e);
            }

            Log.d("Resultclosedayapi", "APICall: " + result + " 123");
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            String success = "";
            String message = "";
            JSONObject jsonObject = null;
            try {
                // success and message are set before "data" is read, so a reply without "data"
                // still reaches the routing below.
                jsonObject = new JSONObject(s);
                success = jsonObject.getString("success");
                message = jsonObject.getString("message");
                String data = jsonObject.getString("data");

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Android's JSONObject.getString also turns a numeric 1 into "1", so either form
            // counts as success.
            if (success.equals("1")) {
                Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(ctx, Dashboard.class);
                SharedPreferences sharedPreferences = getSharedPreferences("MyPref", MODE_PRIVATE);
                preffordashboard = sharedPreferences.edit();
                // Resets this Dashboard flag to 0 so the dashboard's start-done state is cleared
                // after a successful close.
                preffordashboard.putInt("dashboard start done clicked", 0);
                preffordashboard.commit();
                preffordashboard.apply();
                // Clearing the task means Back on the Dashboard cannot return to this screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            } else {

                Log.d(TAG, "message::-"+message);

                // Routing compares the exact message text; any change in its wording sends the
                // reply to the generic toast.
                if (message.equals("Your SE have not submitted all the reports for the previous month.")) {
                    try {

                            // The key is read exactly as "pervious_month", and its value must
                            // match the pattern below or parse throws.
                            String previousMonth = jsonObject.getJSONObject("data").getString("pervious_month");
                        Log.d(TAG, "previousMonth::-"+previousMonth);
                            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date date = inputFormat.parse(previousMonth);

                            // Pattern "M" gives the month number without a leading zero, so the
                            // fifth month is passed as "5", not "05"; the year is four digits.
                            SimpleDateFormat monthFormat = new SimpleDateFormat("M");
                            SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");

                            String month = monthFormat.format(date);
                            String year = yearFormat.format(date);

                        View dialogView = LayoutInflater.from(CloseDay.this).inflate(R.layout.se_submit_report_alert, null);

                        AlertDialog.Builder builder = new AlertDialog.Builder(CloseDay.this);
                        builder.setView(dialogView);

                        Button checkReports = dialogView.findViewById(R.id.se_submit_report_dialog_check_se_reports);
                        Button btnCancel = dialogView.findViewById(R.id.se_submit_report_dialog_cancel);
                        TextView tvDesc = dialogView.findViewById(R.id.se_submit_report_dialog_desc);

                        tvDesc.setText("The SE has not submitted last month’s reports. To start the day, the SE must submit them.");

                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();

                            // Opens the business report for the parsed month and year, then closes
                            // the alert.
                            checkReports.setOnClickListener(view -> {
                                Intent intent0 = new Intent(CloseDay.this, BusinessReportActivity.class);
                                intent0.putExtra("from_screen", "business_report_details_activity");
                                intent0.putExtra("get_month_value", month);
                                intent0.putExtra("year", year);
                                startActivity(intent0);
                                alertDialog.dismiss();
                            });

                        btnCancel.setOnClickListener(view -> alertDialog.dismiss());

                    } catch (JSONException e) {
                        // JSON and date errors here are rethrown as unchecked exceptions on the
                        // main thread rather than logged.
                        throw new RuntimeException(e);
                    } catch (ParseException e) {
                        throw new RuntimeException(e);
                    }
                } else if (message.equals("You have not added required DJP for the next day.")) {
                    try {

                        // Re-parses the raw reply; remaining_djp falls back to 0 when the key is
                        // absent, and the dialog appears only when "data" exists.
                        JSONObject jsonObject1 = new JSONObject(s);
                        int remaining_djp = 0;
                        if (jsonObject1.has("data")) {
                            JSONObject dataObj = jsonObject1.getJSONObject("data");

                            if (dataObj.has("remaining_djp")) {
                                remaining_djp = dataObj.getInt("remaining_djp");
                            }

                            showDialog(remaining_djp + "");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Fetches the user's zones off the main thread and appends them to searchlist2 for the
     * locality popup.
     */
    private class APICall2 extends AsyncTask<String, String, String> {
        String result = "";
        Dialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new Dialog(ctx);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog);
            dialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        }

        @Override
        protected String doInBackground(String[] strings) {
            try {
                result = parsingData.StartDayListApiCall(strings[0], strings[1]);
            } catch (IOException e) {
                e.printStackTrace();
                Log.d("startdaylistincloseday", "" + e);
            }
            Log.d("Resultstartdaylistclose", "APICall: " + result + " 123");
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            String success = "";
            String message = "";
            String data = "";
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(s);
                success = jsonObject.getString("success");
                message = jsonObject.getString("message");
                data = jsonObject.getString("data");

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Each zone in "zoneinfo" is appended without clearing the list first, so the list
            // holds one entry per zone only because this task runs once per creation.
            if (success.equals("1")) {
                try {
                    // getString on "data" returned its JSON text, which is parsed back into an
                    // object here.
                    dataobject = new JSONObject(data);
                    Log.d("data", "" + dataobject);
                    JSONArray taskinfoarray = dataobject.getJSONArray("zoneinfo");
                    Log.d("taskinfo", "" + taskinfoarray);
                    for (int i = 0; i < taskinfoarray.length(); i++) {
                        JSONObject jsonarrayobject = taskinfoarray.getJSONObject(i);
                        regionid = jsonarrayobject.getString("id");
                        regionname = jsonarrayobject.getString("name");
                        searchmodel = new SearchListModel(regionname, regionid);
                        searchlist2.add(searchmodel);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Shows a delay note with two buttons: continue closes the dialog and leaves the screen
     * through onBackPressed, while the half-day button only closes the dialog.
     */
    void showWorkDelayDialog(String message) {
        dialog = new Dialog(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.close_day_delay_dialog, null);
        dialog.setContentView(dialogView);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(false);

        TextView tv = dialog.findViewById(R.id.tv_close_day_delay_note);
        tv.setText(message);

        View continueDayEndBtn = dialog.findViewById(R.id.continue_work_close_day_delay);
        View HalfDayEndBtn = dialog.findViewById(R.id.close_halfday_close_day_delay);

        continueDayEndBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                onBackPressed();
            }
        });


        HalfDayEndBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }
}
