/*
 * Lists sales persons as tappable single-line rows and passes the tapped person's id and name to
 * an OnItemClicked callback. The click listener is attached once per holder in onCreateViewHolder
 * and looks up the record by the holder's position at tap time, so a recycled holder reports the
 * row it currently shows. updateList swaps in a new list and rebinds everything, for example after
 * filtering.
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

import com.torlalin.salesparkaso.Model.SalesPersonModel;
import com.torlalin.salesparkaso.R;

import java.util.ArrayList;

public class SalesPersonListAdapter extends RecyclerView.Adapter {
    private OnItemClicked onclick;
    Context ctx;
    ArrayList<SalesPersonModel> model;
    PopupWindow popup;

    public SalesPersonListAdapter(Context ctx, ArrayList<SalesPersonModel> model, PopupWindow popup, OnItemClicked onclick){
        this.ctx = ctx;
        this.model = model;
        this.onclick=onclick;
        this.popup = popup;
    }
    /**
     * Same as the four-argument constructor except that no popup is kept, so that field stays
     * null.
     */
    public SalesPersonListAdapter(Context ctx, ArrayList<SalesPersonModel> model, OnItemClicked onclick){
        this.ctx = ctx;
        this.model = model;
        this.onclick=onclick;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated with a null parent, so onBindViewHolder supplies its layout params.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.spinner_row, null);
        MyWidgetContainer myWidgetContainer = new MyWidgetContainer(itemView);

        // Registering the listener here instead of in onBindViewHolder creates one listener per
        // holder rather than one per bind.
        myWidgetContainer.linspinnerrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id and the name come from the same position, resolved when the tap happens.
                onclick.onItemClick(model.get(myWidgetContainer.getPosition()).getId(), model.get(myWidgetContainer.getPosition()).getName());
                Log.d("clicked", "click in adapter");
            }
        });
        return myWidgetContainer;

    }

    /**
     * The new list replaces the reference rather than being copied, and notifyDataSetChanged
     * rebinds every visible row because no per-item changes are reported.
     */
    public void updateList(ArrayList<SalesPersonModel> newList) {
        model = newList;
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyWidgetContainer myWidgetContainer = (MyWidgetContainer) holder;
        myWidgetContainer.txtname.setText(model.get(position).getName());

        // Applied on every bind to give the row container match-parent width and wrap-content
        // height, because the null-parent inflate leaves it with no params from the XML.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        myWidgetContainer.linspinnerrow.setLayoutParams(params);
    }

    @Override
    public int getItemCount() {
        return model.size();
    }

    private class MyWidgetContainer extends RecyclerView.ViewHolder{
        TextView txtname;
        LinearLayout linspinnerrow;

        public MyWidgetContainer(View itemView) {
            super(itemView);

            txtname = itemView.findViewById(R.id.txtspnschool);
            linspinnerrow=itemView.findViewById(R.id.linspinnerrow);

        }
    }
    /**
     * Callback that receives the tapped person's id and name as strings, in that order.
     */
    public interface OnItemClicked {

        void onItemClick(String id, String name);
    }
}
