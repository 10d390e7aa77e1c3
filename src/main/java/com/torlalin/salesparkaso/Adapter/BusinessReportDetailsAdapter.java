/*
 * Shows BusinessReportDetailsModel entries as business_report_details_row rows with five text
 * values each, and lets odd rows be ticked with a checkbox. Each model stores its own checked
 * flag: bind restores the checkbox from the model, and the listener writes every change back to
 * it. After each toggle the adapter recounts the checked models into count and derives the two
 * Boolean flags. It then passes the toggled model and both flags to
 * OnItemClicked.OnItemClickForSubmit. Every toggle also calls notifyDataSetChanged, so all visible
 * rows are bound again.
 */
package com.torlalin.salesparkaso.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torlalin.salesparkaso.Activity.DailyJourneyPlan;
import com.torlalin.salesparkaso.Model.BusinessReportDetailsModel;
import com.torlalin.salesparkaso.R;

import java.util.ArrayList;

public class BusinessReportDetailsAdapter extends RecyclerView.Adapter {
    Context ctx;
    /**
     * Set true after a toggle whenever count is above zero and false when it is zero. It tells
     * whether any model is checked, not whether every row is.
     */
    Boolean ischeckboxallcheck = false;
    /**
     * Reflects only the most recent toggle: true if it ticked a box, false if it cleared one.
     */
    Boolean ischeckboxonecheck = false;
    /**
     * Number of models currently checked. It is recounted from the models on every toggle.
     */
    int count = 0;

    ArrayList<BusinessReportDetailsModel> businessReportDetailsModels;
    private OnItemClicked onClick;

    public BusinessReportDetailsAdapter(Context ctx, ArrayList<BusinessReportDetailsModel> businessReportDetailsModels, OnItemClicked onClick) {
        this.ctx = ctx;
        this.businessReportDetailsModels = businessReportDetailsModels;
        this.onClick = onClick;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(ctx).inflate(R.layout.business_report_details_row, null);
        MyWidgetContainer container = new MyWidgetContainer(view);
        view.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        return container;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyWidgetContainer container = (MyWidgetContainer) holder;
        BusinessReportDetailsModel businessReportDetailsModel = businessReportDetailsModels.get(position);
        container.txtTotalNoOfParties.setText(businessReportDetailsModel.getTotalNoOfParties());
        container.txtMarketCapital.setText(businessReportDetailsModel.getMarketCapital());
        container.txtAlankarPubCapital.setText(businessReportDetailsModel.getAlankarPubCapital());
        container.txtNextTarget.setText(businessReportDetailsModel.getNextTarget());
        container.txtConfirmedDate.setText(businessReportDetailsModel.getConfirmedOnDate());

        // The listener is removed before setChecked so that restoring the saved state does not
        // fire the previous binding's listener. That listener would write into another position's
        // model.
        container.chkBoxConfirmedDate.setOnCheckedChangeListener(null);
        container.chkBoxConfirmedDate.setChecked(businessReportDetailsModel.isChecked());
        // The lambda captures the bound position. Because notifyDataSetChanged rebinds every row,
        // each holder soon gets a fresh listener carrying its current position.
        container.chkBoxConfirmedDate.setOnCheckedChangeListener((buttonView, isChecked) -> {
            notifyDataSetChanged();
            if (isChecked) {
                businessReportDetailsModels.get(position).setChecked(isChecked);  // Set the current item boolean to true
                Log.d(DailyJourneyPlan.TAG, "isChecked " + isChecked);

                ischeckboxonecheck = true;
                // Example: with three models and one already checked, checking a second gives
                // count 2, so ischeckboxallcheck becomes true.
                count = countCheckedModels();
                if (count > 0) {
                    ischeckboxallcheck = true;
                } else if (count == 0) {
                    ischeckboxallcheck = false;
                    Log.d(DailyJourneyPlan.TAG, "isChecked ischeckboxallcheckelseif" + ischeckboxallcheck);
                }

            } else {
                // The model's flag is cleared before the recount, so the recount already leaves
                // this row out.
                businessReportDetailsModels.get(position).setChecked(isChecked);
                ischeckboxonecheck = false;
                Log.d(DailyJourneyPlan.TAG, "isChecked ischeckboxonecheckelse" + ischeckboxonecheck);
                // count is recounted from the models, so it never drops below zero.
                count = countCheckedModels();
                // Example: if this row was the only checked model, count falls to 0 and
                // ischeckboxallcheck becomes false.
                if (count > 0) {
                    ischeckboxallcheck = true;
                    Log.d(DailyJourneyPlan.TAG, "isChecked ischeckboxallcheckelse" + ischeckboxallcheck);
                } else if (count == 0) {
                    ischeckboxallcheck = false;
                    Log.d(DailyJourneyPlan.TAG, "isChecked ischeckboxallcheckelseif" + ischeckboxallcheck);
                }
            }

            // The callback receives the model itself, with its checked flag already updated,
            // together with both flags.
            onClick.OnItemClickForSubmit(businessReportDetailsModels.get(position), ischeckboxallcheck, ischeckboxonecheck);

            Log.d("BusnessReportAdapter", String.valueOf(businessReportDetailsModels.get(position).isChecked()));

        });
        Log.d("POsition::", position + " :");
        // Even rows show the confirmed date, odd rows show the checkbox
        if ((position % 2) == 0) {
            // Example: positions 4 and 6 show the date line and hide the checkbox, while 5 and 7
            // do the reverse. An even row's checkbox is still set from its model, but it is
            // hidden.
            container.linConfirmDate.setVisibility(View.VISIBLE);
            container.chkBoxConfirmedDate.setVisibility(View.GONE);
        } else {
            container.chkBoxConfirmedDate.setVisibility(View.VISIBLE);
            container.linConfirmDate.setVisibility(View.GONE);
        }

    }

    /**
     * Walks the whole list on every call, so the cost grows with the row count; an empty list
     * gives 0.
     */
    private int countCheckedModels() {
        int checked = 0;
        for (BusinessReportDetailsModel model : businessReportDetailsModels) {
            if (model.isChecked()) {
                checked++;
            }
        }
        return checked;
    }

    @Override
    public int getItemCount() {
        return businessReportDetailsModels.size();
    }

    /**
     * Called once per checkbox toggle with the toggled model, whether any model is checked, and
     * whether this toggle ticked its box.
     */
    public interface OnItemClicked {
        void OnItemClickForSubmit(BusinessReportDetailsModel businessReportDetailsModels, Boolean ischeckboxallcheck, Boolean isCheckBoxOneCheck);
    }

    private class MyWidgetContainer extends RecyclerView.ViewHolder {
        TextView txtTotalNoOfParties, txtMarketCapital, txtAlankarPubCapital, txtNextTarget, txtConfirmedDate;
        CheckBox chkBoxConfirmedDate;
        LinearLayout linConfirmDate;

        public MyWidgetContainer(View itemView) {
            super(itemView);
            txtTotalNoOfParties = itemView.findViewById(R.id.txt_view_total_no_of_parties);
            txtMarketCapital = itemView.findViewById(R.id.txt_view_total_of_market_capital);
            txtAlankarPubCapital = itemView.findViewById(R.id.txt_view_total_of_alankar_pub_capital);
            txtNextTarget = itemView.findViewById(R.id.txt_view_next_target);
            txtConfirmedDate = itemView.findViewById(R.id.txt_view_confirmed_on);
            chkBoxConfirmedDate = itemView.findViewById(R.id.chk_box_confirmed_on);
            linConfirmDate = itemView.findViewById(R.id.lin_confirm_date);

        }
    }
}
