/*
 * Lists route entries by name as tappable rows and reports the tapped entry's id and name through
 * OnItemClicked. The tap listener is attached once per holder in onCreateViewHolder and resolves
 * the entry from the holder's position at tap time, while onBindViewHolder only sets the name and
 * the row container's size.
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
import com.torlalin.salesparkaso.Model.RouteModel;
import com.torlalin.salesparkaso.R;

import java.util.ArrayList;

public class RouteListAdapter extends RecyclerView.Adapter {

    Context ctx;
    View vi ;AddNewActivity act;
    ArrayList<RouteModel> model;
    private OnItemClicked onclick;

    PopupWindow popup;

    public RouteListAdapter(Context ctx, ArrayList<RouteModel> model,PopupWindow popup,OnItemClicked onclick) {
        this.ctx=ctx;
        this.model=model;
        this.onclick=onclick;
        this.popup=popup;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Unlike the other constructor-held uses, inflation here takes the parent's context rather
        // than ctx.
        View v=LayoutInflater.from(parent.getContext()).inflate(R.layout.spinner_row,null);
        final MyWidgetContainer container=new MyWidgetContainer(v);
        // Bound once per holder; id and name are both read from the list at the position current
        // when tapped, so recycled holders report the row they show.
        container.linspinnerrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onclick.onItemClick(model.get(container.getPosition()).getId(),model.get(container.getPosition()).getName());
                Log.d("clicked","click in adapter");
            }
        });
        return container;

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyWidgetContainer container=(MyWidgetContainer)holder;
        container.txtname.setText(model.get(position).getName());
        // Gives the row container full width and wrapped height on every bind.
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        container.linspinnerrow.setLayoutParams(layoutParams);

        

    }

    @Override
    public int getItemCount() {
        return model.size();
    }


    /**
     * Receives the tapped route's id and name, in that order.
     */
    public interface  OnItemClicked{

        void onItemClick(String itemid,String itemname);
    }

    private class MyWidgetContainer extends RecyclerView.ViewHolder{
        TextView txtname;
        LinearLayout linspinnerrow;
        public MyWidgetContainer(View v) {
            super(v);
            txtname=v.findViewById(R.id.txtspnschool);
            linspinnerrow=v.findViewById(R.id.linspinnerrow);
        }
    }
}
