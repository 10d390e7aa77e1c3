/*
 * Lists present entries with name, zone and start time, each row with a confirm button. The button
 * passes the entry's details and position to a callback. updateList swaps in a new list and
 * redraws all rows. Binding and clicks both write the shared sename, seid, sezone and
 * sestartdatetime fields, which hold only the values of the last row touched.
 */
package com.torlalin.salesparkaso.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torlalin.salesparkaso.Model.PresentSeModel;
import com.torlalin.salesparkaso.R;

import java.util.ArrayList;

public class PresentSEllistAdapter extends RecyclerView.Adapter {
    ArrayList<PresentSeModel> presentselist;
    Context ctx;
    String sename;
    String seid;
    String sezone;
    String sestartdatetime;
    private PresentSEllistAdapter.OnItemClicked onClick;
    /**
     * Static, so holders keep no reference to the adapter. Each caches three text views and the
     * confirm button of one present_se_row.
     */
    static class MyWidgetContainer extends RecyclerView.ViewHolder{
        TextView txtsename,txtsestarttime,txtsezone;
        Button btnconfirm;

        public MyWidgetContainer(View itemView) {
            super(itemView);
            txtsename=itemView.findViewById(R.id.txtsename);
            txtsestarttime=itemView.findViewById(R.id.txtsestartdatetime);
            txtsezone=itemView.findViewById(R.id.txtsezone);
            btnconfirm=itemView.findViewById(R.id.btnconfirm);
        }
    }
    public interface OnItemClicked{
        /**
         * Arguments arrive as name, id, zone, start time, then pos. pos is the holder's adapter
         * position at the moment of the click.
         */
        void OnItemClick(String sename,String seid,String sezone,String sestartdatetime,int pos);
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(ctx).inflate(R.layout.present_se_row,null);
        PresentSEllistAdapter.MyWidgetContainer view=new PresentSEllistAdapter.MyWidgetContainer(v);
        // Only the confirm button calls the callback; tapping elsewhere in the row does nothing.
        // Model values are looked up at click time, so a recycled holder reports its current
        // entry.
        view.btnconfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seid=presentselist.get(view.getPosition()).getId();
                sename=presentselist.get(view.getPosition()).getName();
                sezone=presentselist.get(view.getPosition()).getZone();
                sestartdatetime=presentselist.get(view.getPosition()).getStartdatetime();
                onClick.OnItemClick(sename,seid,sezone,sestartdatetime,view.getAdapterPosition());
            }
        });
        return view;
    }
    /**
     * ctx must be set before any row is created, because onCreateViewHolder inflates from it.
     */
    public PresentSEllistAdapter(ArrayList<PresentSeModel> presentselist, Context ctx, OnItemClicked onClick) {
        this.presentselist = presentselist;
        this.onClick = onClick;
        this.ctx = ctx;
    }
    /**
     * Replaces the list reference and refreshes every row. The previous list is left as it was.
     */
    public void updateList(ArrayList<PresentSeModel> list) {
        presentselist = list;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PresentSEllistAdapter.MyWidgetContainer view=(PresentSEllistAdapter.MyWidgetContainer)holder;
        // Zone, start time and name are displayed; the id is read but shown nowhere.
        sestartdatetime=presentselist.get(view.getPosition()).getStartdatetime();
        seid=presentselist.get(view.getPosition()).getId();
        sename=presentselist.get(view.getPosition()).getName();
        sezone=presentselist.get(view.getPosition()).getZone();
        view.txtsezone.setText(sezone);
        view.txtsestarttime.setText(sestartdatetime);
        view.txtsename.setText(sename);

    }

    @Override
    public int getItemCount() {
        return presentselist.size();
    }

}
