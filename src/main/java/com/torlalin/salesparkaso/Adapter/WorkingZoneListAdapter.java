/*
 * Shows a list of region names taken from SearchListModel entries, one text view per row. Tapping
 * the text passes that entry's region name and id to OnItemClicked. setOnClick swaps the callback,
 * and updateList replaces the list and redraws all rows. The four-argument constructor also keeps
 * a PopupWindow reference.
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

public class WorkingZoneListAdapter extends RecyclerView.Adapter {
    Context ctx;
    ArrayList<SearchListModel> searchlist;
    PopupWindow popup;
    private OnItemClicked onClick;

    public WorkingZoneListAdapter(ArrayList<SearchListModel> searchlist, Context ctx, OnItemClicked onClick) {
        this.searchlist = searchlist;
        this.ctx = ctx;
        this.onClick = onClick;
    }

    public WorkingZoneListAdapter(Context ctx, ArrayList<SearchListModel> searchlist, PopupWindow popup, OnItemClicked onClick) {
        this.searchlist = searchlist;
        this.ctx = ctx;
        this.onClick = onClick;
        this.popup = popup;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(ctx).inflate(R.layout.spinner_row, null);
        // Setting the params by hand gives the row full width and wrapped height, since inflating
        // with a null parent leaves the view without params from the XML root.
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        return new MyWidgetContainer(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder myViews, final int position) {
        MyWidgetContainer container = (MyWidgetContainer) myViews;
        container.txtregions.setText(searchlist.get(position).getRegionname());

        // Only the text view reacts to taps, not the whole row. The listener captures the bound
        // position, and updateList rebinds every row, so indexes stay in step with the new list.
        container.txtregions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onClick is read from the field at tap time, so a callback set later through
                // setOnClick applies to rows that are already bound.
                onClick.onItemClick(searchlist.get(position).getRegionname(), searchlist.get(position).getRegionid());
            }
        });

    }

    public void setOnClick(OnItemClicked onClick) {
        this.onClick = onClick;
    }

    @Override
    public int getItemCount() {
        return searchlist.size();
    }

    /**
     * The given list is used as is, not copied, and every visible row is rebound against it.
     */
    public void updateList(ArrayList<SearchListModel> newList) {
        searchlist = newList;
        notifyDataSetChanged();
    }

    private class MyWidgetContainer extends RecyclerView.ViewHolder {
        TextView txtregions;

        public MyWidgetContainer(View itemView) {
            super(itemView);
            txtregions = itemView.findViewById(R.id.txtspnschool);
        }
    }

    public interface OnItemClicked {
        /**
         * Receives the region name first and the region id second.
         */
        void onItemClick(String name, String id);
    }
}
