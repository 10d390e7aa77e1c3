/*
 * Lists one card per sales executive target record, showing the name and the assigned, achieved
 * and next targets. Tapping a card's main card view starts PdfViewer with that record's URL under
 * the "url" extra. The adapter keeps the list it was given and offers no way to replace it, so new
 * data shows only if the caller changes that same list and notifies the adapter. Log lines mark
 * holder creation, each bind and each count query.
 */
package com.torlalin.salesparkaso.Adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.torlalin.salesparkaso.Activity.PdfViewer;
import com.torlalin.salesparkaso.Model.TotalBusinessTargetModel;
import com.torlalin.salesparkaso.R;

import java.util.ArrayList;

public class TotalBusinessTargetAdapter extends RecyclerView.Adapter {

        Context ctx;
        ArrayList<TotalBusinessTargetModel> totalBusinessTargetList;
        public TotalBusinessTargetAdapter(Context ctx, ArrayList<TotalBusinessTargetModel> totalBusinessTargetList) {
        this.ctx = ctx;
        this.totalBusinessTargetList = totalBusinessTargetList;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        Log.d("TotalBusinessTargetAd","onCreateViewHolder");
        // Inflating against viewGroup with attachToRoot false lets the row's layout parameters
        // come from the parent, while RecyclerView still does the attaching.
        View view = LayoutInflater.from(ctx).inflate(R.layout.total_business_target_row, viewGroup, false);
        return new MyWidgetContainer(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        MyWidgetContainer container = (MyWidgetContainer) viewHolder;
        container.seName.setText(totalBusinessTargetList.get(position).getSeName());
        container.assignedTarget.setText(totalBusinessTargetList.get(position).getSeBusinessTarget());
        container.achievedTarget.setText(totalBusinessTargetList.get(position).getSeAchievedTarget());
        container.nextTarget.setText(totalBusinessTargetList.get(position).getSeNextTarget());

            // A fresh listener is set on every bind and captures this bind's position. After the
            // list changes, a row must be rebound for the captured index to point at the right
            // record.
            container.mainCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(ctx, PdfViewer.class);
                    // The key "url" is the contract with the receiving activity, so both sides
                    // must use the same string.
                    intent.putExtra("url", totalBusinessTargetList.get(position).getUrl());
                    ctx.startActivity(intent);
                }
            });
        Log.d("TotalBusinessTargetAd","getSeName"+totalBusinessTargetList.get(position).getSeName());

        }

        @Override
        public int getItemCount() {
        // RecyclerView calls getItemCount repeatedly during layout and scrolling, so this line is
        // logged many times.
        Log.d("TotalBusinessTargetAd","Size"+totalBusinessTargetList.size());
        return totalBusinessTargetList.size();
        }

/**
 * The holder looks up the five views once, so each bind only sets text and the click listener.
 */
private class MyWidgetContainer extends RecyclerView.ViewHolder {
    TextView seName;
    TextView assignedTarget;
    TextView achievedTarget;
    TextView nextTarget;

    CardView mainCardView;

    public MyWidgetContainer(View itemView) {
        super(itemView);
        seName = itemView.findViewById(R.id.total_business_target_row_txt_sename);
        assignedTarget = itemView.findViewById(R.id.total_business_target_row_txt_assigned_target);
        achievedTarget = itemView.findViewById(R.id.total_business_target_row_txt_achieved_target);
        nextTarget = itemView.findViewById(R.id.total_business_target_row_txt_next_target);
        mainCardView = itemView.findViewById(R.id.total_business_target_row_main_card_view);
    }
}

}
