/*
 * Shows a bottom-sheet filter where the user picks a from and a to day for leave requests, then
 * opens the LeaveRequests screen with both days as extras. Views are bound and the saved user
 * record is read in onCreateView, and both labels start at today. Click listeners are attached
 * once the dialog shows. The two date pickers share state: the from picker stores its day in
 * mYear3/mMonth3/mDay3 and date1, and the to picker reads them back as its floor.
 */
package com.torlalin.salesparkaso.Fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.gson.Gson;
import com.torlalin.salesparkaso.Activity.LeaveRequests;
import com.torlalin.salesparkaso.Model.UserDetailsModel;
import com.torlalin.salesparkaso.R;
import com.torlalin.salesparkaso.util.CheckInternetConnection;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class BottomsheetForFilter_LeaveRequest extends BottomSheetDialogFragment {

    private static final String PREF_NAME = "SaleSparkApp";
    Context ctx;
    CheckInternetConnection chkconnection;
    String userid, api_token;
    UserDetailsModel obj;
    ImageView imgcancelfilter;
    Button btnapplyfilter;
    TextView txtfromfilter, txttofilter;
    CardView cardfromfilter, cardtofilter;
    /**
     * mYear3, mMonth3 and mDay3 hold the last from day picked, or today once the to picker opens
     * first; datePicker2 both opens at and limits to this day.
     */
    int mYear, mYear2, mMonth, mMonth2, mDay, mDay2;
    String date1, date2, date_time, from_date, to_date, formattedDate2;
    int mDay3, mMonth3, mYear3;
    long minDate;
    String schoolid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottomsheet_for_filter__leave_request, null);
        allocatememory(view);
        return view;
    }

    /**
     * Binds the layout's views and reads the user record stored as JSON under "MyObject".
     * SetActivitycCurrentDate runs last because it writes into the text views bound here.
     */
    private void allocatememory(View view) {
        imgcancelfilter = view.findViewById(R.id.imgcancelfilter);
        cardtofilter = view.findViewById(R.id.cardtofilter);
        cardfromfilter = view.findViewById(R.id.cardfromfilter);
        txttofilter = view.findViewById(R.id.txtfilterto);
        txtfromfilter = view.findViewById(R.id.txtfilterfrom);
        btnapplyfilter = view.findViewById(R.id.btnapplyfilter);
        chkconnection = new CheckInternetConnection(getActivity());

        SharedPreferences sharedpreference = getActivity().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = sharedpreference.getString("MyObject", "");
        obj = gson.fromJson(json, UserDetailsModel.class);
        userid = String.valueOf(obj.getUserid());
        api_token = obj.getApitoken();
        Log.d("userprofiledata", userid + api_token);

        SetActivitycCurrentDate();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Listeners are set in onShow rather than here because this dialog is built before
        // onCreateView binds the views, so the view fields are still null at this point.
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                BottomSheetDialog d = (BottomSheetDialog) dialog;
                FrameLayout bottomSheet = d.findViewById(com.google.android.material.R.id.design_bottom_sheet);
                // Forces the sheet fully open so the whole filter is visible without dragging.
                BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);

                imgcancelfilter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                btnapplyfilter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no connection the click does nothing and the sheet stays open.
                        if (chkconnection.CheckInternetConnection()) {
                            GetDateFromEdottext();
                            dialog.dismiss();
                            // Starts a new LeaveRequests activity; both extras are always non-null
                            // because GetDateFromEdottext falls back to today.
                            Intent i = new Intent(getContext(), LeaveRequests.class);
                            i.putExtra("fromdate", from_date);
                            i.putExtra("todate", to_date);
                            startActivity(i);

                        }
                    }
                });
                cardfromfilter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        datePicker();
                    }
                });
                cardtofilter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        datePicker2();
                    }
                });
            }
        });


        return dialog;
    }

    /**
     * Picks the user's chosen day strings, or today in yyyy-MM-dd form for any side never picked.
     */
    private void GetDateFromEdottext() {
        if (date1 != null) {
            from_date = date1;
        } else {
            from_date = formattedDate2;
        }
        if (date2 != null) {
            to_date = date2;
        } else {
            to_date = formattedDate2;
        }

    }

    /**
     * Opens the to picker at the chosen from day, or at today if no from day was picked, and uses
     * that same day as the lowest selectable day.
     */
    private void datePicker2() {
        final Calendar c = Calendar.getInstance();
        if (date1 != null) {
            c.set(mYear3, mMonth3, mDay3);
        } else {
            // With no from day yet, today is stored in the shared fields and so becomes the floor
            // for this picker.
            mYear3 = c.get(Calendar.YEAR);
            mMonth3 = c.get(Calendar.MONTH);
            mDay3 = c.get(Calendar.DAY_OF_MONTH);
        }
        final Calendar selectedDate = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                selectedDate.set(mYear3, mMonth3, mDay3);

                date_time = formatDate(year, monthOfYear, dayOfMonth);
                txttofilter.setText(date_time);
                // Built without zero padding: monthOfYear 2 and dayOfMonth 5 give a string ending
                // in -3-5, since monthOfYear counts from zero.
                date2 = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;

            }
        }, mYear3, mMonth3, mDay3);

        // The "to" date cannot be earlier than the chosen "from" date (or today)
        datePickerDialog.getDatePicker().setMinDate(c.getTimeInMillis() - 1000);
        datePickerDialog.show();
    }

    /**
     * Always opens at today instead of at the previously picked from day.
     */
    private void datePicker() {
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                date_time = formatDate(year, monthOfYear, dayOfMonth);

                // Saved for datePicker2, which opens at this day and uses it as its minimum.
                mMonth3 = monthOfYear;
                mDay3 = dayOfMonth;
                mYear3 = year;
                txtfromfilter.setText(date_time);
                // The "to" label and date2 are both reset to the new "from" day.
                txttofilter.setText(date_time);
                date1 = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                // Keeps the to value in step with the label above, so a to day earlier than the
                // new from day is never left behind.
                date2 = date1;

            }
        }, mYear, mMonth, mDay);
        datePickerDialog.show();


    }


    @Override
    public void onActivityCreated(Bundle arg0) {
        super.onActivityCreated(arg0);
        ((View)getView().getParent()).setBackground(getResources().getDrawable(R.drawable.roundcorner_fordialog));

    }

    /**
     * Returns the display label for a picker day, such as 05 Mar,2024 for year 2024, month index 2
     * and day 5.
     */
    private static String formatDate(int y, int m, int d) {
        final Calendar localCalendar = Calendar.getInstance();
        // Zeroing the calendar first means the time fields come from the epoch instant, not from
        // the current moment.
        localCalendar.setTimeInMillis(0);
        localCalendar.set(y, m, d);
        Date date1 = localCalendar.getTime();
        // No locale is given, so month names follow the device's default locale.
        SimpleDateFormat sdf2 = new SimpleDateFormat("dd MMM,yyyy");
        return sdf2.format(date1);
    }


    /**
     * Shows today on both labels and keeps today in yyyy-MM-dd form as the fallback value. date1
     * and date2 stay null, so these labels are display only until a picker sets a day.
     */
    private void SetActivitycCurrentDate() {

        Date date = Calendar.getInstance().getTime();
        String formattedDate1 = new SimpleDateFormat("dd MMM,yyyy").format(date);
        formattedDate2 = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);

        txtfromfilter.setText(formattedDate1);
        txttofilter.setText(formattedDate1);
    }


}
