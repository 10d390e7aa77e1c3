/*
 * Fetches each sales executive's count of submitted and pending schools and lists them; this
 * happens once in onCreate and only with a connection. APICall shows a modal progress dialog and
 * runs GetTotalSchoolsAssignedCountsApiCall in the background. On the main thread it unpacks
 * success, message and data, turns data.schoolinfo into TotalSchoolsAssignedModel rows, and gives
 * them to TotalSchoolsAssignedAdapter. The adapter's OnItemClicked callback passes back an
 * executive's id and name. Those are handed to TotalSchoolsAssignedActivity2 as the "se_id" and
 * "se_name" extras.
 */
package com.torlalin.salesparkaso.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.torlalin.salesparkaso.Adapter.TotalSchoolsAssignedAdapter;
import com.torlalin.salesparkaso.Model.TotalSchoolsAssignedModel;
import com.torlalin.salesparkaso.Model.UserDetailsModel;
import com.torlalin.salesparkaso.R;
import com.torlalin.salesparkaso.util.CheckInternetConnection;
import com.torlalin.salesparkaso.util.ParsingData;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ASO's sales executives with the number of their schools whose form is submitted and still
 * pending (/se_school_count); a row opens that executive's schools in TotalSchoolsAssignedActivity2.
 */
public class TotalSchoolsAssignedActivity extends AppCompatActivity {
    private static final String PREF_NAME = "SaleSparkApp";
    Context ctx = this;
    ImageView backImage;
    RecyclerView recyclerView;
    CheckInternetConnection chkconnection;
    ParsingData parsingData;
    String userid, apitoken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_total_schools_assigned);
        // allocatememory runs first because it sets chkconnection, userid and apitoken, which the
        // call below needs.
        allocatememory();
        SetEvents();
        if (chkconnection.CheckInternetConnection()) {
            new APICall().execute(userid, apitoken);
        }
    }

    private void allocatememory() {
        backImage = findViewById(R.id.total_schools_assigned_back_image);
        recyclerView = findViewById(R.id.total_schools_assigned_recycler_view);
        // The layout manager is set now, so the adapter attached after the answer arrives can lay
        // out its rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(ctx));
        chkconnection = new CheckInternetConnection(ctx);
        parsingData = new ParsingData();
        // The logged-in user is stored as JSON under "MyObject" in "SaleSparkApp", and Gson
        // rebuilds it here.
        UserDetailsModel obj = new Gson().fromJson(getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString("MyObject", ""), UserDetailsModel.class);
        userid = String.valueOf(obj.getUserid());
        apitoken = obj.getApitoken();
    }

    private void SetEvents() {
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private class APICall extends AsyncTask<String, String, String> {
        String result = "";
        Dialog dialog;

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
        protected String doInBackground(String... strings) {
            try {
                // On an IOException, result keeps "", so the parse in onPostExecute fails and the
                // fallback message below is used.
                result = parsingData.GetTotalSchoolsAssignedCountsApiCall(strings[0], strings[1]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // Everything starts empty. A failed parse leaves success as "", which sends the code
            // to the toast branch.
            String success = "", message = "", data = "";
            try {
                JSONObject jobj = new JSONObject(s);
                success = jobj.getString("success");
                message = jobj.getString("message");
                data = jobj.getString("data");
            } catch (JSONException e) {
                e.printStackTrace();
                // This overwrites any server message already read. If only "data" was missing,
                // success is already "1", so no toast shows, and parsing the empty data below
                // throws and is only logged.
                message = "Unable to load data. Please check your connection and try again.";
            }
            // Any success other than "1" stops here with a toast and leaves the list as it was.
            if (!success.equals("1")) {
                Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                // data must be an object whose "schoolinfo" array holds one entry per sales
                // executive.
                JSONArray counts = new JSONObject(data).getJSONArray("schoolinfo");
                ArrayList<TotalSchoolsAssignedModel> list = new ArrayList<>();
                for (int i = 0; i < counts.length(); i++) {
                    JSONObject c = counts.getJSONObject(i);
                    // The constructor takes id, se_id, se_name, submitted_schools and
                    // pending_schools in that order. The counts are kept as the strings received.
                    // A missing key throws and drops the whole list.
                    list.add(new TotalSchoolsAssignedModel(c.getString("id"), c.getString("se_id"), c.getString("se_name"),
                            c.getString("submitted_schools"), c.getString("pending_schools")));
                }
                // The adapter calls back with the tapped row's executive id and name, which this
                // activity turns into a new screen.
                recyclerView.setAdapter(new TotalSchoolsAssignedAdapter(ctx, list, new TotalSchoolsAssignedAdapter.OnItemClicked() {
                    @Override
                    public void OnItemClick(String seId, String seName) {
                        Intent intent = new Intent(ctx, TotalSchoolsAssignedActivity2.class);
                        // The chosen executive is passed on under the extra keys "se_id" and
                        // "se_name".
                        intent.putExtra("se_id", seId);
                        intent.putExtra("se_name", seName);
                        startActivity(intent);
                    }
                }));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
