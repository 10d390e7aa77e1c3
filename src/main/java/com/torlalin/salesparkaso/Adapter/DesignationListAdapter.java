/*
 * Lists designation names, one per spinner_row2 row, for picking from a popup or another view.
 * Tapping a row sends that item's name to the OnItemClicked callback and then dismisses the popup
 * when one was given. The two constructors differ only in whether they store a View or a
 * PopupWindow.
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
import com.torlalin.salesparkaso.Model.DesignationModel;
import com.torlalin.salesparkaso.R;

import java.util.ArrayList;

public class DesignationListAdapter extends RecyclerView.Adapter {
    Context ctx;
    ArrayList<DesignationModel> model;
    PopupWindow popup;
    View vi;
    private OnItemClicked onclick;
    public interface OnItemClicked {
        void onItemClick(String name);
    }
    AddNewActivity act;

    public DesignationListAdapter(Context ctx, ArrayList<DesignationModel> model, View vi, OnItemClicked onclick) {
        this.ctx = ctx;
        this.model = model;
        this.onclick = onclick;
        this.vi = vi;
    }

    public DesignationListAdapter(Context ctx, ArrayList<DesignationModel> model, PopupWindow popup, OnItemClicked onclick) {
        this.ctx = ctx;
        this.model = model;
        this.onclick = onclick;
        this.popup = popup;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        // Inflated with no parent, so onBindViewHolder sets the row's layout params itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.spinner_row2, null);
        MyWidgetContainer container = new MyWidgetContainer(view);
        container.linspinnerrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is read from the list by the holder's position when the tap happens, so
                // a recycled holder reports the row it currently shows.
                onclick.onItemClick(model.get(container.getPosition()).getName());
                // The View-based constructor leaves no popup to dismiss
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
        MyWidgetContainer container = (MyWidgetContainer) holder;
        container.txtname.setText(model.get(position).getName());
        // Width matches the parent and height wraps the content; fresh params are set on each bind
        // because the inflation skipped the XML ones.
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);

        container.linspinnerrow.setLayoutParams(layoutParams);
    }

    @Override
    public int getItemCount() {
        return model.size();
    }


    private class MyWidgetContainer extends RecyclerView.ViewHolder {
        TextView txtname;
        LinearLayout linspinnerrow;

        public MyWidgetContainer(View view) {
            super(view);
            // Ids are looked up once per holder and reused on every bind.
            txtname = view.findViewById(R.id.txtspnschool2);
            linspinnerrow = view.findViewById(R.id.linspinnerrow2);
        }
    }
}
