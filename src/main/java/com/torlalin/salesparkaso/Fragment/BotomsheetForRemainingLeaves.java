/*
 * Shows a bottom sheet with a member's remaining annual and medical leave counts and a list of
 * their leave entries. onCreateView inflates the layout and, through allocatememory, binds the
 * views, reads the user id and API token from the stored user JSON, and reads the member id from
 * the fragment arguments. When the dialog is shown, it expands the sheet and, if a connection is
 * present, starts APICALL with those three values. APICALL shows a blocking progress dialog and
 * fetches the response on a background thread. Back on the main thread it fills the two count
 * labels and, on success, the RecyclerView.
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
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.gson.Gson;
import com.torlalin.salesparkaso.Adapter.RemainLeaveListAdapter;
import com.torlalin.salesparkaso.Model.RemainingLeaveBottomsheetModel;
import com.torlalin.salesparkaso.Model.UserDetailsModel;
import com.torlalin.salesparkaso.R;
import com.torlalin.salesparkaso.util.CheckInternetConnection;
import com.torlalin.salesparkaso.util.ParsingData;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BotomsheetForRemainingLeaves extends BottomSheetDialogFragment {

    private static final String PREF_NAME = "SaleSparkApp";
    SharedPreferences preferences;
    FrameLayout bottomSheet;
    private BottomSheetBehavior mBottomSheetBehavior;
    BottomSheetDialog di;
    /**
     * Scratch values overwritten for each leave entry while the response is parsed; after the loop
     * only the last entry's values remain.
     */
    String leavefromdate, leavetodate, leavereason, leavestatus, leavetype, leaveid;
    TextView txtremainannualleavecount, txtremainmedicalleavecount;
    RecyclerView recremainingleaves;
    CheckInternetConnection chkconnection;
    ParsingData parsingdata;
    String userid, api_token;
    String memberid;
    UserDetailsModel obj;
    /**
     * Counts formatted to at least two digits; every list entry receives this same pair.
     */
    String medicalleaves, annualleaves;
    ArrayList<RemainingLeaveBottomsheetModel> remainleavelist;
    RemainingLeaveBottomsheetModel remainleavemodel;
    ScrollView scrollviewforbottomsheet;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.botomsheet_for_remaining_leaves, null);
        allocatememory(v);
        return v;
    }

    /**
     * Does nothing without a connection, so the sheet then keeps the layout's default text. The
     * argument order (user id, token, member id) matches the indexes doInBackground reads.
     */
    private void ReaminLeaveListApiCall() {
        if (chkconnection.CheckInternetConnection()) {
            Log.d("remainleaveparams",memberid);
            new APICALL().execute(userid, api_token , memberid);
        }
    }

    /**
     * Runs from onCreateView, before the dialog is shown, so userid, api_token and memberid are
     * set by the time the show listener starts the request. The stored user is the JSON saved
     * under MyObject, parsed with Gson into UserDetailsModel.
     */
    private void allocatememory(View v) {
        txtremainannualleavecount = v.findViewById(R.id.txtremainannualleavecount);
        txtremainmedicalleavecount = v.findViewById(R.id.txtremainmedicalleavecount);
        recremainingleaves = v.findViewById(R.id.recremainingleaves);
        scrollviewforbottomsheet=v.findViewById(R.id.scrollviewforbottomsheet);
        chkconnection = new CheckInternetConnection(getContext());
        parsingdata = new ParsingData();
        remainleavelist = new ArrayList<>();
        SharedPreferences preferences = getActivity().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = preferences.getString("MyObject", "");
        obj = gson.fromJson(json, UserDetailsModel.class);
        userid = String.valueOf(obj.getUserid());
        api_token = obj.getApitoken();
        Log.d("userprofiledata", userid);
        GetDataFromAnotherScreen();
    }

    /**
     * Reads the member id passed by the opening screen under the key spid; the fragment must be
     * created with arguments holding that key.
     */
    private void GetDataFromAnotherScreen(){
        Bundle bundle=getArguments();
        memberid =bundle.getString("spid");
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);

        // The work is placed in the show listener because the design_bottom_sheet container is
        // looked up from the dialog once it is displayed.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

                di = (BottomSheetDialog) dialog;
                bottomSheet = di.findViewById(com.google.android.material.R.id.design_bottom_sheet);
                // Opens the sheet fully instead of at its peek height, so the count labels and the
                // list show at once.
                BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
                ReaminLeaveListApiCall();
            }
        });
        return dialog;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View parent = (View) getView().getParent();
        // A color of 0 is fully transparent, which clears the container's background so the
        // inflated layout's own background is what shows.
        parent.setBackgroundColor(0);
    }

    /**
     * Runs the leave request off the main thread. onPreExecute and onPostExecute touch views on
     * the main thread, while doInBackground does only the network call.
     */
    private class APICALL extends AsyncTask<String, String, String> {

        Dialog dialog;
        String result = "";
        boolean requestFailed = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Progress dialog with a transparent window; setCancelable(false) stops the user from
            // dismissing it, so it stays until onPostExecute closes it.
            dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // On IOException the result stays "" and onPostExecute shows an error message instead
            // of updating the counts and the list.
            try {
                Log.d("remainleaveparams",params[0] + params[2]);
                result= parsingdata.ReaminLeaveListApi(params[0],params[1],params[2]);
            } catch (IOException e) {
                e.printStackTrace();
                requestFailed = true;
            }
            Log.d("Resultleaveshitoryapi", "APICall: " + result+" 123");
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Closed before any parsing, so it comes down on every path, including a failed
            // request.
            if(dialog!=null&&dialog.isShowing()){
                dialog.dismiss();
            }
            if (requestFailed) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Unable to load leave details", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            JSONObject jsonObject=null;
            String success="";
            String data="";

            // If this parse fails, success stays empty and the else branch runs; its parse of the
            // empty data string throws too and is caught, so the views keep their previous text.
            try {
                jsonObject=new JSONObject(s);
                success=jsonObject.getString("success");
                String message=jsonObject.getString("message");
                data=jsonObject.getString("data");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Only success "1" fills the list; any other value still updates the two counts when
            // data holds them.
            if(success.equals("1"))
            {
                try{
                    JSONObject jsonObject1=new JSONObject(data);
                    Log.d("data",""+jsonObject1);

                    int medicalcount=jsonObject1.getInt("medicalcount");
                    int normalcount=jsonObject1.getInt("normalcount");

                    // The pattern pads to two digits: 5 becomes "05", 12 stays "12" and 123 prints
                    // as "123".
                    DecimalFormat formatter=new DecimalFormat("00");
                    medicalleaves = formatter.format(medicalcount);
                    annualleaves=formatter.format(normalcount);

                    txtremainannualleavecount.setText(annualleaves);
                    txtremainmedicalleavecount.setText(medicalleaves);

                    JSONArray jsonArray=jsonObject1.getJSONArray("leaveinfo");
                    Log.d("leaveinfo",""+jsonArray);
                    // A missing key in any entry throws, which skips the remaining entries and the
                    // adapter setup. An entry whose date fails to parse is still added, carrying
                    // null for that date.
                    for (int i=0;i<jsonArray.length();i++)
                    {
                        JSONObject object=jsonArray.getJSONObject(i);

                        leavefromdate = object.getString("from_date");
                        leavetodate = object.getString("to_date");
                        leavereason = object.getString("reason");
                        leavetype = object.getString("type");
                        leavestatus = object.getString("approved");
                        leaveid=object.getString("id");

                        leavefromdate=parsedate(leavefromdate);
                        leavetodate=parsedate(leavetodate);

                        Log.d("Leavedata",leavefromdate+leavetodate);

                        remainleavemodel=new RemainingLeaveBottomsheetModel(leaveid,medicalleaves,annualleaves,leavefromdate,leavetodate,leavetype,leavereason,leavestatus);
                        remainleavelist.add(remainleavemodel);
                    }

                    RemainLeaveListAdapter remainLeaveListAdapter=new RemainLeaveListAdapter(getActivity(),remainleavelist);
                    // A grid with one span lays the entries out as a single column.
                    recremainingleaves.setLayoutManager(new GridLayoutManager(getActivity(),1));
                    recremainingleaves.setAdapter(remainLeaveListAdapter);
                }catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
            else
            {
                // Same count handling as the success branch, without the leave list.
                try{
                    JSONObject jsonObject1=new JSONObject(data);
                    Log.d("data",""+jsonObject1);
                    int medicalcount=jsonObject1.getInt("medicalcount");
                    int normalcount=jsonObject1.getInt("normalcount");

                    DecimalFormat formatter=new DecimalFormat("00");
                    medicalleaves = formatter.format(medicalcount);
                    annualleaves=formatter.format(normalcount);

                    txtremainannualleavecount.setText(annualleaves);
                    txtremainmedicalleavecount.setText(medicalleaves);
                }catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Converts yyyy-MM-dd text to the dd MMM ,yyyy display form, with the month name taken
         * from the default locale. Text that does not parse returns null, not the input.
         */
        public String parsedate(String dt) {
            String dateStr = dt;
            SimpleDateFormat curFormat = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat newFormat = new SimpleDateFormat("dd MMM ,yyyy");
            Date dateObj = null;
            try {
                dateObj = curFormat.parse(dateStr);
                dateStr = newFormat.format(dateObj);
            } catch (ParseException e) {
                e.printStackTrace();
                dateStr = null;
            }
            return dateStr;
        }
    }
}
