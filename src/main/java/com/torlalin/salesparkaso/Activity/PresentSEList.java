/*
 * Shows a server-provided list of entries and lets the user confirm one, after which the list is
 * reloaded. onCreate reads the user id and API token from a Gson-encoded object in shared
 * preferences, then APICall fetches the list on a background thread behind an uncancelable
 * progress dialog. Its onPostExecute parses each "seinfo" entry into a PresentSeModel and binds an
 * adapter. Tapping a row runs ConfirmApicall, which starts APICall2; on success it clears the list
 * and calls PresentSEListApicall again. presentselist and adapter are shared by both tasks, and
 * the confirm path relies on adapter having been set by an earlier successful load.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.torlalin.salesparkaso.Adapter.PresentSEllistAdapter;
import com.torlalin.salesparkaso.Fragment.Main_Menu;
import com.torlalin.salesparkaso.Model.PresentSeModel;
import com.torlalin.salesparkaso.Model.UserDetailsModel;
import com.torlalin.salesparkaso.R;
import com.torlalin.salesparkaso.util.CheckInternetConnection;
import com.torlalin.salesparkaso.util.DatabaseHandler;
import com.torlalin.salesparkaso.util.ParsingData;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PresentSEList extends AppCompatActivity {

    RecyclerView recpresenyselist;
    RelativeLayout relpresentsemenu;
    DatabaseHandler handler;
    CircleImageView imgselistprofile;
    CheckInternetConnection chkconnection;
    ParsingData parsingData;
    PresentSEllistAdapter adapter;
    ArrayList<PresentSeModel> presentselist;
    PresentSeModel presentSeModel;
     private Context ctx=this;
    private   String text="present_se";
    private String userid;
    private String apitoken;
    /**
     * Holds the parsed "data" object of the latest list response and is replaced on every
     * successful load.
     */
    JSONObject dataobject=null;
    /**
     * seid, sename, sezone and sestarttime are scratch values for the row being parsed and are
     * overwritten on every loop iteration.
     */
    private   String seid;
    private  String sename;
    private  String sezone;
    private String sestarttime;

    /**
     * Name of the preferences file that allocatememory reads the "MyObject" JSON from.
     */
    private static final String PREF_NAME = "SaleSparkApp";
    boolean isconfirmclick=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.present_selist);
        allocatememory();
        SetEvents();
        PresentSEListApicall();

    }

    /**
     * The request starts only when a connection is available. Offline, nothing is shown and the
     * list stays empty; userid and apitoken become strings[0] and strings[1] of the task.
     */
    private void PresentSEListApicall() {

        if (chkconnection.CheckInternetConnection()) {
            new APICall().execute(userid, apitoken);
            Log.d("presentsedata",userid+apitoken);

        }
    }
    private void SetEvents() {

        //---Image URL Get From DataBase-----//
        ImageUrlGetFromDataBase();
        imgselistprofile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The profile screen opens only when online; offline taps are ignored.
                if (chkconnection.CheckInternetConnection()) {
                    Intent intent = new Intent(ctx, UserProfile.class);
                    startActivity(intent);
                }
            }
        });
        relpresentsemenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog receives this activity and the text value along with the custom
                // style.
                Main_Menu cdd = new Main_Menu(ctx,R.style.CustomAlertDialog,text, PresentSEList.this);
                cdd.show();
            }
        });
    }

    /**
     * Picasso loads asynchronously, so the image appears later without blocking onCreate.
     */
    private void ImageUrlGetFromDataBase() {
        String imurl = handler.geturl().getProfilepic();
        Log.d("imageurl123",imurl);
        Picasso.with(ctx).load(imurl).into(imgselistprofile);

    }

    private void allocatememory() {

        recpresenyselist=findViewById(R.id.recpresenyselist);
        relpresentsemenu=findViewById(R.id.relpresentsemenu);
        imgselistprofile=findViewById(R.id.imgselistprofile);
        parsingData = new ParsingData();
        handler =new DatabaseHandler(ctx);
        chkconnection=new CheckInternetConnection(ctx);
        presentselist=new ArrayList<>();


        // The stored object is JSON under the key "MyObject", and Gson maps it back into
        // UserDetailsModel.
        SharedPreferences appSharedPrefs = getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        Gson gson = new Gson();

        String json = appSharedPrefs.getString("MyObject", "");

        UserDetailsModel userDetailsModel = gson.fromJson(json, UserDetailsModel.class);

        // String.valueOf turns whatever getUserid returns into the string sent to the API.
        userid = String.valueOf(userDetailsModel.getUserid());
        apitoken = userDetailsModel.getApitoken();

    }

    /**
     * Loads the list. result starts as "", so an IOException returns an empty string, which fails
     * JSON parsing in onPostExecute and ends in the error toast.
     */
    private class APICall extends AsyncTask<String, String, String> {
        Dialog dialog;
        String result = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so the screen stays covered until onPostExecute
            // dismisses it.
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
                Log.d("presentseinfo",strings[0]+strings[1]);
                result = parsingData.PresentSeAPiCall(strings[0],strings[1]);
            } catch (IOException e) {
                e.printStackTrace();
                Log.d("presentseinfo",""+e);
            }

            Log.d("ResultPresentSe", "APICall: " + result + " 123");
            return result;
        }

        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
            // The RecyclerView is made visible only inside this branch, that is, only when the
            // dialog was still showing.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                recpresenyselist.setVisibility(View.VISIBLE);
            }
            // Empty defaults make any parse failure fall into the else branch, which shows
            // whatever message was read, or a load error when none was.
            String success = "";
            String message = "";
            String data = "";

            try {
                JSONObject jsonObject = new JSONObject(result);
                success = jsonObject.getString("success");
                message = jsonObject.getString("message");
                data = jsonObject.getString("data");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Android's JSONObject.getString coerces non-string values, so a numeric success of 1
            // also arrives here as "1".
            if (success.equals("1"))
            {

                try {
                    // "data" was read with getString, so the nested object comes back as JSON text
                    // and has to be parsed again.
                    dataobject = new JSONObject(data);

                    Log.d("data",""+dataobject);
                    JSONArray seinfo_array = dataobject.getJSONArray("seinfo");
                    Log.d("seinfo_length", "" + seinfo_array.length());
                    // Rows are appended without clearing presentselist first; only APICall2 clears
                    // it before it triggers a reload.
                    for (int k = 0; k < seinfo_array.length(); k++) {
                        Log.d("seinfo length", "" + seinfo_array.length());

                        JSONObject jsonObject1=seinfo_array.getJSONObject(k);
                        seid=jsonObject1.getString("id");
                        sename=jsonObject1.getString("name");
                        sezone=jsonObject1.getString("working_zone");
                        sestarttime=jsonObject1.getString("start_date_time");
                        // Converts the 24-hour server time into 12-hour form with a month name, so
                        // "14:07:00" becomes "02:07 PM".
                        sestarttime=parsedate(sestarttime);
                        Log.d("seinfo77"," "+seid);
                        presentSeModel=new PresentSeModel(seid,sename,sezone,sestarttime);
                        presentselist.add(presentSeModel);
                    }
                    // A new adapter is built on each successful load. The click callback uses only
                    // the row id and ignores the other arguments.
                    adapter=new PresentSEllistAdapter(presentselist, ctx, new PresentSEllistAdapter.OnItemClicked() {
                        @Override
                        public void OnItemClick(String pName, String id, String zone, String stime, int section) {

                            // Confirmation is sent only when online; offline taps do nothing.
                            if (chkconnection.CheckInternetConnection()) {
                                ConfirmApicall(id);
                            }
                        }

                    });
                    recpresenyselist.setLayoutManager(new LinearLayoutManager(ctx));
                    recpresenyselist.setAdapter(adapter);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            else {

                Toast.makeText(ctx, message.isEmpty() ? "Unable to load the list, please try again" : message, Toast.LENGTH_SHORT).show();


            }
        }

        /**
         * Returns null when the input does not match yyyy-MM-dd HH:mm:ss. Both formats use the
         * device's default locale and time zone, so the month names follow the device language.
         */
        public String parsedate(String date) {
            String currentdate=null;
            SimpleDateFormat spf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat format2=new SimpleDateFormat("dd MMM,yyyy, hh:mm a");
            try {
                Date datenew=spf.parse(date);
                currentdate = format2.format(datenew);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return currentdate;
        }
    }


    private void ConfirmApicall(String id) {
        // Sends the task only when userid and apitoken are non-empty and id is not null; otherwise
        // a toast is shown.
        if ((!userid.isEmpty())&&(!apitoken.isEmpty())&&(id!=null)) {
            new APICall2().execute(userid, apitoken,id);
        }
        else {
            Toast.makeText(ctx, "Some Fields Are Missing", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sends the confirmation for one id, passed as strings[2], and reloads the list when the
     * server reports success.
     */
    private class APICall2 extends AsyncTask<String, String, String> {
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
        protected String doInBackground(String... strings) {
            try {
                result = parsingData.ConfirmApiCall(strings[0],strings[1],strings[2]);
            } catch (IOException e) {
                e.printStackTrace();
                Log.d("ConfirmApiCall",""+e);
            }

            Log.d("ConfirmApiCall", "APICall: " + result + " 123");
            return result;
        }

        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();

            }
            String success = "";
            String message = "";

            try {
                JSONObject jsonObject = new JSONObject(result);
                success = jsonObject.getString("success");
                message = jsonObject.getString("message");
                // The data value is read and discarded. Because success and message are assigned
                // first, a response missing "data" still keeps its success value.
                jsonObject.getString("data");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (success.equals("1"))
            {
                Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
                // The list must be cleared before reloading because APICall appends. adapter is
                // non-null here since this task is started only from an adapter click.
                presentselist.clear();
                adapter.notifyDataSetChanged();
                PresentSEListApicall();





            }

            else {

                Toast.makeText(ctx,message, Toast.LENGTH_SHORT).show();


            }
        }



    }

}
