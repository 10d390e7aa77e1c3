/*
 * Loads the holiday list once, when the screen is created. The stored user's id and token go to
 * ParsingData.HolidayApicall in a background task. When the success flag is "1", each entry of
 * data.holidayinfo becomes a HolidayModel with its date reformatted, and the list is shown in a
 * one-column grid; otherwise the server's message is shown. The menu button opens Main_Menu with
 * this screen's key. The profile picture, read from the local database, opens UserProfile.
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
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.torlalin.salesparkaso.Adapter.HolidayAdapter;
import com.torlalin.salesparkaso.Fragment.Main_Menu;
import com.torlalin.salesparkaso.Model.HolidayModel;
import com.torlalin.salesparkaso.Model.UserDetailsModel;
import com.torlalin.salesparkaso.R;
import com.torlalin.salesparkaso.util.CheckInternetConnection;
import com.torlalin.salesparkaso.util.DatabaseHandler;
import com.torlalin.salesparkaso.util.ParsingData;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The company's holidays (/holidaylist), in date order. Reached from the menu entry "holidays".
 */
public class Holidays extends AppCompatActivity {

    /**
     * The activity itself serves as the context for the dialogs, the adapter and Picasso.
     */
    Context ctx = this;
    RelativeLayout relholidaymenu;
    CircleImageView imgholidaysprofile;
    RecyclerView recholidays;
    ArrayList<HolidayModel> holidaylist;
    HolidayAdapter adapter;
    /**
     * Key handed to Main_Menu together with this activity.
     */
    String text = "holidays";
    String userid, apitoken;
    ParsingData parsingData;
    DatabaseHandler handler;
    CheckInternetConnection chkconnection;
    private static final String PREF_NAME = "SaleSparkApp";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.holidays);
        allocatememory();
        HolidayListApiCall();
        SetEvents();
    }

    private void allocatememory() {
        relholidaymenu = findViewById(R.id.relholidaymenu);
        imgholidaysprofile = findViewById(R.id.imgholidaysprofile);
        recholidays = findViewById(R.id.recholidays);
        holidaylist = new ArrayList<>();
        parsingData = new ParsingData();
        handler = new DatabaseHandler(ctx);
        chkconnection = new CheckInternetConnection(ctx);
        SharedPreferences sharedPreferences = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        // Requires that the user was stored under "MyObject" at login; userid and apitoken are
        // read once here.
        UserDetailsModel obj = new Gson().fromJson(sharedPreferences.getString("MyObject", ""), UserDetailsModel.class);
        userid = String.valueOf(obj.getUserid());
        apitoken = obj.getApitoken();
    }

    private void HolidayListApiCall() {
        // Without a connection, nothing is requested and the list stays empty until the screen is
        // opened again.
        if (chkconnection.CheckInternetConnection()) {
            new APICall().execute(userid, apitoken);
        }
    }

    private void SetEvents() {
        // The picture URL comes from the profile row that MainActivity writes into the local
        // database at login.
        Picasso.with(ctx).load(handler.geturl().getProfilepic()).into(imgholidaysprofile);

        relholidaymenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu is built with the custom dialog style and receives both the key
                // "holidays" and this activity.
                Main_Menu menu = new Main_Menu(ctx, R.style.CustomAlertDialog, text, Holidays.this);
                menu.show();
            }
        });

        imgholidaysprofile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The profile screen opens only while a connection is available.
                if (chkconnection.CheckInternetConnection()) {
                    startActivity(new Intent(ctx, UserProfile.class));
                }
            }
        });
    }

    private class APICall extends AsyncTask<String, String, String> {
        String result = "";
        Dialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is non-cancelable and title-less, with a transparent window behind the
            // dialog layout, so the user waits until the response arrives.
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
                // On an IOException, result stays "", which fails the JSON parse in onPostExecute.
                result = parsingData.HolidayApicall(strings[0], strings[1]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The dialog is dismissed before parsing, so it also closes when the response is
            // unusable.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // These stay empty if the response does not parse, which sends the flow to the else
            // branch.
            String success = "", message = "", data = "";
            try {
                JSONObject object = new JSONObject(s);
                success = object.getString("success");
                message = object.getString("message");
                // data is taken as text and parsed again below, so it must hold a JSON object with
                // a holidayinfo array.
                data = object.getString("data");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Only the string "1" counts as success; getString also turns a numeric 1 into "1".
            if (success.equals("1")) {
                try {
                    JSONArray array = new JSONObject(data).getJSONArray("holidayinfo");
                    // Rows keep the order in which the server sends them.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        // Each date is converted by parsedate before it is stored, so the model
                        // holds the display form.
                        holidaylist.add(new HolidayModel(obj.getString("name"), parsedate(obj.getString("date"))));
                    }
                    // The adapter reports a tapped row's name and date; the list has nothing more to open.
                    adapter = new HolidayAdapter(ctx, holidaylist, new HolidayAdapter.OnItemClicked() {
                        @Override
                        public void onItemClick(String name, String date) {
                            Log.d("holiday", name + " " + date);
                        }
                    });
                    // A GridLayoutManager with one column lays the rows out as a plain vertical
                    // list.
                    recholidays.setLayoutManager(new GridLayoutManager(ctx, 1));
                    recholidays.setAdapter(adapter);
                } catch (JSONException e) {
                    // A missing name or date stops the loop before the adapter is set, so no rows
                    // are shown.
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
            }
        }

        /** "2027-01-26" becomes "26 Jan,2027", the form that HolidayAdapter reads back. */
        public String parsedate(String date) {
            try {
                // SimpleDateFormat uses the device's default locale, so the month abbreviation
                // follows the device language; a date that fails to parse is returned as received.
                return new SimpleDateFormat("dd MMM,yyyy").format(new SimpleDateFormat("yyyy-MM-dd").parse(date));
            } catch (ParseException e) {
                return date;
            }
        }
    }
}
