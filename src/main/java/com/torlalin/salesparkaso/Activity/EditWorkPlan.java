/*
 * Reads the signed-in user's id and api token from the stored preferences JSON, and the entry's
 * ids, date and time from the launching intent. These values fill the form, and pickers from
 * AddWorkPlan can then replace them. The fields spid, schoolid, plandate and plantime hold the
 * current choice and are shared between the pickers and the done button. The done button sends
 * that choice through APICall, and a response that savedPlan accepts reopens DailyJourneyPlan.
 */
package com.torlalin.salesparkaso.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.torlalin.salesparkaso.Model.UserDetailsModel;
import com.torlalin.salesparkaso.R;
import com.torlalin.salesparkaso.util.CheckInternetConnection;
import com.torlalin.salesparkaso.util.ParsingData;

import java.io.IOException;

/**
 * Changes the sales executive, school, date or time of one entry of the user's daily journey plan
 * (/editwjp), with the values that DailyJourneyPlan passes; the entry's alarm moves with it.
 */
public class EditWorkPlan extends AppCompatActivity {

    /**
     * Preferences file holding the logged-in user under "MyObject"; MainActivity writes it under
     * the same name.
     */
    private static final String PREF_NAME = "SaleSparkApp";

    Context ctx = this;
    ImageView backedit_workplan;
    TextView txteditworkplanlocation;
    EditText edteditworkplandate, edteditworkplanschool, edteditworkplansp;
    Button btndoneeditworkplan;

    ParsingData parsingData;
    CheckInternetConnection chkconnection;
    /**
     * The entry's current choice: spid and schoolid are ids, and plandate and plantime stay
     * separate until the request joins them.
     */
    String userid, apitoken, journeyid, spid, schoolid, plandate, plantime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_work_plan);

        allocatememory();
        SetEvents();
    }

    private void allocatememory() {
        backedit_workplan = findViewById(R.id.backedit_workplan);
        txteditworkplanlocation = findViewById(R.id.txteditworkplanlocation);
        edteditworkplandate = findViewById(R.id.edteditworkplandate);
        edteditworkplanschool = findViewById(R.id.edteditworkplanschool);
        edteditworkplansp = findViewById(R.id.edteditworkplansp);
        btndoneeditworkplan = findViewById(R.id.btndoneeditworkplan);

        parsingData = new ParsingData();
        chkconnection = new CheckInternetConnection(ctx);

        SharedPreferences shared = getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Requires that MainActivity has already stored the user under "MyObject" before this
        // screen opens.
        UserDetailsModel obj = new Gson().fromJson(shared.getString("MyObject", ""), UserDetailsModel.class);
        userid = String.valueOf(obj.getUserid());
        apitoken = obj.getApitoken();

        // journeyid identifies the entry and is sent unchanged, while the other extras only seed
        // values the user may replace.
        journeyid = getIntent().getStringExtra("journeyid");
        spid = getIntent().getStringExtra("se_id");
        schoolid = getIntent().getStringExtra("school_id");
        plandate = getIntent().getStringExtra("date");
        plantime = getIntent().getStringExtra("journey_time");
        edteditworkplansp.setText(getIntent().getStringExtra("se_name"));
        edteditworkplanschool.setText(getIntent().getStringExtra("school_name"));
        txteditworkplanlocation.setText(getIntent().getStringExtra("location"));
        // Only the shown text is formatted; the raw date and time stay in plandate and plantime
        // for the request.
        edteditworkplandate.setText(AddWorkPlan.shownDateTime(plandate, plantime));
    }

    private void SetEvents() {
        backedit_workplan.setOnClickListener(v -> onBackPressed());

        // Another sales executive has other schools, so the school is chosen again.
        edteditworkplansp.setOnClickListener(v -> AddWorkPlan.pickSalesExecutive(ctx, edteditworkplansp, (id, name, location) -> {
            edteditworkplansp.setText(name);
            spid = id;
            // A null schoolid makes the done button refuse to send until a school is picked for
            // the new executive.
            schoolid = null;
            edteditworkplanschool.setText("");
            txteditworkplanlocation.setText("");
        }));

        // Passes the current spid, so the school list follows the executive chosen last.
        edteditworkplanschool.setOnClickListener(v -> AddWorkPlan.pickSchool(ctx, edteditworkplanschool, spid, (id, name, location) -> {
            edteditworkplanschool.setText(name);
            schoolid = id;
            txteditworkplanlocation.setText(location);
        }));

        edteditworkplandate.setOnClickListener(v -> AddWorkPlan.pickDateTime(ctx, true, (date, time) -> {
            // The new date and time replace the stored pair together, so the two never come from
            // different picks.
            plandate = date;
            plantime = time;
            edteditworkplandate.setText(AddWorkPlan.shownDateTime(date, time));
        }));

        btndoneeditworkplan.setOnClickListener(v -> {
            // A null schoolid, as after changing the executive, blocks the request with a toast.
            if (schoolid == null) {
                Toast.makeText(ctx, "Some Fields Are Missing", Toast.LENGTH_SHORT).show();
            } else if (chkconnection.CheckInternetConnection()) {
                // Argument order matches EditWorkplanApiCall's parameters: user id, token, entry
                // id, executive id, school id, and then date and time joined by one space.
                new APICall().execute(userid, apitoken, journeyid, spid, schoolid, plandate + " " + plantime);
            }
        });
    }

    private class APICall extends AsyncTask<String, String, String> {
        String result = "";
        Dialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // AddWorkPlan's shared progress dialog stays up until onPostExecute dismisses it.
            dialog = AddWorkPlan.progressDialog(ctx);
        }

        @Override
        protected String doInBackground(String... data) {
            try {
                // On an IOException, result stays "" and that value still reaches onPostExecute.
                result = parsingData.EditWorkplanApiCall(data[0], data[1], data[2], data[3], data[4], data[5]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.d("editworkplan", "APICall: " + result);
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // savedPlan judges the response and returns true to close this screen; otherwise the
            // form stays open for another try.
            if (AddWorkPlan.savedPlan(ctx, s)) {
                Intent intent = new Intent(ctx, DailyJourneyPlan.class);
                // CLEAR_TOP removes this screen and anything above an existing DailyJourneyPlan,
                // so the list is not stacked twice.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        }
    }
}
