/*
 * Lists publications by name in spinner_row rows. Clicking a row passes the publication's id and
 * name to a callback. Names come from the model on each bind; the id is read only when a row is
 * clicked. The rows use the same spinner_row layout and view ids as MeetingPersonListAdapter.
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
import com.torlalin.salesparkaso.Model.PublicationModel;
import com.torlalin.salesparkaso.R;

import java.util.ArrayList;

public class PublicationListAdapter extends RecyclerView.Adapter {
    Context ctx;
    ArrayList<PublicationModel> model;
    private PublicationListAdapter.OnItemClicked onclick;
    PopupWindow popup;
    AddNewActivity act;
    View vi;

    public PublicationListAdapter(Context ctx, ArrayList<PublicationModel> model, PopupWindow popup, PublicationListAdapter.OnItemClicked onclick){
        this.ctx=ctx;
        this.model=model;
        this.onclick=onclick;
        this.popup=popup;
    }

    /**
     * Receives the clicked publication's id first, then its name.
     */
    public interface OnItemClicked {
        void onItemClick(String schoolid, String name);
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
        PublicationListAdapter.MyWidgetContainer container=new PublicationListAdapter.MyWidgetContainer(view);
        // The listener is attached once per holder, on the inner row layout. The position is found
        // at click time, so a recycled holder reports the publication it currently shows.
        container.linspinnerrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view){
                onclick.onItemClick(model.get(container.getPosition()).getId(), model.get(container.getPosition()).getName());
                Log.d("clicked","click in adapter");

            }
        });
        return container;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PublicationListAdapter.MyWidgetContainer container = (PublicationListAdapter.MyWidgetContainer) holder;
        container.txtname.setText(model.get(position).getName());
        // Layout params are set on each bind because the row was inflated without a parent. They
        // give full width and content height.
        RecyclerView.LayoutParams lp=new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        container.linspinnerrow.setLayoutParams(lp);
    }

    @Override
    public int getItemCount() {
        // The count follows the list given to the constructor, which this adapter never replaces.
        return model.size();
    }
}
