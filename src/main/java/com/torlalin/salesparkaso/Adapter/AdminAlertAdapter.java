/*
 * Shows a list of AdminAlertModel entries in a RecyclerView, one admin_alerts_row per entry, each
 * row holding that entry's title, description and date. onBindViewHolder copies the three strings
 * of the entry at the bound position into the row's text views. A click listener, set once per row
 * in onCreateViewHolder, reads the row's current position from the holder and passes the same
 * three strings to the OnItemClicked callback. The fields title, body and time are shared scratch
 * space that every bind and every click overwrites.
 */
package com.torlalin.salesparkaso.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torlalin.salesparkaso.Model.AdminAlertModel;
import com.torlalin.salesparkaso.R;

import java.util.ArrayList;

public class AdminAlertAdapter extends RecyclerView.Adapter {
    Context ctx;
    /**
     * Overwritten on each bind and each click, so a value only matters within the call that set
     * it.
     */
    String title, body, time;
    ArrayList<AdminAlertModel> adminalertmodel;
    private OnItemClicked onclick;

    public AdminAlertAdapter(Context ctx, ArrayList<AdminAlertModel> adminalertmodel) {
        this.ctx = ctx;
        this.adminalertmodel = adminalertmodel;
    }

    /**
     * The listener set in onCreateViewHolder forwards every row click to the onclick given here.
     */
    public AdminAlertAdapter(Context ctx, ArrayList<AdminAlertModel> adminalertmodel,
                             OnItemClicked onclick) {
        this.ctx = ctx;
        this.adminalertmodel = adminalertmodel;
        this.onclick = onclick;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(ctx).inflate(R.layout.admin_alerts_row, null);
        MyWidgetContainer container = new MyWidgetContainer(view);
        // The row is inflated without a parent, so it has no layout params of its own; this sets
        // it to fill the list's width and wrap its content's height.
        view.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The listener is attached once per holder, so it looks up the entry by the holder's
        // position at click time instead of capturing one. That stays correct after the holder is
        // rebound to another entry.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                title = adminalertmodel.get(container.getPosition()).getAlerttitle();
                body = adminalertmodel.get(container.getPosition()).getAlertdescription();
                time = adminalertmodel.get(container.getPosition()).getAlertdate();
                onclick.onItemClick(title, body, time);
            }
        });
        return container;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AdminAlertAdapter.MyWidgetContainer container = (AdminAlertAdapter.MyWidgetContainer) holder;
        title = adminalertmodel.get(position).getAlerttitle();
        body = adminalertmodel.get(position).getAlertdescription();
        time = adminalertmodel.get(position).getAlertdate();
        container.txtalerttitle.setText(title);
        container.txtalertdesc.setText(body);
        container.txtalertdate.setText(time);

    }

    @Override
    public int getItemCount() {
        return adminalertmodel.size();
    }

    /**
     * Receives the clicked alert's title, description and date, in that order.
     */
    public interface OnItemClicked {
        void onItemClick(String title, String body, String date);

    }

    private class MyWidgetContainer extends RecyclerView.ViewHolder {
        TextView txtalerttitle, txtalertdesc, txtalertdate;
        LinearLayout linadminalertrow;

        public MyWidgetContainer(View itemView) {
            super(itemView);
            txtalerttitle = itemView.findViewById(R.id.txtalerttitle);
            txtalertdesc = itemView.findViewById(R.id.txtalertdesc);
            txtalertdate = itemView.findViewById(R.id.txtalertdate);
            linadminalertrow = itemView.findViewById(R.id.linadminalertrow);
        }
    }
}
