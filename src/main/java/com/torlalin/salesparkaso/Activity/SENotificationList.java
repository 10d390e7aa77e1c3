/*
 * Shows the signed-in user's notifications from a paged server API and opens a detail screen for
 * each one. onCreate first loads the views, the stored user id and token, and the profile picture.
 * It then wires the listeners and requests page 1. Each request runs an APICall task, which blocks
 * the screen with a dialog while ParsingData fetches on a background thread. onPostExecute appends
 * the parsed items to the shared senotificationlist, advances page and lastPage, rebuilds the
 * adapter, reapplies any search text and scrolls to the first new item. Item taps are routed by
 * notification type to detail activities, with the item's JSON passed as an extra.
 */
package com.torlalin.salesparkaso.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.torlalin.salesparkaso.Adapter.BusinessReportVideoListAdapter;
import com.torlalin.salesparkaso.Adapter.SENotificationListAdapter;
import com.torlalin.salesparkaso.Fragment.Main_Menu;
import com.torlalin.salesparkaso.Model.SENotificationListModel;
import com.torlalin.salesparkaso.Model.UserDetailsModel;
import com.torlalin.salesparkaso.R;
import com.torlalin.salesparkaso.SEDJPNotificationActivity;
import com.torlalin.salesparkaso.util.CheckInternetConnection;
import com.torlalin.salesparkaso.util.DatabaseHandler;
import com.torlalin.salesparkaso.util.ParsingData;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SENotificationList extends AppCompatActivity {
    /**
     * Activity context reused by dialogs, intents, the adapter and Picasso, including calls made
     * from the inner task and listeners.
     */
    private Context ctx = this;
    /**
     * SharedPreferences file that holds the serialized login details read in allocatememory.
     */
    private static final String PREF_NAME = "SaleSparkApp";
    RelativeLayout relsenotificationmenu;
    ImageView imgsenoti_profile;
    EditText edtserch_senoti;
    ParsingData parsingData;
    DatabaseHandler handler;
    CheckInternetConnection chkconnection;
    /**
     * Every item loaded so far, across all fetched pages; both the adapter and the search filter
     * read from this list.
     */
    ArrayList<SENotificationListModel> senotificationlist;
    SENotificationListModel seNotificationListModel;
    SENotificationListAdapter adapter;
    RecyclerView recsenotification;
    LinearLayout linworkplanrow;
    /**
     * Scratch values for the item being parsed; because they are fields, djpCount and createdAt
     * keep the value from the last item that set them.
     */
    private String senoti_date, senoti_name,djpCount,createdAt;
    String userid, apitoken;
    JSONObject startenddayinfo, taskinfo, leaveinfo;
    /**
     * Tag handed to the Main_Menu dialog when the menu button is tapped.
     */
    private String text = "se_noti";
    public static final String TAG = SENotificationList.class.getSimpleName();
    /**
     * Per-item values that onPostExecute overwrites for each listinfo entry before building its
     * model.
     */
    private String notiid,notititle,notitype,notidate,noti_readstatus;
    /**
     * Pages are 1-based, and page is set to a requested page once its response has been parsed.
     */
    int page = 1;
    /**
     * Starts at 2 so the first request for page 1 passes the page > lastPage check; each
     * successful response replaces it with the server's last_page.
     */
    int lastPage=2;
    NestedScrollView nestedSV;
    ProgressBar loadingPB;
    FrameLayout frameBusinessReports;
    TextView txtBusinessReportVideoName;
    /**
     * Entries of the business-report popup, in display order; the popup click handler compares
     * against these exact strings.
     */
    ArrayList<String> reportList = new ArrayList<>(Arrays.asList("School Report Notification", "Classes Report Notification", "Seller Report Notification","Monthly Business Report Notification"));
    /**
     * Holds only the most recent request, so onDestroy can dismiss that request's dialog.
     */
    private APICall apiCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.senotification_list);
        // Must run first, because the listeners and the first request use the views, userid,
        // apitoken and chkconnection that it sets.
        allocatememory();
        // The permission request does not wait for a result, so the list load below starts either
        // way.
        askForPermission();
        SetEvents();
        // Because page is a field that only moves forward after a successful parse, a failed
        // response leaves it unchanged and the next bottom-idle asks for the same page again.
        SENotificationListApicall(page, lastPage);
        // Asks for the next page only when the list cannot scroll further down and scrolling has
        // stopped. Once page reaches lastPage, each later bottom-idle shows the "No Further Data"
        // toast instead of calling the API.
        recsenotification.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (!recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    SENotificationListApicall(page + 1, lastPage);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Dismisses a request dialog that is still open, so its window is not left attached to the
        // activity being destroyed.
        if (apiCall != null && apiCall.dialog != null && apiCall.dialog.isShowing()) {
            apiCall.dialog.dismiss();
        }
        super.onDestroy();
    }
    
    private void askForPermission() {
        // Runtime permissions exist only from API 23, so older devices skip the request entirely.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            // Marshmallow+
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // Asks for both storage permissions together when either one is missing, using
                // request code 1.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
            }
        }
    }


    private void SetEvents() {
        relsenotificationmenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the app menu as a dialog, passing the "se_noti" tag and this activity.
                Main_Menu main_menu = new Main_Menu(ctx, R.style.CustomAlertDialog, text,SENotificationList.this);
                main_menu.show();
            }
        });

        imgsenoti_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a connection the tap does nothing and shows no message.
                if (chkconnection.CheckInternetConnection()) {
                    Intent user_profile = new Intent(ctx, UserProfile.class);
                    startActivity(user_profile);
                }
            }
        });

        edtserch_senoti.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // The adapter stays null until the first page has been parsed, so typing before
                // then changes nothing; onPostExecute reapplies the text once the list exists.
                if (adapter != null) {
                    filter(s.toString());
                }
            }
        });

        frameBusinessReports.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is anchored to this frame's screen coordinates, so it opens over the
                // frame with the same width and a height of 350 pixels.
                frameBusinessReports.setFocusable(false);
                int[] location = new int[2];
                frameBusinessReports.getLocationOnScreen(location);

                LayoutInflater layoutInflater = LayoutInflater.from(ctx);
                View customView = layoutInflater.inflate(R.layout.business_report_spinner_list, null, false);

                // The last argument, false, makes the window non-focusable at construction;
                // setFocusable(true) below turns focus on before it is shown.
                final PopupWindow window = new PopupWindow(customView, frameBusinessReports.getWidth(), 350, false);
                window.setTouchable(true);
                window.setFocusable(true);
                // With a background drawable set, outside touches dismiss the popup.
                window.setOutsideTouchable(true);
                window.setElevation(2.0f);
                window.setBackgroundDrawable(getResources().getDrawable(R.drawable.roundcorner_fordialog));

                // Each report name opens its own fixed document link through ACTION_VIEW; a name
                // not matched below opens nothing, and the popup is still dismissed.
                BusinessReportVideoListAdapter adapter = new BusinessReportVideoListAdapter(ctx, reportList, window, new BusinessReportVideoListAdapter.OnItemClicked() {
                    @Override
                    public void onItemClick(String name) {
                        if (name.equals("School Report Notification")) {
                            Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse("https://drive.google.com/file/d/SCHOOL_REPORT_FILE_ID/view?usp=drive_link"));
                            startActivity(browse);
                        } else if (name.equals("Classes Report Notification")) {
                            Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse("https://drive.google.com/file/d/CLASSES_REPORT_FILE_ID/view?usp=drive_link"));
                            startActivity(browse);
                        } else if (name.equals("Seller Report Notification")) {
                            Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse("https://drive.google.com/file/d/SELLER_REPORT_FILE_ID/view?usp=drive_link"));
                            startActivity(browse);
                        }else if (name.equals("Monthly Business Report Notification")) {
                            Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse("https://drive.google.com/file/d/MONTHLY_REPORT_FILE_ID/view?usp=drive_link"));
                            startActivity(browse);
                        }

                        // Dismisses the popup after every choice, including one that matched no
                        // link.
                        window.dismiss();
                        Log.d(TAG, "Name " + name);

                    }
                });

                RecyclerView recyclerView = customView.findViewById(R.id.rec_business_report_spinner_list);

                recyclerView.setLayoutManager(new LinearLayoutManager(ctx));
                recyclerView.setAdapter(adapter);
                Log.d("BusinessReportVideoList", "Adapter is set to RecyclerView");

                // Places the popup's top-left corner at the frame's top-left corner on screen.
                window.showAtLocation(customView, Gravity.NO_GRAVITY, location[0], location[1]);

            }
        });
    }

    /**
     * Rebuilds the visible list from all loaded items, not from the current filtered view, so
     * narrowing or widening the search always starts from the full set.
     */
    private void filter(String text) {

        final ArrayList<SENotificationListModel> filterdNileList = new ArrayList<>();
        for (SENotificationListModel model : senotificationlist) {
            Log.d(TAG, "filter: " + model.getSenoti_name());
            // A name matches without regard to case, for example "ram" matches "Ram Kumar". The
            // formatted date is matched case-sensitively, so a month abbreviation must be typed
            // with its capital letter. Empty text matches every item, so clearing the field
            // restores the whole list.
            if (model.getSenoti_name().toLowerCase().contains(text.toLowerCase()) ||
                    model.getSenoti_name().toUpperCase().contains(text.toUpperCase()) ||
                    model.getNotidate().contains(text)) {
                filterdNileList.add(model);
            }
        }
        // Only the adapter's displayed list changes; senotificationlist keeps every loaded item.
        adapter.updateList(filterdNileList);
    }


    /**
     * The lastpage parameter hides the field of the same name; callers pass the field. For
     * example, after a response with last_page 3 and page 3, a scroll asks for page 4, and 4 > 3
     * shows the toast without a request.
     */
    private void SENotificationListApicall(int page ,int lastpage) {
        // Without connectivity the request is skipped silently and page stays as it was.
        if (chkconnection.CheckInternetConnection()) {
            if (page>lastpage){
                Toast.makeText(this, "No Further Data", Toast.LENGTH_SHORT).show();
                // The progress bar is only hidden when a view has been assigned to loadingPB.
                if (loadingPB != null) {
                    loadingPB.setVisibility(View.GONE);
                }
                return;
            }
            String Page=String.valueOf(page);
            // Each call gets a new task, because an AsyncTask can run only once; apiCall now
            // points at this request.
            apiCall = new APICall();
            // The arguments are read by position in doInBackground: user id, token, then page
            // number.
            apiCall.execute(userid, apitoken,Page);
            Log.d("weeklyjourneyplan", userid + " "+Page);
        }
    }


    private void allocatememory() {
        relsenotificationmenu = findViewById(R.id.relsennotification_menu);
        imgsenoti_profile = findViewById(R.id.imgsenoti_profile);
        edtserch_senoti = findViewById(R.id.edtserch_senoti);
        recsenotification = findViewById(R.id.recsenotification);

        // The database handler is created before ImageUrlGetFromDataBase, which reads the profile
        // picture URL through it.
        handler = new DatabaseHandler(ctx);
        parsingData = new ParsingData();
        chkconnection = new CheckInternetConnection(ctx);
        senotificationlist = new ArrayList<>();

        frameBusinessReports = findViewById(R.id.frame_business_reports);
        txtBusinessReportVideoName = findViewById(R.id.txt_business_Report_Video_Name);

        SharedPreferences sharedPreferences = getSharedPreferences(PREF_NAME, 0);

        // Reads the login details saved as JSON under "MyObject" and maps them to UserDetailsModel
        // with Gson.
        String restoredText = sharedPreferences.getString("MyObject", "");
        Gson gson = new Gson();
        UserDetailsModel modle = gson.fromJson(restoredText, UserDetailsModel.class);
        // The user id is converted to a string because the request task takes only strings.
        userid = String.valueOf(modle.getUserid());
        apitoken = modle.getApitoken();
        ImageUrlGetFromDataBase();

    }

    private void ImageUrlGetFromDataBase() {
        // Takes the profile picture URL from the local database rather than from the saved
        // preferences.
        UserDetailsModel masterModel = handler.geturl();
        String url = masterModel.getProfilepic();
        Log.d("imageurl123", url);
        // Picasso loads the picture asynchronously and sets it on the profile image when it
        // arrives.
        Picasso.with(ctx).load(url).into(imgsenoti_profile);
    }

    /**
     * A non-static inner task, so it can read and update the activity's list, page, lastPage and
     * views directly.
     */
    @SuppressLint("StaticFieldLeak")
    private class APICall extends AsyncTask<String, String, String> {
        /**
         * Modal, non-cancelable progress dialog shown for the whole request.
         */
        Dialog dialog;
        /**
         * Stays "" when the network call throws, so onPostExecute's JSON parse fails and no items
         * are added.
         */
        String result = "";
        /**
         * Remembered so the page field advances to this page only after its response has been
         * parsed.
         */
        String requestPage;

        @Override

        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new Dialog(ctx);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // setCancelable(false) keeps the back button from dismissing the dialog; it closes
            // only in onPostExecute or onDestroy.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {

                requestPage = strings[2];
                Log.d("senoti_info123:- ", strings[0] + strings[2]);
                // Runs off the main thread; only IOException is caught, and in that case result
                // keeps its empty default.
                result = parsingData.SENotificationListAPI(strings[0], strings[1],strings[2]);
            } catch (IOException e) {
                e.printStackTrace();
                Log.d("senoti_info", "" + e);
            }
            Log.d("senoti_info112:-", "APICall: " + result+"123");
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The list is made visible only when this task's dialog was still showing.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                recsenotification.setVisibility(View.VISIBLE);
            }
            String succeess = "", msg = "", data = "";
            JSONObject dtaobj=null;
            JSONArray jsonArray=null;
            try {
                JSONObject jsonObject = new JSONObject(s);
                // Each of the three keys is read as a string. A missing key or unparsable text
                // leaves succeess empty, so the block below is skipped and the list, page and
                // lastPage stay as they were.
                succeess = jsonObject.getString("success");
                msg = jsonObject.getString("message");
                data = jsonObject.getString("data");
            } catch (JSONException e) {
                Log.d(TAG, "error::::-" + e.toString());
                e.printStackTrace();
            }

            // The response counts as successful only when success is the string "1".
            if (succeess.equals("1")) {
                try {
                    // The data value was read back as text, so it is parsed again into an object.
                    JSONObject jsonObject = new JSONObject(data);
                    Log.d("data", "" + jsonObject);
                    JSONArray jsonArray1 = jsonObject.getJSONArray("listinfo");
                    Log.d("senoti_info", "" + jsonArray1);
                    Log.d("senoti_info length", "" + jsonArray1.length());
                    // Items are appended, so each fetched page adds to the earlier ones. If a
                    // JSONException is thrown partway through, items already added stay in the
                    // list, while page, lastPage and the adapter keep their old state.
                    for (int i = 0; i < jsonArray1.length(); i++) {
                        JSONObject jsonObject1 = jsonArray1.getJSONObject(i);
                        notiid = jsonObject1.getString("id");
                        notititle = jsonObject1.getString("title");
                        notitype = jsonObject1.getString("type");
                        Log.d(TAG, " notitype "+ notitype + notiid  + "12345");
                        noti_readstatus = jsonObject1.getString("read_status");
                        notidate = jsonObject1.getString("created_at");
                        // Converts the server timestamp to the display format used in the list and
                        // in the search filter.
                        notidate = parsedate(notidate);
                        Log.d(TAG, " notidate "+ notidate + "12345");

                        Log.d(TAG, " notidate1 "+ notidate + "12345");

                        // DJP items carry their count, name and a journey_data array at the top
                        // level; every other type keeps its details, including the name, inside a
                        // data object.
                        if (notitype.equals("DJP Entry Counts")) {
                            djpCount = jsonObject1.getString("count");
                            Log.d(TAG, " djpCount "+ djpCount);
                            jsonArray = jsonObject1.getJSONArray("journey_data");
                            Log.d("jsonArray", jsonArray.toString());
                            senoti_name = jsonObject1.getString("name");
                            // This loop only steps dtaobj through the array, so afterwards it
                            // holds the last journey_data element, or the previous item's value if
                            // the array is empty.
                            for (int x = 0; x < jsonArray.length(); x++) {
                                dtaobj =  jsonArray.getJSONObject(x);
                                Log.d(TAG, "journey_data_object"+dtaobj);
                            }
                        }else {
                            dtaobj = jsonObject1.getJSONObject("data");
                            Log.d(TAG, "not_journey_data_object2"+dtaobj);
                            senoti_name = dtaobj.getString("name");
                            Log.d(TAG, "not_journey_data_object"+dtaobj +dtaobj.getString("name"));
                        }


                        if (notitype.equals("Business Report")) {
                            // Keeps the raw, unformatted created_at for Business Report items;
                            // other items' models receive whatever value this field last held.
                            createdAt = jsonObject1.getString("created_at");
                            Log.d(TAG, "createdAt"+createdAt);
                        }



                        // DJP models are built with the journey array, and other types are built
                        // with the single data object plus createdAt.
                        if (notitype.equals("DJP Entry Counts")) {
                            seNotificationListModel = new SENotificationListModel(notiid, notititle, notitype, notidate, senoti_name,
                                    noti_readstatus,jsonArray);
                        } else {
                            Log.d(TAG, "notidateSENotificationList"+notidate);
                            seNotificationListModel = new SENotificationListModel(notiid, notititle, notitype, notidate, senoti_name,
                                    noti_readstatus, dtaobj,createdAt);
                        }
                        senotificationlist.add(seNotificationListModel);
                    }
                    // Advances page only now, after the page's items have been added.
                    page = Integer.parseInt(requestPage);
                    // "from" is the position of this page's first item, used to keep the scroll position
                    JSONObject Pagination= jsonObject.getJSONObject("paginationData");
                    // last_page is read as a string and parsed, so a non-numeric value throws
                    // NumberFormatException, which the JSONException handler does not catch.
                    lastPage= Integer.parseInt(Pagination.getString("last_page"));
                    // For example, with ten items per page, page 2 reports from = 11, and
                    // scrolling to 10 shows its first item.
                    int from= Pagination.getInt("from");
                    // A new adapter is built over the whole accumulated list after every page, so
                    // page 1 items stay at the top.
                    adapter = new SENotificationListAdapter(ctx, senotificationlist,
                            new SENotificationListAdapter.OnItemClicked() {
                                @Override
                                public void onItemClick(String id, String type, JSONObject dtaobj, String read_status, String date, String createdAt) {
                                    Log.d(TAG, "onItemClickNotification: " + type);
                                    Log.d(TAG, "onItemClickNotification: " + dtaobj.toString());
                                    Log.d(TAG, "onItemClickNotification: " + createdAt);
                                    // Routes by the notification's type string; each detail screen
                                    // receives the item's id and read status, and most also
                                    // receive the item's JSON as text.
                                    if (type.equals("Activity")) {
                                        Intent notiactivitydetail = new Intent(ctx, Single_SEActivity.class);
                                        notiactivitydetail.putExtra("noti_id", id);
                                        notiactivitydetail.putExtra("infoobj", dtaobj.toString());
                                        notiactivitydetail.putExtra("screen", "se_notilist");
                                        notiactivitydetail.putExtra("read_status", read_status);
                                        startActivity(notiactivitydetail);
                                    } else if (type.equals("Leave")) {
                                        Intent notileavedetail = new Intent(ctx, LeaveInfo.class);
                                        notileavedetail.putExtra("noti_id", id);
                                        notileavedetail.putExtra("infoobj", dtaobj.toString());
                                        notileavedetail.putExtra("screen", "se_notilist");
                                        notileavedetail.putExtra("read_status", read_status);
                                        startActivity(notileavedetail);
                                    } else if (type.equals("Start Day Attendance")) {
                                        Intent notiattendancedetail = new Intent(ctx, SingleStartEndDayDetails.class);
                                        notiattendancedetail.putExtra("noti_id", id);
                                        notiattendancedetail.putExtra("infoobj", dtaobj.toString());
                                        notiattendancedetail.putExtra("screen", "start_day");
                                        notiattendancedetail.putExtra("read_status", read_status);
                                        startActivity(notiattendancedetail);
                                    } else if (type.equals("School Report") || type.equals("Classes Report")) {
                                        Log.d(TAG, "SchoolReportOrClassesReport"+notidate);
                                        Intent schoolClassesreport = new Intent(ctx, SingleSchoolClassesBusinessReportDetailsActivity.class);
                                        schoolClassesreport.putExtra("noti_id", id);
                                        schoolClassesreport.putExtra("infoobj", dtaobj.toString());
                                        schoolClassesreport.putExtra("read_status", read_status);
                                        schoolClassesreport.putExtra("notidate", date);
                                        schoolClassesreport.putExtra("notitype", type);
                                        startActivity(schoolClassesreport);
                                    } else if (type.equals("Seller Report")) {

                                        Intent selerreportactivity = new Intent(ctx, SingleSellerBusinessReportDetailsActivity.class);
                                        selerreportactivity.putExtra("noti_id", id);
                                        selerreportactivity.putExtra("infoobj", dtaobj.toString());
                                        selerreportactivity.putExtra("read_status", read_status);
                                        selerreportactivity.putExtra("notidate", date);
                                        startActivity(selerreportactivity);
                                    } else if (type.equals("Business Report")) {
                                        Log.d(TAG, "::-"+ createdAt );
                                        Intent BusinessReportActivity = new Intent(ctx, BusinessReportActivity.class);
                                        BusinessReportActivity.putExtra("noti_id", id);
                                        BusinessReportActivity.putExtra("read_status", read_status);
                                        BusinessReportActivity.putExtra("created_at", createdAt);
                                        startActivity(BusinessReportActivity);
                                    }else if (type.equals("Restriction")) {
                                        Log.d(TAG, "::-"+ type );
                                        Log.d(TAG, "dtaobj"+ dtaobj.toString() );
                                        Log.d(TAG, "createdAT"+ notidate );
                                        String selName = "";
                                        try {
                                            JSONObject jb = new JSONObject(dtaobj.toString());
                                           selName = jb.getString("name");
                                           Log.d("SEName",selName);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        Intent BusinessReportActivity = new Intent(ctx, RestrictionNotificationActivity.class);
                                        BusinessReportActivity.putExtra("noti_id", id);
                                        BusinessReportActivity.putExtra("se_name", selName);
                                        BusinessReportActivity.putExtra("created_at", date);
                                        startActivity(BusinessReportActivity);
                                    }else {
                                        Intent notiattendancedetail = new Intent(ctx, SingleStartEndDayDetails.class);
                                        notiattendancedetail.putExtra("noti_id", id);
                                        notiattendancedetail.putExtra("infoobj", dtaobj.toString());
                                        notiattendancedetail.putExtra("screen", "end_day");
                                        notiattendancedetail.putExtra("read_status", read_status);
                                        startActivity(notiattendancedetail);


                                    }
                                }

                        
                                // The adapter calls this second callback with the journey array.
                                @Override
                        
                                public void onItemClick1(String id, String type, JSONArray infoarrayobj, String readstatus) {
                                    Log.d(TAG, "onItemClickNotification2: " + type);
                                    // Only DJP items are handled here; an empty or null journey
                                    // array shows a toast instead of opening the screen.
                                    if (type.equals("DJP Entry Counts")) {
                                        if (infoarrayobj != null && infoarrayobj.length() > 0) {
                                            Intent sedjpactivity = new Intent(ctx, SEDJPNotificationActivity.class);
                                            sedjpactivity.putExtra("noti_id", id);
                                            sedjpactivity.putExtra("infoobj", infoarrayobj.toString());
                                            sedjpactivity.putExtra("screen", "djp_entry_counts");
                                            sedjpactivity.putExtra("read_status", readstatus);
                                            // djpCount is the activity field, so it holds the
                                            // count from the most recently parsed DJP item rather
                                            // than from the tapped one.
                                            sedjpactivity.putExtra("djp_count",djpCount);
                                            startActivity(sedjpactivity);
                                        } else {
                                            Toast.makeText(ctx, "Technical Issue : Data Not Found, Right Now !", Toast.LENGTH_LONG).show();
                                        }
            
                                    }
                                }
                            });
                    recsenotification.setLayoutManager(new GridLayoutManager(ctx, 1));
                    recsenotification.setAdapter(adapter);
                    // The new adapter starts with the full list, so any search text already typed
                    // is applied again to include the new page.
                    if (edtserch_senoti.getText().length() > 0) {
                        filter(edtserch_senoti.getText().toString());
                    }
                    // Uses the server's 1-based from value; the scroll uses the adapter's current
                    // list, which may be filtered.
                    recsenotification.scrollToPosition(from-1);
                    Log.d(TAG, "from::-"+ from);

                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d("jsonexception::-", "" + e);
                }

            }
        }
    }

    /**
     * Converts "yyyy-MM-dd HH:mm:ss" to "dd MMM,yyyy, hh:mm a", so a time of 14:05:30 is shown as
     * 02:05 PM. Both formats use the device's default locale and time zone, so the clock time is
     * not shifted.
     */
    public String parsedate(String date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat fmtDate = new SimpleDateFormat("dd MMM,yyyy, hh:mm a");
        String outString = null;
        try {
            // Text that does not fit the input pattern throws ParseException, and the method then
            // returns null.
            Date dt = simpleDateFormat.parse(date);
            outString = fmtDate.format(dt);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return outString;


    }
}
