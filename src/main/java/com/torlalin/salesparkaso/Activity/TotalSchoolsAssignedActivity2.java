/*
 * Shows the schools handled by one person, whose id and name arrive as intent extras, split into a
 * submitted tab and a not-submitted tab that share one search box. init finds the views, reads the
 * stored user id and token, and starts an AsyncTask that fetches one JSON response in the
 * background while a blocking dialog is shown. Its onPostExecute fills the two activity-level
 * lists and only then creates the pager adapter, so searching and tab switching have nothing to
 * filter until a load has succeeded. After that, filter pushes a filtered copy of one list to the
 * fragment of the tab in view.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.torlalin.salesparkaso.Adapter.SchoolsSubmittedNotSubmittedPageAdapter;
import com.torlalin.salesparkaso.Model.SchoolModel;
import com.torlalin.salesparkaso.Model.UserDetailsModel;
import com.torlalin.salesparkaso.R;
import com.torlalin.salesparkaso.util.ParsingData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TotalSchoolsAssignedActivity2 extends AppCompatActivity {

    ViewPager viewPager;
    ImageView backImageView;
    TabLayout tabLayout;
    SchoolsSubmittedNotSubmittedPageAdapter adapter;
    Dialog dialog;
    APICall apiCall;
    String userId, apiToken;
    private static final String PREF_NAME = "SaleSparkApp";
    String seId, seName;
    TextView txtSeName;
    ParsingData parsingData;
    EditText searchSchools;
    JSONArray notSubmittedSchools;
    /**
     * Full submitted list, appended to by onPostExecute and passed to the adapter; filter always
     * searches this list rather than what a fragment currently shows, so clearing the search
     * brings every school back, since every name contains the empty string.
     */
    List<SchoolModel> submittedSchoolsList = new ArrayList<>();
    /**
     * Not-submitted counterpart of the list above, filled with name and code only.
     */
    List<SchoolModel> notSubmittedSchoolsList = new ArrayList<>();
    List<String> createdAtList = new ArrayList<>();
    List<String> schoolCodeList = new ArrayList<>();
    Context ctx = this;
    // Last text typed into the search box
    String currentSearchText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_total_schools_assigned2);
        // init must run before setEvents, because setEvents attaches listeners to the views that
        // init looks up; the network request is started inside init.
        init();
        setEvents();
    }

    @Override
    protected void onDestroy() {
        // Cancelling the task means onPostExecute does not run against a destroyed activity, and
        // dismissing the dialog keeps its window from outliving the activity.
        if (apiCall != null)
            apiCall.cancel(true);
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        super.onDestroy();
    }

    private void setEvents() {

        searchSchools.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Do nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Do nothing
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Always call the filter method if the adapter is initialized
                if (adapter != null) {
                    // The text is only remembered once the adapter exists, so anything typed
                    // before the load finishes is neither stored nor applied until the user edits
                    // the box again.
                    currentSearchText = s.toString();
                    // Only the visible tab is refreshed here; the other tab picks up the text when
                    // onPageSelected fires for it.
                    int position = viewPager.getCurrentItem();
                    // Update search results for the current position
                    filter(currentSearchText, position);
                }
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // No action needed here
            }

            @Override
            public void onPageSelected(int position) {
                // Trigger filter when switching tabs
                if (currentSearchText != null) {
                    // Reapplies the stored text to the newly selected page, because filter only
                    // updated the page that was visible when the text changed; with the initial
                    // empty text every school matches, so the page shows its full list.
                    filter(currentSearchText, position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // No action needed here
            }
        });

        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TotalSchoolsAssignedActivity2.this.onBackPressed();
            }
        });
    }

    /**
     * Keeps the schools whose name or code contains text, ignoring case, and hands the result to
     * the fragment for the given page: 0 is the submitted tab, 1 the not-submitted tab, and any
     * other position changes nothing. If that page's list is null or empty, the fragment is not
     * updated and keeps its rows. For example, text "ab" at position 1 keeps a school named "Abc
     * High" because "abc high" contains "ab", and keeps code "X1AB" through the code test. Callers
     * reach it only once adapter is set.
     */
    private void filter(String text, int position) {
        Log.d("SchoolsSubmittedNot:-", "filter" + text);
        // Fresh lists on every call, so each result replaces the previous one instead of narrowing
        // it further.
        ArrayList<SchoolModel> submittedTemp = new ArrayList<>();
        ArrayList<SchoolModel> notSubmittedTemp = new ArrayList<>();
        Log.d("SchoolsSubmittedNot:-", "filter submittedTemp0" + submittedTemp + submittedSchoolsList + " " + notSubmittedSchoolsList);
        Log.d("SchoolsSubmittedNot:-", "filter submittedTemp0" + position);
        if (position == 0 && submittedSchoolsList != null && !submittedSchoolsList.isEmpty()) {
            for (SchoolModel model : submittedSchoolsList) {
                if (model.getSchoolName().toLowerCase().contains(text.toLowerCase()) ||
                        model.getSchoolName().toUpperCase().contains(text.toUpperCase()) ||
                        model.getSchoolCode().toLowerCase().contains(text.toLowerCase()) ||
                        model.getSchoolCode().toUpperCase().contains(text.toUpperCase())) {
                    submittedTemp.add(model);
                    Log.d("SchoolsSubmittedNot:-", "filter submittedTemp" + submittedTemp + submittedSchoolsList);
                }
            }


            // The fragment receives only the matches; submittedSchoolsList itself is never
            // shortened, so a later, broader search can bring rows back.
            adapter.getSubmittedFragment().updateList(submittedTemp);

        }

        if (position == 1 && notSubmittedSchoolsList != null && !notSubmittedSchoolsList.isEmpty()) {
            for (SchoolModel model : notSubmittedSchoolsList) {
                // On this tab the typed text is trimmed for the name test only, so "abc " still
                // matches "Abc School" here; the code test and the submitted tab use the text
                // untrimmed.
                if (model.getSchoolName().toLowerCase().contains(text.toLowerCase().trim()) ||
                        model.getSchoolName().toUpperCase().contains(text.toUpperCase().trim()) ||
                        model.getSchoolCode().toLowerCase().contains(text.toLowerCase()) ||
                        model.getSchoolCode().toUpperCase().contains(text.toUpperCase())) {
                    notSubmittedTemp.add(model);
                }
            }
            adapter.getNotSubmittedFragment().updateList(notSubmittedTemp);
        }
    }




    /**
     * Reads the person's id and name from the intent extras se_id and se_name, and the user id and
     * token from the user-details JSON stored under MyObject, then starts the request with userId,
     * apiToken and seId in that order, which doInBackground passes on by position.
     */
    void init() {
        backImageView = findViewById(R.id.total_school_assigned2_back_image);
        tabLayout = findViewById(R.id.total_school_assigned2_tab_layout);
        viewPager = findViewById(R.id.total_school_assigned2_view_pager);
        searchSchools = findViewById(R.id.total_school_assigned2_edit_search_schools);
        txtSeName = findViewById(R.id.total_school_assigned2_txt_se_name);

        parsingData = new ParsingData();
        Intent intent = getIntent();
        seId = intent.getStringExtra("se_id");
        seName = intent.getStringExtra("se_name");
        // A missing or empty name leaves the header text as the layout defines it.
        if (seName != null && !seName.isEmpty()) {
            txtSeName.setText(seName);
        }
        SharedPreferences pref = getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        UserDetailsModel model = gson.fromJson(pref.getString("MyObject", ""), UserDetailsModel.class);
        userId = String.valueOf(model.getUserid());
        apiToken = model.getApitoken();
        // Kept in a field so onDestroy can cancel it; an AsyncTask instance can only be executed
        // once, so any reload needs a new APICall.
        apiCall = new APICall();
        apiCall.execute(userId, apiToken, seId);
    }

    private class APICall extends AsyncTask<String, String, String> {

        String result = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Stored in the activity field so that onPostExecute and onDestroy can dismiss it.
            dialog = new Dialog(ctx);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The dialog cannot be cancelled, so the screen stays blocked until onPostExecute
            // or onDestroy dismisses it.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {

            try {
                // On IOException the result stays "". Parsing it then throws JSONException in
                // onPostExecute, so no tabs appear and an error message is shown.
                result = parsingData.GetSubmittedNotSubmittedSchoolsApiCall(strings[0], strings[1], strings[2]);
            } catch (IOException e) {
                e.printStackTrace();
            }

            Log.d("SchoolSubmitted", "APICall: " + result + " 123");

            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            List<SchoolModel> submittedSchoolList = new ArrayList<>();
            List<SchoolModel> notSubmittedSchoolList = new ArrayList<>();
            List<String> createdAtList = new ArrayList<>();
            List<String> schoolCodeList = new ArrayList<>();

            // Dismissed before parsing, so neither a parse error nor the no-data toast leaves the
            // screen blocked.
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();

            JSONObject mainObj = null;
            JSONArray jsonArraySubmittedSchool = null;
            try {
                // Expects an integer success and, when it is 1, arrays under the keys "submitted
                // school" and "notsubmitted school", spaces included; a missing key or non-JSON
                // input throws JSONException, which the catch below turns into a toast.
                mainObj = new JSONObject(result);
                int success = mainObj.getInt("success");
                if (success == 1) {
                    jsonArraySubmittedSchool = mainObj.getJSONArray("submitted school");


                    if (jsonArraySubmittedSchool.length() > 0) {
                        // Each submitted entry needs school_name, created_at, school_code,
                        // form_type and pdf_url; if one is missing the exception ends the whole
                        // parse, entries already appended stay in submittedSchoolsList, and no
                        // adapter is created.
                        for (int i = 0; i < jsonArraySubmittedSchool.length(); i++) {
                            JSONObject dataobj = jsonArraySubmittedSchool.getJSONObject(i);
                            String schoolNameStr = dataobj.getString("school_name");
                            String createdAtStr = dataobj.getString("created_at");
                            String schoolCodeStr = dataobj.getString("school_code");
                            String formType = dataobj.getString("form_type");
                            String pdfUrl = dataobj.getString("pdf_url");
                            // Appends to the activity field, which is the list that filter
                            // searches later.
                            submittedSchoolsList.add(new SchoolModel(schoolNameStr, schoolCodeStr, formType, createdAtStr, pdfUrl));
                            System.out.println("Submitted School: " + " - " + schoolNameStr);
                        }
                    }

                    notSubmittedSchools = mainObj.getJSONArray("notsubmitted school");
                    if (notSubmittedSchools.length() > 0) {
                        for (int i = 0; i < notSubmittedSchools.length(); i++) {
                            JSONObject dataobj = notSubmittedSchools.getJSONObject(i);
                            String schoolNameStr = dataobj.getString("school_name");
                            String schoolCodeStr = dataobj.getString("school_code");
                            // Not-submitted entries carry only name and code, through the
                            // two-argument SchoolModel constructor.
                            notSubmittedSchoolsList.add(new SchoolModel(schoolNameStr, schoolCodeStr));
                            System.out.println("notSubmittedSchoolsList " + " -" + "notSubmittedSchoolsList " + notSubmittedSchoolsList);
                        }
                    }

                    // Built only after both arrays have parsed, so adapter stays null on any
                    // failure and the search listener keeps ignoring input.
                    adapter = new SchoolsSubmittedNotSubmittedPageAdapter(getSupportFragmentManager(), seId, submittedSchoolsList, notSubmittedSchoolsList);
                    viewPager.setAdapter(adapter);
                    // Runs after setAdapter so the tab layout can create one tab for each adapter
                    // page.
                    tabLayout.setupWithViewPager(viewPager);
                } else {
                    // A success value other than 1 shows this message and leaves the pager empty.
                    Toast.makeText(ctx, "No Data Found", Toast.LENGTH_SHORT).show();
                }


            } catch (JSONException e) {
                Log.d("Schools_Exception", e.toString());
                e.printStackTrace();
                Toast.makeText(ctx, "Unable to load schools", Toast.LENGTH_SHORT).show();
            }
        }

    }
}
