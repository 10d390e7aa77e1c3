/*
 * Lets the user enter a commission amount and narration and posts them to the server. onCreateView
 * inflates the sheet. allocatememory then finds the views and reads the logged-in user's id and
 * token, and only after that does SetEvents wire the buttons, since the listeners use those
 * fields. A tap on add checks both fields and the connection, then hands userid, apitoken, amount
 * and narration to APICall. APICall shows a blocking dialog, calls ParsingData on a worker thread
 * and, back on the main thread, toasts the server's message and closes the sheet on success.
 */
package com.torlalin.salesparkaso.Fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.gson.Gson;
import com.torlalin.salesparkaso.Model.UserDetailsModel;
import com.torlalin.salesparkaso.R;
import com.torlalin.salesparkaso.util.CheckInternetConnection;
import com.torlalin.salesparkaso.util.ParsingData;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sheet over the commission list that adds a commission (amount and narration), then recreates
 * the list screen so that it shows the new entry.
 */
public class BottomSheet_For_AddCommision extends BottomSheetDialogFragment {
    /**
     * Must name the same preferences file the login screen writes the user into, or the read below
     * finds no user.
     */
    private static final String PREF_NAME = "SaleSparkApp";
    Context ctx;
    EditText edtcommisionamount, edtcommisionnarration;
    ImageView imgcancelcommision;
    Button btnaddcommission;
    /**
     * amount and narration are filled when the add button is tapped, then passed to APICall with
     * userid and apitoken as its four arguments.
     */
    String userid, apitoken, amount, narration;
    ParsingData parsingData;
    CheckInternetConnection chkconnection;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.bottomsheet_addcommission, container, false);
        allocatememory(v);
        SetEvents();
        return v;
    }

    private void allocatememory(View v) {
        ctx = getActivity();
        edtcommisionamount = v.findViewById(R.id.edtcommisionamount);
        edtcommisionnarration = v.findViewById(R.id.edtcommisionnarration);
        imgcancelcommision = v.findViewById(R.id.imgcancelcommision);
        btnaddcommission = v.findViewById(R.id.btnaddcommission);
        parsingData = new ParsingData();
        chkconnection = new CheckInternetConnection(ctx);
        SharedPreferences preferences = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Requires a logged-in user stored as Gson JSON under "MyObject".
        UserDetailsModel obj = new Gson().fromJson(preferences.getString("MyObject", ""), UserDetailsModel.class);
        // The model keeps the id as an int, while the API call takes it as text.
        userid = String.valueOf(obj.getUserid());
        apitoken = obj.getApitoken();
    }

    private void SetEvents() {
        imgcancelcommision.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btnaddcommission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read untrimmed, so a field holding only spaces passes the empty check below.
                amount = edtcommisionamount.getText().toString();
                narration = edtcommisionnarration.getText().toString();
                if (amount.isEmpty() || narration.isEmpty()) {
                    Toast.makeText(ctx, "Some Fields Are Missing!", Toast.LENGTH_SHORT).show();
                } else if (chkconnection.CheckInternetConnection()) {
                    new APICall().execute(userid, apitoken, amount, narration);
                }
            }
        });
    }

    /**
     * onPreExecute and onPostExecute run on the main thread and doInBackground on a worker, so
     * only the network call leaves the UI thread.
     */
    private class APICall extends AsyncTask<String, String, String> {
        Dialog dialog;
        String result = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new Dialog(ctx);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Not cancelable, so the user can't close it or tap the sheet until onPostExecute
            // dismisses it.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // Arguments arrive in the order passed to execute: userid, apitoken, amount,
                // narration. An IOException leaves result as the empty string the field starts
                // with.
                result = parsingData.AddCommssionApiCall(strings[0], strings[1], strings[2], strings[3]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.d("Resultaddcommission", "APICall: " + result);
            return result;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            String success = "", message = "";
            try {
                // An empty or non-JSON response throws here and leaves success and message empty,
                // so the toast reads "Failed To Add Commission!" and the sheet stays open.
                JSONObject jsonObject = new JSONObject(response);
                success = jsonObject.getString("success");
                message = jsonObject.getString("message");
                // Read only to require the key. If the key is absent, the exception comes after
                // success and message are already set, so they still count.
                jsonObject.getString("data");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Toast.makeText(ctx, message.isEmpty() ? "Failed To Add Commission!" : message, Toast.LENGTH_SHORT).show();
            // Only the text "1" counts as success; Android's getString also turns a numeric 1 into
            // "1".
            if (success.equals("1")) {
                dismiss();
                // Commission fetches its list in onCreate.
                getActivity().recreate();
            }
        }
    }
}
