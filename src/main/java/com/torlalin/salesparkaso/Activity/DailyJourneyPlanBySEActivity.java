/*
 * Shows one sales person's daily journey plan entries for a date range, fetched from a server and
 * listed in a RecyclerView. onCreate finds the views, reads the saved user id and API token, seeds
 * the range with the first of the current month through today, and starts the first load. Choosing
 * a sales person from the popup, or choosing a to-date, clears the list and reloads it; choosing a
 * from-date only stores that date until the next reload. Every load goes through
 * seDailyJourneyPlanListApiCall, which runs APICall with four or five arguments depending on
 * whether seId is set. APICall then rebuilds the adapter from the response's journeyinfo array,
 * with dates sent as yyyy-MM-dd and shown as dd-MM-yyyy through parseDate.
 */
package com.torlalin.salesparkaso.Activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.torlalin.salesparkaso.Adapter.DailyJourneyPlanBySeAdapter;
import com.torlalin.salesparkaso.Adapter.SalesPersonListAdapter;
import com.torlalin.salesparkaso.Fragment.Main_Menu;
import com.torlalin.salesparkaso.Model.DailyJourneyPlanBySe;
import com.torlalin.salesparkaso.Model.SalesPersonModel;
import com.torlalin.salesparkaso.Model.UserDetailsModel;
import com.torlalin.salesparkaso.R;
import com.torlalin.salesparkaso.util.CheckInternetConnection;
import com.torlalin.salesparkaso.util.DatabaseHandler;
import com.torlalin.salesparkaso.util.ParsingData;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the selected sales person and date range in fields that the click handlers, the date
 * pickers and APICall all read and write on the main thread.
 */
public class DailyJourneyPlanBySEActivity extends AppCompatActivity {

    private static final String PREF_NAME = "SaleSparkApp";
    public static final String TAG = DailyJourneyPlanBySEActivity.class.getSimpleName();
    Context ctx = this;
    RecyclerView recdjpBySe;
    RelativeLayout relDJPBySE;
    FrameLayout linSeNameDjpBySe;
    TextView seNameSpinnerDjpBySe,txtFromDateDjpBySe,txtToDateDjpBySe,txtadd;
    Spinner spinnerDjpBySe;
    CardView cardviewFromDateDjpBySe,cardviewToDateDjpBySe;
    ImageView imgProfileFromDjpBySe;
    ParsingData parsingData;
    CheckInternetConnection chkconnection;
    DailyJourneyPlanBySe dailyJourneyPlanBySe;
    DailyJourneyPlanBySeAdapter dailyJourneyPlanBySeAdapter;
    /**
     * The journey fields are scratch values that are overwritten for each array element in
     * onPostExecute. fromDate and toDate stay null until the user picks a date, while
     * firstDateOfMonth and currentDate hold the yyyy-MM-dd defaults.
     */
    String seId,seName,journeyId,userid,apitoken,journeySchoolId,
            journeySchoolName,journeySeId,journeySeName,journeyLocation,
            journeyDate,journeyTime,journeyStatus,journeysign,firstDateOfMonth,currentDate,
            fromDate,toDate;
    /**
     * Backing list for the adapter; onPostExecute appends to it, so every reload path clears it
     * first.
     */
    ArrayList<DailyJourneyPlanBySe> dailyJourneyPlanBySes;
    ArrayList<SalesPersonModel> splist;
    DatabaseHandler handler;
    /**
     * Passed to the Main_Menu dialog that opens when the root layout is clicked.
     */
    String text = "djpbyse";
    /**
     * Refilled with today's values each time a picker opens, so each dialog starts on the current
     * day.
     */
    private int mYear, mMonth, mDay;
    Boolean isToDate=false;
    Boolean isFromDate=false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_journey_plan_by_se);
        // allocateMemory has to run before setEvents, because setEvents attaches listeners to card
        // views that only allocateMemory looks up.
        allocateMemory();
        setEvents();
        relDJPBySE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dialog DateWiseStoryDialog = new Main_Menu(ctx, R.style.CustomAlertDialog,text,DailyJourneyPlanBySEActivity.this);
                DateWiseStoryDialog.show();
            }
        });
        // Created before the first API call because onPostExecute adds rows to this list and would
        // fail on null.
        dailyJourneyPlanBySes = new ArrayList<>();
        seDailyJourneyPlanListApiCall();


    }

    private void allocateMemory() {
        recdjpBySe = findViewById(R.id.rec_djp_by_se_activity);
        relDJPBySE = findViewById(R.id.rel_djp_by_se_activity);
        linSeNameDjpBySe = findViewById(R.id.lin_se_name_djp_by_se);
        seNameSpinnerDjpBySe = findViewById(R.id.se_name_spinner_djp_by_se);
        txtFromDateDjpBySe = findViewById(R.id.txt_from_date_djp_by_se);
        txtToDateDjpBySe = findViewById(R.id.txt_to_date_djp_by_se);
        imgProfileFromDjpBySe = findViewById(R.id.img_profile_from_djp_by_se);
        cardviewFromDateDjpBySe = findViewById(R.id.cardview_from_date_djp_by_se);
        cardviewToDateDjpBySe = findViewById(R.id.cardview_to_date_djp_by_se);

        SharedPreferences prefs = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        Gson gson = new Gson();
        // Expects a user object to have been saved as JSON under this key before this screen
        // opens, since userid and apitoken are read straight from it.
        String json = prefs.getString("MyObject", "");
        UserDetailsModel obj = gson.fromJson(json, UserDetailsModel.class);
        userid = String.valueOf(obj.getUserid());
        apitoken = obj.getApitoken();

        parsingData = new ParsingData();
        chkconnection = new CheckInternetConnection(ctx);
        handler = new DatabaseHandler(ctx);
        // The sales person list is read from the local database once, so the popup shows the rows
        // present when the screen was created.
        splist = handler.getallsalepersonlistdata();

        // API dates stay in yyyy-MM-dd; only the displayed text is dd-MM-yyyy
        SimpleDateFormat dateFormatfirstDateOfMonth = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
        Date dateOfMonth = new Date();
        // Formatting only the year and month and then appending "-01" gives the first day of the
        // current month. For example, month 04 yields yyyy-04-01, which is shown as 01-04-yyyy.
        firstDateOfMonth = dateFormatfirstDateOfMonth.format(dateOfMonth);
        firstDateOfMonth = firstDateOfMonth+"-01";
        String firstDateOfMonthParse = parseDate(firstDateOfMonth);
        Log.d(TAG, " firstDateOfMonth "+firstDateOfMonth+"-"+firstDateOfMonthParse);
        txtFromDateDjpBySe.setText(firstDateOfMonthParse);

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date date = new Date();
        currentDate = dateFormat.format(date);
        String currentDateParse = parseDate(currentDate);
        Log.d(TAG, " currentDate "+currentDate+"-"+currentDateParse);
        txtToDateDjpBySe.setText(currentDateParse);

        linSeNameDjpBySe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddSalesPersonDataOnPopup();
            }
        });

        imgProfileFromDjpBySe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ctx,UserProfile.class);
                startActivity(i);
            }
        });
    }

    void setEvents(){
        cardviewFromDateDjpBySe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fromDate();
            }
        });
        cardviewToDateDjpBySe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toDate();
            }
        });
    }

    private void AddSalesPersonDataOnPopup() {
        linSeNameDjpBySe.setFocusable(false);
        int[] location = new int[2];
        linSeNameDjpBySe.getLocationOnScreen(location);
        View customView = LayoutInflater.from(ctx).inflate(R.layout.spinner_list, null,  false);
        // The popup is as wide as the name field and 350 pixels tall. It is not focusable at
        // construction, but the next calls make it focusable and dismissable by an outside touch.
        final PopupWindow popUp = new PopupWindow(customView,linSeNameDjpBySe.getWidth(),350,false);
        popUp.setTouchable(true);
        popUp.setFocusable(true);
        popUp.setOutsideTouchable(true);
        popUp.setElevation(2);
        popUp.setBackgroundDrawable(getResources().getDrawable(R.drawable.roundcorner_fordialog));
        SalesPersonListAdapter mypopadapter = new SalesPersonListAdapter(ctx, splist,popUp, new SalesPersonListAdapter.OnItemClicked() {
            @Override
            public void onItemClick(String id,String title) {
                seNameSpinnerDjpBySe.setText(title);
                DailyJourneyPlanBySEActivity.this.seId = id;
                DailyJourneyPlanBySEActivity.this.seName = title;
                popUp.dismiss();
                dailyJourneyPlanBySes.clear();
                seDailyJourneyPlanListApiCall();
                Log.d(TAG, "seId "+DailyJourneyPlanBySEActivity.this.seId+"seName "+DailyJourneyPlanBySEActivity.this.seName);
            }
        });
        RecyclerView recyclerView = customView.findViewById(R.id.recspinnerlist);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(ctx);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mypopadapter);
        txtadd = customView.findViewById(R.id.txtname);
        txtadd.setVisibility(View.GONE);
        // Placed at the field's own screen coordinates with no gravity, so the list opens over the
        // name field.
        popUp.showAtLocation(customView, Gravity.NO_GRAVITY, location[0], location[1]);

    }

    private void seDailyJourneyPlanListApiCall() {
        // With no connection nothing is requested and no message is shown, so the list keeps
        // whatever it held.
        if (chkconnection.CheckInternetConnection()) {
            // This branch runs when at least one date was picked. Any missing end is filled from
            // the defaults and stored, so later reloads reuse it. For example, picking only a
            // from-date and then an SE sends the picked from-date with today as the to-date.
            if (!(fromDate == null && toDate == null)){
                Log.d(TAG,"seDailyJourneyPlanListApiCallif:-" + userid +fromDate+toDate+seId);
                if (seId != null) {
                    if (fromDate == null) {
                        fromDate = firstDateOfMonth;
                    }
                    if (toDate == null) {
                        toDate = currentDate;
                    }
                    new APICall().execute(userid, apitoken,fromDate,toDate,seId);
                }
                else {
                    if (fromDate == null) {
                        fromDate = firstDateOfMonth;
                    }
                    if (toDate == null) {
                        toDate = currentDate;
                    }
                    new APICall().execute(userid, apitoken,fromDate,toDate);
                }
            }
            else {
                // Neither date was picked, so the defaults are passed directly without being
                // stored in fromDate or toDate.
                Log.d(TAG,"seDailyJourneyPlanListApiCallesle_if1:-" + userid +firstDateOfMonth+currentDate+seId);
                if (seId != null) {
                    Log.d(TAG,"seDailyJourneyPlanListApiCallesle_if1:-"+"seId" + userid +firstDateOfMonth+currentDate+seId);
                    new APICall().execute(userid, apitoken,firstDateOfMonth,currentDate,seId);
                }
                else {
                    Log.d(TAG,"seDailyJourneyPlanListApiCallesle_if1:-" + userid +firstDateOfMonth+currentDate);
                    new APICall().execute(userid, apitoken,firstDateOfMonth,currentDate);
                }

            }
        }
    }

    void fromDate() {
        isFromDate = true;
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        // The picker opens on today and only sets fromDate and the label; the list is not reloaded
        // until a to-date or a sales person is chosen.
        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // DatePicker months are zero-based, so one is added. Single-digit values
                        // are zero-padded so the string matches yyyy-MM-dd; for example, month
                        // index 2 with day 7 gives "-03-07".
                        Integer tmonth = monthOfYear + 1;
                        String m = String.valueOf(tmonth);
                        if (m.length() == 1) {
                            // Adding int 0 to a String concatenates rather than sums, producing
                            // "0" followed by the digit.
                            m = 0 + tmonth.toString();
                            tmonth = Integer.parseInt(m);
                        }
                        String d = String.valueOf(dayOfMonth);
                        if (d.length() == 1) {
                            d = "0" + dayOfMonth;
                        }
                        // Kept in yyyy-MM-dd form for the API, while only the label is converted
                        // to dd-MM-yyyy.
                        fromDate = year + "-" + m + "-" + d;
                        Log.d(TAG, " fromDate:- "+fromDate);
                        String fromDateParse =parseDate(fromDate);
                        txtFromDateDjpBySe.setText(fromDateParse);


                    }
                }, mYear, mMonth, mDay);

        datePickerDialog.show();
    }

    void toDate() {
        isToDate = true;
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Same zero-padding as in fromDate: month index 11 becomes "12", and day 5
                        // becomes "05".
                        Integer tmonth = monthOfYear + 1;
                        String m = String.valueOf(tmonth);
                        if (m.length() == 1) {
                            m = 0 + tmonth.toString();
                            tmonth = Integer.parseInt(m);
                        }
                        String d = String.valueOf(dayOfMonth);
                        if (d.length() == 1) {
                            d = "0" + dayOfMonth;
                            dayOfMonth = Integer.parseInt(d);
                        }
                        toDate = year + "-" + m + "-" + d;
                        Log.d(TAG, " toDate:- "+toDate);
                        String toDateParse =parseDate(toDate);
                        txtToDateDjpBySe.setText(toDateParse);
                        // Unlike the from-date picker, a to-date choice clears the rows and
                        // reloads at once, using whatever fromDate holds or the month-start
                        // default.
                        dailyJourneyPlanBySes.clear();
                        seDailyJourneyPlanListApiCall();

                    }
                }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }

    /**
     * Runs one journey plan request off the main thread. The arguments are user id, token,
     * from-date, to-date and, only when an SE is selected, the SE id.
     */
    private class APICall extends AsyncTask<String, String, String> {
        String result = "";
        Dialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new Dialog(ctx);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The progress dialog cannot be cancelled by the user; it closes only in
            // onPostExecute.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog);
            dialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.show();
        }

        protected String doInBackground(String... data) {

            try {
                // Chooses the endpoint by reading seId at run time, which matches the argument
                // count because the caller passes data[4] only when seId was non-null.
                if (seId!=null) {
                    result = parsingData.seDailyJourneyPlanAPI(data[0], data[1], data[2], data[3],data[4]);
                }
                else {
                    result = parsingData.seDailyJourneyPlanAPI1(data[0], data[1], data[2], data[3]);
                }
            } catch (IOException e) {
                e.printStackTrace();
                Log.d("weekpalninfo", e + "");
            }
            Log.d("Resultweekpalninfoapi11", "APICall: " + result);
            return result;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();
            // These start empty so that a failed parse leaves success unequal to "1", and the
            // toast then shows the empty or partial message.
            String success = "", message = "", data = "";
            try {
                JSONObject jsonObject = new JSONObject(result);
                success = jsonObject.getString("success");
                message = jsonObject.getString("message");
                data = jsonObject.getString("data");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Only success "1" refreshes rows. Any other value keeps the current list, redraws it
            // if an adapter exists, and shows the server message.
            if (success.equals("1")) {
                try {

                    JSONObject jsonObject = new JSONObject(data);
                    Log.d("data", "" + jsonObject);
                    // data is itself a JSON string, which is parsed again to reach the journeyinfo
                    // array of plan rows.
                    JSONArray dataArray = jsonObject.getJSONArray("journeyinfo");

                    Log.d("journeyinfo", dataArray + "");
                    Log.d("journeyinfo" + " length", dataArray.length() + "");
                    // Each element must have every listed key, because getString throws on a
                    // missing one. The catch below then stops the loop and the adapter is not
                    // rebuilt.
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject obj = dataArray.getJSONObject(i);
                        journeyId = obj.getString("id");
                        journeySchoolId = obj.getString("school_id");
                        journeySchoolName = obj.getString("school_name");
                        journeySeId = obj.getString("se_id");
                        journeySeName = obj.getString("se_name");
                        journeyLocation = obj.getString("location");
                        journeyDate = obj.getString("date");
                        journeyTime = obj.getString("alarm_time");
                        journeyStatus = obj.getString("status");
                        journeysign = obj.getString("sign");

                        // Only the SE, school, date and time values go into the row model; id,
                        // location, status and sign are read but not stored here.
                        dailyJourneyPlanBySe = new DailyJourneyPlanBySe(journeySeId,journeySeName,journeySchoolId,journeySchoolName,journeyDate,journeyTime);
                        dailyJourneyPlanBySes.add(dailyJourneyPlanBySe);
                        Log.d(TAG,"dailyJourneyPlanBySes"+dailyJourneyPlanBySes.toString());
                    }
                    // The whole list is reversed after appending, so the last element of the
                    // response appears first.
                    Collections.reverse(dailyJourneyPlanBySes);

                    // A new adapter is created on every successful load, and its item callback
                    // does nothing on this screen.
                    dailyJourneyPlanBySeAdapter = new DailyJourneyPlanBySeAdapter(ctx, dailyJourneyPlanBySes, false, (item, pos, status) -> {});
                    recdjpBySe.setAdapter(dailyJourneyPlanBySeAdapter);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ctx);
                    recdjpBySe.setLayoutManager(linearLayoutManager);

                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d("jsonexception", e + "");
                }
            } else {
                // The adapter is null if no load has succeeded yet, so nothing is redrawn in that
                // case.
                if (dailyJourneyPlanBySeAdapter != null)
                    dailyJourneyPlanBySeAdapter.notifyDataSetChanged();
                Toast.makeText(ctx,message,Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Converts yyyy-MM-dd to dd-MM-yyyy; for example, a month-start string yyyy-04-01 becomes
     * 01-04-yyyy.
     */
    public String parseDate(String inputDate) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy");
        Date date = null;
        String str = null;
        try {
            date = inputFormat.parse(inputDate);
            str = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }

}
