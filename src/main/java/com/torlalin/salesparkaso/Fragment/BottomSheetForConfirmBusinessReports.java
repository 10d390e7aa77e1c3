/*
 * Asks the user to confirm submitting a set of business reports and sends them once confirmed.
 * allocatememory, run from onCreateView, turns the bracketed id strings from the fragment
 * arguments into two lists and reads the user id and API token from the stored user JSON. The show
 * listener expands the sheet and wires the buttons: cancel closes the sheet, and confirm starts
 * submitBusinessReportApiCall if a connection is present. That task shows a progress dialog, posts
 * the ids off the main thread, then shows the server's message, closes the sheet and recreates the
 * host activity.
 */
package com.torlalin.salesparkaso.Fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.gson.Gson;
import com.torlalin.salesparkaso.Model.UserDetailsModel;
import com.torlalin.salesparkaso.R;
import com.torlalin.salesparkaso.util.CheckInternetConnection;
import com.torlalin.salesparkaso.util.ParsingData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BottomSheetForConfirmBusinessReports extends BottomSheetDialogFragment {
    private static final String PREF_NAME = "SaleSparkApp";
    SharedPreferences preferences;
    UserDetailsModel obj;
    String userid, api_token;
    Button btnCancelBusinessReport;
    Button btnConfirmBusinessReports;
    BottomSheetDialog dialog;
    String businessReportIdList,businessReportNotificationIdList;
    CheckInternetConnection chkconnection;
    ParsingData parsingData;
    List<String> seIds;
    List<String> seNotificationIds;
    /**
     * Context for the connection check, progress dialog and toasts; set by the one-argument
     * constructor, or else filled from getActivity() in allocatememory.
     */
    Context ctx;
    public final String TAG="BottomSheetForConfirmBusinessReports";



    public BottomSheetForConfirmBusinessReports(Context ctx) {
        this.ctx = ctx;
    }

    /**
     * The fragment framework needs a public no-argument constructor to re-create the fragment; ctx
     * then stays null until allocatememory fills it.
     */
    public BottomSheetForConfirmBusinessReports() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.bottomsheet_for_submit_business_report, null);
        allocatememory(v);
        return v;
    }

    private void allocatememory(View v) {
        btnCancelBusinessReport = v.findViewById(R.id.btn_cancel_business_report);
        btnConfirmBusinessReports = v.findViewById(R.id.btn_confirm_business_reports);

        if (ctx == null) {
            ctx = getActivity();
        }
        chkconnection = new CheckInternetConnection(ctx);
        parsingData = new ParsingData();

        // Both argument strings are required, each in list-text form such as [3, 7].
        Bundle bundle = getArguments();
        businessReportIdList = bundle.getString("business_report_id_list");
        businessReportNotificationIdList = bundle.getString("business_report_notification_id_list");
        Log.d(TAG, "businessReportIdList "+businessReportIdList+"::"+businessReportNotificationIdList);

        String withoutOpen,withoutBrackets;

        // Stripping the brackets and splitting on commas keeps any spaces, so "[3, 7]" gives the
        // elements "3" and " 7". An empty list "[]" gives one empty string, not an empty list.
        withoutOpen=businessReportIdList.replace("[","");
        Log.d(TAG, "replace "+withoutOpen);
        withoutBrackets=withoutOpen.replace("]","");
        Log.d(TAG, "replace "+withoutBrackets);
         // Copied into a new ArrayList so the list is resizable, unlike the fixed-size view that
         // Arrays.asList returns.
         seIds = new ArrayList<>(Arrays.asList(withoutBrackets.split(",")));
         Log.d(TAG, "seIds "+seIds.size()+seIds);

        Log.d(TAG, "replace "+withoutBrackets);

        Log.d(TAG, "replace "+seIds);

        String strreplace=businessReportNotificationIdList.replace("[","");
        Log.d(TAG, "strreplace "+strreplace);
        String strreplace1=strreplace.replace("]","");
        Log.d(TAG, "strreplace1 "+strreplace1);

         seNotificationIds = new ArrayList<>(Arrays.asList(strreplace1.split(",")));
        Log.d(TAG, "seIds "+seIds.size()+seIds+"seNotificationIds"+seNotificationIds);
        SharedPreferences preferences = getActivity().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = preferences.getString("MyObject", "");
        obj = gson.fromJson(json, UserDetailsModel.class);

        userid = String.valueOf(obj.getUserid());
        api_token = obj.getApitoken();
        Log.d("userprofiledata", userid);

    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // Kept in a field so the submit task can close the sheet after the server replies.
        dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                BottomSheetDialog d = (BottomSheetDialog) dialog;
                FrameLayout bottomSheet = d.findViewById(com.google.android.material.R.id.design_bottom_sheet);
                BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);

                // Listeners are attached here, after onCreateView has bound the buttons. Inside
                // onClick, dialog is the show listener's parameter, which is the same sheet
                // dialog.
                btnCancelBusinessReport.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                btnConfirmBusinessReports.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (chkconnection.CheckInternetConnection()) {
                            // The lists go back to text through toString, which joins elements
                            // with a comma and a space, so "3" and " 7" are sent as "[3,  7]".
                            // Without a connection the tap does nothing.
                            new submitBusinessReportApiCall().execute(userid, api_token, seIds.toString(),seNotificationIds.toString());
                        }
                    }
                });

            }
        });
        return dialog;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View parent = (View) getView().getParent();
        // Color 0 is fully transparent, letting the inflated layout's own background show instead
        // of the container's.
        parent.setBackgroundColor(0);
    }


    private class submitBusinessReportApiCall extends AsyncTask<String, String, String> {
        Dialog d;
        String result = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Built from ctx, not getActivity(); the user cannot cancel it, and it stays until
            // onPostExecute dismisses it.
            d = new Dialog(ctx);
            d.requestWindowFeature(Window.FEATURE_NO_TITLE);
            d.setCancelable(false);
            d.setContentView(R.layout.dialog);
            d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            d.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                Log.d(TAG, "doInBackground"+params[0]+params[2]+params[3]);
                result = parsingData.SESubmitBusinessReportApi(params[0], params[1], params[2],params[3]);
            } catch (IOException e) {
                e.printStackTrace();
                Log.d(TAG, ""+e);
            }
            Log.d(TAG, "APICall: " + result + "123");

            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (d != null && d.isShowing()) {
                d.dismiss();
            }

            JSONObject jsonObject = null;
            String s1 = "";
            String message = "";

            // An empty or non-JSON response throws here and is caught, so no message appears and
            // the sheet stays open. Once both keys are read, the server's message is shown, the
            // sheet is closed and the host activity is recreated.
            try {
                jsonObject = new JSONObject(s);    // json object is created from string JsonResponse
                s1 = jsonObject.getString("success");
                message = jsonObject.getString("message");
                Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
                dialog.dismiss();
                getActivity().recreate();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
