/*
 * Shows one sales-activity record on a detail screen and lets the user download its receipt PDF
 * and open it. onCreate binds the views, loads the stored user id and token from shared
 * preferences, then reads the launching intent. A notification launch parses an "infoobj" JSON
 * extra and may send a read-status request on an AsyncTask; any other launch reads one extra per
 * field. Tapping the receipt row enqueues a DownloadManager request for pdfurl, shows a blocking
 * dialog, and polls the download status once a second on the main thread. Polling stops on
 * success, on failure or when connectivity is lost; success offers a snackbar action that opens
 * the file through a FileProvider URI.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.torlalin.salesparkaso.Model.UserDetailsModel;
import com.torlalin.salesparkaso.R;
import com.torlalin.salesparkaso.util.CheckInternetConnection;
import com.torlalin.salesparkaso.util.ParsingData;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields are filled once in onCreate and then read by the click listeners and the poll runnable,
 * all on the main thread.
 */
public class Single_SEActivity extends AppCompatActivity {
    public static final String TAG = "Single_SEActivity";

    /**
     * Value views paired with labels in the layout; the current-location label is shown and hidden
     * together with its value.
     */
    TextView txta_schoolname, txta_personname, txta_designation, txta_location, txta_reason, txta_date, txta_mobile,
            txta_orderreceived, txta_noofcopies, txta_paymentreceived, txta_amount, txta_receiptno, txta_paymenttype,  txta_current_location, txtsea_label_current_location;
    LinearLayout linorderreceived, linpaymentreceived, lingeneratereceipt, linseinfo, linsingleactvitymain;
    TextView txteditactivity, txta_sename, txta_titlereceiptno;
    /**
     * Record values, each null until a launch path sets it. Which of orderreceived,
     * payment_received and donation_received is non-null decides which detail block is shown.
     */
    String spid, spname, schoolname, personnm, designation, location, reason, date, mobile, orderreceived, noof_copies,
            payment_received, amount, receiptno, paymenttype, donation_received, pdfurl, counttype;
    /**
     * userid and apitoken come from the stored user object and are sent with the read-status
     * request; the notification fields are set only on notification launches.
     */
    String userid, apitoken, taskid, personid, actvityschoolid, schoolstar, memberstar, noti_readstatus,
            notification_id, currentLocation;
    CheckInternetConnection chkconnection;
    /**
     * Assigned when the instance is constructed, so dialogs, the download service and the
     * connectivity helper can use it before and after onCreate.
     */
    Context ctx = this;
    JSONObject taskdata;
    private static final String PREF_NAME = "SaleSparkApp";
    private ParsingData parsingData;
    /**
     * Set on each receipt tap and read by the poll runnable on every pass.
     */
    private long downloadid;
    ImageView backsingleactivity, imgdonationpdf_singleactivity, imgpaymentpdf_singleactivity;
    Boolean fileexists = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.single__seactivity);
        // Must run before SetEvents, because the listeners are attached to views that this call
        // binds.
        allocatememory();
        SetEvents();
    }

    /**
     * Attaches the back action and the receipt download flow; pdfurl must already be set by the
     * launch path before the receipt row is tapped.
     */
    private void SetEvents() {
        backsingleactivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        lingeneratereceipt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Not cancelable, so it closes only through the 60-second timeout or the failure,
                // success and no-connection branches below.
                final Dialog   di = new Dialog(ctx);
                di.requestWindowFeature(Window.FEATURE_NO_TITLE);
                di.setContentView(R.layout.dialog);
                di.setCancelable(false);
                di.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                di.show();

                // Created on the main thread, so the timeout and every poll pass run on the main
                // looper and can touch views directly.
                final Handler handler = new Handler();
                // Dismisses after 60000 ms even if the download is still running; polling is not
                // stopped by this and keeps going.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (di != null && di.isShowing()) {
                            di.dismiss();
                        }
                    }
                }, 60000);


                final DownloadManager downloadManager = (DownloadManager) ctx.getSystemService(Context.DOWNLOAD_SERVICE);
                Uri uri = Uri.parse(pdfurl);
                DownloadManager.Request request = new DownloadManager.Request(uri);
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
                request.allowScanningByMediaScanner();
                // Saves into the app-specific external Downloads folder under the URL's last path
                // segment; a URL whose path ends in r42.pdf is saved as r42.pdf there.
                request.setDestinationUri(Uri.fromFile(new File(ctx.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/", uri.getLastPathSegment())));
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
                downloadid = downloadManager.enqueue(request);
                downloadManager.getMimeTypeForDownloadedFile(downloadid);
                // Rebuilds the destination path so the runnable can check for the file and open
                // it.
                final File file = new File(ctx.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/" + uri.getLastPathSegment());
                // A content URI is needed to hand the file to another app; the authority is the
                // package name plus ".provider" and has to match a FileProvider registered for the
                // app.
                final Uri pdfpath = FileProvider.getUriForFile(ctx, ctx.getApplicationContext().getPackageName() + ".provider", file);

                // Poll the download until it completes
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                    // Stays 0 until the first status query in this pass.
                    int downloadstatus = 0;
                    // Connectivity is checked on every pass, so losing it mid-download dismisses
                    // the dialog and ends polling without cancelling the download itself.
                    if (chkconnection.CheckInternetConnection()) {
                        // Pending, running and paused states and the -1 "no such download" result
                        // all fall through to the repost below.
                        downloadstatus = getDownloadStatus(downloadManager, downloadid);
                        fileexists = file.exists();
                        Log.d("pathstoredfile123", downloadstatus + "");

                        // A failed download ends the polling through this return, because
                        // polling otherwise only ends on success.
                        if(downloadstatus == DownloadManager.STATUS_FAILED) {
                            if(di.isShowing()){
                                di.dismiss();

                            }
                            return;
                        }

                        // The repost check tests the same value, so this block runs once, on
                        // the pass that ends the polling.
                        if (downloadstatus == DownloadManager.STATUS_SUCCESSFUL) {
                            if(di.isShowing()){
                                di.dismiss();

                            }

                            // A positive int duration is taken as milliseconds, so the snackbar
                            // stays up for 30 seconds unless dismissed.
                            final Snackbar snackbar = Snackbar.make(
                                    linsingleactvitymain,
                                    R.string.snackmessage,
                                    30000
                            )
                                    .setAction("View", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Log.d("pathstoredfile123", "123");
                                            // Checked at tap time, so if the file was removed
                                            // after the download finished, the tap does nothing.
                                            if (file.exists()) {
                                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                                // The PDF MIME type lets the system choose a PDF
                                                // viewer, and the read-URI flag grants that viewer
                                                // access to the content URI.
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
                        // no internet connection
                        if (di.isShowing()) {
                            di.dismiss();
                        }
                        return;
                    }
                    // Reposts itself every 1000 ms until a pass sees success.
                    if (downloadstatus != DownloadManager.STATUS_SUCCESSFUL) {
                        handler.postDelayed(this, 1000);
                    }
                    }
                });

            }
        });
    }

    /**
     * Queries DownloadManager for a single id and returns its COLUMN_STATUS value, or -1 when no
     * row matches. The cursor is closed on both paths, and the method uses no instance state.
     */
    public static int getDownloadStatus(DownloadManager downloadManager, long downloadId) {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor c = downloadManager.query(query);
        if (c.moveToFirst()) {
            int downloadstatus = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));

            c.close();
            Log.i("DOWNLOAD_STATUS", String.valueOf(downloadstatus));
            return downloadstatus;
        }
        c.close();
        Log.i("AUTOMATION_DOWNLOAD", "DEFAULT");
        return -1;
    }

    /**
     * Binds every view, creates the parsing and connectivity helpers, and reads the current user.
     * It expects a UserDetailsModel serialized as JSON under the "MyObject" key.
     */
    private void allocatememory() {

        backsingleactivity = findViewById(R.id.backsingleseactivty);
        txta_schoolname = findViewById(R.id.txtseaschoolname);
        txta_personname = findViewById(R.id.txtsea_personname);
        txta_designation = findViewById(R.id.txtsea_designation);
        txta_location = findViewById(R.id.txtsea_location);
        txta_current_location = findViewById(R.id.txtsea_current_location);
        txtsea_label_current_location = findViewById(R.id.txtsea_label_current_location);
        txta_reason = findViewById(R.id.txtsea_reason);
        txta_date = findViewById(R.id.txtsea_date);
        txta_mobile = findViewById(R.id.txtsea_mobile);
        txta_orderreceived = findViewById(R.id.txtsea_orderreceived);
        txta_noofcopies = findViewById(R.id.txtsea_noofcopies);
        txta_paymentreceived = findViewById(R.id.txtsea_paymentreceived);
        txta_amount = findViewById(R.id.txtsea_amount);
        txta_sename = findViewById(R.id.txtsea_sename);
        txta_titlereceiptno = findViewById(R.id.txtsea_titlereceiptno);
        txta_receiptno = findViewById(R.id.txtsea_receiptno);
        txta_paymenttype = findViewById(R.id.txtsea_paymenttype);
        linorderreceived = findViewById(R.id.linorderreceived);
        linpaymentreceived = findViewById(R.id.linpaymentreceived);
        lingeneratereceipt = findViewById(R.id.lingeneratereceipt);
        linseinfo = findViewById(R.id.linseinfo);
        linsingleactvitymain = findViewById(R.id.linsingleactvitymain);
        imgdonationpdf_singleactivity = findViewById(R.id.imgdonationpdf_singleactivity);
        imgpaymentpdf_singleactivity = findViewById(R.id.imgpaymentpdf_singleactivity);

        parsingData = new ParsingData();
        // Used by both the download poll and the read-status request.
        chkconnection = new CheckInternetConnection(ctx);

        SharedPreferences prefs = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        Gson gson = new Gson();
        String json = prefs.getString("MyObject", "");
        UserDetailsModel obj = gson.fromJson(json, UserDetailsModel.class);

        userid = String.valueOf(obj.getUserid());
        apitoken = obj.getApitoken();

        // Runs last, because the read-status request it may start needs userid and apitoken from
        // above.
        GetDataFromAnotherActivity();

    }

    /**
     * Handles three launch modes. "fromnoti" always marks the notification read. "screen" marks it
     * read only when read_status is "0". Any other launch copies plain extras. All three then
     * share the display code after the branches.
     */
    private void GetDataFromAnotherActivity() {
        if (getIntent().getExtras() != null) {
            if (getIntent().hasExtra("fromnoti")) {
                notification_id = getIntent().getStringExtra("noti_id");
                Log.d("id_notification::-", notification_id);

                // Mark the notification as read
                ReadStatusNotificationAPicall(notification_id);
                GetInFOJSONObjectData();

            } else if (getIntent().hasExtra("screen")) {
                notification_id = getIntent().getStringExtra("noti_id");
                noti_readstatus = getIntent().getStringExtra("read_status");
                Log.d("notification_data11", noti_readstatus + " " + notification_id);
                // Only an unread notification ("0") is reported, so opening an already-read one
                // sends nothing.
                if (noti_readstatus.equals("0")) {
                    ReadStatusNotificationAPicall(notification_id);
                }
                GetInFOJSONObjectData();
            } else {
                // Each field has its own extra key; a key that is absent leaves its field null,
                // which the display branches below rely on.
                schoolname = getIntent().getExtras().getString("schoolname");
                personnm = getIntent().getExtras().getString("personname");
                designation = getIntent().getExtras().getString("designation");
                location = getIntent().getExtras().getString("location");
                currentLocation = getIntent().getExtras().getString("current_location");
                reason = getIntent().getExtras().getString("reason");
                Log.d(TAG, "reason" + reason + "123");
                date = getIntent().getExtras().getString("datetime");
                mobile = getIntent().getExtras().getString("personmobile");
                taskid = getIntent().getExtras().getString("taskid");
                orderreceived = getIntent().getExtras().getString("orderrecevied");
                noof_copies = getIntent().getExtras().getString("noofcopies");
                payment_received = getIntent().getExtras().getString("paymentreceived");
                amount = getIntent().getExtras().getString("amount");
                receiptno = getIntent().getExtras().getString("receiptno");
                pdfurl = getIntent().getExtras().getString("pdfurl");
                paymenttype = getIntent().getExtras().getString("paymenttype");
                personid = getIntent().getExtras().getString("personid");
                actvityschoolid = getIntent().getExtras().getString("actvityschoolid");
                counttype = getIntent().getExtras().getString("count_type");
                spid = getIntent().getExtras().getString("spid");
                spname = getIntent().getExtras().getString("spname");
                Log.d("spdata8585", spid + " " + spname + " " + counttype);

                // INVISIBLE rather than GONE keeps the space for the current-location row when no
                // value is given.
                if (currentLocation != null) {
                    txta_current_location.setVisibility(View.VISIBLE);
                    txtsea_label_current_location.setVisibility(View.VISIBLE);
                    txta_current_location.setText(currentLocation);
                } else {
                    txta_current_location.setVisibility(View.INVISIBLE);
                    txtsea_label_current_location.setVisibility(View.INVISIBLE);
                }
                schoolstar = getIntent().getExtras().getString("schoolstar");
                memberstar = getIntent().getExtras().getString("memberstar");
                donation_received = getIntent().getExtras().getString("donation_received");
                // Only "Collection" records show the salesperson block with spname.
                if (counttype.equals("Collection")) {
                    linseinfo.setVisibility(View.VISIBLE);
                    txta_sename.setText(spname);
                } else {
                    linseinfo.setVisibility(View.GONE);
                }

            }
            Log.d("paymentReceiveddata", payment_received + amount + receiptno + paymenttype + personid + donation_received + " " + schoolstar + " " + memberstar);

            // schoolstar and memberstar may be unset by the paths above; an unset value shows no
            // star. A value of "1" appends a star to the displayed name.
            if ("1".equals(schoolstar)) {
                txta_schoolname.setText(schoolname + " ★");
            } else {
                txta_schoolname.setText(schoolname);

            }
            if ("1".equals(memberstar)) {
                txta_personname.setText(personnm + " ★");
            } else {
                txta_personname.setText(personnm);
            }

            txta_designation.setText(designation);
            txta_location.setText(location);
            txta_reason.setText(reason);
            Log.d(TAG, "reason::- " + reason);
            txta_date.setText(date);
            txta_mobile.setText(mobile);

            // The first non-null wins in the order order, payment, donation; the extras path may
            // set several, but only one block is shown.
            if (orderreceived != null) {
                linorderreceived.setVisibility(View.VISIBLE);
                txta_orderreceived.setText(orderreceived);
                txta_noofcopies.setText(noof_copies);
            } else if (payment_received != null) {
                linpaymentreceived.setVisibility(View.VISIBLE);
                txta_paymentreceived.setText(payment_received);
                txta_amount.setText(amount);
                txta_receiptno.setText(receiptno);
                txta_paymenttype.setText(paymenttype);
                // Payment and donation share one layout block and differ only in the label text
                // and which PDF icon is shown.
                imgpaymentpdf_singleactivity.setVisibility(View.VISIBLE);
            } else if (donation_received != null) {
                linpaymentreceived.setVisibility(View.VISIBLE);
                txta_paymentreceived.setText(donation_received);
                txta_amount.setText(amount);
                txta_receiptno.setText(receiptno);
                txta_paymenttype.setText(paymenttype);
                imgdonationpdf_singleactivity.setVisibility(View.VISIBLE);
            } else {
                // With no order, payment or donation data, both detail blocks are hidden.
                linpaymentreceived.setVisibility(View.GONE);
                linorderreceived.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Fills the record fields from the "infoobj" JSON extra. A missing key throws JSONException,
     * which is caught, so fields after that key stay null and later UI steps in the block are
     * skipped. For example, without "s_star", memberstar stays unset and linseinfo is not shown.
     */
    private void GetInFOJSONObjectData() {
        try {
            taskdata = new JSONObject(getIntent().getStringExtra("infoobj"));
            Log.d(TAG, "taskdata::- " + taskdata);
            taskid = taskdata.getString("id");
            schoolname = taskdata.getString("school_name");
            // capitalize lowercases everything after the first letter, so "ST. MARY" is shown as
            // "St. mary".
            schoolname = capitalize(schoolname);
            Log.d("schoolnm", schoolname);
            reason = taskdata.getString("reason");
            Log.d(TAG, "reason " + reason + "1234");
            personnm = taskdata.getString("meeting_person_name");
            personnm = capitalize(personnm);
            date = taskdata.getString("meeting_date_time");
            Log.d(TAG, " date::- " + date);

            // Converted to the display format; parsedate returns null on a format mismatch,
            // leaving the date view empty.
            date = parsedate(date);
            Log.d(TAG, "afterParsedate::-" + date);
            mobile = taskdata.getString("meeting_person_mobile");
            designation = taskdata.getString("meeting_person_designation");
            location = taskdata.getString("current_location");
            currentLocation = taskdata.getString("location");
            // person_id is read as a number and kept as text like the other ids.
            personid = String.valueOf(taskdata.getInt("person_id"));
            spid = taskdata.getString("m_id");
            spname = taskdata.getString("name");
            Log.d("spdata22", spid + " " + spname + " " + date);
            schoolstar = taskdata.getString("s_star");
            memberstar = taskdata.getString("m_star");

            // Unlike the extras path, this path always shows the salesperson block and the
            // current-location row.
            linseinfo.setVisibility(View.VISIBLE);
            txta_sename.setText(spname);
            txtsea_label_current_location.setVisibility(View.VISIBLE);
            txta_current_location.setVisibility(View.VISIBLE);
            txta_current_location.setText(currentLocation);

            // The kind of record is chosen by which key is present; the field gets a fixed label
            // while the values come from the other keys.
            if (taskdata.has("order_received")) {
                orderreceived = "Order Received";
                noof_copies = taskdata.getString("no_of_copies");
            } else if (taskdata.has("payment_received")) {
                payment_received = "Payment Received";
                amount = taskdata.getString("amount");
                receiptno = taskdata.getString("receipt_no");
                paymenttype = taskdata.getString("payment_type");
                pdfurl = taskdata.getString("pdf_url");
                Log.d("arraylistdata", payment_received + amount + receiptno + paymenttype + " " + pdfurl);
            } else if (taskdata.has("donation_received")) {
                donation_received = "Donation";
                amount = taskdata.getString("amount");
                // Donations keep their number under "donation_no", shown in the same
                // receipt-number view as payments.
                receiptno = taskdata.getString("donation_no");
                paymenttype = taskdata.getString("payment_type");
                pdfurl = taskdata.getString("pdf_url");
                Log.d("arraylistdata", donation_received + amount + receiptno + paymenttype + " " + pdfurl);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends only when connected; with no connection the read status is not sent and there is no
     * retry.
     */
    private void ReadStatusNotificationAPicall(String notification_id) {
        if (chkconnection.CheckInternetConnection()) {
            new APICall().execute(userid, apitoken, notification_id);
            Log.d("readstatusapi", userid + apitoken);

        }
    }

    /**
     * Sends the read-status request with arguments in the order user id, token, notification id.
     * It shows a blocking dialog before the call and dismisses it and shows a toast with the
     * server message afterwards.
     */
    private class APICall extends AsyncTask<String, String, String> {

        /**
         * Stays "" if the request throws IOException; parsing "" then fails, and the user sees an
         * empty toast.
         */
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
        protected String doInBackground(String... args) {

            try {
                // The argument order matches the execute call in ReadStatusNotificationAPicall.
                result = parsingData.ReadStatusNotificationAPI(args[0], args[1], args[2]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.d("readnotification_info", "APICall: " + result);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Both default to "" so the comparison and the toast work even when parsing fails.
            String success = "", message = "";
            try {
                // Any exception from dismissing is ignored, and the reference is cleared either
                // way.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Exception e) {
            } finally {
                dialog = null;
            }
            try {
                JSONObject jobj = new JSONObject(result);
                success = jobj.getString("success");
                message = jobj.getString("message");
                // "data" is read only to require it; because success and message are read first,
                // they keep their values even if "data" is missing.
                jobj.getString("data");

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Both branches log and toast the server message the same way, so the success flag
            // changes nothing the user sees.
            if (success.equals("1")) {
                Log.d("message__00", message);
                Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();

            } else {
                Log.d("message__00", message);
                Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();

            }

        }
    }

    /**
     * Upper-cases the first character and lower-cases the rest using the default locale, so
     * "sCHOOL" becomes "School". Null and empty strings are returned as given.
     */
    public String capitalize(String str) {

        if (str == null || str.isEmpty()) return str;
        String fc = str.substring(0, 1).toUpperCase();
        String s = str.substring(1).toLowerCase();
        return fc + s;
    }

    /**
     * Turns "yyyy-MM-dd HH:mm:ss" text into day, short month name, comma, year, then 12-hour time
     * with an AM/PM marker, using the default locale for the month and marker. Returns null when
     * parsing fails.
     */
    public String parsedate(String required_date) {
        Log.d(TAG, " time " + required_date);

        String inputPattern = "yyyy-MM-dd HH:mm:ss";
        String outputPattern = "dd MMM,yyyy, hh:mm a";
        // Neither format is given a locale, so the month name and AM/PM marker follow the device's
        // default locale.
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);
        Date date = null;
        String str = null;

        try {
            // An input hour of 14 is output as 02 with the PM marker; any text not matching the
            // input pattern leaves str null.
            date = inputFormat.parse(required_date);
            str = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }


}
