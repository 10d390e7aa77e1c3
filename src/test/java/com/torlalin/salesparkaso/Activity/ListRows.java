package com.torlalin.salesparkaso.Activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** What a list shows: one text view's text in each of its adapter's rows, top to bottom. */
final class ListRows {

    private ListRows() {
    }

    static List<String> texts(RecyclerView list, int textId) {
        List<String> texts = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            View text = row.itemView.findViewById(textId);
            texts.add(text.getVisibility() == View.VISIBLE ? ((TextView) text).getText().toString() : "");
        }
        return texts;
    }
}
