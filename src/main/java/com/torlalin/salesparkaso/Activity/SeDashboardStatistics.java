/*
 * Shows a statistics dashboard for one sales person picked from a locally stored list. onCreate
 * binds the views and loads the saved user id and token, then wires the click handlers. Picking a
 * person in the popup stores spid and spname and, when online, starts two AsyncTasks together.
 * APICall fills the counts for parties, visits, collection, orders, distance and targets, and
 * APICall2 fills the training-progress card. Each task shows its own blocking dialog and updates
 * views only when the response's "success" is "1". The spid field is also read by the
 * most-recent-activities button.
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.torlalin.salesparkaso.Adapter.SalesPersonListAdapter;
import com.torlalin.salesparkaso.Fragment.Main_Menu;
import com.torlalin.salesparkaso.Model.CountInfoModel;
import com.torlalin.salesparkaso.Model.SalesPersonModel;
import com.torlalin.salesparkaso.Model.UserDetailsModel;
import com.torlalin.salesparkaso.R;
import com.torlalin.salesparkaso.util.CheckInternetConnection;
import com.torlalin.salesparkaso.util.DatabaseHandler;
import com.torlalin.salesparkaso.util.ParsingData;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SeDashboardStatistics extends AppCompatActivity {

    /**
     * Used as the log tag for the training-progress result in APICall2.
     */
    public final String TAG = SeDashboardStatistics.class.getSimpleName();
    Context ctx = this;
    /**
     * Passed to Main_Menu as its third argument when the start menu is opened.
     */
    String text = "se_dashboard";
    TextView txtorders, txtkmsdriven;
    /**
     * Both are set only by a pick in the popup, so they stay null until the user chooses someone.
     */
    String spname, spid;
    LinearLayout linstartdash, lintext;
    TextView txttotalparties_noofschool, txttotalparties_accuracy, txtlivedwith, txtremaining, txtvisit_target,
            txtvisited, txtachievement, txtcollectiontarget, txtreceiptamount,
            txttextforselection, txtadd, txtachievement_text, txtaccuracy_text, txtremaining_text,
            txtmostrecent;
    RelativeLayout relstartmenu;
    ImageView imgdashboardmenu, imgstartarrow;
    EditText spnsaleperson;
    /**
     * Read once from the local database in allocatememory and handed to every popup adapter; it is
     * not refreshed while the activity lives.
     */
    ArrayList<SalesPersonModel> splist;
    DatabaseHandler handler;
    CheckInternetConnection chkconnection;
    CardView cardcollection, cardvisit, cardtotalparties, cardorder;
    ParsingData parsingData;
    UserDetailsModel obj;
    String userid, apitoken;
    /**
     * Rebuilt on each successful APICall response; it holds the parsed values that are then read
     * back for some of the text views.
     */
    CountInfoModel countdetail;
    CircleImageView imgprofilefromdashboard;
    /**
     * Declared but never assigned or read here.
     */
    SharedPreferences.Editor preffordashboard;
    ProgressBar progressBar;
    TextView trainingProgress;
    /**
     * Holds the last training_progress string from APICall2; it is overwritten on every successful
     * response.
     */
    String progress;
    /**
     * Preferences file that holds the logged-in user JSON under the key "MyObject".
     */
    private static final String PREF_NAME = "SaleSparkApp";
    /**
     * Views for the copy counts and percentage targets, filled from the "your_target" and
     * "Market_Stats" objects in APICall.
     */
    TextView txtAchivedBuisnessTargetInPercentage,totalBuisnessTargetInPercentage,txtachivedCopies,totalMarketCopies,buisnessTargetCopies;
    CardView progressCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.se_dashboard_statistics);

        // Must run before setEvents, because setEvents attaches listeners to views that
        // allocatememory looks up.
        allocatememory();
        setEvents();

    }

    /**
     * Wires three click handlers: the sales-person field opens the picker popup, the start menu
     * opens Main_Menu, and "most recent" opens MostRecentsSEActivities with the current spid.
     */
    private void setEvents() {
        spnsaleperson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field behaves as a dropdown: a tap opens the list instead of taking typed
                // text.
                AddSalesPersonDataOnPopup();
            }
        });
        relstartmenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Main_Menu gets the context, a dialog style, the "se_dashboard" tag and this
                // activity.
                new Main_Menu(ctx,R.style.CustomAlertDialog,text,SeDashboardStatistics.this).show();
            }
        });
        txtmostrecent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ctx,MostRecentsSEActivities.class);
                // Passes whatever spid holds at click time; before any pick in the popup the extra
                // is null.
                intent.putExtra("spid",spid);
                startActivity(intent);
            }
        });

    }

    /**
     * Builds a fresh PopupWindow on every tap, listing splist in a RecyclerView at the field's
     * screen position. A pick fills the field, stores the id and name, closes the popup and
     * reloads the dashboard for that person.
     */
    private void AddSalesPersonDataOnPopup() {
        // Keeps the field from taking focus, so a tap fires the click listener and no keyboard
        // opens.
        spnsaleperson.setFocusable(false);
        int location[] = new int[2];
        // Get the x, y location and store it in the location[] array
        // location[0] = x, location[1] = y.
        spnsaleperson.getLocationOnScreen(location);

        // Inflate the spinner list layout
        LayoutInflater layoutInflater = LayoutInflater.from(ctx);
        // Inflated without a parent, so the size comes from the PopupWindow constructor, not from
        // the layout's root parameters.
        View customView = layoutInflater.inflate(R.layout.spinner_list, null, false);

        // Fixed popup height of 350 pixels; the width matches the field, so the list lines up
        // under the field's left edge.
        int heightlocal = 350;
        int widthlocal = spnsaleperson.getWidth();
        // Initialize a new instance of popup window
        final PopupWindow popUp = new PopupWindow(customView,widthlocal, heightlocal, false);

        // Set touch is enable for popup window elements
        popUp.setTouchable(true);
        // Set focusable is enable
        // In case if this is disabled the clickable RecyclerView items
        // will not respond
        popUp.setFocusable(true);
        // A touch outside the popup dismisses it, which works here because a background drawable
        // is set just below.
        popUp.setOutsideTouchable(true);
        // Set an elevation for the popup window
        popUp.setElevation(2.0f);
        popUp.setBackgroundDrawable(getResources().getDrawable(R.drawable.roundcorner_fordialog));
        // The adapter also receives popUp; the callback below dismisses it after a pick.
        SalesPersonListAdapter salesPersonListAdapter = new SalesPersonListAdapter(ctx, splist,popUp,new SalesPersonListAdapter.OnItemClicked() {
            @Override
            public void onItemClick(String spid, String spname) {
                spnsaleperson.setText(spname);
                // The lambda parameters shadow the fields, so the activity's fields are set
                // through SeDashboardStatistics.this.
                SeDashboardStatistics.this.spid = spid;
                SeDashboardStatistics.this.spname = spname;
                popUp.dismiss();
                // Loads both the statistics and the training progress for the chosen person.
                SeDashboardApicall(SeDashboardStatistics.this.spid);
            }
        });
        RecyclerView listView = customView.findViewById(R.id.recspinnerlist);
        listView.setLayoutManager(new LinearLayoutManager(ctx));
        listView.setAdapter(salesPersonListAdapter);
        // txtadd is reassigned to the popup's own txtname view on each open and hidden, so only
        // the list shows.
        txtadd = customView.findViewById(R.id.txtname);
        txtadd.setVisibility(View.GONE);
        // showAtLocation uses absolute screen coordinates with NO_GRAVITY, so the popup's top-left
        // lands on the field's top-left and covers it.
        popUp.showAtLocation(customView, Gravity.NO_GRAVITY, location[0], location[1]);
    }

    /**
     * When the connectivity check fails nothing happens: no task starts and the views keep their
     * previous values.
     */
    private void SeDashboardApicall(String spid) {
        if(chkconnection.CheckInternetConnection()){
            // The argument order differs between the two tasks. Here spid is second and the token
            // third; APICall2 takes the token second and spid third.
            new APICall().execute(userid,spid,apitoken);
            // Both tasks run at once, and each shows and dismisses its own dialog, so either can
            // finish first.
            new APICall2().execute(userid,apitoken,spid);
        }
    }

    /**
     * Looks up every view, creates the helpers, loads the sales-person list and the profile image,
     * then restores the logged-in user from preferences.
     */
    private void allocatememory() {
        imgprofilefromdashboard = findViewById(R.id.imgprofilefromsedashboard);
        relstartmenu = findViewById(R.id.relsestartmenu);
        txtorders = findViewById(R.id.txtorders);
        txtkmsdriven = findViewById(R.id.txtkmsdriven);
        imgstartarrow = findViewById(R.id.imgstartarrow);
        linstartdash = findViewById(R.id.linstartdash);
        lintext = findViewById(R.id.lintext);
        txttotalparties_noofschool = findViewById(R.id.txttotalparties_noofschool);
        txttotalparties_accuracy = findViewById(R.id.txttotalparties_accuracy);
        txtlivedwith = findViewById(R.id.txtlivedwith);
        txtremaining = findViewById(R.id.txtremaining);
        txtvisit_target = findViewById(R.id.txtvisit_target);
        txtvisited = findViewById(R.id.txtvisited);
        txtachievement = findViewById(R.id.txtachievement);
        txtcollectiontarget = findViewById(R.id.txtcollectiontarget);
        txtreceiptamount = findViewById(R.id.txtreceiptamount);
        txtachievement_text = findViewById(R.id.txtachievement_text);
        txtaccuracy_text = findViewById(R.id.txtaccuracy_text);
        txtremaining_text = findViewById(R.id.txtremaining_text);
        txtmostrecent = findViewById(R.id.txtmostrecent);
        spnsaleperson = findViewById(R.id.spnsaleperson);
        cardcollection = findViewById(R.id.cardcollection);
        cardvisit = findViewById(R.id.cardvisted);
        cardtotalparties = findViewById(R.id.cardtotalparties);
        cardorder = findViewById(R.id.cardorders);
        chkconnection = new CheckInternetConnection(ctx);
        parsingData = new ParsingData();
        handler = new DatabaseHandler(ctx);
        // Loaded once here; the popup always shows this snapshot.
        splist = handler.getallsalepersonlistdata();
        spnsaleperson.setFocusableInTouchMode(false);
        progressBar = findViewById(R.id.progressBar);
        trainingProgress = findViewById(R.id.progress_percent);

        progressCard = findViewById(R.id.progress_card);

        txtAchivedBuisnessTargetInPercentage = findViewById(R.id.txtachived_buisness_target);
        totalBuisnessTargetInPercentage = findViewById(R.id.total_buisness_target);
        txtachivedCopies = findViewById(R.id.txtachived_copies);
        totalMarketCopies = findViewById(R.id.total_market_copies);
        buisnessTargetCopies = findViewById(R.id.buisness_target_copies);

        // get USER URL FOR IMAGE
        ImageUrlGetFromDataBase();
        SharedPreferences sh = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        Gson gson = new Gson();
        // Gson's fromJson returns null for an empty string, so this relies on a user record having
        // been saved under "MyObject".
        String json = sh.getString("MyObject", "");
        obj = gson.fromJson(json, UserDetailsModel.class);
        // userid and apitoken are passed as arguments to both API tasks.
        userid = String.valueOf(obj.getUserid());
        apitoken = obj.getApitoken();
        Log.d("sedashboarddata", userid);

    }

    private void ImageUrlGetFromDataBase() {
        // The URL comes from the record returned by handler.geturl().
        String profilepic = handler.geturl().getProfilepic();
        Log.d("imageurl123", profilepic);
        // Picasso loads the image off the main thread and sets it on the circular view when it
        // arrives.
        Picasso.with(ctx).load(profilepic).into(imgprofilefromdashboard);

    }

    /**
     * Fetches the dashboard counts for one sales person. Its parameters are userid, spid and
     * apitoken, in that order.
     */
    private class APICall extends AsyncTask<String, String, String> {
        Dialog dialog;
        String result = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new Dialog(ctx);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Not cancelable, so the user cannot dismiss the loader with Back while the request
            // runs.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();


        }

        @Override
        protected String doInBackground(String... strings) {

            try {
                // On IOException, result keeps its initial "" and is returned.
                result = parsingData.SEDashboardApiCall(strings[0], strings[1], strings[2]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.d("ResultSeDashboardapi", "APICall: " + result + " 123");
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    // The dashboard is shown and the placeholder text hidden only if this task's
                    // dialog was still showing.
                    linstartdash.setVisibility(View.VISIBLE);
                    lintext.setVisibility(View.GONE);
                }
            }
            String success = "";
            JSONObject jo;
            String message = "";
            String data = "";
            try {
                // An empty or non-JSON response throws here. The exception is caught, success
                // stays "", and the views below are left unchanged.
                jo = new JSONObject(s);
                success = jo.getString("success");
                message = jo.getString("message");
                data = jo.getString("data");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Only the string "1" counts as success. Any other value, including a missing key,
            // skips the update silently.
            if (success.equals("1")) {
                    try {
                        JSONObject jo2 = new JSONObject(data);
                        // Every key read below must exist, or getJSONObject/getString throws and
                        // the rest of the update stops. Views set before that point keep their new
                        // values.
                        JSONObject countinfo = jo2.getJSONObject("countinfo");
                        countdetail = new CountInfoModel();
                        JSONObject total_parties = countinfo.getJSONObject("total_parties");
                        String no_of_schools = total_parties.getString("no_of_schools");
                        String live_with = total_parties.getString("live_with");
                        String accuracy = total_parties.getString("accuracy");
                         String eligibility = total_parties.getString("eligibility");
                        countdetail.setNo_of_schools(no_of_schools);
                        countdetail.setLive_with(live_with);
                        countdetail.setTotalparties_accuracy(accuracy);
                        countdetail.setTotalparties_eligibility(eligibility);
                        // The case-sensitive eligibility string picks the colour: "Bonus" is
                        // green, "Penalty" is red, and any other value uses colorAccent. The same
                        // rule repeats for visits and collection.
                        if (eligibility.equals("Bonus")){
                           txttotalparties_accuracy.setTextColor(getResources().getColor(R.color.green));
                           txtaccuracy_text.setTextColor(getResources().getColor(R.color.green));
                        }else if (eligibility.equals("Penalty")){
                            txttotalparties_accuracy.setTextColor(getResources().getColor(R.color.red));
                            txtaccuracy_text.setTextColor(getResources().getColor(R.color.red));
                        }else {

                            txttotalparties_accuracy.setTextColor(getResources().getColor(R.color.colorAccent));
                            txtaccuracy_text.setTextColor(getResources().getColor(R.color.colorAccent));
                        }
                        // The server sends the bare number, so "87" shows as "87%".
                        txttotalparties_accuracy.setText(accuracy + "%");
                        txtlivedwith.setText(live_with);
                        txttotalparties_noofschool.setText(no_of_schools);
                        JSONObject visits = countinfo.getJSONObject("visits");
                        String target = visits.getString("target");
                        String visited = visits.getString("visited");
                        String remaining = visits.getString("remaining");
                        String visits_eligibility = visits.getString("eligibility");
                        countdetail.setStar_visit_target(target);
                        countdetail.setVisited(visited);
                        countdetail.setRemaining(remaining);
                        countdetail.setVisits_eligibility(visits_eligibility);
                        if (visits_eligibility.equals("Bonus")){
                            txtremaining.setTextColor(getResources().getColor(R.color.green));
                            txtremaining_text.setTextColor(getResources().getColor(R.color.green));
                        }else if (visits_eligibility.equals("Penalty")){
                            txtremaining.setTextColor(getResources().getColor(R.color.red));
                            txtremaining_text.setTextColor(getResources().getColor(R.color.red));
                        }else {
                            txtremaining.setTextColor(getResources().getColor(R.color.colorAccent));
                            txtremaining_text.setTextColor(getResources().getColor(R.color.colorAccent));
                        }
                        txtremaining.setText(remaining);
                        txtvisited.setText(visited);
                        txtvisit_target.setText(target);
                        JSONObject collection = countinfo.getJSONObject("collection");
                        String target1 = collection.getString("target");
                        String totol_receipts = collection.getString("totol_receipts");
                        String achivement = collection.getString("achivement");
                        String collection_eligibility = collection.getString("eligibility");
                        countdetail.setCollection_target(target1);
                        // Stores totol_receipts through setTotalparties_accuracy, which replaces
                        // the accuracy value stored in countdetail above.
                        countdetail.setTotalparties_accuracy(totol_receipts);
                        countdetail.setAchievement(achivement);
                        countdetail.setCollection_eligibility(collection_eligibility);
                        if (collection_eligibility.equals("Bonus")){
                            txtachievement.setTextColor(getResources().getColor(R.color.green));
                            txtachievement_text.setTextColor(getResources().getColor(R.color.green));
                        }else if (collection_eligibility.equals("Penalty")){
                            txtachievement.setTextColor(getResources().getColor(R.color.red));
                            txtachievement_text.setTextColor(getResources().getColor(R.color.red));
                        }
                        else {
                            txtachievement.setTextColor(getResources().getColor(R.color.colorAccent));
                            txtachievement_text.setTextColor(getResources().getColor(R.color.colorAccent));
                        }
                        txtcollectiontarget.setText(target1);
                        txtreceiptamount.setText(totol_receipts);
                        // Like accuracy, the achievement value is shown with a "%" appended.
                        txtachievement.setText(achivement + "%");

                        countdetail.setOrders(countinfo.getString("orders"));
                        countdetail.setKms_driven(countinfo.getString("kms_driven"));
                        Log.d("dashboard data",""+countinfo.getString("orders"));
                        // Orders and kms_driven are written to countdetail first and then read
                        // back for display.
                        txtorders.setText(countdetail.getOrders());
                        txtkmsdriven.setText(countdetail.getKms_driven());

                        //Taking Sale people copies details
                        JSONObject jsonObjectSalePeopleCopies = countinfo.getJSONObject("your_target");
                        // These keys contain spaces and must match the server's JSON exactly,
                        // including case.
                        String totalMarket = jsonObjectSalePeopleCopies.getString("Total Market");
                        String totalBusinessTarget = jsonObjectSalePeopleCopies.getString("Total Business Target");
                        String TotalBusinessTargetAchieved = jsonObjectSalePeopleCopies.getString("Total Biz Target Achieved");
                        countdetail.setTotalMarket(totalMarket);
                        countdetail.setTotalBusinessTarget(totalBusinessTarget);
                        countdetail.setTotalBusinessTargetAchieved(TotalBusinessTargetAchieved);
                        txtachivedCopies.setText(countdetail.getTotalBusinessTargetAchieved());
                        totalMarketCopies.setText(countdetail.getTotalMarket());
                        buisnessTargetCopies.setText(countdetail.getTotalBusinessTarget());

                        // Taking Sale people copies details in percentage
                        JSONObject jsonObjectSalePeopleCopiesInPercentage = countinfo.getJSONObject("Market_Stats");
                        // The "(10%)" is part of the literal key name, not a computed value.
                        String totalBusinessTargetInPer = jsonObjectSalePeopleCopiesInPercentage.getString("Total Business Target(10%)");
                        String TotalBusinessTargetAchievedPer = jsonObjectSalePeopleCopiesInPercentage.getString("Total Biz Target Achieved(10%)");
                        countdetail.setTotalBusinessTargetInPercentage(totalBusinessTargetInPer);
                        countdetail.setTotalBusinessTargetAchievedInPercentage(TotalBusinessTargetAchievedPer);

                        // Shown as percentages by appending "%", for example "40" becomes "40%".
                        txtAchivedBuisnessTargetInPercentage.setText(countdetail.getTotalBusinessTargetAchievedInPercentage() + "%");
                        totalBuisnessTargetInPercentage.setText(countdetail.getTotalBusinessTargetInPercentage() + "%");



                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.d("error123", "" + e);
                    }

                }
        }
    }

    /**
     * Fetches the training progress for one sales person. Its parameters are userid, apitoken and
     * spid, in that order.
     */
    class APICall2 extends AsyncTask<String,String,String>{

        String result="";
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
        protected String doInBackground(String... params) {
            try {
                // On IOException, result stays "" and onPostExecute then leaves success empty.
                result=parsingData.GetSETrainingProgress(params[0],params[1],params[2]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.d("ResultProgressApi", "APICall: " + result+" 123");
            return result;

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            try {
                // Any exception from dismissing is swallowed, so parsing below always runs.
                if(dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                        // Unlike APICall, this leaves lintext as it is.
                        linstartdash.setVisibility(View.VISIBLE);
                    }
                }
            }catch (Exception e){

            }finally {
                // in the finally block you should null out the dialog reference
                dialog = null;
            }

            String success="";
            JSONObject jo;
            String message="";
            String data="";
            try {
                jo = new JSONObject(result);
                // Missing keys or bad JSON throw and are caught, which leaves success "" and hides
                // the card.
                success=jo.getString("success");
                message=jo.getString("message");
                data=jo.getString("data");

            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (success.equals("1")){
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // The value is kept in the progress field and shown as text with "%".
                    progress = jsonObject.getString("training_progress");
                    Log.d(TAG, "onPostExecute_progress "+progress);
                    // The card is shown before parsing, so if parseInt fails the card stays
                    // visible with the text set but the bar unchanged.
                    progressCard.setVisibility(View.VISIBLE);
                    trainingProgress.setText(progress +"%");
                    // training_progress must be a whole number such as "45", because parseInt
                    // rejects "45.5" or "". The catch below handles that as well as JSONException.
                    progressBar.setProgress(Integer.parseInt(progress));


                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                    Log.d("error123",""+e);
                }
            }else {
                // Hides the card for a failure response. A person picked later who has progress
                // makes it visible again.
                progressCard.setVisibility(View.GONE);
            }

        }
    }
}
