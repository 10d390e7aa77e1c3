package com.torlalin.salesparkaso.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.torlalin.salesparkaso.Fragment.Main_Menu;
import com.torlalin.salesparkaso.R;
import com.torlalin.salesparkaso.util.CheckInternetConnection;
import com.torlalin.salesparkaso.util.DatabaseHandler;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Calendar;

public class About extends AppCompatActivity {


    ImageView imgdownabout,testbtn;
    CircleImageView imgaboutprofile;
    RelativeLayout relaboutmenu;
    TextView txtyear,txtversion;
    /**
     * Set when the activity object is built, so it can serve as the Context for the database
     * handler, the connection checker, intents and Picasso.
     */
    Context ctx = this;
    DatabaseHandler handler;
    CheckInternetConnection chkconnection;
    /**
     * Passed to Main_Menu together with this activity when the menu area is tapped.
     */
    String text = "about";
    /**
     * Each show...Dialog method replaces this reference. The button listeners read the field at
     * click time, so they dismiss whichever dialog was created most recently.
     */
    Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);

        allocatememory();
        SetEvents();
    }

    private void allocatememory() {
        imgdownabout = findViewById(R.id.imgdownabout);
        imgaboutprofile = findViewById(R.id.imgaboutprofile);
        relaboutmenu = findViewById(R.id.relaboutmenu);
      txtyear = findViewById(R.id.txtcopyright);
        txtversion = findViewById(R.id.txtversion);
        testbtn = findViewById(R.id.imgalankar);
        handler = new DatabaseHandler(ctx);
        chkconnection = new CheckInternetConnection(ctx);

        // Stays empty if the package lookup fails, so the label then reads just "Version ".
        String versionName = "";
        try {
            versionName = this.getPackageManager()
                    .getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        txtversion.setText("Version "+versionName);

        Calendar calendar=Calendar.getInstance();
        int year=calendar.get(Calendar.YEAR);
        txtyear.setText(" ©" +year+" Acme Labs, All rights Reserved");
    }


    private void SetEvents() {
        // The profile picture is requested before any listener is attached, so it starts loading
        // as soon as the screen opens.
        ImageUrlGetFromDataBase();

        // The image with id imgalankar opens the day-work-not-completed dialog.
        testbtn.setOnClickListener(v -> {
            showCloseDayWorkNotCompleteDialog();
        });


        relaboutmenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Main_Menu dialog = new Main_Menu(ctx,R.style.CustomAlertDialog, text, About.this);
                dialog.show();
            }
        });
        imgaboutprofile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the check fails this handler does nothing further and stays on the about
                // screen.
                if (chkconnection.CheckInternetConnection())
                {
                    Intent intent = new Intent(ctx, UserProfile.class);
                    startActivity(intent);
                }
            }
        });

        txtyear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chkconnection.CheckInternetConnection()) {
                    // ACTION_VIEW with a web URI lets the system choose an app that can display
                    // the page.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://vendor.example"));
                    startActivity(intent);
                }
            }
        });
    }


    /**
     * Inflates with a null parent, so setLayout after setContentView is what makes the window full
     * width and wrap-content high. Touches outside do not close it, though the back key can, since
     * setCancelable is left unchanged.
     */
    void showAddedActivityDialog() {
        dialog = new Dialog(this);
        View layoutView = LayoutInflater.from(this).inflate(R.layout.activity_added_dialog, null);
        dialog.setContentView(layoutView);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(false);
        dialog.findViewById(R.id.activityAddedContinue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Both the continue and close buttons only dismiss the dialog.
     */
    void showCloseDayWorkDialog() {
        dialog = new Dialog(this);
        View layoutView = LayoutInflater.from(this).inflate(R.layout.close_day_work_details_dialog, null);
        dialog.setContentView(layoutView);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(false);
        dialog.findViewById(R.id.workDetailContinue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.workDetailClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        dialog.show();
    }

    /**
     * Both buttons only dismiss the dialog. Nothing is saved or sent from here.
     */
    void showCloseDayWorkNotCompleteDialog() {
        dialog = new Dialog(this);
        View layoutView = LayoutInflater.from(this).inflate(R.layout.close_day_work_not_completed_dialog, null);
        dialog.setContentView(layoutView);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(false);
        dialog.findViewById(R.id.continueRemainingWork).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.closeDayAsHalf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        dialog.show();
    }

    private void ImageUrlGetFromDataBase() {

        // Reads the stored profile picture URL from the local database. Picasso loads it in the
        // background and places it into the circular image.
        String url = handler.geturl().getProfilepic();
        Picasso.with(ctx).load(url).into(imgaboutprofile);

    }
}
