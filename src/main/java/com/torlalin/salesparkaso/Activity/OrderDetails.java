/*
 * Displays one order's details taken from the launching intent's extras, with no network or
 * storage access. onCreate hides the action bar, then allocatememory binds the views and reads the
 * extras. setEvents writes those values into the views and wires the back button, so it must run
 * after allocatememory has filled the fields.
 */
package com.torlalin.salesparkaso.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.torlalin.salesparkaso.R;

public class OrderDetails extends AppCompatActivity {

    ImageView back;
    TextView orderId,schoolName,noOfCopies,totalAmount,dateTime,note,seName;

    Intent intent;
    String order_id,school_name,no_of_copies,total_amount,date;
    String order_amount,se_id,se_name,school_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        getSupportActionBar().hide();
        allocatememory();
        setEvents();
    }

    private void allocatememory() {

        orderId=findViewById(R.id.txtordernum);
        schoolName=findViewById(R.id.txt_schoolname);
        noOfCopies=findViewById(R.id.txt_no_of_copies);
        dateTime=findViewById(R.id.txt_date);
        totalAmount=findViewById(R.id.txt_total_amt);
        back=findViewById(R.id.back);
        note=findViewById(R.id.txt_note);
        seName=findViewById(R.id.txtse_name);


        // A missing extra leaves its field null, and the string concatenation in setEvents shows
        // it as the text "null"; for example, a missing order_id gives "Order No: null".
        intent=getIntent();
        order_id=intent.getStringExtra("order_id");
        school_name=intent.getStringExtra("schoolname");
        school_id=intent.getStringExtra("actvityschoolid");
        no_of_copies=intent.getStringExtra("noofcopies");
        total_amount=intent.getStringExtra("amount");
        date=intent.getStringExtra("datetime");
        order_amount=intent.getStringExtra("order_total");
        se_id=intent.getStringExtra("spid");
        se_name=intent.getStringExtra("spname");
    }

    private void setEvents() {
        orderId.setText("Order No: "+order_id);
        schoolName.setText(school_name+"("+school_id+")");
        noOfCopies.setText(no_of_copies);
        // The total comes from the order_total extra, prefixed with the rupee sign, so "1500"
        // shows as ₹1500.
        totalAmount.setText("\u20b9"+order_amount);
        dateTime.setText(date);
        note.setText("For More Details Login to Your Member Login on Website.");
        seName.setText(se_name+"("+se_id+")");

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
