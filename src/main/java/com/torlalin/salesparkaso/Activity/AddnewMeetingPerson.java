/*
 * Adds a new meeting contact to a school and then returns to the screen that opened it.
 * allocatememory reads the caller's "screentype" extra and keeps the context extras of either the
 * add-activity or the edit-activity flow, plus the user id and API token from shared preferences.
 * SetEvents wires a searchable school popup fed from the local database and a fixed designation
 * popup. The button runs APICall2 on a background thread. On a success response it stores the
 * person locally and restarts EditActivity or AddNewActivity, passing the kept extras back.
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
import android.text.Editable;
import android.text.TextWatcher;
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
import com.torlalin.salesparkaso.Adapter.DesignationListAdapter;
import com.torlalin.salesparkaso.Adapter.SchoolListAdapter;
import com.torlalin.salesparkaso.Model.DesignationModel;
import com.torlalin.salesparkaso.Model.MeetingPersonModel;
import com.torlalin.salesparkaso.Model.SchoollistModel;
import com.torlalin.salesparkaso.Model.UserDetailsModel;
import com.torlalin.salesparkaso.R;
import com.torlalin.salesparkaso.util.CheckInternetConnection;
import com.torlalin.salesparkaso.util.DatabaseHandler;
import com.torlalin.salesparkaso.util.ParsingData;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The screen works in two modes, chosen by the "screentype" extra, and each mode keeps its own set
 * of carried-over fields.
 */
public class AddnewMeetingPerson extends AppCompatActivity {
    EditText edtdesignation, edtnewpersonname, edtnewpersonphone, edtnewpersonschool;
    private static final String PREF_NAME = "SaleSparkApp";
    /**
     * Fields ending in 2 hold the add-activity extras, and the unsuffixed ones hold the
     * edit-activity extras. Both sets are only stored here and sent back unchanged in
     * onPostExecute, while schoolid is the value actually submitted.
     */
    String userid, apitoken, schoolid, personname, mobile, designation, schoolid2, schoolname2, personnm2, personid2, location2, reason2, date2,Screentype,schoolname,actvityschoolid,personnm,personid,designation2,location,reason,date,mobile2,taskid;
    /**
     * These are edit-activity extras that this screen never reads or changes; they are only passed
     * back to EditActivity.
     */
    String orderreceived, noof_copies, payment_received, amount, paymenttype, donation_received, schoolstar, memberstar, spid, spname, spid2, spname2;
    CheckInternetConnection chkconnection;
    UserDetailsModel obj;
    ParsingData parsingData;
    Context ctx = this;
    Button btnaddnewperson;
    /**
     * model holds every school from the database and is the unchanged source for filtering. model2
     * is rebuilt each time the designation popup opens, and model3 collects the persons created
     * here.
     */
    ArrayList<SchoollistModel> model;
    ArrayList<DesignationModel> model2;
    ArrayList<MeetingPersonModel> model3;
    SchoollistModel spinner;
    MeetingPersonModel person;
    DatabaseHandler handler;
    /**
     * mView and popUp are shared between the school field's click listener and its text watcher.
     * popUp stays null until the first click, so typing before that opens nothing.
     */
    View mView;
    PopupWindow popUp;
    TextView txtadd;
    ImageView backnewmeeting;
    /**
     * This adapter is replaced every time AddSchoolOnPopup runs, and afterTextChanged narrows
     * whichever one is current.
     */
    SchoolListAdapter adapter;
    SharedPreferences preferences;
    JSONObject dataobject = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addnew_meeting_person);
        allocatememory();
        SetEvents();
    }

    private void allocatememory() {
        edtdesignation = findViewById(R.id.edtdesignation);
        edtnewpersonname = findViewById(R.id.edtnewpersonname);
        edtnewpersonphone = findViewById(R.id.edtnewpersonphone);
        edtnewpersonschool = findViewById(R.id.edtnewpersonschool);
        btnaddnewperson = findViewById(R.id.btnaddnewperson);
        backnewmeeting = findViewById(R.id.backnewmeeting);
        parsingData = new ParsingData();
        chkconnection = new CheckInternetConnection(ctx);
        handler = new DatabaseHandler(ctx);
        model = new ArrayList<>();
        model3 = new ArrayList<>();

        // Screentype is set only when extras exist, and the two branches below match the exact
        // strings "AddnewActivity" and "EditActvity" as spelled.
        if (!getIntent().getExtras().isEmpty()) {
            Screentype = getIntent().getExtras().getString("screentype");
        }
        // Pre-filling schoolid from the caller lets the user submit without reopening the school
        // picker; picking a school later overwrites it.
        if (Screentype.equals("AddnewActivity")) {
            schoolname2 = getIntent().getExtras().getString("schoolname");
            edtnewpersonschool.setText(schoolname2);
            schoolid2 = getIntent().getExtras().getString("schoolid");
            schoolid = schoolid2;
            personnm2 = getIntent().getExtras().getString("meetingpersonname");
            personid2 = getIntent().getExtras().getString("meetingpersonid");
            location2 = getIntent().getExtras().getString("location");
            reason2 = getIntent().getExtras().getString("reason");
            date2 = getIntent().getExtras().getString("datetime");
            spid2 = getIntent().getExtras().getString("spid");
            spname2 = getIntent().getExtras().getString("spname");
        }


        // In edit mode the school id arrives under "actvityschoolid", not "schoolid", and is
        // copied into schoolid for the request.
        if (Screentype.equals("EditActvity")) {
            schoolname = getIntent().getExtras().getString("schoolname");
            personnm = getIntent().getExtras().getString("personname");
            designation2 = getIntent().getExtras().getString("designation");
            location = getIntent().getExtras().getString("location");
            reason = getIntent().getExtras().getString("reason");
            date = getIntent().getExtras().getString("datetime");
            mobile2 = getIntent().getExtras().getString("personmobile");
            taskid = getIntent().getExtras().getString("taskid");
            orderreceived = getIntent().getExtras().getString("orderrecevied");
            noof_copies = getIntent().getExtras().getString("noofcopies");
            payment_received = getIntent().getExtras().getString("paymentreceived");
            amount = getIntent().getExtras().getString("amount");
            spid = getIntent().getExtras().getString("spid");
            spname = getIntent().getExtras().getString("spname");
            paymenttype = getIntent().getExtras().getString("paymenttype");
            personid = getIntent().getExtras().getString("personid");
            actvityschoolid = getIntent().getExtras().getString("actvityschoolid");
            donation_received = getIntent().getExtras().getString("donation_received");
            schoolstar = getIntent().getExtras().getString("schoolstar");
            memberstar = getIntent().getExtras().getString("memberstar");
            // These setText calls run before the text watcher is attached in SetEvents, so
            // pre-filling the school name does not open or filter the popup.
            edtnewpersonschool.setText(schoolname);
            schoolid = actvityschoolid;
        }



        preferences = getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // The user details are kept as a Gson JSON string under "MyObject". The numeric user id is
        // turned into text so it can be checked with isEmpty and sent as a string parameter.
        String getvalue = preferences.getString("MyObject", "");
        Gson gson = new Gson();
        obj = gson.fromJson(getvalue, UserDetailsModel.class);
        userid = String.valueOf(obj.getUserid());
        apitoken = obj.getApitoken();


    }

    private void SetEvents() {
        // Turning off touch focus makes a tap fire the click listener, which opens a popup,
        // instead of placing a cursor for typing.
        edtdesignation.setFocusableInTouchMode(false);
        edtnewpersonschool.setFocusableInTouchMode(false);
        backnewmeeting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        btnaddnewperson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the connection check fails, the tap does nothing here and no request is
                // started.
                if (chkconnection.CheckInternetConnection())
                    AddNewMeetingPersonAPiCall();
            }
        });
        edtdesignation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddDesignationOnPopup();
            }
        });

        /*   School  List  Item  */
        GetSchoolListDataFromDB();
        edtnewpersonschool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the first tap the school field accepts typing again, and the typed text
                // becomes the search text used by filter.
                edtnewpersonschool.setFocusableInTouchMode(true);
                LayoutInflater inflater = LayoutInflater.from(ctx);
                mView = inflater.inflate(R.layout.spinner_list, null, false);
                // The popup is as wide as the field, 350 pixels tall and not focusable, so
                // keyboard input stays in the field while the list is shown.
                popUp = new PopupWindow(mView, edtnewpersonschool.getWidth(),350, false);
                popUp.setTouchable(true);
                popUp.setOutsideTouchable(true);
                popUp.setElevation(2.0f);
                popUp.setBackgroundDrawable(getResources().getDrawable(R.drawable.roundcorner_fordialog));
                AddSchoolOnPopup(mView);
            }
        });
        edtnewpersonschool.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke rebuilds and re-shows the popup with a fresh adapter over the
                // full list, and afterTextChanged then narrows that adapter to the matches.
                if (popUp == null) return;
                AddSchoolOnPopup(mView);
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (adapter != null) filter(s.toString());
            }
        });

    }

    /**
     * This runs once per SetEvents call and copies each stored school's name, id and code into
     * model, which filter and the school popup read from.
     */
    private void GetSchoolListDataFromDB() {
        ArrayList<SchoollistModel> arraylist = handler.getschoolistdata();
        for (SchoollistModel data : arraylist) {
            spinner = new SchoollistModel(data.getName(), data.getId(), data.getSchoolcode());
            model.add(spinner);
        }
    }

    /**
     * Keeps schools whose name or school code contains the text, ignoring case. For example, "ab"
     * matches the name "Abc School" once both are lower-cased, and empty text matches every
     * school. Only the adapter's list is replaced; model keeps all entries.
     */
    private void filter(String text) {
        ArrayList<SchoollistModel> filterdNames = new ArrayList<>();

        //looping through existing elements
        for (SchoollistModel s : model) {
            //if the existing elements contains the search input
            if (s.getName().toLowerCase().contains(text.toLowerCase()) || s.getName().toUpperCase().contains(text.toUpperCase())
                    || s.getSchoolcode().toLowerCase().contains(text.toLowerCase()) || s.getSchoolcode().toUpperCase().contains(text.toUpperCase())) {
                //adding the element to filtered list
                filterdNames.add(s);
            }
        }
        //calling a method of the adapter class and passing the filtered list
        adapter.updateList(filterdNames);
    }

    /**
     * Uses the shared popUp field, so it must be called only after the click listener has created
     * it.
     */
    private void AddSchoolOnPopup(View mView) {
        int[] location = new int[2];
        edtnewpersonschool.getLocationOnScreen(location);
        adapter = new SchoolListAdapter(ctx, model, popUp, new SchoolListAdapter.OnItemClicked() {
            @Override
            public void onItemClick(String schoolid2, String schoolname2, String schoolcode,String schoolstar,String donation_received) {
                // The field shows "code-name". For example, code "S01" and name "City" gives
                // "S01-City", while the selected id goes into schoolid for the request.
                edtnewpersonschool.setText(schoolcode + "-" + schoolname2);
                schoolid = schoolid2;
                popUp.dismiss();
            }
        });

        RecyclerView rvspinnerlist = mView.findViewById(R.id.recspinnerlist);
        rvspinnerlist.setLayoutManager(new LinearLayoutManager(ctx));
        rvspinnerlist.setAdapter(adapter);
        txtadd = mView.findViewById(R.id.txtname);
        txtadd.setVisibility(View.GONE);
        // The popup is placed at the field's screen x and 100 pixels below the field's top y.
        popUp.showAtLocation(mView, Gravity.NO_GRAVITY, location[0], location[1] + 100);
    }


    /**
     * The six values must stay in this order, because doInBackground reads them by position as
     * data[0] to data[5] in its call to the parsing layer.
     */
    private void AddNewMeetingPersonAPiCall() {
        GetdataFromEdittext();
        // A missing school is detected by null rather than by emptiness, since schoolid is set
        // only from extras or a popup selection.
        if (userid.isEmpty() || schoolid == null || apitoken.isEmpty() || personname.isEmpty() || mobile.isEmpty() || designation.isEmpty()) {
            Toast.makeText(ctx, "Some Fields Are Missing", Toast.LENGTH_SHORT).show();
        } else {
            new APICall2().execute(userid, schoolid, apitoken, personname, mobile, designation);
        }
    }

    /**
     * The text is read raw and not trimmed, so a value made only of spaces passes the emptiness
     * check.
     */
    private void GetdataFromEdittext() {
        personname = edtnewpersonname.getText().toString();
        mobile = edtnewpersonphone.getText().toString();
        designation = edtdesignation.getText().toString();
    }

    /**
     * The local mView and popUp shadow the fields, so this popup never affects the school field's
     * text watcher.
     */
    private void AddDesignationOnPopup() {
        edtdesignation.setFocusable(false);
        int[] location = new int[2];
        edtdesignation.getLocationOnScreen(location);
        LayoutInflater inflater = LayoutInflater.from(ctx);
        View mView = inflater.inflate(R.layout.spinner_list, null, false);
        PopupWindow popUp = new PopupWindow(mView, edtdesignation.getWidth(),350, false);
        popUp.setTouchable(true);
        popUp.setOutsideTouchable(true);
        popUp.setElevation(2.0f);
        popUp.setBackgroundDrawable(getResources().getDrawable(R.drawable.roundcorner_fordialog));

        // The designation list is rebuilt each time the popup opens, and the adapter below
        // receives this fresh model2.
        SetPersonDesignationData();
        DesignationListAdapter adapter = new DesignationListAdapter(ctx, model2, popUp, new DesignationListAdapter.OnItemClicked() {
            @Override
            public void onItemClick(String designationname) {
                edtdesignation.setText(designationname);
                popUp.dismiss();
            }
        });

        RecyclerView rvspinnerlist = mView.findViewById(R.id.recspinnerlist);
        rvspinnerlist.setLayoutManager(new LinearLayoutManager(ctx));
        rvspinnerlist.setAdapter(adapter);
        txtadd = mView.findViewById(R.id.txtname);
        txtadd.setVisibility(View.GONE);
        // Unlike the school popup, this one appears exactly at the field's screen position, with
        // no vertical offset.
        popUp.showAtLocation(mView, Gravity.NO_GRAVITY, location[0], location[1]);
    }

    /**
     * A fixed set of nine designations, listed in display order; the chosen name is sent as typed
     * text, not as an id.
     */
    private void SetPersonDesignationData() {
        model2 = new ArrayList<>();
        DesignationModel dm = new DesignationModel("Teacher");
        model2.add(dm);
        DesignationModel dm1 = new DesignationModel("Principal");
        model2.add(dm1);
        DesignationModel dm2 = new DesignationModel("Seller");
        model2.add(dm2);
        DesignationModel dm3 = new DesignationModel("Supervisor");
        model2.add(dm3);
        DesignationModel dm4 = new DesignationModel("Peon");
        model2.add(dm4);
        DesignationModel dm5 = new DesignationModel("Trusty");
        model2.add(dm5);
        DesignationModel dm6 = new DesignationModel("BookSeller");
        model2.add(dm6);
        DesignationModel dm7 = new DesignationModel("Owner");
        model2.add(dm7);
        DesignationModel dm8 = new DesignationModel("Other");
        model2.add(dm8);
    }

    /**
     * Sends the add-person request off the main thread and handles the JSON reply on the main
     * thread.
     */
    private class APICall2 extends AsyncTask<String, String, String> {
        Dialog dialog;
        String result = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new Dialog(ctx);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The dialog cannot be cancelled, which blocks the screen until onPostExecute
            // dismisses it.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        }

        @Override
        protected String doInBackground(String... data) {
            try {
                // When this throws an IOException, result keeps its initial "" and that is what
                // gets returned.
                String res = parsingData.AddNewMeetingPersonApiCall(data[0], data[1], data[2], data[3], data[4], data[5]);
                result = res;
            } catch (IOException e) {
                e.printStackTrace();
                Log.d("Resaddnewmeetingperson", "" + e);
            }
            Log.d("Resaddnewmeetingperson", "APICall: " + result + " 123");
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The progress dialog is closed before parsing, so it closes whatever the outcome.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            String success = "";
            String datastring = "";
            String message = "";
            // A reply that is not valid JSON, such as the empty string after a network error, is
            // caught here. success then stays "", so the else branch shows the message, which is
            // also still empty.
            try {
                JSONObject object = new JSONObject(s);
                success = object.getString("success");
                message = object.getString("message");
                datastring = object.getString("data");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // success is compared as the text "1", and any other value shows the server's message
            // and keeps the user on this screen.
            if (success.equals("1")) {
                Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
                try {
                    JSONObject object = new JSONObject(datastring);
                    Log.d("data", "" + object);
                    // The id is read as an int and converted back to text to match the model and
                    // database methods.
                    String meetingpersonid = String.valueOf(object.getInt("id"));
                    String meetingpersonname = object.getString("name");
                    String meetingpersonschoolid = object.getString("school_id");
                    String meetingpersonnmmobile = object.getString("mobile");
                    String designation = object.getString("designation");
                    String star = object.getString("star");
                    Log.d("memberstar",star);
                    // Any star value other than "0" becomes "true". For example, "0" gives "false"
                    // and "1" gives "true", and the result is stored as that text.
                    if (star.equals("0")) {
                        star = "false";
                    } else {
                        star = "true";
                    }

                    String value = capitalize(meetingpersonname);
                    person = new MeetingPersonModel(meetingpersonid, value, meetingpersonnmmobile, designation, meetingpersonschoolid, star);
                    model3.add(person);
                    // The new person is written to the local database with the capitalised name,
                    // so screens that read the database can list the contact.
                    handler.addonemeetingperson(meetingpersonid, meetingpersonschoolid, value, meetingpersonnmmobile, designation, star);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The return target is chosen by reading "screentype" from the intent again. Edit
                // mode goes back to EditActivity with the edit extras plus the marker
                // "addnewmeetingperson"; any other mode goes to AddNewActivity with the suffix-2
                // extras.
                String TaskDetailsScreen = getIntent().getExtras().getString("screentype");
                if(TaskDetailsScreen.equals("EditActvity")){
                    if (chkconnection.CheckInternetConnection()) {
                        Intent intent = new Intent(ctx, EditActivity.class);
                        intent.putExtra("screentype", "addnewmeetingperson");
                        intent.putExtra("taskid",taskid);
                        intent.putExtra("schoolname", schoolname);
                        intent .putExtra("actvityschoolid",actvityschoolid);
                        intent .putExtra("datetime",date);
                        intent .putExtra("reason",reason);
                        intent .putExtra("personname",personnm);
                        intent .putExtra("personid",personid);
                        intent .putExtra("designation",designation2);
                        intent .putExtra("location",location);
                        intent .putExtra("personmobile",mobile2);
                        intent .putExtra("orderrecevied",orderreceived);
                        intent .putExtra("noofcopies",noof_copies);
                        intent .putExtra("paymentreceived",payment_received);
                        intent .putExtra("amount",amount);
                        intent .putExtra("paymenttype",paymenttype);
                        intent .putExtra("spid",spid);
                        intent .putExtra("spname",spname);
                        intent .putExtra("donation_received",donation_received);
                        intent .putExtra("schoolstar",schoolstar);
                        intent .putExtra("memberstar",memberstar);
                        // NEW_TASK with CLEAR_TASK empties the current task, so the started screen
                        // replaces this one and everything under it.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
                }

               else if (chkconnection.CheckInternetConnection()) {
                    Intent intent = new Intent(ctx, AddNewActivity.class);
                    intent.putExtra("schoolid",schoolid2);
                    intent.putExtra("schoolname",schoolname2);
                    intent.putExtra("meetingpersonname",personnm2);
                    intent.putExtra("meetingpersonid",personid2);
                    intent.putExtra("location",location2);
                    intent.putExtra("reason",reason2);
                    intent.putExtra("datetime",date2);
                    intent.putExtra("spid",spid2);
                    intent.putExtra("spname",spname2);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
            } else {
                Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Upper-cases the first character and lower-cases the rest; for example, "jOHN" becomes
         * "John". A null input is returned as null.
         */
        public String capitalize(String str) {
            if (str == null) return str;
            return str.substring(0, 1).toUpperCase() + str.substring(1).toLowerCase();
        }
    }


}
