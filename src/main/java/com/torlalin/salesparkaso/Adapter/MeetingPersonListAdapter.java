/*
 * Lists meeting persons by name in spinner_row rows. When a row is clicked, the clicked person's
 * details go to an OnItemClicked callback supplied by the caller. Binding sets only the name. The
 * id, mobile, designation and star are read from the model only when a row is clicked.
 */
package com.torlalin.salesparkaso.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torlalin.salesparkaso.Activity.AddNewActivity;
import com.torlalin.salesparkaso.Model.MeetingPersonModel;
import com.torlalin.salesparkaso.R;

import java.util.ArrayList;

public class MeetingPersonListAdapter extends RecyclerView.Adapter{
    Context ctx;
    ArrayList<MeetingPersonModel> model;
    private OnItemClicked onclick;
    PopupWindow popup;
    AddNewActivity act;
    View vi;

    public MeetingPersonListAdapter(Context ctx, ArrayList<MeetingPersonModel> model, PopupWindow popup, OnItemClicked onclick){
        this.ctx=ctx;
        this.model=model;
        this.onclick=onclick;
        this.popup=popup;
    }

    /**
     * The five strings come from the clicked model in this fixed order: id, name, mobile,
     * designation, star. An implementer must read them in the same order.
     */
    public interface OnItemClicked {
        void onItemClick(String schoolid, String name, String mobile, String designation, String star);
    }

    private class MyWidgetContainer extends RecyclerView.ViewHolder {
        TextView txtname;
        LinearLayout linspinnerrow;
        public MyWidgetContainer(@NonNull View v) {
            super(v);

            txtname = v.findViewById(R.id.txtspnschool);
            linspinnerrow = v.findViewById(R.id.linspinnerrow);

        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.spinner_row, null);
        MeetingPersonListAdapter.MyWidgetContainer container=new MeetingPersonListAdapter.MyWidgetContainer(view);
        // The listener goes on the inner linspinnerrow layout, not the root view. The position is
        // read at click time, so a recycled holder reports the person it currently shows.
        container.linspinnerrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view){
                // Five separate list lookups use the same position. The callback runs before the
                // log line, so an exception thrown in it skips the log.
                onclick.onItemClick(model.get(container.getPosition()).getId(), model.get(container.getPosition()).getName(), model.get(container.getPosition()).getMobil(), model.get(container.getPosition()).getDesignation(), model.get(container.getPosition()).getMemberstar());
                Log.d("clicked","click in adapter");

            }
        });
        return container;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MeetingPersonListAdapter.MyWidgetContainer container = (MeetingPersonListAdapter.MyWidgetContainer) holder;
        container.txtname.setText(model.get(position).getName());
        // New layout params are set on each bind, because the row was inflated without a parent.
        // They give full width and content height.
        RecyclerView.LayoutParams lp=new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        container.linspinnerrow.setLayoutParams(lp);
    }

    @Override
    public int getItemCount() {
        return model.size();
    }
}
