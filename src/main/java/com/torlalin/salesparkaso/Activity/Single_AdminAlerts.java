/*
 * Shows one alert's title, description and date, all read from intent extras, on a detail screen
 * with a back icon.
 */
package com.torlalin.salesparkaso.Activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.torlalin.salesparkaso.R;

//single alert details
public class Single_AdminAlerts extends AppCompatActivity {
    ImageView backsinglealert;
    TextView txtdate,txtdesc,txttitle;
    String screentype;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.single_admin_alert);
        allocatememory();
        // SetEvents calls equals on screentype, which allocatememory reads from the extras, so the
        // two must run in this order. Both expect the intent to carry extras that include
        // screentype.
        SetEvents();
    }

    private void SetEvents() {
        //fill views according to screen type
        if(screentype.equals("alerts")) {
            // Only the alerts screen type logs the values. Every type fills the same three views
            // from the same three keys.
            String title = getIntent().getExtras().getString("alerttitle");
            String desc = getIntent().getExtras().getString("alertdesc");
            String date = getIntent().getExtras().getString("alertdate");
            Log.d("alertsdata",title+" "+desc+date);
            txttitle.setText(title);
            txtdesc.setText(desc);
            txtdate.setText(date);
        }
        else{
            String title = getIntent().getExtras().getString("alerttitle");
            String desc = getIntent().getExtras().getString("alertdesc");
            String date = getIntent().getExtras().getString("alertdate");
            txttitle.setText(title);
            txtdesc.setText(desc);
            txtdate.setText(date);
        }

        backsinglealert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void allocatememory() {
        backsinglealert=findViewById(R.id.backsinglealert);
        txtdate=findViewById(R.id.txtalertdate2);
        txtdesc=findViewById(R.id.txtalertdesc2);
        txttitle=findViewById(R.id.txtalertname2);
        screentype = getIntent().getExtras().getString("screentype");
    }
}
