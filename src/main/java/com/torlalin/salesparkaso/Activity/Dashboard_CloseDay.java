/*
 * Shows the end-of-day dashboard and leads the user into closing the day. onCreate binds the
 * views, reads the stored user, and starts two requests: one fills the metric cards and keeps the
 * working zone, WJP count and school timestamp, and one reads the training progress. The close-day
 * card checks that progress, then fetches the day's work details and routes to a full-day close, a
 * delay dialog or a half-day close through CloseDay. The other cards open detail screens. A sync
 * button reloads the school and person lists into the local database. An update banner downloads a
 * new APK through DownloadManager and opens the installer. Fields such as progress, dataobject and
 * dialog carry state between these steps.
 */
package com.torlalin.salesparkaso.Activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single screen that owns every view, helper and dialog used by the close-day flow; the inner
 * AsyncTask classes read and write its fields directly from their UI-thread callbacks.
 */
public class Dashboard_CloseDay extends AppCompatActivity {
    /**
     * Log tag built from the class name, so it follows the class if it is renamed.
     */
    public static final String TAG = Dashboard_CloseDay.class.getSimpleName();
    CardView cardcloseday;
    ImageView imgdashboardclosemenu;
    TextView txtcurrentdateclose,txtenddayreadby,txtcollectiontarget, txtvisit_target, txtvisited, txtachievement, txtreceiptamount, txtjorneyplan_accuracy, txtlivedwith, txtremaining;
    TextView txtachievement_text, txtaccuracy_text, txtremaining_text,txtplanaccuracytext;
    TextView txttotalparties_noofschool, txttotalparties_accuracy, txtorders2, txtkmsdriven2, text_order_amount, txtjourneyplancount, txtwjpbyyou, txtschoolremaining, txtschoolvisittarget, txtvisitedschool, txtschoolremainingcount, txtTargetOrders;
    CircleImageView imgprofilefromdashboardclose;
    LinearLayout linclosedash,updateView;
    CardView cardcollection, cardvisit, cardjourneyplan, cardstarschool, cardtotalparties, cardorder;
    RelativeLayout relclosemenu;
    ParsingData parsingData;
    CheckInternetConnection chkconnection;
    TextView btn_closedaysync;
    String school_timestamp;
    String userid, apitoken;
    UserDetailsModel obj;
    /**
     * Preference file that holds both the serialised user object and the update flags read in
     * SetEvents.
     */
    private static final String PREF_NAME = "SaleSparkApp";
    MeetingPersonModel person;
    /**
     * Captured when the instance is created, so helpers, dialogs and intents built later all use
     * this activity as their Context.
     */
    Context ctx = this;
    DatabaseHandler handler;
    /**
     * Rebuilt as empty lists on every sync request and filled with parsed schools by
     * BackgroundProcessToGetData.
     */
    ArrayList<SchoollistModel> model;
    /**
     * Companion list for meeting persons, reset and filled the same way as model.
     */
    ArrayList<MeetingPersonModel> model3;
    SchoollistModel spinner;
    CountInfoModel countdetail;
    /**
     * counttype is the extra sent to CountActivityList to choose which list it shows. progress
     * holds the training percentage text from APICall2 and stays null until that call succeeds, so
     * the close-day check skips the training warning in that case.
     */
    String counttype="",progress;
    /**
     * Parsed sync payload; APICall3 must assign it before BackgroundProcessToGetData runs, because
     * that method reads this field rather than its argument.
     */
    JSONObject dataobject = null;
    /**
     * Editor for the separate "SEpref" file, written with the se_id details from the dashboard
     * response.
     */
    SharedPreferences.Editor pref;
    /**
     * Tag handed to Main_Menu when the menu dialog is opened from this screen.
     */
    String text="dashboard";

    Button appUpdate;
    String app_download_url;

    /**
     * Id returned by DownloadManager.enqueue, reused for status polling and for the installer's
     * content URI.
     */
    Long downloadid;
    DownloadManager dm;
    Dialog di;

    /**
     * Copied from the "is_update_available" preference in SetEvents and decides whether the update
     * banner is shown.
     */
    boolean old_version_detected;
    SharedPreferences mPrefs;

    CardView progressCard,totalBusinessTargetCardView,totalSchoolsAssignedCardView;
    TextView trainigProgress,txtTotalBusinessTarget, txtTotalAchievedTarget, txtNextTargetCount;
    TextView  txtWorkingHours;
    ProgressBar progressBar;
    TextView txtTotalSchoolsAssigned;
    // close day delay dialog
    Dialog dialog;
    /**
     * Filled from the dashboard response and forwarded as extras whenever CloseDay is started;
     * they are still null if that response was never parsed.
     */
    String workingzoneid, workingzonename,WJPCount;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard_close_day);
        // allocatememory must run first, because it creates chkconnection, parsingData and handler
        // and reads userid and apitoken, all of which the request and click handlers use.
        allocatememory();
        DashboardApicall();
        SetEvents();
    }

    /**
     * Starts the dashboard and training-progress requests only when a connection is present; when
     * offline nothing is fetched and linclosedash keeps its layout visibility.
     */
    private void DashboardApicall() {
        if (chkconnection.CheckInternetConnection()) {
            Log.d(TAG, " userid " + userid);
            // AsyncTask.execute uses the shared serial executor, so APICall's network work
            // finishes before APICall2's starts, although both loading dialogs appear at once.
            new APICall().execute(userid, apitoken);
            new APICall2().execute(userid, apitoken);
        }

    }

    /**
     * Reads the update flag and attaches every click listener. Most card taps check connectivity
     * first, and the count cards also refuse to open an empty list.
     */
    private void SetEvents() {

        // Both values are written elsewhere; the URL defaults to an empty string when no update
        // has been recorded.
        old_version_detected = mPrefs.getBoolean("is_update_available", false);
        app_download_url = mPrefs.getString("app_download_url", "");
        if (old_version_detected) {
            updateView.setVisibility(View.VISIBLE);
        }
        appUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocking dialog kept in the field di so that download_install_apk can dismiss it
                // when the download ends, fails or loses connectivity.
                di = new Dialog(Dashboard_CloseDay.this);
                di.requestWindowFeature(Window.FEATURE_NO_TITLE);
                di.setCancelable(false);
                di.setContentView(R.layout.dialog);
                di.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                di.show();
                // The download runs on a plain thread because download_install_apk polls
                // DownloadManager in a loop that would freeze the UI thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        download_install_apk(app_download_url);
                    }
                }).start();
            }
        });
        cardcloseday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the day needs a connection. Offline taps are silently ignored here.
                if (chkconnection.CheckInternetConnection()) {

                    // A training percentage below 100 shows a warning first. For example, progress
                    // "60" opens the alert, while "100" or a null progress goes straight to
                    // APICall1.
                    if(progress != null && Integer.parseInt(progress) < 100){
                        final View view = LayoutInflater.from(Dashboard_CloseDay.this).inflate(R.layout.start_day_alert, null);
                        final AlertDialog.Builder builder = new AlertDialog.Builder(Dashboard_CloseDay.this);
                        builder.setView(view);
                        final Button proceed = view.findViewById(R.id.dialog_proceed);
                        final Button completeTraining = view.findViewById(R.id.dialog_complete_training);
                        final TextView description = view.findViewById(R.id.dialog_desc);
                        description.setText("Please, Complete your training, First. Then You can Close the Day");
                        final AlertDialog dialog = builder.create();
                        dialog.show();
                        // The user may ignore the warning: proceeding dismisses the alert and
                        // fetches the work details exactly as the direct path does.
                        proceed.setOnClickListener(view2 -> {
                            dialog.dismiss();
                            new APICall1().execute(userid,apitoken);
                        });
                        // Launches the training app's main activity with a "from" extra when it is
                        // installed. The alert is dismissed either way, and isAppInstalled shows
                        // its own toast when the app is missing.
                        completeTraining.setOnClickListener(view3 -> {
                            if (isAppInstalled("com.alankarpub.skillsales")) {
                                Intent launchIntent = new Intent(Intent.ACTION_MAIN);
                                launchIntent.setComponent(new ComponentName("com.alankarpub.skillsales", "com.alankarpub.skillsales.MainActivity"));
                                launchIntent.putExtra("from", "aso_apps");
                                startActivity(launchIntent);
                            }
                            dialog.dismiss();
                        });
                    }else {
                        new APICall1().execute(userid,apitoken);
                    }
                }
            }
        });

        relclosemenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the shared navigation menu dialog with the custom style and this screen's
                // tag.
                Main_Menu dialog = new Main_Menu(ctx,R.style.CustomAlertDialog,text);
                dialog.show();
            }
        });
        imgprofilefromdashboardclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The profile screen is opened only when online.
                if(chkconnection.CheckInternetConnection()) {
                    Intent intent = new Intent(ctx, UserProfile.class);
                    startActivity(intent);
                }
            }
        });

        btn_closedaysync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-syncs the school and person lists. The button is only shown when the local
                // and server timestamps differ.
                SchoollistApiCallForSync();
            }
        });
        cardcollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chkconnection.CheckInternetConnection()){
                    // Decides from the number already on screen: a collection target of "0" means
                    // there is nothing to list, so a toast replaces navigation.
                    if (!txtcollectiontarget.getText().toString().equals("0")){
                        counttype="Collection";
                        Intent intent=new Intent(ctx, CountActivityList.class);
                        intent.putExtra("count_type",counttype);
                        startActivity(intent);}

                    else {
                        Toast.makeText(ctx, "There are no activities", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        cardtotalparties.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chkconnection.CheckInternetConnection()){
                    // Uses the "live with" count shown on the total-parties card as the emptiness
                    // check for the "Live" list.
                    if (!txtlivedwith.getText().toString().equals("0")){
                        counttype="Live";
                        Intent intent=new Intent(ctx, CountActivityList.class);
                        intent.putExtra("count_type",counttype);
                        startActivity(intent);}

                    else {
                        Toast.makeText(ctx, "There are no activities", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        cardorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chkconnection.CheckInternetConnection()){
                    // txtorders2 holds the pending order amount with a rupee prefix, so it must be
                    // compared with "₹0". For example, target 50 and orders 50 give "₹0" and show
                    // the toast.
                    if (!txtorders2.getText().toString().equals("₹0")){
                        counttype="Order";
                        Intent intent=new Intent(ctx, CountActivityList.class);
                        intent.putExtra("count_type",counttype);
                        startActivity(intent);}

                    else {
                        Toast.makeText(ctx, "There are no activities", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        cardvisit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chkconnection.CheckInternetConnection()){
                    // The visit card checks the visited-school count, not the target, before
                    // opening the "Visit" list.
                    if (!txtvisitedschool.getText().toString().equals("0")){
                        counttype="Visit";
                        Intent intent=new Intent(ctx, CountActivityList.class);
                        intent.putExtra("count_type",counttype);
                        startActivity(intent);}

                    else {
                        Toast.makeText(ctx, "There are no activities", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        cardjourneyplan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chkconnection.CheckInternetConnection()){
                    // The journey-plan card opens the "Journey" list only when the WJP-by-you
                    // count is non-zero.
                    if (!txtwjpbyyou.getText().toString().equals("0")){
                        counttype="Journey";
                        Intent intent=new Intent(ctx, CountActivityList.class);
                        intent.putExtra("count_type",counttype);
                        startActivity(intent);}

                    else {
                        Toast.makeText(ctx, "There are no activities", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        cardstarschool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chkconnection.CheckInternetConnection()){
                    // The star-school card tests txtvisited, the star-visit count filled from the
                    // star_visits section of the dashboard response.
                    if (!txtvisited.getText().toString().equals("0")){
                        counttype="Star";
                        Intent intent=new Intent(ctx, CountActivityList.class);
                        intent.putExtra("count_type",counttype);
                        startActivity(intent);}

                    else {
                        Toast.makeText(ctx, "There are no activities", Toast.LENGTH_SHORT).show();
                    }
                }



            }
        });

        progressCard.setOnClickListener((v) -> {
            // Runs only when the training app is installed. A loading dialog is shown, and after
            // 2000 ms the app's main activity is started and the dialog dismissed.
            if (isAppInstalled("com.alankarpub.skillsales")) {
                //pop-up starts for this screen.
                dialog = new Dialog(ctx);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.dialog);
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.show();
                //pop-up ended for this screen.

                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    // Same explicit component and "from" extra used by the training button in the
                    // close-day warning.
                    Intent launchIntent = new Intent(Intent.ACTION_MAIN);
                    launchIntent.setComponent(new ComponentName("com.alankarpub.skillsales", "com.alankarpub.skillsales.MainActivity"));
                    launchIntent.putExtra("from", "aso_apps");
                    ctx.startActivity(launchIntent);
                    dialog.dismiss();
                }, 2000);
            }
        });

        totalBusinessTargetCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chkconnection.CheckInternetConnection()) {
                    // The business-target detail screen is opened only when a connection is
                    // present.
                    Intent intent = new Intent(ctx, TotalBusinessTargetActivity.class);
                    startActivity(intent);
                }
            }
        });

        totalSchoolsAssignedCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chkconnection.CheckInternetConnection()) {
                    // The assigned-schools detail screen follows the same connectivity rule.
                    Intent intent = new Intent(ctx, TotalSchoolsAssignedActivity.class);
                    startActivity(intent);
                }
            }
        });


    }

    /**
     * getPackageInfo throws NameNotFoundException for an absent package, and that is the only
     * false path. That path also shows a toast, so every caller gets the message without adding
     * its own.
     */
    public boolean isAppInstalled(String appPackageName) {

        PackageManager pm = getPackageManager();
        try {
            Log.d("PackageCheck", "Checking package: " + appPackageName);
            pm.getPackageInfo(appPackageName, pm.GET_META_DATA);
            Log.d("PackageCheck", "Package is installed");
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(getApplicationContext(), "Skillsales app is not installed", Toast.LENGTH_SHORT).show();
            Log.d("PackageCheck", "isAppInstalled: " + e);
            return false;
        }
    }

    /**
     * Shown when the server's delay message starts with a fixed prefix. "Continue work" only
     * closes it. "Close half day" starts CloseDay with is_half_day "1" when both activity and
     * hours are complete; otherwise it falls through to the not-complete dialog with the same
     * remaining values.
     */
    void showWorkDelayDialog(String dialogText, boolean djpComplete, boolean activityComplete, boolean hoursComplete,String remainingDJP, String ActivityRemaining,String remainingHours){
        // Stores the new dialog in the activity-level field dialog, replacing whatever that field
        // referenced before.
        dialog = new Dialog(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.close_day_delay_dialog, null);
        dialog.setContentView(dialogView);
        // Width must be set after setContentView so the dialog spans the screen while its height
        // follows the content.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(false);
        TextView note = dialog.findViewById(R.id.tv_close_day_delay_note);
        note.setText(dialogText);
        dialog.findViewById(R.id.continue_work_close_day_delay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.close_halfday_close_day_delay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Only the activity and hours flags gate the half-day close; djpComplete is just
                // passed on.
                if(activityComplete&&hoursComplete){
                    Intent intent=new Intent(Dashboard_CloseDay.this, CloseDay.class);
                    intent.putExtra("workingzoneid",workingzoneid);
                    intent.putExtra("workingzonename",workingzonename);
                    intent.putExtra("wjp_count",WJPCount);
                    intent.putExtra("is_half_day","1");
                    startActivity(intent);
                }else{
                    showCloseDayWorkNotCompleteDialog(djpComplete, activityComplete, hoursComplete, remainingDJP, ActivityRemaining, remainingHours);
                }
            }
        });
        dialog.show();
    }
    /**
     * Lists the remaining daily activity and hours, hiding each line whose part is already
     * complete. Its close button starts CloseDay as a half day with the same three extras used
     * elsewhere.
     */
    void showCloseDayWorkNotCompleteDialog(boolean djpComplete, boolean activityComplete, boolean hoursComplete,String remainingDJP, String ActivityRemaining,String remainingHours){
        dialog=new Dialog(this);
        View dialogView= LayoutInflater.from(this).inflate(R.layout.close_day_work_not_completed_dialog,null);
        dialog.setContentView(dialogView);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(false);

        TextView remDailyActivity=dialog.findViewById(R.id.remainingDailyActivity);
        TextView remDailyHours=dialog.findViewById(R.id.remainingDailyHours);
        // Both labels append a fixed localised suffix to the raw counts received from the
        // work-details response.
        remDailyActivity.setText(ActivityRemaining+" \u0a8f\u0a95\u0a9f\u0ac0\u0ab5\u0ac0\u0a9f\u0ac0 \u0aac\u0abe\u0a95\u0ac0 \u0a9b\u0ac7");
        remDailyHours.setText(remainingHours+" \u0a95\u0abe\u0ab0\u0acd\u0aaf\u0a95\u0abe\u0ab0\u0ac0 \u0a95\u0ab2\u0abe\u0a95 \u0aac\u0abe\u0a95\u0ac0 \u0a9b\u0ac7");

        // When a part is complete its line is hidden. If both are complete the dialog still shows,
        // with just its buttons.
        if(activityComplete){
            remDailyActivity.setVisibility(View.GONE);
        }
        if(hoursComplete){
            remDailyHours.setVisibility(View.GONE);
        }
        dialog.findViewById(R.id.continueRemainingWork).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.closeDayAsHalf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Intent intent=new Intent(Dashboard_CloseDay.this, CloseDay.class);
                intent.putExtra("workingzoneid",workingzoneid);
                intent.putExtra("workingzonename",workingzonename);
                intent.putExtra("wjp_count",WJPCount);
                intent.putExtra("is_half_day","1");
                startActivity(intent);
            }
        });
        dialog.show();
    }
    //SchoolList api call for sync the schoollist
    private void SchoollistApiCallForSync() {
        // Fresh lists are created before the request so the background parse fills empty lists.
        // The local timestamp from the database goes as the third parameter to the school-list
        // call.
        if (chkconnection.CheckInternetConnection()) {
            model = new ArrayList<>();
            model3 = new ArrayList<>();
            if (chkconnection.CheckInternetConnection()) {
                new APICall3().execute(userid, apitoken, handler.gettimestamp());
            }
        }
    }

    /**
     * Runs on the worker thread started by the update button. It enqueues the download and polls
     * its status until it succeeds, fails, reports no row, or connectivity drops. Only success
     * switches to the UI thread to open the installer, hide the banner and clear the update flag.
     */
    public void download_install_apk(final String download_link) {

        dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        // Starts at -1 so the polling loop runs at least once before any real status is known.
        int status = -1;
        Uri downloadUri = Uri.parse(download_link);
        final DownloadManager.Request req = new DownloadManager.Request(downloadUri);

        req.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        req.allowScanningByMediaScanner();
        // Saves the APK under the public Downloads folder using the URL's last path segment. For
        // example, a link ending in "app.apk" is stored as Downloads/app.apk.
        req.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "/" + downloadUri.getLastPathSegment());
        // Permits both Wi-Fi and mobile data, so the download is not held waiting for Wi-Fi.
        req.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);

        // enqueue returns at once; the download itself proceeds in the system service while this
        // thread polls.
        downloadid = dm.enqueue(req);
        String type = dm.getMimeTypeForDownloadedFile(downloadid);
        final File file = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/" + downloadUri.getLastPathSegment());
        Uri apkUri = FileProvider.getUriForFile(ctx, ctx.getApplicationContext().getPackageName() + ".provider", file);
        // poll the download until it succeeds
        while (!(status == DownloadManager.STATUS_SUCCESSFUL)) {
            // Connectivity is re-checked on every pass. Going offline dismisses the blocking
            // dialog, posts a toast to the UI thread and stops polling without installing.
            if (chkconnection.CheckInternetConnection()) {
                status = getDownloadStatus(dm, downloadid);
                Log.d("pathstoredfile123", status + "");
                // -1 comes from getDownloadStatus when the query finds no row for the id; like
                // STATUS_FAILED, it closes the dialog and ends the loop.
                if (status == DownloadManager.STATUS_FAILED || status == -1) {
                    if (di != null && di.isShowing())
                        di.dismiss();
                    break;
                }
                if (status == DownloadManager.STATUS_SUCCESSFUL) {
                    break;
                }
            } else {
                if (di != null && di.isShowing())
                    di.dismiss();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ctx, "Problem Downloading new version", Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            }

        }
        // Any exit other than success leaves the banner and the stored update flag unchanged, so
        // the user can try again.
        if (status == DownloadManager.STATUS_SUCCESSFUL) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (di != null && di.isShowing())
                        di.dismiss();
                    Log.d("pathstoredfile123", "123" + file.getPath());
                    Uri packageURI = Uri.parse("package:com.torlalin.salespark");
                    Intent promptInstall = new Intent(Intent.ACTION_VIEW);
                    promptInstall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    promptInstall.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Uri downloaded_apk = dm.getUriForDownloadedFile(downloadid);
                        Log.d("APK_URL", String.valueOf(downloaded_apk));
                        promptInstall.setDataAndType(downloaded_apk, "application/vnd.android.package-archive");
                        promptInstall.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);


                    } else {
                        promptInstall.setDataAndType(Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), downloadUri.getLastPathSegment())), "application/vnd.android.package-archive");
                    }
                    // FLAG_ACTIVITY_NEW_TASK is set above because this Intent is launched from a
                    // Runnable rather than a normal activity callback.
                    ctx.startActivity(promptInstall); // opens the installer for the new version
                    // Hides the banner and clears the flag right after launching the installer, so
                    // the banner is not shown on the next SetEvents even if installation is
                    // cancelled.
                    updateView.setVisibility(View.GONE);
                    SharedPreferences.Editor editor = mPrefs.edit();
                    editor.putBoolean("is_update_available", false);
                    editor.apply();


                }
            });
        }
    }

    /**
     * Queries DownloadManager for one id and returns its COLUMN_STATUS value, or -1 when no row
     * matches. The cursor is closed on both paths.
     */
    public static int getDownloadStatus(DownloadManager downloadManager, long downloadId) {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor c = downloadManager.query(query);
        // moveToFirst is false when the download has no row, for example after it was removed from
        // the download list.
        if (c.moveToFirst()) {
            int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
            int status = c.getInt(columnIndex);
            c.close();
            Log.i("DOWNLOAD_STATUS", String.valueOf(status));
            return status;
        }
        c.close();
        Log.i("AUTOMATION_DOWNLOAD", "DEFAULT");
        return -1;
    }

    /**
     * Binds every view by id and creates the parsing, connectivity and database helpers. It then
     * restores the logged-in user from the JSON stored under "MyObject" to get userid and apitoken
     * for the requests.
     */
    private void allocatememory() {

        cardcloseday=findViewById(R.id.cardclosedays);
        imgdashboardclosemenu = findViewById(R.id.imgdashboardclosemenu);
        txtcurrentdateclose = findViewById(R.id.txtclosecurrentdate);
        imgprofilefromdashboardclose = findViewById(R.id.imgprofilefromdashboardclose);
        relclosemenu = findViewById(R.id.relclosemenu);
        text_order_amount = findViewById(R.id.txt_total_order_amt2);
        txtorders2 = findViewById(R.id.txtorders2);
        txtkmsdriven2 = findViewById(R.id.txtkmsdriven2);
        linclosedash = findViewById(R.id.linclosedash);
        parsingData = new ParsingData();
        // Connectivity and database helpers are created here, before any click or request can use
        // them.
        chkconnection = new CheckInternetConnection(ctx);
        handler = new DatabaseHandler(ctx);
        btn_closedaysync=findViewById(R.id.btncloseday_sync);

        updateView = findViewById(R.id.update_app_layout);
        appUpdate = findViewById(R.id.update);
        //left side
        txttotalparties_noofschool = findViewById(R.id.txttotalparties_noofschool2);
        txttotalparties_accuracy = findViewById(R.id.txttotalparties_accuracy2);
        txtlivedwith = findViewById(R.id.txtlivedwith2);
        txtremaining = findViewById(R.id.txtremaining2);
        txtvisit_target = findViewById(R.id.txtvisit_target2);
        txtvisited = findViewById(R.id.txtvisited2);

        txtachievement = findViewById(R.id.txtachievement2);
        txtcollectiontarget = findViewById(R.id.txtcollectiontarget2);
        txtreceiptamount = findViewById(R.id.txtreceiptamount2);
        txtjorneyplan_accuracy = findViewById(R.id.txtjorneyplan_accuracy2);
        txtjourneyplancount = findViewById(R.id.txtjourneyplancount2);
        txtwjpbyyou = findViewById(R.id.txtwjpbyyou2);
        //for accuracy text color change according to eligibilty
        txtaccuracy_text = findViewById(R.id.txtaccuracy_text2);
        txtremaining_text = findViewById(R.id.txtremaining_text2);
        txtachievement_text = findViewById(R.id.txtachievement_text2);
        txtplanaccuracytext= findViewById(R.id.txtplanacuracy_text2);
        txtenddayreadby=findViewById(R.id.txtenddayreadby);
        //end

        txtschoolremaining = findViewById(R.id.txtschoolremaining2);
        txtschoolvisittarget = findViewById(R.id.txtschoolvisittarget2);
        txtvisitedschool = findViewById(R.id.txtvisitedschool2);
        txtschoolremainingcount = findViewById(R.id.txtschoolremainingcount2);
// left side end
        cardcollection = findViewById(R.id.carde_collection);
        cardvisit = findViewById(R.id.carde_visit);
        cardjourneyplan = findViewById(R.id.carde_journeyplan);
        cardorder = findViewById(R.id.carde_orders);
        cardstarschool = findViewById(R.id.carde_starschool);
        cardtotalparties = findViewById(R.id.carde_totalparties);
        txtTargetOrders = findViewById(R.id.txt_order_target_count2);

        progressCard = findViewById(R.id.progress_card_close);
        trainigProgress = findViewById(R.id.progress_percent);
        progressBar = findViewById(R.id.progressBar);
        totalBusinessTargetCardView = findViewById(R.id.total_business_target_card_view);
        totalSchoolsAssignedCardView = findViewById(R.id.total_schools_assigned_card_view);

        txtTotalAchievedTarget = findViewById(R.id.txt_total_achieved_target);
        txtTotalBusinessTarget = findViewById(R.id.txt_total_business_target);
        txtNextTargetCount = findViewById(R.id.txt_next_target_count);
        // working hrs
        txtWorkingHours = findViewById(R.id.working_hrs);

        txtTotalSchoolsAssigned = findViewById(R.id.txt_total_schools_assigned);

        // mPrefs is kept for later reads and writes of the update flags; prefs below reads the
        // same file just once for the user object.
        mPrefs = getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

        SharedPreferences prefs = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        Gson gson = new Gson();
        String json = prefs.getString("MyObject", "");
        // Gson rebuilds the UserDetailsModel from the saved JSON; userid is turned into a string
        // because the request methods take string parameters.
        obj = gson.fromJson(json, UserDetailsModel.class);
        userid=String.valueOf(obj.getUserid());
        apitoken = obj.getApitoken();
        Log.d("dashboarddata", userid);

    }


    /**
     * finishAffinity closes this activity and all activities below it in the task, so Back leaves
     * the app instead of returning to an earlier screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishAffinity();
        finish();
    }


    /**
     * Fetches the day's work details when the user asks to close the day. A blocking dialog covers
     * the request. On success a summary dialog shows totals and remaining monthly figures, and its
     * close button routes to a delay dialog, a full-day CloseDay or the not-complete dialog. On
     * failure a toast shows the server message or a fallback.
     */
    private class APICall1 extends AsyncTask<String, String, String> {
        String result = "";
        Dialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new Dialog(ctx);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // An IOException leaves result as "". The JSONObject constructor then throws,
                // Success stays "", and the toast shows the fallback text because Message is also
                // empty.
                result = parsingData.CloseDayWorkDetails(params[0], params[1]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.d("CloseDayWorkDetails", "APICall: "+result+" 123");
            return result;

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The loading dialog is removed before parsing, so it disappears even when the
            // response cannot be read.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            JSONObject jsonObj = null;
            String Success = "";
            String Message = "";
            String Data = "";
            try {
                jsonObj = new JSONObject(s);
                Success = jsonObj.getString("success");
                Message = jsonObj.getString("message");
                Data = jsonObj.getString("data");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Only the string "1" counts as success; any other value or a parse failure goes to
            // the toast branch.
            if (Success.equals("1")) {
                try {
                    JSONObject dataObject=new JSONObject(Data);
                    Log.d("dataObject",dataObject+"");
                    // getInt and getString throw JSONException for a missing key, which skips the
                    // whole summary dialog and only prints the stack trace.
                    int total_amt_collected =dataObject.getInt("total_collection_amount");
                    int book_order_copies =dataObject.getInt("book_order_copies");
                    String working_time=dataObject.getString("working_time");
                    int parties_added=dataObject.getInt("total_parties_added");
                    int total_djp_completed=dataObject.getInt("total_djp_added");

                    String collection_target=dataObject.getString("collection_target");
                    int remaining_collection=dataObject.getInt("remaining_collection");
                    int remaining_parties=dataObject.getInt("remaining_parties");
                    int remaining_djp=dataObject.getInt("remaining_djp");
                    String totalWorkingHours = dataObject.getString("total_working_hours");
                    String remainingWorkingHours = dataObject.getString("remaining_working_hours");
                    int djpRemainingMonthly = dataObject.getInt("montly_djp_remaining");
                    int activityRemainingMonthly = dataObject.getInt("montly_remaining_activity");
                    String dialogText = dataObject.getString("dealy_message");

                    // Reuses this task's dialog field, now free after the loading dialog was
                    // dismissed, for the summary dialog that the buttons below dismiss.
                    dialog = new Dialog(Dashboard_CloseDay.this);
                    View dialogView = LayoutInflater.from(Dashboard_CloseDay.this).inflate(R.layout.close_day_work_details_dialog, null);
                    dialog.setContentView(dialogView);
                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    dialog.setCanceledOnTouchOutside(false);

                    TextView Parties=dialog.findViewById(R.id.tvTotalParties);
                    TextView DjpCompleted=dialog.findViewById(R.id.tvTotalDjpCompleted);
                    TextView CollectionAmount=dialog.findViewById(R.id.tvCollectionAmt);
                    TextView OrderCopies=dialog.findViewById(R.id.tvBookingOrders);
                    TextView WorkTime=dialog.findViewById(R.id.tvWorkTime);
                    TextView remMonthlyDJP=dialog.findViewById(R.id.tvRemainingMonthlyDJP);
                    TextView remMonthlyActivity=dialog.findViewById(R.id.tvRemainingMonthlyActivity);
                    TextView remCollection=dialog.findViewById(R.id.tvRemainingCollection);

                    Parties.setText(parties_added+"");
                    DjpCompleted.setText(total_djp_completed+"");
                    CollectionAmount.setText("₹"+total_amt_collected);
                    OrderCopies.setText(book_order_copies+"");
                    WorkTime.setText(working_time+" hrs");
                    remMonthlyDJP.setText(djpRemainingMonthly+"");
                    remMonthlyActivity.setText(activityRemainingMonthly+"");
                    remCollection.setText("₹"+remaining_collection);

                    boolean activityComplete=false,hoursComplete=false,djpComplete=false;
                    // Hours count as complete only when the remaining text is exactly "00:00";
                    // "00:15", or any other spelling of zero, leaves hoursComplete false.
                    if(remainingWorkingHours.equals("00:00")){
                        hoursComplete=true;
                    }
                    // Zero or negative remaining counts mark the DJP and party activity as
                    // complete; for example remaining_parties 0 sets activityComplete.
                    if(remaining_djp<1){
                        djpComplete=true;
                    }
                    if(remaining_parties<1){
                        activityComplete=true;
                    }
                    // Copies into final locals because the flags were reassigned above, and
                    // anonymous listener classes can only capture effectively final variables.
                    boolean finalActivityComplete = activityComplete;
                    boolean finalHoursComplete = hoursComplete;
                    boolean finalDjpComplete = djpComplete;
                    dialog.findViewById(R.id.workDetailContinue).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    dialog.findViewById(R.id.workDetailClose).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            // A delay message that starts with a fixed localised prefix sends the
                            // user to showWorkDelayDialog first; an empty or different message
                            // skips straight to the completion check.
                            if(!dialogText.isEmpty()&&dialogText.startsWith("\u0a9b\u0ac7\u0ab2\u0acd\u0ab2\u0ac0 \u0a8f\u0a95\u0a9f\u0ac0\u0ab5\u0ac0\u0a9f\u0ac0 \u0a89\u0aae\u0ac7\u0ab0\u0acd\u0aaf\u0abe\u0aa8\u0ac7 2:00 \u0a95\u0ab2\u0abe\u0a95\u0aa5\u0ac0 \u0ab5\u0aa7\u0ac1 \u0ab8\u0aae\u0aaf \u0aa5\u0a88 \u0a97\u0aaf\u0acb \u0a9b\u0ac7")){
                                showWorkDelayDialog(dialogText, finalDjpComplete, finalActivityComplete, finalHoursComplete,remaining_djp+"", remaining_parties+"", remainingWorkingHours);
                            }else {
                                // With both activity and hours complete the day closes as a full
                                // day, so is_half_day is "0" here while every other CloseDay
                                // launch sends "1".
                                if(finalActivityComplete&& finalHoursComplete){
                                    Intent intent=new Intent(Dashboard_CloseDay.this, CloseDay.class);
                                    intent.putExtra("workingzoneid",workingzoneid);
                                    intent.putExtra("workingzonename",workingzonename);
                                    intent.putExtra("wjp_count",WJPCount);
                                    intent.putExtra("is_half_day","0");
                                    startActivity(intent);
                                }else{
                                    showCloseDayWorkNotCompleteDialog(finalDjpComplete, finalActivityComplete, finalHoursComplete,remaining_djp+"", remaining_parties+"", remainingWorkingHours);
                                }
                            }
                        }
                    });
                    dialog.show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else {
                // Shows the server message when present, otherwise a fixed retry text; this also
                // covers responses that failed to parse.
                Toast.makeText(ctx, Message.isEmpty() ? "Unable to load close day details, please try again" : Message, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Upper-cases the first character and lower-cases the rest. For example, "GREEN valley"
     * becomes "Green valley". Null or empty input is returned unchanged.
     */
    public String capitalize(String str) {
        if (str == null || str.isEmpty()) {
            return str;
        }
        return str.substring(0, 1).toUpperCase() + str.substring(1).toLowerCase();
    }

    /**
     * Parses the schools and meeting persons in dataobject on a background executor. Each one is
     * appended to model or model3 and inserted through handler. A JSONException stops the
     * remaining entries, while rows already inserted stay in the database.
     */
    private void BackgroundProcessToGetData(final String jasondata) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // A missing "schoolinfo" key throws before any school is stored, so the person
                    // list is skipped too.
                    JSONArray schoolinfo = dataobject.getJSONArray("schoolinfo");
                    if (schoolinfo.length() != 0) {
                        for (int i = 0; i < schoolinfo.length(); i++) {
                            JSONObject jsonObj = schoolinfo.getJSONObject(i);
                            // The numeric id is read with getInt and stored as a string in the
                            // model.
                            String order_job_id = String.valueOf(jsonObj.getInt("id"));
                            String school_name = jsonObj.getString("school_name");
                            String school_id = jsonObj.getString("school_id");
                            String school_address = jsonObj.getString("school_address");
                            String school_star = jsonObj.getString("star");
                            String school_mid = jsonObj.getString("m_id");
                            Log.d("schoollocation",school_address);
                            String schoolname = capitalize(school_name);
                            // School ids go through capitalize as well, so any letters in them are
                            // case-normalised before storage.
                            String schoolid = capitalize(school_id);
                            spinner = new SchoollistModel(order_job_id, schoolname, schoolid,school_address,school_star,school_mid);
                            model.add(spinner);
                            handler.addschoollistdata(spinner);
                        }
                    }
                    // Persons are processed only after all schools, in the same try block and on
                    // the same thread.
                    JSONArray personinfo = dataobject.getJSONArray("personinfo");
                    if (personinfo.length() != 0) {
                        for (int j = 0; j < personinfo.length(); j++) {
                            JSONObject jsonObj = personinfo.getJSONObject(j);
                            String person_id = String.valueOf(jsonObj.getInt("id"));
                            String person_name = jsonObj.getString("name");
                            String person_school = jsonObj.getString("school_id");
                            String person_mobile = jsonObj.getString("mobile");
                            String person_desig = jsonObj.getString("designation");
                            String member_star = jsonObj.getString("star");
                            Log.d("memberstar",member_star);
                            String personname = capitalize(person_name);
                            // The person's school_id is kept so a person can be matched to a
                            // stored school.
                            person = new MeetingPersonModel(person_id, personname, person_mobile, person_desig, person_school, member_star);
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
     * Loads the dashboard metrics. It dismisses its dialog and reveals the main layout, fills each
     * metric section with eligibility colours, and stores the working zone, WJP count and school
     * timestamp. It also decides whether the sync button shows and, when attendance is "false",
     * opens Dashboard.
     */
    private class APICall extends AsyncTask<String, String, String> {
        String result = "";
        Dialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The presence of any Intent extras chooses a white message-style dialog; otherwise a
            // transparent, title-less loading dialog is used.
            if (getIntent().getExtras() != null) {
                dialog = new Dialog(ctx);
                Log.d("dialog123", "dialog of dashboard");
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.custommessage_dialog);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.WHITE));
                dialog.show();
            } else {
                dialog = new Dialog(ctx);
                Log.d("dialog123", "dialog of dashboard");
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.dialog);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.show();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                result = parsingData.DashboardApiCall(params[0], params[1]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.d("Resultclosedashboardapi", "APICall: "+result+" 123");
            return result;

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The main layout becomes visible only if the dialog was still showing here; the field
            // is nulled in finally in every case.
            try {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    Log.d("dialog123", "dialog Dismissed");
                    linclosedash.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                // nothing
            } finally {
                dialog = null;
            }
            JSONObject jsonObj = null;
            String Success = "";
            String Message = "";
            String Data = "";
            try {
                jsonObj = new JSONObject(s);
                Success = jsonObj.getString("success");
                Message = jsonObj.getString("message");
                Data = jsonObj.getString("data");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (Success.equals("1")) {
                try {
                    JSONObject jsonObject = new JSONObject(Data);
                    JSONObject countinfo = jsonObject.getJSONObject("countinfo");
                    String notification_user=countinfo.getString("attendance");
                    String close_day_read_status=countinfo.getString("close_day");
                    countdetail=new CountInfoModel();
                    // A non-empty se_id object saves its id and name to "SEpref". An empty object
                    // clears that file, so stale values do not remain.
                    if(countinfo.getJSONObject("se_id").length()!=0) {
                        JSONObject se_info = countinfo.getJSONObject("se_id");
                        String se_id = se_info.getString("id");
                        String se_name = se_info.getString("name");
                        countdetail.setSe_id(se_id);
                        countdetail.setSename(se_name);
                        pref = getSharedPreferences("SEpref", 0).edit();
                        pref.putString("seid",se_id);
                        pref.putString("sename",se_name);
                        pref.commit();
                        pref.apply();
                    }else {
                        pref = getSharedPreferences("SEpref", 0).edit();
                        pref.clear();
                        pref.commit();
                    }

                    JSONObject total_parties = countinfo.getJSONObject("total_parties");
                    String parties_no_of_schools = total_parties.getString("no_of_schools");
                    String parties_livewith = total_parties.getString("live_with");
                    String parties_accuracy = total_parties.getString("accuracy");
                    String parties_eligibility = total_parties.getString("eligibility");
                    countdetail.setNo_of_schools(parties_no_of_schools);
                    countdetail.setLive_with(parties_livewith);
                    countdetail.setTotalparties_accuracy(parties_accuracy);
                    // Each section uses the same colour rule: "Bonus" turns its labels green,
                    // "Penalty" red, and any other value the accent colour.
                    if(parties_eligibility.equals("Bonus")){
                        txtaccuracy_text.setTextColor(getResources().getColor(R.color.green));
                        txttotalparties_accuracy.setTextColor(getResources().getColor(R.color.green));
                    }else if(parties_eligibility.equals("Penalty")){
                        txtaccuracy_text.setTextColor(getResources().getColor(R.color.red));
                        txttotalparties_accuracy.setTextColor(getResources().getColor(R.color.red));
                    }else {
                        txtaccuracy_text.setTextColor(getResources().getColor(R.color.colorAccent));
                        txttotalparties_accuracy.setTextColor(getResources().getColor(R.color.colorAccent));
                    }
                    txttotalparties_accuracy.setText(parties_accuracy+"%");
                    txtlivedwith.setText(parties_livewith);
                    txttotalparties_noofschool.setText(parties_no_of_schools);

                    JSONObject star_visits = countinfo.getJSONObject("star_visits");
                    String visits_target = star_visits.getString("target");
                    String visits_visited = star_visits.getString("visited");
                    // The star-visit "accuracy" value is shown as the remaining percentage with a
                    // "%" suffix.
                    String visits_remaining = star_visits.getString("accuracy");
                    String visits_eligibility = star_visits.getString("eligibility");
                    countdetail.setStar_visit_target(visits_target);
                    countdetail.setVisited(visits_visited);
                    countdetail.setRemaining(visits_remaining);
                    countdetail.setVisits_eligibility(visits_eligibility);
                    if(visits_eligibility.equals("Bonus")){
                        txtremaining.setTextColor(getResources().getColor(R.color.green));
                        txtremaining_text.setTextColor(getResources().getColor(R.color.green));
                    }else if(visits_eligibility.equals("Penalty")){
                        txtremaining.setTextColor(getResources().getColor(R.color.red));
                        txtremaining_text.setTextColor(getResources().getColor(R.color.red));
                    }else {
                        txtremaining.setTextColor(getResources().getColor(R.color.colorAccent));
                        txtremaining_text.setTextColor(getResources().getColor(R.color.colorAccent));
                    }
                    txtremaining.setText(visits_remaining+"%");
                    txtvisited.setText(visits_visited);
                    txtvisit_target.setText(visits_target);

                    // The "visit" section fills the school visit target, visited and remaining
                    // counts used by the visit card's emptiness check.
                    JSONObject visit = countinfo.getJSONObject("visit");
                    String schoolinfo_target = visit.getString("target");
                    String schoolinfo_visited = visit.getString("visited");
                    String schoolinfo_remaining = visit.getString("remaining");
                    String schoolinfo_eligibility = visit.getString("eligibility");
                    countdetail.setSchooleligibility(schoolinfo_eligibility);
                    countdetail.setSchoolremaining(schoolinfo_remaining);
                    countdetail.setSchoolvisited(schoolinfo_visited);
                    countdetail.setSchoolvisitttarget(schoolinfo_target);
                    if(schoolinfo_eligibility.equals("Bonus")){
                        txtschoolremainingcount.setTextColor(getResources().getColor(R.color.green));
                        txtschoolremaining.setTextColor(getResources().getColor(R.color.green));
                    }else if(schoolinfo_eligibility.equals("Penalty")){
                        txtschoolremainingcount.setTextColor(getResources().getColor(R.color.red));
                        txtschoolremaining.setTextColor(getResources().getColor(R.color.red));
                    }else {
                        txtschoolremainingcount.setTextColor(getResources().getColor(R.color.colorAccent));
                        txtschoolremaining.setTextColor(getResources().getColor(R.color.colorAccent));
                    }
                    txtschoolremainingcount.setText(schoolinfo_remaining);
                    txtvisitedschool.setText(schoolinfo_visited);
                    txtschoolvisittarget.setText(schoolinfo_target);


                    JSONObject collection = countinfo.getJSONObject("collection");
                    String collection_target = collection.getString("target");
                    String collection_total_receipts = collection.getString("totol_receipts");
                    String collection_achievement = collection.getString("achivement");
                    String collection_eligibility = collection.getString("eligibility");
                    countdetail.setCollection_target(collection_target);
                    countdetail.setTotalparties_accuracy(collection_total_receipts);
                    countdetail.setAchievement(collection_achievement);
                    countdetail.setCollection_eligibility(collection_eligibility);
                    if(collection_eligibility.equals("Bonus")){
                        txtachievement.setTextColor(getResources().getColor(R.color.green));
                        txtachievement_text.setTextColor(getResources().getColor(R.color.green));}
                    else if(collection_eligibility.equals("Penalty")){
                        txtachievement.setTextColor(getResources().getColor(R.color.red));
                        txtachievement_text.setTextColor(getResources().getColor(R.color.red));
                    }else {
                        txtachievement.setTextColor(getResources().getColor(R.color.colorAccent));
                        txtachievement_text.setTextColor(getResources().getColor(R.color.colorAccent));

                    }
                    txtcollectiontarget.setText(collection_target);
                    txtreceiptamount.setText(collection_total_receipts);
                    txtachievement.setText(collection_achievement+"%");

                    JSONObject journey_plan = countinfo.getJSONObject("journey_plan");
                    String journey_plan_count = journey_plan.getString("count");
                    String wjp_by_you = journey_plan.getString("wjp_By_you");
                    String jurney_plan_accuracy = journey_plan.getString("accuracy");
                    String jurney_plan_eligibility = journey_plan.getString("eligibility");

                    // Read from the top-level countinfo, not from journey_plan, and forwarded to
                    // CloseDay as "wjp_count".
                    WJPCount = countinfo.getString("wjp_count");
                    Log.d(TAG, " WJPCount "+ WJPCount);

                    if(jurney_plan_eligibility.equals("Bonus")){
                        txtjorneyplan_accuracy.setTextColor(getResources().getColor(R.color.green));
                        txtplanaccuracytext.setTextColor(getResources().getColor(R.color.green));
                    }else if(jurney_plan_eligibility.equals("Penalty")){
                        txtjorneyplan_accuracy.setTextColor(getResources().getColor(R.color.red));
                        txtplanaccuracytext.setTextColor(getResources().getColor(R.color.red));
                    }else {
                        txtjorneyplan_accuracy.setTextColor(getResources().getColor(R.color.colorAccent));
                        txtplanaccuracytext.setTextColor(getResources().getColor(R.color.colorAccent));
                    }
                    countdetail.setJourneyplan_count(journey_plan_count);
                    countdetail.setWjp_by_you(wjp_by_you);
                    countdetail.setJourneyplan_accuracy(jurney_plan_accuracy);
                    countdetail.setJourneyplan_eligibility(jurney_plan_eligibility);

                    //working hrs
                    String totalWorkingHours = countinfo.getString("total_working_hours");
                    // Shown in brackets beside the working-hours label, for example "(7:30 hrs)".
                    txtWorkingHours.setText("("+totalWorkingHours+" hrs)");


                    // The end-of-day read label is visible only when read_status is exactly "1".
                    if (countinfo.getString("read_status").equals("1")){
                        txtenddayreadby.setVisibility(View.VISIBLE);}
                    else {
                        txtenddayreadby.setVisibility(View.GONE);
                    }
                    txtjorneyplan_accuracy.setText(jurney_plan_accuracy+"%");
                    txtjourneyplancount.setText(journey_plan_count);
                    txtwjpbyyou.setText(wjp_by_you);

                    JSONObject order = countinfo.getJSONObject("order");
                    String order_order_amount = order.getString("order_amount");
                    String bo_target = order.getString("target");
                    String order_eligibility = order.getString("eligibility");
                    String order_osb_order = order.getString("orders");
                    countdetail.setOrders(order.getString("orders"));
                    countdetail.setOrders(countinfo.getString("orders"));
                    countdetail.setKms_driven(countinfo.getString("kms_driven"));

                    // Business-target totals are stored on countdetail and shown as the server
                    // sends them, without any arithmetic.
                    JSONObject businessTarget = countinfo.getJSONObject("business_target");
                    String totalBusinessTarget = businessTarget.getString("total_business_target");
                    String totalAchievedTarget = businessTarget.getString("total_achieved_target");
                    String totalNextTarget = businessTarget.getString("total_next_target");
                    Log.d(TAG,"totalNextTarget"+totalNextTarget);
                    countdetail.setAllSeTotalBusinessTarget(totalBusinessTarget);
                    countdetail.setAllSeTotalAchievedTarget(totalAchievedTarget);
                    countdetail.setAllSeTotalNextTarget(totalNextTarget);

                    txtTotalBusinessTarget.setText(totalBusinessTarget);
                    txtTotalAchievedTarget.setText(totalAchievedTarget);
                    txtNextTargetCount.setText(totalNextTarget);

                    //total schools assigned
                    JSONObject totalSchoolAssigned = countinfo.getJSONObject("total_school");
                    String totalSchools = totalSchoolAssigned.getString("schools");
                    countdetail.setAllSeTotalSchools(totalSchools);
                    txtTotalSchoolsAssigned.setText(totalSchools);


                    // Both values feed the CloseDay extras; nothing else on this screen displays
                    // them.
                    workingzoneid = String.valueOf(countinfo.getString("working_zone_id"));
                    workingzonename = countinfo.getString("working_zone_name");
                    String profile_image = countinfo.getString("profile_pic");
                    String date=countinfo.getString("date");
                    // Turns the server's "yyyy-MM-dd HH:mm:ss" text into "dd MMM,yyyy, hh:mm a"
                    // for the header.
                    String newdate=parsedate(date);
                    Log.d("cureentdatedata",newdate);

                    school_timestamp=countinfo.getString("school_timestamp");
                    // The sync button appears when no local timestamp exists or it differs from
                    // the server's school_timestamp, and hides only when the two match.
                    if (handler.gettimestamp()==null){
                        btn_closedaysync.setVisibility(View.VISIBLE);
                        Log.d("timestamp123",handler.gettimestamp()+"iff");
                    }else if(handler.gettimestamp() != null && !handler.gettimestamp().equals(school_timestamp)){
                        btn_closedaysync.setVisibility(View.VISIBLE);
                        Log.d("timestamp123",handler.gettimestamp()+"else if");
                    }else {
                        btn_closedaysync.setVisibility(View.GONE);
                        Log.d("timestamp123",handler.gettimestamp()+"else");
                    }
                    Log.d("timestamp123",handler.gettimestamp()+"");
                    // Pending order amount is target minus orders already booked. For example,
                    // target "50" and orders "20" give 30, shown as "₹30".
                    int bookingorderpending=Integer.parseInt(bo_target)-Integer.parseInt(order_osb_order);
                    txtcurrentdateclose.setText(newdate);
                    txtTargetOrders.setText("₹" + bo_target);
                    txtorders2.setText("₹"+bookingorderpending);
                    text_order_amount.setText("₹" + order_order_amount);
                    txtkmsdriven2.setText(countdetail.getKms_driven());
                    // Loads the profile picture URL into the circular avatar through Picasso.
                    Picasso.with(ctx).load(profile_image).into(imgprofilefromdashboardclose);
                    // A fresh model carrying only the profile picture URL is passed to the
                    // database helper; it shadows the field obj.
                    UserDetailsModel obj = new UserDetailsModel();
                    obj.setProfilepic(profile_image);
                    handler.updateurl(obj);
                    // An attendance value of "false" opens the Dashboard activity on top of this
                    // one.
                    if (notification_user.equals("false") && chkconnection.CheckInternetConnection()) {
                        Intent intent = new Intent(ctx, Dashboard.class);
                        startActivity(intent);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }

        /**
         * Returns null when the input does not match the input pattern; both formats use the
         * default locale for month names and AM/PM.
         */
        public String parsedate(String dateString){
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM,yyyy, hh:mm a");

            Date date = null;
            String str = null;
            try {
                date = inputFormat.parse(dateString);
                str = outputFormat.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return str;
        }
    }

    /**
     * Loads the training percentage. On success it sets the progress field, the percent label and
     * the progress bar. Any other result hides the training card and leaves progress null, so
     * closing the day skips the training warning.
     */
    private class APICall2 extends AsyncTask<String, String, String> {
        String result = "";
        Dialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dialog = new Dialog(ctx);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                result = parsingData.GetTrainingProgress(params[0], params[1]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.d("ResultProgressApi", "APICall: " + result + " 123");
            return result;

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();

                }
            } catch (Exception e) {
                // nothing
            } finally {
                dialog = null;
            }
            JSONObject jsonObj = null;
            String Success = "";
            String Message = "";
            String Data = "";
            try {
                jsonObj = new JSONObject(s);
                Success = jsonObj.getString("success");
                Message = jsonObj.getString("message");
                Data = jsonObj.getString("data");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (Success.equals("1")) {
                try {
                    JSONObject jsonObject = new JSONObject(Data);

                    //total training progress
                    progress = jsonObject.getString("training_progress");

                    Log.d(TAG,"onPostExecute_progress "+progress);

                    trainigProgress.setText(progress + "%");
                    // The progress bar is given the same percentage as an integer, such as 75 for
                    // "75".
                    progressBar.setProgress(Integer.parseInt(progress));

                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d("error123",e+"");
                }
            } else {
                // Hiding the card also removes the only way to launch the training app from this
                // screen.
                progressCard.setVisibility(View.GONE);

            }
        }

    }
    /**
     * Syncs the school and person lists. On success it clears both local tables, stores the
     * dashboard's school_timestamp and starts the background parse. "0" means already synced and
     * also hides the button; any other result keeps the button for a retry.
     */
    private class APICall3 extends AsyncTask<String, String, String> {
        String result = "";
        Dialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (getIntent().getExtras() != null) {
                dialog = new Dialog(ctx);
                Log.d("dialog123", "dialog of dashboard");
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.custommessage_dialog);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.WHITE));
                dialog.show();
            }


            else {
                dialog = new Dialog(ctx);
                Log.d("dialog123", "dialog of dashboard");
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.dialog);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.show();
            }
        }


        @Override
        protected String doInBackground(String... params) {
            try {
                // The third argument is the local timestamp, which the request sends along with
                // the user id and token.
                result = parsingData.GetSchoolListApiCall(params[0], params[1],params[2]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.d("Resultaddedit", "APICall: "+result+" 123");
            return result;

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            JSONObject jsonObj = null;
            String Success = "";
            String Message = "";
            String Data = "";
            try {
                jsonObj = new JSONObject(s);
                Success = jsonObj.getString("success");
                Message = jsonObj.getString("message");
                Data = jsonObj.getString("data");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The dialog is dismissed after parsing, whatever the outcome.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (Success.equals("1")) {
                try {
                    dataobject = new JSONObject(Data);
                    handler.clearschoollist();
                    handler.clearpersonlist();
                    // Saves the timestamp from the latest dashboard response, so the next
                    // dashboard load finds a match and hides the sync button.
                    handler.addtimestamp(school_timestamp);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Starts the inserts; the toast and the hidden button below come at once, while
                // the database rows are written in the background.
                BackgroundProcessToGetData(Data);
                Toast.makeText(ctx, "Data Sync SuceessFully", Toast.LENGTH_SHORT).show();
                btn_closedaysync.setVisibility(View.GONE);
            }
            else if (Success.equals("0")) {
                Toast.makeText(ctx, "Data Already Synced", Toast.LENGTH_SHORT).show();
                btn_closedaysync.setVisibility(View.GONE);
            } else {
                // Unknown results or failed parsing keep the sync button visible so the user can
                // retry.
                Toast.makeText(ctx, "Data could not be synced. Please try again.", Toast.LENGTH_SHORT).show();
            }

        }

    }
}
