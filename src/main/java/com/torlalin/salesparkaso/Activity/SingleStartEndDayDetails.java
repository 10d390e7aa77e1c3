/*
 * Shows one sales executive's start-of-day and, where present, end-of-day attendance, including a
 * list of expenses, from a JSON string extra. It also marks the matching notification as read.
 * onCreate finds the views and reads the saved login's user id and token.
 * GetDataFromAnotherACtivity then decides whether to start the APICall4 read-status task before
 * GetInfoJsonObject fills the screen. The optional screen extra controls the end-day section:
 * start_day hides it, while any other value or no value shows it when the JSON holds an end_day
 * key. Expense entries become ExpenseModel items shown through ExpensesListAdapter in a one-column
 * grid.
 */
package com.torlalin.salesparkaso.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.torlalin.salesparkaso.Adapter.ExpensesListAdapter;
import com.torlalin.salesparkaso.Model.ExpenseModel;
import com.torlalin.salesparkaso.Model.UserDetailsModel;
import com.torlalin.salesparkaso.R;
import com.torlalin.salesparkaso.util.CheckInternetConnection;
import com.torlalin.salesparkaso.util.ParsingData;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class SingleStartEndDayDetails extends AppCompatActivity {
    private Context ctx=this;
    private ImageView imgback;
    private TextView txtsename,txtse_startdaydatetime,txtse_startday_location,
    txtse_endday_date,txtse_endday_km,txtse_endday_location;
    /**
     * startday_date and endday_date first hold the raw JSON text and are then overwritten with the
     * reformatted date.
     */
    private String sename,seid,startday_date,notiid,loc,endday_date,endday_km,expenses,expenseobj,expense_amount,expense_name;
    private RecyclerView recexpenses;
    private LinearLayout linendday_attendance;
    /**
     * Created once in allocatememory and only added to. The expense rows from the JSON build up
     * here before the adapter is made.
     */
    private ArrayList<ExpenseModel> expenselist;
    private ExpenseModel expenseModel;
    /**
     * postData starts as an empty object and is replaced by the parsed expenses object when one is
     * present.
     */
    private JSONObject startenddayinfo,postData = new JSONObject();
    private ExpensesListAdapter adapter;
    private CheckInternetConnection chkconnection;
    private ParsingData parsingData;
    private static final String PREF_NAME = "SaleSparkApp";
    private String userid, apitoken;
    Button approveRestriction;
    private String noti_readstatus, notification_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.single_start_end_day_details);
        allocatememory();
        setEvents();
    }

    private void setEvents() {
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void allocatememory() {
        imgback=findViewById(R.id.backsesinglestartdayendday);
        txtsename=findViewById(R.id.txtsename);
        txtse_startdaydatetime=findViewById(R.id.txtse_startdaydatetime);
        txtse_startday_location=findViewById(R.id.txtse_startday_location);
        txtse_endday_date=findViewById(R.id.txtse_endday_date);
        txtse_endday_km=findViewById(R.id.txtse_endday_km);
        txtse_endday_location=findViewById(R.id.txtse_endday_location);
        linendday_attendance=findViewById(R.id.linendday_attendance);
        recexpenses=findViewById(R.id.recexpenses);
        expenselist=new ArrayList<>();
        chkconnection = new CheckInternetConnection(ctx);
        parsingData = new ParsingData();
        SharedPreferences spref = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        Gson gson = new Gson();
        // Expects a login object saved as JSON under MyObject. Its user id and token go with the
        // read-status request.
        UserDetailsModel mlogindetailobj = gson.fromJson(spref.getString("MyObject", ""), UserDetailsModel.class);
        userid = String.valueOf(mlogindetailobj.getUserid());
        apitoken = mlogindetailobj.getApitoken();
        GetDataFromAnotherACtivity();
    }

    /**
     * With fromnoti the read request starts whenever the device is online. Otherwise it starts
     * only when read_status is "0", so a notification that is already read sends nothing. Either
     * way the screen is then built from the infoobj extra.
     */
    private void GetDataFromAnotherACtivity() {
        if (getIntent().getExtras() != null) {
            if (getIntent().hasExtra("fromnoti")) {
                notification_id = getIntent().getStringExtra("noti_id");
                Log.d("notification_data11",notification_id);
                ReadStatusNotificationAPicall(notification_id);
                GetInfoJsonObject();
            } else {
                notification_id = getIntent().getStringExtra("noti_id");
                noti_readstatus = getIntent().getStringExtra("read_status");
                Log.d("notification_data11",noti_readstatus+" "+notification_id);
                if(noti_readstatus.equals("0"))
                {
                    ReadStatusNotificationAPicall(notification_id);
                }
                GetInfoJsonObject();
            }
        }
    }

    private void ReadStatusNotificationAPicall(String notinumber) {
        if (chkconnection.CheckInternetConnection()) {
            new APICall4().execute(userid, apitoken, notinumber);
            Log.d("readstatusapi", userid);
        }
    }

    private void GetInfoJsonObject() {
        try {
            // The first five keys are all read before any view is set. If any of them is missing,
            // the JSONException skips the whole screen and every text view keeps its layout text.
            startenddayinfo = new JSONObject(getIntent().getStringExtra("infoobj"));
            Log.d("object77", startenddayinfo+"");
            sename=startenddayinfo.getString("name");
            seid=startenddayinfo.getString("m_id");
            notiid=startenddayinfo.getString("id");
            loc=startenddayinfo.getString("locality");
            startday_date=startenddayinfo.getString("start_day");
            txtse_startday_location.setText(loc);
            txtsename.setText(sename);
            // parsedate returns null for text that does not fit its pattern, and the view then
            // shows nothing.
            startday_date=parsedate(startday_date);
            txtse_startdaydatetime.setText(startday_date);
            // There are three cases. A screen value of start_day hides the end-day block. Any
            // other screen value, or no screen extra at all, shows the block only when end_day
            // exists, and both of those branches fill it with the same steps.
            if(getIntent().hasExtra("screen"))
            {
                if(getIntent().getStringExtra("screen").equals("start_day"))
                {
                    // A start_day screen never reads end_day, kms_driven or expenses, even when
                    // the JSON holds them.
                    linendday_attendance.setVisibility(View.GONE);
                }
                else
                {
                    // Without end_day the block keeps whatever visibility the layout gives it.
                    if(startenddayinfo.has("end_day")) {
                        linendday_attendance.setVisibility(View.VISIBLE);
                        endday_date = startenddayinfo.getString("end_day");
                        // kms_driven must be present whenever end_day is. Otherwise the exception
                        // stops before any end-day view is set.
                        endday_km = startenddayinfo.getString("kms_driven");
                        Log.d("endday00", endday_date + " " + endday_km);
                        endday_date = parsedate(endday_date);
                        txtse_endday_date.setText(endday_date);
                        txtse_endday_km.setText(endday_km);
                        // No separate key is read for the end location. The start-day locality is
                        // shown again.
                        txtse_endday_location.setText(loc);
                        if (startenddayinfo.has("expenses")) {
                            // getString returns the expenses value as JSON text, which is parsed a
                            // second time into postData. Each key of that object becomes one row.
                            expenses = startenddayinfo.getString("expenses");
                            postData = new JSONObject(expenses);
                            Log.d("expenses_222", postData+"");
                            recexpenses.setVisibility(View.VISIBLE);
                            Iterator<String> iter = postData.keys();
                            while (iter.hasNext()) {
                                String key = iter.next();
                                expenseModel = new ExpenseModel();
                                // Each key is stored as the amount and its value as the name. For
                                // {"120":"Fuel"} the row gets amount 120 and name Fuel.
                                expenseModel.setExpensename(postData.optString(key));
                                expenseModel.setExpenseamount(key);
                                expenselist.add(expenseModel);
                                Log.d("expenses_555", "key:" + key + "--Value::" + postData.optString(key));
                            }
                            // The adapter is built only after every row is added, so it receives
                            // the full list at once. A GridLayoutManager with one column lays the
                            // rows out as a vertical list.
                            adapter = new ExpensesListAdapter(ctx, expenselist);
                            recexpenses.setLayoutManager(new GridLayoutManager(ctx, 1));
                            recexpenses.setAdapter(adapter);
                        }
                }
                }
            } else
            {
                if(startenddayinfo.has("end_day")) {
                    linendday_attendance.setVisibility(View.VISIBLE);
                    endday_date = startenddayinfo.getString("end_day");
                    endday_km = startenddayinfo.getString("kms_driven");
                    Log.d("endday00", endday_date + " " + endday_km);
                    endday_date = parsedate(endday_date);
                    txtse_endday_date.setText(endday_date);
                    txtse_endday_km.setText(endday_km);
                    txtse_endday_location.setText(loc);
                    if (startenddayinfo.has("expenses")) {
                        expenses = startenddayinfo.getString("expenses");
                        postData = new JSONObject(expenses);
                        Log.d("expenses_222", postData+"");
                        recexpenses.setVisibility(View.VISIBLE);
                        Iterator<String> iter = postData.keys();
                        while (iter.hasNext()) {
                            String key = iter.next();
                            expenseModel = new ExpenseModel();
                            expenseModel.setExpensename(postData.optString(key));
                            expenseModel.setExpenseamount(key);
                            expenselist.add(expenseModel);
                            Log.d("expenses_555", "key:" + key + "--Value::" + postData.optString(key));
                        }
                        adapter = new ExpensesListAdapter(ctx, expenselist);
                        recexpenses.setLayoutManager(new GridLayoutManager(ctx, 1));
                        recexpenses.setAdapter(adapter);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Converts "yyyy-MM-dd HH:mm:ss" text into "dd MMM,yyyy, hh:mm a", so an hour of 09 shows as
     * 09 AM and 21 as 09 PM. Input that fails to parse makes the method return null.
     */
    public String parsedate(String date) {
        String dateToStr = null;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat format = new SimpleDateFormat("dd MMM,yyyy, hh:mm a");
        try {
            Date dateFromString = formatter.parse(date);
            dateToStr = format.format(dateFromString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateToStr;
    }
    /**
     * Posts the read status for the user id, token and notification id passed to execute, received
     * as Data[0], Data[1] and Data[2].
     */
    @SuppressLint("StaticFieldLeak")
    private class APICall4 extends AsyncTask<String, String, String> {
        String result = "";
        Dialog dialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new Dialog(ctx);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The non-cancelable dialog blocks the screen until onPostExecute dismisses it.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        }
        @Override
        protected String doInBackground(String... Data) {
            try {
                // An IOException leaves result as the empty string.
                result = parsingData.ReadStatusNotificationAPI(Data[0],Data[1],Data[2]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.d("readnotification_info", "APICall: " + result);
            return result;
        }
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            String status = "", apiresponse = "";
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // Empty or malformed text throws here and leaves status and message empty, so the else
            // branch toasts an empty string. Fetching data only requires the key, and if it is
            // absent the exception comes after status and message have already been kept.
            try {
                JSONObject obj = new JSONObject(s);
                status = obj.getString("success");
                apiresponse = obj.getString("message");
                obj.getString("data");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Success and failure both show the server's message.
            if (status.equals("1")) {
                Log.d("message__00", apiresponse);
                Toast.makeText(ctx, apiresponse, Toast.LENGTH_SHORT).show();
            } else {
                Log.d("message__00", apiresponse);
                Toast.makeText(ctx, apiresponse, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
