/*
 * Shows expense entries as rows of a name and an amount, with no click handling. Each row reads
 * its values by position straight from the list given to the constructor.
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

import com.torlalin.salesparkaso.Activity.AddNewActivity;
import com.torlalin.salesparkaso.Model.ExpenseModel;
import com.torlalin.salesparkaso.R;

import java.util.ArrayList;

public class ExpensesListAdapter extends RecyclerView.Adapter {
    PopupWindow popup; View vi; AddNewActivity act; ArrayList<ExpenseModel> model; Context ctx;
    public ExpensesListAdapter(Context ctx,ArrayList<ExpenseModel> model) {
        this.ctx=ctx;
        this.model=model;

    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the parent's context and no parent view, and returns one holder per row.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.enddayexpenses_row,null);
        return new MyWidgetContainer(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyWidgetContainer w=(MyWidgetContainer)holder;
        w.txtname.setText(model.get(position).getExpensename());
        // The amount is joined as-is after the rupee sign, so a stored "250" is shown as "₹250".
        w.txtamouont.setText("₹"+model.get(position).getExpenseamount());
    }

    @Override
    public int getItemCount() {

        // The count comes from the caller's list reference, so it reflects any changes made to
        // that list.
        return model.size();
    }
    private class MyWidgetContainer extends RecyclerView.ViewHolder{
        TextView txtname,txtamouont;
        LinearLayout linspinnerrow;
        public MyWidgetContainer(@NonNull View itemView) {
            super(itemView);
            txtname=itemView.findViewById(R.id.txtexpensename);
            txtamouont=itemView.findViewById(R.id.txtexpenseamount);
        }
    }
}
