/*
 * Lists schools as tappable rows labelled with code and name, and passes five fields of the tapped
 * school to an OnItemClicked callback. One constructor also keeps a View and the other a
 * PopupWindow; the list logic uses only the context, the list and the callback. The click listener
 * is attached once per holder and resolves the school from the holder's position at tap time, so
 * recycled holders report the row they now show. updateList replaces the list and rebinds all
 * rows.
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
import com.torlalin.salesparkaso.Model.SchoollistModel;
import com.torlalin.salesparkaso.R;

import java.util.ArrayList;

public class SchoolListAdapter extends RecyclerView.Adapter{
    private OnItemClicked onclick;
    Context ctx;
    ArrayList<SchoollistModel> model;
    PopupWindow popup;
    AddNewActivity act;
    View vi;


    /**
     * Keeps the given View and leaves popup null; the other constructor does the reverse.
     */
    public SchoolListAdapter(Context ctx, ArrayList<SchoollistModel> model, View vi,OnItemClicked onclick){
        this.ctx = ctx;
        this.model = model;
        this.onclick=onclick;
        this.vi = vi;
    }
    public SchoolListAdapter(Context ctx, ArrayList<SchoollistModel> model,PopupWindow popup, OnItemClicked onclick){
        this.ctx = ctx;
        this.model = model;
        this.onclick=onclick;
        this.popup = popup;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so the row's width and height are set again in
        // onBindViewHolder.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.spinner_row, null);
        MyWidgetContainer myWidgetContainer = new MyWidgetContainer(itemView);

        // Set once per holder; the listener reads the position only when the row is tapped.
        myWidgetContainer.linspinnerrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All five values are read from the same position at tap time, in the order the
                // interface declares: id, name, code, location, star.
                onclick.onItemClick(model.get(myWidgetContainer.getPosition()).getId(), model.get(myWidgetContainer.getPosition()).getName(),
                        model.get(myWidgetContainer.getPosition()).getSchoolcode(), model.get(myWidgetContainer.getPosition()).getSchoollocation(),
                        model.get(myWidgetContainer.getPosition()).getSchoolstar());

                Log.d("clicked", "click in adapter");
            }
        });
        return myWidgetContainer;

    }

    /**
     * Assigns the given list directly without copying it, then rebinds all rows, since no finer
     * change notification is sent.
     */
    public void updateList(ArrayList<SchoollistModel> newList) {
        model = newList;
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyWidgetContainer myWidgetContainer = (MyWidgetContainer) holder;
        // The label is the code and the name joined by a hyphen, for example code "104" and name
        // "Sunrise High" gives "104-Sunrise High"; a null code shows as "null-Sunrise High"
        // through string concatenation.
        myWidgetContainer.txtname.setText(model.get(position).getSchoolcode()+"-"+model.get(position).getName());

        // Restores match-parent width and wrap-content height on each bind, because the
        // null-parent inflate drops the XML params.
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
     * Receives the tapped school's id, name, code, location and star value as strings;
     * implementers depend on this argument order.
     */
    public interface OnItemClicked {

        void onItemClick(String id, String name, String schoolcode, String schoollocation,
                         String schoolstar);
    }
}
