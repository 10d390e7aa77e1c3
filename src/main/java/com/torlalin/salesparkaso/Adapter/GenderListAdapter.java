/*
 * Shows a list of id/name pairs as single-text rows and reports the tapped row's id and name
 * through an OnItemClicked callback. The two constructors differ only in whether they store a View
 * or a PopupWindow alongside the list and the callback. Binding sets each row's text and layout
 * size, while the listener attached at holder creation looks the record up at tap time.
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
import com.torlalin.salesparkaso.Model.GenderlistModel;
import com.torlalin.salesparkaso.R;

import java.util.ArrayList;

public class GenderListAdapter extends RecyclerView.Adapter {
    PopupWindow popup; View vi; AddNewActivity act; ArrayList<GenderlistModel> model; Context ctx;
    private OnItemClicked onclick;
    public GenderListAdapter(Context ctx,ArrayList<GenderlistModel> model,View vi,OnItemClicked onclick) {
        this.ctx=ctx;
        this.model=model;
        this.onclick=onclick;
        this.vi=vi;
    }
    public GenderListAdapter(Context ctx,ArrayList<GenderlistModel> model,PopupWindow popup,OnItemClicked onclick) {
        this.ctx=ctx;
        this.model=model;
        this.onclick=onclick;
        this.popup=popup;

    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.spinner_row,null);
        final MyWidgetContainer container=new MyWidgetContainer(view);
        // The listener is attached to the inner layout found as linspinnerrow, not to the root
        // view. It reads the holder's current position on each tap, so recycling does not send a
        // stale record.
        container.linspinnerrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the tapped record's id first and its name second, matching
                // onItemClick(strid, strname).
                onclick.onItemClick(model.get(container.getPosition()).getId(),model.get(container.getPosition()).getName());
                Log.d("clicked","click in adapter");
            }
        });
        return container;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyWidgetContainer w=(MyWidgetContainer)holder;
        w.txtname.setText(model.get(position).getName());
        // New params are applied on every bind, giving the row the list's full width and a height
        // that fits its content.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        w.linspinnerrow.setLayoutParams(params);
    }

    @Override
    public int getItemCount() {

        // Equals the size of the list passed in; the callback must be non-null because taps call
        // it without a check.
        return model.size();
    }

    public interface OnItemClicked{
        void onItemClick(String strid, String strname);
    }
    private class MyWidgetContainer extends RecyclerView.ViewHolder{
        TextView txtname;
        LinearLayout linspinnerrow;
        public MyWidgetContainer(@NonNull View itemView) {
            super(itemView);
            txtname=itemView.findViewById(R.id.txtspnschool);
            linspinnerrow=itemView.findViewById(R.id.linspinnerrow);
        }
    }
}
