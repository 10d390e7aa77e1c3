/*
 * Signs the user in with two background tasks run in sequence. APICall sends the email, the
 * password and the stored messaging token to LoginApiCall. On success, SyncCall fetches the sync
 * payload and writes it into a freshly recreated local database. Only after SyncCall finishes,
 * whether or not the sync worked, does the screen open one of two dashboards, chosen by a counter
 * in the "MyPref" preferences. onCreate also enqueues a unique periodic NotifyWorker job, and the
 * forgot link opens the ForgotPassword dialog.
 */
package com.torlalin.salesparkaso.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.google.gson.Gson;
import com.torlalin.salesparkaso.Fragment.ForgotPassword;
import com.torlalin.salesparkaso.Model.MeetingPersonModel;
import com.torlalin.salesparkaso.Model.SalesPersonModel;
import com.torlalin.salesparkaso.Model.SchoollistModel;
import com.torlalin.salesparkaso.Model.UserDetailsModel;
import com.torlalin.salesparkaso.R;
import com.torlalin.salesparkaso.util.CheckInternetConnection;
import com.torlalin.salesparkaso.util.DatabaseHandler;
import com.torlalin.salesparkaso.util.NotifyWorker;
import com.torlalin.salesparkaso.util.ParsingData;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login. On success the user is stored as Gson JSON under "MyObject" in the "SaleSparkApp"
 * preferences, where every screen reads its id and api token, and the profile picture goes into
 * the local database's user row 1, which the screens show top right. The user's schools, meeting
 * persons and sales executives are then synced into the local database for the screens that pick
 * them, before the dashboard opens.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * The activity serves as the context for toasts, dialogs, the database handler and the
     * WorkManager call.
     */
    Context ctx = this;
    EditText edtemail, edtpassword;
    Button btnlogin;
    TextView txtforgot, loging_in_txt;
    ProgressBar login_progress;
    ParsingData parsingData;
    CheckInternetConnection chkconnection;
    /**
     * Values read from the form at each tap of the login button.
     */
    String email, password;

    /**
     * Preferences file shared by the screens; MainActivity writes "MyObject" here and reads
     * "fcm_token_id" from it.
     */
    private static final String PREF_NAME = "SaleSparkApp";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        allocatememory();
        SetEvents();

        // Keeps the messaging service running between pushes.
        PeriodicWorkRequest work = new PeriodicWorkRequest.Builder(NotifyWorker.class, 15, TimeUnit.MINUTES)
                .addTag(NotifyWorker.TAG_MY_WORK).build();
        // KEEP leaves an already enqueued job with this name in place, so reopening the login
        // screen does not restart its schedule; 15 minutes is WorkManager's smallest periodic
        // interval.
        WorkManager.getInstance(ctx).enqueueUniquePeriodicWork(NotifyWorker.TAG_MY_WORK, ExistingPeriodicWorkPolicy.KEEP, work);
    }

    private void allocatememory() {
        edtemail = findViewById(R.id.edtemail);
        edtpassword = findViewById(R.id.edtpassword);
        btnlogin = findViewById(R.id.btnlogin);
        txtforgot = findViewById(R.id.txtforgot);
        loging_in_txt = findViewById(R.id.loging_in_txt);
        login_progress = findViewById(R.id.login_progress);
        parsingData = new ParsingData();
        chkconnection = new CheckInternetConnection(ctx);
    }

    private void SetEvents() {
        btnlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The form is checked and sent only while a connection is available.
                if (chkconnection.CheckInternetConnection()) {
                    CheckEdittextFillOrNot();
                }
            }
        });

        txtforgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ForgotPassword(ctx, R.style.CustomAlertDialog).show();
            }
        });
    }

    private void CheckEdittextFillOrNot() {
        // The email is trimmed, but the password is sent exactly as typed, so leading or trailing
        // spaces count.
        email = edtemail.getText().toString().trim();
        password = edtpassword.getText().toString();
        if (!email.isEmpty() && !password.isEmpty()) {
            // The messaging token saved under "fcm_token_id" goes with the login, or "" if none
            // has been stored yet.
            String fcmid = getSharedPreferences(PREF_NAME, MODE_PRIVATE).getString("fcm_token_id", "");
            new APICall().execute(email, password, fcmid);
        } else {
            Toast.makeText(ctx, "Some Field Are Missing", Toast.LENGTH_SHORT).show();
        }
    }

    private class APICall extends AsyncTask<String, String, String> {
        String result = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Disabling the button keeps a second tap from starting a parallel login;
            // onPostExecute enables it again in every case.
            btnlogin.setEnabled(false);
            login_progress.setVisibility(View.VISIBLE);
            loging_in_txt.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // On an IOException, result stays "", which then fails the JSON parse and leads to
                // the generic error message.
                result = parsingData.LoginApiCall(strings[0], strings[1], strings[2]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.d("Resultlogin", "APICall: " + result);
            return result;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            btnlogin.setEnabled(true);
            login_progress.setVisibility(View.GONE);
            loging_in_txt.setVisibility(View.GONE);

            // Both stay empty unless the response parses, and user is filled only when success is
            // "1".
            String success = "", message = "";
            UserDetailsModel user = new UserDetailsModel();
            try {
                JSONObject jsonObject = new JSONObject(response);
                success = jsonObject.getString("success");
                message = jsonObject.getString("message");
                // The user fields are read only on success; any missing field throws and turns the
                // whole response into the generic error.
                if (success.equals("1")) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    user.setUserid(data.getInt("id"));
                    user.setName(data.getString("name"));
                    user.setEmail(data.getString("email"));
                    user.setApitoken(data.getString("api_token"));
                    user.setProfilepic(data.getString("profile_pic"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Reset here because success may already hold "1" when a later field fails, and
                // such a response must not count as a login.
                success = "";
                message = "Something Went Wrong !";
            }

            if (success.equals("1")) {
                SharedPreferences.Editor editor = getSharedPreferences(PREF_NAME, MODE_PRIVATE).edit();
                editor.putString("MyObject", new Gson().toJson(user));
                // commit writes synchronously, so the user object is on disk before the dashboard
                // or any later screen reads it.
                editor.commit();
                // A new session starts with a fresh local cache, so the profile row is row 1
                // again, and the school, person and sales executive lists are synced from scratch.
                deleteDatabase(DatabaseHandler.DATABASE_NAME);
                // Must run after the delete, so the profile is the first row in the new database.
                new DatabaseHandler(ctx).addProfileUrl(user);
                // The sync uses the new user's id and token straight from the parsed object.
                new SyncCall().execute(String.valueOf(user.getUserid()), user.getApitoken());
            } else {
                Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /** Stores the lists of the app's sync as DisplayAllActivity does, then opens the dashboard. */
    private class SyncCall extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... strings) {
            try {
                // All network and database work runs here, off the main thread; a success other
                // than "1" stores nothing but still leads on to the dashboard.
                JSONObject jObj = new JSONObject(parsingData.SyncDataApiCall(strings[0], strings[1]));
                if (jObj.getString("success").equals("1")) {
                    DatabaseHandler handler = new DatabaseHandler(ctx);
                    JSONObject obj = jObj.getJSONObject("data");
                    JSONArray arr = obj.getJSONArray("schoolinfo");
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject school = arr.getJSONObject(i);
                        // The numeric id becomes a string key; the school name and school_id are
                        // capitalized, while the address, star and m_id are stored as received.
                        handler.addschoollistdata(new SchoollistModel(String.valueOf(school.getInt("id")),
                                capitalize(school.getString("school_name")), capitalize(school.getString("school_id")),
                                school.getString("school_address"), school.getString("star"), school.getString("m_id")));
                    }
                    // The arr variable is reused for each array; a missing array throws, and rows
                    // already stored stay in the database.
                    arr = obj.getJSONArray("personinfo");
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject person = arr.getJSONObject(i);
                        handler.addpersonlistdata(new MeetingPersonModel(String.valueOf(person.getInt("id")),
                                capitalize(person.getString("name")), person.getString("mobile"),
                                person.getString("designation"), person.getString("school_id"), person.getString("star")));
                    }
                    arr = obj.getJSONArray("seinfo");
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject se = arr.getJSONObject(i);
                        // SalesPersonModel takes the name first and the id second, the reverse of
                        // the two models above.
                        handler.addsalespersonlistdata(new SalesPersonModel(se.getString("name"), String.valueOf(se.getInt("id"))));
                    }
                }
            } catch (IOException | JSONException e) {
                e.printStackTrace();
                // A non-empty return marks failure; onPostExecute shows it and still opens a
                // dashboard.
                return "Could not sync data, please try again later";
            }
            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (!s.isEmpty()) {
                // The application context is used for the toast because this activity finishes
                // right after.
                Toast.makeText(getApplicationContext(), s, Toast.LENGTH_LONG).show();
            }
            // A count of 0 under "dashboard start done clicked" opens Dashboard; any other value
            // opens Dashboard_CloseDay.
            int startclickcount = getSharedPreferences("MyPref", MODE_PRIVATE).getInt("dashboard start done clicked", 0);
            startActivity(new Intent(ctx, startclickcount == 0 ? Dashboard.class : Dashboard_CloseDay.class));
            // finish removes the login screen from the back stack, so Back from the dashboard does
            // not return here.
            finish();
        }
    }

    /**
     * Upper-cases the first character and lower-cases the rest, so "st. MARY school" becomes "St.
     * mary school"; null and "" are returned unchanged.
     */
    private String capitalize(String str) {
        if (str == null || str.isEmpty()) return str;
        return str.substring(0, 1).toUpperCase() + str.substring(1).toLowerCase();
    }
}
