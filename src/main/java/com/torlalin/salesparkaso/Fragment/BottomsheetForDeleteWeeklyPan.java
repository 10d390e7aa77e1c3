/*
 * Confirms and carries out the deletion of the selected journey plan entries. The sheet needs the
 * "deletedidlist" argument and a stored user. Confirm checks the connection and runs APICall,
 * which shows AddWorkPlan's progress dialog and sends the user id, token and id list through
 * ParsingData. On success it cancels each entry's alarm, closes the sheet and replaces the host
 * screen with a fresh DailyJourneyPlan.
 */
package com.torlalin.salesparkaso.Fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.gson.Gson;
import com.torlalin.salesparkaso.Activity.AddWorkPlan;
import com.torlalin.salesparkaso.Activity.DailyJourneyPlan;
import com.torlalin.salesparkaso.Model.UserDetailsModel;
import com.torlalin.salesparkaso.R;
import com.torlalin.salesparkaso.util.CheckInternetConnection;
import com.torlalin.salesparkaso.util.ParsingData;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks before deleting the journey plan entries selected on DailyJourneyPlan. The argument
 * "deletedidlist" holds their ids as a list prints, for example "[12, 15]"; it goes to /deletewjp
 * as it is. After the deletion their alarms are cancelled and the plan is shown again.
 */
public class BottomsheetForDeleteWeeklyPan extends BottomSheetDialogFragment {

    private static final String PREF_NAME = "SaleSparkApp";
    Context ctx;
    Button btnconfirmdelete, btncanceldelete;
    ParsingData parsingData;
    CheckInternetConnection chkconnection;
    String userid, apitoken, deletedidlist;

    /**
     * Needed because Android re-creates fragments through a no-argument constructor; ctx is then
     * taken from the host activity.
     */
    public BottomsheetForDeleteWeeklyPan() {
    }

    /**
     * A context given here is kept and used in place of the host activity.
     */
    public BottomsheetForDeleteWeeklyPan(Context ctx) {
        this.ctx = ctx;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottomsheet_for_delete_weekly_pan, container, false);
        allocatememory(view);
        SetEvents();
        return view;
    }

    private void allocatememory(View view) {
        if (ctx == null) {
            ctx = getActivity();
        }
        btnconfirmdelete = view.findViewById(R.id.btnconfirmdelete_journeyplan);
        btncanceldelete = view.findViewById(R.id.btncancel_deletejourneyplan);
        parsingData = new ParsingData();
        chkconnection = new CheckInternetConnection(ctx);
        // The arguments must be set before the sheet is shown.
        deletedidlist = getArguments().getString("deletedidlist");

        SharedPreferences shared = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        UserDetailsModel obj = new Gson().fromJson(shared.getString("MyObject", ""), UserDetailsModel.class);
        userid = String.valueOf(obj.getUserid());
        apitoken = obj.getApitoken();
    }

    private void SetEvents() {
        btncanceldelete.setOnClickListener(v -> dismiss());
        btnconfirmdelete.setOnClickListener(v -> {
            if (chkconnection.CheckInternetConnection()) {
                new APICall().execute(userid, apitoken, deletedidlist);
            }
        });
    }

    private class APICall extends AsyncTask<String, String, String> {
        String result = "";
        Dialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Kept in the task so onPostExecute can dismiss it.
            dialog = AddWorkPlan.progressDialog(ctx);
        }

        @Override
        protected String doInBackground(String... data) {
            try {
                // An IOException leaves result empty, which onPostExecute treats as a failure.
                result = parsingData.DeleteWorkPlanApiCall(data[0], data[1], data[2]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.d("deleteworkplan", "APICall: " + result);
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // Catches the empty result left by a failed call and stops before parsing, leaving the
            // sheet open so the user can confirm again.
            if (s == null || s.isEmpty()) {
                Toast.makeText(ctx, "Could not delete the journey plan, please try again", Toast.LENGTH_SHORT).show();
                return;
            }
            String success = "", message = "";
            try {
                JSONObject jsonObject = new JSONObject(s);
                success = jsonObject.getString("success");
                message = jsonObject.getString("message");
                jsonObject.getString("data");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // If parsing failed, message is still empty and the toast shows no text.
            Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
            if (success.equals("1")) {
                // Strips brackets and spaces, then splits on commas: "[12, 15]" becomes "12,15"
                // and then "12" and "15". An empty list "[]" leaves "", and split still returns
                // one empty id.
                for (String id : deletedidlist.replaceAll("[\\[\\] ]", "").split(",")) {
                    AddWorkPlan.cancelAlarm(ctx, id);
                }
                dismiss();
                // Finishing the host after starting DailyJourneyPlan leaves only the new plan
                // screen, which lists the entries without the deleted ones.
                startActivity(new Intent(ctx, DailyJourneyPlan.class));
                getActivity().finish();
            }
        }
    }
}
