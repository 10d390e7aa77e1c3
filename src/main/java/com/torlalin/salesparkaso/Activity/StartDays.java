/*
 * Lets a user pick a locality, a route and a salesperson, then posts a start-of-day attendance
 * request and moves to the close-day dashboard when the server accepts it. onCreate reads the
 * logged-in user from shared preferences and any preselection from the launching intent. It then
 * starts background calls that fill the salesperson and locality lists and, when a locality is
 * already known, the route list. Three read-only text fields open anchored popups whose item
 * clicks write the shared fields locality, routeid and spid. The done button checks those fields
 * and the device details before sending the attendance call; a refusal about unsubmitted reports
 * offers a jump to the report screen instead.
 */
package com.torlalin.salesparkaso.Activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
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
import com.torlalin.salesparkaso.Adapter.RouteListAdapter;
import com.torlalin.salesparkaso.Adapter.SalesPersonListAdapter;
import com.torlalin.salesparkaso.Adapter.SearchListAdapter;
import com.torlalin.salesparkaso.Model.RouteModel;
import com.torlalin.salesparkaso.Model.SalesPersonModel;
import com.torlalin.salesparkaso.Model.SearchListModel;
import com.torlalin.salesparkaso.Model.UserDetailsModel;
import com.torlalin.salesparkaso.R;
import com.torlalin.salesparkaso.util.CheckInternetConnection;
import com.torlalin.salesparkaso.util.DatabaseHandler;
import com.torlalin.salesparkaso.util.ParsingData;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StartDays extends AppCompatActivity {
    public static final String TAG = "StartDays";
    /**
     * Preferences file holding the logged-in user's details as Gson JSON under the key MyObject;
     * read once in allocatememory.
     */
    private static final String PREF_NAME = "SaleSparkApp";
    /**
     * The activity itself, so every dialog, popup, adapter and intent built here is tied to this
     * window.
     */
    Context ctx = this;
    ImageView backsatrtday;
    SearchListAdapter adapter;
    Button btndonelocation;
    /**
     * Selection and request state shared by the click handlers and the background tasks: locality,
     * routeid and spid are the ids sent with the attendance call, while app_version, devicename
     * and device_osname are filled just before it.
     */
    String userid, apitoken, routeidfromapi, routeid, routename, spname, localityfromapi, wid, locality,
            spid, app_version, devicename, device_osname;
    SharedPreferences.Editor pref;
    EditText edtsearch, edtsalesperson, edtroute;
    /**
     * Holds the parsed data object of whichever list response finished last; APICall2 and APICall3
     * both overwrite it.
     */
    JSONObject dataobject = null;
    ParsingData parsingData;
    CheckInternetConnection chkconnection;
    UserDetailsModel userdetails;
    /**
     * Locality choices for the search popup, filled from the zoneinfo array by APICall2.
     */
    ArrayList<SearchListModel> searchlist2;
    /**
     * Routes for the current locality: refilled from the local database on a locality pick and
     * from the server by APICall3, and shown by the route popup.
     */
    ArrayList<RouteModel> routelist;
    DatabaseHandler handler;
    RouteModel routeModel;
    SearchListModel searchmodel;
    /**
     * Salespeople for the salesperson popup, appended to by APICall2 and not cleared anywhere in
     * this class.
     */
    ArrayList<SalesPersonModel> salepersonlist;
    SalesPersonModel spmodel;
    /**
     * Display name of the chosen locality, set from the intent or a popup pick and passed on as
     * localityname when adding a new route.
     */
    String dataofregion;

    String regionname, regionid;
    private String isDjpAdded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_days);
        // Order matters: allocatememory binds the views, creates the connection checker and sets
        // userid, apitoken and any intent-supplied locality, all of which the two calls below
        // read.
        allocatememory();
        StartDayListApiCall();
        RouteListApicall();
        SetEvents();
    }

    private void RouteListApicall() {
        Log.d("routelistapicall123", "calll");
        // Does nothing, with no message, when offline or when no locality is known yet; the route
        // list then waits until a locality is picked in the popup.
        if (chkconnection.CheckInternetConnection() == true) {
            if (locality != null) {
                new APICall3().execute(userid, apitoken, locality);
            }
        }
    }

    private void StartDayListApiCall() {
        if (chkconnection.CheckInternetConnection() == true) {
            // One request fills both the salesperson list and the locality list; if offline here,
            // nothing in this class retries it, so both popups stay empty.
            new APICall2().execute(userid, apitoken);
        }
    }

    private void SetEvents() {
        // With touch focus off, a tap fires the click listener that opens the popup instead of
        // raising the keyboard; the route and salesperson fields use the same pattern.
        edtsearch.setFocusableInTouchMode(false);
        edtsearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SetLocalityListOnPopup();
            }
        });

        edtroute.setFocusableInTouchMode(false);
        edtroute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddRouteDataOnpopup();
            }
        });

        backsatrtday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        btndonelocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Offline taps are ignored without feedback; validation and the request run only
                // when a connection is reported.
                if (chkconnection.CheckInternetConnection() == true) {
                    StartDayAttendenceApiCall();
                }

            }
        });

        edtsalesperson.setFocusableInTouchMode(false);
        edtsalesperson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SetSalesPersonDataOnPopup();
            }
        });
    }

    private void SetSalesPersonDataOnPopup() {
        edtsalesperson.setFocusable(false);
        // The popup is shown at the field's absolute screen coordinates with NO_GRAVITY, so its
        // top-left corner sits over the field itself; its width matches the field and its height
        // is a fixed 350 pixels.
        int loc[] = new int[2];
        edtsalesperson.getLocationOnScreen(loc);

        LayoutInflater layoutInflater = LayoutInflater.from(ctx);
        final View popuplayout = layoutInflater.inflate(R.layout.spinner_list, null, false);

        final PopupWindow popUp = new PopupWindow(popuplayout, edtsalesperson.getWidth(), 350, false);
        popUp.setTouchable(true);
        popUp.setFocusable(true);
        popUp.setOutsideTouchable(true);
        popUp.setElevation(2);
        popUp.setBackgroundDrawable(getResources().getDrawable(R.drawable.roundcorner_fordialog));

        Log.d("salespersondata", "" + salepersonlist);

        // The adapter gets the popup so it can manage it; the callback stores the chosen id in
        // spid and the name in the field, and the start check requires both.
        SalesPersonListAdapter salesPersonListAdapter = new SalesPersonListAdapter(ctx, salepersonlist, popUp, new SalesPersonListAdapter.OnItemClicked() {
            @Override
            public void onItemClick(String salespersonid, String salespersonname) {
                Log.d("memberdata", salespersonname + " " + salespersonid);
                edtsalesperson.setText(salespersonname);
                spid = salespersonid;
                popUp.dismiss();
            }
        });

        RecyclerView recyclerView2 = popuplayout.findViewById(R.id.recspinnerlist);
        recyclerView2.setLayoutManager(new LinearLayoutManager(ctx));
        recyclerView2.setAdapter(salesPersonListAdapter);
        TextView txt = popuplayout.findViewById(R.id.txtname);
        // The header text in the shared spinner_list layout is hidden here; the route popup reuses
        // it as an add-route link.
        txt.setVisibility(View.GONE);
        popUp.showAtLocation(popuplayout, Gravity.NO_GRAVITY, loc[0], loc[1]);

    }

    /**
     * Opens the locality picker over the search field. Choosing an entry resets the route choice,
     * reloads routes for that locality from the local database and then from the server, and
     * records the locality id and name for later calls.
     */
    private void SetLocalityListOnPopup() {
        edtsearch.setFocusable(false);
        int loc[] = new int[2];
        edtsearch.getLocationOnScreen(loc);
        LayoutInflater layoutInflater = LayoutInflater.from(ctx);
        final View popuplayout = layoutInflater.inflate(R.layout.spinner_list2, null, false);
        final PopupWindow popUp = new PopupWindow(popuplayout, edtsearch.getWidth(), 600, false);
        popUp.setElevation(2);
        popUp.setBackgroundDrawable(getResources().getDrawable(R.drawable.roundcorner_forpopup));
        popUp.setTouchable(true);
        // Unlike the other two popups this one is not focusable, but it still closes on outside
        // touches.
        popUp.setFocusable(false);
        popUp.setOutsideTouchable(true);
        final RecyclerView recyclerView2 = popuplayout.findViewById(R.id.recspinnerlist2);
        recyclerView2.setLayoutManager(new LinearLayoutManager(ctx));
        TextView txt = popuplayout.findViewById(R.id.txtname);
        txt.setVisibility(View.GONE);
        popUp.showAtLocation(popuplayout, Gravity.NO_GRAVITY, loc[0], loc[1]);
        SearchListAdapter adapter = new SearchListAdapter(ctx, searchlist2, popUp, new SearchListAdapter.OnItemClicked() {
            @Override
            public void onItemClick(String dataofregion, String locality1) {
                edtsearch.setText(dataofregion);
                locality = locality1;
                StartDays.this.dataofregion = dataofregion;
                // Clearing before reassigning also empties the old list object, so an adapter
                // still holding it shows no stale routes; the database result then replaces the
                // reference.
                routelist.clear();
                routelist = handler.getroutelistdata(locality);


                // A new locality clears any route chosen for the previous one.
                routeid = null;
                edtroute.setText("");

                // On the addnewroute path the route is forced to id 1 labelled Local. Example:
                // picking a locality there leaves routeid "1" and the field showing Local, while
                // on other paths routeid stays null until APICall3 meets a route with id 1 or the
                // user picks one.
                if (getIntent().getExtras() != null) {
                    if (getIntent().getExtras().getString("screenname").equals("addnewroute")) {
                        routeid = "1";
                        edtroute.setText("Local");
                        Log.d("idofroute", "" + routeid);
                        Log.d("dataofroute", "" + routelist);
                    }
                }

                if (chkconnection.CheckInternetConnection() == true) {
                    if (locality != null) {
                        // spid is passed as a fourth argument, but APICall3 reads only the first
                        // three, so the request depends on user, token and locality alone.
                        new APICall3().execute(userid, apitoken, locality, spid);
                    }

                }

                popUp.dismiss();
            }
        });
        // Runs before any click, so it logs the route list as it stood when the popup opened.
        Log.d("dataofrouteafter", "" + routelist);
        recyclerView2.setAdapter(adapter);
    }

    /**
     * Opens the route picker using whatever routelist holds at that moment; before APICall3
     * finishes this may be the database copy or an empty list.
     */
    private void AddRouteDataOnpopup() {
        edtroute.setFocusable(false);
        int loc[] = new int[2];
        edtroute.getLocationOnScreen(loc);

        LayoutInflater layoutInflater = LayoutInflater.from(ctx);
        final View popuplayout = layoutInflater.inflate(R.layout.spinner_list, null, false);

        final PopupWindow popUp = new PopupWindow(popuplayout, edtroute.getWidth(), 400, false);
        popUp.setTouchable(true);
        popUp.setFocusable(true);
        popUp.setOutsideTouchable(true);
        popUp.setElevation(2);
        popUp.setBackgroundDrawable(getResources().getDrawable(R.drawable.roundcorner_fordialog));

        Log.d("routedata", "" + routelist);

        RouteListAdapter routeListAdapter = new RouteListAdapter(ctx, routelist, popUp, new RouteListAdapter.OnItemClicked() {
            @Override
            public void onItemClick(String salespersonid, String salespersonname) {
                Log.d("personname", salespersonname + " " + salespersonid);
                edtroute.setText(salespersonname);
                // The parameter names come from the adapter interface; here they carry the route
                // id and route name.
                routeid = salespersonid;
                popUp.dismiss();
            }
        });

        RecyclerView recyclerView2 = popuplayout.findViewById(R.id.recspinnerlist);
        recyclerView2.setLayoutManager(new LinearLayoutManager(ctx));
        recyclerView2.setAdapter(routeListAdapter);

        TextView txt = popuplayout.findViewById(R.id.txtname);
        txt.setText("+ Add New Route");
        popUp.showAtLocation(popuplayout, Gravity.NO_GRAVITY, loc[0], loc[1]);

        // The header works as an Add New Route link, opening AddNewRoute with the current locality
        // id and display name; the popup stays open when that activity starts.
        txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent inew = new Intent(ctx, AddNewRoute.class);
                inew.putExtra("locality", locality);
                inew.putExtra("localityname", dataofregion);
                startActivity(inew);
            }
        });
    }

    /**
     * Checks run from outermost to innermost: user and token, locality, route, then salesperson id
     * and text and the device fields. Every failing level shows the same Some Fields Are Missing
     * toast, so the message does not say which value is missing.
     */
    private void StartDayAttendenceApiCall() {
        try {
            PackageInfo pInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            // If the package lookup throws, app_version keeps whatever value it held before.
            app_version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        devicename = Build.MODEL;
        device_osname = Build.VERSION.RELEASE;
        Log.d("AppDeviceInfo", " userId " + userid + " locality " +
                locality + " routeid " + routeid + " spid " + spid + " app_version " + app_version
                + " devicename " + devicename + " device_osname " + device_osname);

        String salesperson = edtsalesperson.getText().toString();
        // userid came from String.valueOf in allocatememory, so it is a non-null string here.
        if (!userid.isEmpty() && !apitoken.isEmpty()) {
            if (locality != null && !locality.isEmpty()) {
                if (routeid != null && !routeid.isEmpty()) {
                    if (spid != null && !spid.isEmpty() && !salesperson.isEmpty() && !app_version.isEmpty()
                            && !devicename.isEmpty() && !device_osname.isEmpty()) {
                        Log.d("dataofstartday", locality + " " + spid);
                        Log.d(TAG, "startDays:-" + " " + userid + " " + locality + " " + routeid + "" +
                                " " + spid + " " + app_version + " " + devicename + " " + device_osname);
                        // Order is positional and must match the eight parameters APICall hands to
                        // StartDayAttendanceApiCall, listed in the comment there.
                        new APICall().execute(userid, apitoken, locality, routeid, spid, app_version, devicename, device_osname);

                    } else {
                        Toast.makeText(ctx, "Some Fields Are Missing", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(ctx, "Some Fields Are Missing", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(ctx, "Some Fields Are Missing", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(ctx, "Some Fields Are Missing", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Binds views, creates helpers and empty lists, copies any preselection from the launching
     * intent, then loads the stored user. The startdaydashboard path supplies the locality id and
     * name and the is_djp_added flag; the addnewroute path also supplies a route id and name
     * written into the route field.
     */
    private void allocatememory() {
        edtsearch = findViewById(R.id.edtsearch);
        edtsalesperson = findViewById(R.id.edtsalesperson);
        backsatrtday = findViewById(R.id.backstartday);
        btndonelocation = findViewById(R.id.btndonelocation);
        parsingData = new ParsingData();
        userdetails = new UserDetailsModel();
        chkconnection = new CheckInternetConnection(ctx);
        edtroute = findViewById(R.id.edtroute);
        searchlist2 = new ArrayList<>();
        routelist = new ArrayList<>();
        handler = new DatabaseHandler(ctx);
        salepersonlist = new ArrayList<>();

        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().getString("screenname").equals("startdaydashboard")) {
                locality = getIntent().getExtras().getString("locationid");
                dataofregion = getIntent().getExtras().getString("location");
                isDjpAdded = getIntent().getExtras().getString("is_djp_added");
                Log.d("localityfromstartday", locality + " " + dataofregion);
                edtsearch.setText(dataofregion);
            }
        }

        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().getString("screenname").equals("addnewroute")) {
                locality = getIntent().getExtras().getString("locationid");
                dataofregion = getIntent().getExtras().getString("location");
                routeid = getIntent().getExtras().getString("routeid");
                routename = getIntent().getExtras().getString("routename");
                Log.d("localityfromstartday", locality + " " + routename + " " + routeid);
                edtsearch.setText(dataofregion);
                edtroute.setText(routename);
            }
        }

        // The user record is stored as Gson JSON under MyObject; String.valueOf turns the user id
        // into text for the requests.
        SharedPreferences sh = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        String json = sh.getString("MyObject", "");
        Gson gson = new Gson();
        UserDetailsModel model = gson.fromJson(json, UserDetailsModel.class);
        userid = String.valueOf(model.getUserid());
        apitoken = model.getApitoken();
        Log.d("startdata", userid);
        searchlist2 = new ArrayList<>();
    }

    /**
     * Fetches routes for a locality behind a non-cancelable loading dialog, then rebuilds
     * routelist from the response and hands each route to the database handler.
     */
    private class APICall3 extends AsyncTask<String, String, String> {
        String result = "";
        Dialog dialog;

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
                // strings holds userid, apitoken and locality in that order; an IOException leaves
                // result as an empty string, which the JSON parse in onPostExecute then rejects.
                result = parsingData.RouteListApicall(strings[0], strings[1], strings[2]);
            } catch (IOException e) {
                e.printStackTrace();
                Log.d("RouteListapicall", "" + e);
            }
            Log.d("ResultRouteListapicall", "APICall: " + result);
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }


            JSONObject jsonObj;
            String success = "", message = "", data = "";

            // Responses wrap success, message and data, where data is a JSON string parsed a
            // second time; any parse failure leaves success empty, so the branch below is skipped
            // and the list keeps its contents.
            try {
                jsonObj = new JSONObject(s);
                success = jsonObj.getString("success");
                message = jsonObj.getString("message");
                data = jsonObj.getString("data");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (success.equals("1")) {
                try {
                    dataobject = new JSONObject(data);
                    Log.d("data", "" + dataobject);

                    JSONArray array2 = dataobject.getJSONArray("localityinfo");
                    Log.d("routeinfo", "" + array2);
                    // Clearing here makes the server result replace, not extend, the routes loaded
                    // from the database on a locality pick.
                    routelist.clear();
                    for (int x = 0; x < array2.length(); x++) {
                        JSONObject obj = array2.getJSONObject(x);
                        routeidfromapi = obj.getString("id");
                        routename = obj.getString("locality");

                        // Outside the addnewroute path a route with id 1 is selected
                        // automatically. Example: entries with ids 4 and 1 list both routes but
                        // leave routeid "1" and the field showing Local, replacing any earlier
                        // pick.
                        if (getIntent().getExtras() != null) {
                            if (!getIntent().getExtras().getString("screenname").equals("addnewroute")) {
                                if (routeidfromapi.equals("1")) {
                                    Log.d("inthe345", "inlocal");
                                    routeid = routeidfromapi;
                                    Log.d("routeidafterlistcall", "" + routeid);
                                    edtroute.setText("Local");
                                }
                            }
                        }

                        Log.d("wid123", localityfromapi + "  123");
                        routeModel = new RouteModel(routename, routeidfromapi, localityfromapi);
                        routelist.add(routeModel);
                        handler.addroutedata(routeModel);
                    }

                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * Loads salespeople and localities in one background request behind a loading dialog,
     * appending results to salepersonlist and searchlist2.
     */
    private class APICall2 extends AsyncTask<String, String, String> {
        String result = "";
        Dialog dialog;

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
                result = parsingData.StartDayListApiCall(strings[0], strings[1]);
            } catch (IOException e) {
                e.printStackTrace();
                Log.d("startdaylist", "" + e);
            }
            Log.d("Resultstartdaylistapi", "APICall: " + result + " " + "123");
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
            JSONObject jsonObj;
            String success = "", message = "", data = "";
            try {
                jsonObj = new JSONObject(s);
                success = jsonObj.getString("success");
                message = jsonObj.getString("message");
                data = jsonObj.getString("data");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (success.equals("1")) {
                try {
                    dataobject = new JSONObject(data);
                    Log.d("data", "" + dataobject);

                    // Each iteration also writes its id into spid, so after the loop spid holds
                    // the last member's id until a pick replaces it; the start check also needs
                    // the salesperson field's text, which only a pick fills in.
                    JSONArray array = dataobject.getJSONArray("memberinfo");
                    for (int x = 0; x < array.length(); x++) {
                        JSONObject obj = array.getJSONObject(x);
                        spid = obj.getString("id");
                        spname = obj.getString("name");
                        spmodel = new SalesPersonModel(spname, spid);
                        salepersonlist.add(spmodel);
                        Log.d(TAG, "SEdata :: " + salepersonlist.size());
                    }

                    // zoneinfo entries become the locality choices; a picked entry's id is what
                    // gets sent as locality.
                    JSONArray array2 = dataobject.getJSONArray("zoneinfo");
                    Log.d("taskinfo", "" + array2);
                    for (int x = 0; x < array2.length(); x++) {
                        JSONObject obj = array2.getJSONObject(x);
                        regionid = obj.getString("id");
                        regionname = obj.getString("name");
                        searchmodel = new SearchListModel(regionname, regionid);
                        searchlist2.add(searchmodel);
                    }

                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * Sends the attendance request with the eight gathered values, then either opens the close-day
     * dashboard or handles a refusal.
     */
    private class APICall extends AsyncTask<String, String, String> {
        String result = "";
        Dialog dialog;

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
                result = parsingData.StartDayAttendanceApiCall(strings[0], strings[1], strings[2], strings[3], strings[4], strings[5], strings[6], strings[7]);
                /*userId, apitoken, locality, routeid, spid, app_version, devicename, device_osname*/
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.d("Resultstartdayapi", "APICall: " + result + " " + "123");
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Both start empty, so an unparsable response falls into the else branch and toasts an
            // empty message.
            String result_success = "", message = "";
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
            JSONObject jsonobject = null;
            try {
                jsonobject = new JSONObject(s);
                result_success = jsonobject.getString("success");
                message = jsonobject.getString("message");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (result_success.equals("1")) {
                Toast.makeText(ctx, message, Toast.LENGTH_LONG).show();
                // Connectivity is checked again; offline, the success toast still shows but no
                // flag is saved and the screen stays.
                if (chkconnection.CheckInternetConnection() == true) {
                    Intent i = new Intent(ctx, Dashboard_CloseDay.class);

                    // Stores 1 under dashboard start done clicked in MyPref; the new-task and
                    // clear-task flags then remove this screen and everything below it from the
                    // back stack.
                    SharedPreferences settings = getSharedPreferences("MyPref", MODE_PRIVATE);
                    pref = settings.edit();
                    pref.putInt("dashboard start done clicked", 1);
                    pref.commit();

                    pref.apply();
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);
                }
            } else {
                Log.d(TAG, "message::-" + message);
                // Only this exact server message opens the report dialog, because the match is a
                // literal string comparison; any other refusal text is shown as a toast.
                if (message.equals("Your SE have not submitted all the reports for the previous month.")) {
                    try {
                        JSONObject jsonObject = jsonobject.getJSONObject("data");
                        String previousMonth = jsonObject.getString("pervious_month"); // for previous Month
                        Log.d(TAG, "previousMonth::-" + previousMonth);
                        // pervious_month is parsed as yyyy-MM-dd HH:mm:ss and reformatted: M gives
                        // the month without a leading zero, for example 3 rather than 03, and yyyy
                        // the four-digit year, both passed to the report screen.
                        Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(previousMonth);
                        SimpleDateFormat positionSdf = new SimpleDateFormat("M");
                        SimpleDateFormat positionSdf2 = new SimpleDateFormat("yyyy");
                        String month = positionSdf.format(date); //for month
                        String year = positionSdf2.format(date); //for year

                        View view = LayoutInflater.from(StartDays.this).inflate(R.layout.se_submit_report_alert, null);
                        AlertDialog.Builder builder = new AlertDialog.Builder(StartDays.this);
                        builder.setView(view);
                        Button mCheckButton = view.findViewById(R.id.se_submit_report_dialog_check_se_reports);
                        Button mCancelButton = view.findViewById(R.id.se_submit_report_dialog_cancel);
                        TextView mDescription = view.findViewById(R.id.se_submit_report_dialog_desc);
                        mDescription.setText("The SE has not submitted last month\u2019s reports. To start the day, the SE must submit them.");
                        final AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                        // Check opens BusinessReportActivity for that month and year and closes
                        // the dialog; cancel only closes it, leaving the user here to retry.
                        mCheckButton.setOnClickListener(v -> {
                            Intent intent = new Intent(StartDays.this, BusinessReportActivity.class);
                            intent.putExtra("from_screen", "business_report_details_activity");
                            intent.putExtra("get_month_value", month);
                            intent.putExtra("year", year);
                            startActivity(intent);
                            alertDialog.dismiss();
                        });
                        mCancelButton.setOnClickListener(v -> {
                            alertDialog.dismiss();
                        });
                    } catch (JSONException e) {
                        // A missing data object or an unparsable date is rethrown unchecked rather
                        // than shown to the user.
                        throw new RuntimeException(e);
                    } catch (ParseException e) {
                        throw new RuntimeException(e);
                    }
                } else {
                    Toast.makeText(ctx, message, Toast.LENGTH_LONG).show();
                }
            }

        }
    }


}
