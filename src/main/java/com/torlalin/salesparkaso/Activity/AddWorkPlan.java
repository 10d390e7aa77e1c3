/*
 * Adds entries to the journey plan in one of two modes, chosen with a radio group. In the
 * new-entry mode the user picks a sales executive and one of that executive's schools from local
 * data, plus a day and time, and Add posts one entry. In the sales-executive-plan mode, choosing
 * the executive and a day loads that executive's entries through APICall2 into a checkable list,
 * and Add posts the checked ones joined with commas. On success savedPlan sets an alarm for each
 * returned entry, and the screen returns to DailyJourneyPlan. The static pickers, alarm helpers
 * and dialog are package-visible and keep no state of their own.
 */
package com.torlalin.salesparkaso.Activity;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.torlalin.salesparkaso.Adapter.DailyJourneyPlanBySeAdapter;
import com.torlalin.salesparkaso.Adapter.SalesPersonListAdapter;
import com.torlalin.salesparkaso.Adapter.SchoolListAdapter;
import com.torlalin.salesparkaso.Model.DailyJourneyPlanBySe;
import com.torlalin.salesparkaso.Model.UserDetailsModel;
import com.torlalin.salesparkaso.R;
import com.torlalin.salesparkaso.Receiver.AlarmReceiverActivity;
import com.torlalin.salesparkaso.util.CheckInternetConnection;
import com.torlalin.salesparkaso.util.DatabaseHandler;
import com.torlalin.salesparkaso.util.ParsingData;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds entries to the user's daily journey plan: a new entry (sales executive, school, date and
 * time) through /addwjp, or entries picked from one sales executive's own plan of a day
 * (/sedjpaddlist) through /addmultiplewjp. Every added entry gets an alarm at its time.
 */
public class AddWorkPlan extends AppCompatActivity {

    /**
     * Log tag used by every log line in this class, including the static alarm helpers.
     */
    public static final String TAG = "AddWorkPlan";
    private static final String PREF_NAME = "SaleSparkApp";

    Context ctx = this;
    ImageView backaddworkplan;
    EditText edtworkplandate, edtworkplanschool, edtworkplansp;
    Button btnaddworkplan;
    RadioGroup rgplantype;
    RadioButton rbseplan;
    RecyclerView serWorkPlans;

    DatabaseHandler handler;
    ParsingData parsingData;
    CheckInternetConnection chkconnection;
    /**
     * plandate is "yyyy-MM-dd". plantime is "HH:mm:ss", or null when the day was picked without a
     * time. Both are reset whenever the plan type changes.
     */
    String userid, apitoken, spid, schoolid, plandate, plantime;
    /**
     * seplanlist holds the loaded rows and selectedplans the checked ones. ShowSEPlans replaces
     * the first and clears the second together.
     */
    ArrayList<DailyJourneyPlanBySe> seplanlist, selectedplans;

    /** Called with the picked row: its id, its name, and for a school its location. */
    interface Picked {
        void onPicked(String id, String name, String location);
    }

    /** Called with the picked day (yyyy-MM-dd) and time (HH:mm:ss, null when no time was asked). */
    interface DateTimePicked {
        void onPicked(String date, String time);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_work_plan);

        allocatememory();
        SetEvents();
    }

    private void allocatememory() {
        backaddworkplan = findViewById(R.id.backaddworkplan);
        edtworkplandate = findViewById(R.id.edtworkplandate);
        edtworkplanschool = findViewById(R.id.edtworkplanschool);
        edtworkplansp = findViewById(R.id.edtworkplansp);
        btnaddworkplan = findViewById(R.id.btnaddworkplan_inbottomsheet);
        rgplantype = findViewById(R.id.rg_plan_type);
        rbseplan = findViewById(R.id.rb_se_plan);
        serWorkPlans = findViewById(R.id.serWorkPlans);

        handler = new DatabaseHandler(ctx);
        parsingData = new ParsingData();
        chkconnection = new CheckInternetConnection(ctx);
        seplanlist = new ArrayList<>();
        selectedplans = new ArrayList<>();

        SharedPreferences shared = getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        UserDetailsModel obj = new Gson().fromJson(shared.getString("MyObject", ""), UserDetailsModel.class);
        userid = String.valueOf(obj.getUserid());
        apitoken = obj.getApitoken();
    }

    private void SetEvents() {
        backaddworkplan.setOnClickListener(v -> onBackPressed());

        // A new plan names its school and time; a sales executive's plan lists his entries of the
        // chosen day to pick from.
        rgplantype.setOnCheckedChangeListener((group, checkedId) -> {
            boolean seplan = checkedId == R.id.rb_se_plan;
            edtworkplanschool.setVisibility(seplan ? View.GONE : View.VISIBLE);
            serWorkPlans.setVisibility(seplan ? View.VISIBLE : View.GONE);
            edtworkplandate.setHint(seplan ? "Date" : "Date and time");
            // The date picker asks for a time only in the new-entry mode, so a value kept from the
            // other mode might lack the time it needs.
            edtworkplandate.setText("");
            plandate = null;
            plantime = null;
            // An empty list clears any loaded entries and their selection.
            ShowSEPlans(new ArrayList<>());
        });

        edtworkplansp.setOnClickListener(v -> pickSalesExecutive(ctx, edtworkplansp, (id, name, location) -> {
            edtworkplansp.setText(name);
            spid = id;
            // Schools belong to a sales executive, so changing the executive drops the school
            // chosen before.
            schoolid = null;
            edtworkplanschool.setText("");
            // Does nothing unless the executive-plan mode is on and a day is already set.
            SEPlanListApiCall();
        }));

        edtworkplanschool.setOnClickListener(v -> {
            // The school list is filtered by spid, so it cannot be built without one.
            if (spid == null) {
                Toast.makeText(ctx, "Select the Sales Executive first", Toast.LENGTH_SHORT).show();
            } else {
                pickSchool(ctx, edtworkplanschool, spid, (id, name, location) -> {
                    edtworkplanschool.setText(name);
                    schoolid = id;
                });
            }
        });

        // A time is asked for only in the new-entry mode; in that mode the reload call that
        // follows returns at its mode check.
        edtworkplandate.setOnClickListener(v -> pickDateTime(ctx, !rbseplan.isChecked(), (date, time) -> {
            plandate = date;
            plantime = time;
            edtworkplandate.setText(shownDateTime(date, time));
            SEPlanListApiCall();
        }));

        btnaddworkplan.setOnClickListener(v -> {
            if (chkconnection.CheckInternetConnection()) {
                AddWorkPlanApiCall();
            }
        });
    }

    /** In the sales executive's plan choice, loads his entries of the chosen day once both are chosen. */
    private void SEPlanListApiCall() {
        // Clears first, so entries of an earlier executive or day are not left selectable while
        // loading, or when no call is made.
        ShowSEPlans(new ArrayList<>());
        if (rbseplan.isChecked() && spid != null && plandate != null && chkconnection.CheckInternetConnection()) {
            // The chosen day is passed as both date arguments.
            new APICall2().execute(userid, apitoken, plandate, plandate, spid);
        }
    }

    private void ShowSEPlans(ArrayList<DailyJourneyPlanBySe> list) {
        seplanlist = list;
        // Old selections refer to rows of the replaced list, so they are dropped.
        selectedplans.clear();
        serWorkPlans.setLayoutManager(new LinearLayoutManager(ctx));
        serWorkPlans.setAdapter(new DailyJourneyPlanBySeAdapter(ctx, seplanlist, true, (item, position, isSelected) -> {
            if (isSelected) {
                selectedplans.add(item);
            } else {
                selectedplans.remove(item);
            }
        }));
    }

    private void AddWorkPlanApiCall() {
        if (rbseplan.isChecked()) {
            if (selectedplans.isEmpty()) {
                Toast.makeText(ctx, "Select the Entries to Add", Toast.LENGTH_SHORT).show();
                return;
            }
            StringBuilder seids = new StringBuilder(), schoolids = new StringBuilder(), dates = new StringBuilder();
            for (DailyJourneyPlanBySe plan : selectedplans) {
                // The separator is worked out once from seids and used for all three strings, so
                // their items stay in step. Two picked entries give "a,b" in each string, and the
                // dates read "d1 t1,d2 t2".
                String comma = seids.length() == 0 ? "" : ",";
                seids.append(comma).append(plan.getDjpBySEId());
                schoolids.append(comma).append(plan.getDjpBySESchoolId());
                dates.append(comma).append(plan.getDjpBySEDate()).append(" ").append(plan.getDjpBySETime());
            }
            new APICall(true).execute(userid, apitoken, seids.toString(), schoolids.toString(), dates.toString());
        } else if (spid == null || schoolid == null || plantime == null) {
            Toast.makeText(ctx, "Some Fields Are Missing", Toast.LENGTH_SHORT).show();
        } else {
            // Date and time are joined by a space into "yyyy-MM-dd HH:mm:ss".
            new APICall(false).execute(userid, apitoken, spid, schoolid, plandate + " " + plantime);
        }
    }

    /** Adds one entry (/addwjp) or the picked entries (/addmultiplewjp), then sets their alarms. */
    private class APICall extends AsyncTask<String, String, String> {
        String result = "";
        Dialog dialog;
        /**
         * Chooses the endpoint. Both calls take five strings in the same slots: user, token, then
         * the executive, school and date-time values.
         */
        final boolean multiple;

        APICall(boolean multiple) {
            this.multiple = multiple;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = progressDialog(ctx);
        }

        @Override
        protected String doInBackground(String... data) {
            try {
                result = multiple ? parsingData.AddWMultipleWorkPlanApi(data[0], data[1], data[2], data[3], data[4])
                        : parsingData.AddWorkPlanApi(data[0], data[1], data[2], data[3], data[4]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.d(TAG, "APICall: " + result);
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // An IOException leaves result as "", which lands here.
            if (TextUtils.isEmpty(s)) {
                Toast.makeText(ctx, "Could not save the plan. Check the connection and try again.", Toast.LENGTH_SHORT).show();
                return;
            }
            if (savedPlan(ctx, s)) {
                // With CLEAR_TOP, a DailyJourneyPlan already in the task is brought to the top and
                // the activities above it are closed; finish() closes this screen in either case.
                Intent intent = new Intent(ctx, DailyJourneyPlan.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        }
    }

    /** The chosen sales executive's entries of the chosen day that are not in the user's plan yet. */
    private class APICall2 extends AsyncTask<String, String, String> {
        String result = "";
        Dialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = progressDialog(ctx);
        }

        @Override
        protected String doInBackground(String... data) {
            try {
                result = parsingData.seUniqueDailyJourneyPlanAPI(data[0], data[1], data[2], data[3], data[4]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.d(TAG, "APICall2: " + result);
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // The list stays empty on failure, and ShowSEPlans still runs, so the previous rows
            // are cleared.
            ArrayList<DailyJourneyPlanBySe> list = new ArrayList<>();
            String success = "", message = "";
            try {
                JSONObject jsonObject = new JSONObject(s);
                success = jsonObject.getString("success");
                message = jsonObject.getString("message");
                if (success.equals("1")) {
                    JSONArray journeyinfo = new JSONObject(jsonObject.getString("data")).getJSONArray("journeyinfo");
                    for (int i = 0; i < journeyinfo.length(); i++) {
                        JSONObject obj = journeyinfo.getJSONObject(i);
                        list.add(new DailyJourneyPlanBySe(obj.getString("se_id"), obj.getString("se_name"), obj.getString("school_id"),
                                obj.getString("school_name"), obj.getString("date"), obj.getString("alarm_time")));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Only a failure shows the message. A reply that did not parse leaves message as "",
            // so its toast is empty.
            if (!success.equals("1")) {
                Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
            }
            ShowSEPlans(list);
        }
    }

    /**
     * Builds the same kind of non-cancelable, transparent progress dialog as
     * AddSchoolCapacity.ShowProgress.
     */
    public static Dialog progressDialog(Context ctx) {
        Dialog dialog = new Dialog(ctx);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        return dialog;
    }

    /**
     * Reads the answer of an add or edit: shows the server's message and, when it succeeded, sets
     * the alarm of each entry in data.journeyinfo. True when it succeeded.
     */
    static boolean savedPlan(Context ctx, String s) {
        // The "" defaults make a reply that does not parse count as a failure.
        String success = "", message = "", data = "";
        try {
            JSONObject jsonObject = new JSONObject(s);
            success = jsonObject.getString("success");
            message = jsonObject.getString("message");
            data = jsonObject.getString("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The message is shown whether the call succeeded or failed.
        Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
        if (!success.equals("1")) {
            return false;
        }
        try {
            // A malformed entry stops the loop. Entries before it keep their alarms, and the
            // method still returns true.
            JSONArray journeyinfo = new JSONObject(data).getJSONArray("journeyinfo");
            for (int i = 0; i < journeyinfo.length(); i++) {
                JSONObject obj = journeyinfo.getJSONObject(i);
                setAlarm(ctx, obj.getString("id"), obj.getString("se_name"), obj.getString("school_name"),
                        obj.getString("date") + " " + obj.getString("alarm_time"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Sets the alarm of one journey plan entry at its time ("yyyy-MM-dd HH:mm:ss"). The entry's id
     * is the request code, so setting it again moves it; an entry whose time has passed gets none.
     */
    static void setAlarm(Context ctx, String djpId, String seName, String schoolName, String dateTime) {
        Date when;
        try {
            // Locale.US keeps the digits parseable whatever the device locale is. The time is read
            // in the device's time zone.
            when = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
            return;
        }
        // A time that is now or already past gets no alarm.
        if (when.getTime() <= System.currentTimeMillis()) {
            return;
        }
        // The id must be an integer string, because it also serves as the PendingIntent request
        // code.
        int requestCode = Integer.parseInt(djpId);
        Intent alarmintent = new Intent(ctx, AlarmReceiverActivity.class);
        alarmintent.putExtra("from_djp", true);
        alarmintent.putExtra("sales_executive_name", seName);
        alarmintent.putExtra("school_name", schoolName);
        // Passed on in the display form "dd/MM/yyyy HH:mm".
        alarmintent.putExtra("date_time", new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.US).format(when));
        alarmintent.putExtra("request_code", requestCode);
        // PendingIntents are matched by request code and target, not by extras. That is why
        // FLAG_UPDATE_CURRENT replaces an earlier one's extras, and why cancelAlarm can find it
        // with a bare intent.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, requestCode, alarmintent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        // set() is not exact on newer Android versions, so the system may deliver the alarm
        // somewhat after the time.
        alarmManager.set(AlarmManager.RTC_WAKEUP, when.getTime(), pendingIntent);
        Log.d(TAG, "alarm " + requestCode + " at " + dateTime);
    }

    /** Cancels the alarm of a journey plan entry, if it has one. */
    public static void cancelAlarm(Context ctx, String djpId) {
        // FLAG_NO_CREATE returns null instead of creating a PendingIntent when none matches, so an
        // entry without an alarm is skipped.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, Integer.parseInt(djpId),
                new Intent(ctx, AlarmReceiverActivity.class), PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        if (pendingIntent != null) {
            ((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE)).cancel(pendingIntent);
            // Cancelling the PendingIntent as well means a later NO_CREATE lookup finds nothing.
            pendingIntent.cancel();
        }
    }

    /** The sales executives stored by the last sync, in the app's list popup over the field. */
    static void pickSalesExecutive(Context ctx, View field, Picked picked) {
        PopupWindow popUp = listPopup(ctx, field);
        showListPopup(popUp, field, new SalesPersonListAdapter(ctx, new DatabaseHandler(ctx).getallsalepersonlistdata(), popUp,
                (id, name) -> {
                    popUp.dismiss();
                    // A sales executive has no location, so null is passed on.
                    picked.onPicked(id, name, null);
                }));
    }

    /** The schools of one sales executive stored by the last sync, in the list popup over the field. */
    static void pickSchool(Context ctx, View field, String spid, Picked picked) {
        PopupWindow popUp = listPopup(ctx, field);
        showListPopup(popUp, field, new SchoolListAdapter(ctx, new DatabaseHandler(ctx).getschoollistfromspiddata(spid), popUp,
                (id, name, code, location, star) -> {
                    popUp.dismiss();
                    picked.onPicked(id, name, location);
                }));
    }

    private static PopupWindow listPopup(Context ctx, View field) {
        View mView = LayoutInflater.from(ctx).inflate(R.layout.spinner_list, null, false);
        PopupWindow popUp = new PopupWindow(mView, field.getWidth(), 350, false);
        popUp.setTouchable(true);
        // Unlike AddSchoolCapacity.NewPopup this popup takes focus, so the back key closes it
        // first.
        popUp.setFocusable(true);
        popUp.setOutsideTouchable(true);
        popUp.setElevation(2);
        popUp.setBackgroundDrawable(ctx.getResources().getDrawable(R.drawable.roundcorner_fordialog));
        return popUp;
    }

    private static void showListPopup(PopupWindow popUp, View field, RecyclerView.Adapter adapter) {
        View mView = popUp.getContentView();
        RecyclerView recyclerView = mView.findViewById(R.id.recspinnerlist);
        recyclerView.setLayoutManager(new LinearLayoutManager(mView.getContext()));
        recyclerView.setAdapter(adapter);
        TextView txtadd = mView.findViewById(R.id.txtname);
        // These lists never offer an add link.
        txtadd.setVisibility(View.GONE);
        int[] location = new int[2];
        field.getLocationOnScreen(location);
        popUp.showAtLocation(field, Gravity.NO_GRAVITY, location[0], location[1]);
    }

    /** A day from today on, then (withTime) its time. */
    static void pickDateTime(Context ctx, boolean withTime, DateTimePicked picked) {
        // Holds the moment the picker opened; it gives both the picker's starting values and the
        // lower bound.
        final Calendar c = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(ctx, (view, year, monthOfYear, dayOfMonth) -> {
            // monthOfYear counts from zero, so January, 0, becomes "01".
            String date = String.format(Locale.US, "%04d-%02d-%02d", year, monthOfYear + 1, dayOfMonth);
            if (!withTime) {
                picked.onPicked(date, null);
                return;
            }
            // Starts at the current hour and minute in the 12-hour style. A past time on today can
            // still be picked; setAlarm then sets no alarm for it.
            new TimePickerDialog(ctx, (timeView, hourOfDay, minute) ->
                    picked.onPicked(date, String.format(Locale.US, "%02d:%02d:00", hourOfDay, minute)),
                    c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), false).show();
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // Days before today cannot be picked.
        datePickerDialog.getDatePicker().setMinDate(c.getTimeInMillis() - 1000);
        datePickerDialog.show();
    }

    /** "2026-12-22" and "09:30:00" are shown as "22 Dec 2026, 9:30 AM"; without a time, the day alone. */
    static String shownDateTime(String date, String time) {
        try {
            // These formats use the device's default locale, so month names and AM/PM follow it. A
            // date that cannot be parsed is returned as it came.
            return time == null ? new SimpleDateFormat("dd MMM yyyy").format(new SimpleDateFormat("yyyy-MM-dd").parse(date))
                    : new SimpleDateFormat("dd MMM yyyy, h:mm a").format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date + " " + time));
        } catch (ParseException e) {
            return date;
        }
    }
}
