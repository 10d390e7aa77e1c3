/*
 * Reads the stored user, then, if there is a connection, fetches the sales executives' targets
 * once in onCreate and lists them. APICall shows a modal progress dialog and calls
 * GetBusinessReportDataApiCall in the background. On the main thread it unpacks the answer's
 * success, message and data, then turns data.targetinfo into TotalBusinessTargetModel rows for
 * TotalBusinessTargetAdapter. Without a connection nothing is fetched and the list stays empty.
 */
package com.torlalin.salesparkaso.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.torlalin.salesparkaso.Adapter.TotalBusinessTargetAdapter;
import com.torlalin.salesparkaso.Model.TotalBusinessTargetModel;
import com.torlalin.salesparkaso.Model.UserDetailsModel;
import com.torlalin.salesparkaso.R;
import com.torlalin.salesparkaso.util.CheckInternetConnection;
import com.torlalin.salesparkaso.util.ParsingData;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ASO's sales executives with their business target, the part achieved and the next target
 * (/se_targets_list); a row opens the executive's target sheet in PdfViewer.
 */
public class TotalBusinessTargetActivity extends AppCompatActivity {
    private static final String PREF_NAME = "SaleSparkApp";
    Context ctx = this;
    ImageView backImage;
    RecyclerView recyclerView;
    CheckInternetConnection chkconnection;
    ParsingData parsingData;
    String userid, apitoken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_total_business_target);
        // allocatememory runs before the call because it sets chkconnection, userid and apitoken,
        // which the next lines use.
        allocatememory();
        SetEvents();
        if (chkconnection.CheckInternetConnection()) {
            new APICall().execute(userid, apitoken);
        }
    }

    private void allocatememory() {
        backImage = findViewById(R.id.total_business_target_back_image);
        recyclerView = findViewById(R.id.total_business_target_recycler_view);
        // The layout manager is set up front, so the adapter attached later in onPostExecute can
        // lay out its rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(ctx));
        chkconnection = new CheckInternetConnection(ctx);
        parsingData = new ParsingData();
        // The same stored user the other screens read: JSON under "MyObject" in "SaleSparkApp",
        // rebuilt by Gson.
        UserDetailsModel obj = new Gson().fromJson(getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString("MyObject", ""), UserDetailsModel.class);
        userid = String.valueOf(obj.getUserid());
        apitoken = obj.getApitoken();
    }

    private void SetEvents() {
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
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
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // On an IOException, result keeps its starting "", which the JSON parse in
                // onPostExecute rejects.
                result = parsingData.GetBusinessReportDataApiCall(strings[0], strings[1]);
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
            // data is kept as text and parsed again below, because getString returns a nested
            // object in its string form.
            String success = "", message = "", data = "";
            try {
                JSONObject jobj = new JSONObject(s);
                success = jobj.getString("success");
                message = jobj.getString("message");
                data = jobj.getString("data");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Any answer other than "1" shows message and leaves the list untouched. That includes
            // one that failed to parse, where success is still "".
            if (!success.equals("1")) {
                Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                // Expects data to be an object whose "targetinfo" array holds one entry per sales
                // executive.
                JSONArray targets = new JSONObject(data).getJSONArray("targetinfo");
                ArrayList<TotalBusinessTargetModel> list = new ArrayList<>();
                for (int i = 0; i < targets.length(); i++) {
                    JSONObject t = targets.getJSONObject(i);
                    // The constructor takes id, se_id, se_name, business_target and
                    // achieved_target in that order; next_target and pdf_url are set after it. A
                    // missing key in any entry throws, so the whole list is dropped and no adapter
                    // is set.
                    TotalBusinessTargetModel model = new TotalBusinessTargetModel(t.getString("id"), t.getString("se_id"), t.getString("se_name"),
                            t.getString("business_target"), t.getString("achieved_target"));
                    model.setSeNextTarget(t.getString("next_target"));
                    model.setUrl(t.getString("pdf_url"));
                    list.add(model);
                }
                // A new adapter replaces whatever the list showed before.
                recyclerView.setAdapter(new TotalBusinessTargetAdapter(ctx, list));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
