/*
 * Lists plain strings as business_report_spinner_row rows and passes the string of a tapped row to
 * OnItemClicked. The click listener is set once per holder on the inner row layout and reads the
 * holder's current position when the row is tapped. Binding only sets the label and the layout
 * params. The constructor, onCreateViewHolder, onBindViewHolder and getItemCount each write a
 * debug log line, so a line is logged every time RecyclerView asks for the size.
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

import com.torlalin.salesparkaso.R;

import java.util.ArrayList;

public class BusinessReportVideoListAdapter extends RecyclerView.Adapter {
    Context ctx;
    ArrayList<String> businessReportVideoList;


    PopupWindow popup;

    private OnItemClicked onclick;

    public BusinessReportVideoListAdapter(Context ctx, ArrayList<String> businessReportVideoList, PopupWindow popup, OnItemClicked onclick) {

        this.ctx = ctx;
        this.businessReportVideoList = businessReportVideoList;
        this.onclick = onclick;
        this.popup = popup;
        // Concatenating the list uses ArrayList.toString, which prints every element.
        Log.d("BusinessReportVideoList", "businessReportVideoList" + businessReportVideoList);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.d("BusinessReportVideoList", "onCreateViewHolder");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.business_report_spinner_row, null);
        final MyWidgetContainer container = new MyWidgetContainer(view);
        container.linBusinessReportSpinnerRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The string at the holder's position is both the label shown and the value passed
                // to the callback.
                onclick.onItemClick(businessReportVideoList.get(container.getPosition()));
                Log.d("clicked", "click in adapter");
            }
        });
        return container;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Log.d("BusinessReportVideoList", "businessReportVideoListPosition" + businessReportVideoList.get(position));

        MyWidgetContainer container = (MyWidgetContainer) holder;
        container.txtBusinessReportsName.setText(businessReportVideoList.get(position));
        // The params are reapplied on every bind so the tappable row spans the list's full width
        // and wraps its content.
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        container.linBusinessReportSpinnerRow.setLayoutParams(lp);
    }

    @Override
    public int getItemCount() {
        Log.d("BusinessReportVideoList", "businessReportVideoListSize" + businessReportVideoList.size());
        return businessReportVideoList.size();
    }

    /**
     * Receives the exact list string of the tapped row.
     */
    public interface OnItemClicked {
        void onItemClick(String businessReportVideoList);
    }


    private class MyWidgetContainer extends RecyclerView.ViewHolder {
        TextView txtBusinessReportsName;
        LinearLayout linBusinessReportSpinnerRow;

        public MyWidgetContainer(@NonNull View itemView) {
            super(itemView);
            txtBusinessReportsName = itemView.findViewById(R.id.txt_business_reports_name);
            linBusinessReportSpinnerRow = itemView.findViewById(R.id.lin_business_report_spinner_row);
        }
    }
}
