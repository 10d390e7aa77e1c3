/*
 * Runs the main dashboard screen for a signed-in user and keeps its counts, start-day card,
 * training progress, school data sync and app update in step. onCreate binds views and reads the
 * stored user record, asks for notification permission, then starts APICall for the dashboard
 * counts and APICall2 for training progress. APICall fills the metric cards and decides what the
 * start-day card does: it opens StartDays, opens Dashboard_CloseDay at once, or shows the day as
 * closed. APICall also shows the sync button when the local school timestamp differs from the
 * server's, and pressing it runs APICall3, which saves the timestamp and writes schools and people
 * to the local database on a background thread. State passes between these steps through fields:
 * progress from APICall2 is read by the start-day click, Currentday and the working-zone values
 * come from APICall, and school_timestamp moves from APICall to APICall3.
 */
package com.torlalin.salesparkaso.Activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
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
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.torlalin.salesparkaso.Fragment.Main_Menu;
import com.torlalin.salesparkaso.Model.CountInfoModel;
import com.torlalin.salesparkaso.Model.MeetingPersonModel;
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
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Dashboard extends AppCompatActivity {
    /**
     * Dialog reused by the training-progress card; a new instance replaces it on each tap so an
     * old one is never shown again.
     */
    Dialog dialog;
    private static final String PREF_NAME = "SaleSparkApp";
    /**
     * Training progress percentage as text, set only when APICall2 succeeds; while it is null the
     * start-day click skips the training prompt.
     */
    String progress;
    /**
     * Filled with the schools written during a sync; SchoollistApiCallForSync creates a new list
     * before each sync, so it holds only the latest sync's rows.
     */
    ArrayList<SchoollistModel> model;
    /**
     * People read during a sync, recreated alongside model before each sync.
     */
    ArrayList<MeetingPersonModel> model3;
    DatabaseHandler handler;
    /**
     * Holds only the last school row built in BackgroundProcessToGetData, because each loop pass
     * overwrites it.
     */
    SchoollistModel spinner;
    MeetingPersonModel person;
    public static final String TAG = Dashboard.class.getSimpleName();
    Context ctx = Dashboard.this;
    ParsingData parsingData;
    /**
     * Collects the parsed dashboard figures in APICall; kms driven is read back from it to fill
     * txtkmsdriven.
     */
    CountInfoModel countdetail;
    ImageView imgdashboardmenu, imgstartarrow;
    CircleImageView imgprofilefromdashboard;
    /**
     * Raw alarm_time from the dashboard response, expected to start with an HH:mm time.
     */
    private String alarmTime;
    TextView txtremaining_text, txtachievement_text, txtkmsdriven, txtstartday;
    TextView trainigProgress;
    ProgressBar progressBar;
    TextView txtjorneyplan_accuracy, txtjourneyplancount, txtplanaccuracytext, txtwjpbyyou, txtaccuracy_text, txtstartdayreadby;
    CheckInternetConnection chkconnection;
    TextView txtcollectiontarget, txtorders, btn_startdaysync, txtreceiptamount;
    TextView txttotalparties_accuracy, txttotalparties_noofschool, txtremaining, txtlivedwith, txttotalpartiesaccuracy, txtvisit_target, txtvisited, txtachievement, txtschoolvisittarget, txtvisitedschool, txtschoolremaining, txtschoolremainingcount;
    CardView cardstartday, cardcollection, cardorder, cardjourneyplan, cardvisit, cardstarschool, cardtotalparties;
    SharedPreferences mPrefs;
    /**
     * True when the device's current HH:mm is earlier than alarmTime, as worked out by
     * compareTime.
     */
    Boolean isValidTime;
    /**
     * Server flag passed to StartDays as the is_djp_added extra when the start-day card opens that
     * screen directly.
     */
    private String isDjpAdded;
    TextView txtcurrentdate;
    CardView progressCard;
    Date date;
    /**
     * Working zone id from the dashboard response; the text "false" here or in workingzone means
     * no zone, and then StartDays gets no location extras.
     */
    String workingzoneid, screentype;
    /**
     * userid and apitoken come from the stored user record and are the first two arguments of
     * every API task here.
     */
    String apitoken, userid, workingzone;
    LinearLayout updateView, linstartdash;
    Button appUpdate;
    /**
     * Read from preferences in SetEvents; when true the update banner is shown.
     */
    boolean old_version_detected = false;
    String app_download_url;
    TextView txtOrderTotalAmt, txtTargetOrders,txtNextTargetCount,txtTotalSchoolsAssigned,txtTotalBusinessTarget,txtTotalAchievedTarget;
    /**
     * Server's school timestamp from APICall; compared with the database copy to show the sync
     * button, and saved to the database by APICall3 after a successful sync.
     */
    String school_timestamp;
    /**
     * Screen marker handed to Main_Menu so the menu knows it was opened from the dashboard.
     */
    String dashboard = "dashboard";
    UserDetailsModel obj;
    /**
     * Request code shared by requestPermissions in allocatememory and the check in
     * onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_CODE = 6;
    /**
     * DownloadManager id of the APK download, used for status polling and to get the finished
     * file's content URI.
     */
    Long downloadid;
    DownloadManager dm;
    /**
     * Non-cancelable spinner shown while the APK downloads; the download thread dismisses it on
     * success, failure or loss of connection.
     */
    Dialog di;
    ProgressDialog pdialog;
    RelativeLayout relstartmenu;
    CardView totalSchoolsAssignedCardView;
    CardView totalBusinessTargetCardView;
    /**
     * Parsed data object of the last successful sync; BackgroundProcessToGetData reads its
     * schoolinfo and personinfo arrays.
     */
    JSONObject dataobject = null;
    /**
     * Category passed to CountActivityList as count_type, set by whichever metric card was tapped.
     */
    String counttype = "";
    /**
     * Day of week of the server date, 0 for Sunday through 6 for Saturday, set by parsedate before
     * APICall attaches the start-day click listeners that read it.
     */
    int Currentday;
    /**
     * Editor for the separate "SEpref" preferences file that holds the SE id and name.
     */
    SharedPreferences.Editor pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before allocatememory, because findViewById returns null until
        // the layout is inflated.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard);

        // Must run first: it creates chkconnection and sets userid and apitoken, which
        // DashboardApicall uses straight away.
        allocatememory();
        DashboardApicall();
        // Listeners can be attached before the API results arrive; card clicks read whatever text
        // the views hold at the time of the tap.
        SetEvents();
    }

    /**
     * to call Dashboard api
     */
    private void DashboardApicall() {
        // When offline neither task starts and no message is shown, so the cards keep their layout
        // defaults until the screen is created again.
        if (chkconnection.CheckInternetConnection()) {
            Log.d(TAG, "userid " + userid + " apitoken " + apitoken);
            // Both tasks are started together and each shows its own non-cancelable dialog; each
            // one makes linstartdash visible when it dismisses a dialog that is still showing.
            new APICall().execute(userid, apitoken);
            new APICall2().execute(userid, apitoken);
        }
    }

    /**
     * to assign memory to all views
     */
    private void allocatememory() {
        // Binds every view and helper used later; all the click listeners and API callbacks assume
        // these fields are non-null.
        cardstartday = findViewById(R.id.cardstartdays);
        imgdashboardmenu = findViewById(R.id.imgdashboardmenu);
        imgprofilefromdashboard = findViewById(R.id.imgprofilefromdashboard);
        relstartmenu = findViewById(R.id.relstartmenu);
        txttotalparties_noofschool = findViewById(R.id.txttotalparties_noofschool);
        txttotalparties_accuracy = findViewById(R.id.txttotalparties_accuracy);
        txtlivedwith = findViewById(R.id.txtlivedwith);
        txtremaining = findViewById(R.id.txtremaining);
        txtvisit_target = findViewById(R.id.txtvisit_target);
        txtvisited = findViewById(R.id.txtvisited);
        updateView = findViewById(R.id.update_app_layout);
        appUpdate = findViewById(R.id.update);
        txtachievement = findViewById(R.id.txtachievement);
        txtcollectiontarget = findViewById(R.id.txtcollectiontarget);
        txtreceiptamount = findViewById(R.id.txtreceiptamount);
        txtjorneyplan_accuracy = findViewById(R.id.txtjorneyplan_accuracy);
        txtjourneyplancount = findViewById(R.id.txtjourneyplancount);
        txtwjpbyyou = findViewById(R.id.txtwjpbyyou);
        txtaccuracy_text = findViewById(R.id.txtaccuracy_text);
        txtremaining_text = findViewById(R.id.txtremaining_text);
        txtachievement_text = findViewById(R.id.txtachievement_text);
        txtOrderTotalAmt = findViewById(R.id.txt_total_order_amt);
        txtplanaccuracytext = findViewById(R.id.txtplanacuracy_text);
        txtstartdayreadby = findViewById(R.id.txtstartdayreadby);
        txtschoolremaining = findViewById(R.id.txtschoolremaining);
        txtschoolvisittarget = findViewById(R.id.txtschoolvisittarget);
        txtvisitedschool = findViewById(R.id.txtvisitedschool);
        txtschoolremainingcount = findViewById(R.id.txtschoolremainingcount);
        txtorders = findViewById(R.id.txtorders);
        txtkmsdriven = findViewById(R.id.txtkmsdriven);
        txtstartday = findViewById(R.id.txtstartday);
        imgstartarrow = findViewById(R.id.imgstartarrow);
        linstartdash = findViewById(R.id.linstartdash);
        txtcurrentdate = findViewById(R.id.txtstartdatecurrent);
        btn_startdaysync = findViewById(R.id.btnstartday_sync);
        // Uses the same id as txttotalparties_accuracy, so both fields point at the same TextView.
        txttotalpartiesaccuracy = findViewById(R.id.txttotalparties_accuracy);
        cardcollection = findViewById(R.id.cardcollection);
        cardvisit = findViewById(R.id.cardvisit);
        cardjourneyplan = findViewById(R.id.cardjourneyplan);
        cardorder = findViewById(R.id.cardorders);
        progressCard = findViewById(R.id.progress_card);
        cardstarschool = findViewById(R.id.cardstarschool);
        cardtotalparties = findViewById(R.id.cardtotalparties);
        txtTargetOrders = findViewById(R.id.txt_order_target_count);
        trainigProgress = findViewById(R.id.progress_percent);
        progressBar = findViewById(R.id.progressBar);
        totalBusinessTargetCardView = findViewById(R.id.total_business_target_card_view);
        totalSchoolsAssignedCardView = findViewById(R.id.total_schools_assigned_card_view);
        txtTotalAchievedTarget = findViewById(R.id.txt_total_achieved_target);
        txtTotalBusinessTarget = findViewById(R.id.txt_total_business_target);
        txtNextTargetCount = findViewById(R.id.txt_next_target_count);
        txtTotalSchoolsAssigned = findViewById(R.id.txt_total_schools_assigned);
        // Preferences that hold the stored user record, the update flag, the download URL and the
        // saved training progress.
        mPrefs = getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        chkconnection = new CheckInternetConnection(ctx);
        parsingData = new ParsingData();
        handler = new DatabaseHandler(ctx);
        dialog = new Dialog(ctx);

        // Precondition: a user record must already be saved as JSON under "MyObject", because obj
        // is used below without a null check.
        SharedPreferences mPrefs1 = getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = mPrefs1.getString("MyObject", "");
        // Gson turns the stored JSON back into a UserDetailsModel; an empty string gives no
        // object.
        obj = gson.fromJson(json, UserDetailsModel.class);
        // The numeric user id is turned into text because the API helpers take string arguments.
        userid = String.valueOf(obj.getUserid());
        apitoken = obj.getApitoken();
        Log.d("dashboarddata", userid + apitoken + " fcmID " + mPrefs1.getString("fcm_token_id", ""));
        // POST_NOTIFICATIONS became a runtime permission at API level 33, so older devices skip
        // this whole block.
        if (Build.VERSION.SDK_INT >= 33) {
            // Check if permission has already been granted
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                // Permission has already been granted, you can proceed with your logic
                Log.e("TAG", "User accepted the notifications!");
            } else {
                // Permission has not been granted yet, request it
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.POST_NOTIFICATIONS)) {
                    // Permission was denied previously, guide the user to app settings to enable it
                    showPermissionExplanationDialog();
                } else {
                    // Request permission
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.POST_NOTIFICATIONS},
                            PERMISSION_REQUEST_CODE);
                }
            }
        }
    }

    /**
     * Shown instead of the system prompt when the user has already refused once; it can only send
     * them to the system settings page, since a repeated request would not explain anything.
     */
    void showPermissionExplanationDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Permission Required");
        builder.setMessage("This permission is needed to send notifications. Please grant the permission in app settings.");
        builder.setPositiveButton("Open Settings", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Open app settings
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The settings screen is started as a new task so it opens apart from this app's
                // back stack.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // A "package:" URI carrying this app's own package name makes the settings screen
                // open this app's details page.
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                startActivity(intent);
            }
        });
        // A null listener means Cancel just closes the dialog and the permission stays denied.
        builder.setNegativeButton("Cancel", null);
        builder.show();
    }

    /**
     * to set Events on views
     */
    private void SetEvents() {

        // The update flag and download URL are only read here; download_install_apk clears the
        // flag after it launches the installer.
        old_version_detected = mPrefs.getBoolean("is_update_available", false);
        app_download_url = mPrefs.getString("app_download_url", "");

        if (old_version_detected) {
            updateView.setVisibility(View.VISIBLE);
        }

        // The download runs on a new thread because download_install_apk polls DownloadManager in
        // a loop that would block the UI thread.
        appUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                di = new Dialog(Dashboard.this);
                di.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // Non-cancelable so the user cannot dismiss it while the download is still
                // running; only the download thread closes it.
                di.setCancelable(false);
                di.setContentView(R.layout.dialog);
                di.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                di.show();
                Thread updateThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        download_install_apk(app_download_url);
                    }
                });
                updateThread.start();
            }
        });


        relstartmenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the side menu as a custom-styled dialog and tells it the caller is the
                // dashboard screen.
                Main_Menu dialog = new Main_Menu(ctx, R.style.CustomAlertDialog, dashboard);
                dialog.show();
            }
        });

        imgprofilefromdashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline taps do nothing and show no message.
                if (chkconnection.CheckInternetConnection()) {
                    Intent intent = new Intent(ctx, UserProfile.class);
                    startActivity(intent);
                }
            }
        });

        btn_startdaysync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the school-list sync; the button is only visible when APICall found a
                // timestamp mismatch or the layout default makes it visible.
                SchoollistApiCallForSync();
            }
        });

        // Each metric card follows the same rule: it needs a connection, and the count shown on
        // the card must not be the text "0", otherwise a toast appears instead of the list screen.
        cardcollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chkconnection.CheckInternetConnection()) {
                    // Compares the displayed text, not the parsed value, so the result depends on
                    // what APICall wrote into the view; for example, a collection target of "0"
                    // shows the toast.
                    if (!txtcollectiontarget.getText().toString().equals("0")) {
                        counttype = "Collection";
                        Intent intent = new Intent(ctx, CountActivityList.class);
                        intent.putExtra("count_type", counttype);
                        startActivity(intent);
                    } else {
                        Toast.makeText(ctx, "There are no activities", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        cardtotalparties.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chkconnection.CheckInternetConnection()) {
                    // The parties card is gated on the live-with count, not on the number of
                    // schools.
                    if (!txtlivedwith.getText().toString().equals("0")) {
                        counttype = "Live";
                        Intent intent = new Intent(ctx, CountActivityList.class);
                        intent.putExtra("count_type", counttype);
                        startActivity(intent);
                    } else {
                        Toast.makeText(ctx, "There are no activities", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        cardorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chkconnection.CheckInternetConnection()) {
                    // After APICall, txtorders holds a rupee sign followed by a number, for
                    // example "₹0", which never equals "0", so once loaded this check always
                    // passes.
                    if (!txtorders.getText().toString().equals("0")) {
                        counttype = "Order";
                        Intent intent = new Intent(ctx, CountActivityList.class);
                        intent.putExtra("count_type", counttype);
                        startActivity(intent);
                    } else {
                        Toast.makeText(ctx, "There are no activities", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        cardvisit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chkconnection.CheckInternetConnection()) {
                    // The visit card is gated on the visited count from the "visit" section, not
                    // on its target.
                    if (!txtvisitedschool.getText().toString().equals("0")) {
                        counttype = "Visit";
                        Intent intent = new Intent(ctx, CountActivityList.class);
                        intent.putExtra("count_type", counttype);
                        startActivity(intent);
                    } else {
                        Toast.makeText(ctx, "There are no activities", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        cardjourneyplan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chkconnection.CheckInternetConnection()) {
                    // The journey-plan card is gated on the wjp_By_you count.
                    if (!txtwjpbyyou.getText().toString().equals("0")) {
                        counttype = "Journey";
                        Intent intent = new Intent(ctx, CountActivityList.class);
                        intent.putExtra("count_type", counttype);
                        startActivity(intent);
                    } else {
                        Toast.makeText(ctx, "There are no activities", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        cardstarschool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chkconnection.CheckInternetConnection()) {
                    // The star-school card is gated on the visited count from "star_visits".
                    if (!txtvisited.getText().toString().equals("0")) {
                        counttype = "Star";
                        Intent intent = new Intent(ctx, CountActivityList.class);
                        intent.putExtra("count_type", counttype);
                        startActivity(intent);
                    } else {
                        Toast.makeText(ctx, "There are no activities", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // No connection check here; isAppInstalled itself shows a toast and returns false when the
        // training app is missing, and then nothing else happens.
        progressCard.setOnClickListener(view -> {
            if (isAppInstalled("com.alankarpub.skillsales")) {
                dialog = new Dialog(ctx);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.dialog);
                // Clears FLAG_ALLOW_LOCK_WHILE_SCREEN_ON on the loading dialog's window before it
                // is shown.
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                dialog.show();
                // Keeps the loading dialog up for 2000 ms on the main thread, then launches the
                // training app's MainActivity with the "from" extra and closes the dialog.
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.setComponent(new ComponentName("com.alankarpub.skillsales",
                            "com.alankarpub.skillsales.MainActivity"));
                    intent.putExtra("from", "aso_apps");
                    ctx.startActivity(intent);
                    dialog.dismiss();
                }, 2000);

            }
        });

        totalBusinessTargetCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both target cards open their detail screens only when online; offline taps are
                // silent.
                if (chkconnection.CheckInternetConnection()) {
                    Intent intent = new Intent(ctx, TotalBusinessTargetActivity.class);
                    startActivity(intent);
                }
            }
        });

        totalSchoolsAssignedCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (chkconnection.CheckInternetConnection()) {
                    Intent intent = new Intent(ctx, TotalSchoolsAssignedActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Returns true when the package manager knows the package name, and false when getPackageInfo
     * throws NameNotFoundException.
     */
    public boolean isAppInstalled(String packageName) {
        Log.d("PackageCheck", "Checking package: " + packageName);

        try {
            getPackageManager().getPackageInfo(
                    packageName,

                    PackageManager.GET_META_DATA
            );
            Log.d("PackageCheck", "Package is installed");
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            // Side effect: every false result shows the same fixed toast, whatever package name
            // was checked, so callers need not show their own message.
            Toast.makeText(getApplicationContext(), "Skillsales app is not installed",Toast.LENGTH_SHORT).show();
            Log.d("PackageCheck", "isAppInstalled: " + e);
            return false;
        }
    }

    /**
     * Runs on the worker thread started by the update button; it queues the APK download and then
     * polls DownloadManager until the download succeeds, fails, cannot be found or the connection
     * drops, and UI work is posted through runOnUiThread.
     */
    public void download_install_apk(String app_download_url) {
        dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);

        Uri uri = Uri.parse(app_download_url);


        DownloadManager.Request request = new DownloadManager.Request(uri);
        // The system notification stays visible while the download runs and after it completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        request.allowScanningByMediaScanner();
        // Saves into this app's external Downloads folder under the URL's last path segment; for
        // example, a URL ending in app.apk is saved as Download/app.apk in the app's files
        // directory.
        request.setDestinationInExternalFilesDir(ctx, Environment.DIRECTORY_DOWNLOADS, uri.getLastPathSegment());
        // Both mobile data and Wi-Fi are allowed, so the download is not held back waiting for
        // Wi-Fi.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);

        // enqueue returns at once with an id; the download itself proceeds in the system service
        // while this thread polls it below.
        downloadid = dm.enqueue(request);

        String contentType = dm.getMimeTypeForDownloadedFile(downloadid);
        // Built from the same folder and file name as the request destination, so it points at the
        // file being downloaded.
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/" + uri.getLastPathSegment());
        Uri apkURI = FileProvider.getUriForFile(ctx, ctx.getApplicationContext().getPackageName() + ".provider", file);
        int fileStatus = 0;
        // Polls with no delay between checks; pending, running and paused states keep it looping,
        // and only success ends the loop through its condition.
        do {
            // The connection is checked on every pass, so losing it at any point ends the wait
            // with the same error toast as a failed download.
            if (chkconnection.CheckInternetConnection()) {

                // getDownloadStatus returns -1 when DownloadManager has no row for this id, for
                // example after the download was removed.
                fileStatus = getDownloadStatus(dm, downloadid);

                Boolean fileStatus5 = file.exists();

                Log.d("pathstoredfile123", "" + fileStatus);
                // Failure and a missing row are treated alike: the spinner is closed and the toast
                // is posted to the UI thread, since Toast needs a looper thread.
                if (fileStatus == DownloadManager.STATUS_FAILED || fileStatus == -1) {
                    if (di != null && di.isShowing()) {
                        di.dismiss();
                    }
                    runOnUiThread(() -> Toast.makeText(ctx, "Problem Downloading new version", Toast.LENGTH_SHORT).show());
                    break;
                }


                // The install step is posted to the UI thread, and the loop condition then ends
                // the polling, so this block runs once.
                if (fileStatus == DownloadManager.STATUS_SUCCESSFUL) {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if (di != null && di.isShowing()) {
                                di.dismiss();
                            }
                            Log.d("pathstoredfile123", "123" + file.getPath());
                            String packageName = "com.torlalin.salespark";
                            Uri packageURI = Uri.parse("package:" + packageName);

                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            // NEW_TASK lets the installer start as its own task; the read grant
                            // lets it open a content URI owned by DownloadManager.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            // point the install intent at the downloaded APK
                            if (Build.VERSION.SDK_INT >= 24) {
                                Uri downloadedUri = dm.getUriForDownloadedFile(downloadid);

                                Log.d("APK_URL", "" + downloadedUri);
                                intent.setDataAndType(downloadedUri, "application/vnd.android.package-archive");
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            } else {
                                // Below API level 24 a plain file URI to the saved APK is
                                // accepted.
                                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                            }
                            ctx.startActivity(intent);
                            // The banner is hidden and the flag cleared as soon as the installer
                            // is launched, whether or not the user finishes installing, so the
                            // banner does not come back on the next launch.
                            updateView.setVisibility(View.GONE);
                            SharedPreferences.Editor editor = mPrefs.edit();
                            editor.putBoolean("is_update_available", false);
                            editor.apply();

                        }

                    });
                }
            } else {
                if (di != null && di.isShowing()) {
                    di.dismiss();
                }
                runOnUiThread(() -> Toast.makeText(ctx, "Problem Downloading new version", Toast.LENGTH_SHORT).show());
                break;
            }
        } while (fileStatus != DownloadManager.STATUS_SUCCESSFUL);

    }

    /**
     * Starts APICall3 with the locally stored timestamp as its third argument; the result decides
     * whether new school and person rows are written.
     */
    private void SchoollistApiCallForSync() {
        if (chkconnection.CheckInternetConnection()) {
            // Fresh lists for each sync, so rows from an earlier sync are not mixed into model or
            // model3.
            model = new ArrayList<>();
            model3 = new ArrayList<>();
            if (chkconnection.CheckInternetConnection()) {
                // The database's current timestamp is sent as it stands; it may be null if no sync
                // has stored one yet.
                String sTime = handler.gettimestamp();
                new APICall3().execute(userid, apitoken, sTime);
                Log.d(TAG, "SchoollistApiCallForSync: " + userid + " " + apitoken + " " + sTime);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only logs a grant; a denial leaves notifications off, and the next onCreate asks again
        // or shows the explanation dialog.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted after request, proceed with your logic
                Log.e("TAG", "User accepted the notifications after permission request!");
            }
        }
    }


    /*Get download Status  */
    public static int getDownloadStatus(DownloadManager downloadManager, long downloadId) {

        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor c = downloadManager.query(query);
        // The cursor is closed on both paths before returning, so repeated polling does not leave
        // cursors open.
        if (c.moveToFirst()) {
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            c.close();
            Log.i("DOWNLOAD_STATUS", String.valueOf(status));
            return status;

        } else {
            c.close();
            Log.i("AUTOMATION_DOWNLOAD", "DEFAULT");
            return -1;
        }
    }

    /**
     * Returns only the device's current time of day in 24-hour HH:mm form, for example "14:05", in
     * the default locale.
     */
    String getCurrentDate() {
        Date c = Calendar.getInstance().getTime();
        System.out.println("Current time => " + c);
        // transform it
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(c);
    }

    /*compare time of two date if current time is less than param timestamp return true else false*/
    private boolean compareTime(String timeStr, String currentTimeStr) {
        Log.d(TAG, "compareTime " + timeStr + " : " + currentTimeStr);
        // Parse timedate strings into Date objects
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        try {
            // SimpleDateFormat.parse reads from the start and ignores trailing text, so "18:00:00"
            // parses as 18:00, but a value without a leading HH:mm throws and the method returns
            // false.
            Date time = dateFormat.parse(timeStr);
            Date currentTime = dateFormat.parse(currentTimeStr);
            Log.d(TAG, "compareTime:- " + time + " " + currentTime);
            // Compare the two timedate
            if (currentTime.before(time)) {
                return true;
            } else {
                return false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        // The superclass call already finishes this activity; finishAffinity then also closes the
        // activities below it with the same affinity, so Back leaves the app instead of returning
        // to an earlier screen.
        super.onBackPressed();

        finishAffinity();
        finish();
    }

    /**
     * Null comes back unchanged and strings shorter than two characters are fully uppercased ("a"
     * gives "A", "" stays ""); otherwise the first character is uppercased and the rest
     * lowercased, so "st. MARY" becomes "St. mary", using the default locale.
     */
    public String capitalize(String value) {
        if (value == null)
            return value;

        if (value.length() < 2)
            return value.toUpperCase();

        return value.substring(0, 1).toUpperCase() + value.substring(1).toLowerCase();
    }

    /**
     * Reads the dataobject field that APICall3 set just before calling, not the data argument; the
     * work runs on AsyncTask's serial executor, so the database inserts happen off the UI thread
     * and after the caller has already shown its toast.
     */
    private void BackgroundProcessToGetData(String data) {

        /**
         *  This block conserned with school data save into database.
         *  Create a School list model.
         *  Assign data into school list model
         *  Add data into database.
         */
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // getJSONArray throws when the key is missing, and the catch below then also
                    // skips the personinfo array, because both parts share one try block.
                    JSONArray jsonArray = dataobject.getJSONArray("schoolinfo");
                    if (jsonArray.length() != 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // getInt also accepts a numeric string such as "12"; a non-numeric id
                            // throws and stops the rest of the sync writes.
                            String osid = String.valueOf(jsonObject.getInt("id"));
                            String name = jsonObject.getString("school_name");
                            String schoolid = jsonObject.getString("school_id");
                            String schoolloc = jsonObject.getString("school_address");
                            String star = jsonObject.getString("star");
                            String mId_ = jsonObject.getString("m_id");
                            Log.d("schoollocation", schoolloc);
                            // Only the name and school id are re-cased; the address and star
                            // values are stored as received.
                            name = capitalize(name);
                            schoolid = capitalize(schoolid);
                            spinner = new SchoollistModel(osid, name, schoolid, schoolloc, star, mId_);
                            // Each row is added to the in-memory list and written to the database
                            // one at a time, so rows written before a JSON error stay in the
                            // database.
                            model.add(spinner);
                            handler.addschoollistdata(spinner);
                        }
                    }



                    /**      *  This block conserned with memberlist data save into database.
                     *  Create a Meeting with person model.
                     *  Assign data into Meeting with person model.
                     *  Add data into database.
                     */
                    JSONArray jsonArray1 = dataobject.getJSONArray("personinfo");
                    if (jsonArray1.length() != 0) {
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            JSONObject jsonObject1 = jsonArray1.getJSONObject(i);
                            // The person id is read as a number and stored as text, the same way
                            // as the school id above.
                            String id = String.valueOf(jsonObject1.getInt("id"));
                            String name = jsonObject1.getString("name");
                            String sclid = jsonObject1.getString("school_id");
                            String mobile = jsonObject1.getString("mobile");
                            String designation = jsonObject1.getString("designation");
                            String star = jsonObject1.getString("star");
                            Log.d("memberstar", star);
                            name = capitalize(name);
                            // The constructor takes mobile and designation before the school id,
                            // which is a different order from the order the JSON fields are read
                            // in.
                            person = new MeetingPersonModel(id, name, mobile, designation, sclid, star);
                            model3.add(person);
                            handler.addpersonlistdata(person);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * To call Dashboard api
     */
    private class APICall extends AsyncTask<String, String, String> {

        Dialog dialog;
        String result = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // When the launching intent carries extras, a message-style dialog with a white
            // background is shown; otherwise the transparent spinner layout is used.
            if (getIntent().getExtras() != null) {
                dialog = new Dialog(ctx);
                Log.d("dialog123", "dialog of dashboard");
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.custommessage_dialog);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                dialog.show();
            } else {
                dialog = new Dialog(ctx);
                Log.d("dialog123", "dialog of dashboard");
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.dialog);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                result = parsingData.DashboardApiCall(strings[0], strings[1]);

            } catch (IOException e) {
                e.printStackTrace();
            }

            Log.d("ResultDashboardapi", "APICall: " + result + " " + 123);
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // These locals shadow the task's own result field.
            String success = "", result = "";
            JSONObject jobj = null;
            try {
                // dismiss can throw if the window has gone; the exception is swallowed and the
                // reference cleared either way, and linstartdash is shown only when the dialog was
                // still showing.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    Log.d(TAG, "dialog_dismissed " + 123);
                    linstartdash.setVisibility(View.VISIBLE);
                }
            } catch (final Exception e) {
                // Handle or log or ignore
            } finally {
                dialog = null;
            }
            try {
                jobj = new JSONObject(s);
                // The message is read and then overwritten by data; org.json's getString turns an
                // object value into its JSON text, which is parsed again below.
                success = jobj.getString("success");
                result = jobj.getString("message");
                result = jobj.getString("data");

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Any other success value, including "" after a network or parse failure, leaves every
            // card as it was.
            if (success.equals("1")) {


                JSONObject jsonObject = null;
                try {
                    Log.d(TAG, "data1234156" + result + "s::" + s);
                    jsonObject = new JSONObject(result);
                    JSONObject countinfo = jsonObject.getJSONObject("countinfo");
                    countdetail = new CountInfoModel();
                    /**
                     * This block checking se id empty or not.
                     * If not then will add SE object in shared prefrence.
                     */
                    if(countinfo.getJSONObject("se_id").length() != 0){
                        JSONObject se_id = countinfo.getJSONObject("se_id");
                        String seid = se_id.getString("id");
                        String sename = se_id.getString("name");

                        countdetail.setSe_id(seid);
                        countdetail.setSename(sename);

                        // The SE id and name go into a separate preferences file named "SEpref",
                        // apart from the main app preferences.
                        pref = getSharedPreferences("SEpref", MODE_PRIVATE).edit();
                        pref.putString("seid", seid);
                        pref.putString("sename", sename);
                        pref.commit();
                        pref.apply();
                    }else {
                        // Clearing removes any SE saved by an earlier load, so stale SE details do
                        // not carry over.
                        pref = getSharedPreferences("SEpref", MODE_PRIVATE).edit();
                        pref.clear();
                        pref.commit();
                    }
                    JSONObject total_parties = countinfo.getJSONObject("total_parties");
                    String no_of_schools = total_parties.getString("no_of_schools");
                    String live_with = total_parties.getString("live_with");
                    String total_parties_accuracy = total_parties.getString("accuracy");
                    String total_parties_eligibility = total_parties.getString("eligibility");

                    countdetail.setNo_of_schools(no_of_schools);
                    countdetail.setLive_with(live_with);
                    countdetail.setTotalparties_accuracy(total_parties_accuracy);
                    // The accuracy value is shown with a percent sign, for example "85" shows as
                    // "85%".
                    txttotalparties_accuracy.setText(total_parties_accuracy + "%");
                    txtlivedwith.setText(live_with);
                    txttotalparties_noofschool.setText(no_of_schools);
                    // Each section uses the same colour rule: "Bonus" is green, "Penalty" is red,
                    // and any other value, including empty, uses the accent colour.
                    if (total_parties_eligibility.equals("Bonus")) {
                        txtaccuracy_text.setTextColor(getResources().getColor(R.color.green));
                        txttotalparties_accuracy.setTextColor(getResources().getColor(R.color.green));
                    } else if (total_parties_eligibility.equals("Penalty")) {
                        txtaccuracy_text.setTextColor(getResources().getColor(R.color.red));
                        txttotalparties_accuracy.setTextColor(getResources().getColor(R.color.red));
                    } else {
                        txtaccuracy_text.setTextColor(getResources().getColor(R.color.colorAccent));
                        txttotalparties_accuracy.setTextColor(getResources().getColor(R.color.colorAccent));
                    }
                    JSONObject star_visits = countinfo.getJSONObject("star_visits");
                    String strvisittarget = star_visits.getString("target");
                    String visited = star_visits.getString("visited");
                    // The star card's remaining figure is the section's accuracy value and is
                    // shown as a percentage.
                    String remaining = star_visits.getString("accuracy");
                    String star_eligibility = star_visits.getString("eligibility");

                    countdetail.setStar_visit_target(strvisittarget);
                    countdetail.setVisited(visited);
                    countdetail.setRemaining(remaining);
                    countdetail.setVisits_eligibility(star_eligibility);
                    if (star_eligibility.equals("Bonus")) {
                        txtremaining.setTextColor(getResources().getColor(R.color.green));
                        txtremaining_text.setTextColor(getResources().getColor(R.color.green));
                    } else if (star_eligibility.equals("Penalty")) {
                        txtremaining.setTextColor(getResources().getColor(R.color.red));
                        txtremaining_text.setTextColor(getResources().getColor(R.color.red));
                    } else {
                        txtremaining.setTextColor(getResources().getColor(R.color.colorAccent));
                        txtremaining_text.setTextColor(getResources().getColor(R.color.colorAccent));
                    }
                    txtremaining.setText(remaining + "%");
                    txtvisited.setText(visited);
                    txtvisit_target.setText(strvisittarget);

                    JSONObject visit = countinfo.getJSONObject("visit");
                    String visittarget = visit.getString("target");
                    String visited2 = visit.getString("visited");
                    // Unlike the star section, the visit section's remaining value is a count and
                    // is shown without a percent sign.
                    String remaining2 = visit.getString("remaining");
                    String visit_eligibility = visit.getString("eligibility");

                    countdetail.setSchooleligibility(visit_eligibility);
                    countdetail.setSchoolremaining(remaining2);
                    countdetail.setSchoolvisited(visited2);
                    countdetail.setSchoolvisitttarget(visittarget);
                    if (visit_eligibility.equals("Bonus")) {
                        txtschoolremainingcount.setTextColor(getResources().getColor(R.color.green));
                        txtschoolremaining.setTextColor(getResources().getColor(R.color.green));
                    } else if (visit_eligibility.equals("Penalty")) {
                        txtschoolremainingcount.setTextColor(getResources().getColor(R.color.red));
                        txtschoolremaining.setTextColor(getResources().getColor(R.color.red));
                    } else {
                        txtschoolremainingcount.setTextColor(getResources().getColor(R.color.colorAccent));
                        txtschoolremaining.setTextColor(getResources().getColor(R.color.colorAccent));
                    }
                    txtschoolremainingcount.setText(remaining2);
                    txtvisitedschool.setText(visited2);
                    txtschoolvisittarget.setText(visittarget);

                    JSONObject collection = countinfo.getJSONObject("collection");
                    String collectiontarget = collection.getString("target");
                    String totol_receipts = collection.getString("totol_receipts");
                    // The key spellings "totol_receipts" and "achivement" must match the server
                    // response exactly; a missing key throws and stops the rest of the parsing.
                    String achivement = collection.getString("achivement");
                    String eligibility = collection.getString("eligibility");

                    countdetail.setCollection_target(collectiontarget);
                    countdetail.setTotalparties_accuracy(totol_receipts);
                    countdetail.setAchievement(achivement);
                    countdetail.setCollection_eligibility(eligibility);
                    if (eligibility.equals("Bonus")) {
                        txtachievement.setTextColor(getResources().getColor(R.color.green));
                        txtachievement_text.setTextColor(getResources().getColor(R.color.green));
                    } else if (eligibility.equals("Penalty")) {
                        txtachievement.setTextColor(getResources().getColor(R.color.red));
                        txtachievement_text.setTextColor(getResources().getColor(R.color.red));
                    } else {
                        txtachievement.setTextColor(getResources().getColor(R.color.colorAccent));
                        txtachievement_text.setTextColor(getResources().getColor(R.color.colorAccent));
                    }
                    txtcollectiontarget.setText(collectiontarget);
                    txtreceiptamount.setText(totol_receipts);
                    txtachievement.setText(achivement + "%");

                    JSONObject journey_plan = countinfo.getJSONObject("journey_plan");
                    String count = journey_plan.getString("count");
                    String wjp_By_you = journey_plan.getString("wjp_By_you");
                    String accuracy = journey_plan.getString("accuracy");
                    String journeyeligibility = journey_plan.getString("eligibility");
                    if (journeyeligibility.equals("Bonus")) {
                        txtjorneyplan_accuracy.setTextColor(getResources().getColor(R.color.green));
                        txtplanaccuracytext.setTextColor(getResources().getColor(R.color.green));
                    } else if (journeyeligibility.equals("Penalty")) {
                        txtjorneyplan_accuracy.setTextColor(getResources().getColor(R.color.red));
                        txtplanaccuracytext.setTextColor(getResources().getColor(R.color.red));
                    } else {
                        txtjorneyplan_accuracy.setTextColor(getResources().getColor(R.color.colorAccent));
                        txtplanaccuracytext.setTextColor(getResources().getColor(R.color.colorAccent));
                    }
                    countdetail.setJourneyplan_count(count);
                    countdetail.setWjp_by_you(wjp_By_you);
                    countdetail.setJourneyplan_accuracy(accuracy);
                    countdetail.setJourneyplan_eligibility(journeyeligibility);
                    txtjorneyplan_accuracy.setText(accuracy + "%");
                    txtjourneyplancount.setText(count);
                    txtwjpbyyou.setText(wjp_By_you);
                    // kms_driven sits directly on countinfo, not inside a section.
                    String kms_driven = countinfo.getString("kms_driven");
                    countdetail.setKms_driven(kms_driven);

                    JSONObject order = countinfo.getJSONObject("order");
                    String order_amount = order.getString("order_amount");
                    // The order "target" is used below both as the displayed target and as the
                    // base of the remaining-orders figure.
                    String totol_order = order.getString("target");
                    String totol_order_eligibility = order.getString("eligibility");
                    if (totol_order_eligibility.equals("Penalty")) {
                        txtorders.setTextColor(getResources().getColor(R.color.red));
                    } else if (totol_order_eligibility.equals("Bonus")) {
                        txtorders.setTextColor(getResources().getColor(R.color.green));
                    } else {
                        txtorders.setTextColor(getResources().getColor(R.color.colorAccent));
                    }
                    String order_getorders = order.getString("orders");
                    countdetail.setOrders(order.getString("orders"));


                    // Business target values are shown as received, with no currency symbol.
                    JSONObject business = countinfo.getJSONObject("business_target");
                    String totalBusinessTarget = business.getString("total_business_target");
                    String totalAchievedTarget = business.getString("total_achieved_target");
                    String totalNextTarget = business.getString("total_next_target");

                    Log.d(TAG, "totalNextTarget"+totalNextTarget);

                    countdetail.setAllSeTotalBusinessTarget(totalBusinessTarget);
                    countdetail.setAllSeTotalAchievedTarget(totalAchievedTarget);
                    countdetail.setAllSeTotalNextTarget(totalNextTarget);
                    txtTotalBusinessTarget.setText(totalBusinessTarget);
                    txtTotalAchievedTarget.setText(totalAchievedTarget);
                    txtNextTargetCount.setText(totalNextTarget);

                    JSONObject total_school = countinfo.getJSONObject("total_school");
                    String totalSchools = total_school.getString("schools");
                    countdetail.setAllSeTotalSchools(totalSchools);
                    txtTotalSchoolsAssigned.setText(totalSchools);

                    // The text "false" in either working-zone value is later treated as having no
                    // zone.
                    workingzoneid = String.valueOf(countinfo.getString("working_zone_id"));
                    workingzone = countinfo.getString("working_zone_name");
                    String pic = countinfo.getString("profile_pic");
                    String attendance = countinfo.getString("attendance");
                    String close_day = countinfo.getString("close_day");
                    Log.d("attendance123", attendance + " " + close_day);
                    String date = countinfo.getString("date");
                    // parsedate also sets Currentday, which the start-day listeners attached
                    // further down depend on.
                    String current_date = parsedate(date);
                    Log.d("cureentdatedata", "" + current_date);
                    txtcurrentdate.setText(current_date);
                    school_timestamp = countinfo.getString("school_timestamp");
                    isDjpAdded = countinfo.getString("is_djp_added");

                    // Compared with the device clock; for example, alarm "18:00" at 17:59 gives
                    // true and at 18:00 gives false.
                    alarmTime = countinfo.getString("alarm_time");
                    String returnTime = alarmTime;
                    String currentTime = getCurrentDate();
                    isValidTime = compareTime(returnTime, currentTime);
                    Log.d(TAG, returnTime + " " + isValidTime);

                    // The sync button shows only when the database already holds a timestamp and
                    // it differs from the server's; with no stored timestamp it stays hidden.
                    if (handler.gettimestamp() != null && !handler.gettimestamp().equals(school_timestamp)) {
                        btn_startdaysync.setVisibility(View.VISIBLE);
                        Log.d("timestamp123", handler.gettimestamp() + "else if");

                    } else {
                        btn_startdaysync.setVisibility(View.GONE);
                        Log.d("timestamp123", handler.gettimestamp() + "else");

                    }
                    Log.d("timestamp123", "" + handler.gettimestamp());
                    Log.d("dashboard data", "" + countinfo.getString("orders"));
                    // Remaining orders is the target minus the orders placed, for example a target
                    // of "500" and orders of "120" show "₹380"; values that are not whole numbers
                    // throw NumberFormatException, which the JSONException catch below does not
                    // handle.
                    int left_orders = Integer.parseInt(totol_order) - Integer.parseInt(order_getorders);
                    txtorders.setText("\u20B9" + left_orders);
                    txtTargetOrders.setText("\u20B9" + totol_order);
                    txtkmsdriven.setText(countdetail.getKms_driven());
                    txtOrderTotalAmt.setText("\u20B9" + order_amount);
                    // Picasso loads the profile picture URL asynchronously into the circular image
                    // view.
                    Picasso.with(ctx).load(pic).into(imgprofilefromdashboard);
                    // store the profile picture url in the local database
                    UserDetailsModel profileviewmodel=new UserDetailsModel();
                    profileviewmodel.setProfilepic(pic);
                    // The update model carries only the profile picture URL.
                    handler.updateurl(profileviewmodel);
                    Log.d(TAG, "startday_attendance -  START DAY "+attendance);
                    // Attendance "false" means the day has not been started, so the card is made
                    // clickable to start it; any other value leads to the close-day check.
                    if (attendance.equals("false")) {
                        cardstartday.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // 0 is Sunday in Date.getDay numbering, so starting a day is
                                // refused on Sundays before the connection is even checked.
                                if (Currentday == 0) {
                                    Toast.makeText(ctx, "You can not Work on Sundays.", Toast.LENGTH_SHORT).show();
                                }
                                else if (chkconnection.CheckInternetConnection()) {

                                    // The training prompt appears only when progress has loaded
                                    // and is below 100, for example "75"; "100" or a missing
                                    // progress goes straight to StartDays.
                                    if (progress != null && Integer.parseInt(progress) < 100) {
                                        LayoutInflater inflater = LayoutInflater.from(Dashboard.this);
                                        View dialogLayout = inflater.inflate(R.layout.start_day_alert, null);
                                        AlertDialog.Builder builder = new AlertDialog.Builder(Dashboard.this);
                                        builder.setView(dialogLayout);
                                        Button btnProceed = dialogLayout.findViewById(R.id.dialog_proceed);
                                        Button btnCompleteTraining = dialogLayout.findViewById(R.id.dialog_complete_training);
                                        TextView descText = dialogLayout.findViewById(R.id.dialog_desc);
                                        descText.setText("Complete your Training First. And then you can start your Work.");
                                        AlertDialog dialog1 = builder.create();
                                        dialog1.show();

                                        btnProceed.setOnClickListener(view2 -> {
                                            Intent intent = new Intent(Dashboard.this, StartDays.class);
                                            // The zone extras are added only when both the id and
                                            // the name are real values and not the text "false".
                                            if (!"false".equals(workingzoneid) && !"false".equals(workingzone)) {
                                                intent.putExtra("locationid", workingzoneid);
                                                intent.putExtra("screenname", "startdaydashboard");
                                                intent.putExtra("location", workingzone);
                                            }

                                            startActivity(intent);
                                            dialog1.dismiss();
                                        });

                                        btnCompleteTraining.setOnClickListener(view2 -> {
                                            // The dialog closes whether or not the training app is
                                            // installed; when it is missing, isAppInstalled has
                                            // already shown a toast.
                                            if (isAppInstalled("com.alankarpub.skillsales")) {
                                                Intent intent = new Intent(Intent.ACTION_MAIN);
                                                intent.setComponent(new ComponentName("com.alankarpub.skillsales",
                                                        "com.alankarpub.skillsales.MainActivity"));
                                                intent.putExtra("from", "aso_apps");
                                                startActivity(intent);
                                            }
                                            dialog1.dismiss();
                                        });

                                    }
                                    else {
                                        Intent intent = new Intent(ctx, StartDays.class);
                                        if (!"false".equals(workingzoneid) && !"false".equals(workingzone)) {
                                            intent.putExtra("locationid", workingzoneid);
                                            intent.putExtra("screenname", "startdaydashboard");
                                            intent.putExtra("location", workingzone);
                                            intent.putExtra("is_djp_added", isDjpAdded);
                                        }
                                        startActivity(intent);
                                    }
                                }
                            }
                        });
                    }
                    else {
                        // Day started but not closed: Dashboard_CloseDay opens straight away
                        // whenever this load finishes online, without waiting for a tap.
                        if (close_day.equals("false")) {
                            if (chkconnection.CheckInternetConnection()) {
                                Intent intent3 = new Intent(ctx, Dashboard_CloseDay.class);
                                startActivity(intent3);
                            }
                        }
                        else {

                            Log.d("inthe67", "dashboarddayclose");
                            // read_status "1" shows the read-by label; any other value hides it.
                            if (countinfo.getString("read_status").equals("1")) {

                                txtstartdayreadby.setVisibility(View.VISIBLE);
                            } else {
                                txtstartdayreadby.setVisibility(View.GONE);

                            }

                            // The closed-day state greys the card and recolours its date and
                            // arrow, so it looks inactive.
                            cardstartday.setCardBackgroundColor(getResources().getColor(R.color.grey));
                            txtstartday.setText("Day Closed");
                            txtcurrentdate.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                            imgstartarrow.setColorFilter(getResources().getColor(R.color.colorPrimaryDark));

                            cardstartday.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Even on a closed day, Sunday gets its own message instead of
                                    // the attendance notice.
                                    if(Currentday == 0){
                                        Toast.makeText(ctx, "You can not Work on Sundays.", Toast.LENGTH_SHORT).show();
                                    }else{
                                        Toast.makeText(ctx, "Attendance already marked for today ", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d(TAG, "dashboard_exception::::::-" + e.getMessage());
                }
            }
        }

        /**
         * Turns a server time in "yyyy-MM-dd HH:mm:ss" form into the "dd MMM,yyyy, hh:mm a"
         * display form, and stores the day of week in Currentday as a side effect.
         */
        public String parsedate(String date) {
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date12 = null;
            SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM,yyyy, hh:mm a");
            String date11 = null;
            try {
                date12 = inputFormat.parse(date);
                date11 = outputFormat.format(date12);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Date.getDay uses the device's default time zone and returns 0 for Sunday through 6
            // for Saturday.
            Currentday = date12.getDay();
            Log.d("currentday",""+Currentday);
            return date11;
        }

    }

    /**
     * To call GetTrainingProgress Api
     */
    class APICall2 extends AsyncTask<String, String, String> {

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
                // An IOException leaves result as "", and the parse below then fails, so success
                // stays "" and the progress card is hidden.
                result = parsingData.GetTrainingProgress(strings[0], strings[1]);

            } catch (IOException e) {
                e.printStackTrace();
            }

            Log.d("ResultProgressApi", "APICall: " + result + " " + 123);
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            String success = "", msg = "", result = "";

            try {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    linstartdash.setVisibility(View.VISIBLE);
                }
            } catch (final Exception e) {
                // Handle or log or ignore
            } finally {
                dialog = null;
            }

            JSONObject jobj = null;
            try {
                jobj = new JSONObject(s);
                success = jobj.getString("success");
                msg = jobj.getString("message");
                result = jobj.getString("data");

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Only success "1" shows progress; every other outcome, including a failed request,
            // hides the whole progress card.
            if (success.equals("1")) {

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Stored in the shared progress field, which the start-day click reads to
                    // decide whether to ask for training first.
                    progress = jsonObject.getString("training_progress");
                    Log.d(TAG, "onPostExecute_progress " + progress);

                    trainigProgress.setText(progress + "%");
                    // The value must be a whole number such as "75"; ProgressBar's default maximum
                    // is 100, so the bar fills in proportion to the percentage.
                    progressBar.setProgress(Integer.parseInt(progress));

                    // The same integer is saved under "training_progress" in the main preferences.
                    mPrefs.edit().putInt("training_progress", Integer.parseInt(progress)).apply();

                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d("error123", "" + e);
                }
            } else {
                progressCard.setVisibility(View.GONE);
            }
        }
    }

    /**
     * To Call GetSchoolList Api
     */
    private class APICall3 extends AsyncTask<String, String, String> {

        Dialog dialog;
        String result = "";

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
                // The arguments are the user id, the API token and the local timestamp, in the
                // order SchoollistApiCallForSync passed them.
                result = parsingData.GetSchoolListApiCall(strings[0], strings[1], strings[2]);
                Log.d(TAG, "doInBackground_params:- " + strings[0] + " " + strings[1] + " " + strings[2]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.d("Resultaddedit", "APICall: " + result + " " + 123);
            Log.d(TAG, "SyncApi ; " + result);
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            String success = "", result = "";

            try {
                JSONObject jobj = new JSONObject(s);
                success = jobj.getString("success");
                result = jobj.getString("message");
                // The data value is kept as JSON text and parsed into dataobject only when success
                // is "1".
                result = jobj.getString("data");

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The spinner is dismissed after parsing and before acting on the outcome, whatever
            // that outcome is.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (success.equals("1")) {
                try {
                    // If this parse fails, dataobject keeps its previous value, which is null
                    // before the first successful sync.
                    dataobject = new JSONObject(result);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Stored before the background inserts start, so the two don't share the database
                // at once.
                handler.addtimestamp(school_timestamp);
                // The background writes run on another thread, so this success toast appears
                // before the rows are in the database.
                BackgroundProcessToGetData(result);
                Toast.makeText(ctx, "Data Sync SuceessFully", Toast.LENGTH_SHORT).show();
                btn_startdaysync.setVisibility(View.GONE);
            } else if (success.equals("0")) {
                btn_startdaysync.setVisibility(View.GONE);
                Toast.makeText(ctx, "Data already Synced", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(ctx, "Data could not be synced. Please try again.", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
