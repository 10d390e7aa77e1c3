/*
 * Activity that shows the signed-in user's salary history as a list. onCreate binds the views and
 * reads the saved user record. It then starts a background request for the salary data, and
 * finally wires the click handlers and loads the profile picture. The inner AsyncTask shows a
 * blocking loading dialog and fetches the response off the main thread. Back on the main thread it
 * parses the JSON into SalaryInfoModel rows, reverses them and hands them to a one-column grid
 * adapter. The fields month, datetime, salary and salaryInfoModel are overwritten for every row of
 * the response.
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.torlalin.salesparkaso.Adapter.SalaryInfoListAdapter;
import com.torlalin.salesparkaso.Fragment.BottomsheetForSalaryInfo;
import com.torlalin.salesparkaso.Fragment.Main_Menu;
import com.torlalin.salesparkaso.Model.SalaryInfoModel;
import com.torlalin.salesparkaso.Model.UserDetailsModel;
import com.torlalin.salesparkaso.R;
import com.torlalin.salesparkaso.util.CheckInternetConnection;
import com.torlalin.salesparkaso.util.DatabaseHandler;
import com.torlalin.salesparkaso.util.ParsingData;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SalaryInfo extends AppCompatActivity {

    RelativeLayout relsalaryinfo;
    CircleImageView imagesalryinfoprofile;
    Context ctx = this;

    //get from internal memory
    private static final String PREF_NAME = "SaleSparkApp";

    //getdata from shared pref
    String apitoken, userid;

    String datetime, month, salary;
    RecyclerView recsalaryinfo;
    SalaryInfoModel salaryInfoModel;
    ArrayList<SalaryInfoModel> salarylist;
    SalaryInfoListAdapter adapter;

    CheckInternetConnection checkInternetConnection;

    Button btndownloadsalaryform;

    String text = "salaryinfo";

    DatabaseHandler handler;

    ParsingData parsingData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.salary_info);
        allocatememory();
        // allocatememory must run before the request, because it fills userid and apitoken, which
        // SalaryHistoryApiCall passes to the task.
        SalaryHistoryApiCall();
        SetEvents();
    }

    private void SalaryHistoryApiCall() {
        // The list is created before the task starts, because onPostExecute appends each parsed
        // row to it.
        salarylist = new ArrayList<>();
        // Argument order matters: doInBackground reads strings[0] as the user id and strings[1] as
        // the token.
        new Apicall().execute(userid, apitoken);
    }

    private void SetEvents() {

        ImageUrlGetFromDataBase();

        relsalaryinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Main_Menu menu = new Main_Menu(ctx, R.style.CustomAlertDialog, text, SalaryInfo.this);
                menu.show();
            }
        });

        imagesalryinfoprofile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The profile screen opens only when the connection check returns true; otherwise
                // the tap does nothing.
                if (checkInternetConnection.CheckInternetConnection()) {
                    Intent editprofile = new Intent(ctx, UserProfile.class);
                    startActivity(editprofile);
                }
            }
        });

        btndownloadsalaryform.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BottomsheetForSalaryInfo bottomsheet = new BottomsheetForSalaryInfo();
                bottomsheet.show(getSupportFragmentManager(), "bottomsheetforsalaryinfo");
            }
        });
    }

    private void allocatememory() {
        relsalaryinfo = findViewById(R.id.relsalaryinfo);
        imagesalryinfoprofile = findViewById(R.id.imgsalaryinfoprofile);
        recsalaryinfo = findViewById(R.id.recsalaryinfo);
        btndownloadsalaryform = findViewById(R.id.btndownloadsalaryform);

        checkInternetConnection = new CheckInternetConnection(ctx);
        parsingData = new ParsingData();

        handler = new DatabaseHandler(ctx);

        SharedPreferences prefs1 = getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // The user record is stored as Gson JSON under the key "MyObject". The numeric user id is
        // turned into a String with String.valueOf so it can be passed as a task argument.
        String json1 = prefs1.getString("MyObject", "");
        UserDetailsModel obj1 = new Gson().fromJson(json1, UserDetailsModel.class);
        userid = String.valueOf(obj1.getUserid());
        apitoken = obj1.getApitoken();
        Log.d("salaryinfodata", userid);
    }

    private void ImageUrlGetFromDataBase() {
        // The picture URL comes from the profile record returned by the database handler, and
        // Picasso loads it into the round profile image.
        String url = handler.geturl().getProfilepic();
        Log.d("imageurl123", url);
        Picasso.with(ctx).load(url).into(imagesalryinfoprofile);
    }

    private class Apicall extends AsyncTask<String, String, String> {
        /**
         * Starts as an empty string, so if the request throws IOException the task returns "". The
         * JSON parse in onPostExecute then fails into its catch, and no list is built.
         */
        String result = "";
        Dialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new Dialog(ctx);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The dialog cannot be cancelled, so it stays until onPostExecute dismisses it.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                result = parsingData.SalaryInfoApicall(strings[0], strings[1]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.d("ResultSalaryinfoapi", "APICall: " + result);
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // The list is made visible only in this branch, that is, when the dialog was still
            // showing at the end of the request.
            if (dialog != null && dialog.isShowing()) {
                // once the progress dialog is dismissed, show the list
                dialog.dismiss();
                recsalaryinfo.setVisibility(View.VISIBLE);
            }

            // Both default to "", so any parse failure leaves success not equal to "1" and the
            // list-building branch is skipped.
            String success = "", dataobject = "";

            try {
                JSONObject object = new JSONObject(s);
                success = object.getString("success");
                // The message value is read and discarded. getString throws when the key is
                // absent, which jumps past reading "data" and leaves dataobject empty.
                object.getString("message");
                dataobject = object.getString("data");

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Rows are built only when the server reports success as the string "1".
            if (success.equals("1")) {
                try {
                    JSONObject object = new JSONObject(dataobject);
                    Log.d("data", object + "");
                    JSONArray jsonarray = object.getJSONArray("salaryinfo");
                    Log.d("salaryinfo", jsonarray + "");

                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject obj = jsonarray.getJSONObject(i);

                        month = obj.getString("month");
                        datetime = obj.getString("date");
                        salary = obj.getString("salary");
                        Log.d("salary13", salary);
                        // Turns the raw number into a grouped string, for example "25000" becomes
                        // "25,000".
                        salary = currencyFormatter(salary);
                        Log.d("salary13", salary + "123");


                        salaryInfoModel = new SalaryInfoModel();
                        // Stored with a rupee sign and a "/-" suffix, for example "₹25,000/-".
                        salaryInfoModel.setSalary("₹" + salary + "/-");
                        // The label takes the year of the salary date, or the current calendar
                        // year when that date cannot be read.
                        int year = Calendar.getInstance().get(Calendar.YEAR);
                        try {
                            Calendar salaryDate = Calendar.getInstance();
                            // The raw date is expected in "yyyy-MM-dd HH:mm:ss" form. Only its
                            // year is taken here; the whole value is reformatted for display
                            // below.
                            salaryDate.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(datetime));
                            year = salaryDate.get(Calendar.YEAR);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // parsedate returns null when the date does not match the input pattern,
                        // so the row then shows no date text.
                        datetime = parsedate(datetime);
                        salaryInfoModel.setSalarydatetime(datetime);
                        // The label joins the server's month text and the year worked out above,
                        // separated by a space.
                        salaryInfoModel.setSalarymonthyear(month + " " + year);
                        salarylist.add(salaryInfoModel);

                    }
                    // Reversing puts the last row of the server's array at the top of the list.
                    Collections.reverse(salarylist);
                    adapter = new SalaryInfoListAdapter(ctx, salarylist);
                    // A GridLayoutManager with a span count of 1 lays the rows out as a single
                    // column.
                    recsalaryinfo.setLayoutManager(new GridLayoutManager(ctx, 1));
                    recsalaryinfo.setAdapter(adapter);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * The pattern "###,###,###" groups digits by thousands and shows no fraction digits.
         * DecimalFormat rounds half-even by default, so "1234567.5" becomes "1,234,568". A
         * non-numeric string makes Double.parseDouble throw NumberFormatException.
         */
        public String currencyFormatter(String salary) {
            String val = null;
            double num = Double.parseDouble(salary);
            DecimalFormat decimalFormat = new DecimalFormat("###,###,###");
            val = decimalFormat.format(num);
            return val;
        }

        /**
         * Rewrites a "yyyy-MM-dd HH:mm:ss" value as day, short month name, year and 12-hour time
         * with an AM/PM marker, using the default locale. It returns null when parsing fails.
         */
        public String parsedate(String dateToFormat) {
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM,yyyy, hh:mm a");
            String inputDateStr = dateToFormat;
            Date date = null;
            String outputDateStr = null;
            try {
                date = inputFormat.parse(inputDateStr);
                outputDateStr = outputFormat.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return outputDateStr;
        }
    }
}
