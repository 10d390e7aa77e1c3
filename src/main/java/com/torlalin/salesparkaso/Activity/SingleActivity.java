/*
 * Shows one recorded activity from the launching intent's extras and offers two actions: editing
 * it and downloading its receipt PDF. onCreate calls allocatememory first, which binds the views,
 * copies every extra into fields and fills the screen, and then SetEvents, whose listeners read
 * those same fields when tapped. The edit action forwards the fields to EditActivity. The receipt
 * action enqueues a DownloadManager request into the app's external Downloads directory, shows a
 * progress dialog that cannot be cancelled, and polls the status each second on the main thread
 * until it ends. On success a snackbar offers to open the file through a FileProvider content URI.
 */
package com.torlalin.salesparkaso.Activity;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.google.android.material.snackbar.Snackbar;
import com.torlalin.salesparkaso.R;
import com.torlalin.salesparkaso.util.CheckInternetConnection;

import java.io.File;

import org.json.JSONObject;

public class SingleActivity extends AppCompatActivity {

    ImageView backsingleactivity;

    TextView txta_schoolname, txta_personname, txta_designation, txta_location, txta_reason, txta_date,
            txta_mobile, txta_orderreceived, txta_noofcopies, txta_paymentreceived, txta_amount, txta_receiptno,
            txta_paymenttype, txta_titlereceiptno,txta_current_location;

    TextView txteditactivity;

    LinearLayout linorderreceived, linpaymentreceived, lingeneratereceipt, linsingleactvitymain;

    /**
     * Raw values from the intent extras. Any extra that is absent stays null. Most are both shown
     * on screen and passed on unchanged when editing.
     */
    String schoolname, personnm, designation, location, reason, date, mobile, orderreceived, noof_copies, payment_received, receiptno,
            amount, pdfurl, paymenttype, taskid, personid, actvityschoolid, counttype,currentLocation;

    ImageView imgdonationpdf_singleactivity, imgpaymentpdf_singleactivity;
    JSONObject taskdata;
    CheckInternetConnection chkconnection;

    /**
     * Holds the id returned by the latest enqueue. The polling runnable reads this field rather
     * than a local copy, so it always queries the most recently enqueued download.
     */
    private long downloadid;
    Context ctx = this;
    /**
     * Refreshed on every poll tick with whether the target file is present yet.
     */
    Boolean fileexists = false;
    String spid, spname;

    /**
     * A value of "1" adds a star after the school name or the person name.
     */
    String schoolstar, memberstar;

    /**
     * Third kind of outcome. It reuses the payment section, and its value is also forwarded to the
     * edit screen.
     */
    String donation_received;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single);

        // Must run before SetEvents, because SetEvents attaches listeners to views that only
        // allocatememory looks up.
        allocatememory();
        SetEvents();

    }

    private void SetEvents() {

        backsingleactivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        txteditactivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Editing only opens when the connection check passes. Otherwise the tap does
                // nothing.
                if (chkconnection.CheckInternetConnection()) {


                    Intent intedit = new Intent(ctx, EditActivity.class);
                    // Keys other than "screentype" mirror the keys read in allocatememory,
                    // including the spelling "orderrecevied". Renaming a key on one side only
                    // would silently pass null.
                    intedit.putExtra("screentype", "Singleactivity");
                    intedit.putExtra("taskid", taskid);
                    intedit.putExtra("schoolname", schoolname);
                    intedit.putExtra("actvityschoolid", actvityschoolid);
                    intedit.putExtra("datetime", date);
                    intedit.putExtra("reason", reason);
                    intedit.putExtra("personname", personnm);
                    intedit.putExtra("personid", personid);
                    intedit.putExtra("designation", designation);
                    intedit.putExtra("location", location);
                    intedit.putExtra("personmobile", mobile);
                    intedit.putExtra("orderrecevied", orderreceived);
                    intedit.putExtra("noofcopies", noof_copies);
                    intedit.putExtra("paymentreceived", payment_received);
                    intedit.putExtra("amount", amount);
                    intedit.putExtra("receiptno", receiptno);
                    intedit.putExtra("pdfurl", pdfurl);
                    intedit.putExtra("paymenttype", paymenttype);
                    intedit.putExtra("spid", spid);
                    intedit.putExtra("spname", spname);

                    intedit.putExtra("schoolstar", schoolstar);
                    intedit.putExtra("memberstar", memberstar);

                    intedit.putExtra("donation_received", donation_received);

                    Log.d("datafromtaskhistory", donation_received + " " + schoolstar + " " + memberstar);

                    startActivity(intedit);
                }
            }
        });

        lingeneratereceipt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog has no title and cannot be cancelled by the user. It closes on the
                // 60-second timer, on a final download status, or when a poll tick finds no
                // connection.
                Dialog dialog = new Dialog(ctx);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog);
                dialog.setCancelable(false);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.show();


                DownloadManager downloadManager = (DownloadManager) ctx.getSystemService(Context.DOWNLOAD_SERVICE);

                Uri Download_Uri = Uri.parse(pdfurl);
                DownloadManager.Request request = new DownloadManager.Request(Download_Uri);


                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                request.allowScanningByMediaScanner();


                // The saved file name is the URL's last path segment. For example, a URL ending in
                // "/receipts/r12.pdf" is saved as r12.pdf in
                // getExternalFilesDir(DIRECTORY_DOWNLOADS). The same name is rebuilt below so the
                // poller and the viewer look at the same file.
                request.setDestinationUri(Uri.fromFile(new File(ctx.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/", Download_Uri.getLastPathSegment())));
                // Lets the download run over either Wi-Fi or mobile data.
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);


                downloadid = downloadManager.enqueue(request);
                downloadManager.getMimeTypeForDownloadedFile(downloadid);

                File file = new File(ctx.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/" + Download_Uri.getLastPathSegment());
                // The viewer gets a content URI under the authority package name + ".provider"
                // instead of a file URI. FLAG_GRANT_READ_URI_PERMISSION below then grants read
                // access to whichever app opens it.
                final Uri path =
                        FileProvider.getUriForFile(
                                ctx,
                                ctx.getApplicationContext()
                                        .getPackageName() + ".provider", file);

                // Sets an upper bound on how long the dialog can stay up, independent of the
                // poller. Both the timer and the poller check isShowing first, so whichever fires
                // second does nothing.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                }, 60000);

                // Polls once a second on the main looper until the query reports
                // STATUS_SUCCESSFUL or STATUS_FAILED. A -1 from getDownloadStatus (no row found)
                // keeps it polling. A failed connection check ends it at once.
                final Handler pollhandler = new Handler();
                pollhandler.post(new Runnable() {
                    @Override
                    public void run() {
                    int status = 0;
                    if (chkconnection.CheckInternetConnection()) {
                        status = getDownloadStatus(downloadManager, downloadid);


                        // Updated on each tick, including ticks taken before the download
                        // finishes.
                        fileexists = file.exists();

                        Log.d("pathstoredfile123", status + "");


                        // On failure the dialog simply closes and no message is shown.
                        if (status == DownloadManager.STATUS_FAILED) {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }

                        if (status == DownloadManager.STATUS_SUCCESSFUL) {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }


                            // The snackbar hangs off the root layout and stays for 30000 ms, a
                            // custom duration rather than one of the LENGTH constants.
                            Snackbar snackbar = Snackbar.make(linsingleactvitymain, R.string.snackmessage, 30000).setAction("View", new View.OnClickListener() {

                                @Override

                                public void onClick(View v) {


                                    Log.d("pathstoredfile123", "123");
                                    // Re-checked at tap time. If the file is gone, the tap does
                                    // nothing.
                                    if (file.exists()) {
// This opens the downloaded file
                                        Intent in = new Intent(Intent.ACTION_VIEW);
                                        in.setDataAndType(path, "application/pdf");
                                        in.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                                        ctx.startActivity(in);
                                    }

                                }

                            });

                            snackbar.setActionTextColor(getResources().getColor(R.color.colorAccent));
                            snackbar.show();


                        }
                    } else {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        return;

                    }
                    // Re-posts this same Runnable one second later. For example, STATUS_PENDING
                    // (1), STATUS_RUNNING (2), STATUS_PAUSED (4) and -1 all keep the loop going.
                    // Only STATUS_SUCCESSFUL (8) or STATUS_FAILED (16) stop it.
                    if (status != DownloadManager.STATUS_SUCCESSFUL && status != DownloadManager.STATUS_FAILED) {
                        pollhandler.postDelayed(this, 1000);
                    }
                    }
                });

            }

        });

    }

    /**
     * Queries DownloadManager for a single id and returns the COLUMN_STATUS of the first row, or
     * -1 when no row matches. The cursor is closed on both paths. The method is static and touches
     * no activity state.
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
     * Binds the views, copies the extras into fields and fills the screen. It expects
     * getIntent().getExtras() to be non-null and schoolstar and memberstar to be present, because
     * equals is called on both.
     */
    private void allocatememory() {
        backsingleactivity = findViewById(R.id.backsingleactivty);
        txteditactivity = findViewById(R.id.txteditactvity);

        txta_schoolname = findViewById(R.id.txtaschoolname);
        txta_personname = findViewById(R.id.txta_personname);
        txta_designation = findViewById(R.id.txta_designation);
        txta_location = findViewById(R.id.txta_location);
        txta_reason = findViewById(R.id.txta_reason);
        txta_date = findViewById(R.id.txta_date);
        txta_mobile = findViewById(R.id.txta_mobile);
        txta_orderreceived = findViewById(R.id.txta_orderreceived);
        txta_noofcopies = findViewById(R.id.txta_noofcopies);
        txta_paymentreceived = findViewById(R.id.txta_paymentreceived);
        txta_amount = findViewById(R.id.txta_amount);
        txta_titlereceiptno = findViewById(R.id.txta_titlereceiptno);
        txta_receiptno = findViewById(R.id.txta_receiptno);
        txta_paymenttype = findViewById(R.id.txta_paymenttype);


        linorderreceived = findViewById(R.id.linorderreceived);
        linpaymentreceived = findViewById(R.id.linpaymentreceived);


        lingeneratereceipt = findViewById(R.id.lingeneratereceipt);

        linsingleactvitymain = findViewById(R.id.linsingleactvitymain);

        imgdonationpdf_singleactivity = findViewById(R.id.imgdonationpdf_singleactivity);
        imgpaymentpdf_singleactivity = findViewById(R.id.imgpaymentpdf_singleactivity);
        
        txta_current_location = findViewById(R.id.txta_current_location);

        // One checker is shared by the edit listener and the download poller.
        chkconnection = new CheckInternetConnection(ctx);

        schoolname = getIntent().getExtras().getString("schoolname");
        personnm = getIntent().getExtras().getString("personname");
        designation = getIntent().getExtras().getString("designation");
        location = getIntent().getExtras().getString("location");
        Log.d("location", location);
        reason = getIntent().getExtras().getString("reason");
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
        currentLocation = getIntent().getExtras().getString("current_location");

        Log.d("spdata8585", spid + " " + spname);


        schoolstar = getIntent().getExtras().getString("schoolstar");
        memberstar = getIntent().getExtras().getString("memberstar");

        donation_received = getIntent().getExtras().getString("donation_received");


        // For example, schoolstar "1" with school name X shows "X ★". Any other value shows X
        // alone. The person name follows the same rule with memberstar.
        if (schoolstar.equals("1")) {
            txta_schoolname.setText(schoolname + " ★");
        } else {
            txta_schoolname.setText(schoolname);
        }

        if (memberstar.equals("1")) {
            txta_personname.setText(personnm + " ★");
        } else {
            txta_personname.setText(personnm);
        }


        txta_designation.setText(designation);
        txta_location.setText(location);
        txta_reason.setText(reason);
        txta_date.setText(date);
        txta_mobile.setText(mobile);
        txta_current_location.setText(currentLocation);


        // Only the first non-null among orderreceived, payment_received and donation_received
        // picks the section. If both an order and a payment are present, only the order section is
        // shown. Payment and donation share the payment layout and differ only in which PDF icon
        // becomes visible. When all three are null, both sections are hidden.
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

            imgpaymentpdf_singleactivity.setVisibility(View.VISIBLE);

        } else if (donation_received != null) {
            linpaymentreceived.setVisibility(View.VISIBLE);
            txta_paymentreceived.setText(donation_received);
            txta_amount.setText(amount);
            txta_receiptno.setText(receiptno);
            txta_paymenttype.setText(paymenttype);

            imgdonationpdf_singleactivity.setVisibility(View.VISIBLE);

        } else {
            linpaymentreceived.setVisibility(View.GONE);
            linorderreceived.setVisibility(View.GONE);
        }

    }
}
