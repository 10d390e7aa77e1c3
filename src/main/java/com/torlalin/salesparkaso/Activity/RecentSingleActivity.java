/*
 * Displays one recent activity record, with every field taken from intent extras, and offers its
 * receipt PDF for download. allocatememory fills the text views and shows either the order section
 * or the payment section, depending on which extra is present. Tapping the receipt button enqueues
 * the pdfurl with DownloadManager into the app's external Downloads folder. It then polls the
 * status once a second on the main thread behind a progress dialog. On success a Snackbar offers
 * to open the file through a FileProvider content URI.
 */
package com.torlalin.salesparkaso.Activity;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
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

public class RecentSingleActivity extends AppCompatActivity {

    ImageView backsingleactivity;
    TextView txta_schoolname,txta_personname,txta_designation,txta_location,txta_reason,txta_date
            ,txta_mobile,txta_orderreceived,txta_noofcopies,txta_paymentreceived,txta_amount,
            txta_receiptno,txta_paymenttype;
    LinearLayout linorderreceived,linpaymentreceived,lingeneratereceipt,linsingleactvitymain;
    CheckInternetConnection chkconnection;

    Context ctx=this;
    /**
     * These values are copied from intent extras in allocatememory.
     */
    String personid,taskid,actvityschoolid;
    String schoolname,personnm,designation,location,reason,date,mobile,orderreceived,payment_received,
            noof_copies,amount,receiptno,pdfurl,paymenttype;

    /**
     * Updated on each online poll tick.
     */
    Boolean fileexists=false;
    /**
     * Kept in a field so the polling Runnable can read it. A second tap overwrites it, so an
     * earlier poll loop then follows the newer download.
     */
    long downloadid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recent_single_activity);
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


        lingeneratereceipt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog cannot be cancelled by the user; it is dismissed by a poll result, by
                // going offline, or by the timeout below.
                final Dialog di = new Dialog(ctx);
                di.requestWindowFeature(Window.FEATURE_NO_TITLE);
                di.setContentView(R.layout.dialog);
                di.setCancelable(false);
                di.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                di.show();
                final Handler handler = new Handler();

                // Dismisses the dialog after 60000 ms (60 seconds) even if the download is still
                // running. Polling continues in the background.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        if (di != null && di.isShowing()) {
                            di.dismiss();
                        }
                    }
                }, 60000);
                final DownloadManager downloadmanager = (DownloadManager) ctx.getSystemService(Context.DOWNLOAD_SERVICE);
                // The file name is the URL's last path segment, so a URL ending in
                // "/receipts/r12.pdf" is saved as "r12.pdf".
                Uri uri = Uri.parse(pdfurl);

                DownloadManager.Request request = new DownloadManager.Request(uri);
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                request.allowScanningByMediaScanner();
                // Saves into the app-specific external Downloads directory, which needs no storage
                // permission on recent Android versions.
                request.setDestinationUri(
                        Uri.fromFile(new File(ctx.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/", uri.getLastPathSegment()))
                );
                // Allows the download over both mobile data and Wi-Fi.
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);

                 downloadid = downloadmanager.enqueue(request);


                downloadmanager.getMimeTypeForDownloadedFile(downloadid);
                // Built from the same directory and name as the download destination, so it points
                // at the file DownloadManager writes.
                final File file = new File(ctx.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/" + uri.getLastPathSegment());

                // The authority is the package name plus ".provider". getUriForFile throws
                // IllegalArgumentException if the provider's configured paths do not cover this
                // directory.
                final Uri pdfpath = FileProvider.getUriForFile(ctx, ctx.getApplicationContext().getPackageName() + ".provider", file);

                 // Polls once a second on the main looper until the download reports SUCCESSFUL
                 // or FAILED. A -1 (no matching row) keeps it polling. Offline, polling stops.
                handler.post(new Runnable() {
                    public void run() {
                 // Starts at 0, which is not a DownloadManager status. If the offline branch runs,
                 // the method returns before the re-post check, so polling stops.
                 int downloadstatus = 0;
                    if (chkconnection.CheckInternetConnection()) {
                         downloadstatus = getDownloadStatus(downloadmanager, downloadid);
                        fileexists = file.exists();
                        Log.d("pathstoredfile123", "" + downloadstatus);

                        // On failure the dialog closes silently. The status is final, so polling
                        // also stops.
                        if (downloadstatus == DownloadManager.STATUS_FAILED) {
                            if (di != null && di.isShowing()) {
                                di.dismiss();
                            }
                        }
                        if (downloadstatus == DownloadManager.STATUS_SUCCESSFUL) {
                            if (di != null && di.isShowing()) {
                                di.dismiss();
                            }
                            // The Snackbar stays for 30000 ms. Its View action checks again that
                            // the file exists at the moment of the click.
                            Snackbar snackbar1 = Snackbar.make(linsingleactvitymain, R.string.snackmessage, 30000)
                                    .setAction("View", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Log.d("pathstoredfile123", "123");
                                            if (file.exists()) {

                                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                                intent.setDataAndType(pdfpath, "application/pdf");
                                                // Grants the chosen viewer read access to the
                                                // content URI; without it the viewer could not open
                                                // the file.
                                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                ctx.startActivity(intent);


                                            }
                                        }

                                    });

                            snackbar1.setActionTextColor(getResources().getColor(R.color.colorAccent));
                            snackbar1.show();


                        }

                    } else {
                        if (di != null && di.isShowing()) {
                            di.dismiss();
                        }
                        return;
                    }
                // Pending, running, paused and the -1 "no row" result all schedule another check
                // one second later.
                if (downloadstatus!= DownloadManager.STATUS_SUCCESSFUL
                        && downloadstatus != DownloadManager.STATUS_FAILED) {
                    handler.postDelayed(this, 1000);
                }
                    }
                });

            }

        });
    }

    /**
     * Queries DownloadManager for a single id and returns the COLUMN_STATUS value of the first
     * row, or -1 when there is no row. The cursor is closed on both paths.
     */
    public static int getDownloadStatus(DownloadManager downloadManager, long downloadId) {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor c = downloadManager.query(query);
        if (c.moveToFirst()) {
            int statusColumnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
            int status = c.getInt(statusColumnIndex);
            c.close();
            Log.i("DOWNLOAD_STATUS", String.valueOf(status));
            return status;
        }
        c.close();
        Log.i("AUTOMATION_DOWNLOAD", "DEFAULT");
        return -1;
    }


    /**
     * Binds the views first, because the extras are written into them right afterwards.
     */
    private void allocatememory() {
        backsingleactivity=findViewById(R.id.backSesingleactivity);
        txta_schoolname=findViewById(R.id.txtaschoolname);
        txta_personname=findViewById(R.id.txta_personname);
        txta_designation=findViewById(R.id.txta_designation);
        txta_location=findViewById(R.id.txta_location);
        txta_reason=findViewById(R.id.txta_reason);
        txta_date=findViewById(R.id.txta_date);
        txta_mobile=findViewById(R.id.txta_mobile);
        txta_orderreceived=findViewById(R.id.txta_orderreceived);
        txta_noofcopies=findViewById(R.id.txta_noofcopies);
        txta_paymentreceived=findViewById(R.id.txta_paymentreceived);
        txta_amount=findViewById(R.id.txta_amount);
        txta_receiptno=findViewById(R.id.txta_receiptno);
        txta_paymenttype=findViewById(R.id.txta_paymenttype);
        linorderreceived=findViewById(R.id.linorderreceived);
        linpaymentreceived=findViewById(R.id.linpaymentreceived);
        lingeneratereceipt=findViewById(R.id.lingeneratereceipt);
        linsingleactvitymain=findViewById(R.id.linsingleactvitymain);
        chkconnection=new CheckInternetConnection(ctx);


        schoolname=getIntent().getExtras().getString("schoolname");
        personnm=getIntent().getExtras().getString("personname");
        designation=getIntent().getExtras().getString("designation");
        location=getIntent().getExtras().getString("location");
        Log.d("location",location);
        reason=getIntent().getExtras().getString("reason");
        date=getIntent().getExtras().getString("datetime");
        mobile=getIntent().getExtras().getString("personmobile");
        taskid=getIntent().getExtras().getString("taskid");
        orderreceived=getIntent().getExtras().getString("orderrecevied");
        noof_copies=getIntent().getExtras().getString("noofcopies");
        payment_received=getIntent().getExtras().getString("paymentreceived");
        amount=getIntent().getExtras().getString("amount");
        receiptno=getIntent().getExtras().getString("receiptno");
        pdfurl=getIntent().getExtras().getString("pdfurl");
        paymenttype=getIntent().getExtras().getString("paymenttype");
        personid=getIntent().getExtras().getString("personid");
        actvityschoolid=getIntent().getExtras().getString("actvityschoolid");




        Log.d("paymentReceiveddata",payment_received+amount+receiptno+paymenttype+personid+actvityschoolid);



        txta_schoolname.setText(schoolname);
        txta_personname.setText(personnm);
        txta_designation.setText(designation);
        txta_location.setText(location);
        txta_reason.setText(reason);
        txta_date.setText(date);
        txta_mobile.setText(mobile);


        // The order section takes priority when both extras are present. The test is for null, not
        // emptiness, so an empty orderreceived string still shows the order section.
        if (orderreceived!=null){
           linorderreceived.setVisibility(View.VISIBLE);
          txta_orderreceived.setText(orderreceived);
          txta_noofcopies.setText(noof_copies);

        }

        else if (payment_received!=null){
            linpaymentreceived.setVisibility(View.VISIBLE);
            txta_paymentreceived.setText(payment_received);
            txta_amount.setText(amount);
            txta_receiptno.setText(receiptno);
            txta_paymenttype.setText(paymenttype);

        }
        else {
            linpaymentreceived.setVisibility(View.GONE);
            linorderreceived.setVisibility(View.GONE);
        }


    }
}
