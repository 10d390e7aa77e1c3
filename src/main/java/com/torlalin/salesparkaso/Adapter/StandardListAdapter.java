/*
 * Lists standards (StandardModel items) as tappable single-line rows and reports the tapped
 * standard's id and name to an OnItemClicked callback. The only constructor takes a PopupWindow
 * along with the context, list and callback. Each holder gets one click listener when it is
 * created, and it resolves the record from the holder's position at tap time, while
 * onBindViewHolder sets the name and the row's layout params.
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
import com.torlalin.salesparkaso.Model.StandardModel;
import com.torlalin.salesparkaso.R;

import java.util.ArrayList;

public class StandardListAdapter extends RecyclerView.Adapter{
    private StandardListAdapter.OnItemClicked onclick;
    Context ctx;
    ArrayList<StandardModel> model;
    PopupWindow popup;
    AddNewActivity act;
    View vi;


    public StandardListAdapter(Context ctx, ArrayList<StandardModel> model, PopupWindow popup, StandardListAdapter.OnItemClicked onclick){
        this.ctx = ctx;
        this.model = model;
        this.onclick=onclick;
        this.popup = popup;
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with a null parent, so the row has no XML layout params until
            // onBindViewHolder sets them.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.spinner_row, null);
            MyWidgetContainer myWidgetContainer = new MyWidgetContainer(itemView);

            // Attached once per holder, so recycling a holder reuses its listener instead of
            // adding another one.
            myWidgetContainer.linspinnerrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The id and the name are read from the same position at the moment of the
                    // tap, so they always belong to one record.
                    onclick.onItemClick(model.get(myWidgetContainer.getPosition()).getId(), model.get(myWidgetContainer.getPosition()).getName());
                    Log.d("clicked", "click in adapter");
                }
            });
            return myWidgetContainer;

        }



    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyWidgetContainer myWidgetContainer = (MyWidgetContainer) holder;
        myWidgetContainer.txtname.setText(model.get(position).getName());

        // Gives the row container match-parent width and wrap-content height on each bind,
        // replacing the params lost to the null-parent inflate.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        myWidgetContainer.linspinnerrow.setLayoutParams(params);
    }

    @Override
    public int getItemCount() {
        // The count follows the list passed to the constructor, so any change the caller makes to
        // that list needs a notify call before it appears.
        return model.size();
    }

    private class MyWidgetContainer extends RecyclerView.ViewHolder{
        TextView txtname;
        LinearLayout linspinnerrow;

        public MyWidgetContainer(View itemView) {
            super(itemView);

            txtname = itemView.findViewById(R.id.txtspnschool);
            linspinnerrow=itemView.findViewById(R.id.linspinnerrow);

        }
    }

    /**
     * Receives the tapped standard's id and name, in that order.
     */
    public interface OnItemClicked {

        void onItemClick(String id, String name);
    }
}
