/*
 * Shows a one-field form for adding a publisher and sends the name to the server together with the
 * user id and API token. The id and token come from the user details JSON stored in shared
 * preferences and parsed with Gson. A tap checks connectivity and non-empty input, then APICall
 * runs ParsingData.AddNewPublisherApiCall off the main thread behind a blocking progress dialog. A
 * response whose success field is "1" leads to navigation chosen by the incoming screen type. With
 * "addschoolcapacity" it returns to AddSchoolCapacity with the form values it received. Otherwise
 * it opens Dashboard or Dashboard_CloseDay depending on a counter kept in a separate preferences
 * file.
 */
package com.torlalin.salesparkaso.Activity;

import android.app.Activity;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.torlalin.salesparkaso.Model.UserDetailsModel;
import com.torlalin.salesparkaso.R;
import com.torlalin.salesparkaso.util.CheckInternetConnection;
import com.torlalin.salesparkaso.util.ParsingData;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class AddNewPublisher extends AppCompatActivity {


    Context ctx =this;
    Button btnaddnewpublisher;
    EditText edtpublishername;
    String name;
    SharedPreferences preferences;
    ParsingData parsingData;
    UserDetailsModel obj;
    CheckInternetConnection chkconnection;
    String userid,apitoken;
    String screentype;
    ImageView backaddpub;

    /**
     * These hold the school-capacity form values received in the intent, so they can be handed
     * back unchanged after the publisher is saved.
     */
    String schoolid,schoolname,publicationid,publicationame,noofstudents,noofbooks,standardid,standardname;


    /**
     * Name of the preferences file that holds the logged-in user's details as JSON under the key
     * MyObject.
     */
    private static final String PREF_NAME = "SaleSparkApp";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.add_new_publisher);
        allocatememory();
        SetEvents();
    }

    private void allocatememory() {
        btnaddnewpublisher = findViewById(R.id.btnaddnewpublisher);
        edtpublishername = findViewById(R.id.edtpublishername);
        backaddpub = findViewById(R.id.backaddpub);
        parsingData=new ParsingData();
        SharedPreferences pref = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        Gson gson = new Gson();
        String json = pref.getString("MyObject", "");
        obj = gson.fromJson(json, UserDetailsModel.class);
        // Converted to a String because every argument to the AsyncTask must be a String.
        userid = String.valueOf(obj.getUserid());
        apitoken = obj.getApitoken();
        chkconnection = new CheckInternetConnection(ctx);

        if (getIntent().getExtras() != null) {

            // With "adddata" nothing more is read. With "addschoolcapacity" the eight form values
            // are copied into fields for the return trip.
            screentype = getIntent().getExtras().getString("screentype");
            if (screentype.equals("adddata")) {
            } else if (screentype.equals("addschoolcapacity")) {

                schoolid = getIntent().getExtras().getString("schoolid");
                schoolname = getIntent().getExtras().getString("schoolname");
                publicationid = getIntent().getExtras().getString("publicationid");
                publicationame = getIntent().getExtras().getString("publicationname");
                noofstudents = getIntent().getExtras().getString("noofstudent");
                noofbooks = getIntent().getExtras().getString("noofbooks");
                standardid = getIntent().getExtras().getString("standardid");
                standardname = getIntent().getExtras().getString("standardname");
            }
        }
    }

    private void SetEvents() {

        btnaddnewpublisher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chkconnection.CheckInternetConnection()) {
                    CheckEdittextFillOrNot();
                }

            }
        });

        backaddpub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    private void AddNewPublisherApiCall() {
        // Argument order matters: doInBackground reads strings[0] as the user id, strings[1] as
        // the token and strings[2] as the publisher name.
        new APICall().execute(userid,apitoken,name);
    }


    private void CheckEdittextFillOrNot() {

        // Only an empty field is rejected. A name of just spaces passes the isEmpty check and is
        // sent as typed.
        name = edtpublishername.getText().toString();
        if (!name.isEmpty()) {
             if (chkconnection.CheckInternetConnection()) {
                 AddNewPublisherApiCall();
            }

        }else {
            Toast.makeText(ctx, "Some Filed Are Missing!", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Runs the network call in doInBackground, while onPreExecute and onPostExecute run on the
     * main thread to show and hide the progress dialog and to navigate.
     */
    private class APICall extends AsyncTask<String, String, String> {
        Dialog dialog;
        /**
         * Starts empty, so if the call throws IOException an empty string reaches onPostExecute.
         * new JSONObject("") then throws, success stays "", and neither a toast nor navigation
         * follows.
         */
        String result ="";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Built without a title and not cancelable, so the user cannot dismiss it while the
            // request is running.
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
                result = parsingData.AddNewPublisherApiCall(strings[0],strings[1],strings[2]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.d("Resultaddnewpublisher", "APICall: "+result+" 123");
            return result;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);

            String success = "", message="", data="";

            // The dialog is dismissed before parsing, so it closes whatever the response contains.
            if(dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            try {

                JSONObject jsonObject = new JSONObject(response);

                // getString throws when a key is missing, which skips the keys after it. Because
                // success is read first, a response without "data" can still take the success
                // path.
                success = jsonObject.getString("success");
                message = jsonObject.getString("message");
                data = jsonObject.getString("data");


            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Only the exact string "1" counts as success. Any other value ends here with no
            // message to the user.
            if (success.equals("1")) {

                Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
                if(!screentype.equals("addschoolcapacity")) {
                    preferences = ctx.getSharedPreferences("MyPref", Activity.MODE_PRIVATE);
                    // The count defaults to 0 when absent. With 0 the user goes to Dashboard, and
                    // with any other value, for example 1, to Dashboard_CloseDay.
                    int startclickcount = preferences.getInt("dashboard start done clicked", 0);

                    if (startclickcount == 0) {
                        if (chkconnection.CheckInternetConnection()) {
                            Intent intent = new Intent(ctx, Dashboard.class);
                            // NEW_TASK together with CLEAR_TASK empties the back stack, so
                            // pressing back from the dashboard does not return to this form.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }
                    } else {
                        if (chkconnection.CheckInternetConnection()) {
                            Intent intent = new Intent(ctx, Dashboard_CloseDay.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }
                    }
                }else if(screentype.equals("addschoolcapacity")){
                    if (chkconnection.CheckInternetConnection()) {
                        Intent intent = new Intent(ctx, AddSchoolCapacity.class);
                        // Uses the same extra keys read in allocatememory, such as "noofstudent",
                        // so AddSchoolCapacity gets its form values back.
                        intent.putExtra("schoolid",schoolid);
                        intent.putExtra("schoolname",schoolname);
                        intent.putExtra("publicationid",publicationid);
                        intent.putExtra("publicationname",publicationame);
                        intent.putExtra("noofstudent",noofstudents);
                        intent.putExtra("noofbooks",noofbooks);
                        intent.putExtra("standardid",standardid);
                        intent.putExtra("standardname",standardname);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
                }
            }

        }
    }
}
