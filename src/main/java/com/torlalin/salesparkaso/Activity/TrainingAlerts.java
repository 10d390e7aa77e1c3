/*
 * Lists the user's trainings in a single-column RecyclerView, fetched from the server once when
 * the screen opens, and hands a tapped training to another installed app. allocatememory must run
 * first: it looks up the views and creates the connection checker, the database handler and the
 * stored user id and token that the request and the listeners depend on. The AsyncTask shows a
 * blocking dialog, fetches the JSON in the background, and on the main thread reverses the parsed
 * entries before building the adapter. The activity-level dialog field is shared by that loading
 * dialog and the one shown before launching the other app, and onStop dismisses whichever is
 * current.
 */
package com.torlalin.salesparkaso.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.torlalin.salesparkaso.Adapter.TrainingAlertAdapter;
import com.torlalin.salesparkaso.Fragment.Main_Menu;
import com.torlalin.salesparkaso.Model.AdminAlertModel;
import com.torlalin.salesparkaso.Model.TrainingAlertModel;
import com.torlalin.salesparkaso.Model.UserDetailsModel;
import com.torlalin.salesparkaso.R;
import com.torlalin.salesparkaso.util.CheckInternetConnection;
import com.torlalin.salesparkaso.util.DatabaseHandler;
import com.torlalin.salesparkaso.util.ParsingData;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrainingAlerts extends AppCompatActivity {
    RecyclerView rectrainingalerts;
    Context ctx = TrainingAlerts.this;
    CardView cardspinner2;
    CircleImageView imgalertprofile;
    String title;
    int id_2;
    String created_at;
    String desc;
    ImageView imgadminalertmenu;
    String text = "adminalert";
    DatabaseHandler handler;
    RelativeLayout relalertmenu;
    Boolean b = true;
    CardView cardspinner;
    TrainingAlertAdapter adapter;
    RelativeLayout relyearalert;
    String enadyear;
    String startyear;
    String finalyear;
    AdminAlertModel commsion;
    /**
     * Filled only in onPostExecute; because the request runs once per onCreate, it holds the
     * entries of one response, in reversed order.
     */
    ArrayList<TrainingAlertModel> trainingAlertModels;
    ParsingData parsingData;
    /**
     * Shared by the loading dialog and the launch dialog; each new dialog replaces the reference,
     * so only the latest one can be dismissed through it.
     */
    Dialog dialog;
    CheckInternetConnection chkconnection;
    JSONObject dataobject = null;
    String userid;
    private static final String PREF_NAME = "SaleSparkApp";
    String apitoken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_training_alerts);

        // allocatememory comes first because AlertsApiCall needs chkconnection, userid and
        // apitoken, and SetEvents needs handler and the views.
        allocatememory();
        AlertsApiCall();
        SetEvents();


    }



    private void AlertsApiCall() {
        // Without a connection no request is made, no dialog appears, and the list stays empty
        // with no message.
        if (chkconnection.CheckInternetConnection()) {

            new APICall().execute(userid, apitoken);
            Log.d("dataalerts", userid + apitoken + finalyear);
        }
    }

    private void SetEvents() {
        // The profile picture is loaded from the local database before the listeners are attached,
        // independent of the network request.
        ImageUrlGetFromDataBase();
        relalertmenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the dialog style, the string "trainingalert" and this activity to
                // Main_Menu, which is then shown as a dialog.
                Main_Menu dialogClass = new Main_Menu(ctx, R.style.CustomAlertDialog, "trainingalert", TrainingAlerts.this);
                dialogClass.show();
            }
        });


        imgalertprofile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The profile screen opens only when online; otherwise the tap does nothing.
                if (chkconnection.CheckInternetConnection()) {

                        Intent i = new Intent(ctx, UserProfile.class);
                        startActivity(i);
                }
            }
        });


    }

    private void ImageUrlGetFromDataBase() {

            // The picture URL comes from the local database through handler, not from the server
            // response; Picasso loads it asynchronously into the circular image view.
            String imgurl = handler.geturl().getProfilepic();
            Log.d("imageurl123", imgurl);
            Picasso.with(ctx).load(imgurl).into(imgalertprofile);



    }


    private void allocatememory() {
        rectrainingalerts = findViewById(R.id.rectrainingalerts);
        cardspinner2 = findViewById(R.id.cardspinner2);
        cardspinner = findViewById(R.id.cardspinner);
        imgadminalertmenu = findViewById(R.id.imgadminalertmenu);
        imgalertprofile = findViewById(R.id.imgalertprofile);
        relalertmenu = findViewById(R.id.reltrainingmenu);
        relyearalert = findViewById(R.id.relyearalert);
        trainingAlertModels = new ArrayList<>();
        parsingData = new ParsingData();
        handler = new DatabaseHandler(ctx);
        chkconnection = new CheckInternetConnection(ctx);
        @SuppressLint({"NewApi", "LocalSuppress"}) Calendar dt = Calendar.getInstance();
        int Year = dt.get(Calendar.YEAR);

        // Requires user details saved as JSON under MyObject; the userid and apitoken read here
        // are the two arguments the request sends.
        SharedPreferences pref = getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        UserDetailsModel model = gson.fromJson(pref.getString("MyObject", ""), UserDetailsModel.class);
        userid = String.valueOf(model.getUserid());
        apitoken = model.getApitoken();


        Log.d("alertsdata", apitoken + " " + userid);
        finalyear = startyear + "-" + enadyear;
    }





    @Override
    protected void onStop() {
        // Dismisses whichever dialog the field holds, including the one shown just before the
        // other app starts, since launching that app stops this activity.
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onStop();
    }

    private class APICall extends AsyncTask<String, String, String> {

        String result = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new Dialog(ctx);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Not cancellable, so the screen stays blocked until onPostExecute or onStop dismisses
            // it.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        }

        @Override
        protected String doInBackground(String[] params) {

            try {
                // On IOException result stays empty; onPostExecute then fails to parse it and
                // shows the fallback message.
                result = parsingData.GetTrainingAlerts(params[0], params[1]);
            } catch (IOException e) {
                e.printStackTrace();
            }

            Log.d("Resulttraining", "APICall: " + result + " 123");

            return result;
        }

        // After data fetching, parse it
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // The list becomes visible whether or not the loading dialog was still showing at
            // this point.
            rectrainingalerts.setVisibility(View.VISIBLE);


            JSONObject mainObj = null;
            JSONArray jsonArrayObject = null;
            String status = "";
            String msg = "";
            // If parsing fails here, status stays empty and the else branch below shows "Unable to
            // load training alerts", because msg is empty too; status is read before message, so a
            // response with success "1" but no message still reaches the list-building branch.
            try {
                mainObj = new JSONObject(result);
                status = mainObj.getString("success");
                msg = mainObj.getString("message");

            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (status.equals("1")) {

                try {
                    jsonArrayObject = mainObj.getJSONArray("trainings");
                    Log.d("commsioninfo", jsonArrayObject + "");
                    // Each entry needs id, is_question_available, title, is_quiz_completed,
                    // media_type and result_id with the types read here; a missing or wrongly
                    // typed key stops the loop at that entry, leaves earlier entries in the list,
                    // and skips setting the adapter, with only a log line.
                    for (int jj = 0; jj < jsonArrayObject.length(); jj++) {
                        JSONObject dataobject = jsonArrayObject.getJSONObject(jj);
                        JSONObject dataobject1 = jsonArrayObject.getJSONObject(jj);
                        Integer resultId = dataobject1.getInt("result_id");


                        TrainingAlertModel alertModel = new TrainingAlertModel();
                        alertModel.setId(dataobject.getInt("id"));
                        alertModel.setIsQuestionAvailable(dataobject.getInt("is_question_available"));
                        alertModel.setTitle(dataobject.getString("title"));
                        alertModel.setIsQuizCompleted(dataobject.getInt("is_quiz_completed"));
                        alertModel.setMediaType(dataobject.getString("media_type"));
                        Log.d("Result_Id", " " + resultId);
                        alertModel.setResultId(dataobject.getInt("result_id"));

                        trainingAlertModels.add(alertModel);


                    }

                    // Reverses the response order for display: entries A, B, C arrive and show as
                    // C, B, A.
                    Collections.reverse(trainingAlertModels);
                    /*-----adapter call for the fill list data------*/
                    adapter = new TrainingAlertAdapter(ctx, trainingAlertModels, new TrainingAlertAdapter.OnItemClicked() {
                        @Override
                        public void onItemClick(String id, String isQuestionAvailable, String media_type, int typeApiCall) {
                            // Open the Skillsales app
                            Log.d("intent_params", id+" "+isQuestionAvailable+" "+media_type+" "+typeApiCall);
                            // A launch is tried only when this package is present; otherwise
                            // isAppInstalled has already shown a toast and the tap ends here.
                            String packageName = "com.alankarpub.skillsales";
                            if (isAppInstalled(packageName)) {

                                // A new blocking dialog replaces the field's reference before the
                                // launch; onStop dismisses it once the other app covers this
                                // screen.
                                dialog = new Dialog(ctx);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setCancelable(false);
                                dialog.setContentView(R.layout.dialog);
                                dialog.getWindow().clearFlags(Window.FEATURE_NO_TITLE);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                dialog.show();
                                Intent intent = new Intent(Intent.ACTION_MAIN);
                                // An explicit component names the other package's MainActivity
                                // class, so only that activity receives the extras.
                                intent.setComponent(new ComponentName(packageName, "com.alankarpub.skillsales.MainActivity"));

                                // typeApiCall picks the extra name for id: 0 sends it as
                                // training_id, any other value as result_id. For example,
                                // onItemClick("12", "1", "video", 0) sends training_id "12",
                                // is_question_available "1" and media_type "video".
                                if (typeApiCall == 0){
                                    Log.d("intent_params","training");
                                    intent.putExtra("training_id", id);
                                } else {
                                    Log.d("intent_params","result");
                                    intent.putExtra("result_id", id);
                                }
                                intent.putExtra("is_question_available", isQuestionAvailable);
                                intent.putExtra("media_type", media_type);

                                startActivity(intent);
                            }


                        }
                    });
                    // A span count of 1 gives a single column, so the grid behaves as a vertical
                    // list.
                    rectrainingalerts.setLayoutManager(new GridLayoutManager(ctx, 1));
                    rectrainingalerts.setAdapter(adapter);

                } catch (JSONException e) {
                    Log.d("Training_Exception", e.toString());
                    e.printStackTrace();
                }



            } else {
                // Shows the server's message when one was read, otherwise a fixed fallback.
                Toast.makeText(ctx, msg.isEmpty() ? "Unable to load training alerts" : msg, Toast.LENGTH_SHORT).show();
            }
        }

        // Method to check if app is installed
        public boolean isAppInstalled(String packageName) {
            // getPackageInfo throws NameNotFoundException when the package is not found; that case
            // also shows a toast, so callers need not report the failure themselves.
            Log.d("PackageCheck", "Checking package: " + packageName);
            try {
                getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
                Log.d("PackageCheck", "Package is installed");
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                Toast.makeText(getApplicationContext(), "Skillsales app is not installed", Toast.LENGTH_SHORT).show();
                Log.d("PackageCheck", "isAppInstalled: "+e);
                return false;
            }
        }

        /**
         * Converts a "yyyy-MM-dd HH:mm:ss" string into "dd MMM,yyyy, hh:mm a", a 12-hour clock
         * with an AM/PM marker, both formats using the default locale; input that does not parse
         * is logged and null is returned.
         */
        public String parsedate(String datetime) {


            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM,yyyy, hh:mm a");

            Date date = null;
            String str = null;

            try {
                date = inputFormat.parse(datetime);
                str = outputFormat.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            return str;
        }
    }



}
