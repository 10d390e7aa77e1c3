/*
 * Lists BookModel entries as spinner_row rows, each showing the entry's name, and reports the id
 * and name of a tapped row to the OnItemClicked callback. The click listener sits on the row's
 * inner linspinnerrow layout and is attached once, when the holder is created. onBindViewHolder
 * only fills in the name and sizes that layout.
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
import com.torlalin.salesparkaso.Model.BookModel;
import com.torlalin.salesparkaso.R;

import java.util.ArrayList;

public class BookListAdapter extends RecyclerView.Adapter {
    ArrayList<BookModel> model;
    private OnItemClicked onclick;
    Context ctx;
    PopupWindow popup;
    View vi;
    AddNewActivity act;

    public BookListAdapter(Context ctx, ArrayList<BookModel> model, PopupWindow popup, OnItemClicked onclick) {

        this.ctx = ctx;
        this.model = model;
        this.onclick = onclick;
        this.popup = popup;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.spinner_row, null);
        final MyWidgetContainer container = new MyWidgetContainer(view);
        // Looks up the entry by the holder's position at click time, so the callback gets the id
        // and name of whichever entry the recycled row currently shows.
        container.linspinnerrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onclick.onItemClick(model.get(container.getPosition()).getId(), model.get(container.getPosition()).getName());
                Log.d("clicked", "click in adapter");
            }
        });
        return container;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyWidgetContainer container = (MyWidgetContainer) holder;
        container.txtname.setText(model.get(position).getName());
        // The params are rebuilt on every bind so the clickable row area spans the full width and
        // wraps its content.
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        container.linspinnerrow.setLayoutParams(lp);
    }

    @Override
    public int getItemCount() {
        return model.size();
    }

    /**
     * Carries the tapped entry's id and name, both as returned by the BookModel getters.
     */
    public interface OnItemClicked {
        void onItemClick(String id, String name);
    }


    private class MyWidgetContainer extends RecyclerView.ViewHolder {
        TextView txtname;
        LinearLayout linspinnerrow;

        public MyWidgetContainer(@NonNull View itemView) {
            super(itemView);
            // In the row layout, the name text view has the id txtspnschool.
            txtname = itemView.findViewById(R.id.txtspnschool);
            linspinnerrow = itemView.findViewById(R.id.linspinnerrow);
        }
    }
}
