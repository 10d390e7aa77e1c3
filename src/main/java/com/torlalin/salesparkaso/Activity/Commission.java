/*
 * Shows the signed-in user's commission history as a list. On creation it reads the saved user
 * record from shared preferences to get the user id and API token. If a connection is available,
 * it then runs a background task that shows a blocking progress dialog, fetches the list through
 * ParsingData, parses the JSON reply and fills the RecyclerView in reversed order. onDestroy
 * cancels that task and closes its dialog. The add button opens a bottom sheet only while online,
 * and the back icon leaves the screen.
 */
package com.torlalin.salesparkaso.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.torlalin.salesparkaso.Adapter.CommissionListAdapter;
import com.torlalin.salesparkaso.Fragment.BottomSheet_For_AddCommision;
import com.torlalin.salesparkaso.Model.CommissionModel;
import com.torlalin.salesparkaso.Model.UserDetailsModel;
import com.torlalin.salesparkaso.R;
import com.torlalin.salesparkaso.util.CheckInternetConnection;
import com.torlalin.salesparkaso.util.ParsingData;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Commission extends AppCompatActivity {

    Context ctx=this;
    RecyclerView reccommission;
    ArrayList<CommissionModel> commissions;
    CommissionListAdapter adapter;
    Button btnaddcommission;
    UserDetailsModel userdetails;
    CheckInternetConnection chkconnection;
    CommissionModel commsion;
    String userid,apitoken,desc,amount;
    ImageView backcomm;
    JSONObject dataobject=null;
    private static final String PREF_NAME = "SaleSparkApp";
    String date;
    ParsingData parsingData;
    APICall apiCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.commission);
        // allocatememory has to run first because it binds the views and sets chkconnection,
        // userid and apitoken, which the check and the request below read.
        allocatememory();
        // With no connection no request is made, so the list stays empty and no message is shown.
        if(chkconnection.CheckInternetConnection()){
            CommissionListApiCall();
        }
        SetEvents();
    }

    @Override
    protected void onDestroy() {
        // Cancelling means AsyncTask calls onCancelled instead of onPostExecute, so the dialog
        // that onPostExecute would normally dismiss is closed here instead.
        if (apiCall != null) {
            apiCall.cancel(true);
            if (apiCall.dialog != null && apiCall.dialog.isShowing()) {
                apiCall.dialog.dismiss();
            }
        }
        super.onDestroy();
    }

    private void CommissionListApiCall() {
        apiCall = new APICall();
        // Argument order matters because doInBackground reads arg[0] as the user id and arg[1] as
        // the token.
        apiCall.execute(userid,apitoken);
    }

    private void SetEvents() {
        btnaddcommission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while offline does nothing and shows nothing.
                if (chkconnection.CheckInternetConnection()){
                    BottomSheet_For_AddCommision bottomSheetDialogFragment = new BottomSheet_For_AddCommision();
                    bottomSheetDialogFragment.show(getSupportFragmentManager(), "BottomSheet for Add commission");
                }
            }
        });

        backcomm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void allocatememory() {
        reccommission=findViewById(R.id.reccommission);
        btnaddcommission=findViewById(R.id.btnaddcommission);
        backcomm=findViewById(R.id.backcomm);
        parsingData= new ParsingData();
        userdetails = new UserDetailsModel();
        chkconnection=new CheckInternetConnection(ctx);
        commissions = new ArrayList<>();
        // The user record is kept as JSON under "MyObject" in private preferences, and only its id
        // (turned into a string) and API token are used from it.
        SharedPreferences sharedPreferences = getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String response= "";
        response=sharedPreferences.getString("MyObject", "");
        Gson gson = new Gson();
        UserDetailsModel userDetails = gson.fromJson(response, UserDetailsModel.class);
        userid= String.valueOf(userDetails.getUserid());
        apitoken= userDetails.getApitoken();
        Log.d("commisionlistdata", apitoken
                +" "+
                userid );
    }
    /**
     * Takes the user id and token and returns the raw response text, or an empty string if the
     * request threw.
     */
    private class APICall extends AsyncTask<String, String,String> {
        String result="";
        Dialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new Dialog(ctx);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The dialog can't be cancelled, so the screen stays blocked until onPostExecute or
            // onDestroy dismisses it.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();

        }

        @Override
        protected String doInBackground(String... arg) {
            try {
                result = parsingData.CommisionListApiCall(arg[0],arg[1]);
            } catch (IOException e) {
                // After an IOException, result stays "". Parsing it in onPostExecute then fails,
                // success stays empty, and the else branch shows the still-empty message.
                e.printStackTrace();
            }
            Log.d( "ResultCommisionlistapi","APICall: "+result+" 123" );
            return result;
        }

        @Override
        protected void onPostExecute(String jsonstring) {

            super.onPostExecute(jsonstring);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                // The list is made visible only if the dialog was still showing at this point.
                reccommission.setVisibility(View.VISIBLE);
            }
            String dataarray="";
            String success="";
            String message="";
            try {
                JSONObject object = new JSONObject(jsonstring);
                success = object.getString("success");
                message = object.getString("message");
                // "data" is read as text and parsed again as an object below. getString also turns
                // a numeric success of 1 into "1", so either form passes the check.
                dataarray = object.getString("data");

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Any other success value, including the empty default left by a failed parse, falls
            // through to showing the server's message.
            if(success.equals("1")){
                try {
                    dataobject = new JSONObject(dataarray);
                    Log.d("data", dataobject + "");
                    JSONArray jsonArray= dataobject.getJSONArray("commissioninfo");
                    Log.d("commsioninfo",""+jsonArray);
                    // Each entry needs description, amount and date. A missing key throws, which
                    // skips the remaining entries and the adapter setup and shows the load-failed
                    // toast.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        desc = obj.getString("description");
                        amount = obj.getString("amount");
                        Log.d("commsioninfo",""+amount);
                        date= obj.getString("date");
                        commsion = new CommissionModel();
                        commsion.setCommisionamount(amount);
                        Log.d("date123",date);
                        // The raw date is converted for display. If it does not match the input
                        // pattern, parsedate returns null and null is stored.
                        date=parsedate(date);
                        commsion.setCommissiondatetime(date);
                        commsion.setCommissionnarration(desc);
                        Log.d("arraylistdata",""+desc);
                        commissions.add(commsion);
                    }
                    // Reversing makes the response's last entry appear first; for example, entries
                    // A, B, C are shown as C, B, A.
                    Collections.reverse(commissions);
                    adapter= new CommissionListAdapter(ctx,commissions);
                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(ctx);
                    reccommission.setLayoutManager(mLayoutManager);
                    reccommission.setAdapter(adapter);

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(ctx,"Could not load commissions",Toast.LENGTH_SHORT).show();
                }
            }
            else
            {
                Toast.makeText(ctx,message,Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Converts "yyyy-MM-dd HH:mm:ss" to "dd MMM,yyyy, hh:mm a" using the default locale. For
         * example, hour 14 with minute 30 becomes 02:30 PM, and the month name follows the device
         * language. Input that fails to parse yields null.
         */
        public String parsedate(String date) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM,yyyy, hh:mm a");
            String output = null;
            Date inputText = null;
            try {
                inputText = dateFormat.parse(date);
                output = outputFormat.format(inputText);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return output;
        }
    }
}
