/*
 * Shows a list of notification entries, each with a school name and a date-and-time line.
 * onBindViewHolder reads one model, reformats its date through parseDate and joins the result to
 * the time with a space. Rows take full list width with wrapped height, and no tap handling is
 * attached.
 */
package com.torlalin.salesparkaso.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torlalin.salesparkaso.Model.DJPNotifications;
import com.torlalin.salesparkaso.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SEDJPNotificationsAdapter extends RecyclerView.Adapter {

    Context ctx;
    ArrayList<DJPNotifications> djpNotifications;

    /**
     * Scratch values overwritten on every bind; they describe only the last bound row.
     */
    String djpId, readStatus, schoolName, djpDate, djpTime;

    public SEDJPNotificationsAdapter(Context ctx, ArrayList<DJPNotifications> djpNotifications) {
        this.ctx = ctx;
        this.djpNotifications = djpNotifications;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(ctx).inflate(R.layout.se_djp_notification_row,null);
        MyWidgetContainer container=new MyWidgetContainer(v);
        // A null parent during inflation leaves no layout params, so width and height are set here
        // explicitly.
        v.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return  container;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyWidgetContainer container=(MyWidgetContainer) holder;

        djpId = djpNotifications.get(position).getDjpId();
        schoolName = djpNotifications.get(position).getSchoolName();
        djpDate = djpNotifications.get(position).getDate();
        djpTime = djpNotifications.get(position).getDjpTtime();
        readStatus = djpNotifications.get(position).getReadStatus();

        container.txtschoolname.setText(schoolName);
        // When the date cannot be parsed, parseDate returns null and concatenation prints the word
        // null before the time, for example null 10:30.
        String parsedDate = parseDate(djpDate);
        container.txtdatetime.setText(parsedDate+" "+ djpTime);

    }

    @Override
    public int getItemCount() {
        return djpNotifications.size();
    }

    private class MyWidgetContainer extends RecyclerView.ViewHolder{
        TextView txtschoolname, txtdatetime;
        ImageView imgreadstatus;
        public MyWidgetContainer(@NonNull View itemView) {
            super(itemView);

            txtschoolname=itemView.findViewById(R.id.se_djp_notification_row_txt_school_name);
            txtdatetime=itemView.findViewById(R.id.se_djp_notification_row_txt_date_time);
            imgreadstatus=itemView.findViewById(R.id.se_djp_notification_row_imgreadstatus);
        }
    }

    /**
     * Converts a year-month-day string into day, short month name and year; for input with month
     * 04 and day 05 the output starts 05 Apr followed by a space, a comma and the year. Month
     * names follow the device's default locale, and new formatters are created on each call.
     */
    public String parseDate(String inputDate) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM ,yyyy");
        String finalDate ;
        Date date;
        try {
            date = inputFormat.parse(inputDate);
            finalDate = outputFormat.format(date);

        } catch (ParseException e) {
            e.printStackTrace();
            // A parse failure is printed and turned into a null result rather than rethrown.
            finalDate = null;
        }

        return finalDate;
    }
}
