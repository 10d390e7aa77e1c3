/*
 * Shows activity records as list rows and passes the tapped record's details back to a
 * caller-supplied OnItemClicked callback. Each row shows the school name, date, description and
 * person name. A star is added to the school or person name when its flag is "1". A read-status
 * icon is shown when that status is "1". A payment or donation PDF icon is shown depending on the
 * record's status strings. Tapping a row sends the record's fields to onItemClick, and tapping a
 * visible PDF icon sends the record's PDF URL to onClickImage. Both binding and clicking write
 * into the same String fields, which act as shared scratch space.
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

import com.torlalin.salesparkaso.Model.DisplayAllActivityModel;
import com.torlalin.salesparkaso.R;

import java.util.ArrayList;

public class DisplayAllActivityListAdapter extends  RecyclerView.Adapter{
    Context ctx;
    /**
     * Holds the caller's list itself, not a copy, so row positions index straight into it.
     */
    ArrayList<DisplayAllActivityModel> activitymodel;
    /**
     * Scratch fields shared by onBindViewHolder and the click listeners. Each bind or tap
     * overwrites them, so they hold only the most recently handled record and carry no per-row
     * state.
     */
    String taskid,schoolname,datetime,reason,personname,designation,personmobile,personid,pdfurl,receiptno,read_status;
    String actvityschoolid,location,orderreceived,noof_copies,payment_received,paymenttype,amount,donation_received;
    String receiptid,spname,spid,donationpdfurl,schoolstar,memberstar,currentLocation;
    /**
     * Receives both row taps and PDF-icon taps, and is called without a null check, so it must be
     * supplied.
     */
    private OnItemClicked onclick;
    public DisplayAllActivityListAdapter(Context ctx, ArrayList<DisplayAllActivityModel> activitymodel,OnItemClicked onclick) {
        this.ctx=ctx;
        this.activitymodel=activitymodel;
        this.onclick=onclick;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(ctx).inflate(R.layout.activity_row,null);
        final MywidgetContainer container=new MywidgetContainer(view);

        // The listener is attached once per holder and reads the holder's position at tap time, so
        // a recycled holder reports whichever record it currently displays.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                receiptno = activitymodel.get(container.getPosition()).getReceiptno();
                pdfurl=activitymodel.get(container.getPosition()).getActvitypdfurl();
                paymenttype=activitymodel.get(container.getPosition()).getPaymenttype();
                actvityschoolid=activitymodel.get(container.getPosition()).getActvityschoolid();
                Log.d("datapersonid","hdrjfh"+receiptid);
                personid=activitymodel.get(container.getPosition()).getActvitypersonid();
                spid=activitymodel.get(container.getPosition()).getActivityspid();
                spname=activitymodel.get(container.getPosition()).getActivityspname();
                schoolstar=activitymodel.get(container.getPosition()).getActivityschoolstar();
                memberstar=activitymodel.get(container.getPosition()).getActivitymemberstar();
                donation_received = activitymodel.get(container.getPosition()).getDonation_received();
                currentLocation = activitymodel.get(container.getPosition()).getCurrentLocation();
                Log.d("datapersonid",personid+"hdrjfh"+donation_received);
                // Arguments go in the parameter order of OnItemClicked.onItemClick, which differs
                // from the field declarations (school id comes second, person id third). Since
                // every argument is a String, a swapped pair would still compile.
                onclick.onItemClick(taskid,actvityschoolid,personid,schoolname,datetime,reason,personname,designation,personmobile,location,orderreceived,noof_copies,payment_received,amount,receiptno,paymenttype,pdfurl,spid,spname,schoolstar,memberstar,donation_received,currentLocation);
            }
        });
        return container;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates MywidgetContainer holders.
        final MywidgetContainer container=(MywidgetContainer)holder;
        schoolname=activitymodel.get(position).getActivityschoolname();
        datetime=activitymodel.get(position).getActivitydate();
        reason=activitymodel.get(position).getActivitydesc();
        personname=activitymodel.get(position).getActivitypersonname();
        payment_received=activitymodel.get(position).getPaymentreceived();
        donation_received=activitymodel.get(position).getDonation_received();
        schoolstar=activitymodel.get(position).getActivityschoolstar();
        memberstar=activitymodel.get(position).getActivitymemberstar();
        read_status=activitymodel.get(position).getActivityreadstatus();
        // The read status, school star and member star are compared with equals called on the
        // value itself, so these three must be non-null. Only the exact string "1" turns each flag
        // on.
        if(read_status.equals("1"))
        {
            container.imgreadstatus.setVisibility(View.VISIBLE);
        }else{
            container.imgreadstatus.setVisibility(View.GONE);
        }
        // With the flag "1", a school named X is shown as "X ★"; any other value shows the plain
        // name.
        if(schoolstar.equals("1"))
        {
            container.txtactivityschool.setText(schoolname+" ★");

        }else{
            container.txtactivityschool.setText(schoolname);

        }
        if(memberstar.equals("1"))
        {
            container.txtactivityusername.setText(personname+" ★");
        }else {
            container.txtactivityusername.setText(personname);
        }
        container.txtactivitydate.setText(datetime);
        container.txtactivitydesc.setText(reason);
        // Both PDF icons are reset first, because a recycled holder may still show an icon from
        // its previous row. INVISIBLE keeps their space in the layout, unlike the GONE used for
        // the read-status icon.
        container.imgdonationpdf.setVisibility(View.INVISIBLE);
        container.imgpaymentpdf.setVisibility(View.INVISIBLE);
        // Payment takes precedence. When the status is exactly "Payment Received", only the
        // payment icon is shown and the donation value is never examined.
        if(payment_received != null && payment_received.equals("Payment Received")) {
                Log.d("paymentreceived83", "inifcondition");
                container.imgpaymentpdf.setVisibility(View.VISIBLE);

                container.imgpaymentpdf.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Resolves the position at tap time with getAdapterPosition. Both icons
                        // read the same getActvitypdfurl field, so the status decides only which
                        // icon appears, not which URL is sent.
                        pdfurl = activitymodel.get(container.getAdapterPosition()).getActvitypdfurl();
                        onclick.onClickImage(pdfurl);
                    }
                });
        }else{

            // The donation icon needs two things: the payment status must not be "Payment
            // Received", and the donation value must be exactly "Donation".
            if (donation_received != null) {
                if (donation_received.equals("Donation")) {
                    Log.d("donationreceived83", "inifcondition");
                    container.imgdonationpdf.setVisibility(View.VISIBLE);
                    container.imgdonationpdf.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            donationpdfurl = activitymodel.get(container.getAdapterPosition()).getActvitypdfurl();
                            onclick.onClickImage(donationpdfurl);
                        }
                    });
                }else {
                    container.imgpaymentpdf.setVisibility(View.INVISIBLE);
                    container.imgdonationpdf.setVisibility(View.INVISIBLE);
                }

            }else {
                container.imgpaymentpdf.setVisibility(View.INVISIBLE);
                container.imgdonationpdf.setVisibility(View.INVISIBLE);
            }

        }



    }
    @Override
    public int getItemCount() {
        // The row count follows the caller's list as it currently stands.
        return activitymodel.size();
    }

    public interface OnItemClicked{

        /**
         * The nine-parameter form carries every field a caller may need, so the listener can act
         * without keeping its own copy of the list.
         */
        void onItemClick(String taskid, String actvityschoolid, String personid, String schoolname
                ,String datetime,String reason,String personname,String designation,String personmobile
                ,String location,String orderreceived,String noof_copies,String payment_received,String amount
                ,String receiptno,String paymenttype,String pdfurl, String spid,String spname, String schoolstar,
                        String memberstar, String donation_received, String currentLocation);
        /**
         * Called with the record's PDF URL from either the payment icon or the donation icon.
         */
        void onClickImage(String pdfurl);
    }

    /**
     * Looks up the row's child views once per holder so that binding does not repeat the
     * findViewById calls.
     */
    private class MywidgetContainer extends RecyclerView.ViewHolder {
        TextView txtactivityschool, txtactivitydate,txtactivityusername,txtactivitydesc;
        RelativeLayout relactvityrow;
        LinearLayout linactivityrow;
        ImageView imgpaymentpdf,imgdonationpdf,imgreadstatus;
        public MywidgetContainer(@NonNull View view) {
            super(view);
            txtactivityschool = view.findViewById(R.id.txtactivityschool);
            txtactivitydate = view.findViewById(R.id.txtactivitydate);
            txtactivityusername = view.findViewById(R.id.txtactivityusername);
            txtactivitydesc = view.findViewById(R.id.txtactivitydesc);
            relactvityrow = view.findViewById(R.id.relactivityrow);
            linactivityrow = view.findViewById(R.id.linactivityrow);
            imgdonationpdf = view.findViewById(R.id.imgdonattionpdf);
            imgpaymentpdf = view.findViewById(R.id.imgpaymentpdf);
            imgreadstatus = view.findViewById(R.id.imgreadstatus_count);
        }
    }

}
