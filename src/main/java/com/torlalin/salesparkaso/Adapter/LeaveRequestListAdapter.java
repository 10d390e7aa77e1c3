/*
 * Shows leave requests as rows with the requester's name, the leave type and the from and to
 * dates. Clicking a row opens a LeaveInfo screen with the full request. Rows read their model by
 * position when bound, and again when clicked, from the list given to the constructor or to
 * updateList. The click handler copies each field of the clicked model into the adapter's string
 * fields and then into Intent extras. Whatever reads the Intent must use these same extra keys.
 */
package com.torlalin.salesparkaso.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torlalin.salesparkaso.Activity.LeaveInfo;
import com.torlalin.salesparkaso.Model.LeaveRequestModel;
import com.torlalin.salesparkaso.R;

import java.util.ArrayList;

public class LeaveRequestListAdapter extends RecyclerView.Adapter {
    ArrayList<LeaveRequestModel> leavelist;
    Context ctx;
    /**
     * Scratch fields shared by binding and the click handler. Each call overwrites them, so they
     * hold only the values of the last row bound or clicked, never a per-row state.
     */
    private String leavereqdateto;
    private String leavereqdatefrom;
    private String leavereqtype;
    LeaveRequestModel leavereqmodel;
    private String leavereqid;
    private String leavereq_spid;
    private String leavereqspname;
    private String leavereq_spcontact;
    private String leavereq_spworkzone;
    private String leavereq_reason;
    private String leave_readstatus;
    private String leavenotiid;

    /**
     * ctx is used both to inflate rows and to start LeaveInfo. The list is kept by reference, so
     * changes made to it by the caller show up after a notify call.
     */
    public LeaveRequestListAdapter(Context ctx, ArrayList<LeaveRequestModel> leavelist) {
        this.ctx = ctx;
        this.leavelist = leavelist;
    }
    /**
     * Caches the four text views of one leaverequest_row, so binding does not search the view tree
     * again for every row.
     */
    private class MyWidgetContainer extends RecyclerView.ViewHolder{
        TextView txtleavereq_spname,txtleavereqtype,txtdateleavereq_from,txtdateleavereq_to;

        public MyWidgetContainer(View itemView) {
            super(itemView);
            txtleavereq_spname=itemView.findViewById(R.id.txtleavereq_spname);
            txtleavereqtype=itemView.findViewById(R.id.txtleavereqtype);
            txtdateleavereq_from=itemView.findViewById(R.id.txtdateleavereq_from);
            txtdateleavereq_to=itemView.findViewById(R.id.txtdateleavereq_to);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(ctx).inflate(R.layout.leaverequest_row,null);
        MyWidgetContainer view=new MyWidgetContainer(v);
        // The row was inflated without a parent, which drops the root's layout parameters from the
        // XML. Setting them here makes the row fill the list's width and wrap its height.
        v.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        // One listener per holder, created once. It looks up the holder's position only when
        // clicked, so a recycled holder opens whichever request it currently shows rather than the
        // one it was created for.
        v.setOnClickListener(new View.OnClickListener() {
            public void onClick(View clicked) {
                leavereqid=leavelist.get(view.getPosition()).getLeavereqid();
                leavereq_spid=leavelist.get(view.getPosition()).getLeavereq_spid();
                leavereqspname=leavelist.get(view.getPosition()).getLeavereqspname();
                leavereqtype=leavelist.get(view.getPosition()).getLeavereqtype();
                leavereqdatefrom=leavelist.get(view.getPosition()).getLeavereqdatefrom();
                leavereqdateto=leavelist.get(view.getPosition()).getLeavereqdateto();
                leavereq_spcontact=leavelist.get(view.getPosition()).getLeavereq_spcontact();
                leavereq_spworkzone=leavelist.get(view.getPosition()).getLeavereq_spworkzone();
                leavereq_reason=leavelist.get(view.getPosition()).getLeavereq_reason();
                leave_readstatus=leavelist.get(view.getPosition()).getLeave_readstatus();
                leavenotiid=leavelist.get(view.getPosition()).getLeave_notiid();
                // Eleven extras, from id to notiid, are sent under fixed string keys. Renaming a
                // key here breaks any screen that reads it under the old name.
                Intent i=new Intent(ctx, LeaveInfo.class);
                i.putExtra("id",leavereqid);
                i.putExtra("spid",leavereq_spid);
                i.putExtra("spname",leavereqspname);
                i.putExtra("type",leavereqtype);
                i.putExtra("fromdate",leavereqdatefrom);
                i.putExtra("todate",leavereqdateto);
                i.putExtra("contact",leavereq_spcontact);
                i.putExtra("working_zone",leavereq_spworkzone);
                i.putExtra("reason",leavereq_reason);
                i.putExtra("read_status",leave_readstatus);
                i.putExtra("notiid",leavenotiid);
                ctx.startActivity(i);
            }
        });
        return view;
    }
    /**
     * Replaces the list reference, for example with a filtered list, and redraws every row. The
     * previous list object itself is not changed.
     */
    public void updateList(ArrayList<LeaveRequestModel> list) {
        leavelist=list;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates MyWidgetContainer. Only the
        // dates, type and name are displayed; the id is read but not shown.
        MyWidgetContainer view=(MyWidgetContainer)holder;
        leavereqdatefrom=leavelist.get(position).getLeavereqdatefrom();
        leavereqdateto=leavelist.get(position).getLeavereqdateto();
        leavereqtype=leavelist.get(position).getLeavereqtype();
        leavereqid=leavelist.get(position).getLeavereqid();
        leavereqspname=leavelist.get(position).getLeavereqspname();
        view.txtdateleavereq_from.setText(leavereqdatefrom);
        view.txtdateleavereq_to.setText(leavereqdateto);
        view.txtleavereq_spname.setText(leavereqspname);
        view.txtleavereqtype.setText(leavereqtype);
    }

    @Override
    public int getItemCount() {
        // The row count follows the current list, so an empty list shows no rows.
        return leavelist.size();
    }
}
