/*
 * Posts one school's student and book counts for a chosen standard and publication. onCreate first
 * binds the views, reads the stored user and restores any form values passed as extras, then wires
 * the listeners, and only then fetches the standard and publication lists in one background task.
 * Each selection field opens a popup list built by NewPopup and ShowPopup, and a pick stores both
 * the id that is sent and the text that is shown. Done checks the fields and runs APICall3. The
 * static helpers for the dialog, the reply and the list parsing are package-visible and take all
 * their state as arguments.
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.torlalin.salesparkaso.Adapter.PublicationListAdapter;
import com.torlalin.salesparkaso.Adapter.SchoolListAdapter;
import com.torlalin.salesparkaso.Adapter.StandardListAdapter;
import com.torlalin.salesparkaso.Model.PublicationModel;
import com.torlalin.salesparkaso.Model.SchoollistModel;
import com.torlalin.salesparkaso.Model.StandardModel;
import com.torlalin.salesparkaso.Model.UserDetailsModel;
import com.torlalin.salesparkaso.R;
import com.torlalin.salesparkaso.util.CheckInternetConnection;
import com.torlalin.salesparkaso.util.DatabaseHandler;
import com.torlalin.salesparkaso.util.ParsingData;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Records how many students and books a school has in a standard for a publication. Schools come
 * from the local list, standards and publications from the server. A publisher missing from the
 * list is added through AddNewPublisher, which reopens this screen with the same 8 extras.
 */
public class AddSchoolCapacity extends AppCompatActivity {

    /**
     * The activity itself, used as the context for views, dialogs, toasts and adapters.
     */
    Context ctx = this;
    EditText edtschcapschool, edtschcappublication, edtschcapstd, edtschcapstudent, edtschcapbook;
    Button btndoneaddschcapacity;
    ImageView backschcap;
    String userid, apitoken;
    /**
     * The id fields are what gets sent, and the name fields are only shown. Each stays null until
     * it is picked or restored from the extras, and CheckEdittextFillOrNot treats null as not
     * chosen.
     */
    String schoolid, schoolname, publicationid, publicationname, standardid, standardname, noofstudent, noofbooks;
    /**
     * Schools are read once from the local database in allocatememory. Publications and standards
     * start empty and are filled only when APICall's onPostExecute runs.
     */
    ArrayList<SchoollistModel> schools;
    ArrayList<PublicationModel> publications;
    ArrayList<StandardModel> standards;
    /**
     * Holds the popup opened most recently. The item callbacks dismiss through this field, so they
     * act on whichever popup was opened last.
     */
    PopupWindow popUp;
    DatabaseHandler handler;
    ParsingData parsingData;
    CheckInternetConnection chkconnection;
    /**
     * Name of the shared preferences file whose "MyObject" entry holds the signed-in user as JSON.
     */
    private static final String PREF_NAME = "SaleSparkApp";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_school_capacity);
        // Must run before SetEvents and before the call below: the listeners use the views found
        // here, and the call uses the userid and apitoken read here.
        allocatememory();
        SetEvents();
        // Without a connection the lists stay empty for as long as this screen lives, because
        // nothing here fetches them again.
        if (chkconnection.CheckInternetConnection()) {
            new APICall().execute(userid, apitoken);
        }
    }

    private void allocatememory() {
        edtschcapschool = findViewById(R.id.edtschcapschool);
        edtschcappublication = findViewById(R.id.edtschcappublication);
        edtschcapstd = findViewById(R.id.edtschcapstd);
        edtschcapstudent = findViewById(R.id.edtschcapstudent);
        edtschcapbook = findViewById(R.id.edtschcapbook);
        btndoneaddschcapacity = findViewById(R.id.btndoneaddschcapacity);
        backschcap = findViewById(R.id.backschcap);
        handler = new DatabaseHandler(ctx);
        parsingData = new ParsingData();
        chkconnection = new CheckInternetConnection(ctx);
        schools = handler.getschoolistdata();
        publications = new ArrayList<>();
        standards = new ArrayList<>();

        SharedPreferences preferences = getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        UserDetailsModel obj = new Gson().fromJson(preferences.getString("MyObject", ""), UserDetailsModel.class);
        // The numeric user id becomes its decimal string, the form every API call here takes.
        userid = String.valueOf(obj.getUserid());
        apitoken = obj.getApitoken();

        // Back from AddNewPublisher: the form as it was left, under the keys AddNewPublisher reads.
        if (getIntent().getExtras() != null) {
            // getString gives null for a missing key, so an id that was never chosen before
            // leaving comes back as null and is still caught as missing on Done.
            schoolid = getIntent().getExtras().getString("schoolid");
            schoolname = getIntent().getExtras().getString("schoolname");
            publicationid = getIntent().getExtras().getString("publicationid");
            publicationname = getIntent().getExtras().getString("publicationname");
            noofstudent = getIntent().getExtras().getString("noofstudent");
            noofbooks = getIntent().getExtras().getString("noofbooks");
            standardid = getIntent().getExtras().getString("standardid");
            standardname = getIntent().getExtras().getString("standardname");
            edtschcapschool.setText(schoolname);
            edtschcappublication.setText(publicationname);
            edtschcapstd.setText(standardname);
            edtschcapstudent.setText(noofstudent);
            edtschcapbook.setText(noofbooks);
        }
    }

    private void SetEvents() {
        // Taps on these fields open a list instead of the keyboard.
        edtschcapschool.setFocusableInTouchMode(false);
        edtschcappublication.setFocusableInTouchMode(false);
        edtschcapstd.setFocusableInTouchMode(false);

        edtschcapschool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh popup is built on every tap and replaces the one held in popUp.
                popUp = NewPopup(ctx, edtschcapschool);
                SchoolListAdapter adapter = new SchoolListAdapter(ctx, schools, popUp, new SchoolListAdapter.OnItemClicked() {
                    @Override
                    public void onItemClick(String id, String name, String schoolcode, String schoollocation, String schoolstar) {
                        schoolid = id;
                        // Only the id is sent. The shown text is code, dash, name: for example,
                        // code "S12" and name "Green Valley" show "S12-Green Valley".
                        schoolname = schoolcode + "-" + name;
                        edtschcapschool.setText(schoolname);
                        popUp.dismiss();
                    }
                });
                // The school and standard lists hide the popup's add link; only the publication
                // list shows it.
                ShowPopup(popUp, edtschcapschool, adapter).setVisibility(View.GONE);
            }
        });

        edtschcappublication.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popUp = NewPopup(ctx, edtschcappublication);
                PublicationListAdapter adapter = new PublicationListAdapter(ctx, publications, popUp, new PublicationListAdapter.OnItemClicked() {
                    @Override
                    public void onItemClick(String id, String name) {
                        publicationid = id;
                        publicationname = name;
                        edtschcappublication.setText(name);
                        popUp.dismiss();
                    }
                });
                // The add link in this popup is relabelled and opens AddNewPublisher.
                TextView txtadd = ShowPopup(popUp, edtschcappublication, adapter);
                txtadd.setText("+ Add new publisher");
                txtadd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // When offline the tap does nothing and the popup stays open.
                        if (chkconnection.CheckInternetConnection()) {
                            popUp.dismiss();
                            Intent intent = new Intent(ctx, AddNewPublisher.class);
                            intent.putExtra("screentype", "addschoolcapacity");
                            intent.putExtra("schoolid", schoolid);
                            intent.putExtra("schoolname", schoolname);
                            intent.putExtra("publicationid", publicationid);
                            intent.putExtra("publicationname", publicationname);
                            // The counts are read from their fields at this moment, because
                            // noofstudent and noofbooks are only updated on Done.
                            intent.putExtra("noofstudent", edtschcapstudent.getText().toString());
                            intent.putExtra("noofbooks", edtschcapbook.getText().toString());
                            intent.putExtra("standardid", standardid);
                            intent.putExtra("standardname", standardname);
                            // This activity is not finished here, so it stays below the new
                            // screen.
                            startActivity(intent);
                        }
                    }
                });
            }
        });

        edtschcapstd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popUp = NewPopup(ctx, edtschcapstd);
                StandardListAdapter adapter = new StandardListAdapter(ctx, standards, popUp, new StandardListAdapter.OnItemClicked() {
                    @Override
                    public void onItemClick(String id, String name) {
                        standardid = id;
                        standardname = name;
                        edtschcapstd.setText(name);
                        popUp.dismiss();
                    }
                });
                ShowPopup(popUp, edtschcapstd, adapter).setVisibility(View.GONE);
            }
        });

        btndoneaddschcapacity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An offline tap is ignored without any message.
                if (chkconnection.CheckInternetConnection()) {
                    CheckEdittextFillOrNot();
                }
            }
        });

        backschcap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /** A popup list (spinner_list) as wide as the field; the adapter's callback dismisses it. */
    static PopupWindow NewPopup(Context ctx, EditText field) {
        View mView = LayoutInflater.from(ctx).inflate(R.layout.spinner_list, null, false);
        // Width is the field's laid-out width at tap time, and height is a fixed 350 pixels. The
        // popup does not take focus.
        PopupWindow popUp = new PopupWindow(mView, field.getWidth(), 350, false);
        popUp.setTouchable(true);
        popUp.setOutsideTouchable(true);
        popUp.setElevation(2.0f);
        popUp.setBackgroundDrawable(ctx.getResources().getDrawable(R.drawable.roundcorner_fordialog));
        return popUp;
    }

    /** Shows the popup's list over the field and returns the popup's add link (txtname). */
    static TextView ShowPopup(PopupWindow popUp, EditText field, RecyclerView.Adapter adapter) {
        // The field's top-left corner on screen; the popup's top-left is placed at the same point,
        // so it covers the field.
        int[] location = new int[2];
        field.getLocationOnScreen(location);
        RecyclerView rvspinnerlist = popUp.getContentView().findViewById(R.id.recspinnerlist);
        rvspinnerlist.setLayoutManager(new LinearLayoutManager(field.getContext()));
        rvspinnerlist.setAdapter(adapter);
        popUp.showAtLocation(field, Gravity.NO_GRAVITY, location[0], location[1]);
        // Returned so the caller can relabel the link or hide it.
        return popUp.getContentView().findViewById(R.id.txtname);
    }

    private void CheckEdittextFillOrNot() {
        noofstudent = edtschcapstudent.getText().toString();
        noofbooks = edtschcapbook.getText().toString();
        // Ids are only checked for null and counts only for emptiness. Whether the counts are
        // numbers is not checked here.
        if (schoolid == null || publicationid == null || standardid == null || noofstudent.isEmpty() || noofbooks.isEmpty()) {
            Toast.makeText(ctx, "Some Fields Are Missing!", Toast.LENGTH_SHORT).show();
        } else {
            // This order must match the parameters of AddSchoolCapacityApiCall: user, token,
            // school, students, books, standard, publication.
            new APICall3().execute(userid, apitoken, schoolid, noofstudent, noofbooks, standardid, publicationid);
        }
    }

    /** The progress dialog that the screens show while a call runs. */
    static Dialog ShowProgress(Context ctx) {
        Dialog dialog = new Dialog(ctx);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so only the task's own dismiss closes it.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog);
        // A transparent window background, so only the content of the dialog layout shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        return dialog;
    }

    /**
     * A reply with success "1" and its "data" object; any other reply gives null after a toast of
     * its message.
     */
    static JSONObject ReadReply(Context ctx, String response) {
        // These start as "" so that a parse failure still reaches the toast, which then shows
        // empty text.
        String success = "", message = "", data = "";
        try {
            JSONObject jsonObject = new JSONObject(response);
            // getString throws when a key is missing. Because "data" is read before success is
            // tested, a reply without "data" counts as a failure even when success is "1".
            success = jsonObject.getString("success");
            message = jsonObject.getString("message");
            data = jsonObject.getString("data");
            if (success.equals("1")) {
                // Returns the whole reply. Callers read "data" again as a string and parse it,
                // which works whether the server sends it as a nested object or as JSON text.
                return jsonObject;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
        return null;
    }

    /** The {id, name} records of data's standardinfo array, added to the list. */
    static void ReadStandards(JSONObject dataobject, ArrayList<StandardModel> standards) throws JSONException {
        // A missing array or field throws to the caller. Records added before the bad one stay in
        // the list.
        JSONArray jsonArray = dataobject.getJSONArray("standardinfo");
        for (int i = 0; i < jsonArray.length(); i++) {
            StandardModel standard = new StandardModel();
            standard.setId(jsonArray.getJSONObject(i).getString("id"));
            standard.setName(jsonArray.getJSONObject(i).getString("name"));
            standards.add(standard);
        }
    }

    /** The {id, name} records of data's publicationinfo array, added to the list. */
    static void ReadPublications(JSONObject dataobject, ArrayList<PublicationModel> publications) throws JSONException {
        JSONArray jsonArray = dataobject.getJSONArray("publicationinfo");
        for (int i = 0; i < jsonArray.length(); i++) {
            publications.add(new PublicationModel(jsonArray.getJSONObject(i).getString("id"), jsonArray.getJSONObject(i).getString("name")));
        }
    }

    /** The lists to choose from: /getstandard, then /getpublication. */
    private class APICall extends AsyncTask<String, String, String> {
        /**
         * result2 is kept in a field because doInBackground returns only one string; onPostExecute
         * reads the publications reply from here.
         */
        String result = "", result2 = "";

        @Override
        protected String doInBackground(String... strings) {
            try {
                // Both calls share one try block. If the first throws, the second never runs and
                // result2 stays "", so the publications reply then fails in ReadReply.
                result = parsingData.StandardListApiCall(strings[0], strings[1]);
                result2 = parsingData.PublicationListApiCall(strings[0], strings[1]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.d("Resultstandard&publication", "APICall: " + result + " " + result2);
            return result;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            try {
                // Each failed reply shows its own toast, so two toasts can appear.
                JSONObject reply = ReadReply(ctx, response);
                if (reply != null) {
                    ReadStandards(new JSONObject(reply.getString("data")), standards);
                }
                // The publications reply is read even when the standards reply failed, so one list
                // can be filled without the other.
                reply = ReadReply(ctx, result2);
                if (reply != null) {
                    ReadPublications(new JSONObject(reply.getString("data")), publications);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /** Saves the capacity: /addcapacity. The school and publication stay for the next standard. */
    private class APICall3 extends AsyncTask<String, String, String> {
        Dialog dialog;
        String result = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is built on the UI thread before the request runs and is dismissed in
            // onPostExecute.
            dialog = ShowProgress(ctx);
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                result = parsingData.AddSchoolCapacityApiCall(strings[0], strings[1], strings[2], strings[3], strings[4], strings[5], strings[6]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.d("Resultaddcapacity", "APICall3: " + result);
            return result;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // An IOException leaves result as "", which lands here instead of in ReadReply.
            if (response == null || response.isEmpty()) {
                Toast.makeText(ctx, "Could not save. Please try again.", Toast.LENGTH_SHORT).show();
                return;
            }
            JSONObject reply = ReadReply(ctx, response);
            if (reply != null) {
                // optString gives "" when the reply has no message.
                Toast.makeText(ctx, reply.optString("message"), Toast.LENGTH_SHORT).show();
                // Only the standard and the counts are cleared, so the same school and publication
                // can be saved again for another standard straight away.
                standardid = null;
                standardname = null;
                edtschcapstd.setText("");
                edtschcapstudent.setText("");
                edtschcapbook.setText("");
            }
        }
    }
}
