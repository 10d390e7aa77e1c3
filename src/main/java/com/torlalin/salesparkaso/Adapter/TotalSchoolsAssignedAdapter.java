/*
 * Shows, for each sales executive, counts of submitted and pending schools, one row per
 * TotalSchoolsAssignedModel. A click listener set when each row is created reads the holder's
 * current position. It stores that entry's SE id and name in the adapter's fields and hands them
 * to the host's OnItemClicked. Binding only fills text, and the list passed to the constructor is
 * never replaced.
 */
package com.torlalin.salesparkaso.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torlalin.salesparkaso.Model.TotalSchoolsAssignedModel;
import com.torlalin.salesparkaso.R;

import java.util.ArrayList;

public class TotalSchoolsAssignedAdapter extends   RecyclerView.Adapter{

    Context ctx;
    /**
     * seId and seName are written only by the click listener, just before the callback, and keep
     * the last clicked row's values afterwards.
     */
    String seId;
    String seName;
    ArrayList<TotalSchoolsAssignedModel> totalSchoolsAssignedModelList;
    private OnItemClicked onClick;

    public TotalSchoolsAssignedAdapter(Context ctx, ArrayList<TotalSchoolsAssignedModel> totalSchoolsAssignedModelList,OnItemClicked onClick) {
        this.ctx = ctx;
        this.totalSchoolsAssignedModelList = totalSchoolsAssignedModelList;
        this.onClick = onClick;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        Log.d("TotalSchoolsAssignedAda","onCreateViewHolder");

        // Inflating with the parent but attachToRoot false keeps the row's XML layout parameters,
        // and RecyclerView adds the view itself.
        View view = LayoutInflater.from(ctx).inflate(R.layout.total_schools_assigned_row, viewGroup, false);
        final TotalSchoolsAssignedAdapter.MyWidgetContainer container = new TotalSchoolsAssignedAdapter.MyWidgetContainer(view);

        // One listener is made per holder rather than per bind. The position is read at click
        // time, so a recycled holder reports the entry it is currently showing.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                seId=totalSchoolsAssignedModelList.get(container.getPosition()).getSeId();
                seName=totalSchoolsAssignedModelList.get(container.getPosition()).getSeName();
                // The id is passed first and the name second, the same order as the interface
                // parameters.
                onClick.OnItemClick(seId,seName);
            }
        });


        return container;

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder myViews, int i) {

        MyWidgetContainer container = (MyWidgetContainer) myViews;
        // Binding uses the index i passed in directly, while the click path uses the holder's
        // position.
        container.seName.setText(totalSchoolsAssignedModelList.get(i).getSeName());
        container.submittedSchoolsCounts.setText(totalSchoolsAssignedModelList.get(i).getSubmittedSchoolsCounts());
        container.pendingSchoolsCounts.setText(totalSchoolsAssignedModelList.get(i).getPendingSchoolsCounts());
        Log.d("TotalSchoolsAssignedAda","getSeName"+totalSchoolsAssignedModelList.get(i).getSeName());

    }

    @Override
    public int getItemCount() {
        return totalSchoolsAssignedModelList.size();
    }

    private class MyWidgetContainer extends RecyclerView.ViewHolder {
        TextView seName;
        TextView submittedSchoolsCounts;
        TextView pendingSchoolsCounts;

        public MyWidgetContainer(View itemView) {
            super(itemView);
            seName = itemView.findViewById(R.id.total_schools_assigned_row_txt_sename);
            submittedSchoolsCounts = itemView.findViewById(R.id.total_schools_assigned_row_txt_submitted_schools_counts);
            pendingSchoolsCounts = itemView.findViewById(R.id.total_schools_assigned_row_txt_pending_schools_counts);
        }
    }

    public interface OnItemClicked {
        /**
         * Called once per row tap with that row's SE id and name.
         */
        void OnItemClick(String seId, String seName);
    }
}
