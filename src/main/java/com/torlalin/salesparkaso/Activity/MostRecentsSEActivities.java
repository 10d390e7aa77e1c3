/*
 * Shows a list of recent activities for the salesperson id passed in the "spid" extra, and lets
 * the user open or download each entry. onCreate reads the logged-in user's id and token from
 * shared preferences, then starts APICall, which fetches the list off the main thread behind a
 * progress dialog the user cannot cancel. onPostExecute parses the reply into
 * RecentActivitiesModel rows, reverses them and binds them to a RecentActivityListAdapter. The
 * adapter's callbacks either open RecentSingleActivity or enqueue a PDF download. The download is
 * polled through getDownloadStatus on the main looper, and a snackbar then offers to open the
 * finished file through a FileProvider URI.
 */
package com.torlalin.salesparkaso.Activity;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.torlalin.salesparkaso.Adapter.RecentActivityListAdapter;
import com.torlalin.salesparkaso.Model.RecentActivitiesModel;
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
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MostRecentsSEActivities extends AppCompatActivity {
    /**
     * allocateMemory reads the logged-in user, stored as JSON under the "MyObject" key, from the
     * shared-preferences file with this name.
     */
    private static final String PREF_NAME = "SaleSparkApp";
    ImageView backfromrecentactivity;

    String userid, apitoken;

    RecyclerView reccountactivity;

    /**
     * spid holds the intent extra. The per-row fields here are overwritten by onPostExecute for
     * each taskinfo entry, so after the loop they hold the last row's values; the rows themselves
     * are kept in countmodel.
     */
    String spid, schoolid, schoolstar, actvityid, noof_copies,
            amount, spname, reason, personid, memberstar, meeting_person_nm,
            designation, schoolname, meeting_date, mobile, location, payment_received,
            orderreceived,
            receiptno,
            paymenttype;
    RecentActivitiesModel model;
    /**
     * Rows built by onPostExecute and reversed once all are added, so the list shows them in the
     * opposite order to the taskinfo array.
     */
    ArrayList<RecentActivitiesModel> countmodel;
    String counttype;
    String text = "activity";
    LinearLayout lincountactivity;
    Context ctx = this;
    CheckInternetConnection chkconnection;
    RecentActivityListAdapter adapter;
    ParsingData parsingData;

    JSONObject dataobject = null;
    String read_by, activity_readstatus;
    String pdfurl;
    /**
     * Id of the most recent DownloadManager enqueue; the status poll reads this field on each tick
     * rather than a captured copy.
     */
    private long downloadid;
    Boolean b = true;
    Boolean fileexists = false;
    ImageView imgbackfromcountactivity;
    DatabaseHandler handler;
    String donation_received,
            created_at;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.most_recents_seactivities);
        // allocateMemory also starts the network call, so the back listener from setEvents is
        // attached after the request is already on its way; the list is bound later, in
        // onPostExecute.
        allocateMemory();
        setEvents();
    }

    private void setEvents() {
        backfromrecentactivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void allocateMemory() {
        chkconnection = new CheckInternetConnection(ctx);
        parsingData = new ParsingData();
        backfromrecentactivity = findViewById(R.id.backrecentactivity);
        reccountactivity = findViewById(R.id.recrecentactivity);
        lincountactivity = findViewById(R.id.lincountactivity);
        countmodel = new ArrayList<RecentActivitiesModel>();

        // Logged-in user details are stored as JSON in the shared preferences
        SharedPreferences appSharedPrefs = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        // A stored user is required: if the key is absent, the empty default makes Gson return
        // null, and the next line then fails on the null model.
        UserDetailsModel model = new Gson().fromJson(appSharedPrefs.getString("MyObject", ""), UserDetailsModel.class);
        userid = String.valueOf(model.getUserid());
        apitoken = model.getApitoken();
        GetDataFromAnotherScreen();
    }

    private void GetDataFromAnotherScreen() {
        // spid is null if the launching intent lacks the extra; it is passed unchanged as the
        // third API argument.
        spid = getIntent().getStringExtra("spid");
        RecenActivitiesApicall();
    }

    private void RecenActivitiesApicall() {
        // The arguments are positional: doInBackground reads strings[0] as the user id, strings[1]
        // as the token and strings[2] as spid.
        new APICall().execute(userid, apitoken, spid);
        Log.d("recentactiviesdata", userid + spid);
    }


    private class APICall extends AsyncTask<String, String, String> {
        /**
         * Progress dialog created in onPreExecute and dismissed at the start of onPostExecute;
         * because it is not cancelable, the user waits for the call to end.
         */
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
                Log.d("countinfo", strings[0] + strings[2]);
                // On IOException, result keeps its initial empty string, which onPostExecute
                // cannot parse as JSON, so the toast branch is taken.
                result = parsingData.RecenActivitiesApi(strings[0], strings[1], strings[2]);
            } catch (IOException e) {
                e.printStackTrace();
                Log.d("countinfo", "" + e);
            }
            Log.d("Resultcountactivityapi", "APICall: " + result + " 123");
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The list is made visible only when the dialog was still showing at this point.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                reccountactivity.setVisibility(View.VISIBLE);
            }
            String success = "";
            String message = "";
            String data = "";
            JSONObject jsonObject;
            // A JSONException here leaves success, message and data at "" or at whatever was read
            // before the failure, so an empty or malformed reply reaches the toast with an empty
            // or partial message.
            try {
                jsonObject = new JSONObject(s);
                success = jsonObject.getString("success");
                message = jsonObject.getString("message");
                data = jsonObject.getString("data");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Only the exact string "1" counts as success; any other value shows the server's
            // message as a toast.
            if (success.equals("1")) {
                try {
                    dataobject = new JSONObject(data);
                    Log.d("data", "" + dataobject);
                    JSONArray listinfo = dataobject.getJSONArray("taskinfo");
                    Log.d("listinfo", "" + listinfo);
                    Log.d("Taskinfo length", "" + listinfo.length());

                    // Every key read with getString or getInt is required: one missing or mistyped
                    // key throws JSONException, which is caught outside the loop, so no further
                    // rows are built and the adapter is never attached.
                    for (int i = 0; i < listinfo.length(); i++) {
                        Log.d("Taskinfo length", "" + listinfo.length());
                        Log.d("Taskinfo i", " " + i);
                        JSONObject jobj = listinfo.getJSONObject(i);
                        actvityid = jobj.getString("id");
                        schoolname = jobj.getString("school_name");
                        schoolname = capitalize(schoolname);
                        Log.d("schoolnm", schoolname);
                        reason = jobj.getString("reason");
                        meeting_person_nm = jobj.getString("meeting_person_name");
                        meeting_person_nm = capitalize(meeting_person_nm);
                        meeting_date = jobj.getString("meeting_date_time");
                        mobile = jobj.getString("meeting_person_mobile");
                        designation = jobj.getString("meeting_person_designation");
                        location = jobj.getString("current_location");
                        // school_id and person_id are read with getInt, so they must be numbers or
                        // numeric strings; they are stored as text.
                        schoolid = String.valueOf(jobj.getInt("school_id"));
                        created_at=jobj.getString("created_at");
                        personid = String.valueOf(jobj.getInt("person_id"));
                        activity_readstatus = jobj.getString("read_status");
                        read_by = jobj.getString("read_by");

                        model = new RecentActivitiesModel();
                        model.setActivityid(actvityid);
                        model.setActivityschoolname(schoolname);
                        model.setActivitydesc(reason);
                        model.setActivitypersonname(meeting_person_nm);
                        // Reformats from "yyyy-MM-dd HH:mm:ss" to "dd MMM,yyyy, hh:mm a". If the
                        // text cannot be parsed, this gives null.
                        meeting_date = parsedate(meeting_date);
                        Log.d("datetime1", "" + meeting_date);
                        model.setActivitydate(meeting_date);
                        model.setActvitylocation(location);
                        model.setActvitydesignation(designation);
                        model.setActvitymobile(mobile);
                        model.setActvityschoolid(schoolid);
                        model.setActvitypersonid(personid);
                        model.setRead_by(read_by);
                        model.setReadstatus(activity_readstatus);
                        // Only the presence of these keys matters, and the labels are fixed text.
                        // order_received wins: an entry carrying both keys is treated as an order
                        // and its payment fields are not read, while an entry with neither key
                        // keeps only the common fields.
                        if (jobj.has("order_received")) {
                            orderreceived = "Order Received";
                            noof_copies = jobj.getString("no_of_copies");
                            model.setOrder_received(orderreceived);
                            model.setNo_of_copies(noof_copies);
                        } else if (jobj.has("payment_received")) {
                            payment_received = "Payment Received";
                            amount = jobj.getString("amount");
                            receiptno = jobj.getString("receiptno");
                            paymenttype = jobj.getString("payment_type");
                            pdfurl = jobj.getString("pdf_url");

                            Log.d("arraylistdata", payment_received + amount + receiptno + paymenttype + " " + pdfurl);

                            model.setPaymentreceived(payment_received);
                            model.setAmount(amount);
                            model.setReceiptno(receiptno);
                            model.setPaymenttype(paymenttype);
                            model.setActvitypdfurl(pdfurl);
                        }
                        countmodel.add(model);
                    }
                    // Example: taskinfo entries A, B, C are listed as C, B, A.
                    Collections.reverse(countmodel);
                    adapter = new RecentActivityListAdapter(ctx, countmodel, new RecentActivityListAdapter.OnItemClicked() {
                        // Forwards the tapped row's values to RecentSingleActivity as extras;
                        // count_type is always "Collection" here, whether the row is an order or a
                        // payment.
                        @Override
                        public void onItemClick(String taskid, String actvityschoolid, String personid, String schoolname, String datetime, String reason
                                , String personname, String designation, String personmobile, String location,
                                                String orderrecevied, String noofcopies, String paymentreceived, String amount
                                , String receiptno, String paymenttype, String pdfurl) {
                            Intent i = new Intent(ctx, RecentSingleActivity.class);
                            i.putExtra("taskid", taskid);
                            i.putExtra("schoolname", schoolname);
                            i.putExtra("actvityschoolid", actvityschoolid);
                            i.putExtra("datetime", datetime);
                            i.putExtra("reason", reason);
                            i.putExtra("personname", personname);
                            i.putExtra("personid", personid);
                            i.putExtra("designation", designation);
                            i.putExtra("personmobile", personmobile);
                            i.putExtra("location", location);
                            i.putExtra("orderrecevied", orderrecevied);
                            i.putExtra("noofcopies", noofcopies);
                            i.putExtra("paymentreceived", paymentreceived);
                            i.putExtra("amount", amount);
                            i.putExtra("receiptno", receiptno);
                            i.putExtra("pdfurl", pdfurl);
                            i.putExtra("paymenttype", paymenttype);
                            i.putExtra("count_type", "Collection");
                            ctx.startActivity(i);
                        }

                        @Override
                        public void onClickImage(String pdfUrl) {
                            // Progress dialog for the download, closed on success, on failure, on
                            // lost connection or by the 60-second fallback below, whichever comes
                            // first.
                            Dialog divDialog = new Dialog(ctx);
                            divDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            divDialog.setContentView(R.layout.dialog);
                            divDialog.setCancelable(false);

                            // Set the background of the dialog to be transparent
                            divDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            divDialog.show();

                            DownloadManager dm = (DownloadManager) ctx.getSystemService(DOWNLOAD_SERVICE); //Create request for android download manager
                            Uri downloadUri = Uri.parse(pdfUrl);
                            // Uri.parse does not validate pdfUrl; DownloadManager.Request throws
                            // IllegalArgumentException for a URI that is not HTTP or HTTPS.
                            DownloadManager.Request request = new DownloadManager.Request(downloadUri);
                            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);//To notify when download is complete
                            request.allowScanningByMediaScanner();
                            // The file goes to the app's external Downloads directory, named after
                            // the URL's last path segment. The File and the FileProvider URI below
                            // are built from the same path, so the View action opens this file.
                            String destinationPath = ctx.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/";
                            request.setDestinationUri(Uri.fromFile(new File(destinationPath, downloadUri.getLastPathSegment())));
                            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
                            downloadid = dm.enqueue(request);

                            dm.getMimeTypeForDownloadedFile(downloadid);
                            File file = new File(ctx.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/" + downloadUri.getLastPathSegment());
                            // The authority is the package name plus ".provider"; getUriForFile
                            // throws unless a FileProvider with that authority is declared and its
                            // paths cover this directory.
                            Uri pdfpath = FileProvider.getUriForFile(ctx, ctx.getApplicationContext().getPackageName() + ".provider", file);

                            // Fallback that dismisses the dialog after 60 seconds, even if polling
                            // never reaches a final status.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (divDialog != null && divDialog.isShowing()) {
                                        divDialog.dismiss();
                                    }
                                }
                            }, 60000);

                            // Polls once a second on the main looper until the status is
                            // SUCCESSFUL or FAILED. Pending, running, paused and not-found (-1)
                            // all keep it polling, and losing the connection ends it.
                            final Handler pollhandler = new Handler();
                            pollhandler.post(new Runnable() {
                                @Override
                                public void run() {
                                // status starts at 0, which matches none of the DownloadManager
                                // status constants, and changes only when a connection is present.
                                int status = 0;
                                if (chkconnection.CheckInternetConnection()) {
                                    status = getDownloadStatus(dm, downloadid);
                                    fileexists = file.exists();
                                    Log.d("pathstoredfile123", "" + status);
                                    if (status == DownloadManager.STATUS_FAILED) {
                                        if (divDialog.isShowing())
                                            divDialog.dismiss();
                                    }

                                    if (status == DownloadManager.STATUS_SUCCESSFUL) {
                                        if (divDialog.isShowing())
                                            divDialog.dismiss();
                                        // Snackbar shown for 30000 ms on lincountactivity; its
                                        // View action opens the file in any PDF viewer and grants
                                        // read access to the content URI.
                                        Snackbar snackbar
                                                = Snackbar
                                                .make(
                                                        lincountactivity, R.string.snackmessage,
                                                        30000)
                                                .setAction(
                                                        "View",
                                                        new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                Log.d("pathstoredfile123", "123");
                                                                // Checked when the action is tapped; nothing happens
                                                                // if the file is no longer there.
                                                                if (file.exists()) {
                                                                    Intent intent2 = new Intent(Intent.ACTION_VIEW);
                                                                    intent2.setDataAndType(pdfpath, "application/pdf");
                                                                    intent2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                                    ctx.startActivity(intent2);
                                                                }
                                                            }
                                                        });
                                        snackbar.setActionTextColor(getResources().getColor(R.color.colorAccent));
                                        snackbar.show();
                                    }
                                } else {
                                    if (divDialog.isShowing())
                                        divDialog.dismiss();
                                    return;
                                }
                                // Reschedules itself while the status is pending, running, paused,
                                // 0 or -1; the offline branch above returns before reaching this.
                                if (status != DownloadManager.STATUS_SUCCESSFUL && status != DownloadManager.STATUS_FAILED) {
                                    pollhandler.postDelayed(this, 1000);
                                }
                                }
                            });
                        }

                    });
                    reccountactivity.setLayoutManager(new GridLayoutManager(ctx, 1));
                    reccountactivity.setAdapter(adapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            } else {
                Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Month names and AM/PM follow the device's default locale; for example, a time part of
         * 14:30:00 comes out as 02:30 PM.
         */
        public String parsedate(String date) {
            String mDate = null;
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat formatter1 = new SimpleDateFormat("dd MMM,yyyy, hh:mm a");
            Date value = null;
            try {
                value = formatter.parse(date);
                mDate = formatter1.format(value);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return mDate;
        }

        /**
         * Uppercases the first character and lowercases all the rest, so "GREEN VALLEY school"
         * becomes "Green valley school"; null or empty input is returned unchanged.
         */
        public String capitalize(String str) {
            if (str == null || str.isEmpty()) return str;
            return str.substring(0, 1).toUpperCase() + str.substring(1).toLowerCase();
        }
    }

    /**
     * Looks up one download by id and returns its COLUMN_STATUS value, or -1 when DownloadManager
     * has no row for that id; the cursor is closed on both paths.
     */
    public static int getDownloadStatus(DownloadManager downloadManager, long downloadId) {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor c = downloadManager.query(query);
        if (c.moveToFirst()) {
            int downloadStatus = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            c.close();
            Log.i("DOWNLOAD_STATUS", String.valueOf(downloadStatus));
            return downloadStatus;
        }
        c.close();
        Log.i("AUTOMATION_DOWNLOAD", "DEFAULT");
        return -1;//not found download
    }
}
