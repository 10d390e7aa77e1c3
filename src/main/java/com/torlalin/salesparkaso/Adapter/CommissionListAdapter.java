/*
 * Displays CommissionModel entries read-only as commision_row rows, each showing one entry's
 * amount, narration and date-time. Rows have no click handling. onCreateViewHolder inflates and
 * sizes a row, and onBindViewHolder copies the three strings of the entry at the given position.
 */
package com.torlalin.salesparkaso.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torlalin.salesparkaso.Model.CommissionModel;
import com.torlalin.salesparkaso.R;

import java.util.ArrayList;

public class CommissionListAdapter extends RecyclerView.Adapter {
    Context ctx;
    ArrayList<CommissionModel> commisionmodel;

    public CommissionListAdapter(Context ctx, ArrayList<CommissionModel> commisionmodel) {
        this.ctx = ctx;
        this.commisionmodel = commisionmodel;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated with a null parent and attachToRoot false, so it has no layout
        // params until the next step sets full width and wrapped height.
        View view = LayoutInflater.from(ctx).inflate(R.layout.commision_row, null, false);

        view.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        MyWidgetContainer container = new MyWidgetContainer(view);
        return container;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyWidgetContainer container = (MyWidgetContainer) holder;
        // Each text comes straight from the model's getter with no formatting, so the amount
        // appears exactly as its stored string.
        container.txtamount.setText(commisionmodel.get(position).getCommisionamount());
        container.txtnarration.setText(commisionmodel.get(position).getCommissionnarration());
        container.txtdatetime.setText(commisionmodel.get(position).getCommissiondatetime());
    }

    @Override
    public int getItemCount() {
        // The constructor keeps a reference to the caller's list, so the row count follows any
        // change the caller makes once the adapter is notified.
        return commisionmodel.size();
    }

    private class MyWidgetContainer extends RecyclerView.ViewHolder {
        TextView txtamount,txtnarration,txtdatetime;

        public MyWidgetContainer(@NonNull View itemView) {
            super(itemView);

            txtamount=itemView.findViewById(R.id.txtamount);
            txtdatetime=itemView.findViewById(R.id.txtdatetime);
            txtnarration=itemView.findViewById(R.id.txtnarration);

        }
    }
}
