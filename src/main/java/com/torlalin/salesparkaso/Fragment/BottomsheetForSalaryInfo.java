/*
 * Lets the user pick a month and year in a bottom sheet, asks the server for that period's salary
 * PDF and downloads it with the system DownloadManager. onCreateView finds the views, fills in the
 * user id and token from the saved user details, and asks for storage permission on older Android
 * releases. The sheet's show listener wires the buttons, and the download button hands the two
 * label texts with the credentials to an AsyncTask. Its onPostExecute enqueues the file from the
 * returned URL and polls its status once a second on the main thread. On success a Snackbar offers
 * to open the PDF through a FileProvider URI.
 */
package com.torlalin.salesparkaso.Fragment;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.torlalin.salesparkaso.Model.SalaryInfoModel;
import com.torlalin.salesparkaso.Model.UserDetailsModel;
import com.torlalin.salesparkaso.R;
import com.torlalin.salesparkaso.util.CheckInternetConnection;
import com.torlalin.salesparkaso.util.ParsingData;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most fields are views found in allocatememory. downloadid, uri and file are written by the
 * AsyncTask's onPostExecute and then read by its polling runnable and the Snackbar action, so they
 * describe the most recent download request.
 */
public class BottomsheetForSalaryInfo extends BottomSheetDialogFragment {
    CardView cardsalarymonth, cardsalaryyear;
    Button btndownload;
    Context ctx;
    TextView txtsalarymonth, txtsalaryyear;
    UserDetailsModel obj;
    FrameLayout framebottomsheetforsalary;
    ImageView backsalaryinfo;
    Boolean b=true;
    private Context mContext;
    String salarymonth, salaryyear;
    ArrayList<SalaryInfoModel> salarylist;
    int permissionCheckStorage;
    /**
     * Boxed Long that stays null until the download manager accepts a request; the polling
     * runnable passes it to getDownloadStatus.
     */
    Long downloadid;
    Uri uri;
    File file;
    /**
     * fileexists is read right after the request is enqueued, before any polling, so it does not
     * report whether the download has finished.
     */
    Boolean fileexists=false,isdownloadcomplete=false;
    ParsingData parsingData;
    CheckInternetConnection chkconnection;
    String userid;
    String api_token;
    SharedPreferences preferences;
    /**
     * Name of the shared preferences file; allocatememory reads the serialized user object from it
     * under the key MyObject.
     */
    private static final String PREF_NAME = "SaleSparkApp";
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.bottomsheet_for_salary_info, null);
        // Views are looked up and the labels given defaults here, so they are set by the time the
        // onShow listener wires the buttons.
        allocatememory(view);
        askForPermission();
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Only mContext is cleared; ctx, set in onAttach, still holds the context it was given.
        mContext = null;
    }

    /**
     * Asks only below API 33, and only when either storage permission is missing. Request code 1
     * links the answer to onRequestPermissionsResult. From API 33 up, the download button skips
     * the permission check.
     */
    private void askForPermission() {
        if (Build.VERSION.SDK_INT < 33) {
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {


                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);

            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 1 matches askForPermission. An empty result array, such as from a cancelled
        // prompt, also reaches the toast branch. A granted result does nothing further, because
        // the download button checks permissions again at click time.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            } else {
                Toast.makeText(ctx, "You Need To Grant the Permission To Download Any File", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // ctx is used later for toasts, the FileProvider URI, the Snackbar colour and starting the
        // PDF viewer, so those steps rely on this assignment.
        ctx=context;
    }

    @Nullable
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        // Listeners are attached in onShow, when the dialog's design_bottom_sheet container
        // exists. Forcing STATE_EXPANDED shows the whole form without the user having to drag it
        // up.
        bottomSheetDialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                BottomSheetDialog d = (BottomSheetDialog) dialog;
                FrameLayout checkdesignlayout = d.findViewById(com.google.android.material.R.id.design_bottom_sheet);
                BottomSheetBehavior.from(checkdesignlayout).setState(BottomSheetBehavior.STATE_EXPANDED);
                backsalaryinfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        d.dismiss();
                    }
                });
                btndownload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // When the connection check fails, the click does nothing more here. Below
                        // API 33 both storage permissions must already be granted; otherwise the
                        // whole bottom sheet closes with a toast instead of downloading.
                        if (chkconnection.CheckInternetConnection()) {
                            if (Build.VERSION.SDK_INT >= 33) {
                                SalaryFormDownloadApicall();
                            } else {
                                if (ContextCompat.checkSelfPermission(getContext(),
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                                        ContextCompat.checkSelfPermission(getContext(),
                                                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                    SalaryFormDownloadApicall();
                                } else {
                                    dismiss();
                                    Toast.makeText(getContext(), "You Need to Grant this Permission For Downloading Any File", Toast.LENGTH_LONG).show();
                                }


                            }

                        }
                    }
                });
                cardsalarymonth.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        OpenMonthDialog();
                    }
                });
                cardsalaryyear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openYearDialog();

                    }
                });
            }
        });
        return bottomSheetDialog;
    }

    /**
     * Reads the label texts rather than salarymonth and salaryyear, so if neither picker was
     * opened, the current month and year set in allocatememory are sent. doInBackground receives
     * the arguments in this order: user id, token, month name, year.
     */
    private void SalaryFormDownloadApicall() {
        String month = txtsalarymonth.getText().toString();
        String year = txtsalaryyear.getText().toString();
        new BottomsheetForSalaryInfo.APICALL().execute(userid,api_token,month,year);

    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The sheet's parent container is made transparent so the layout's own background shows.
        // getView() is non-null here because onCreateView has already returned a view.
        View view = (View) getView().getParent();
        view.setBackgroundColor(Color.TRANSPARENT);
    }


    private void OpenMonthDialog() {
        // Calendar.MONTH is zero-based, like the picker indices 0 to 11. For example, in March it
        // returns 2 and the wheel opens on March.
        int month=Calendar.getInstance().get(Calendar.MONTH);
        Log.d("month",month+"");
        String[] months = new String[]{"January", "February",
                "March", "April", "May", "June", "July",
                "August", "September", "October", "November",
                "December"};
        Dialog d = new Dialog(getContext(),R.style.CustomAlertDialog2);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.year_dialog, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        d.setContentView(view, layoutParams);

        Button done = d.findViewById(R.id.button1);
        Button close = d.findViewById(R.id.button2);
        TextView textYear = d.findViewById(R.id.year_text);
        textYear.setText("Select Month");

        final NumberPicker nopicker = d.findViewById(R.id.numberPicker1);
        nopicker.setMinValue(0);
        nopicker.setMaxValue(11);
        nopicker.setValue(month);
        // The displayed values map each index to a name, so index 4 shows May and the switch below
        // writes May.
        nopicker.setDisplayedValues(months);
        // With wrapping off, the wheel stops at January and December instead of cycling round.
        nopicker.setWrapSelectorWheel(false);
        // Blocking descendant focus stops the picker's inner text field from taking focus, so its
        // value cannot be typed or edited directly.
        nopicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The text set here is always English, as is the default text set in
                // allocatememory.
                switch (nopicker.getValue()) {
                    case 0:
                        txtsalarymonth.setText("January");
                        break;
                    case 1:
                        txtsalarymonth.setText("February");

                        break;
                    case 2:
                        txtsalarymonth.setText("March");
                        break;
                    case 3:
                        txtsalarymonth.setText("April");
                        break;
                    case 4:
                        txtsalarymonth.setText("May");
                        break;
                    case 5:
                        txtsalarymonth.setText("June");
                        break;
                    case 6:
                        txtsalarymonth.setText("July");
                        break;
                    case 7:
                        txtsalarymonth.setText("August");
                        break;
                    case 8:
                        txtsalarymonth.setText("September");
                        break;
                    case 9:
                        txtsalarymonth.setText("October");
                        break;
                    case 10:
                        txtsalarymonth.setText("November");
                        break;
                    case 11:
                        txtsalarymonth.setText("December");
                        break;
                }
                d.dismiss();
                // salarymonth copies the new label, but SalaryFormDownloadApicall reads the label
                // itself.
                salarymonth=txtsalarymonth.getText().toString();

            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });
        d.show();

    }

    private void openYearDialog() {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        Dialog d = new Dialog(getContext(),R.style.CustomAlertDialog2);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.year_dialog, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        d.setContentView(view, layoutParams);

        Button done = d.findViewById(R.id.button1);
        Button cancel = d.findViewById(R.id.button2);
        TextView title = d.findViewById(R.id.year_text);
        title.setText("Select Year");

        final NumberPicker nopicker = d.findViewById(R.id.numberPicker1);
        // The range runs from 2019 to the current year, and the wheel opens on the current year as
        // its maximum, so the user can only scroll back.
        nopicker.setMinValue(2019);
        nopicker.setMaxValue(year);
        nopicker.setWrapSelectorWheel(false);
        nopicker.setValue(year);
        nopicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // getValue is the year itself, not an index, so it is written straight into the
                // label.
                txtsalaryyear.setText(String.valueOf(nopicker.getValue()));
                d.dismiss();
                salaryyear=txtsalaryyear.getText().toString();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });
        d.show();
    }

    /**
     * Besides finding views, it builds the connectivity checker and the API helper. It also
     * restores the logged-in user with Gson from the JSON stored under MyObject, which must
     * already have been saved. The user id and token captured here are the credentials sent with
     * each salary request.
     */
    private void allocatememory(View v) {
        backsalaryinfo = v.findViewById(R.id.imgcancelsalary);
        cardsalarymonth = v.findViewById(R.id.cardsalarymonth);
        cardsalaryyear = v.findViewById(R.id.cardsalaryyear);
        btndownload = v.findViewById(R.id.btndownload);
        txtsalarymonth = v.findViewById(R.id.txtsalarymonth);
        txtsalaryyear = v.findViewById(R.id.txtsalaryyear);
        framebottomsheetforsalary=v.findViewById(R.id.framesalarybottomsheet);
        chkconnection=new CheckInternetConnection(getContext());
        parsingData=new ParsingData();
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String json = sharedPreferences.getString("MyObject", "");
        Gson gson = new Gson();
        obj = gson.fromJson(json, UserDetailsModel.class);
        userid=String.valueOf(obj.getUserid());
        api_token=obj.getApitoken();
        Log.d("userprofiledata",userid+api_token);
        // The labels default to the current month (formatted "MMMM" in English) and the
        // current year.
        Calendar instance =Calendar.getInstance();
        int year = instance.get(instance.YEAR);
        // Locale.ENGLISH makes the default name match the English names the month picker writes,
        // whatever the device language is.
        SimpleDateFormat monthDate = new SimpleDateFormat("MMMM", Locale.ENGLISH);
        String month =monthDate.format(instance.getTime());
        txtsalaryyear.setText(String.valueOf(year));
        txtsalarymonth.setText(String.valueOf(month));
    }

    /**
     * Runs the salary PDF request off the main thread. onPreExecute shows a non-cancelable
     * transparent loading dialog, held in di. doInBackground returns the raw response, or an empty
     * string if the helper throws IOException. onPostExecute parses it and starts the download.
     * Whether di is still showing also decides whether the status polling continues.
     */
    private class APICALL extends AsyncTask<String, String, String>  {
        String result="";
        Dialog di;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            di=new Dialog(getContext());
            di.requestWindowFeature(Window.FEATURE_NO_TITLE);
            di.setContentView(R.layout.dialog);
            di.setCancelable(false);
            di.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            di.show();
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                // The parameters arrive as user id, token, month name and year, in the order given
                // to execute.
                result=parsingData.SalaryPdfApiCall(params[0],params[1],params[2],params[3]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.d("Resultsalarypdfapi","APICall: "+result+" 123");
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                // Expects a JSON object with success, message and data, where data is itself a
                // JSON string holding url. An empty or malformed response throws here and lands in
                // the catch below.
                JSONObject obj=new JSONObject(s);
                String success=obj.getString("success");
                String message=obj.getString("message");
                String data=obj.getString("data");
                int status=0;
                // Only the string 1 counts as success. Any other value shows the server's message
                // and closes the sheet.
                if(success.equals("1")){
                    JSONObject json_filename = new JSONObject(data);
                    String url = json_filename.getString("url");
                    DownloadManager downloadmanager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
                    uri = Uri.parse(url);
                    DownloadManager.Request request = new DownloadManager.Request(uri);
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
                    request.allowScanningByMediaScanner();
                    // The file goes to the app-specific Downloads directory under the URL's last
                    // path segment; a URL ending in /files/report.pdf is saved as report.pdf. The
                    // same path is rebuilt below for the viewer.
                    request.setDestinationUri(Uri.fromFile(new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/", uri.getLastPathSegment())));
                    // Both Wi-Fi and mobile data may carry the download.
                    request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
                    if (downloadmanager != null) {
                        // enqueue returns the id that the polling runnable filters on through
                        // getDownloadStatus.
                        downloadid = downloadmanager.enqueue(request);
                        Log.d("DownloadId12  ",downloadid+" 123");
                        downloadmanager.getMimeTypeForDownloadedFile(downloadid);
                    }

                    // The bottom sheet closes at once while the loading dialog stays up. The steps
                    // after this use the activity, ctx and the activity's content view rather than
                    // the sheet's views.
                    dismiss();

                    file=new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)+"/"+uri.getLastPathSegment());
                    // The authority is the package name plus .provider. A FileProvider with that
                    // authority and a path covering this directory must be declared for the call
                    // to succeed.
                    Uri pdfpath=FileProvider.getUriForFile(ctx,
                            ctx.getApplicationContext()
                                    .getPackageName() + ".provider", file);
                    Log.d("pathstoredfile123",file+"123");
                    fileexists=file.exists();


                    // After 60000 ms the loading dialog is closed if it is still showing. Since
                    // polling continues only while it shows, this caps polling at about one
                    // minute.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(di!=null && di.isShowing()){
                                di.dismiss();
                            }
                        }
                    },60000);
                    // Poll the download manager on the main looper until the download has finished
                    final View rootview = getActivity().findViewById(android.R.id.content);
                    // A Handler created here binds to the main looper, so every poll runs on the
                    // UI thread and can show the Snackbar directly.
                    final Handler pollhandler = new Handler();
                    pollhandler.post(new Runnable() {
                        @Override
                        public void run() {
                        int status=0;

                        // SUCCESSFUL or FAILED ends the polling, as does the loading dialog closing
                        // (offline or after the timer). Pending or running states and -1 (no
                        // matching row) poll again.
                        if(chkconnection.CheckInternetConnection()){
                            status=getDownloadStatus(downloadmanager, downloadid);
                            Log.d("pathstoredfile123",status+" "+fileexists);
                            // A failed download only closes the loading dialog, which ends the
                            // polling without any message to the user.
                            if(status == DownloadManager.STATUS_FAILED){
                                if(di!=null && di.isShowing()){
                                    di.dismiss();
                                }
                            }
                            if(status == DownloadManager.STATUS_SUCCESSFUL){
                                if(di!=null && di.isShowing()){
                                    di.dismiss();
                                }
                                // The Snackbar stays for 30000 ms. Its View action opens the file
                                // only if it exists, passing the content URI as application/pdf
                                // with read permission granted to the receiving viewer.
                                Snackbar snackbar = Snackbar.make(rootview, R.string.snackmessage, 30000).setAction("View", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Log.d("pathstoredfile123","123");
                                        if(file.exists()){
                                            Intent intent = new Intent(Intent.ACTION_VIEW);
                                            intent.setDataAndType(pdfpath, "application/pdf");
                                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                            ctx.startActivity(intent);
                                        }

                                    }
                                });
                                snackbar.setActionTextColor(ctx.getResources().getColor(R.color.colorAccent));
                                snackbar.show();
                            }
                        }
                        else{
                            if(di!=null && di.isShowing()){
                                di.dismiss();
                            }
                        }
                        // The runnable reposts itself one second later only while the status is
                        // not final and the loading dialog still shows. For example, running,
                        // running, then successful gives three polls and stops.
                        if(status!=DownloadManager.STATUS_SUCCESSFUL && status!=DownloadManager.STATUS_FAILED && di!=null && di.isShowing()){
                            pollhandler.postDelayed(this, 1000);
                        }
                        }
                    });


                }else{
                    // The server's message is shown as given, and the sheet closes without
                    // starting any download.
                    Toast.makeText(getContext(),message,Toast.LENGTH_SHORT).show();
                    dismiss();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Closing the non-cancelable loading dialog here keeps a parse failure from
                // leaving the user blocked behind it.
                if(di!=null && di.isShowing()){
                    di.dismiss();
                }
            }
        }
    }

    /**
     * Filters the download manager by one id and reads COLUMN_STATUS from the first row, closing
     * the cursor on both paths. It returns -1 when no row matches the id.
     */
    public static int getDownloadStatus(DownloadManager downloadManager, long downloadId) {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor c = downloadManager.query(query);
        if (c.moveToFirst()) {
            int status =c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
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
     * Filters by status only, not by id, so it returns true if any download known to the manager
     * is in that status. The cursor is closed on both paths.
     */
    public static boolean checkStatus(DownloadManager downloadManager, int downloadStatus) {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterByStatus(downloadStatus);
        Cursor c = downloadManager.query(query);
        if (c.moveToFirst()) {
            c.close();
            Log.i("DOWNLOAD_STATUS", String.valueOf(downloadStatus));
            return true;
        } else {
            c.close();
            Log.i("AUTOMATION_DOWNLOAD", "DEFAULT");
            return false;
        }

    }

    }
