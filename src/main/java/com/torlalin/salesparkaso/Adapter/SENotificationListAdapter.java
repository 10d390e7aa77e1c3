/*
 * Lists notifications with a type label, date, title and read marker, and forwards taps to one of
 * two OnItemClicked callbacks. Rows whose type is exactly DJP Entry Counts are labelled Daily
 * Journey Plan and, when tapped, send the record's JSON array through onItemClick1; every other
 * type sends its JSON object plus its date and creation time through onItemClick. updateList swaps
 * in a new list and redraws all rows. The String, JSON and date fields are scratch values
 * overwritten on each bind and tap.
 */
package com.torlalin.salesparkaso.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torlalin.salesparkaso.Model.SENotificationListModel;
import com.torlalin.salesparkaso.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SENotificationListAdapter extends RecyclerView.Adapter {

    Context ctx;
    ArrayList<SENotificationListModel> senotilist;
    SENotificationListModel seNotificationListModel;
    private OnItemClicked onClick;
    private String notiid,notititle,notitype,notidate,noti_readstatus;

    JSONObject dataobj;
    private String notiDate,createdAt;
    JSONArray jsonArray;

    public SENotificationListAdapter(Context ctx, ArrayList<SENotificationListModel> senotilist,OnItemClicked onClick) {
        this.ctx=ctx;
        this.senotilist=senotilist;
        this.onClick=onClick;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v=LayoutInflater.from(ctx).inflate(R.layout.senotification_row,null);
        final MyWidgetContainer container=new MyWidgetContainer(v);
        v.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,RecyclerView.LayoutParams.WRAP_CONTENT));
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Everything is read from senotilist at tap time, so after updateList a tap uses
                // the new list.
                notiid=senotilist.get(container.getPosition()).getNotiid();
                notitype=senotilist.get(container.getPosition()).getNotitype();
                dataobj=senotilist.get(container.getPosition()).getDataobj();
                noti_readstatus=senotilist.get(container.getPosition()).getNoti_readstatus();
                notiDate=senotilist.get(container.getPosition()).getNotidate();
                createdAt=senotilist.get(container.getPosition()).getCreatedAt();
                Log.d("SENotificationListAdapt","SENotificationListAdapter"+createdAt);
                // The type match is exact and case-sensitive; the type must be non-null since
                // equals is called on it.
                if(notitype.equals("DJP Entry Counts"))
                {
                    jsonArray=senotilist.get(container.getPosition()).getJsonArray();
                    onClick.onItemClick1(notiid,notitype,jsonArray,noti_readstatus);
                }
                else
                {
                    onClick.onItemClick(notiid,notitype,dataobj,noti_readstatus, notiDate,createdAt);
                }



            }
        });
        return container;
    }
    /**
     * Stores the passed list itself rather than a copy; notifyDataSetChanged then rebinds every
     * visible row without per-item animations.
     */
    public void updateList(ArrayList<SENotificationListModel> list){
        senotilist = list;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyWidgetContainer container=(MyWidgetContainer)holder;
        notiid=senotilist.get(position).getNotiid();
        notititle=senotilist.get(position).getNotititle();
        notitype=senotilist.get(position).getNotitype();
        notidate=senotilist.get(position).getNotidate();
        noti_readstatus=senotilist.get(position).getNoti_readstatus();

        Log.d("noti_readstatus22",noti_readstatus);
        // Read status 1 shows the marker and any other value hides it; the else branch keeps a
        // recycled row from showing a previous row's marker.
        if(noti_readstatus.equals("1"))
        {
            container.imgreadstatus.setVisibility(View.VISIBLE);
        }
        else
        {
            container.imgreadstatus.setVisibility(View.GONE);

        }
        Log.d("notitype"," notitype::-"+notitype);


        // Only the displayed label changes; the stored type stays DJP Entry Counts, which the tap
        // listener relies on to pick onItemClick1.
        if(notitype.equals("DJP Entry Counts")) {
            container.txttype.setText("Daily Journey Plan");
        }
        else
        {
            container.txttype.setText(notitype);
        }
        container.txtdate.setText(notidate);

        container.txttitle.setText(notititle);
    }

    @Override
    public int getItemCount() {
        return senotilist.size();
    }
    private class MyWidgetContainer extends RecyclerView.ViewHolder{

        TextView txttitle,txtdesc,txtdate,txttype;
        ImageView imgreadstatus;
        /**
         * Finds the title, date, type and read-marker views once per holder.
         */
        public MyWidgetContainer(@NonNull View itemView) {
            super(itemView);
            txttitle=itemView.findViewById(R.id.txtsenoti_title);
            txtdate=itemView.findViewById(R.id.txtsenoti_date);
            txttype=itemView.findViewById(R.id.txtsenoti_type);
            imgreadstatus=itemView.findViewById(R.id.imgreadstatus);

        }
    }
    /**
     * onItemClick carries a single JSON object plus date and creation time; onItemClick1 carries a
     * JSON array and is called only for the DJP Entry Counts type.
     */
    public interface OnItemClicked{
        void onItemClick(String notiid, String notitype, JSONObject dataobj,String noti_readstatus, String notiDate,String createdAt);
        void onItemClick1(String notiid, String notitype, JSONArray jsonArray,String noti_readstatus);
    }

}
