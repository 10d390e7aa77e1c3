/*
 * Lists regions by name and reports the tapped region's name and id to an OnItemClicked callback.
 * Unlike the other list adapters, the click listener is attached to the text view in every
 * onBindViewHolder using the position at bind time. The listener reads the callback field when the
 * tap happens, so setOnClick affects every later tap, and updateList replaces the data and rebinds
 * all rows.
 */
package com.torlalin.salesparkaso.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torlalin.salesparkaso.Model.SearchListModel;
import com.torlalin.salesparkaso.R;

import java.util.ArrayList;

public class SearchListAdapter extends RecyclerView.Adapter {



    ArrayList<SearchListModel> searchlist;
    Context ctx;
    private OnItemClicked onClick;
    PopupWindow popup;

    /**
     * The two constructors take the list and context in opposite orders, and only the
     * four-argument one keeps a popup.
     */
    public SearchListAdapter(ArrayList<SearchListModel> searchlist, Context ctx,OnItemClicked onClick){
        this.searchlist = searchlist;
        this.ctx = ctx;
        this.onClick = onClick;
    }

    public SearchListAdapter(Context ctx,ArrayList<SearchListModel> searchlist, PopupWindow popup, OnItemClicked onClick){
        this.searchlist = searchlist;
        this.ctx = ctx;
        this.onClick = onClick;
        this.popup = popup;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // The row is inflated with a null parent, so its XML root params are lost.
        View itemView = LayoutInflater.from(ctx).inflate(R.layout.searchlist_row,null);
        MyWidgetContainer myWidgetContainer=new MyWidgetContainer(itemView);
        // LinearLayout params give the row match-parent width and wrap-content height;
        // RecyclerView turns params that are not its own into its own type, keeping the width and
        // height.
        itemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        return myWidgetContainer;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        final MyWidgetContainer myWidgetContainer=(MyWidgetContainer) holder;
        myWidgetContainer.txtregions.setText(searchlist.get(position).getRegionname());
        // The listener is replaced on every bind, so a recycled holder always reports the row it
        // was last bound to.
        myWidgetContainer.txtregions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The name is passed first and the id second, the reverse of the id-then-name
                // order used by the other list callbacks.
                onClick.onItemClick(searchlist.get(position).getRegionname(),searchlist.get(position).getRegionid());
            }
        });

    }

    /**
     * Replaces the callback; bound rows use it immediately because their listeners look up the
     * field only when tapped.
     */
    public void setOnClick(OnItemClicked onClick) {
        this.onClick = onClick;
    }

    @Override
    public int getItemCount() {
        return searchlist.size();
    }

    /**
     * Points the adapter at the new list without copying it and rebinds all rows.
     */
    public void updateList(ArrayList<SearchListModel> newList) {
        searchlist = newList;
        this.notifyDataSetChanged();
    }

    private class MyWidgetContainer extends RecyclerView.ViewHolder{
        TextView txtregions;


        public MyWidgetContainer(View itemView) {
            super(itemView);

            txtregions=itemView.findViewById(R.id.txtregions);

        }
    }
    /**
     * Receives the tapped region's name first and its id second.
     */
    public interface OnItemClicked {

        void onItemClick(String regionname, String regionid);
    }
}
