/*
 * Loads leave requests from the server and shows them in a one-column RecyclerView, with a text
 * box that filters them by member name or leave type. Credentials come from shared preferences,
 * and an optional from/to date pair comes from the launching intent; when both dates are present a
 * date-bounded request is used. Each response entry becomes a LeaveRequestModel with
 * display-formatted type and dates. The list is reversed and handed to LeaveRequestListAdapter,
 * and the search box then feeds that adapter filtered subsets. A floating button opens a filter
 * bottom sheet, and the menu area opens the Main_Menu dialog.
 */
package com.torlalin.salesparkaso.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.torlalin.salesparkaso.Adapter.LeaveRequestListAdapter;
import com.torlalin.salesparkaso.Fragment.BottomsheetForFilter_LeaveRequest;
import com.torlalin.salesparkaso.Fragment.Main_Menu;
import com.torlalin.salesparkaso.Model.LeaveRequestModel;
import com.torlalin.salesparkaso.Model.UserDetailsModel;
import com.torlalin.salesparkaso.R;
import com.torlalin.salesparkaso.util.CheckInternetConnection;
import com.torlalin.salesparkaso.util.DatabaseHandler;
import com.torlalin.salesparkaso.util.ParsingData;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeaveRequests extends AppCompatActivity {

    /**
     * Scratch fields overwritten for each array entry while the response is parsed; afterwards
     * they hold the last entry's values.
     */
    String leaveid,leave_m_name,leave_m_id,leave_type,leave_fromdate,leave_todate,leave_mobile,leave_workingzone,leave_reson;
    String userid,apitoken,leaveread_status,leave_notiid;
    /**
     * Optional date range from the launching intent; the range request is used only when both are
     * non-null.
     */
    String fromdate,todate;
    //Pojo Class
    LeaveRequestModel leavereqmodel;

    //ArrayList...
    ArrayList<LeaveRequestModel> leavereqlist;

    //ParsingData
    ParsingData parsingData;//This is Parsing data
    CheckInternetConnection chkconnection;

    //Context
    Context ctx = this;

    //this is database
    DatabaseHandler handler;

    //ImageView
    ImageView imgleavereq_profile;

    //RecyclerView...
    RecyclerView recleaverequests;//This is RecyclerView

    //Adapter
    LeaveRequestListAdapter adapter;//This is Adapter

    //Edittext
    EditText edtserchleaverequest;

    //FloatingButton
    FloatingActionButton fabfilter;

    //pref_name
    private static final String PREF_NAME = "SaleSparkApp";
    RelativeLayout relleavereq_menu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leave_requests);
        // allocatememory must finish before the task starts, because it sets the credentials and
        // the date range that the task reads.
        allocatememory();
        LeaveRequestsListApiCall();
        SetEvents();
    }

    private void LeaveRequestsListApiCall() {
        // Without a connection no request is made and no adapter is set, so the search box filters
        // nothing.
        if (chkconnection.CheckInternetConnection()){
            new APICall().execute(userid,apitoken);
            Log.d("leaverequestdata",userid);
        }
    }


    private void SetEvents() {
        //This is ImageView Fetch the Image From DateBase
        ImageUrlGetFromDataBase();

        fabfilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BottomsheetForFilter_LeaveRequest bottomsheetForFilter_leavereq = new BottomsheetForFilter_LeaveRequest();
                bottomsheetForFilter_leavereq.show(getSupportFragmentManager(),"bottomsheet for filter");
            }
        });
        relleavereq_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the key "leaverequests" and this activity to the Main_Menu dialog.
                new Main_Menu(ctx, R.style.CustomAlertDialog, "leaverequests", LeaveRequests.this).show();
            }
        });

        //It is for filter data of member name and leave type from editext_searchview
        edtserchleaverequest.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void afterTextChanged(Editable editable) {
                //Calls function for filtering data from Searchview
                if (adapter != null) {
                    // The adapter only exists after a successful list response, so typing before
                    // then does nothing.
                    filter(editable.toString());
                }
            }
        });
    }
    /**
     * Builds a new list of items whose member name or leave type contains the text, ignoring case,
     * and gives it to the adapter. leavereqlist itself never changes, so empty text matches every
     * item and clearing the box shows the whole list again. For example, "med" keeps every item
     * shown as "Medical".
     */
    private void filter(String text) {
        ArrayList<LeaveRequestModel> filterdNames = new ArrayList<>();
        for (LeaveRequestModel s : leavereqlist) {
            if (s.getLeavereqspname().toLowerCase().contains(text.toLowerCase()) || s.getLeavereqspname().toUpperCase().contains(text.toUpperCase())
                    || s.getLeavereqtype().toLowerCase().contains(text.toLowerCase()) || s.getLeavereqtype().toUpperCase().contains(text.toUpperCase()))
            {
                filterdNames.add(s);
            }
        }
        adapter.updateList(filterdNames);
    }



    private void ImageUrlGetFromDataBase() {
        // Takes the profile picture URL from DatabaseHandler.geturl() and loads it into the header
        // image with Picasso.
        String url = handler.geturl().getProfilepic();
        Log.d("imageurl123",url);
        Picasso.with(ctx).load(url).into(imgleavereq_profile);
    }



    private void allocatememory() {
        relleavereq_menu = findViewById(R.id.relleavereq_menu);
        edtserchleaverequest = findViewById(R.id.edtserchleaverequest);
        imgleavereq_profile = findViewById(R.id.imgleavereq_profile);
        fabfilter = findViewById(R.id.fabfilter);
        recleaverequests = findViewById(R.id.recleaverequests);

        parsingData = new ParsingData();
        handler = new DatabaseHandler(ctx);
        chkconnection = new CheckInternetConnection(ctx);
        // Created once and only appended to, so it keeps every item from the response as the
        // unfiltered source for filter.
        leavereqlist = new ArrayList<>();

        //SharedPrefrence...
        SharedPreferences sharedPreferences = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        Gson gson = new Gson();
        // Same stored user record as the detail screen; its id and token are the two params sent
        // to APICall.
        UserDetailsModel model = gson.fromJson(sharedPreferences.getString("MyObject", ""), UserDetailsModel.class);
        userid = String.valueOf(model.getUserid());
        apitoken = model.getApitoken();

        //This Is Method For Get Intent Data From Another Screens
        GetIntentDataFromAnotherScreens();
    }

    private void GetIntentDataFromAnotherScreens() {
        if (getIntent().getExtras()!=null){
            // Either key may be absent; if one date is missing, the task falls back to the
            // unbounded request.
            fromdate = getIntent().getExtras().getString("fromdate");
            todate = getIntent().getExtras().getString("todate");
        }
    }

    /**
     * Fetches and parses the leave list off the UI thread behind a non-cancelable dialog; params
     * are user id and token.
     */
    private class APICall extends AsyncTask<String, String, String> {
        Dialog dialog;
        String result = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new Dialog(ctx);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                Log.d("weekpalninfo",params[0]);
                // The date fields are read from the outer activity on the background thread; both
                // must be non-null to use the range request.
                if (fromdate!=null && todate!=null){
                    result = parsingData.LeaveRequestsApi2(params[0], params[1],fromdate,todate);
                }else {
                    result = parsingData.LeaveRequestsApi(params[0], params[1]);
                }
            } catch (IOException e) {
                e.printStackTrace();
                Log.d("weekpalninfo",e+"");
            }
            Log.d("Resultweekpalninfoapi", "APICall: " + result);
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (dialog!=null && dialog.isShowing()){
                dialog.dismiss();
                // The list is made visible only if the dialog was still showing, which is the
                // usual case because onPreExecute shows it.
                recleaverequests.setVisibility(View.VISIBLE);
            }
            // With these "" defaults, an unreadable reply, or one whose "success" is not "1",
            // leaves the screen with no list and no message.
            String success = "";
            String data = "";

            try {
                JSONObject jsonObject = new JSONObject(s);
                success = jsonObject.getString("success");
                jsonObject.getString("message");
                // "data" is read as a string and parsed again below as an object holding the
                // "leaveinfo" array.
                data = jsonObject.getString("data");

            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (success.equals("1")){
                try {
                    JSONObject jO2 = new JSONObject(data);
                    Log.d("data", "" + jO2);
                    JSONArray jsonArray = jO2.getJSONArray("leaveinfo");
                    for (int i=0;i<jsonArray.length();i++){
                        JSONObject object = jsonArray.getJSONObject(i);
                        leaveid = object.getString("id");
                        leave_m_id = object.getString("m_id");
                        leave_reson = object.getString("reason");
                        leave_m_name = object.getString("name");
                        leave_type = object.getString("type");
                        leave_fromdate = object.getString("from_date");
                        leave_todate = object.getString("to_date");
                        leave_workingzone = object.getString("working_zone");
                        leave_mobile = object.getString("contact_no");
                        leaveread_status = object.getString("read_status");
                        leave_notiid = object.getString("notification_id");
                        // Any type other than "normal" is shown as "Medical".
                        if (leave_type.equals("normal")){
                            leave_type = "Normal";
                        }else {
                            leave_type = "Medical";
                        }
                        // Unparsable dates become null and are stored in the model as null.
                        leave_fromdate = parsedate(leave_fromdate);
                        leave_todate = parsedate(leave_todate);

                        leavereqmodel = new LeaveRequestModel(leaveid,leave_m_name,leave_m_id,leave_type,leave_fromdate,leave_todate,leave_mobile,leave_workingzone,leave_reson,leaveread_status,leave_notiid);
                        leavereqlist.add(leavereqmodel);
                    }
                    // Entries are appended in server order and then reversed, so A, B, C from the
                    // server are shown as C, B, A.
                    Collections.reverse(leavereqlist);
                    adapter = new LeaveRequestListAdapter(ctx,leavereqlist);
                    // A one-column grid behaves like a plain vertical list.
                    recleaverequests.setLayoutManager(new GridLayoutManager(ctx,1));
                    recleaverequests.setAdapter(adapter);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
        /**
         * Same conversion as LeaveInfo.parsedate: yyyy-MM-dd becomes "dd MMM,yyyy" with the month
         * name in the default locale, and text that does not parse returns null.
         */
        public String parsedate(String date) {
            String strdate = date;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat sdf1 = new SimpleDateFormat("dd MMM,yyyy");
            String str=null;
            try {
                Date d = sdf.parse(strdate);
                str=sdf1.format(d);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return str;
        }
    }
}
