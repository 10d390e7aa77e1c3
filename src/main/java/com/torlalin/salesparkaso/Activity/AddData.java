/*
 * Shows a hub screen of data-entry options, each of which starts its own activity. Most targets
 * open only when the connection check passes. The publisher option opens without that check and
 * tags its intent with a screen type that AddNewPublisher reads to choose where to go after a
 * successful save. The profile picture comes from the local database, and allocatememory must run
 * before SetEvents because the listeners and image load use the views and helpers it creates.
 */
package com.torlalin.salesparkaso.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.torlalin.salesparkaso.Fragment.Main_Menu;
import com.torlalin.salesparkaso.R;
import com.torlalin.salesparkaso.util.CheckInternetConnection;
import com.torlalin.salesparkaso.util.DatabaseHandler;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

public class AddData extends AppCompatActivity {

    Context ctx = this;
    LinearLayout linpublication;
    LinearLayout linaddcommission,linaddpublisher;
    LinearLayout linaddschoolcapacity;
    ImageView imgadddatamenu;
    CircleImageView imgadddataprofile;
    RelativeLayout reladddatamenu;

    DatabaseHandler handler;
    CheckInternetConnection chkconnection;
    /**
     * Passed to Main_Menu together with this activity when the menu area is tapped.
     */
    String text = "adddata";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_data);

        // View lookups and helper creation must come first, since SetEvents uses them immediately.
        allocatememory();
        SetEvents();
    }

    private void SetEvents() {
        ImageUrlGetFromDataBase();

        linaddschoolcapacity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // If the check fails the tap is ignored and no screen opens.
                if (chkconnection.CheckInternetConnection())
                {
                    Intent intent = new Intent(ctx,AddSchoolCapacity.class);
                    startActivity(intent);
                }
            }
        });

        linaddcommission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (chkconnection.CheckInternetConnection())
                {
                    Intent intent = new Intent(ctx,Commission.class);
                    startActivity(intent);
                }
            }
        });

        // Not gated by the connection check here. AddNewPublisher checks connectivity itself
        // before sending its request.
        linaddpublisher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ctx,AddNewPublisher.class);
                // With "adddata" as the screen type, a successful save in AddNewPublisher goes to
                // one of the dashboards instead of returning to a school-capacity form.
                intent.putExtra("screentype", "adddata");
                startActivity(intent);
            }
        });

        linpublication.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chkconnection.CheckInternetConnection())
                {
                    Intent intent = new Intent(ctx,AddOtherPublicationInfo.class);
                    startActivity(intent);
                }
            }
        });

        reladddatamenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new menu dialog is built on each tap.
                Main_Menu dialog = new Main_Menu(ctx,R.style.CustomAlertDialog, text, AddData.this);
                dialog.show();
            }
        });

        imgadddataprofile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (chkconnection.CheckInternetConnection())
                {
                    Intent intent = new Intent(ctx, UserProfile.class);
                    startActivity(intent);
                }
            }
        });
    }

    private void ImageUrlGetFromDataBase() {

        // The URL comes from the user record stored locally. Picasso fetches it asynchronously
        // into the circular profile image.
        String url = handler.geturl().getProfilepic();
        Picasso.with(ctx).load(url).into(imgadddataprofile);

    }


    private void allocatememory() {
        linaddschoolcapacity = findViewById(R.id.linaddschoolcapacity);
        linpublication = findViewById(R.id.linpublication);
        linaddcommission = findViewById(R.id.linaddcommission);
        linaddpublisher = findViewById(R.id.linaddnewpublisher);
        imgadddatamenu = findViewById(R.id.imgadddatamenu);
        // The layout id is spelled imgadddatprofile, unlike the field name.
        imgadddataprofile = findViewById(R.id.imgadddatprofile);
        reladddatamenu = findViewById(R.id.reladddatamenu);
        handler = new DatabaseHandler(ctx);
        chkconnection = new CheckInternetConnection(ctx);
    }
}
