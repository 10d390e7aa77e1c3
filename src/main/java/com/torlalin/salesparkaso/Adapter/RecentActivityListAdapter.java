/*
 * Shows a list of recent activity records as rows and hands taps back to a caller-supplied
 * OnItemClicked. onCreateViewHolder inflates each row and attaches one row listener that, at tap
 * time, reads the record at the holder's position and passes its fields to onItemClick.
 * onBindViewHolder fills the four text views, shows a receipt icon only for rows whose payment
 * text is Payment Received, and picks one of two read-status icons. The String fields are shared
 * scratch values overwritten by every bind and tap, so they hold whatever row was touched last.
 */
package com.torlalin.salesparkaso.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torlalin.salesparkaso.Model.RecentActivitiesModel;
import com.torlalin.salesparkaso.R;

import java.util.ArrayList;

public class RecentActivityListAdapter extends RecyclerView.Adapter {
    Context ctx;
    ArrayList<RecentActivitiesModel> activitymodel;
    private OnItemClicked onclick;
    private OnItemClicked downloadicononclick;

    /**
     * Scratch copies of one record's fields, filled just before they are written into views or
     * passed to the listener; no per-row state survives between calls.
     */
    String taskid;
    String actvityschoolid;
    String schoolname;
    String datetime;
    String reason;
    String personid;
    String personname;
    String designation;
    String personmobile;
    String location;

    String paymenttype;
    String orderreceived;
    String noof_copies;
    String payment_received;
    String amount;
    String receiptno;
    String pdfurl;
    String receiptid;
    String readstatus,readby;

    /**
     * The list is stored by reference, so changes made to it by the owner appear only after the
     * owner calls one of RecyclerView's notify methods.
     */
    public RecentActivityListAdapter(Context ctx, ArrayList<RecentActivitiesModel> activitymodel, OnItemClicked onclick) {
        this.ctx = ctx;
        this.activitymodel = activitymodel;
        this.onclick = onclick;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null parent means the row root's XML layout attributes are not applied.
        View v= LayoutInflater.from(ctx).inflate(R.layout.recent_activity_row,null);
        final MywidgetContainer container=new MywidgetContainer(v);
        // The listener is attached once per holder, not per bind, and looks up the record at click
        // time, so a recycled holder reports the row it shows when tapped.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                taskid=activitymodel.get(container.getPosition()).getActivityid();
                schoolname=activitymodel.get(container.getPosition()).getActivityschoolname();
                datetime=activitymodel.get(container.getPosition()).getActivitydate();
                reason=activitymodel.get(container.getPosition()).getActivitydesc();
                personname=activitymodel.get(container.getPosition()).getActivitypersonname();
                designation=activitymodel.get(container.getPosition()).getActvitydesignation();
                personmobile=activitymodel.get(container.getPosition()).getActvitymobile();
                location=activitymodel.get(container.getPosition()).getActvitylocation();
                orderreceived=activitymodel.get(container.getPosition()).getOrder_received();
                noof_copies=activitymodel.get(container.getPosition()).getNo_of_copies();
                payment_received=activitymodel.get(container.getPosition()).getPaymentreceived();
                amount=activitymodel.get(container.getPosition()).getAmount();
                receiptno=activitymodel.get(container.getPosition()).getReceiptno();
                pdfurl=activitymodel.get(container.getPosition()).getActvitypdfurl();
                paymenttype=activitymodel.get(container.getPosition()).getPaymenttype();
                actvityschoolid=activitymodel.get(container.getPosition()).getActvityschoolid();
                Log.d("datapersonid","hdrjfh"+receiptid);
                personid=activitymodel.get(container.getPosition()).getActvitypersonid();
                Log.d("datapersonid",personid+"hdrjfh"+payment_received);

                // Arguments follow the interface's parameter order, id first and pdfurl last;
                // since all seventeen are Strings, swapping two would still compile but deliver
                // wrong values.
                onclick.onItemClick(taskid,actvityschoolid,personid,schoolname,datetime,reason,personname,designation,personmobile,location,orderreceived,noof_copies,payment_received,amount,receiptno,paymenttype,pdfurl);
            }
        });
        return container;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates MywidgetContainer holders.
        MywidgetContainer container=(MywidgetContainer)holder;
        schoolname=activitymodel.get(position).getActivityschoolname();
        datetime=activitymodel.get(position).getActivitydate();
        reason=activitymodel.get(position).getActivitydesc();
        personname=activitymodel.get(position).getActivitypersonname();
        payment_received=activitymodel.get(position).getPaymentreceived();
        readstatus=activitymodel.get(position).getReadstatus();
        readby=activitymodel.get(position).getRead_by();
        container.txtactivityschool.setText(schoolname);
        container.txtactivitydate.setText(datetime);
        container.txtactivitydesc.setText(reason);
        container.txtactivityusername.setText(personname);

        // Reset on every bind so a recycled holder that last showed a paid row does not keep its
        // icon; INVISIBLE still keeps the icon's space in the layout.
        container.imggeneratereceipt.setVisibility(View.INVISIBLE);

        // Only an exact, case-sensitive match of Payment Received shows the icon; a null payment
        // value skips it.
        if(payment_received!=null && (payment_received.equals("Payment Received")))
        {
            Log.d("paymentreceived83","inifcondition");
            container.imggeneratereceipt.setVisibility(View.VISIBLE);
            // Each matching bind replaces the icon's listener; the link is read by position at tap
            // time and handed to onClickImage.
            container.imggeneratereceipt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pdfurl=activitymodel.get(container.getAdapterPosition()).getActvitypdfurl();
                    onclick.onClickImage(pdfurl);

                }
            });
        }
        // Status 1 means read, and then exactly one icon shows: the ASO icon when the reader is
        // ASO, the other for any other reader. Both values have equals called on them directly, so
        // every record must supply them.
        if(readstatus.equals("1"))
        {
            if(readby.equals("ASO"))
            {
                container.imgactivity_asoreadstatus.setVisibility(View.VISIBLE);
                container.imgactivity_readstatus.setVisibility(View.GONE);
            }
            else
            {
                container.imgactivity_readstatus.setVisibility(View.VISIBLE);
                container.imgactivity_asoreadstatus.setVisibility(View.GONE);
            }

        }
        else
        {
            container.imgactivity_readstatus.setVisibility(View.GONE);
            container.imgactivity_asoreadstatus.setVisibility(View.GONE);

        }
    }

    @Override
    public int getItemCount() {
        return activitymodel.size();
    }

    /**
     * Looks up the row's child views once per holder so binding only sets text and visibility.
     */
    private class MywidgetContainer extends RecyclerView.ViewHolder {

        TextView txtactivityschool,txtactivityusername,txtactivitydesc,txtactivitydate;
        RelativeLayout relactvityrow;
        LinearLayout linactivityrow;
        ImageView imggeneratereceipt,imgactivity_readstatus,imgactivity_asoreadstatus;

        public MywidgetContainer(@NonNull View itemView) {
            super(itemView);

            txtactivityschool=itemView.findViewById(R.id.txtactivityschool);
            txtactivitydate=itemView.findViewById(R.id.txtactivitydate);
            txtactivityusername=itemView.findViewById(R.id.txtactivityusername);
            txtactivitydesc=itemView.findViewById(R.id.txtactivitydesc);
            relactvityrow=itemView.findViewById(R.id.relactivityrow);
            linactivityrow=itemView.findViewById(R.id.linactivityrow);
            imggeneratereceipt=itemView.findViewById(R.id.imggeneartereceipt);
            imgactivity_readstatus=itemView.findViewById(R.id.imgactivity_readstatus);
            imgactivity_asoreadstatus=itemView.findViewById(R.id.imgactivity_asoreadstatus);

        }
    }

    /**
     * onItemClick receives the whole record as positional Strings; onClickImage receives the
     * tapped row's getActvitypdfurl value.
     */
    public interface OnItemClicked{
        void onItemClick(String id,String actvityschoolid,String personid,String schoolname,String datetime,String reason,String personname,String designation,String personmobile,
                         String location,String orderreceived,String noof_copies,String payment_received,String amount,String receiptno,String paymenttype,String pdfurl);
        void onClickImage(String receiptid);
    }
}
