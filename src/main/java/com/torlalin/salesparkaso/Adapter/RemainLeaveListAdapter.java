/*
 * Renders a read-only list of leave entries, each row showing from and to dates, leave type,
 * reason and a status label. onCreateViewHolder inflates a row and sets it to full width with
 * wrapped height; onBindViewHolder copies one model's values into the row and maps its status code
 * to a label and color. No click handling is attached to the rows.
 */
package com.torlalin.salesparkaso.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torlalin.salesparkaso.Model.RemainingLeaveBottomsheetModel;
import com.torlalin.salesparkaso.R;

import java.util.ArrayList;

public class RemainLeaveListAdapter extends RecyclerView.Adapter {

    Context ctx;
    ArrayList<RemainingLeaveBottomsheetModel> leavelist;

    /**
     * Scratch values overwritten on every bind; they hold only the most recently bound row.
     */
    String leavedatefrom,leavedateto,leavetype,leavereason,leavestatus;

    public RemainLeaveListAdapter(Context ctx, ArrayList<RemainingLeaveBottomsheetModel> leavelist) {
        this.ctx=ctx;
        this.leavelist=leavelist;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v=LayoutInflater.from(ctx).inflate(R.layout.bottomsheet_remainingleave_row,null);
        MyWidgetContainer container=new MyWidgetContainer((v));
        // A null parent during inflation leaves the row without layout params, so full list width
        // and wrapped height are set here explicitly.
        v.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,RecyclerView.LayoutParams.WRAP_CONTENT));
        return container;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyWidgetContainer container=(MyWidgetContainer)holder;

        leavedatefrom=leavelist.get(position).getRemainleavefrom();
        leavedateto=leavelist.get(position).getRemainleaveto();
        leavetype=leavelist.get(position).getRemainleavetype();
        leavereason=leavelist.get(position).getRemainleavereason();
        leavestatus=leavelist.get(position).getRemainingleavestatus();

        container.txtdate_remainleavefrom.setText(leavedatefrom);
        container.txtdate_remainleaveto.setText(leavedateto);
        container.txtreaminleavetype.setText(leavetype);
        container.txtremainleavereason.setText(leavereason);

        // Status 0 gives black Pending, 1 gives green Approved, and any other value, such as 2,
        // falls through to red Rejected. Each branch sets both color and text so a recycled row
        // never keeps the previous row's color. The status must be non-null because equals is
        // called on it.
        if(leavestatus.equals("0"))
        {
            container.txtreaminleavestatus.setTextColor(Color.BLACK);
            container.txtreaminleavestatus.setText("Pending");
        }
        else if(leavestatus.equals("1"))
        {
            container.txtreaminleavestatus.setTextColor(Color.GREEN);
            container.txtreaminleavestatus.setText("Approved");
        }
        else
        {
            container.txtreaminleavestatus.setTextColor(Color.RED);
            container.txtreaminleavestatus.setText("Rejected");
        }
    }

    @Override
    public int getItemCount() {
        return leavelist.size();
    }

    /**
     * Caches the five text views found in the row layout so binding does no lookups.
     */
    private class MyWidgetContainer extends RecyclerView.ViewHolder{

        TextView txtdate_remainleavefrom,txtdate_remainleaveto,txtreaminleavestatus,txtremainleavereason,txtreaminleavetype;
        public MyWidgetContainer(@NonNull View itemView) {
            super(itemView);

            txtdate_remainleavefrom=itemView.findViewById(R.id.txtdate_remainleavefrom);
            txtdate_remainleaveto=itemView.findViewById(R.id.txtdate_remainleaveto);
            txtreaminleavestatus=itemView.findViewById(R.id.txtreaminleavestatus);
            txtremainleavereason=itemView.findViewById(R.id.txtremainleavereason);
            txtreaminleavetype=itemView.findViewById(R.id.txtreaminleavetype);
        }
    }
}
