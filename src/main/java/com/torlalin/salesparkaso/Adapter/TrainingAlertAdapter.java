/*
 * Lists training alerts, each showing a title, a quiz status line and a media type. Binding hides
 * the status when the entry has no questions, and otherwise shows "Not Completed" in red or
 * "Completed" in green. Clicking a row sends an id, the question flag as text, the media type and
 * the completion flag to OnItemClicked. The id sent is the result id when it is non-zero, and
 * otherwise the alert's own id. Only the three-argument constructor sets the callback.
 */
package com.torlalin.salesparkaso.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torlalin.salesparkaso.Model.TrainingAlertModel;
import com.torlalin.salesparkaso.R;

import java.util.ArrayList;

public class TrainingAlertAdapter extends RecyclerView.Adapter {
    Context ctx;
    ArrayList<TrainingAlertModel> trainingAlertModels;
    private OnItemClicked onclick;
    /**
     * These are scratch fields shared by bind and click. Each click rewrites the ones it sends
     * before using them, so their values from earlier binds do not reach the callback.
     */
    int id_2;
    String title;
    int quest_available,completed;
    String type;
    Integer result_id;

    /**
     * This constructor leaves onclick unset, so it only suits lists that are displayed, not
     * tapped.
     */
    public TrainingAlertAdapter(Context ctx, ArrayList<TrainingAlertModel> trainingAlertModels) {
        this.ctx = ctx;
        this.trainingAlertModels = trainingAlertModels;
    }

    public TrainingAlertAdapter(Context ctx, ArrayList<TrainingAlertModel> trainingAlertModels, OnItemClicked onClick) {
        this.ctx = ctx;
        this.trainingAlertModels = trainingAlertModels;
        this.onclick = onClick;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(ctx).inflate(R.layout.training_alerts_row, null);
        final MyWidgetContainer container = new MyWidgetContainer(view);
        // Layout params are set here because inflating with a null parent leaves the view without
        // them. This makes the row fill the list's width and wrap its content's height.
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the row is tapped, so a recycled holder uses the alert
                // it is currently showing.
                id_2 = trainingAlertModels.get(container.getPosition()).getId();
                quest_available = trainingAlertModels.get(container.getPosition()).getIsQuestionAvailable();
                type = trainingAlertModels.get(container.getPosition()).getMediaType();
                result_id = trainingAlertModels.get(container.getPosition()).getResultId();
                completed=trainingAlertModels.get(container.getPosition()).getIsQuizCompleted();

                // For example, with a result id of 42 and an id of 7, the callback gets "42",
                // while a result id of 0 sends "7". Concatenating with "" turns each number into
                // text.
                if (result_id != 0) {
                    onclick.onItemClick("" + result_id, "" + quest_available, type,completed);
                } else {
                    onclick.onItemClick("" + id_2, "" + quest_available, type,completed);
                }
            }
        });
        return container;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {

        MyWidgetContainer container = (MyWidgetContainer) viewHolder;
        title = trainingAlertModels.get(i).getTitle();
        completed=trainingAlertModels.get(i).getIsQuizCompleted();
        type = trainingAlertModels.get(i).getMediaType();
        container.txtalerttitle.setText(title);
        quest_available = trainingAlertModels.get(i).getIsQuestionAvailable();
        // A question flag of 0 hides the status line. Any other value shows it and picks the
        // wording from the completion flag.
        if (quest_available == 0) {
            container.txtalertdesc.setVisibility(View.GONE);
        }
        else{
            // a recycled row may have hidden the status before
            container.txtalertdesc.setVisibility(View.VISIBLE);
            // Only 0 means not completed, so any non-zero completion value shows green
            // "Completed".
            if (completed==0) {
                container.txtalertdesc.setText("Not Completed");
                container.txtalertdesc.setTextColor(Color.RED);
            } else {
                container.txtalertdesc.setText("Completed");
                container.txtalertdesc.setTextColor(Color.GREEN);
            }
        }

        // The view named txtalertdate shows the media type here.
        container.txtalertdate.setText(type);

    }

    @Override
    public int getItemCount() {
        return trainingAlertModels.size();
    }


    private class MyWidgetContainer extends RecyclerView.ViewHolder {

        TextView txtalerttitle, txtalertdesc, txtalertdate;
        LinearLayout lintrainingalertrow;

        public MyWidgetContainer(View itemview) {
            super(itemview);
            txtalerttitle = itemview.findViewById(R.id.txtalerttitle);
            txtalertdesc = itemview.findViewById(R.id.txtalertdesc);
            txtalertdate = itemview.findViewById(R.id.txtalertdate);
            lintrainingalertrow=itemview.findViewById(R.id.lintrainingalertrow);
        }
    }

    public interface OnItemClicked {
        /**
         * quest_available is passed as text, while completed stays an int.
         */
        void onItemClick(String id, String quest_available, String type,int completed);
    }
}
