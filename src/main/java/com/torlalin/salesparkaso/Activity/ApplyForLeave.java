/*
 * Lets the user apply for leave. onCreate first binds the views, shows the leave balances passed
 * in the Intent extras and loads the user id and token from a Gson object in SharedPreferences,
 * then wires the listeners. Tapping a card sets the leave type. A popup list sets the count, which
 * is checked against the medical balance, and a date picker sets the start date. All of these
 * write shared fields such as type, noofleaves and fromdate. The apply button copies those fields
 * into an AsyncTask, which posts them through ParsingData and opens LeaveStats when the reply's
 * success is "1".
 */
package com.torlalin.salesparkaso.Activity;

import android.app.DatePickerDialog;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.torlalin.salesparkaso.Adapter.NoOfLeavesListAdapter;
import com.torlalin.salesparkaso.Model.NoOfLeavesModel;
import com.torlalin.salesparkaso.Model.UserDetailsModel;
import com.torlalin.salesparkaso.R;
import com.torlalin.salesparkaso.util.CheckInternetConnection;
import com.torlalin.salesparkaso.util.ParsingData;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyForLeave extends AppCompatActivity
{
    Context ctx=this;
    private static final String PREF_NAME = "SaleSparkApp";
    ImageView backapplyleave;
    TextView txtannualleavecount,txtmedicalleavecount,txtcardmedical,txtcardnormal;
    EditText edtnoofleaves,edtfromdateleave,edtleavereason;
    CheckInternetConnection chkconnection;
    ParsingData parsingData;
    String fromdateleave;
    private String date1;
    int mYear, mMonth, mDay, mHour, mMinute;
    /**
     * fromdate is sent to the server as year-month-day. type is "medical" or "normal" and stays
     * null until a card is tapped or a default is applied.
     */
    String fromdate,reason,type,noofleaves,userid,apitoken,annualleave,medicalleave,medicalleavetype;
    /**
     * formattedDate2 is today as yyyy-MM-dd and is used as fromdate when no date was picked.
     * date_time is only the display text of the picked date.
     */
    String formattedDate2,date_time="";
    ArrayList<NoOfLeavesModel> noofleavelist;
    CardView cardmedical,cardnormal;
    Button btnapply;
    UserDetailsModel obj;

    @Override
    protected void onCreate(Bundle savedInstanceState) { super.onCreate(savedInstanceState);
        setContentView(R.layout.apply_for_leave);
        allocatememory();
        SetEvents();
    }

    /**
     * Both fields are non-focusable in touch mode, so a tap opens the popup or the picker instead
     * of the keyboard, and their text comes only from those.
     */
    private void SetEvents() { edtnoofleaves.setFocusableInTouchMode(false);
        edtfromdateleave.setFocusableInTouchMode(false);
        edtnoofleaves.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                AddLeavesDataOnPopup();
            }
        });

        edtfromdateleave.setOnClickListener(new View.OnClickListener() { @Override
            public void onClick(View v) { datePicker();
            }
        });
        cardmedical.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Highlights the medical card and dims the normal one. The count is reset to "01",
                // so a count picked under the normal type, which skips the balance check, is not
                // sent as a medical request.
                cardmedical.setCardBackgroundColor(getResources().getColor(R.color.colorAccent));
                cardmedical.setElevation(1);
                txtcardmedical.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                cardnormal.setCardBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
                cardnormal.setElevation(0);
                txtcardnormal.setTextColor(getResources().getColor(R.color.colorPrimary));
                type="medical";
                edtnoofleaves.setText("01");
            }
        });
        cardnormal.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                cardmedical.setCardBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
                cardmedical.setElevation(0);
                txtcardmedical.setTextColor(getResources().getColor(R.color.colorPrimary));
                cardnormal.setCardBackgroundColor(getResources().getColor(R.color.colorAccent));
                cardnormal.setElevation(1);
                txtcardnormal.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                type="normal";
                edtnoofleaves.setText("01");

            }
        });
        btnapply.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Without a connection the tap does nothing and shows no message.
                if (chkconnection.CheckInternetConnection())
                {
                    // Must run before AddLeaveApiCall, which reads the fields that GetEditextValue
                    // fills and defaults.
                    GetEditextValue();
                    AddLeaveApiCall();
                }
            }
        });
        backapplyleave.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });
    }

    private void AddLeaveApiCall()
    {
        Log.d("medicalleavetype",medicalleavetype);
        // allocatememory already sets this field, so here it only guards an empty value. The
        // literal text "null" is sent, not a Java null.
        if(medicalleavetype==null||medicalleavetype.equals("")){
            medicalleavetype="null";
        }
        // userid comes from String.valueOf, so it is never Java null. An empty reason is the usual
        // way to reach the toast. fromdate and type have already been defaulted.
        if(userid!=null&&apitoken!=null&&!noofleaves.isEmpty()&&!fromdate.isEmpty()&&!reason.isEmpty()&&!type.isEmpty()){
            // The order of these seven arguments must match strings[0] to strings[6] in
            // doInBackground.
            new APICall2().execute(userid,apitoken,noofleaves,fromdate,reason,type,medicalleavetype);   }
        else
        { Toast.makeText(ctx,"Some Fields are Missing",Toast.LENGTH_SHORT).show(); }
    }

    private void GetEditextValue() {
        noofleaves=edtnoofleaves.getText().toString();
        // fromdate is only null if the picker never fired. The picker gives an unpadded date, so
        // month index 2 and day 5 become "-3-5", while this default is zero-padded.
        if(fromdate==null){
            fromdate=formattedDate2;
        }
        reason=edtleavereason.getText().toString();
        // Uses the same default as the popup, so a request with no card tapped goes out as normal
        // leave.
        if (type==null) {
            type="normal";
        }
    }

    private void  datePicker()
    {
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH); mDay = c.get(Calendar.DAY_OF_MONTH); DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        date_time = formatDate(year, monthOfYear, dayOfMonth);
                        Log.d("datetime111",monthOfYear+"");
                        fromdate=year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                        Log.d("datetime111",fromdate);
                        edtfromdateleave.setText(date_time);}
                }, mYear, mMonth, mDay);
                        // The minimum date is one second before now, so today stays selectable and
                        // earlier days are disabled.
                        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                        datePickerDialog.show(); }


    private static String formatDate(int year, int month, int dayOfMonth) {
        Calendar c = Calendar.getInstance();
        // Clearing to epoch first means the hour and minute come from epoch, not from now. Only
        // the date is printed anyway.
        c.setTimeInMillis(0);
        c.set(year, month, dayOfMonth);
        Date chosenDate = c.getTime();
        // Used only for the displayed text. The value sent is fromdate.
        SimpleDateFormat df_medium_us = new SimpleDateFormat("dd MMM ,yyyy");
        return df_medium_us.format(chosenDate);
    }


    private void AddLeavesDataOnPopup() {
        edtnoofleaves.setFocusable(false);
        int location[] = new int[2];
        edtnoofleaves.getLocationOnScreen(location);
        LayoutInflater layoutInflater = LayoutInflater.from(ctx);
        final View popupView = layoutInflater.inflate(R.layout.spinner_list, null, false);
        // The popup is as wide as the field and 350 px tall. It is not focusable and closes on an
        // outside touch.
        final PopupWindow popupWindow = new PopupWindow(popupView, edtnoofleaves.getWidth(), 350, false);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setElevation(2);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.roundcorner_fordialog));
        // The list is rebuilt on every open before the adapter receives it.
        SetNoOfLevesdata();

        NoOfLeavesListAdapter listAdapter = new NoOfLeavesListAdapter(ctx, noofleavelist, popupWindow, new NoOfLeavesListAdapter.OnItemClicked() {
            @Override
            public void onItemClick(String data)
            {
                // The balance text is parsed as a number, so "03" becomes 3.
                int mleave=Integer.parseInt(medicalleave);
                int nleave=Integer.parseInt(data);
                Log.d("leaves",mleave+" "+nleave);
                if (type==null) {
                    type="normal";
                }
                // Normal leave is always accepted. Medical leave is accepted when the count is
                // within the balance, or when the balance is exactly "00". For example, balance
                // "03" with a pick of "05" gives 5 > 3, so the toast shows and the field keeps its
                // old value. With balance "00", the same pick is accepted.
                if(!type.equals("medical")&&type.equals("normal"))
                {
                    edtnoofleaves.setText(data);
                }
                else if(nleave<=mleave)
                {
                    Log.d("in123","1st");
                    edtnoofleaves.setText(data);
                }
                else if(medicalleave.equals("00"))
                {
                    Log.d("in123","2nd");
                    edtnoofleaves.setText(data);
                }
                else
                {
                    Toast.makeText(ctx,"Insufficient Medical leaves. You can not take More than Available Leaves !",Toast.LENGTH_SHORT).show();
                }
                // The popup closes in every branch, including the rejected one.
                popupWindow.dismiss();
            }
        });
        RecyclerView recspinnerlist = popupView.findViewById(R.id.recspinnerlist);
        TextView txtname=popupView.findViewById(R.id.txtname);
        recspinnerlist.setLayoutManager(new LinearLayoutManager(ctx));
        recspinnerlist.setAdapter(listAdapter);
        txtname.setVisibility(View.GONE);

        // The popup is placed at the field's top-left screen corner, so it covers the field.
        popupWindow.showAtLocation(popupView, Gravity.NO_GRAVITY, location[0], location[1]);
    }

    /**
     * There are ten fixed choices, "01" to "10". The chosen two-digit text is sent as it is.
     */
    private void SetNoOfLevesdata()
    {
        noofleavelist=new ArrayList<>();
        noofleavelist.add(new NoOfLeavesModel("01"));
        noofleavelist.add(new NoOfLeavesModel("02"));
        noofleavelist.add(new NoOfLeavesModel("03"));
        noofleavelist.add(new NoOfLeavesModel("04"));
        noofleavelist.add(new NoOfLeavesModel("05"));
        noofleavelist.add(new NoOfLeavesModel("06"));
        noofleavelist.add(new NoOfLeavesModel("07"));
        noofleavelist.add(new NoOfLeavesModel("08"));
        noofleavelist.add(new NoOfLeavesModel("09"));
        noofleavelist.add(new NoOfLeavesModel("10"));
    }

    private void allocatememory()
    {
        backapplyleave=findViewById(R.id.backapplyleave);
        txtmedicalleavecount=findViewById(R.id.txtmedicalleavecount);
        txtannualleavecount=findViewById(R.id.txtannualleavecount);
        txtcardmedical=findViewById(R.id.txtcardmedical);
        txtcardnormal=findViewById(R.id.txtcardnormal);
        edtnoofleaves=findViewById(R.id.edtnoofleaves);
        edtfromdateleave=findViewById(R.id.edtfromdateleave);
        edtleavereason=findViewById(R.id.edtleavereason);
        cardmedical=findViewById(R.id.cardmedical);
        cardnormal=findViewById(R.id.cardnormal);
        btnapply=findViewById(R.id.btnapply);
        chkconnection = new CheckInternetConnection(ctx);
        parsingData = new ParsingData();
        // Today's date is shown in the field, and formattedDate2 keeps the same day in the sent
        // format.
        Date currentTime=Calendar.getInstance().getTime();
        SimpleDateFormat df_medium_us = new SimpleDateFormat("dd MMM,yyyy");
        String currentdate=df_medium_us.format(currentTime);
        formattedDate2 = new SimpleDateFormat("yyyy-MM-dd").format(currentTime);
        edtfromdateleave.setText(currentdate);
        // The extras are optional. Each balance label changes only when its extra is present.
        if(getIntent().getExtras()!=null)
        {
            annualleave=getIntent().getExtras().getString("annualleave");
            medicalleave=getIntent().getExtras().getString("medicalleave");
            Log.d("Leaves",annualleave+" "+medicalleave);
            if(annualleave!=null){
                txtannualleavecount.setText(annualleave);
            }
            if(medicalleave!=null)
            {
                txtmedicalleavecount.setText(medicalleave);
            }
        }
        // Checking "00".equals first handles a null balance. Balance "00" gives "paid", any other
        // present value gives "free", and a missing extra gives the text "null".
        if ("00".equals(medicalleave))
        {
            medicalleavetype="paid";
        }else if (medicalleave != null) {
            medicalleavetype="free";
        }else {
            medicalleavetype="null";
        }

        // The user object is stored as JSON under "MyObject". Its id and token are sent with every
        // request.
        SharedPreferences mPrefs =getSharedPreferences(PREF_NAME,MODE_PRIVATE);
        Gson gson = new Gson();
        String json = mPrefs.getString("MyObject", "");
        obj = gson.fromJson(json, UserDetailsModel.class);
        userid=String.valueOf(obj.getUserid());
        apitoken=obj.getApitoken();
        Log.d("dashboarddata",userid);
    }

 // Call Leave API
    private class APICall2 extends AsyncTask<String, String, String> {
        /**
         * Stays "" when the call throws, and onPostExecute relies on that.
         */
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
                // Runs off the main thread. An IOException is logged and result keeps its default.
                result = parsingData.AddLeaveApiCall(strings[0], strings[1], strings[2], strings[3], strings[4], strings[5], strings[6]);
            } catch (IOException e) {
                e.printStackTrace();
                Log.d("Resaddleave", "" + e);
            }
            Log.d("Resaddleave", "APICall: " + result);
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            String success="",data="",message="";
            // The dialog is dismissed before parsing, so it closes whatever the reply holds.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            try {
                // An empty or non-JSON reply throws here, so success stays "" and the else branch
                // runs. Keys are read in order, so if "data" is missing, the success and message
                // already read are kept.
                JSONObject jsonObject = new JSONObject(s);
                success=jsonObject.getString("success");
                message=jsonObject.getString("message");
                data=jsonObject.getString("data");
            }
            catch (JSONException e) { e.printStackTrace(); }
            if(success.equals("1"))
            {
                Toast.makeText(ctx,message,Toast.LENGTH_SHORT).show();
                // Connectivity is checked again before navigating. Without it, the user sees only
                // the toast and stays on this screen.
                if (chkconnection.CheckInternetConnection()) {
                    Intent intent = new Intent(ctx,LeaveStats.class);
                    // CLEAR_TOP brings LeaveStats to the top and drops the activities above it.
                    // finish then closes this screen.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                }
            }
            else
            {
                // A fallback text is used when the reply gave no message, for example after a
                // failed call.
                Toast.makeText(ctx,message.isEmpty() ? "Unable to apply for leave. Please try again." : message,Toast.LENGTH_SHORT).show();
            }
        }
    }
}
