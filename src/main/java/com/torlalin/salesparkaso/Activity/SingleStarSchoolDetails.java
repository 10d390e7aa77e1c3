/*
 * Displays one star school's name, code, member name, phone, designation and SE name, copied as
 * plain string extras from the intent into text views. The back icon returns to the previous
 * screen.
 */
package com.torlalin.salesparkaso.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.torlalin.salesparkaso.R;

public class SingleStarSchoolDetails extends AppCompatActivity {
    ImageView imgback;
    TextView txtstarschool, txtmembername, txtmembercontact, txtmemberdesignation, txtsename, txtstarschoolcode;
    String schoolname, schoolcode, membername, member_mobile, member_designation, sename, seid, memberid,schoolid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.single_star_school_details);
        // allocatememory both finds the views and fills them from the intent. SetEvents only wires
        // the back icon, so it relies on imgback already being found.
        allocatememory();
        SetEvents();
    }

    private void SetEvents() {
        //on click back Icon
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


    }

    private void allocatememory() {
        //getting resource id
        imgback = findViewById(R.id.backsinglestarschool);
        txtstarschool = findViewById(R.id.txtstarschoolname);
        txtstarschoolcode = findViewById(R.id.txtstarschoolcode);
        txtmembername = findViewById(R.id.txtstarschool_personname);
        txtmembercontact = findViewById(R.id.txtstarschool_mobile);
        txtmemberdesignation = findViewById(R.id.txtstarschool_designation);
        txtsename = findViewById(R.id.txtstarschool_se);
        GetAnotherscreenData();
    }

    private void GetAnotherscreenData() {
        //get star school data
        if (getIntent().getExtras() != null) {
            // With no extras at all, every view keeps its layout text. A single missing key passes
            // null to just that view, which TextView shows as empty.
            schoolname = getIntent().getStringExtra("starschoolname");
            schoolcode = getIntent().getStringExtra("starschoolcode");
            membername = getIntent().getStringExtra("membername");
            member_mobile = getIntent().getStringExtra("memberphone");
            member_designation = getIntent().getStringExtra("member_designation");
            sename = getIntent().getStringExtra("sename");


            txtstarschool.setText(schoolname);
            txtstarschoolcode.setText(schoolcode);
            txtmembername.setText(membername);
            txtmembercontact.setText(member_mobile);
            txtmemberdesignation.setText(member_designation);
            txtsename.setText(sename);



        }
    }
}
