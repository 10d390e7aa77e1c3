/*
 * Shows DailyJourneyPlanBySe items as cards with the SE name, the school, and a formatted "date,
 * time" line, and can let the user select several of them. Selection is kept as a set of adapter
 * positions. When the adapter is built with fromDJP true, tapping a card toggles its position in
 * that set, rebinds the card, and passes the item, its position and the new state to the listener.
 * onBindViewHolder styles each card as selected or unselected by checking that set.
 */
package com.torlalin.salesparkaso.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torlalin.salesparkaso.Model.DailyJourneyPlanBySe;
import com.torlalin.salesparkaso.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class DailyJourneyPlanBySeAdapter extends RecyclerView.Adapter {
    Context ctx;
    ArrayList<DailyJourneyPlanBySe> dailyJourneyPlanBySeArrayList;
    /**
     * Overwritten on every bind; they only hold the values of the card being bound.
     */
    String djpBySESeId, djpBySESeName, djpBySESchoolName, djpBySESEDate, djpBySESETime;

    // Click listener interface
    public interface OnItemClickListener {
        /**
         * isSelected is the card's state after the tap has toggled it.
         */
        void onItemClick(DailyJourneyPlanBySe item, int position, boolean isSelected);
    }

    private OnItemClickListener listener;
    /**
     * Holds adapter positions, not item ids, so a selection stays with a position if the list
     * contents change.
     */
    private final Set<Integer> selectedPositions = new HashSet<>();
    /**
     * When false, taps on cards do nothing.
     */
    boolean fromDJP;

    // Constructor
    public DailyJourneyPlanBySeAdapter(Context ctx, ArrayList<DailyJourneyPlanBySe> dailyJourneyPlanBySeArrayList, boolean fromDJP, OnItemClickListener listener) {
        this.ctx = ctx;
        this.dailyJourneyPlanBySeArrayList = dailyJourneyPlanBySeArrayList;
        this.fromDJP = fromDJP;
        this.listener = listener;
        Log.d("DailyJourneyPlanBySeAda", "DailyJourneyPlanBySeAda11" + dailyJourneyPlanBySeArrayList.toString());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With no parent given, the row's XML layout params are not applied, so the lines below
        // set full width and content height.
        View view = LayoutInflater.from(ctx).inflate(R.layout.daily_journey_plan_by_se_row, null);
        MyWidgetContainer container = new MyWidgetContainer(view);
        view.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
        ));
        return container;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyWidgetContainer container = (MyWidgetContainer) holder;

        djpBySESeId = dailyJourneyPlanBySeArrayList.get(position).getDjpBySEId();
        djpBySESeName = dailyJourneyPlanBySeArrayList.get(position).getDjpBySESalesExecutiveName();
        djpBySESchoolName = dailyJourneyPlanBySeArrayList.get(position).getDjpBySESchoolName();
        djpBySESEDate = dailyJourneyPlanBySeArrayList.get(position).getDjpBySEDate();
        djpBySESETime = dailyJourneyPlanBySeArrayList.get(position).getDjpBySETime();

        Log.d("DailyJourneyPlanBySeAda", "DailyJourneyPlanBySeAda11" + dailyJourneyPlanBySeArrayList.get(position).getDjpBySESalesExecutiveName());

        // A failed parse gives null, which the string join below shows as the word "null" in that
        // part of the line.
        String newDate = parseDate(djpBySESEDate);
        container.djpBySESeName.setText("SE : " + djpBySESeName);
        container.djpBySESeSchoolName.setText(djpBySESchoolName);
        // For example "14:30:00" becomes "02:30 PM", and the card shows "<date>, 02:30 PM".
        String newTime = parseTime(djpBySESETime);
        container.djpBySESeDateTime.setText(newDate + ", " + newTime);

        // Both branches set the background, the tick and all three text colours, so a recycled
        // card never keeps the previous card's look.
        if (selectedPositions.contains(position)) {
            container.bg.setBackgroundResource(R.drawable.round_corner);
            container.selectedTick.setVisibility(View.VISIBLE);
            container.djpBySESeName.setTextColor(Color.WHITE);
            container.djpBySESeSchoolName.setTextColor(Color.WHITE);
            container.djpBySESeDateTime.setTextColor(ctx.getResources().getColor(R.color.background));
        } else {
            container.bg.setBackgroundResource(R.drawable.roundcorner_fordialog);
            container.selectedTick.setVisibility(View.GONE);
            container.djpBySESeName.setTextColor(ctx.getResources().getColor(R.color.colorPrimary));
            container.djpBySESeSchoolName.setTextColor(ctx.getResources().getColor(R.color.colorPrimary));
            container.djpBySESeDateTime.setTextColor(ctx.getResources().getColor(R.color.colorAccent));
        }
    }

    @Override
    public int getItemCount() {
        return dailyJourneyPlanBySeArrayList.size();
    }

    private class MyWidgetContainer extends RecyclerView.ViewHolder {
        TextView djpBySESeName, djpBySESeSchoolName, djpBySESeDateTime;
        LinearLayout bg;
        ImageView selectedTick;

        public MyWidgetContainer(View view) {
            super(view);

            djpBySESeName = view.findViewById(R.id.djp_by_se_row_txt_se_name);
            djpBySESeSchoolName = view.findViewById(R.id.djp_by_se_row_txt_school_name);
            djpBySESeDateTime = view.findViewById(R.id.djp_by_se_row_txt_date_time);
            bg = view.findViewById(R.id.djp_by_se_bg);
            selectedTick = view.findViewById(R.id.img_selected_tick);

            // Handle clicks
            view.setOnClickListener(v -> {
                if (!fromDJP) return;

                int position = getAdapterPosition();
                // The holder can have no adapter position while its row is being removed or the
                // data is being reloaded, and then the tap is ignored.
                if (position == RecyclerView.NO_POSITION) return;

                boolean isSelected;
                if (selectedPositions.contains(position)) {
                    // Set has no remove(int) overload, so the position is boxed and removed as a
                    // value.
                    selectedPositions.remove(position);
                    isSelected = false;
                } else {
                    selectedPositions.add(position);
                    isSelected = true;
                }

                // Rebinds only this card, and onBindViewHolder then applies the new style.
                notifyItemChanged(position);

                // The listener is optional; selection still changes without it.
                if (listener != null) {
                    listener.onItemClick(dailyJourneyPlanBySeArrayList.get(position), position, isSelected);
                }
            });
        }
    }

    /**
     * Reads yyyy-MM-dd and writes dd MMM yyyy in the default locale, or returns null after
     * printing the ParseException.
     */
    public String parseDate(String olddate) {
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

    public String parseTime(String olddate) {
        String newDate = null;
        SimpleDateFormat inputFormat = new SimpleDateFormat("HH:mm:ss");
        // "hh" pads the hour to two digits, so "09:05:00" becomes "09:05 AM".
        SimpleDateFormat outputFormat = new SimpleDateFormat("hh:mm a");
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
