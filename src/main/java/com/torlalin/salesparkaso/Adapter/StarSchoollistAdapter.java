/*
 * Shows StarSchoolModel entries in a RecyclerView, with each row showing the school name and code
 * joined by a hyphen, and the SE name below. A click listener is attached once per created row. It
 * reads the row's current position at click time and passes nine fields of that entry to the
 * OnItemClicked callback supplied by the host. updateList swaps the whole backing list and redraws
 * every row. The string fields are scratch space written by both binding and clicking, but only
 * the click path passes them on.
 */
package com.torlalin.salesparkaso.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torlalin.salesparkaso.Model.StarSchoolModel;
import com.torlalin.salesparkaso.R;

import java.util.ArrayList;

public class StarSchoollistAdapter extends RecyclerView.Adapter{
    Context ctx;
    ArrayList<StarSchoolModel> starschoolist;
    /**
     * These hold values from whichever row was most recently bound or clicked, not from a fixed
     * row. Binding overwrites schoolname, schoolcode and sename, and each click overwrites all
     * nine before calling back.
     */
    String schoolid, schoolname, schoolcode, membername, memberid, member_mobile, member_designation,sename,seid;
    private OnItemClicked onClick;
    public StarSchoollistAdapter(ArrayList<StarSchoolModel> starschoolist, OnItemClicked onClick, Context ctx) {
        this.starschoolist=starschoolist;
        this.onClick = onClick;
        this.ctx = ctx;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The row is inflated without attaching it to viewGroup, because RecyclerView attaches the
        // returned view itself.
        View view = LayoutInflater.from(ctx).inflate(R.layout.starschoollist_row, null);
        final MyWidgetContainer container = new MyWidgetContainer(view);

        // The listener is set once when the holder is created, not on every bind, so it looks up
        // the position only when clicked. A recycled holder therefore reports the entry it
        // currently shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                schoolname = starschoolist.get(container.getPosition()).getStarschoolname();
                schoolid = starschoolist.get(container.getPosition()).getStarschoolid();
                schoolcode = starschoolist.get(container.getPosition()).getSchoolcode();
                membername = starschoolist.get(container.getPosition()).getMembername();
                memberid = starschoolist.get(container.getPosition()).getMemberid();
                member_designation = starschoolist.get(container.getPosition()).getMemberdesignation();
                member_mobile=starschoolist.get(container.getPosition()).getMembercontactno();
                seid = starschoolist.get(container.getPosition()).getSeid();
                sename = starschoolist.get(container.getPosition()).getSename();
                // The argument order is mobile, designation, sename, then seid, which matches the
                // interface's membercontactno, memberdesignation, sename, seid. Since all nine are
                // Strings, a swapped pair would still compile.
                onClick.OnItemClick(schoolid, schoolname, schoolcode, membername, memberid, member_mobile,member_designation,sename,seid);
            }
        });
        return container;
    }

    /**
     * The adapter keeps the caller's list reference instead of copying it, and
     * notifyDataSetChanged makes RecyclerView rebind every visible row against the new list.
     */
    public void updateList(ArrayList<StarSchoolModel> newList){
        starschoolist=newList;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder myViews, int i) {
        MyWidgetContainer container = (MyWidgetContainer) myViews;
        String name = this.starschoolist.get(container.getPosition()).getStarschoolname();
        schoolname = name;
        String scode = this.starschoolist.get(container.getPosition()).getSchoolcode();
        schoolcode = scode;
        String seName = this.starschoolist.get(container.getPosition()).getSename();
        sename=seName;
        // For example, a name of "Green Valley" with code "GV12" is shown as "Green Valley-GV12".
        container.txtschoolname.setText(name + "-" + scode);
        container.txtschoolsename.setText(seName);
    }

    @Override
    public int getItemCount() {
        return starschoolist.size();
    }

    static class MyWidgetContainer extends RecyclerView.ViewHolder {
        TextView txtschoolname, txtschoolsename;

        public MyWidgetContainer(View v) {
            super(v);
            txtschoolname = v.findViewById(R.id.txtstarschoolname_row);
            txtschoolsename=v.findViewById(R.id.txtstarschoolSE_row);
        }
    }

    public interface OnItemClicked {
        /**
         * The host receives all nine values as Strings and matches them by position only.
         */
        void OnItemClick(String schoolid, String schoolname, String schoolcode, String membername, String memberid, String membercontactno, String memberdesignation,String sename,String seid);
    }
}
