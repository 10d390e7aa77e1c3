/*
 * Shows BusinessReportModel entries as business_report_row rows, each with a name, a date and a
 * confirmation checkbox, and reports two kinds of event through OnItemClicked2. Tapping a row
 * sends the entry's seid, name, date-time and notification id to OnItemClick. Toggling the
 * checkbox stores the new state on the model, adjusts the shared counter count and the two Boolean
 * flags, and sends the model and both flags to OnItemClickForSubmit. A row whose model has a date
 * is shown as already confirmed: its checkbox is ticked and disabled.
 */
package com.torlalin.salesparkaso.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torlalin.salesparkaso.Activity.DailyJourneyPlan;
import com.torlalin.salesparkaso.Model.BusinessReportModel;
import com.torlalin.salesparkaso.R;

import java.util.ArrayList;

public class BusnessReportAdapter extends RecyclerView.Adapter {
    Context ctx;
    Boolean ischeckboxallcheck = false;
    Boolean ischeckboxonecheck = false;
    private String businessReportDetailsId, totalNoOfParties, marketCapital, alankarPubCapital, nextTarget, confirmedOnDate;
    /**
     * A running total of ticks minus unticks, changed by one on each toggle for the adapter's
     * lifetime. It starts at zero and is never recomputed from the models.
     */
    int count = 0;


    ArrayList<BusinessReportModel> businessReportList;
    private OnItemClicked2 onClick2;

    public BusnessReportAdapter(Context ctx, ArrayList<BusinessReportModel> businessReportList, OnItemClicked2 onClick2) {
        Log.d("BusnessReportAdapter", businessReportList.toString());
        this.ctx = ctx;
        this.businessReportList = businessReportList;
        this.onClick2 = onClick2;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(ctx).inflate(R.layout.business_report_row, null);
        MyWidgetcontainer container = new MyWidgetcontainer(view);
        view.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads all four values from the entry at the holder's current position, so a
                // recycled row reports the entry it shows now.
                onClick2.OnItemClick(businessReportList.get(container.getPosition()).getSeid(), businessReportList.get(container.getPosition()).getSeName(), businessReportList.get(container.getPosition()).getDateTime(), businessReportList.get(container.getPosition()).getNotificationID());

            }
        });
        return container;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyWidgetcontainer container = (MyWidgetcontainer) holder;
        BusinessReportModel businessReportModel = businessReportList.get(position);
        container.txtSeName.setText(businessReportModel.getSeName());
        // Captured before the listener is added, so the listener edits this same params object and
        // then reapplies it.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) container.txtSeName.getLayoutParams();

        // Single-line names get a small top margin once the text has been laid out
        container.txtSeName.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener on its first call stops it from running on every later
                // layout pass. This includes the pass that setLayoutParams below triggers.
                container.txtSeName.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (container.txtSeName.getLineCount() == 1) {
                    // Example: dpToPx(4) gives 4 pixels at density 1.0 and 12 pixels at density
                    // 3.0.
                    marginLayoutParams.topMargin = dpToPx(4);
                } else {
                    marginLayoutParams.topMargin = dpToPx(0);
                }
                container.txtSeName.setLayoutParams(marginLayoutParams);
            }
        });
        container.txtDate.setText(businessReportModel.getDate());
        // The listener is cleared first so that neither restoring the model's state nor the forced
        // tick below fires the previous binding's listener.
        container.chkBoxConfirmation.setOnCheckedChangeListener(null);
        container.chkBoxConfirmation.setChecked(businessReportModel.isChecked());
        // A non-null date marks the entry as confirmed: the box is forced on and disabled,
        // whatever the model's checked flag says. With a null date, the box follows the model and
        // the user can toggle it.
        if (businessReportModel.getDate() != null) {
            container.txtDate.setVisibility(View.VISIBLE);
            container.chkBoxConfirmation.setEnabled(false);
            container.chkBoxConfirmation.setChecked(true);
        } else {
            container.txtDate.setVisibility(View.GONE);
            container.chkBoxConfirmation.setEnabled(true);
        }

        container.chkBoxConfirmation.setOnCheckedChangeListener((buttonView, isChecked) -> {
            notifyDataSetChanged();
            if (isChecked) {
                businessReportList.get(position).setChecked(isChecked);  // Set the current item boolean to true
                Log.d(DailyJourneyPlan.TAG, "isChecked " + isChecked);

                ischeckboxonecheck = true;
                // Example: starting from 0, ticking two rows brings count to 2, and unticking one
                // leaves 1, so ischeckboxallcheck stays true.
                count++;
                if (count > 0) {
                    ischeckboxallcheck = true;
                } else if (count == 0) {
                    ischeckboxallcheck = false;
                    Log.d(DailyJourneyPlan.TAG, "isChecked ischeckboxallcheckelseif" + ischeckboxallcheck);
                }

            } else {
                businessReportList.get(position).setChecked(isChecked);
                ischeckboxonecheck = false;
                Log.d(DailyJourneyPlan.TAG, "isChecked ischeckboxonecheckelse" + ischeckboxonecheck);
                // Unticking lowers the counter by one. ischeckboxallcheck turns false only when
                // the counter lands exactly on zero.
                count--;
                if (count > 0) {
                    ischeckboxallcheck = true;
                    Log.d(DailyJourneyPlan.TAG, "isChecked ischeckboxallcheckelse" + ischeckboxallcheck);
                } else if (count == 0) {
                    ischeckboxallcheck = false;
                    Log.d(DailyJourneyPlan.TAG, "isChecked ischeckboxallcheckelseif" + ischeckboxallcheck);
                }
            }

            onClick2.OnItemClickForSubmit(businessReportList.get(position), ischeckboxallcheck, ischeckboxonecheck);

            Log.d("BusnessReportAdapter", String.valueOf(businessReportList.get(position).isChecked()));

        });

    }

    @Override
    public int getItemCount() {
        return businessReportList.size();
    }

    /**
     * Converts density-independent pixels to pixels by multiplying by the display density and
     * rounding to the nearest whole pixel.
     */
    private int dpToPx(int dp) {
        return Math.round(dp * ctx.getResources().getDisplayMetrics().density);
    }

    /**
     * OnItemClick handles row taps and OnItemClickForSubmit handles checkbox toggles; an
     * implementer must supply both.
     */
    public interface OnItemClicked2 {
        void OnItemClick(String seid, String seName, String dateTime, String notificationID);

        void OnItemClickForSubmit(BusinessReportModel salesEmployeeModels, Boolean ischeckboxallcheck, Boolean isCheckBoxOneCheck);


    }

    private class MyWidgetcontainer extends RecyclerView.ViewHolder {
        TextView txtSeName, txtDate;
        CheckBox chkBoxConfirmation;

        public MyWidgetcontainer(View itemView) {
            super(itemView);
            txtSeName = itemView.findViewById(R.id.nameTextView);
            txtDate = itemView.findViewById(R.id.date_text_view);
            chkBoxConfirmation = itemView.findViewById(R.id.confirmation_check_box);
        }
    }
}
