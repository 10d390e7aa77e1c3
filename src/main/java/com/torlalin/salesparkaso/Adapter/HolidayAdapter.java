/*
 * Shows holidays as rows of a name and a date, and can report a tapped holiday to a callback. The
 * rows show the stored date string unchanged. On a tap, the date is converted by parsedate from
 * "dd MMM,yyyy" to "yyyy-MM-dd" before the name and date are passed to onItemClick. The
 * holidayname and holidaydate fields are scratch space overwritten by each bind and each tap.
 */
package com.torlalin.salesparkaso.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torlalin.salesparkaso.Model.HolidayModel;
import com.torlalin.salesparkaso.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class HolidayAdapter extends RecyclerView.Adapter {
    Context ctx;
    ArrayList<HolidayModel> holidaylist;
    String holidayname,holidaydate;
    private OnItemClicked onclick;
    public HolidayAdapter(Context ctx,ArrayList<HolidayModel> holidaylist,OnItemClicked onclick) {
        this.ctx=ctx;
        this.holidaylist=holidaylist;
        this.onclick=onclick;
    }

    /**
     * This constructor leaves onclick null, so the row click listener ignores taps.
     * Use it only where rows are not tapped.
     */
    public HolidayAdapter(Context ctx, ArrayList<HolidayModel> holidaylist) {
        this.ctx=ctx;
        this.holidaylist=holidaylist;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(ctx).inflate(R.layout.holidays_row,null);
        final MyWidgetContainer container=new MyWidgetContainer(view);
        // Because the row is inflated without a parent, its XML root size is not applied, so
        // explicit MATCH_PARENT/WRAP_CONTENT params make it span the list width.
        view.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,RecyclerView.LayoutParams.WRAP_CONTENT));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onclick == null) {
                    return;
                }
                holidayname=holidaylist.get(container.getPosition()).getHolidayname();
                holidaydate=holidaylist.get(container.getPosition()).getHolidaydate();
                // Only the value sent to the callback is reformatted. If parsing fails, the
                // callback receives a null date along with the name.
                holidaydate=parsedate(holidaydate);
                onclick.onItemClick(holidayname,holidaydate);
            }
        });
        return container;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyWidgetContainer container=(MyWidgetContainer)holder;
        holidayname=holidaylist.get(position).getHolidayname();
        holidaydate=holidaylist.get(position).getHolidaydate();
        container.txtholidayname.setText(holidayname);
        // The stored string is shown directly, with no conversion.
        container.txtholidaydate.setText(holidaydate);

    }

    @Override
    public int getItemCount() {
        // The count tracks the caller's list reference.
        return holidaylist.size();
    }

    private class MyWidgetContainer extends RecyclerView.ViewHolder {
        TextView txtholidayname,txtholidaydate;

        public MyWidgetContainer(@NonNull View view) {
            super(view);

            txtholidaydate=view.findViewById(R.id.txtholidaydate);
            txtholidayname=view.findViewById(R.id.txtholidayname);
        }
    }
    /**
     * Parses the input with the first pattern and formats the result with the second. Both formats
     * use the default locale, so the month abbreviation must match that locale. On a
     * ParseException, the stack trace is printed and null is returned.
     */
    public String parsedate(String date)
    {
        SimpleDateFormat spf=new SimpleDateFormat("dd MMM,yyyy");
        SimpleDateFormat spf2 =new SimpleDateFormat("yyyy-MM-dd");
        Date newDate= null;
        String finalString=null;
        try {
            newDate = spf.parse(date);
            finalString = spf2.format(newDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return finalString;
    }
    public interface OnItemClicked{
        /**
         * The name is passed as stored. The date is in "yyyy-MM-dd" form, or null if it could not
         * be parsed.
         */
        void onItemClick(String name,String date);
    }
}
