/*
 * Shows a list of DailyJourneyPlanModel rows in the workplan_row layout and reports row taps and
 * checkbox changes to an OnItemClicked2 callback. onBindViewHolder copies the bound item's values
 * into shared string fields and reformats its date and time, and setView then reads those fields
 * to fill the widgets, so setView has to run right after that copying. Tapping a row reads the
 * item fresh from the list and passes its raw values to OnItemClick. Toggling a row's checkbox
 * stores the state in the model, updates a running count and two flags, and hands all three to
 * OnItemClickForDelete. updateList swaps in a new list and redraws everything.
 */
package com.torlalin.salesparkaso.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torlalin.salesparkaso.Activity.DailyJourneyPlan;
import com.torlalin.salesparkaso.Model.DailyJourneyPlanModel;
import com.torlalin.salesparkaso.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class DailyJourneyPlanAdapter extends RecyclerView.Adapter {

    Context ctx;
    ArrayList<DailyJourneyPlanModel> listweekplan;
    /**
     * Scratch values shared by all rows: each bind and each tap overwrites them, so they only
     * describe the row being handled at that moment.
     */
    String journeyid,journeyse_id,journeyse_name,journeydate,journey_time,journey_location,journey_status,journey_schoolid,journey_schoolname,sign;
    /**
     * True while count is above zero after a checkbox change.
     */
    Boolean ischeckboxallcheck = false;
    /**
     * Holds the state of the most recent checkbox change only, not whether any row is still
     * checked.
     */
    Boolean ischeckboxonecheck = false;
    private OnItemClicked2 onClick2;
    /**
     * Goes up by one for each check and down by one for each uncheck since the adapter was built;
     * it is never recounted from the list, so swapping the list with updateList does not reset it.
     */
    int count=0;
    ImageView img;
    Boolean isclickdelete=false;


    public interface OnItemClicked2 {
        void OnItemClick(String wkpid, String wkpsename, String wkpsenamevalue, String wkpschoolid, String wkpschoolnamevalue, String wkpdate, String wkpslocation, String journeyTime);
        void OnItemClickForDelete(DailyJourneyPlanModel wkpmodel,Boolean ischeckboxallcheck,Boolean ischeckboxonecheck);
    }

    /**
     * With this constructor img stays null.
     */
    public DailyJourneyPlanAdapter(ArrayList<DailyJourneyPlanModel> model, OnItemClicked2 onclick, Context ctx) {
        this.listweekplan = model;
        this.onClick2 = onclick;
        this.ctx = ctx;
    }

    public DailyJourneyPlanAdapter(ArrayList<DailyJourneyPlanModel> listweekplan,
                                   OnItemClicked2 onclick,
                                   Context ctx,
                                   ImageView img) {
        this.listweekplan = listweekplan;
        this.onClick2 = onclick;
        this.ctx = ctx;
        this.img = img;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(ctx).inflate(R.layout.workplan_row, viewGroup, false);
        MyWidgetContainer container = new MyWidgetContainer(view);

        // The listener is set once per holder and looks up the item by the holder's position at
        // tap time, so a recycled holder reports the row it currently shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                journeyid = listweekplan.get(container.getPosition()).getJourneyid();
                journeyse_id = listweekplan.get(container.getPosition()).getJourneyse_id();
                journeyse_name = listweekplan.get(container.getPosition()).getJourneyse_name();
                journey_location = listweekplan.get(container.getPosition()).getJourney_location();
                journeydate = listweekplan.get(container.getPosition()).getJourneydate();
                journey_schoolid = listweekplan.get(container.getPosition()).getJourney_schoolid();
                journey_schoolname = listweekplan.get(container.getPosition()).getJourney_schoolname();
                journey_time = listweekplan.get(container.getPosition()).getJourneyTime();
                // Values arrive in this order: id, SE id, SE name, school id, school name, date,
                // location, time. The date is the model's unformatted yyyy-MM-dd text, because it
                // comes from the list and not from the reformatted field.
                onClick2.OnItemClick(journeyid, journeyse_id, journeyse_name,
                        journey_schoolid, journey_schoolname,
                        journeydate, journey_location, journey_time);
            }
        });

        return container;
    }

    /**
     * Keeps the given list itself rather than a copy and redraws every row.
     */
    public void updateList(ArrayList<DailyJourneyPlanModel> list){
        listweekplan = list;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int pos) {
        MyWidgetContainer container = (MyWidgetContainer) viewHolder;

        // Fills the shared fields that setView reads for this row.
        journeyse_name = listweekplan.get(pos).getJourneyse_name();
        journey_location = listweekplan.get(pos).getJourney_location();
        journey_schoolname = listweekplan.get(pos).getJourney_schoolname();
        journey_status = listweekplan.get(pos).getJourney_status();
        journeydate = listweekplan.get(pos).getJourneydate();
        sign = listweekplan.get(pos).getSign();

        // Turns yyyy-MM-dd into dd MMM yyyy, or null when parsing fails.
        journeydate = parsedate(journeydate);


        Log.d("journeydata123",journey_schoolname + " " + journey_location + sign);

        journey_time = listweekplan.get(pos).getJourneyTime();
        Log.d("journey_time: ", journey_time);
        // The text "null" marks a missing time; it is left unchanged and shown as it is.
        if (!journey_time.equals("null")) {
            journey_time = parseTime(journey_time);
        }
        Log.d("journeydata123",journey_schoolname + " " + journey_location + sign + " " + journey_time);
        // Must come after the field assignments above, since setView reads them rather than the
        // model.
        setView(listweekplan.get(pos), container);
    }

    /**
     * Both branches of every check set all the widgets they touch, because a recycled holder keeps
     * whatever visibility, text and colour it showed for its previous row.
     */
    public void setView(DailyJourneyPlanModel model, MyWidgetContainer containerr) {

        containerr.txtworkplandate.setText(journeydate);
        containerr.txtJourneyTime.setText(journey_time);
        // sign "Done" shows the tick, "Not" shows the cross, and any other value hides both.
        if (sign.equals("Done"))
        {
            containerr.imgright.setVisibility(View.VISIBLE);
            containerr.imgwrong.setVisibility(View.GONE);
        }
        else if(sign.equals("Not"))
        {
            containerr.imgwrong.setVisibility(View.VISIBLE);
            containerr.imgright.setVisibility(View.GONE);
        }
        else
        {
            containerr.imgwrong.setVisibility(View.GONE);
            containerr.imgright.setVisibility(View.GONE);
        }

        // A location that is the text "null" is shown as "--".
        if (!"null".equals(journey_location)) {
            containerr.txtworkplanlocation.setText(journey_location);
        } else {
            containerr.txtworkplanlocation.setText("--");
        }

        if (!"null".equals(journey_schoolname)) {
            containerr.txtworkplanschool.setText(journey_schoolname);
        } else {
            containerr.txtworkplanschool.setText("--");
        }

        containerr.txtworkplanspname.setText(journeyse_name);
        // "Upcoming" is drawn in the accent colour and any other status in dark grey, both after a
        // U+25CF bullet.
        if (journey_status.equals("Upcoming")) {
            containerr.txtworkplanstatus.setText("\u25CF " + journey_status);
            containerr.txtworkplanstatus.setTextColor(ctx.getResources().getColor(R.color.colorAccent));
        } else {
            containerr.txtworkplanstatus.setText("\u25CF " + journey_status);
            containerr.txtworkplanstatus.setTextColor(ctx.getResources().getColor(R.color.greydark));
        }

        // The listener is removed first so that restoring this row's saved state does not fire the
        // previous row's listener and change its model, the count and the flags.
        containerr.chkdeleteworkplan.setOnCheckedChangeListener(null);

        // The checked state comes from the model, so it survives recycling.
        containerr.chkdeleteworkplan.setChecked(model.getIsCheckBoxSelected());

        containerr.chkdeleteworkplan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {

                // This rebinds every row; each rebind detaches the listener before setChecked, so
                // the redraw does not start another change.
                DailyJourneyPlanAdapter.this.notifyDataSetChanged();

                if(isChecked)
                {
                    model.setIsCheckBoxSelected(true);
                    Log.d(DailyJourneyPlan.TAG, "isChecked " + isChecked);
                    ischeckboxonecheck = true;

                    // Example: checking two rows gives count 1 then 2 and the all flag true;
                    // unchecking one leaves 1 and the flag true; unchecking the other reaches 0
                    // and the flag false.
                    count+=1;
                    if(count>0)
                    {
                        ischeckboxallcheck = true;
                    }
                    else if(count==0)
                    {
                        ischeckboxallcheck = false;

                        Log.d(DailyJourneyPlan.TAG, "isChecked ischeckboxallcheckelseif" + ischeckboxallcheck);
                    }
                }
                else
                {
                    model.setIsCheckBoxSelected(false);
                    // Set false on any uncheck, even when other rows are still checked.
                    ischeckboxonecheck = false;
                    Log.d(DailyJourneyPlan.TAG, "isChecked ischeckboxonecheckelse" + ischeckboxonecheck);
                    count-=1;
                    if(count>0)
                    {
                        ischeckboxallcheck = true;
                        Log.d(DailyJourneyPlan.TAG, "isChecked ischeckboxallcheckelse" + ischeckboxallcheck);
                    }
                    else if(count==0)
                    {
                        ischeckboxallcheck = false;
                        Log.d(DailyJourneyPlan.TAG, "isChecked ischeckboxallcheckelseif" + ischeckboxallcheck);
                    }
                }

                // Sent after the model and both flags have been updated.
                onClick2.OnItemClickForDelete(model,ischeckboxallcheck,ischeckboxonecheck);
            }
        });
    }


    @Override
    public int getItemCount() {
        return listweekplan.size();
    }

    /**
     * Looks up each row's views once, when the holder is created.
     */
    static class MyWidgetContainer extends RecyclerView.ViewHolder {
        TextView txtworkplandate, txtworkplanspname, txtworkplanschool, txtworkplanstatus, txtworkplanlocation,txtJourneyTime;
        CheckBox chkdeleteworkplan;
        ImageView imgright, imgwrong;

        public MyWidgetContainer(@NonNull View itemView) {
            super(itemView);
            txtworkplandate = itemView.findViewById(R.id.txtworkplandate);
            txtworkplanspname = itemView.findViewById(R.id.txtworkplanspname);
            txtworkplanschool = itemView.findViewById(R.id.txtworkplanschool);
            txtworkplanstatus = itemView.findViewById(R.id.txtworkplanstatus);
            txtworkplanlocation = itemView.findViewById(R.id.txtworkplanlocation);
            chkdeleteworkplan = itemView.findViewById(R.id.chkdelete);
            imgright = itemView.findViewById(R.id.imgright);
            imgwrong = itemView.findViewById(R.id.imgwrong);
            txtJourneyTime = itemView.findViewById(R.id.txt_daily_journey_plan_time);
        }

        /**
         * Forwards the listener to the row's root view.
         */
        public void setOnLongClickListener(View.OnLongClickListener longClickListener) {
            itemView.setOnLongClickListener(longClickListener);
        }
    }

    /**
     * Reads yyyy-MM-dd and writes dd MMM yyyy, with the month abbreviation in the device's default
     * locale. On a ParseException it prints the stack trace and returns null.
     */
    public String parsedate(String olddate) {
        String newDate = null;
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy");
        Date date = null;
        try {
            date = inputFormat.parse(olddate);
            newDate = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return newDate;
    }

    /**
     * Reads 24-hour "HH:mm:ss" and writes "h:mm a". For example, "09:05:00" becomes "9:05 AM" and
     * "12:30:00" becomes "12:30 PM". Returns null when parsing fails.
     */
    public String parseTime(String olddate) {
        String newDate = null;
        // Both formatters use the device's default locale, so the AM/PM marker follows that
        // locale.
        SimpleDateFormat inputFormat = new SimpleDateFormat("HH:mm:ss");
        SimpleDateFormat outputFormat = new SimpleDateFormat("h:mm a");
        Date date = null;
        try {
            date = inputFormat.parse(olddate);
            newDate = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return newDate;
    }

}
