/*
 * Fills the support form from the stored user, wires the menu, profile picture and send button,
 * and posts the request off the main thread. onCreate binds views and reads the stored user before
 * SetEvents attaches listeners, because the listeners use the user id, token and database handler
 * set there. A send runs APICall: onPreExecute shows a modal progress dialog, doInBackground makes
 * the request, and onPostExecute closes the dialog and toasts the server's message. The
 * description is cleared only on success.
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
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.torlalin.salesparkaso.Fragment.Main_Menu;
import com.torlalin.salesparkaso.Model.UserDetailsModel;
import com.torlalin.salesparkaso.R;
import com.torlalin.salesparkaso.util.CheckInternetConnection;
import com.torlalin.salesparkaso.util.DatabaseHandler;
import com.torlalin.salesparkaso.util.ParsingData;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a request to the support team (/support): the user's e-mail (filled in from the login)
 * and a description. Reached from the menu entry "support".
 */
public class Support extends AppCompatActivity {

    /**
     * The activity itself as Context, so the anonymous listeners and the inner task can build
     * dialogs, toasts and intents without naming Support.this.
     */
    Context ctx = this;
    EditText edtsuppemail, edtsuppdesc;
    Button btnsendfeedback;
    RelativeLayout relsupportmenu;
    CircleImageView imgsupportprofile;
    /**
     * Passed to Main_Menu together with this activity each time the menu opens; it matches the
     * menu entry named "support".
     */
    String text = "support";
    /**
     * Read once from the stored user in allocatememory and sent with each support request.
     */
    String userid, apitoken;
    ParsingData parsingData;
    DatabaseHandler handler;
    CheckInternetConnection chkconnection;
    private static final String PREF_NAME = "SaleSparkApp";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.support);
        // allocatememory must run first, because SetEvents uses handler and the views it binds.
        allocatememory();
        SetEvents();
    }

    private void allocatememory() {
        edtsuppemail = findViewById(R.id.edtsuppemail);
        edtsuppdesc = findViewById(R.id.edtsuppdesc);
        btnsendfeedback = findViewById(R.id.btnsendfeedback);
        relsupportmenu = findViewById(R.id.relsupportmenu);
        imgsupportprofile = findViewById(R.id.imgsupportprofile);
        parsingData = new ParsingData();
        handler = new DatabaseHandler(ctx);
        chkconnection = new CheckInternetConnection(ctx);
        SharedPreferences sharedPreferences = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        // The logged-in user is kept as JSON under "MyObject" in the "SaleSparkApp" preferences,
        // and Gson rebuilds it here.
        UserDetailsModel obj = new Gson().fromJson(sharedPreferences.getString("MyObject", ""), UserDetailsModel.class);
        userid = String.valueOf(obj.getUserid());
        apitoken = obj.getApitoken();
        edtsuppemail.setText(obj.getEmail());
    }

    private void SetEvents() {
        // The profile picture URL comes from the local database through handler.geturl(), not from
        // the stored user.
        Picasso.with(ctx).load(handler.geturl().getProfilepic()).into(imgsupportprofile);

        relsupportmenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Main_Menu menu = new Main_Menu(ctx, R.style.CustomAlertDialog, text, Support.this);
                menu.show();
            }
        });

        imgsupportprofile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the profile only when there is a connection; otherwise this listener
                // ignores the tap.
                if (chkconnection.CheckInternetConnection()) {
                    startActivity(new Intent(ctx, UserProfile.class));
                }
            }
        });

        btnsendfeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chkconnection.CheckInternetConnection()) {
                    String email = edtsuppemail.getText().toString().trim();
                    String desc = edtsuppdesc.getText().toString().trim();
                    // Both fields are trimmed first, so an entry of only spaces counts as missing
                    // and no request is sent.
                    if (!email.isEmpty() && !desc.isEmpty()) {
                        // The arguments follow the order SupportApiCall takes: user id, token,
                        // e-mail, description.
                        new APICall().execute(userid, apitoken, email, desc);
                    } else {
                        Toast.makeText(ctx, "Some Field Are Missing", Toast.LENGTH_SHORT).show();
                    }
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
            dialog = new Dialog(ctx);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The dialog is not cancelable, so back can't close it while the request runs;
            // onPostExecute dismisses it.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                result = parsingData.SupportApiCall(strings[0], strings[1], strings[2], strings[3]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // These defaults survive any parse failure. If the answer isn't JSON, success stays ""
            // and the toast reads "Something Went Wrong !". If "success" parses but "message" is
            // absent, the default message still shows.
            String success = "", message = "Something Went Wrong !";
            try {
                JSONObject object = new JSONObject(s);
                success = object.getString("success");
                message = object.getString("message");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Only success "1" clears the description. The e-mail stays for a further request, and
            // the message is toasted either way.
            if (success.equals("1")) {
                edtsuppdesc.setText("");
            }
            Toast.makeText(ctx, message, Toast.LENGTH_LONG).show();
        }
    }
}
