/*
 * Shows the activity entries of one count type, which the launching screen passes in, for the user
 * saved in shared preferences, fetched through ParsingData.CountActivityListapi. onCreate reads
 * the user id and token, reads count_type from the intent and starts an AsyncTask. The task shows
 * a blocking progress dialog, calls the API off the main thread, then parses the listinfo rows
 * into CountActivityModel objects and binds them in reverse of server order to a one-column
 * RecyclerView. Tapping a row opens OrderDetails for the Order type and Single_SEActivity for any
 * other type, passing the row's values as extras. Tapping a row's file image queues a
 * DownloadManager download into app-specific storage and polls it every second, then offers a
 * snackbar action that opens the finished PDF.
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
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.torlalin.salesparkaso.Adapter.CountActivityListAdapter;
import com.torlalin.salesparkaso.Model.CountActivityModel;
import com.torlalin.salesparkaso.Model.UserDetailsModel;
import com.torlalin.salesparkaso.R;
import com.torlalin.salesparkaso.util.CheckInternetConnection;
import com.torlalin.salesparkaso.util.DatabaseHandler;
import com.torlalin.salesparkaso.util.ParsingData;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the view references, the logged-in user's credentials and a set of per-row scratch fields
 * that parsing writes; everything runs on the main thread except the network call in
 * APICall.doInBackground.
 */
public class CountActivityList extends AppCompatActivity {
    ImageView imgbackfromcountactivity;
    CheckInternetConnection chkconnection;
    RecyclerView reccountactivity;
    ParsingData parsingData;

    /**
     * A field initializer runs when the object is built, so ctx is this activity, and the inner
     * classes use it as their Context for dialogs, intents and the download service.
     */
    Context ctx = this;

    /**
     * Filled from the saved UserDetailsModel in allocatememory and sent as the first two API
     * parameters.
     */
    String userid;
    String apitoken;
    /**
     * From here on most fields are scratch values for the listinfo row being parsed in
     * onPostExecute; each row overwrites them before they are copied into that row's own
     * CountActivityModel.
     */
    String actvityid;
    String schoolname;
    String reason;
    String meeting_person_nm;
    String meeting_date;
    String mobile;
    String designation;
    String location;
    String schoolid;
    String personid;
    String spid;
    String spname, currentLocation;
    String schoolstar;
    String memberstar;
    String created_at;
    /**
     * The count_type extra; it picks which list the API returns, the header text, where spid and
     * spname come from, and which screen a tap opens.
     */
    String counttype;
    /**
     * Parsed form of the response's data value from the last successful call.
     */
    JSONObject dataobject = null;
    String payment_received, orderreceived, noof_copies, amount, receiptno, paymenttype, donation_received, pdfurl;
    String text = "activity";
    /**
     * Rows handed to the adapter; created empty in allocatememory and filled only in
     * onPostExecute.
     */
    ArrayList<CountActivityModel> countmodel;
    CountActivityListAdapter adapter;
    String se_id, se_name;

    CountActivityModel model;

    String activity_readstatus;
    String read_by;
    DatabaseHandler handler;

    TextView txtroute;
    LinearLayout lincountactivity;
    String order_id;
    /**
     * Overwritten by every enqueue; the poller reads this field on each tick, so it always checks
     * the most recently queued download.
     */
    private long downloadid;
    Boolean b = true;
    /**
     * Set by the download poller on each tick to whether the target file exists yet.
     */
    Boolean fileexists = false;
    /**
     * Shared preferences file that holds the logged-in user as Gson JSON under the key MyObject.
     */
    private static final String PREF_NAME = "SaleSparkApp"; //Shared preference name
    String order_amount;
    /**
     * Inflates the layout, then wires views and credentials, asks for storage permission and
     * attaches the back-button listener, in that order.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.count_activity_list);

        // Must run before SetEvents, because it looks up the views that SetEvents attaches
        // listeners to; it also starts the list request.
        allocatememory();

        // The permission prompt is asynchronous; the list request already started in
        // allocatememory does not wait for the answer.
        askForPermission();

        SetEvents();
    }

    /**
     * Runtime permissions exist from API 23, so older devices skip this; if either storage
     * permission is missing, both are requested together with request code 1.
     */
    private void askForPermission() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {

            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
            }
        }
    }

    /**
     * Back image simply behaves like the system back button and closes this screen.
     */
    private void SetEvents() {

        imgbackfromcountactivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


    /**
     * Creates helpers and the empty row list, finds the views, loads credentials, then triggers
     * the data load.
     */
    private void allocatememory() {
        chkconnection = new CheckInternetConnection(ctx);
        parsingData = new ParsingData();

        imgbackfromcountactivity = findViewById(R.id.backcountactivity);
        reccountactivity = findViewById(R.id.reccountactivitylist);

        lincountactivity = findViewById(R.id.lincountactivity);
        txtroute = findViewById(R.id.txtroute);

        countmodel = new ArrayList<>();

        // Requires that a UserDetailsModel was already saved as JSON under MyObject, because obj
        // is used with no check.
        SharedPreferences OtObj = getSharedPreferences(PREF_NAME, 0); // 0 - for private mode.
        Gson gson = new Gson();
        String Object = OtObj.getString("MyObject", "");
        UserDetailsModel obj = gson.fromJson(Object, UserDetailsModel.class);
        userid = String.valueOf(obj.getUserid());
        apitoken = obj.getApitoken();

        // Called last so the views and credentials the request relies on are already set.
        GetDataFromAnotherScreen();

    }

    /**
     * Without any extras no request is made and the list stays empty.
     */
    private void GetDataFromAnotherScreen() {
        if (getIntent().getExtras() != null) {
            counttype = getIntent().getStringExtra("count_type");
            // Objects.equals allows a null counttype when extras exist but lack count_type; only
            // the exact value Order changes the header text.
            if (Objects.equals(counttype, "Order")) {
                txtroute.setText("Order List");
            }
            DashboardCountActivityListApi(counttype);
        }

    }

    /**
     * Starts a fresh APICall each time, because an AsyncTask instance can be executed only once.
     */
    private void DashboardCountActivityListApi(String counttype) {
        APICall apiCall1 = new APICall();
        // Argument order is fixed: doInBackground reads them as params[0] user id, params[1]
        // token, params[2] count type.
        apiCall1.execute(userid, apitoken, counttype);
        Log.d("countactivitydata", userid + counttype);
    }

    //  to monitor download
    public static int getDownloadStatus(DownloadManager downloadManager, long downloadId) {
        // Looks up a single DownloadManager row by id and returns its COLUMN_STATUS value, such as
        // STATUS_RUNNING, STATUS_SUCCESSFUL or STATUS_FAILED.
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor c = downloadManager.query(query);
        // An empty cursor means no row has that id, for example after the download was removed,
        // and the method then returns -1, which matches no DownloadManager status.
        if (c.moveToFirst()) {
            int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
            int status = c.getInt(columnIndex);
            // The cursor is closed on both paths before returning, so polling every second does
            // not leak cursors.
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
     * Runs the list request: the dialog opens on the main thread, the network call runs in the
     * background, and parsing plus adapter binding run back on the main thread.
     */
    private class APICall extends AsyncTask<String, String, String> {
        /**
         * Starts empty, so if the call throws IOException, doInBackground returns "" and
         * onPostExecute treats it as a failed response.
         */
        String result = "";
        Dialog dialog;


        /**
         * Shows a full-screen progress dialog with no title and a transparent background before
         * the request begins.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new Dialog(ctx);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Not cancelable, so the user cannot dismiss it with back before onPostExecute closes
            // it.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();

        }

        /**
         * Runs on a worker thread; a caught IOException leaves result as its earlier value.
         */
        @Override
        protected String doInBackground(String... params) {

            try {
                Log.d("countinfo", params[0] + params[2]);
                result = parsingData.CountActivityListapi(params[0], params[1], params[2]);
            } catch (IOException e) {
                e.printStackTrace();
                Log.d("countinfo", "" + e);
            }
            Log.d("Resultcountactivityapi", "APICall: " + result + " 123");
            return result;
        }

        /**
         * Upper-cases the first character and lower-cases the rest, so "GREEN valley" becomes
         * "Green valley"; null and empty input are returned unchanged.
         */
        public String capitalize(String str) {
            if (str == null || str.isEmpty()) return str;
            return str.substring(0, 1).toUpperCase() + str.substring(1).toLowerCase();
        }

        /**
         * Parses a response of the form success, message, data, where data holds a listinfo array,
         * builds one model per entry and binds the adapter, or shows message as a toast when
         * success is not "1".
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The list is made visible only when the progress dialog was still showing at this
            // point.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                reccountactivity.setVisibility(View.VISIBLE);
            }


            String result = s;
            String success = "";
            String message = "";
            String data = "";

            // Any parse failure here, including the empty result of a failed call, leaves the
            // three values as "", so the code falls through to the toast branch with an empty
            // message.
            try {
                JSONObject jsonObject = new JSONObject(result);
                success = jsonObject.getString("success");
                message = jsonObject.getString("message");
                // getString returns nested JSON as its text, so data is parsed again into an
                // object below.
                data = jsonObject.getString("data");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Compared as text, so both a numeric 1 and a string "1" in the response count as
            // success.
            if (success.equals("1")) {
                try {
                    dataobject = new JSONObject(data);
                    Log.d("data", dataobject + "");

                    JSONArray jsonArray = dataobject.getJSONArray("listinfo");

                    Log.d("listinfo", "" + jsonArray);
                    Log.d("listinfo length", "" + jsonArray.length());

                    // Every key read with getString or getInt is required; one missing key throws
                    // JSONException, which jumps to the catch before the adapter is set, so
                    // nothing is shown.
                    for (int j = 0; j < jsonArray.length(); j++) {
                        Log.d("listinfo length", "" + jsonArray.length());
                        Log.d("listomfo i", " " + j);
                        JSONObject jsonObject = jsonArray.getJSONObject(j);

                        actvityid = jsonObject.getString("id");
                        Log.d("response_info", " " + actvityid);
                        schoolname = jsonObject.getString("school_name"); //institute
                        schoolname = capitalize(schoolname);
                        Log.d("response_info", " " + schoolname);
                        Log.d("schoolnm", schoolname);
                        reason = jsonObject.getString("reason"); //subject
                        Log.d("response_info", " " + reason);
                        meeting_person_nm = jsonObject.getString("meeting_person_name");
                        meeting_person_nm = capitalize(meeting_person_nm);
                        Log.d("response_info", " " + meeting_person_nm);
                        meeting_date = jsonObject.getString("meeting_date_time");
                        Log.d("response_info", " " + meeting_date);
                        mobile = jsonObject.getString("meeting_person_mobile");
                        Log.d("response_info", " " + mobile);
                        designation = jsonObject.getString("meeting_person_designation");
                        Log.d("response_info", " " + designation);
                        location = jsonObject.getString("current_location");
                        Log.d("response_info", " " + location);
                        se_id = jsonObject.getString("se_id");
                        Log.d("response_info", " " + se_id);
                        se_name = jsonObject.getString("se_name");
                        Log.d("response_info", " " + se_name);
                        currentLocation = jsonObject.getString("location");
                        Log.d("response_info", " " + currentLocation);
                        // Read as an int, so school_id must be a number or a numeric string.
                        schoolid = String.valueOf(jsonObject.getInt("school_id"));
                        Log.d("ResultLoginapicall", " " + schoolid);
                        created_at = jsonObject.getString("created_at");
                        Log.d("response_info", " " + created_at);

                        // The Collection and Journey types take the person shown from m_id and
                        // m_name; every other type reuses se_id and se_name.
                        if (counttype.equals("Collection") || counttype.equals("Journey")) {
                            spid = jsonObject.getString("m_id");
                            spname = jsonObject.getString("m_name");
                            Log.d("spdata22", spid + " " + spname);
                        } else {
                            spid = jsonObject.getString("se_id");
                            Log.d("response_info", " " + spid);
                            spname = jsonObject.getString("se_name");
                            Log.d("response_info", " " + spname);
                            Log.d("spdata11", spid + " " + spname);
                        }

                        schoolstar = jsonObject.getString("s_star");
                        Log.d("response_info", " " + schoolstar);
                        memberstar = jsonObject.getString("m_star");
                        Log.d("response_info", " " + memberstar);

                        activity_readstatus = jsonObject.getString("read_status");
                        Log.d("response_info", " " + activity_readstatus);
                        read_by = jsonObject.getString("read_by");
                        Log.d("response_info", " " + read_by);
                        Log.d("activitylist", activity_readstatus);

                        // A new model per row keeps rows from sharing one object, even though the
                        // scratch fields are reused.
                        model = new CountActivityModel();
                        model.setActivityid(actvityid);
                        model.setActivityschoolname(schoolname);
                        model.setActivitydesc(reason);
                        model.setActivitypersonname(meeting_person_nm);

                        // Reformatted before storing; parsedate returns null if the value does not
                        // match its input pattern.
                        meeting_date = parsedate(meeting_date);
                        Log.d("datetime1", "" + meeting_date);
                        model.setActivitydate(meeting_date);

                        model.setActvitylocation(location);
                        model.setActvitydesignation(designation);
                        model.setActvitymobile(mobile);
                        model.setActvityschoolid(schoolid);
                        model.setActvitypersonid(personid);

                        Log.d("spdata55", spid + " " + spname);
                        model.setActivityspid(spid);
                        model.setActivityspname(spname);
                        model.setActivityschoolstar(schoolstar);
                        model.setActivitymemberstar(memberstar);

                        model.setActivity_readstatus(activity_readstatus);
                        model.setRead_by(read_by);
                        model.setGpsLocation(currentLocation);

                        model.setSe_id(se_id);
                        model.setSe_name(se_name);

                        // Only presence is checked, and only the first key found applies, in the
                        // order order, payment, donation; the label stored is fixed text, not the
                        // key's value.
                        if (jsonObject.has("order_received")) {
                            orderreceived = "Order Received";
                            noof_copies = jsonObject.getString("total_books");
                            order_amount = jsonObject.getString("total_amount");
                            order_id = jsonObject.getString("order_id");
                            model.setOrder_received(orderreceived);
                            model.setNo_of_copies(noof_copies);
                            model.setOrder_id(order_id);
                            model.setOrder_amount(order_amount);
                        } else if (jsonObject.has("payment_received")) {
                            // Payment rows carry an amount, a receipt number, a payment type and a
                            // PDF link for the receipt.
                            payment_received = "Payment Received";
                            amount = jsonObject.getString("amount");
                            receiptno = jsonObject.getString("receipt_no");
                            paymenttype = jsonObject.getString("payment_type");
                            pdfurl = jsonObject.getString("pdf_url");

                            Log.d("arraylistdata", payment_received + amount + receiptno + paymenttype + " " + pdfurl);
                            model.setPaymentreceived(payment_received);
                            model.setAmount(amount);
                            model.setReceiptno(receiptno);
                            model.setPaymenttype(paymenttype);
                            model.setActvitypdfurl(pdfurl);
                        } else if (jsonObject.has("donation_received")) {
                            // Donation rows reuse the receipt fields, taking the receipt number
                            // from donation_no.
                            donation_received = "Donation";
                            amount = jsonObject.getString("amount");
                            receiptno = jsonObject.getString("donation_no");
                            paymenttype = jsonObject.getString("payment_type");
                            pdfurl = jsonObject.getString("pdf_url");
                            Log.d("arraylistdata", donation_received + amount + receiptno + paymenttype + " " + pdfurl);
                            model.setDonation_received(donation_received);
                            model.setAmount(amount);
                            model.setReceiptno(receiptno);
                            model.setPaymenttype(paymenttype);
                            model.setActvitypdfurl(pdfurl);
                        }

                        // The same list object is given to the adapter below, so rows added here
                        // are what it displays.
                        countmodel.add(model);


                    } // for
                    // Reverses the server order, so entries A, B, C arrive and show as C, B, A.
                    Collections.reverse(countmodel);
                    // The adapter gets counttype and calls back with every field of the tapped
                    // row, or with a file URL when its image is tapped.
                    adapter = new CountActivityListAdapter(ctx, counttype, countmodel, new CountActivityListAdapter.OnItemClicked() {
                        @Override
                        public void onItemClick(String activityid, String order_id, String schoolid, String actvitypersonid, String schoolname,
                                                String actvitydate, String activitydesc, String activitypersonname, String actvitydesignation, String actvitymobile,
                                               String actvitylocation, String order_received, String no_of_copies, String payment_received,
                                                String amount, String receiptno, String paymenttype, String actvitypdfurl, String actvityspid, String actvityspname,
                                                String schoolstar, String memberstar, String donation_received,String order_amount, String activity_readstatus, String read_by, String gpsLocation) {
                            // Uses the activity's counttype field rather than a value from the
                            // row, so every row of this list opens the same screen.
                            Intent intent;
                            if(Objects.equals(counttype, "Order"))
                             intent = new Intent(ctx, OrderDetails.class);
                            else
                                intent = new Intent(ctx, Single_SEActivity.class);

                            // Every value of the row is forwarded, whichever screen opens.
                            intent.putExtra("taskid", activityid);
                            intent.putExtra("schoolname", schoolname);
                            intent.putExtra("actvityschoolid", schoolid);
                            intent.putExtra("datetime", actvitydate);
                            intent.putExtra("reason", activitydesc);
                            intent.putExtra("personname", activitypersonname);
                            intent.putExtra("personid", actvitypersonid);
                            intent.putExtra("designation", actvitydesignation);
                            intent.putExtra("personmobile", actvitymobile);
                            intent.putExtra("location", actvitylocation);
                            intent.putExtra("orderrecevied", order_received);
                            intent.putExtra("noofcopies", no_of_copies);
                            intent.putExtra("paymentreceived", payment_received);
                            intent.putExtra("amount", amount);
                            intent.putExtra("receiptno", receiptno);
                            intent.putExtra("pdfurl", actvitypdfurl);
                            intent.putExtra("paymenttype", paymenttype);
                            intent.putExtra("spid", actvityspid);
                            intent.putExtra("spname", actvityspname);
                            intent.putExtra("schoolstar", schoolstar);
                            intent.putExtra("memberstar", memberstar);
                            intent.putExtra("donation_received", donation_received);
                            // The count type is passed on as well, so the opened screen knows
                            // which list it came from.
                            intent.putExtra("count_type", counttype);
                            intent.putExtra("read_status", activity_readstatus);
                            intent.putExtra("readby", read_by);
                            intent.putExtra("current_location", gpsLocation);
                            intent.putExtra("order_id", order_id);
                            intent.putExtra("order_total",order_amount);

                            Log.d("spdata22", actvityspid + " " + actvityspname);
                            Log.d("data12334", actvitypersonid + " " + paymenttype + " " + schoolstar);
                            ctx.startActivity(intent);

                        }

                        // Tap on a row's file image; fileurl is the link the adapter holds for
                        // that row.
                        @Override
                        public void onClickImage(String fileurl) {
                            DownloadFile(fileurl);
                        }

                        // Queues the file download and shows the progress dialog, then starts a
                        // one-minute dialog timeout and a one-second status poller that share the
                        // local dialog d.
                        private void DownloadFile(String fileurl) {
                            final Dialog d = new Dialog(ctx);
                            d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            d.setContentView(R.layout.dialog);
                            d.setCancelable(false);

                            d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            d.show();

                            // The system service downloads on its own; the app only queues the
                            // request and reads its status by id.
                            DownloadManager dMngr = (DownloadManager) ctx.getSystemService(Context.DOWNLOAD_SERVICE);
                            Uri dwnldUri = Uri.parse(fileurl);
                            DownloadManager.Request request = new DownloadManager.Request(dwnldUri);
                            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                            request.allowScanningByMediaScanner();
                            // Saved in the app-specific external Downloads folder under the URL's
                            // last path segment, so a URL ending in r1.pdf is saved as r1.pdf
                            // there.
                            request.setDestinationUri(Uri.fromFile(new File(ctx.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/", dwnldUri.getLastPathSegment())));
                            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);

                            // The returned id is what getDownloadStatus looks up on each poll.
                            downloadid = dMngr.enqueue(request);

                            String mimeType = dMngr.getMimeTypeForDownloadedFile(downloadid);

                            // Built from the same folder and name as the request destination, so
                            // exists() and the content URI below point at the downloaded file.
                            File file = new File(ctx.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/" + dwnldUri.getLastPathSegment());
                            // FileProvider.getUriForFile needs a provider declared under the
                            // authority package name plus .provider whose paths cover this folder,
                            // otherwise it throws.
                            Uri pdfpath = FileProvider.getUriForFile(ctx, ctx.getApplicationContext().getPackageName() + ".provider", file);

                            // One Handler runs both the timeout and the poller, on the thread that
                            // handled the tap.
                            Handler handler = new Handler();
                            // Closes the progress dialog after sixty seconds, whatever the
                            // download state; the poller keeps running.
                            handler.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    if (d != null && d.isShowing()) {
                                        d.dismiss();
                                    }
                                }
                            }, 60 * 1000);


                            // polls the download once a second on the main looper until it
                            // succeeds or fails
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                // Starts outside the status range so polling goes on until a
                                // terminal status has actually been read.
                                int downlodestatus=-1;
                                // Polling goes on only while a connection is reported; the else
                                // branch stops it.
                                if (chkconnection.CheckInternetConnection()) {

                                    // A return of -1 means no row was found and is treated like
                                    // any unfinished status, so polling continues.
                                    downlodestatus = getDownloadStatus(dMngr, downloadid);
                                    fileexists = file.exists();
                                    Log.d("pathstoredfile123", downlodestatus+"");
                                    // A failed download only closes the dialog; no message is
                                    // shown.
                                    if (downlodestatus == DownloadManager.STATUS_FAILED) {
                                        if (d.isShowing()) {
                                            d.dismiss();
                                        }
                                    }
                                    // On success the dialog closes and a snackbar offers to open
                                    // the file.
                                    if (downlodestatus == DownloadManager.STATUS_SUCCESSFUL) {
                                        if (d.isShowing()) {
                                            d.dismiss();
                                        }

                                        // The duration argument is milliseconds, so the snackbar
                                        // stays up for thirty seconds unless dismissed.
                                        Snackbar snackbar = Snackbar.make(lincountactivity, R.string.snackmessage, 30000)
                                                .setAction("View", new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        Log.d("pathstoredfile123","123");
                                                        // Checked again on tap because the file may have
                                                        // been removed after the snackbar appeared.
                                                        if(file.exists()){
                                                            Intent intent = new Intent(Intent.ACTION_VIEW);
                                                            // Opened through the content URI with a PDF MIME
                                                            // type and a read grant, so the viewing app can read
                                                            // a file in this app's private folder.
                                                            intent.setDataAndType(pdfpath, "application/pdf");
                                                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                            ctx.startActivity(intent);
                                                        }
                                                    }
                                                });
                                        snackbar.setActionTextColor(getResources().getColor(R.color.colorAccent));
                                        snackbar.show();
                                    }

                                } else {
                                    // With no connection the dialog closes and the poller stops,
                                    // but the queued download is not cancelled.
                                    if (d != null && d.isShowing()) {
                                        d.dismiss();
                                    }
                                    return;
                                }
                                // Reschedules itself one second later until a final status is
                                // read; success and failure both end the loop.
                                if (downlodestatus != DownloadManager.STATUS_SUCCESSFUL
                                        && downlodestatus != DownloadManager.STATUS_FAILED) {
                                    handler.postDelayed(this, 1000);
                                }
                                }
                            });
                        }

                    });
                    // A grid with one span lays rows out as a single column.
                    reccountactivity.setLayoutManager(new GridLayoutManager(ctx, 1));
                    reccountactivity.setAdapter(adapter);

                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d("error00", e + "");
                }
            } else {
                // Shown for a non-"1" success value and for an unparseable or empty response, in
                // which case message is "".
                Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
            }

        }


        /**
         * Converts server text in yyyy-MM-dd HH:mm:ss form into day, short month name, year and a
         * 12-hour time; an hour of 14 shows as 02 PM. Returns null when parsing fails.
         */
        public String parsedate(String input) {
            SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat simpleDate = new SimpleDateFormat("dd MMM,yyyy, hh:mm a");
            String date1 = null;
            try {
                // Both formatters use the device's default locale and time zone, so month names
                // and the AM/PM marker follow the device language.
                date1 = simpleDate.format(spf.parse(input));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            return date1;
        }

    }
}
