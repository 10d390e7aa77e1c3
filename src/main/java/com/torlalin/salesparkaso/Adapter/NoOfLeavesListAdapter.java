/*
 * Shows NoOfLeavesModel names in spinner_row2 rows and reports the clicked name to a callback. Two
 * constructors pick the host: a plain View, or a PopupWindow that is closed after a pick. The name
 * is the only model value read, both for display and for the click.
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
import com.torlalin.salesparkaso.Model.NoOfLeavesModel;
import com.torlalin.salesparkaso.R;

import java.util.ArrayList;

public class NoOfLeavesListAdapter extends RecyclerView.Adapter {
    Context ctx;
    ArrayList<NoOfLeavesModel> model;
    /**
     * popup is set only by the PopupWindow constructor. The View constructor stores vi instead and
     * leaves popup unset, so the click handler dismisses only when popup is set.
     */
    private NoOfLeavesListAdapter.OnItemClicked onclick;
    PopupWindow popup;
    AddNewActivity act;
    View vi;

    /**
     * Use this for a list shown in an ordinary view. Clicks only call the callback.
     */
    public NoOfLeavesListAdapter(Context ctx, ArrayList<NoOfLeavesModel> model, View vi, NoOfLeavesListAdapter.OnItemClicked onclick){
        this.ctx=ctx;
        this.model=model;
        this.onclick=onclick;
        this.vi=vi;
    }
    /**
     * Use this for a list shown inside a PopupWindow. Each click calls the callback and then
     * dismisses the popup.
     */
    public NoOfLeavesListAdapter(Context ctx, ArrayList<NoOfLeavesModel> model, PopupWindow popup, NoOfLeavesListAdapter.OnItemClicked onclick){
        this.ctx=ctx;
        this.model=model;
        this.onclick=onclick;
        this.popup=popup;
    }

    /**
     * Despite the parameter name, the click handler passes the clicked row's name, from getName().
     */
    public interface OnItemClicked {
        void onItemClick(String schoolid);
    }

    private class MyWidgetContainer extends RecyclerView.ViewHolder {
        TextView txtname;
        LinearLayout linspinnerrow;
        public MyWidgetContainer(@NonNull View v) {
            super(v);
            txtname = v.findViewById(R.id.txtspnschool2);
            linspinnerrow = v.findViewById(R.id.linspinnerrow2);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.spinner_row2, null);
        NoOfLeavesListAdapter.MyWidgetContainer container=new NoOfLeavesListAdapter.MyWidgetContainer(view);
        container.linspinnerrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view){
                // The callback runs before the popup is dismissed, so the receiver gets the value
                // while the popup is still showing.
                onclick.onItemClick(model.get(container.getPosition()).getName());
                if (popup != null) {
                    popup.dismiss();
                }
                Log.d("clicked","click in adapter");

            }
        });
        return container;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        NoOfLeavesListAdapter.MyWidgetContainer container = (NoOfLeavesListAdapter.MyWidgetContainer) holder;
        container.txtname.setText(model.get(position).getName());
        // Layout params are reset on each bind, because the row was inflated without a parent,
        // which would otherwise lose its width and height.
        RecyclerView.LayoutParams lp=new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        container.linspinnerrow.setLayoutParams(lp);
    }

    @Override
    public int getItemCount() {
        // The count follows the list given to the constructor; the adapter never replaces it.
        return model.size();
    }
}
