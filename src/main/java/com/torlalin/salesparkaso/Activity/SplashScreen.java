package com.torlalin.salesparkaso.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.torlalin.salesparkaso.BuildConfig;
import com.torlalin.salesparkaso.Model.UserDetailsModel;
import com.torlalin.salesparkaso.R;
import com.torlalin.salesparkaso.util.CheckInternetConnection;
import com.torlalin.salesparkaso.util.ParsingData;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Launcher. A stored user goes through the splash call, which also hands the server the current
 * FCM token and app version, to the dashboard that the "dashboard start done clicked" flag picks.
 * Anyone else, or a user whose token the server refuses, goes to login. On the way it records
 * whether the app store has a newer version, for the dashboards' update button.
 */
public class SplashScreen extends AppCompatActivity {

    Context ctx = this;
    ParsingData parsingData;
    CheckInternetConnection chkconnection;
    UserDetailsModel obj;
    SharedPreferences pref;

    private static final String PREF_NAME = "SaleSparkApp";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        parsingData = new ParsingData();
        chkconnection = new CheckInternetConnection(ctx);
        pref = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        obj = new Gson().fromJson(pref.getString("MyObject", ""), UserDetailsModel.class);

        if (obj == null) {
            openLogin();
        } else if (chkconnection.CheckInternetConnection()) {
            new APICall().execute(String.valueOf(obj.getUserid()), obj.getApitoken(),
                    pref.getString("fcm_token_id", ""), obj.getEmail(), BuildConfig.VERSION_NAME);
        } else {
            openLogin();
        }
    }

    private void openLogin() {
        startActivity(new Intent(ctx, MainActivity.class));
        finish();
    }

    private class APICall extends AsyncTask<String, String, String> {
        String result = "";

        @Override
        protected String doInBackground(String... strings) {
            try {
                result = parsingData.SplashScreenApiCAll(strings[0], strings[1], strings[2], strings[3], strings[4]);
                checkForUpdate(parsingData.GetLatestVersion(getPackageName()));
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.d("Resultsplash", "APICall: " + result);
            return result;
        }

        /**
         * The dashboards show their update button while "is_update_available" is true, and
         * download the APK from "app_download_url".
         */
        private void checkForUpdate(String latest) {
            try {
                JSONObject data = new JSONObject(latest).getJSONObject("data");
                boolean newer = data.getInt("version_code") > BuildConfig.VERSION_CODE;
                pref.edit().putBoolean("is_update_available", newer)
                        .putString("app_download_url", newer ? data.getString("url") : "").apply();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            String success = "", message = "";
            try {
                JSONObject jsonObject = new JSONObject(response);
                success = jsonObject.getString("success");
                message = jsonObject.getString("message");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (success.equals("1")) {
                int startclickcount = getSharedPreferences("MyPref", MODE_PRIVATE).getInt("dashboard start done clicked", 0);
                startActivity(new Intent(ctx, startclickcount == 0 ? Dashboard.class : Dashboard_CloseDay.class));
                finish();
            } else {
                // A refused token ends the session here: the stored user is dropped and login shows.
                if (!message.isEmpty()) {
                    Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
                    pref.edit().remove("MyObject").apply();
                }
                openLogin();
            }
        }
    }
}
