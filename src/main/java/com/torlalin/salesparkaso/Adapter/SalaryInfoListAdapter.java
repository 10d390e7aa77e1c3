/*
 * Shows salary records in a RecyclerView, one row per SalaryInfoModel, with the month-year,
 * payment date-time and amount. The adapter keeps a reference to the caller's list, so the row
 * count and each bind read that list as it is at the time. Each holder is inflated once and its
 * three text views are refilled on every bind.
 */
package com.torlalin.salesparkaso.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torlalin.salesparkaso.Model.SalaryInfoModel;
import com.torlalin.salesparkaso.R;

import java.util.ArrayList;

public class SalaryInfoListAdapter extends RecyclerView.Adapter {

    /**
     * These three fields are overwritten on every bind and only hold the values of the most
     * recently bound row, so they carry no per-row state.
     */
    String datetime;
    String mothyear;
    String salary;
    ArrayList<SalaryInfoModel> salarylist;
    Context ctx;

    public SalaryInfoListAdapter(Context ctx,ArrayList<SalaryInfoModel> salarylist){
        this.ctx=ctx;
        this.salarylist=salarylist;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View vi1=LayoutInflater.from(ctx).inflate(R.layout.salaryinfo_row,null);
        MyWidgetcontainer myWidgetcontainer=new MyWidgetcontainer(vi1);
        // The row was inflated with a null parent, so the layout params from the XML root are
        // dropped; without this line the row would get RecyclerView's default wrap-content params
        // and would not span the list width.
        vi1.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        return myWidgetcontainer;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        MyWidgetcontainer myWidgetcontainer=(MyWidgetcontainer) holder;
        // All three values are read from the same position, so a row always shows one record's
        // month-year, date-time and amount together.
        mothyear=salarylist.get(position).getSalarymonthyear();
        datetime=salarylist.get(position).getSalarydatetime();
        salary=salarylist.get(position).getSalary();

        myWidgetcontainer.txtsalarydatetime.setText(datetime);
        myWidgetcontainer.txtsalary.setText(salary);
        myWidgetcontainer.txtmonthyear.setText(mothyear);

    }

    @Override
    public int getItemCount() {
        // The count is the current size of the list held by reference, so items the caller adds to
        // that list appear only after the adapter is notified.
        return salarylist.size();
    }

    private class MyWidgetcontainer extends RecyclerView.ViewHolder{

        TextView txtsalarydatetime,txtsalary,txtmonthyear;

        public MyWidgetcontainer(View vi1){
            super(vi1);


            txtmonthyear=vi1.findViewById(R.id.txtmonthyear);
            txtsalary=vi1.findViewById(R.id.txtsalary);
            txtsalarydatetime=vi1.findViewById(R.id.txtdatetimesalary);

        }
    }
}
