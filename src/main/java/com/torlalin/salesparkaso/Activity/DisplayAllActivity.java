/*
 * Shows the signed-in user's sales activities for a chosen year range as a paged list, lets the
 * user open one, download its PDF receipt, or start adding a new activity. onCreate calls
 * allocatememory, which finds the views, reads the user id and token from shared preferences and
 * sets the default range. It then requests page 1, and each stop at the bottom of the list
 * requests the next page until page passes lastPage. APICall appends each page's rows to
 * activitymodel and refreshes lastPage from the response, while the two year dialogs clear the
 * list and reset paging. Adding an activity first runs APICall2 to compare the server's SE ids
 * with the local database, then either opens AddNewActivity at once or runs APICall3 to refill the
 * local school, person and sales person tables first.
 */
package com.torlalin.salesparkaso.Activity;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.torlalin.salesparkaso.Adapter.DisplayAllActivityListAdapter;
import com.torlalin.salesparkaso.Fragment.Main_Menu;
import com.torlalin.salesparkaso.Model.DisplayAllActivityModel;
import com.torlalin.salesparkaso.Model.MeetingPersonModel;
import com.torlalin.salesparkaso.Model.SEIDModel;
import com.torlalin.salesparkaso.Model.SalesPersonModel;
import com.torlalin.salesparkaso.Model.SchoollistModel;
import com.torlalin.salesparkaso.Model.UserDetailsModel;
import com.torlalin.salesparkaso.R;
import com.torlalin.salesparkaso.util.CheckInternetConnection;
import com.torlalin.salesparkaso.util.DatabaseHandler;
import com.torlalin.salesparkaso.util.ParsingData;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Network work runs in AsyncTask subclasses whose onPostExecute runs on the main thread, and the
 * activity fields that responses fill are written only there.
 */
public class DisplayAllActivity extends AppCompatActivity {

    /**
     * Shared preferences file; allocatememory reads the key "MyObject" from it as JSON for a
     * UserDetailsModel.
     */
    private static final String PREF_NAME = "SaleSparkApp";
    public final String TAG = "DisplayAllActivity";
    FrameLayout btnaddtask;
    Button btnaddtask2;
    CardView cardactvityspinner, cardactvityspinner2;
    ArrayList<DisplayAllActivityModel> activitymodel;
    String text = "activity";
    /**
     * Text of the from and to year views, joined with "-" into finalyear.
     */
    String startyear, enadyear;
    RecyclerView recactivity;
    CircleImageView imgactivityprofile;
    ImageView imgactvitymenu;
    /**
     * finalyear is the range sent as the third APICall parameter, for example "2023-2024" when
     * from shows 2023 and to shows 2024.
     */
    String finalyear, spid;
    String userid, apitoken;
    /**
     * Scratch fields filled from each taskinfo row in APICall.onPostExecute and copied into a new
     * model, so after a page they hold the last row's values.
     */
    String actvityid, personid, schoolname, meeting_person_nm, meeting_date, schoolid;
    String designation, location, schoolstar;
    String spname;
    String reason, mobile;
    String memberstar;
    /**
     * The receipt fields are set on a model only in the branch for that row's kind, so their old
     * values are never copied to a row of another kind.
     */
    String orderreceived, payment_received, donation_received, amount, noof_copies;
    String receiptno, paymenttype, pdfurl, activity_readstatus, currentLocation;
    String receiptid;
    ArrayList<SchoollistModel> schoollistModel;
    ArrayList<MeetingPersonModel> model3;
    /**
     * This activity, used as the context for dialogs, intents, the database handler and the
     * connection check.
     */
    Context ctx = DisplayAllActivity.this;
    DisplayAllActivityModel model;
    CheckInternetConnection chkconnection;
    /**
     * Parsed "data" object of the most recent APICall or APICall2 success response.
     */
    JSONObject dataobject = null;
    /**
     * Result of handler.ifSEidExists for the SE ids from the last APICall2 response.
     */
    boolean isseid_available = false;
    DatabaseHandler handler;
    DisplayAllActivityListAdapter adapter;
    RelativeLayout relyear, relactivitymenu, relyearcard;
    TextView txtyearfrom, txtyearto;
    SchoollistModel spinner;
    SEIDModel seidModel;
    ArrayList<SEIDModel> idlist;
    MeetingPersonModel person;
    ArrayList<SalesPersonModel> seArrayList;
    ParsingData parsingData;
    SalesPersonModel salesPersonModel;
    String created_at;
    /**
     * True until either year dialog has opened once; shared by both dialogs, so whichever opens
     * first uses up the first-time branch.
     */
    Boolean firstYearDialog = true;
    ProgressBar loadingPB;
    /**
     * Id returned by DownloadManager.enqueue for the latest PDF download; the polling runnable
     * reads this field on each tick rather than a copy, so it follows the most recent enqueue.
     */
    private long downloadid;
    LinearLayout lindisplayactivitymain;
    /**
     * Set by the download poll to whether the destination file exists yet.
     */
    Boolean fileexists = false;
    /**
     * page is the 1-based page last requested; lastPage starts at 2 so a second page may be asked
     * for before any response, and each successful response replaces it with
     * paginationData.last_page.
     */
    int page = 1;
    int lastPage = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.display_all_activity);
        // Must run first: it sets chkconnection, userid, apitoken and finalyear, which
        // TaskHistoryApiCall reads, and finds the views SetEvents attaches listeners to.
        allocatememory();
        askForPermission();
        TaskHistoryApiCall(page, lastPage);
        SetEvents();

        // Requests the next page only when the list cannot scroll further down and scrolling has
        // come to rest, which gives one request per stop at the bottom; nothing is requested
        // offline.
        recactivity.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, final int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (!recyclerView.canScrollVertically(1)) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && chkconnection.CheckInternetConnection()) {
                        // page is raised before the call. If the response lacks success "1",
                        // APICall.onPostExecute lowers it again. If page already exceeds lastPage,
                        // it stays raised and only the toast shows, for example lastPage 1 with
                        // page 2.
                        page++;
                        TaskHistoryApiCall(page, lastPage);
                    }

                }

            }
        });


    }

    /**
     * From API 23 on, asks for both storage permissions together under request code 1 when either
     * is missing; earlier versions grant them at install.
     */
    private void askForPermission() {
        if (Build.VERSION.SDK_INT > 22) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);

            }
        }
    }



    /**
     * Does nothing offline. A page above lastPage only shows a toast; otherwise APICall gets
     * userid, token, year range and the page as a string. The parameters shadow the fields of the
     * same names.
     */
    private void TaskHistoryApiCall(int page, int lastPage) {
        if (chkconnection.CheckInternetConnection()) {
            if (page > lastPage) {
                Toast.makeText(DisplayAllActivity.this,"No Further Data", Toast.LENGTH_SHORT).show();
            }else {
                String pagestr = String.valueOf(page);
                Log.d("taskhistorydata", userid + apitoken + finalyear + pagestr);
                new APICall().execute(userid, apitoken, finalyear, pagestr);
            }

        }
    }

    /**
     * Loads the profile picture and attaches every click handler on the screen.
     */
    private void SetEvents() {

        ImageUrlGetFromDataBase();


        // This button checks the connection itself and SEIDListApicall checks again; btnaddtask2
        // relies on SEIDListApicall's check alone.
        btnaddtask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (chkconnection.CheckInternetConnection()) {
                   SEIDListApicall();
                }

            }
        });

        imgactivityprofile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (chkconnection.CheckInternetConnection()) {
                    Intent in = new Intent(ctx, UserProfile.class);
                    startActivity(in);
                }
            }
        });

        relactivitymenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the shared menu dialog, passing this activity and the "activity" text.
                new Main_Menu(ctx, R.style.CustomAlertDialog, text, DisplayAllActivity.this).show();
            }
        });

        cardactvityspinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OpenYearDialog1();
            }
        });

        cardactvityspinner2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OpenYearDialog2();
            }
        });

        btnaddtask2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SEIDListApicall();

            }
        });

    }

    /**
     * Starts APICall2 with the user id and token only when online; its result decides between
     * opening AddNewActivity and a full sync.
     */
    private void SEIDListApicall() {
        if (chkconnection.CheckInternetConnection()) {
            new APICall2().execute(userid, apitoken);
            Log.d("seidlistdata", userid + apitoken);
        }
    }

    /**
     * Takes the profile picture URL from the local database's geturl() record and lets Picasso
     * load it into the round image view.
     */
    private void ImageUrlGetFromDataBase() {
        String image = handler.geturl().getProfilepic();
        Log.d("imageurl123", image);
        Picasso.with(ctx).load(image).into(imgactivityprofile);
    }

    /**
     * Picks the "from" year with a picker starting at 2019. After the first open, the maximum is
     * the current "to" year.
     */
    private void OpenYearDialog1() {
        Calendar today = Calendar.getInstance();
        int displayyear = today.get(Calendar.YEAR);
        final Dialog dialog = new Dialog(ctx, R.style.CustomAlertDialog2);
        LayoutInflater li = LayoutInflater.from(ctx);
        View promptsView = li.inflate(R.layout.year_dialog, null);
        dialog.setContentView(promptsView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        Button okButton = dialog.findViewById(R.id.button1);
        Button cancelButton = dialog.findViewById(R.id.button2);

        TextView title = dialog.findViewById(R.id.year_text);
        title.setText("Select Year");

        final NumberPicker nopicker = dialog.findViewById(R.id.numberPicker1);
        // The first time either year dialog opens, the range ends at the current year. Later,
        // the "from" picker cannot go above the current "to" year, which keeps from ≤ to.
        if (firstYearDialog) {
            nopicker.setMaxValue(displayyear);
            nopicker.setMinValue(2019);
            firstYearDialog = false;
        } else {
            // The to view only ever holds a year written by this class, so parsing it yields a
            // number.
            int endYear = Integer.parseInt(txtyearto.getText().toString());
            nopicker.setMaxValue(endYear);
            nopicker.setMinValue(2019);
        }
        nopicker.setWrapSelectorWheel(false);
        // With wrapping off, NumberPicker clamps the value to its range, so if "to" is 2023 while
        // the current year is 2024, the picker starts at 2023.
        nopicker.setValue(displayyear);
        nopicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);


        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes the chosen year, rebuilds finalyear from both views and restarts paging
                // at page 1. activitymodel is cleared first because APICall appends to it, and
                // rows from the old range would otherwise remain.
                int year = nopicker.getValue();
                txtyearfrom.setText(String.valueOf(year));
                dialog.dismiss();
                activitymodel.clear();
                startyear = txtyearfrom.getText().toString();
                enadyear = txtyearto.getText().toString();
                finalyear = startyear + "-" + enadyear;
                Log.d("finalyear", finalyear);
                page = 1;
                lastPage = 2;
                TaskHistoryApiCall(page,lastPage);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Picks the "to" year. The minimum is the current "from" year and the maximum is the current
     * year; both branches set the same range and differ only in clearing the first-time flag.
     */
    private void OpenYearDialog2() {
        Calendar today = Calendar.getInstance();
        int displayyear = today.get(Calendar.YEAR);
        final Dialog dialog = new Dialog(ctx, R.style.CustomAlertDialog2);
        LayoutInflater li = LayoutInflater.from(ctx);
        View promptsView = li.inflate(R.layout.year_dialog, null);
        dialog.setContentView(promptsView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        Button okButton = dialog.findViewById(R.id.button1);
        Button cancelButton = dialog.findViewById(R.id.button2);



        TextView title = dialog.findViewById(R.id.year_text);
        title.setText("Select Year");

        final NumberPicker nopicker = dialog.findViewById(R.id.numberPicker1);
        if (firstYearDialog) {
            nopicker.setMinValue(Integer.parseInt(txtyearfrom.getText().toString()));
            nopicker.setMaxValue(displayyear);
            firstYearDialog = false;
        } else {
            int startyear = Integer.parseInt(txtyearfrom.getText().toString());
            nopicker.setMinValue(startyear);
            nopicker.setMaxValue(displayyear);
        }
        nopicker.setWrapSelectorWheel(false);
        // Clamped to the range like the "from" picker, which matters only when the maximum is
        // below the current year.
        nopicker.setValue(displayyear);
        nopicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same refresh as the "from" dialog: write the year, clear the list, rebuild
                // finalyear and request page 1 with lastPage reset to 2.
                int year = nopicker.getValue();
                txtyearto.setText(String.valueOf(year));
                dialog.dismiss();
                activitymodel.clear();
                startyear = txtyearfrom.getText().toString();
                enadyear = txtyearto.getText().toString();
                finalyear = startyear + "-" + enadyear;
                Log.d("finalyear", finalyear);
                page = 1;
                lastPage = 2;
                TaskHistoryApiCall(page,lastPage);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Finds the views, creates the parsing, database and connection helpers, and sets the default
     * range to the previous and current year, for example "2023" and "2024", giving finalyear
     * "2023-2024".
     */
    private void allocatememory() {
        btnaddtask = findViewById(R.id.btnaddtask);
        btnaddtask2 = findViewById(R.id.btnaddtask2);
        cardactvityspinner = findViewById(R.id.cardactvityspinner1);
        cardactvityspinner2 = findViewById(R.id.cardactvityspinner2);
        recactivity = findViewById(R.id.recactivitylist);
        imgactivityprofile = findViewById(R.id.imgactvityprofile);
        imgactvitymenu = findViewById(R.id.imgactvitymenu);
        relactivitymenu = findViewById(R.id.relactivitymenu);
        txtyearfrom = findViewById(R.id.txtyearfrom);
        txtyearto = findViewById(R.id.txtyearto);
        lindisplayactivitymain = findViewById(R.id.lindisplayactivitymain);
        relyear = findViewById(R.id.relyear);
        parsingData = new ParsingData();

        handler = new DatabaseHandler(ctx);

        chkconnection = new CheckInternetConnection(ctx);
        activitymodel = new ArrayList<>();
        final Calendar cal = Calendar.getInstance();
        int displayyear = cal.get(Calendar.YEAR);

        txtyearfrom.setText(String.valueOf(displayyear - 1));
        txtyearto.setText(String.valueOf(displayyear));
        SharedPreferences pref = getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        // Expects a UserDetailsModel JSON under "MyObject". Gson returns null for an empty string,
        // so the getters below need that JSON to have been stored.
        String json = pref.getString("MyObject", "");
        UserDetailsModel userDetailsModel = gson.fromJson(json, UserDetailsModel.class);
        userid = String.valueOf(userDetailsModel.getUserid());
        apitoken = userDetailsModel.getApitoken();
        startyear = txtyearfrom.getText().toString();
        enadyear = txtyearto.getText().toString();
        finalyear = startyear + "-" + enadyear;
        Log.d("taskhistorydata", apitoken + " " + userid);


    }


    /**
     * Fetches one page of task history. Parameters are user id, token, year range and page number.
     * A non-cancelable loading dialog shows while the request runs.
     */
    private class APICall extends AsyncTask<String, String, String> {
        String result = "";
        Dialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new Dialog(DisplayAllActivity.this.ctx);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {

                Log.d("taskinfo", params[0] + params[1] + params[2] + params[3]);
                // On IOException the result stays "", which later fails JSON parsing and is
                // treated like an unsuccessful response.
                result = parsingData.TaskHistoryApiCall(params[0], params[1], params[2], params[3]);

            } catch (IOException e) {
                e.printStackTrace();
                Log.d("taskinfo", "" + e);

            }
            Log.d("ResulttaskHistoryapi", "APICall: " + result + " 123");
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.d(TAG, "onPostExecute" + s.toString());

            String data = "";
            String response_msg = "", response = "";

            try {

                // Dismissing is wrapped so any failure there still lets parsing go on, and the
                // dialog reference is dropped either way.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    recactivity.setVisibility(View.VISIBLE);
                }
            } catch (final Exception e) {
            } finally {
                dialog = null;
            }

                JSONObject jObj = null;
                try {
                    // All three keys must be present; a missing one throws before response is set
                    // only if success itself is missing, otherwise response may already hold "1"
                    // with data still "".
                    jObj = new JSONObject(s);
                    response = jObj.getString("success");
                    response_msg = jObj.getString("message");
                    data = jObj.getString("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // If the body is not valid JSON or lacks any of success/message/data, response
                // stays empty and the page is not shown.
                if (response.equals("1")) {

                    try {
                        // data holds a taskinfo array of rows and a paginationData object.
                        dataobject = new JSONObject(data);
                        Log.d("data", "" + dataobject);

                        JSONArray arr = dataobject.getJSONArray("taskinfo");
                        Log.d("taskinfo", "" + arr);
                        Log.d("Taskinfo length", "" + arr.length());
                        // Every getString and getInt below throws if its key is missing, which
                        // ends the loop and skips the adapter step through the outer catch; rows
                        // added before that stay in activitymodel.
                        for (int i = 0; i < arr.length(); i++) {
                            Log.d("Taskinfo i", " " + i);
                            JSONObject obj = arr.getJSONObject(i);
                            actvityid = obj.getString("id");
                            schoolname = obj.getString("school_name");
                            // Names are recased by capitalize, so "ST. MARY SCHOOL" becomes "St.
                            // mary school".
                            schoolname = capitalize(schoolname);

                            Log.d("schoolnm", schoolname);
                            reason = obj.getString("reason");
                            meeting_person_nm = obj.getString("meeting_person_name");
                            meeting_person_nm = capitalize(meeting_person_nm);
                            meeting_date = obj.getString("meeting_date_time");
                            mobile = obj.getString("meeting_person_mobile");
                            designation = obj.getString("meeting_person_designation");
                            location = obj.getString("current_location");
                            schoolid = String.valueOf(obj.getInt("school_id"));
                            created_at = obj.getString("created_at");
                            personid = String.valueOf(obj.getInt("person_id"));
                            spid = obj.getString("se_id");
                            spname = obj.getString("se_name");
                            schoolstar = obj.getString("s_star");
                            memberstar = obj.getString("m_star");
                            activity_readstatus = obj.getString("read_status");
                            currentLocation = obj.getString("location");

                            model = new DisplayAllActivityModel();
                            model.setActivityid(actvityid);
                            model.setActivityschoolname(schoolname);
                            model.setActivitydesc(reason);
                            model.setActivitypersonname(meeting_person_nm);
                            // Replaces the raw server time with the display form, or with null
                            // when it does not parse.
                            meeting_date = parsedate(meeting_date);
                            Log.d("datetime1", "" + meeting_date);
                            model.setActivitydate(meeting_date);
                            model.setActvitylocation(location);
                            model.setActvitydesignation(designation);
                            model.setActvitymobile(mobile);
                            model.setActvityschoolid(schoolid);
                            model.setActvitypersonid(personid);
                            model.setActivityspid(spid);
                            model.setActivityspname(spname);
                            model.setActivityschoolstar(schoolstar);
                            model.setActivityreadstatus(activity_readstatus);
                            model.setActivitymemberstar(memberstar);
                            model.setActivitymemberstar(memberstar);
                            model.setCurrentLocation(currentLocation);

                            // A row counts as one kind only, checked in the order order, payment,
                            // donation. Only the key's presence is used and the model gets a fixed
                            // label; a row with none of the keys has no receipt data.
                            if (obj.has("order_received")) {
                                orderreceived = "Order Received";
                                noof_copies = obj.getString("no_of_copies");
                                model.setOrder_received(orderreceived);
                                model.setNo_of_copies(noof_copies);

                            } else if (obj.has("payment_received")) {
                                payment_received = "Payment Received";
                                amount = obj.getString("amount");
                                receiptno = obj.getString("receipt_no");
                                paymenttype = obj.getString("payment_type");
                                pdfurl = obj.getString("pdf_url");
                                Log.d("arraylistdata", payment_received + amount + receiptno + paymenttype + " " + pdfurl);
                                model.setPaymentreceived(payment_received);
                                model.setAmount(amount);
                                model.setReceiptno(receiptno);
                                model.setPaymenttype(paymenttype);
                                model.setActvitypdfurl(pdfurl);
                            } else if (obj.has("donation_received")) {
                                donation_received = "Donation";
                                amount = obj.getString("amount");
                                // For donations the donation number is stored in the receipt
                                // number field.
                                receiptno = obj.getString("donation_no");
                                paymenttype = obj.getString("payment_type");
                                pdfurl = obj.getString("pdf_url");
                                Log.d("arraylistdata", donation_received + amount + receiptno + paymenttype + " " + pdfurl);
                                model.setDonation_received(donation_received);
                                model.setAmount(amount);
                                model.setReceiptno(receiptno);
                                model.setPaymenttype(paymenttype);
                                model.setActvitypdfurl(pdfurl);
                            }

                            activitymodel.add(model);

                        }

                        // last_page arrives as a string and is parsed. from is used as a 1-based
                        // row number, so from 11 scrolls to position 10, the eleventh row.
                        JSONObject obj2 = dataobject.getJSONObject("paginationData");
                        lastPage = Integer.parseInt(obj2.getString("last_page"));
                        int from = obj2.getInt("from");
                        Log.d(TAG, "lastPage "+lastPage+" from "+from);
                        // A new adapter over the whole accumulated list is built for every page;
                        // the scrollToPosition call below brings the view back to the start of the
                        // new rows.
                        adapter = new DisplayAllActivityListAdapter(ctx, activitymodel, new DisplayAllActivityListAdapter.OnItemClicked() {
                            @Override
                            public void onItemClick(String taskid, String actvityschoolid, String personid, String schoolname, String datetime, String reason, String personname, String designation, String personmobile, String location, String orderrecevied, String noofcopies, String paymentreceived, String amount, String receiptno, String paymenttype, String pdfurl, String spid, String name, String schoolstar, String memberstar, String donation_received, String currentLocation) {

                                // Opens SingleActivity with every field of the tapped row as
                                // string extras; the name argument travels as "spname" and the
                                // location as "current_location".
                                Intent intent = new Intent(ctx, SingleActivity.class);
                                intent.putExtra("taskid", taskid);
                                intent.putExtra("schoolname", schoolname);
                                intent.putExtra("actvityschoolid", actvityschoolid);
                                intent.putExtra("datetime", datetime);
                                intent.putExtra("reason", reason);
                                intent.putExtra("personname", personname);
                                intent.putExtra("personid", personid);
                                intent.putExtra("designation", designation);
                                intent.putExtra("personmobile", personmobile);
                                intent.putExtra("location", location);
                                intent.putExtra("orderrecevied", orderrecevied);
                                intent.putExtra("noofcopies", noofcopies);
                                intent.putExtra("paymentreceived", paymentreceived);
                                intent.putExtra("amount", amount);
                                intent.putExtra("receiptno", receiptno);
                                intent.putExtra("pdfurl", pdfurl);
                                intent.putExtra("paymenttype", paymenttype);
                                intent.putExtra("spid", spid);
                                intent.putExtra("spname", name);
                                intent.putExtra("schoolstar", schoolstar);
                                intent.putExtra("memberstar", memberstar);
                                intent.putExtra("donation_received", donation_received);
                                intent.putExtra("current_location", currentLocation);
                                Log.d("data12334", personid + " " + paymenttype + " " + schoolstar + " " + currentLocation);
                                ctx.startActivity(intent);
                            }

                            @Override
                            public void onClickImage(final String pathstring) {

                                final Dialog di = new Dialog(ctx);
                                di.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                di.setContentView(R.layout.dialog);
                                di.setCancelable(false);
                                di.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                di.show();
                                // 60 000 ms; after a minute the loading dialog closes even if the
                                // download is still running.
                                int timer = 1000 * 60;
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        if (di != null && di.isShowing()) {
                                            di.dismiss();
                                        }
                                    }
                                }, timer);

                                final DownloadManager downloadManager = (DownloadManager) ctx.getSystemService(DOWNLOAD_SERVICE);

                                Uri Download_Uri = Uri.parse(pathstring);
                                DownloadManager.Request request = new DownloadManager.Request(Download_Uri);
                                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

                                request.allowScanningByMediaScanner();

                                // For a URL ending in "/receipt_12.pdf" the file is saved as
                                // receipt_12.pdf in getExternalFilesDir(DIRECTORY_DOWNLOADS).
                                request.setDestinationUri(Uri.fromFile(new File(ctx.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/", Download_Uri.getLastPathSegment())));
                                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);

                                downloadid = downloadManager.enqueue(request);
                                downloadManager.getMimeTypeForDownloadedFile(downloadid);

                                // Same path as the destination, kept so the poll and the View
                                // action can check whether the file has arrived.
                                final File pathstoredfile = new File(ctx.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/" + Download_Uri.getLastPathSegment());

                                // FileProvider throws IllegalArgumentException unless the
                                // authority packageName + ".provider" is declared with a path
                                // covering this folder.
                                final Uri pdfpath = FileProvider.getUriForFile(ctx, ctx.getApplicationContext().getPackageName() + ".provider", pathstoredfile);

                                // Poll the download until it finishes, fails or the connection is lost
                                // Polls the download status repeatedly until the download succeeds
                                // or fails, until the connection check fails, until no matching row
                                // is found (-1), or until the loader is closed. Each check is posted
                                // to the main looper a second after the last, so the screen stays
                                // responsive.
                                lindisplayactivitymain.post(new Runnable() {
                                    @Override
                                    public void run() {
                                    int status;
                                    if (chkconnection.CheckInternetConnection()) {
                                    status = getDownloadStatus(downloadManager, downloadid);
                                    fileexists = pathstoredfile.exists();
                                    Log.d("pathstoredfile123", "" + status);
                                    if (status == DownloadManager.STATUS_FAILED || status == -1) {
                                        if (di != null && di.isShowing()) {
                                            di.dismiss();
                                        }
                                    }

                                    if (status == DownloadManager.STATUS_SUCCESSFUL) {
                                        if (di != null && di.isShowing()) {
                                            di.dismiss();
                                        }
                                        // The snackbar stays 30 000 ms; its View action opens the
                                        // PDF with any viewer, granting read access to the content
                                        // URI, and does nothing if the file is gone.
                                        Snackbar snackbar = Snackbar.make(lindisplayactivitymain, R.string.snackmessage, 30000)
                                                .setAction("View", new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        Log.d("pathstoredfile123", "123");
                                                        if (pathstoredfile.exists()) {
                                                            Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
                                                            pdfIntent.setDataAndType(pdfpath, "application/pdf");
                                                            pdfIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                            ctx.startActivity(pdfIntent);

                                                        }
                                                    }
                                                });
                                        snackbar.setActionTextColor(getResources().getColor(R.color.colorAccent));
                                        snackbar.show();
                                    }
                                } else {
                                        if (di != null && di.isShowing()) {
                                            di.dismiss();
                                        }
                                        return;
                                }
                                // Reposts itself only while the download is pending, running or
                                // paused and the dialog still shows, so the one-minute
                                // auto-dismiss also ends polling.
                                if (status != DownloadManager.STATUS_SUCCESSFUL && status != DownloadManager.STATUS_FAILED && status != -1 && di.isShowing()) {
                                    lindisplayactivitymain.postDelayed(this, 1000);
                                }
                                    }
                                });
                            }


                        });

                        // A grid with one span lays the rows out in a single column.
                        LinearLayoutManager layoutManager = new GridLayoutManager(ctx, 1);
                        recactivity.setLayoutManager(layoutManager);
                        recactivity.setAdapter(adapter);
                        recactivity.scrollToPosition(from-1);
                        Log.d(TAG, "from::-" + from);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    // The next scroll to the bottom asks for this page again.
                    page--;
                }

        }

        /**
         * Turns "2024-03-05 14:30:00" into "05 Mar,2024, 02:30 PM", with month and AM/PM text in
         * the default locale; returns null on a parse error.
         */
        public String parsedate(String apidate) {
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM,yyyy, hh:mm a");
            String olddat = apidate;
            String strdat;
            try {
                Date date = inputFormat.parse(olddat);
                strdat = outputFormat.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
                strdat = null;
            }
            return strdat;

        }

        /**
         * Upper-cases the first character and lower-cases the rest, so "JOHN DOE" becomes "John
         * doe"; null and "" are returned unchanged.
         */
        public String capitalize(String str) {
            if (str == null || str.isEmpty()) return str;
            return str.substring(0, 1).toUpperCase() + str.substring(1).toLowerCase();
        }
    }

    /**
     * Fetches the list of SE ids for the user, then decides whether the local tables can be used
     * as they are or must be synced before adding an activity.
     */
    private class APICall2 extends AsyncTask<String, String, String> {
        String result = "";
        Dialog dialog, dialog2;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new Dialog(DisplayAllActivity.this.ctx);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            dialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                Log.d("seidinfo", strings[0] + strings[1]);
                result = parsingData.SeIDListApicall(strings[0], strings[1]);

            } catch (IOException e) {
                e.printStackTrace();
                Log.d("seidinfo", "" + e);

            }
            Log.d("Resultseidlistapi", "APICall: " + result + " 123");
            return result;
        }


        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            String data = "";
            String response_msg = "", response = "";
            // On any response the loading dialog closes; a response without success "1" leaves the
            // screen as it is.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                recactivity.setVisibility(View.VISIBLE);
            }
            JSONObject jObj = null;
            try {
                jObj = new JSONObject(s);

                response = jObj.getString("success");
                response_msg = jObj.getString("message");
                data = jObj.getString("data");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (response.equals("1")) {
                try {
                    dataobject = new JSONObject(data);
                    Log.d("data", "" + dataobject);
                    JSONArray arr1 = dataobject.getJSONArray("seinfo");
                    idlist = new ArrayList<>();
                    for (int i = 0; i < arr1.length(); i++) {
                        Log.d("seinfo length", "" + arr1.length());

                        Log.d("seinfo i", " " + i);
                        // Each array element is read as a string id and wrapped in an SEIDModel.
                        String seid = arr1.getString(i);
                        Log.d("seid_22", seid);
                        seidModel = new SEIDModel(seid);
                        idlist.add(seidModel);
                    }
                    isseid_available = handler.ifSEidExists(idlist);
                    int getidcount = handler.getseidcount();
                    Log.d("seidcount", "" + getidcount + " " + idlist.size());
                    // Opens AddNewActivity directly only when the database reports the ids as
                    // present and holds exactly as many as the server sent; for example 3 server
                    // ids against 2 local ones trigger a sync.
                    if (isseid_available && getidcount == arr1.length()) {
                        if (chkconnection.CheckInternetConnection()) {
                            Intent in = new Intent(ctx, AddNewActivity.class);
                            startActivity(in);
                        }
                    } else {
                        SyncDataApicall();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }

        public String parsedate(String apidate) {
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM,yyyy, hh:mm a");
            String olddat = apidate;
            String strdat;
            try {
                Date date = inputFormat.parse(olddat);
                strdat = outputFormat.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
                strdat = null;
            }
            return strdat;

        }

        public String capitalize(String str) {
            if (str == null || str.isEmpty()) return str;
            return str.substring(0, 1).toUpperCase() + str.substring(1).toLowerCase();
        }
    }

    /**
     * Looks up one download by id and returns its COLUMN_STATUS value, or -1 when no row matches.
     * The cursor is closed on both paths.
     */
    public static int getDownloadStatus(DownloadManager downloadManager, long downloadId) {

        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor c = downloadManager.query(query);
        if (c.moveToFirst()) {
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            c.close();
            Log.i("DOWNLOAD_STATUS", String.valueOf(status));
            return status;
        }
        c.close();
        Log.i("AUTOMATION_DOWNLOAD", "DEFAULT");
        return -1;
    }


    /**
     * Returns true as soon as one element of list1 is equal to some element of list2, and false
     * for an empty list1.
     */
    private boolean isTwoArrayListsWithSameValues(ArrayList<SEIDModel> list1, ArrayList<SEIDModel> list2) {
        for (SEIDModel item : list1) {
            if (list2.contains(item)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs only when online. It empties the in-memory lists and the local school, sales person and
     * person tables before APICall3 refills them, so a failed sync leaves those tables empty.
     */
    private void SyncDataApicall() {

        if (chkconnection.CheckInternetConnection()) {
            schoollistModel = new ArrayList<>();
            model3 = new ArrayList<>();
            seArrayList = new ArrayList<>();
            handler.clearschoollist();
            handler.cleareditsalespersonlist();
            handler.clearpersonlist();
            new APICall3().execute(userid, apitoken);
            Log.d("syncdataapicall", userid + apitoken);

        }

    }

    /**
     * Downloads schools, meeting persons and sales people, stores each row in memory and in the
     * local database, then opens AddNewActivity.
     */
    private class APICall3 extends AsyncTask<String, String, String> {
        Dialog dialog;
        String result = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new Dialog(DisplayAllActivity.this.ctx);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            // Uses the message layout on a white background rather than the plain loading dialog.
            dialog.setContentView(R.layout.custommessage_dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                result = parsingData.SyncDataApiCall(params[0], params[1]);

            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.d(TAG, "doInBackground_SyncApi " + result);
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            String response = "", response_msg = "", data = "";
            JSONObject jObj = null;
            try {
                jObj = new JSONObject(s);
                response = jObj.getString("success");
                response_msg = jObj.getString("message");
                data = jObj.getString("data");
                if (response.equals("1")) {
                    if (dialog != null || dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    // data holds schoolinfo, personinfo and seinfo arrays; a missing key or field
                    // throws into the catch below, and rows already inserted stay in the database.
                    JSONObject obj = new JSONObject(data);
                    JSONArray arr = obj.getJSONArray("schoolinfo");
                    if (arr.length() != 0) {
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject obj2 = arr.getJSONObject(i);
                            String id = String.valueOf(obj2.getInt("id"));
                            String schooname = obj2.getString("school_name");
                            String schoolid = obj2.getString("school_id");
                            String schooladdress = obj2.getString("school_address");
                            String schoolstar = obj2.getString("star");
                            String mid = obj2.getString("m_id");
                            Log.d("schoollocation", schooladdress);
                            // Both the name and the school id string are recased with the outer
                            // capitalize, since APICall3 has no copy of its own.
                            schooname = capitalize(schooname);
                            schoolid = capitalize(schoolid);
                            spinner = new SchoollistModel(id, schooname, schoolid, schooladdress, schoolstar, mid);
                            schoollistModel.add(spinner);
                            handler.addschoollistdata(spinner);
                        }
                    }
                    JSONArray arr2 = obj.getJSONArray("personinfo");
                    if (arr2.length() != 0) {
                        for (int i = 0; i < arr2.length(); i++) {
                            JSONObject obj3 = arr2.getJSONObject(i);
                            String idd = String.valueOf(obj3.getInt("id"));
                            String personname = obj3.getString("name");
                            String school_id = obj3.getString("school_id");
                            String mobile = obj3.getString("mobile");
                            String designation = obj3.getString("designation");
                            String personstar = obj3.getString("star");
                            Log.d("memberstar", personstar);
                            personname = capitalize(personname);
                            person = new MeetingPersonModel(idd, personname, mobile, designation, school_id, personstar);
                            model3.add(person);
                            handler.addpersonlistdata(person);

                        }
                    }
                    JSONArray arr3 = obj.getJSONArray("seinfo");
                    if (arr3.length() != 0) {
                        for (int i = 0; i < arr3.length(); i++) {
                            JSONObject obj4 = arr3.getJSONObject(i);
                            String idd1 = String.valueOf(obj4.getInt("id"));
                            String name = obj4.getString("name");
                            salesPersonModel = new SalesPersonModel(name, idd1);
                            seArrayList.add(salesPersonModel);
                            handler.addsalespersonlistdata(salesPersonModel);
                        }
                    }
                    // Reached only after all three arrays are stored, so AddNewActivity starts
                    // with the refilled tables.
                    if (chkconnection.CheckInternetConnection()) {
                        Intent in = new Intent(ctx, AddNewActivity.class);
                        startActivity(in);
                    }
                } else {
                    // Shows the server's message when success is not "1"; the tables cleared by
                    // SyncDataApicall stay empty.
                    Toast.makeText(ctx, response_msg, Toast.LENGTH_SHORT).show();
                }

            } catch (JSONException e) {
                e.printStackTrace();

            }

        }
    }

    /**
     * Same recasing as the inner copies; APICall3 calls this one.
     */
    public String capitalize(String str) {
        if (str == null || str.isEmpty()) return str;
        return str.substring(0, 1).toUpperCase() + str.substring(1).toLowerCase();
    }


}
