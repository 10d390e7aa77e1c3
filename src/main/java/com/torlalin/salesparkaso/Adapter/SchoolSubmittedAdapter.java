/*
 * Lists schools with their names, and the isSubmit flag set at construction decides whether each
 * row also shows a created date and a download icon and whether a tap opens PdfViewer. Tapping the
 * icon shows a non-cancelable progress dialog, queues the school's PDF URL with the system
 * DownloadManager into the app's external Downloads directory, and then polls the status once per
 * second on a Handler until the download succeeds, fails or can no longer be found. On success a
 * Snackbar offers a View action that opens the file through a FileProvider URI. A separate
 * 60-second timer closes the dialog whatever the outcome, and downloadid is shared by all rows and
 * overwritten by each new download.
 */
package com.torlalin.salesparkaso.Adapter;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.torlalin.salesparkaso.Activity.PdfViewer;
import com.torlalin.salesparkaso.Model.SchoolModel;
import com.torlalin.salesparkaso.R;
import com.torlalin.salesparkaso.util.CheckInternetConnection;

import java.io.File;
import java.util.List;

public class SchoolSubmittedAdapter extends RecyclerView.Adapter<SchoolSubmittedAdapter.ViewHolder> {
    private Context mContext;
    private List<SchoolModel> Schools;
    /**
     * When true, rows show the created date and download icon and open the PDF viewer on tap; when
     * false, both views are hidden and rows have no tap action.
     */
    private boolean isSubmit;
    CheckInternetConnection chkconnection;
    /**
     * Id of the most recently queued download; each tap replaces it, which is why the polling code
     * copies it into a local final.
     */
    long downloadid;
    Boolean fileexists = false;

    public SchoolSubmittedAdapter(Context context, List<SchoolModel> Schools, boolean issubmit) {
        mContext = context;
        this.Schools = Schools;
        this.isSubmit = issubmit;
        chkconnection = new CheckInternetConnection(context);
    }

    public void downloadPdf() {


        final Dialog di = new Dialog(mContext);
        di.requestWindowFeature(Window.FEATURE_NO_TITLE);
        di.setContentView(R.layout.dialog);
        di.setCancelable(false);

        di.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        di.show();
    }


    /**
     * Looks up one download by id and returns its COLUMN_STATUS value, or -1 when the manager has
     * no row for that id (for example after it was removed); -1 matches none of the
     * DownloadManager status constants, and the cursor is closed on both paths.
     */
    public static int getDownloadStatus(DownloadManager downloadManager, long downloadId) {
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor c = downloadManager.query(query);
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

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false keeps the row's XML layout params,
        // so this adapter needs no explicit params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.submitted_not_submitted_schools_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        holder.schoolName.setText(Schools.get(position).getSchoolName());
        // Both branches set visibility explicitly because holders are recycled, and a holder
        // reused within this adapter must not keep state from another row.
        if (!isSubmit) {
            holder.createdDate.setVisibility(View.GONE);
            holder.imgdownload.setVisibility(View.GONE);

        } else {
            holder.createdDate.setText(Schools.get(position).getCreatedAt());
            holder.imgdownload.setVisibility(View.VISIBLE);
        }
        // The listener is attached only in submitted mode; since isSubmit never changes after
        // construction, no holder can carry a listener from the other mode.
        if (isSubmit) {
            holder.mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, PdfViewer.class);
                    // The PDF address is passed under the extra key "url", so that key string is
                    // the only link to the viewer screen.
                    intent.putExtra("url", Schools.get(position).getPdfUrl());
                    mContext.startActivity(intent);
                }
            });
        }
        holder.imgdownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The dialog cannot be dismissed by the user; only the timeout, a finished or
                // missing download, or lost connectivity closes it.
                final Dialog di = new Dialog(mContext);
                di.requestWindowFeature(Window.FEATURE_NO_TITLE);
                di.setContentView(R.layout.dialog);
                di.setCancelable(false);

                di.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                di.show();
                final Handler handler = new Handler();
                // Failsafe that closes the dialog after 60 seconds (60000 ms) even if polling
                // never reaches a final status; the isShowing check makes it harmless when the
                // dialog is already gone.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (di != null && di.isShowing()) {
                            di.dismiss();
                        }
                    }
                }, 60000);

                DownloadManager dm = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
                Uri uri = Uri.parse(Schools.get(position).getPdfUrl());
                DownloadManager.Request request = new DownloadManager.Request(uri);

                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                request.allowScanningByMediaScanner();
                // The file is saved in the app's external Downloads directory under the last path
                // segment of the URL, so a URL ending in "/files/report.pdf" is saved as
                // "report.pdf".
                request.setDestinationUri(Uri.fromFile(new File(mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/", uri.getLastPathSegment())));
                // The download may run over Wi-Fi or mobile data.
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
                downloadid = dm.enqueue(request);
                dm.getMimeTypeForDownloadedFile(downloadid);
                // Built the same way as the download destination, so the existence checks and the
                // FileProvider URI refer to the file being downloaded.
                final File file = new File(mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/" + uri.getLastPathSegment());
                // The content URI can be created before the file exists; the authority is the
                // package name plus ".provider", and getUriForFile throws IllegalArgumentException
                // unless a matching provider with a path covering this directory is declared.
                Uri pdfpath = FileProvider.getUriForFile(mContext,
                        mContext.getApplicationContext().getPackageName() + ".provider", file);
                // Captured as final so this polling loop keeps tracking its own download even if
                // another tap overwrites downloadid.
                final long id = downloadid;
                // Polls until the status is SUCCESSFUL or FAILED or the row is gone; losing
                // connectivity closes the dialog and stops polling, while the download itself stays queued.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                    // Connectivity is checked on every tick, so a disconnect mid-download ends the
                    // polling on the next run.
                    if (chkconnection.CheckInternetConnection()) {
                        int status = getDownloadStatus(dm, id);
                        fileexists = file.exists();
                        Log.d("pathstoredfile123", "" + status);
                        // -1 means the query found no row for this id, which is treated like a
                        // failure: the dialog closes and polling stops.
                        if (status == DownloadManager.STATUS_FAILED || status == -1) {
                            if (di.isShowing()) {
                                di.dismiss();
                            }
                        }
                        if (status == DownloadManager.STATUS_SUCCESSFUL) {
                            if (di.isShowing()) {
                                di.dismiss();
                            }
                            // The Snackbar is anchored to this row's layout and stays for 30
                            // seconds (30000 ms), a custom duration rather than one of the
                            // standard constants.
                            Snackbar snackbar = Snackbar.make(holder.mainLayout, "PDF Downloaded", 30000)
                                    .setAction("View", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Log.d("pathstoredfile123", "123");
                                            // The file is checked when View is tapped, so if it
                                            // has been deleted since the download finished, the
                                            // tap does nothing.
                                            if (file.exists()) {

                                                Intent target = new Intent(Intent.ACTION_VIEW);

                                                target.setDataAndType(pdfpath, "application/pdf");

                                                // Grants the receiving PDF app read access to the
                                                // content URI; without it that app could not open
                                                // the file. If no installed app handles PDFs,
                                                // startActivity throws ActivityNotFoundException.
                                                target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                                                mContext.startActivity(target);
                                            }
                                        }
                                    });
                            snackbar.setActionTextColor(ContextCompat.getColor(mContext, R.color.colorAccent));
                            snackbar.show();
                        }
                        // Any other status, such as pending, running or paused, reposts this same
                        // runnable after 1000 ms, which forms the one-second polling loop.
                        if (status != DownloadManager.STATUS_SUCCESSFUL && status != DownloadManager.STATUS_FAILED && status != -1) {
                            handler.postDelayed(this, 1000);
                        }
                    } else {
                        // With no connection the dialog is closed and the runnable is not
                        // reposted, so DownloadManager keeps the download queued but nothing here
                        // reports its result.
                        if (di.isShowing()) {
                            di.dismiss();
                        }
                    }
                    }
                });

            }
        });

    }

    @Override
    public int getItemCount() {
        return Schools.size();
    }

    /**
     * Static holder that looks up the row's four views once so that binds do not repeat
     * findViewById.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView schoolName, createdDate;
        ImageView imgdownload;
        ConstraintLayout mainLayout;

        ViewHolder(View view) {
            super(view);
            schoolName = view.findViewById(R.id.submitted_not_submitted_schools_txt_schools_title);
            createdDate = view.findViewById(R.id.submitted_not_submitted_schools_txt_date);
            mainLayout = view.findViewById(R.id.submitted_not_submitted_schools_constraint_layout);
            imgdownload = view.findViewById(R.id.imgdownload);
        }
    }
}
