/*
 * Shows the signed-in user's leave balances and leave history. On create it binds the views and
 * reads the stored user id and API token. If a connection is available, it starts a background
 * request for the history, with a blocking progress dialog on screen while it runs. When the
 * request returns, the medical and annual counts are shown as two-digit text, and each history
 * entry becomes a LeaveModel row in a single-column list. The formatted counts stay in fields so
 * the apply-leave button can pass them to the next screen. Click handlers are attached after the
 * request starts, and the profile picture is loaded from a URL kept in the local database.
 */
package com.torlalin.salesparkaso.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.torlalin.salesparkaso.Adapter.LeaveStatsListAdapter;
import com.torlalin.salesparkaso.Fragment.Main_Menu;
import com.torlalin.salesparkaso.Model.LeaveModel;
import com.torlalin.salesparkaso.Model.UserDetailsModel;
import com.torlalin.salesparkaso.R;
import com.torlalin.salesparkaso.util.CheckInternetConnection;
import com.torlalin.salesparkaso.util.DatabaseHandler;
import com.torlalin.salesparkaso.util.ParsingData;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeaveStats extends AppCompatActivity {
    ParsingData parsingData;
    LeaveModel leavemodel;
    Context ctx = this;
    RelativeLayout relleavemenu;
    RecyclerView recleaves;
    CircleImageView imgprofilefromleave;
    CheckInternetConnection chkconnection;
    DatabaseHandler handler;
    TextView txtmedicalleavecount, txtannualleavecount, txtleavestatus;
    Button btnapplyleave;
    /**
     * Only onPostExecute sets annualleaves and medicalleaves. Until the request returns they stay
     * null, and the apply-leave button passes null extras.
     */
    String leavereason, leavetype, leavestatus, leavefromdate, leavetodate, annualleaves, medicalleaves, apitoken, userid, leave_readstatus;
    /**
     * LeaveHistoryApiCall creates this list anew. Without a connection it stays null and no
     * request runs.
     */
    ArrayList<LeaveModel> leavelist;
    LeaveStatsListAdapter adapter;
    /**
     * Shared preferences filename.
     */
    private static final String PREF_NAME = "SaleSparkApp";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leave_stats);

        // allocatememory must run first, because the request and the handlers use the connection
        // checker, user id, token and views it sets up.
        allocatememory();
        LeaveHistoryApiCall();
        SetEvents();

    }

    /**
     * With no connection nothing happens: the counts stay blank and no message is shown.
     */
    private void LeaveHistoryApiCall() {
        boolean flag = chkconnection.CheckInternetConnection();
        if (flag) {
            leavelist = new ArrayList<>();
            // Arguments are passed in the order doInBackground reads them, as params[0] the user
            // id and params[1] the token.
            new APICall().execute(userid, apitoken);
            Log.d("leavehistorydata", "" + userid);
        }
    }

    private void SetEvents() {
        ImageUrlGetFromDataBase();
        btnapplyleave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chkconnection.CheckInternetConnection()) {
                    Intent i = new Intent(ctx, ApplyForLeave.class);

                    // These are the two-digit strings built in onPostExecute, for example "05".
                    Log.d("leavecount", "" + medicalleaves + " " + annualleaves);
                    i.putExtra("medicalleave", medicalleaves);
                    i.putExtra("annualleave", annualleaves);
                    startActivity(i);
                }
            }
        });
        imgprofilefromleave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chkconnection.CheckInternetConnection()) {
                    Intent intent = new Intent(ctx, UserProfile.class);
                    startActivity(intent);
                }
            }
        });
            relleavemenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The menu dialog receives the "leave" tag and this activity as arguments.
                    new Main_Menu(ctx, R.style.CustomAlertDialog, "leave",LeaveStats.this).show();
                }
            });


        // A view keeps one click listener, so this replaces the one set above; the profile still
        // opens only with the connection check.
        imgprofilefromleave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chkconnection.CheckInternetConnection()) {
                    Intent intent = new Intent(ctx, UserProfile.class);
                    startActivity(intent);
                }

            }
        });


    }

    private void allocatememory() {
        relleavemenu = findViewById(R.id.relleavemenu);
        imgprofilefromleave = findViewById(R.id.imgprofilefromleave);
        txtmedicalleavecount = findViewById(R.id.txtmedicalleavecount);
        txtannualleavecount = findViewById(R.id.txtannualleavecount);
        recleaves = findViewById(R.id.recleaves);
        btnapplyleave = findViewById(R.id.btnapplyleave);
        parsingData = new ParsingData();
        handler = new DatabaseHandler(ctx);
        chkconnection = new CheckInternetConnection(ctx);

        // Mode 0 is private mode. User details are stored as Gson JSON under the "MyObject" key.
        SharedPreferences prefs = getSharedPreferences(PREF_NAME, 0);
        Gson gson = new Gson();
        String json = prefs.getString("MyObject", "");
        UserDetailsModel model = gson.fromJson(json, UserDetailsModel.class);
        // The id is turned into a String because the task takes only String parameters.
        userid = String.valueOf(model.getUserid());
        apitoken = model.getApitoken();
    }

    private void ImageUrlGetFromDataBase() {
        // The picture URL comes from the local database record, not from shared preferences.
        String url = handler.geturl().getProfilepic();
        Log.d("imageurl123", url);
        Picasso.with(ctx).load(url).into(imgprofilefromleave);
    }

    /**
     * onPreExecute and onPostExecute run on the main thread, so they can touch views; only
     * doInBackground runs on a worker thread.
     */
    private class APICall extends AsyncTask<String, String, String> {
        /**
         * If the call throws IOException, result stays empty. Parsing then fails in onPostExecute,
         * success stays empty, and the else branch runs: it shows a toast with an empty message
         * and leaves the counts unchanged.
         */
        String result = "";
        Dialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new Dialog(ctx);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The dialog cannot be dismissed by the user, so it stays up until onPostExecute
            // dismisses it.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog);
            // The window background is made transparent so only the dialog layout shows.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                result = parsingData.LeaveHistoryApiCall(params[0], params[1]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.d("Resultleaveshitoryapi", "APICall: " + result + " 123");
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The dialog is dismissed before parsing, so it closes even when the response cannot
            // be parsed.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            // These start empty so success.equals works even when the response is not valid JSON.
            String success = "", message = "";
            JSONObject jsonObject = null;
            JSONObject object = null;
            String data = "";
            try {
                jsonObject = new JSONObject(s);
                success = jsonObject.getString("success");
                message = jsonObject.getString("message");
                // data is read as a string and parsed again as an object in each branch below.
                data = jsonObject.getString("data");

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // getString returns the text form, so a numeric 1 in the response also matches "1".
            if (success.equals("1")) {
                try {
                    object = new JSONObject(data);
                    Log.d("data", "" + object);
                    int medicalleavecount = object.getInt("medical_leave");
                    int annualleavecount = object.getInt("annual_leave");
                    // The "00" pattern pads to at least two digits: 5 becomes "05", 12 stays "12",
                    // and 120 stays "120".
                    NumberFormat formatter = new DecimalFormat("00");
                    medicalleaves = formatter.format(medicalleavecount);
                    annualleaves = formatter.format(annualleavecount);
                    txtannualleavecount.setText(annualleaves);
                    txtmedicalleavecount.setText(medicalleaves);


                    // Each element of leaveinfo becomes one row. A JSONException on any entry
                    // jumps to the catch, so the adapter is never attached and no rows are shown.
                    JSONArray commision_arrayObject = object.getJSONArray("leaveinfo");
                    Log.d("commsioninfo", "" + commision_arrayObject);
                    for (int i = 0; i < commision_arrayObject.length(); i++) {
                        JSONObject commision_object = commision_arrayObject.getJSONObject(i);
                        leavefromdate = commision_object.getString("from_date");
                        leavetodate = commision_object.getString("to_date");
                        leavereason = commision_object.getString("reason");
                        leavetype = commision_object.getString("type");
                        leavestatus = commision_object.getString("status");
                        // Dates arrive as yyyy-MM-dd and are rewritten for display. A date that
                        // fails to parse becomes null.
                        leavefromdate=parsedate( leavefromdate);
                        leavetodate=parsedate(leavetodate);
                        leave_readstatus = commision_object.getString("read_status");
                        Log.d("Leavedata", "" + leavefromdate + leavetodate);
                        leavemodel = new LeaveModel();
                        // Every row carries the same overall totals as well as its own leave
                        // details.
                        leavemodel.setAnnualleave(annualleaves);
                        leavemodel.setMedicalleave(String.valueOf(medicalleaves));
                        leavemodel.setLeavefromdate(leavefromdate);
                        leavemodel.setLeavereason(leavereason);
                        leavemodel.setLeavetodate(leavetodate);
                        leavemodel.setLeavetype(leavetype);
                        leavemodel.setLeavestatus(leavestatus);
                        leavemodel.setLeave_readstatus(leave_readstatus);
                        leavelist.add(leavemodel);
                    }
                    adapter = new LeaveStatsListAdapter(ctx, leavelist);
                    // A span count of 1 lays the grid out as a single vertical column.
                    recleaves.setLayoutManager(new GridLayoutManager(ctx, 1));
                    recleaves.setAdapter(adapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {

                // Even when success is not "1", the balances in data are still shown; then the
                // server message is shown as a toast.
                try {
                    object = new JSONObject(data);
                    Log.d("data", "" + object);
                    int medicalleavecount = object.getInt("medical_leave");
                    int annualleavecount = object.getInt("annual_leave");
                    NumberFormat formatter = new DecimalFormat("00");
                    medicalleaves = formatter.format(medicalleavecount);
                    annualleaves = formatter.format(annualleavecount);
                    txtannualleavecount.setText(annualleaves);
                    txtmedicalleavecount.setText(medicalleaves);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();

            }

        }

        /**
         * Returns the date in display form, or null if the input does not match yyyy-MM-dd.
         */
        public String parsedate(String date) {
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
            // The output pattern gives day, abbreviated month name in the default locale, then a
            // comma before the year.
            SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM ,yyyy");
            Date date2 = null;
            String str = null;
            try {
                date2 = inputFormat.parse(date);
                str = outputFormat.format(date2);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return str;

        }
    }
}
