/*
 * Shows the signed-in user's journey plan entries as a paged, searchable list, and lets the user
 * edit an entry or select entries for deletion. onCreate wires the views and helpers, requests
 * page 1, and adds a scroll listener that requests the next page whenever the list is scrolled to
 * its bottom. Each response from the background APICall task is appended to one shared list, and a
 * fresh adapter is built over the whole list. The adapter's callbacks decide whether a tapped
 * entry may be edited, and they fill the list of IDs to delete. The label of the add button
 * records whether the screen is in add mode or delete mode.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.torlalin.salesparkaso.Adapter.DailyJourneyPlanAdapter;
import com.torlalin.salesparkaso.Fragment.BottomsheetForDeleteWeeklyPan;
import com.torlalin.salesparkaso.Fragment.Main_Menu;
import com.torlalin.salesparkaso.Model.DailyJourneyPlanModel;
import com.torlalin.salesparkaso.Model.UserDetailsModel;
import com.torlalin.salesparkaso.R;
import com.torlalin.salesparkaso.util.CheckInternetConnection;
import com.torlalin.salesparkaso.util.DatabaseHandler;
import com.torlalin.salesparkaso.util.ParsingData;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DailyJourneyPlan extends AppCompatActivity {

    Context ctx = this;
    RelativeLayout relworkplanmenu;
    EditText edtsearchworkplan;
    RecyclerView recworkplanlist;
    Button btnaddworkplan;
    ImageView imgworkplanprofile;
    LinearLayout linworkplanrow;

    DatabaseHandler handler;
    ParsingData parsingData;
    String userid, apitoken;

    public static final String TAG = "DailyJourneyPlan";
    private static final String PREF_NAME = "SaleSparkApp";

    /**
     * Scratch fields that onPostExecute overwrites for each parsed entry before it builds that
     * entry's model.
     */
    String journeyid,journeyse_id,journeyse_name,journey_schoolid,journey_schoolname,journey_location,journey_status,sign,journeydate, journeyTime;
    DailyJourneyPlanModel weeklyplanmodel;
    /**
     * Holds every entry loaded so far, across all pages; filter searches it and each new adapter
     * is built over it.
     */
    ArrayList<DailyJourneyPlanModel> weeklyplanlist;
    DailyJourneyPlanAdapter adapter;

    CheckInternetConnection chkconnection;

    /**
     * Passed unchanged to the Main_Menu dialog opened from the menu button.
     */
    String text = "dailyjourneyplan";

    public boolean showCheckbox = false;

    /**
     * Journey IDs currently ticked for deletion. The adapter's delete callback adds and removes
     * IDs, and the add button hands them to the delete bottom sheet.
     */
    final List<String> deletejourneyidlist = new ArrayList<>();

    NestedScrollView nestedSV;
    ProgressBar loadingPB;

    /**
     * page is the last page requested. lastPage starts at 2 only as a bound for the first request;
     * each successful response replaces it with the server's last_page.
     */
    int page = 1,lastPage=2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.daily_journey_plan);

        allocatememory();

        // allocatememory must run first, because this call uses chkconnection, parsingData, userid
        // and apitoken.
        WeeklyJourneyPlanListApiCall(page,lastPage);

        SetEvents();

        recworkplanlist.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);


                // canScrollVertically(1) is false only when the list cannot scroll further down.
                // Checking for the idle state as well means one request per stop at the bottom,
                // not one per scroll event.
                if (!recyclerView.canScrollVertically(1)) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // page is incremented before the request is made. If the request then
                        // fails, onPostExecute decrements it so the same page is retried on the
                        // next scroll.
                        page++;
                        WeeklyJourneyPlanListApiCall(page,lastPage);

                    }
                }
            }
        });
    }

    /**
     * The parameters shadow the fields of the same name, so the bound check uses the values the
     * caller passes. With no connection, nothing is sent and no message is shown.
     */
    private void WeeklyJourneyPlanListApiCall(int page, int lastPage)
    {
        if(chkconnection.CheckInternetConnection())
        {
            // For example, once the server reports last_page 3, a scroll that asks for page 4 only
            // shows the toast and makes no request.
            if(page > lastPage)
            {
                Toast.makeText(this, "No Further Data", Toast.LENGTH_SHORT).show();
            }
            else
            {
                String pageno = String.valueOf(page);
                APICall asynctask = new APICall();
                // The three arguments reach doInBackground as strings[0], strings[1] and
                // strings[2], in this order: user ID, token, page number.
                asynctask.execute(userid,apitoken,pageno);

                Log.d("weeklyjourneyplan",userid+"page "+pageno+" lastPage "+lastPage);

            }

        }
    }

    private void SetEvents()
    {

        // Loads the profile image before the listeners are attached.
        ImageUrlGetFromDataBase();


        relworkplanmenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Main_Menu dialog = new Main_Menu(ctx, R.style.CustomAlertDialog, text, DailyJourneyPlan.this);
                dialog.show();
            }
        });

        imgworkplanprofile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(ctx, UserProfile.class);
                startActivity(intent);

            }
        });

        btnaddworkplan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The button's own label holds the mode. The delete callback in APICall switches
                // the label to "Delete" while boxes are ticked and back to "Add WorkPlan"
                // otherwise, so this comparison must match that text exactly.
                if(btnaddworkplan.getText().toString().equals("Add WorkPlan"))
                {
                    if (chkconnection.CheckInternetConnection()) {
                        Intent intent = new Intent(ctx, AddWorkPlan.class);
                        startActivity(intent);
                    }
                }

                else
                {
                   if (chkconnection.CheckInternetConnection()) {
                       BottomsheetForDeleteWeeklyPan bottomsheetForDeleteWeeklyPan = new BottomsheetForDeleteWeeklyPan(ctx);

                       Bundle bundle = new Bundle();
                       // The list is passed as its toString form, for example IDs 12 and 15 become
                       // "[12, 15]".
                       bundle.putString("deletedidlist", deletejourneyidlist.toString());
                       bottomsheetForDeleteWeeklyPan.setArguments(bundle);
                       bottomsheetForDeleteWeeklyPan.show(getSupportFragmentManager(), "BottomSheet for Delete journey Plan");
                   }
                }
            }
        });

        edtsearchworkplan.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The adapter is null until the first successful response, so typing earlier is
                // ignored.
                if(adapter != null)
                {
                    filter(s.toString());//filter this function it calls below
                }
            }

        });
    }

    /**
     * Builds a new list from the whole loaded list, not from the current filtered view. This means
     * deleting characters widens the results again. An entry matches if the search text appears in
     * its name, school name or location, ignoring case. An empty search text matches every entry,
     * because contains("") is true, which restores the full list.
     */
    private void filter(String text) {
        //new array list that will hold the filtered data
        ArrayList<DailyJourneyPlanModel> filterdNames = new ArrayList<>();

        //loop through the old array list and get the data our search.
        for (DailyJourneyPlanModel s : weeklyplanlist)
        {
            //if the existing elements contains the search input
            if (s.getJourneyse_name().toLowerCase().contains(text.toLowerCase())||s.getJourneyse_name().toUpperCase().contains(text.toUpperCase()) || s.getJourney_schoolname().toLowerCase().contains(text.toLowerCase())||s.getJourney_schoolname().toUpperCase().contains(text.toUpperCase() ) || s.getJourney_location().toLowerCase().contains(text.toLowerCase()) || s.getJourney_location().toUpperCase().contains(text.toUpperCase()))
            {
                //adding the element to filtered list
                filterdNames.add(s);
            }
        }
        //calling a method of the adapter class and passing the filtered list
        adapter.updateList(filterdNames);
    }


    /**
     * Fetches one page in the background while a dialog blocks the screen, then parses the page
     * and rebuilds the list on the UI thread.
     */
    private class APICall extends AsyncTask<String, String, String> {
        String result = "";
        Dialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new Dialog(ctx);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The dialog cannot be dismissed by the user; only onPostExecute closes it.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                Log.d("weekpalninfo",strings[0]+strings[2]);

                // If this throws IOException, result stays "". onPostExecute then fails to parse
                // it and takes the failure branch.
                result = parsingData.WeeklyJourneyPlanAPI(strings[0],strings[1],strings[2]);
            } catch (IOException e) {
                e.printStackTrace();
                Log.d("weekpalninfo",""+e);
            }
            Log.d("Resultweekpalninfoapi", "APICall: " + result);

            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            Log.d(TAG, "response: "+s.toString());

            // Closes the loading dialog and makes sure the list is visible before the response is
            // handled.
            if(dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                recworkplanlist.setVisibility(View.VISIBLE);
            }

            String datavalue = "";
            String success = "";


            try {
                // A response that is not a JSON object, including the empty string left by a
                // failed request, throws here. In that case success stays "" and the failure
                // branch runs.
                JSONObject jsonObject = new JSONObject(s);
                success = jsonObject.getString("success");
                jsonObject.getString("message");
                datavalue = jsonObject.getString("data");

            } catch (JSONException e) {
                e.printStackTrace();
            }

            if(success.equals("1"))
            {

                try {
                    JSONObject dataobj = new JSONObject(datavalue);

                    Log.d("data",""+dataobj);
                    JSONArray jsonarrayjourneyinfo = dataobj.getJSONArray("journeyinfo");
                    Log.d("journeyinfo",""+jsonarrayjourneyinfo);
                    Log.d("journeyinfo length",""+jsonarrayjourneyinfo.length());

                    // Entries are appended, so each page adds to the rows loaded before it and
                    // nothing is cleared.
                    for (int i = 0; i < jsonarrayjourneyinfo.length(); i++) {
                        JSONObject obj = jsonarrayjourneyinfo.getJSONObject(i);

                        journeyid = obj.getString("id");
                        journeyse_id = obj.getString("se_id");
                        journeyse_name = obj.getString("se_name");
                        journey_schoolid = obj.getString("school_id");
                        journey_schoolname = obj.getString("school_name");
                        journey_location = obj.getString("location");
                        journey_status = obj.getString("status");
                        journeydate = obj.getString("date");
                        sign = obj.getString("sign");
                        journeyTime = obj.getString("alarm_time");
                        Log.d(TAG, "journeydate:: "+journeydate +" - "+journeyid);

                        weeklyplanmodel = new DailyJourneyPlanModel(journeyid,journeyse_id,journeyse_name,journey_schoolid,journey_schoolname,journey_location,journeydate,journey_status,sign, journeyTime,false);



                        weeklyplanlist.add(weeklyplanmodel);
                    }


                    JSONObject paginationData = dataobj.getJSONObject("paginationData");
                    String laspagedata = paginationData.getString("last_page");
                    // Updates the field that the next scroll request is checked against.
                    lastPage = Integer.parseInt(laspagedata);
                    // If the server sends from 11, the list scrolls to position 10, which is the
                    // eleventh row because positions start at zero. Without from, the value
                    // defaults to the list size, so the list scrolls to the last row.
                    int from = paginationData.optInt("from", weeklyplanlist.size());
                    Log.d(TAG, "lastPage "+lastPage);

                    // A new adapter over the full, grown list replaces the old one on each
                    // successful page. Its callbacks capture this activity's fields.
                    adapter = new DailyJourneyPlanAdapter(weeklyplanlist, new DailyJourneyPlanAdapter.OnItemClicked2() {
                        @Override
                        public void OnItemClick(String ID, String se_id, String se_name, String sch_id, String sch_name, String date, String location, String journeyTime) {

                            Date c = Calendar.getInstance().getTime();

                            SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd");
                            String formattedDatetoday = df1.format(c);

                            Calendar cal = Calendar.getInstance();
                            cal.add(Calendar.DATE, 1);

                            Date c2 = cal.getTime();
                            SimpleDateFormat df3 = new SimpleDateFormat("yyyy-MM-dd");
                            String formattedDateTommorow =  df3.format(c2);

                            Log.d("datetime123",formattedDatetoday+" " + formattedDateTommorow+" "+ date);


                            // The entry date is compared as text with today's and tomorrow's dates
                            // in yyyy-MM-dd form. Editing is refused only when the strings match
                            // exactly; any other date, earlier or later, opens the editor.
                            if((date.equals(formattedDatetoday)) || (date.equals(formattedDateTommorow)))
                            {
                                Toast.makeText(ctx, "ASO cannot Edit the Entries of Today and Tomorrow but can Edit Entries of the Day After Tomorrow", Toast.LENGTH_SHORT).show();
                            }
                            else
                            {
                                // Passes every field the editor needs as extras, so the editor
                                // does not have to load the entry again.
                                Intent editweekplanintent = new Intent(ctx, EditWorkPlan.class);
                                editweekplanintent.putExtra("journeyid",ID);
                                editweekplanintent.putExtra("se_id",se_id);
                                editweekplanintent.putExtra("se_name",se_name);
                                editweekplanintent.putExtra("school_id",sch_id);
                                editweekplanintent.putExtra("school_name",sch_name);
                                editweekplanintent.putExtra("location",location);
                                editweekplanintent.putExtra("date",date);
                                editweekplanintent.putExtra("journey_time",journeyTime);

                                Log.d("date131",date);
                                startActivity(editweekplanintent);
                            }
                        }

                        @Override
                        public void OnItemClickForDelete(DailyJourneyPlanModel ID, Boolean ischeckboxcheck, Boolean isitemChecked) {

                            // Ticking adds the entry's ID and unticking removes one matching ID.
                            // The list therefore tracks the current selection as it changes.
                            if(isitemChecked)
                            {
                                String journeyid = ID.getJourneyid();
                                deletejourneyidlist.add(journeyid);
                                Log.d(TAG, "idlistif" + deletejourneyidlist);
                            }

                            else if(!isitemChecked)
                            {
                                String journeyid = ID.getJourneyid();
                                deletejourneyidlist.remove(journeyid);
                                Log.d(TAG, "idlistelse" + deletejourneyidlist);

                            }

                            Log.d(TAG, "ischeckboxcheck123"+ischeckboxcheck);

                            // ischeckboxcheck comes from the adapter and switches the screen
                            // between delete mode and add mode. Leaving delete mode clears the
                            // whole selection, so the IDs never outlive delete mode.
                            if(ischeckboxcheck)
                            {
                                btnaddworkplan.setText("Delete");
                                btnaddworkplan.setBackground(getResources().getDrawable(R.drawable.black_button_round_corner));
                                Log.d(TAG, "idlistif1" + deletejourneyidlist);

                            }
                            else if(!ischeckboxcheck)
                            {
                                btnaddworkplan.setText("Add WorkPlan");
                                btnaddworkplan.setBackground(getResources().getDrawable(R.drawable.round_corner));
                                deletejourneyidlist.clear();
                                Log.d(TAG, "idlistelseif1" + deletejourneyidlist);

                            }

                        }

                    },ctx);
                    recworkplanlist.setLayoutManager(new GridLayoutManager(ctx,1));
                    recworkplanlist.setAdapter(adapter);
                    // Keeps the user near the rows that were just loaded, even though the adapter
                    // was replaced.
                    recworkplanlist.scrollToPosition(from-1);
                    Log.d(TAG, "from::-"+from);

                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d("jsonexception",""+e);
                }

            }
            else
            {
                // Undoes the increment made by the scroll listener, so the next scroll to the
                // bottom requests the same page again.
                page--;
                Toast.makeText(ctx, "Unable to load data, scroll down to retry", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void ImageUrlGetFromDataBase()
    {
        // Reads the stored profile picture URL from the local database, and Picasso loads it into
        // the header image.
        String getImageurl = handler.geturl().getProfilepic();
        Log.d("imageurl123",getImageurl);
        Picasso.with(ctx).load(getImageurl).into(imgworkplanprofile);//load method takes url of type String
    }

    private void allocatememory() {

        relworkplanmenu = findViewById(R.id.relweeklyjourneymenu);
        edtsearchworkplan = findViewById(R.id.edtserchworkplan);
        recworkplanlist = findViewById(R.id.recworkplanlist);
        btnaddworkplan = findViewById(R.id.btnaddworkplan);
        imgworkplanprofile = findViewById(R.id.imgworkplanprofile);
        linworkplanrow = findViewById(R.id.linworkplanrow);


        handler = new DatabaseHandler(ctx);
        parsingData = new ParsingData();
        chkconnection = new CheckInternetConnection(ctx);

        weeklyplanlist = new ArrayList<>();

        // The user details are stored as JSON text under "MyObject". Gson turns them back into a
        // model, which supplies the user ID and token sent with every page request.
        SharedPreferences shared = getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        Gson jsonString = new Gson();
        UserDetailsModel obj = jsonString.fromJson(shared.getString("MyObject", ""), UserDetailsModel.class);

        // String.valueOf turns the user ID into the text form that the API call takes.
        userid = String.valueOf(obj.getUserid());
        apitoken = obj.getApitoken();


    }
}
