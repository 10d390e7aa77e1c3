/*
 * Displays leave records as rows with dates, type, reason and a colored status label, plus an icon
 * that depends on read status. Binding copies the model's values into adapter fields and then sets
 * the views from them. Rows get no click listener, so the adapter only shows data.
 */
package com.torlalin.salesparkaso.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torlalin.salesparkaso.Model.LeaveModel;
import com.torlalin.salesparkaso.R;

import java.util.ArrayList;

public class LeaveStatsListAdapter extends RecyclerView.Adapter {
    ArrayList<LeaveModel> leavelist;
    Context ctx;
    /**
     * Per-bind scratch values. Each bind overwrites them, so after a scroll they hold the last
     * bound row's data.
     */
    String leavedatefrom;
    String leavedateto;
    String leavetype;
    String leavereason;
    String leavestatus;
    String leave_readstatus;

    public LeaveStatsListAdapter(Context ctx, ArrayList<LeaveModel> leavelist) {
        this.ctx = ctx;
        this.leavelist = leavelist;
    }
    /**
     * Caches the five text views and the read-status image of one leave_row.
     */
    private class MyWidgetContainer extends RecyclerView.ViewHolder{
        TextView txtdateleavefrom,txtdateleaveto,txtleavetype,txtleavereason,txtleavestatus;
        ImageView imgreadstatus;
        public MyWidgetContainer(View itemView) {
            super(itemView);
            txtdateleavefrom=itemView.findViewById(R.id.txtdateleavefrom);
            txtdateleaveto=itemView.findViewById(R.id.txtdateleaveto);
            txtleavereason=itemView.findViewById(R.id.txtleavereason);
            txtleavetype=itemView.findViewById(R.id.txtleavetype);
            txtleavestatus=itemView.findViewById(R.id.txtleavestatus);
            imgreadstatus=itemView.findViewById(R.id.imgleavereadstatus);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(ctx).inflate(R.layout.leave_row,null);
        MyWidgetContainer view=new MyWidgetContainer(v);
        // The row was inflated without a parent, so its width and height are set here: full list
        // width, content height.
        v.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        MyWidgetContainer view=(MyWidgetContainer)holder;
        leavedatefrom=leavelist.get(position).getLeavefromdate();
        leavedateto=leavelist.get(position).getLeavetodate();
        leavetype=leavelist.get(position).getLeavetype();
        leavereason=leavelist.get(position).getLeavereason();
        leavestatus=leavelist.get(position).getLeavestatus();
        leave_readstatus=leavelist.get(position).getLeave_readstatus();
        view.txtdateleavefrom.setText(leavedatefrom);
        view.txtdateleaveto.setText(leavedateto);
        view.txtleavetype.setText(leavetype);
        view.txtleavereason.setText(leavereason);
        // A read status of exactly "1" shows the icon. Any other string, such as "0", hides it
        // with GONE, so it takes no space. Both branches set visibility because holders are
        // reused; without the else, a row would keep the icon of a row shown before it.
        if(leave_readstatus.equals("1")){
            view.imgreadstatus.setVisibility(View.VISIBLE);
        }else{
            view.imgreadstatus.setVisibility(View.GONE);
        }
        // "Pending" is black, "Approved" is green, and any other value is red. The match is
        // case-sensitive, so "approved" also shows red. Each branch sets the color, so a recycled
        // view never keeps the previous row's color.
        if (leavestatus.equals("Pending")){
            view.txtleavestatus.setTextColor(Color.BLACK);
            view.txtleavestatus.setText(leavestatus);
        }else if(leavestatus.equals("Approved")){
            view.txtleavestatus.setTextColor(Color.GREEN);
            view.txtleavestatus.setText(leavestatus);
        }else{
            view.txtleavestatus.setTextColor(Color.RED);
            view.txtleavestatus.setText(leavestatus);
        }
    }

    @Override
    public int getItemCount() {
        return leavelist.size();
    }
}
