/*
 * Lets the user create a new route under a chosen locality. On start it reads the saved user from
 * shared preferences, takes a preselected locality from the intent if one is given, and loads a
 * zone list in the background into searchlist2, which feeds a popup picker under the location
 * field. On submit it checks the route name and locality, then posts them with the user's id and
 * token. On success it opens StartDays with the new route's id and name and clears the task stack.
 * The click handlers and both AsyncTasks share localityid, localityname, routename and routeid.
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
import com.torlalin.salesparkaso.Adapter.SearchListAdapter;
import com.torlalin.salesparkaso.Model.SearchListModel;
import com.torlalin.salesparkaso.Model.UserDetailsModel;
import com.torlalin.salesparkaso.R;
import com.torlalin.salesparkaso.util.CheckInternetConnection;
import com.torlalin.salesparkaso.util.ParsingData;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddNewRoute extends AppCompatActivity {

    SearchListModel searchmodel;
    SharedPreferences preferences;
    /**
     * Used as the context for every dialog, toast, popup and intent on this screen.
     */
    Context ctx = this;
    EditText edtnewroute, edtlocation;
    Button btnaddnewroute;
    ImageView imgbackfromroute;
    /**
     * Filled only in APICall2.onPostExecute, one SearchListModel per zone entry, and passed to the
     * picker adapter each time the popup opens.
     */
    ArrayList<SearchListModel> searchlist2;
    ParsingData parsingData;
    /**
     * regionname and regionid are overwritten on each loop pass while parsing zones; routeid is
     * set from the add-route response and forwarded to StartDays.
     */
    String regionname, regionid, routename, routeid;
    String localityname, localityid;
    CheckInternetConnection chkconnection;
    UserDetailsModel obj;
    String userid, apitoken;
    private static final String PREF_NAME = "SaleSparkApp";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_new_route);
        allocatememory();
        // allocatememory must run first because it creates chkconnection, parsingData and
        // searchlist2 and reads userid and apitoken, all of which the zone request uses.
        StartDayListApiCall();
        setEvents();
    }

    /**
     * Without a connection no request is made, so the picker list stays empty.
     */
    private void StartDayListApiCall() {
        if (chkconnection.CheckInternetConnection()) {
            new APICall2().execute(
                    userid,
                    apitoken
            );
        }
    }

    private void setEvents() {

        btnaddnewroute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Validation and the submit request run only when a connection is reported.
                if (chkconnection.CheckInternetConnection()) {
                    CheckEdittextFillOrNot();
                }

            }
        });

        imgbackfromroute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Taps on the location field open the picker instead of placing a cursor or showing the
        // keyboard.
        edtlocation.setFocusableInTouchMode(false);

        edtlocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddNewRouteLocationDataOnPopup();
            }
        });
    }

    private void AddNewRouteLocationDataOnPopup() {

        edtlocation.setFocusable(false);
        //Getting location of second Edittext
        int[] edittext_loc = new int[2];
        edtlocation.getLocationOnScreen(edittext_loc);
        //Inflating popup view sized to the Edittext's width
        LayoutInflater layoutInflater = LayoutInflater.from(ctx);
        View alertView = layoutInflater.inflate(R.layout.spinner_list2, null, false);
        // The popup is as wide as the location field and 600 pixels high. It is not focusable, so
        // the field's window keeps input focus.
        final PopupWindow popUp = new PopupWindow(alertView, edtlocation.getWidth(), 600, false);
        popUp.setElevation(2);
        popUp.setBackgroundDrawable(getResources().getDrawable(R.drawable.roundcorner_forpopup));
        popUp.setTouchable(true);
        popUp.setFocusable(false);
        // Together with the background drawable set above, this lets a touch outside the popup
        // dismiss it.
        popUp.setOutsideTouchable(true);
        RecyclerView recyclerView = alertView.findViewById(R.id.recspinnerlist2);
        recyclerView.setLayoutManager(new LinearLayoutManager(ctx));
        TextView txtname = alertView.findViewById(R.id.txtname);
        txtname.setVisibility(View.GONE);
        // The popup's top-left corner goes at the field's own screen position, so it covers the
        // field. For a field at (40, 300), the popup opens at (40, 300).
        popUp.showAtLocation(alertView, Gravity.NO_GRAVITY, edittext_loc[0], edittext_loc[1]);
        // Picking an entry writes its name into the field and stores both id and name, which are
        // later used for validation and passed to StartDays.
        SearchListAdapter adapter1 = new SearchListAdapter(ctx, searchlist2, popUp, new SearchListAdapter.OnItemClicked() {
            @Override
            public void onItemClick(String str, String id) {
                edtlocation.setText(str);
                localityid = id;
                localityname = str;
                popUp.dismiss();
            }
        });
        recyclerView.setAdapter(adapter1);
    }


    private void CheckEdittextFillOrNot() {

        routename = edtnewroute.getText().toString();

        // Submission is blocked when the route name is empty, no locality has been picked or
        // preselected, or either credential is missing.
        if (routename.isEmpty() || localityid == null || userid == null | apitoken == null) {
            Toast.makeText(ctx, "Some Filed Are Missing!", Toast.LENGTH_SHORT).show();
        } else {
            if (chkconnection.CheckInternetConnection()) {
                AddNewRouteApiCall();
            }
        }

    }

    private void AddNewRouteApiCall() {

        // The argument order must match values[0] to values[3] in APICall.doInBackground.
        new APICall().execute(
                userid,
                apitoken,
                routename,
                localityid
        );

    }

    private void allocatememory() {
        edtnewroute = findViewById(R.id.edtnewroute);
        btnaddnewroute = findViewById(R.id.btnaddroute);
        imgbackfromroute = findViewById(R.id.backfromroute);
        edtlocation = findViewById(R.id.edtnewroutelocation);

        parsingData = new ParsingData();
        searchlist2 = new ArrayList<>();
        chkconnection = new CheckInternetConnection(ctx);

        // When a locality arrives through the intent, it is preselected. A missing key gives null,
        // and a null localityid then blocks submission.
        if (getIntent().getExtras() != null) {
            localityid = getIntent().getExtras().getString("locality");
            localityname = getIntent().getExtras().getString("localityname");
            edtlocation.setText(localityname);
        }

        preferences = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        //fetching string object from shared preference
        String savedUserDetails = preferences.getString("MyObject", "");

        Gson gson = new Gson();
        obj = gson.fromJson(savedUserDetails, UserDetailsModel.class);
        userid = String.valueOf(obj.getUserid());
        apitoken = obj.getApitoken();
        Log.d("addnewroutedata", userid + apitoken);
    }


    /**
     * Fetches the zone list for the picker and shows a non-cancelable loading dialog while the
     * request runs.
     */
    private class APICall2 extends AsyncTask<String, String, String> {
        Dialog dialog;
        String Result = "";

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
        protected String doInBackground(String... strings) {

            try {
                // On IOException, Result stays empty. onPostExecute then fails to parse it, leaves
                // success empty and shows a toast with an empty message.
                Result = parsingData.StartDayListApiCall(strings[0], strings[1]);
            } catch (IOException e) {
                e.printStackTrace();
                Log.d("startdaylist", e + "");
            }
            Log.d("Resultstartdaylistapi", "APICall: " + Result + " 123");
            return Result;
        }

        @Override
        protected void onPostExecute(String r) {
            super.onPostExecute(r);

            // The dialog is dismissed before parsing, so it closes whether or not the response is
            // valid.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            String data = "";
            String success = "";
            String message = "";
            JSONObject obj;
            try {
                obj = new JSONObject(r);
                success = obj.getString("success");
                message = obj.getString("message");
                data = obj.getString("data");
            } catch (JSONException e) {
                e.printStackTrace();
            }


            // success is compared as text. For data holding zoneinfo [{"id":"7","name":"North"}],
            // the loop adds one entry SearchListModel("North", "7").
            if (success.equals("1")) {
                try {
                    JSONObject taskobj = new JSONObject(data);
                    Log.d("data", taskobj + "");
                    JSONArray region = taskobj.getJSONArray("zoneinfo");
                    Log.d("taskinfo", region + "");

                    for (int i = 0; i < region.length(); i++) {

                        JSONObject regionobj = region.getJSONObject(i);
                        regionid = regionobj.getString("id");
                        regionname = regionobj.getString("name");

                        searchmodel = new SearchListModel(regionname, regionid);

                        searchlist2.add(searchmodel);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Submits the new route and, on success, moves to StartDays carrying the locality and the
     * created route.
     */
    private class APICall extends AsyncTask<String, String, String> {
        Dialog dialog;
        String Result = "";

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
        protected String doInBackground(String... values) {
            try {

                Result = parsingData.AddNewRoute(values[0], values[1], values[2], values[3]);

            } catch (IOException e) {
                e.printStackTrace();
            }

            // Result is logged even when empty after an IOException.
            Log.d("Resultaddnewlocality", "APICall: " + Result + " 123");
            return Result;
        }

        @Override
        protected void onPostExecute(String r) {
            super.onPostExecute(r);
            String success = "";
            String message = "";
            String data = "";
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            // All fields are read in one try block. If the locality object is missing, success and
            // message are already set but routeid keeps its previous value.
            try {
                JSONObject obj = new JSONObject(r);

                success = obj.getString("success");
                message = obj.getString("message");
                data = obj.getString("data");
                JSONObject taskobj = new JSONObject(data);
                // The new route's id is read from the locality object inside data.
                JSONObject sub = taskobj.getJSONObject("locality");
                routeid = sub.getString("id");
            } catch (JSONException e) {
                e.printStackTrace();
            }


            //getting data from api response
            if (success.equals("1")) {
                Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
                //open start day screen with the newly added route
                Intent intent = new Intent(ctx, StartDays.class);
                intent.putExtra("screenname", "addnewroute");
                intent.putExtra("locationid", localityid);
                intent.putExtra("location", localityname);
                intent.putExtra("routeid", routeid);
                intent.putExtra("routename", routename);
                // Starting a new task and clearing the old one removes this screen and earlier
                // ones from the back stack, so Back from StartDays does not return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);

            } else {
                Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
            }


        }
    }
}
