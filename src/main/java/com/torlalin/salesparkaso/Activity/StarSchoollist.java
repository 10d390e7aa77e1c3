/*
 * Shows a searchable list of star schools fetched from a remote API for the signed-in user.
 * onCreate binds the views, reads the stored user id and token from shared preferences, starts a
 * background request when the device is online, and wires the menu, profile and search listeners.
 * The request runs in an AsyncTask that shows a blocking dialog, then parses the JSON reply on the
 * main thread into StarSchoolModel rows, reverses them and hands them to an adapter whose item
 * taps open a detail screen. Typing in the search box filters the loaded rows by their sename
 * field and pushes the matches to that same adapter.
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
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.torlalin.salesparkaso.Adapter.StarSchoollistAdapter;
import com.torlalin.salesparkaso.Fragment.Main_Menu;
import com.torlalin.salesparkaso.Model.StarSchoolModel;
import com.torlalin.salesparkaso.Model.UserDetailsModel;
import com.torlalin.salesparkaso.R;
import com.torlalin.salesparkaso.util.CheckInternetConnection;
import com.torlalin.salesparkaso.util.DatabaseHandler;
import com.torlalin.salesparkaso.util.ParsingData;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StarSchoollist extends AppCompatActivity {
    public final String TAG = StarSchoollist.class.getSimpleName();
    Context ctx = this;
    RelativeLayout relstarschoolmenu;
    EditText edtsearchstarschool;
    RecyclerView recstarschoollist;
    StarSchoollistAdapter adapter;
    ParsingData parsingData;
    /**
     * Scratch values reused for each JSON row in onPostExecute; every iteration overwrites them
     * before a new StarSchoolModel is built.
     */
    String starschoolid, starschoolcode, starschooname, seid, sename, memberid, membername, membercontact, memberdesignation;
    StarSchoolModel starschoolmodel;
    /**
     * Full unfiltered list; filter always scans this rather than the adapter's current rows, so
     * deleting search characters widens the results again.
     */
    ArrayList<StarSchoolModel> starschoollist;
    private static final String PREF_NAME = "SaleSparkApp";
   String userid,apitoken;
    CheckInternetConnection chkconnection;
    ImageView imgstarschoolprofile;
    DatabaseHandler handler;
/**
 * Passed to the Main_Menu dialog together with this activity when the menu button is tapped.
 */
String text="starschools";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.star_schoollist);
        // Must run first: StarSchoolListApicall reads chkconnection, userid and apitoken, and
        // SetEvents uses handler and the bound views.
        allocatememory();
        StarSchoolListApicall();
        SetEvents();
    }

    private void SetEvents() {
        ImageUrlGetFromDataBase();

        relstarschoolmenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Main_Menu(ctx, R.style.CustomAlertDialog,text,StarSchoollist.this).show();

            }
        });

        imgstarschoolprofile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ctx,UserProfile.class);
                startActivity(intent);
            }
        });
        edtsearchstarschool.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // The adapter stays null until the first successful response, so typing before the
                // list loads is ignored rather than dereferencing null.
                if(adapter!=null){
                    filter(s.toString());
                }

            }
        });
    }

    /**
     * Case-insensitive match on sename: for "ra", the row "Ravi" passes because "ravi" contains
     * "ra". An empty search text matches every row, restoring the full list.
     */
    private void filter(String text) {
        ArrayList<StarSchoolModel> filterdNames = new ArrayList<>();
        for(StarSchoolModel s: starschoollist){

            //if the existing elements contains the search input
            if(s.getSename().toLowerCase().contains(text.toLowerCase())|| s.getSename().toUpperCase().contains(text.toUpperCase())){
                //adding the element to filtered list
                filterdNames.add(s);
            }
        }
        adapter.updateList(filterdNames);
    }

    private void StarSchoolListApicall() {
        // When offline no request is made and no message is shown, so the list stays empty.
        if(chkconnection.CheckInternetConnection()){
            // userid and apitoken arrive in doInBackground as strings[0] and strings[1].
            new StarSchoollist.APICall().execute(userid,apitoken);
            Log.d("starschoollistdata",userid);
        }

    }

    /**
     * Loads the profile picture URL saved in the local database into the header image with
     * Picasso.
     */
    private void ImageUrlGetFromDataBase() {
        String profilepic = handler.geturl().getProfilepic();
        Log.d("imageurl123",profilepic);
        Picasso.with(ctx).load(profilepic).into(imgstarschoolprofile);
    }

    private void allocatememory() {
        relstarschoolmenu=findViewById(R.id.relstarsschoolmenu);
        edtsearchstarschool=findViewById(R.id.edtserchstarschool);
        recstarschoollist=findViewById(R.id.recstarschoolist);
        imgstarschoolprofile=findViewById(R.id.imgstarschoolprofile);
        handler=new DatabaseHandler(ctx);
        parsingData =new ParsingData();
        chkconnection=new CheckInternetConnection(ctx);
        starschoollist=new ArrayList<>();
        SharedPreferences preferences = getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        // The "MyObject" entry holds a Gson-serialized UserDetailsModel; its numeric user id is
        // turned into a string for the request.
        String json = preferences.getString("MyObject", "");
        UserDetailsModel obj = gson.fromJson(json, UserDetailsModel.class);
        userid= String.valueOf(obj.getUserid());
        apitoken=obj.getApitoken();
    }

    /**
     * Shows a non-cancelable dialog while the request runs on a worker thread, then builds the
     * list on the main thread.
     */
    private class APICall extends AsyncTask<String, String, String> {
        Dialog dialog;
        String result = "";
        /**
         * Set only when the network call throws IOException; result then keeps its initial value.
         */
        boolean requestFailed = false;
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
                Log.d("starschoollistdata",strings[0]);
                result = parsingData.StarSchoollistApi(strings[0], strings[1]);
            } catch (IOException e) {
                e.printStackTrace();
                Log.d("starschoollistdata",""+e);
                requestFailed = true;
            }

            Log.d("Resstarschoollistdata", "APICall: " + result);

            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.d(TAG, "onResponse:" + s.toString());

            // Dismissing the dialog is also the point where the list becomes visible.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                recstarschoollist.setVisibility(View.VISIBLE);
            }
            // The toast only covers IOException; a reply that parses badly or reports failure ends
            // silently.
            if (requestFailed) {
                Toast.makeText(ctx, "Unable to load star schools. Please try again.", Toast.LENGTH_SHORT).show();
            }
            JSONObject object = null;
            String data = "",success="";
            // A JSONException here is only logged, leaving success at its initial value so the
            // list-building branch below is skipped.
            try {
                object = new JSONObject(s);
                success = object.getString("success");
                object.getString("message");
               data = object.getString("data");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // success is compared as the string "1", so the reply must send it in a form getString
            // renders as "1".
            if(success.equals("1")){
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    Log.d("data",""+jsonObject);
                    JSONArray schoolinfodata=jsonObject.getJSONArray("schoolinfo");
                    Log.d("starschoolinfo",""+schoolinfodata);
                    // Each element must carry all nine keys read below; getString throws on a
                    // missing one, which aborts the loop and skips adapter creation for the whole
                    // response.
                    for (int i=0;i<schoolinfodata.length();i++){
                        JSONObject data1=schoolinfodata.getJSONObject(i);
                        starschoolid=data1.getString("id");
                        starschoolcode=data1.getString("school_id");
                        starschooname=data1.getString("school_name");
                        seid=data1.getString("member_id");
                        sename=data1.getString("member_name");
                        memberid=data1.getString("person_id");
                        membername=data1.getString("person_name");
                        membercontact=data1.getString("person_mobile");
                        memberdesignation=data1.getString("person_designation");
                        // Argument order follows the StarSchoolModel constructor, not the order
                        // the values were read in.
                        starschoolmodel=new StarSchoolModel(starschooname,memberid,membername,starschoolid,membercontact,memberdesignation,starschoolcode,sename,seid);
                       // Rows are appended to starschoollist, which is not cleared here, so each
                       // response adds to any rows already held.
                       starschoollist.add(starschoolmodel);
                    }
                    // Reverses the server order, so rows A, B, C display as C, B, A; filter keeps
                    // this reversed order.
                    Collections.reverse(starschoollist);
                    // A new adapter is created per response; the click callback receives all nine
                    // values of the tapped row.
                    adapter=new StarSchoollistAdapter(starschoollist,new StarSchoollistAdapter.OnItemClicked(){
                    @Override
                    public void OnItemClick(String starschoolid,String starschooname,String starschoolcode,String membername,String memberid,String membercontact,String memberdesignation, String sename,String seid){
                        // Only six values go on the intent; starschoolid, memberid and seid reach
                        // this callback but are not passed to the detail screen.
                        Intent intent=new Intent(ctx,SingleStarSchoolDetails.class);
                            intent.putExtra("starschoolname",starschooname);
                            intent.putExtra("starschoolcode",starschoolcode);
                            intent.putExtra("membername",membername);
                            intent.putExtra("memberphone",membercontact);
                        intent.putExtra("member_designation",memberdesignation);
                            intent.putExtra("sename",sename);
                            startActivity(intent);
                        }
                    },ctx);
                    // A grid with span count 1 lays the rows out in a single column.
                    recstarschoollist.setLayoutManager(new GridLayoutManager(ctx, 1));
                    recstarschoollist.setAdapter(adapter);

                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d("jsonexception",""+e);
                }
            }

        }
    }
}
