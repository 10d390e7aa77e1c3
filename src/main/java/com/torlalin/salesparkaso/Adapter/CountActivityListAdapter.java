/*
 * Shows a list of activity records in a RecyclerView, with each row built from one
 * CountActivityModel. The counttype string picks one of two row layouts: an order summary, or an
 * activity view with stars, a read marker and PDF icons. Tapping a row copies that row's values
 * into the adapter's shared string fields and passes them to OnItemClicked.onItemClick. Tapping a
 * PDF icon sends the row's PDF URL to onClickImage. Binding and clicks both write the same fields,
 * so those fields hold whichever row was bound or clicked last.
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

import com.torlalin.salesparkaso.Model.CountActivityModel;
import com.torlalin.salesparkaso.R;

import java.util.ArrayList;
import java.util.Objects;

/**
 * The adapter is raw rather than typed to its own holder, so onBindViewHolder must cast the holder
 * it receives back to MywidgetContainer.
 */
public class CountActivityListAdapter extends RecyclerView.Adapter {
    Context ctx;
    /**
     * Only the exact value "Order" selects the order layout, and Objects.equals also accepts null
     * here; any other value, null included, gives the activity layout.
     */
    String counttype;
    /**
     * These fields are scratch space shared by every row. Each bind and each click overwrites
     * them, so they never describe a particular row beyond the current call.
     */
    String taskid,schoolname, datetime, reason, personname, designation,personid,
            personmobile, location, orderreceived,noof_copies,payment_received,donation_received,amount,receiptid,receiptno,paymenttype,pdfurl;
    /**
     * The list reference passed to the constructor is kept as is, and getItemCount reads its size
     * on every call.
     */
    ArrayList<CountActivityModel> activitymodel;
    private CountActivityListAdapter.OnItemClicked onclick;
    String donationpdfurl;
    String spname;
    String spid;
    String actvityschoolid;
    String schoolstar,school_id,order_id,memberstar,se_id,se_name,order_total,no_of_copies;
    String readstatus;
    String readby;
    String gpsLocation;

    public CountActivityListAdapter(Context ctx, String counttype, ArrayList<CountActivityModel> activitymodel, OnItemClicked onItemClick) {
        this.ctx = ctx;
        this.counttype = counttype;
        this.activitymodel = activitymodel;
        this.onclick = onItemClick;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated with no parent, so its root layout attributes are not applied
        // against the RecyclerView.
        View v = LayoutInflater.from(ctx).inflate(R.layout.count_activity_row, null);
        // The click listener is attached once, when the holder is created, not on every bind. It
        // reads the holder's position at click time, so a recycled holder reports the row it
        // currently shows.
        final MywidgetContainer container = new MywidgetContainer(v);
        // Copies the clicked row's data into the fields and hands it to the listener
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Each value is read from the list again at the moment of the click, using the
                // holder's current position.
                taskid = activitymodel.get(container.getPosition()).getActivityid();
                schoolname = activitymodel.get(container.getPosition()).getActivityschoolname();
                datetime = activitymodel.get(container.getPosition()).getActivitydate();
                reason = activitymodel.get(container.getPosition()).getActivitydesc();
                personname = activitymodel.get(container.getPosition()).getActivitypersonname();
                designation = activitymodel.get(container.getPosition()).getActvitydesignation();
                personmobile = activitymodel.get(container.getPosition()).getActvitymobile();
                location = activitymodel.get(container.getPosition()).getActvitylocation();
                orderreceived = activitymodel.get(container.getPosition()).getOrder_received();
                noof_copies = activitymodel.get(container.getPosition()).getNo_of_copies();
                payment_received = activitymodel.get(container.getPosition()).getPaymentreceived();
                amount = activitymodel.get(container.getPosition()).getAmount();
                receiptno = activitymodel.get(container.getPosition()).getReceiptno();

                pdfurl = activitymodel.get(container.getPosition()).getActvitypdfurl();
                paymenttype = activitymodel.get(container.getPosition()).getPaymenttype();

                // actvityschoolid and school_id both come from getActvityschoolid, and only
                // actvityschoolid is passed to the listener.
                actvityschoolid = activitymodel.get(container.getPosition()).getActvityschoolid();
                Log.d("datapersonid", "hdrjfh" + receiptid);
                personid = activitymodel.get(container.getPosition()).getActvitypersonid();
                spid = activitymodel.get(container.getPosition()).getActivityspid();
                spname = activitymodel.get(container.getPosition()).getActivityspname();
                schoolstar = activitymodel.get(container.getPosition()).getActivityschoolstar();
                memberstar = activitymodel.get(container.getPosition()).getActivitymemberstar();
                donation_received = activitymodel.get(container.getPosition()).getDonation_received();
                readstatus = activitymodel.get(container.getPosition()).getActivity_readstatus();
                readby =activitymodel.get(container.getPosition()).getRead_by();
                gpsLocation = activitymodel.get(container.getPosition()).getGpsLocation();
                order_id = activitymodel.get(container.getPosition()).getOrder_id();
                school_id = activitymodel.get(container.getPosition()).getActvityschoolid();
                se_id = activitymodel.get(container.getPosition()).getSe_id();
                se_name = activitymodel.get(container.getPosition()).getSe_name();
                order_total = activitymodel.get(container.getPosition()).getOrder_amount();


                Log.d("sedata123", spid + "hdrjfh" + spname);
                // Arguments are passed by position and must follow the parameter order of
                // onItemClick. For example, order_id fills the second parameter, orderid, and
                // schoolname fills title.
                onclick.onItemClick(taskid,order_id,actvityschoolid,personid, schoolname, datetime, reason, personname, designation, personmobile, location, orderreceived,noof_copies,payment_received,amount,receiptno,paymenttype,pdfurl,spid,spname,schoolstar,memberstar,donation_received,order_total,readstatus,readby,gpsLocation);

            }
        });

        return container;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final MywidgetContainer container = (MywidgetContainer) holder;
        // The row's values are copied into the shared fields before branching, and the two layouts
        // below read only these copies.
        schoolname = activitymodel.get(position).getActivityschoolname();
        datetime = activitymodel.get(position).getActivitydate();
        reason = activitymodel.get(position).getActivitydesc();
        personname = activitymodel.get(position).getActivitypersonname();
        payment_received = activitymodel.get(position).getPaymentreceived();
        donation_received = activitymodel.get(position).getDonation_received();
        schoolstar = activitymodel.get(position).getActivityschoolstar();
        memberstar = activitymodel.get(position).getActivitymemberstar();
        readstatus = activitymodel.get(position).getActivity_readstatus();
        readby = activitymodel.get(position).getRead_by();
        school_id = activitymodel.get(position).getActvityschoolid();
        order_id = activitymodel.get(position).getOrder_id();
        amount = activitymodel.get(position).getAmount();
        no_of_copies = activitymodel.get(position).getNo_of_copies();
        se_id = activitymodel.get(position).getSe_id();
        se_name = activitymodel.get(position).getSe_name();
        order_total= activitymodel.get(position).getOrder_amount();




            // Example: order_id "42", schoolname "X" and school_id "7" give "Order No: 42" and
            // "X(7)".
            if (Objects.equals(counttype, "Order")){
                container.txtactivityschool.setText("Order No: " + order_id);
                container.txtactivityusername.setText(schoolname +"("+school_id+")");
                container.txtactivitydesc.setText("No of copies: " + no_of_copies);
                container.txtamount.setText("\u20B9"+ order_total);


                container.txtactivitydate.setText(datetime);
                container.txtsename.setText("SE: "+se_name+"("+se_id+")");
            }else{
                // GONE removes the SE line from the layout, while INVISIBLE keeps the amount's
                // space but hides it.
                container.txtsename.setVisibility(View.GONE);
                container.txtamount.setVisibility(View.INVISIBLE);

                // The read icon shows only when the read status is the string "1". Any other
                // string hides it.
                if(readstatus.equals("1")){
                    container.imgread_asostatus.setVisibility(View.VISIBLE);


                }else{
                    container.imgread_asostatus.setVisibility(View.GONE);

                }

                // The value "1" adds a star after the school name. Without the else branch, a
                // recycled holder would keep a star from an earlier row.
                if(schoolstar.equals("1")){
                    container.txtactivityschool.setText(schoolname + " ★");

                }else{
                    container.txtactivityschool.setText(schoolname );


                }

                // Member names follow the same "1" rule for the star.
                if(memberstar.equals("1")){
                    container.txtactivityusername.setText(personname + " ★");

                }else{
                    container.txtactivityusername.setText(personname );


                }

                container.txtactivitydate.setText(datetime);
                container.txtactivitydesc.setText(reason);
                // Both PDF icons are hidden first because holders are reused; otherwise an icon
                // shown for an earlier row would stay visible on this one.
                container.imgdonationpdf.setVisibility(View.INVISIBLE);
                container.imgpaymentpdf.setVisibility(View.INVISIBLE);

                // Payment is checked before donation. A row marked with both shows only the
                // payment icon.
                if (payment_received != null && payment_received.equals("Payment Received")){
                    Log.d("paymentreceived83", "inifcondition");
                    container.imgpaymentpdf.setVisibility(View.VISIBLE);
                    container.imgpaymentpdf.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The URL is looked up at tap time through getAdapterPosition, so the
                            // tap follows the row's current position in the list.
                            pdfurl = activitymodel.get(container.getAdapterPosition()).getActvitypdfurl();
                            onclick.onClickImage(pdfurl);



                        }
                    });

                }else if(donation_received != null && donation_received.equals("Donation")){
                    Log.d("donationreceived83", "inifcondition");
                    container.imgdonationpdf.setVisibility(View.VISIBLE);
                    container.imgdonationpdf.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The donation icon sends the same getActvitypdfurl value as the
                            // payment icon; the two differ only in which icon is shown.
                            donationpdfurl = activitymodel.get(container.getAdapterPosition()).getActvitypdfurl();
                            onclick.onClickImage(donationpdfurl);



                        }
                    });

                }else{
                    // Neither icon is shown, and no new listener is set in this case.
                    container.imgpaymentpdf.setVisibility(View.INVISIBLE);
                    container.imgdonationpdf.setVisibility(View.INVISIBLE);

                }
        }








    }

    @Override
    public int getItemCount() {
        // The count comes from the live list, so items added to it only appear once the
        // RecyclerView asks again.
        return activitymodel.size();
    }

    /**
     * The host implements this to handle both a row tap and a PDF icon tap.
     */
    public interface OnItemClicked {

        /**
         * Every parameter is a String and passed by position, so the call in onCreateViewHolder
         * must keep this exact order. For example, reason arrives as descrip and location arrives
         * as personLoc.
         */
        void onItemClick(String taskId,String orderid, String schoolid,String personid, String title, String date, String descrip, String persoonname, String desig, String personphone, String personLoc, String orderReceived,String noof_copies,String payment_received,String amount,String receiptno,String paymenttype,String pdfurl,String spid,String spname, String schoolstar, String memberstar,String donationreceived,String order_total, String readstatus, String readby,String gpsLocation);
        /**
         * This receives the PDF URL from either the payment icon or the donation icon.
         */
        void onClickImage(String pdfurl);
    }
    /**
     * Views are looked up once, when the holder is created, and reused on every bind.
     */
    private class MywidgetContainer extends RecyclerView.ViewHolder {
        TextView txtactivityschool, txtactivitydate, txtactivityusername, txtactivitydesc,txtamount,txtsename;
        RelativeLayout relactvityrow;
        LinearLayout linactivityrow;
        ImageView imgpaymentpdf, imgdonationpdf,imgread_asostatus,imgread_adminstatus;
        public MywidgetContainer(View v) {
            super(v);
            txtactivityschool = v.findViewById(R.id.txtactivityschool);
            txtactivitydate = v.findViewById(R.id.txtactivitydate);
            txtactivityusername = v.findViewById(R.id.txtactivityusername);
            txtactivitydesc = v.findViewById(R.id.txtactivitydesc);
            relactvityrow = v.findViewById(R.id.relactivityrow);
            linactivityrow = v.findViewById(R.id.linactivityrow);
            imgdonationpdf = v.findViewById(R.id.imgdonattionpdf);
            imgpaymentpdf = v.findViewById(R.id.imgpaymentpdf);
            imgread_asostatus = v.findViewById(R.id.imgreadstatus_count);
            txtamount = v.findViewById(R.id.txtamtTotal);
            txtsename = v.findViewById(R.id.txt_se_name);


        }
    }
}
