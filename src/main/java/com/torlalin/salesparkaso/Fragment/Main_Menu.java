/*
 * Shows a themed navigation dialog in which each row starts one screen of the app, and the row of
 * the screen that opened it is drawn highlighted. The opener passes a key string that names its
 * own screen. onCreate inflates the layout, allocatememory binds every row view and builds the
 * connectivity checker, and setEvents then highlights the row that matches the key and attaches
 * one click listener per row. Each listener highlights its own row, starts its target activity,
 * resets the other rows to the plain colours and dismisses the dialog; most also finish the opener
 * when one was given. Four rows run only when the connectivity check passes, and the dashboard row
 * picks one of two screens from a stored preference flag.
 */
package com.torlalin.salesparkaso.Fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlalin.salesparkaso.Activity.About;
import com.torlalin.salesparkaso.Activity.AddData;
import com.torlalin.salesparkaso.Activity.AdminAlerts;
import com.torlalin.salesparkaso.Activity.DailyJourneyPlan;
import com.torlalin.salesparkaso.Activity.DailyJourneyPlanBySEActivity;
import com.torlalin.salesparkaso.Activity.Dashboard;
import com.torlalin.salesparkaso.Activity.Dashboard_CloseDay;
import com.torlalin.salesparkaso.Activity.DisplayAllActivity;
import com.torlalin.salesparkaso.Activity.Holidays;
import com.torlalin.salesparkaso.Activity.LeaveRequests;
import com.torlalin.salesparkaso.Activity.LeaveStats;
import com.torlalin.salesparkaso.Activity.PresentSEList;
import com.torlalin.salesparkaso.Activity.SENotificationList;
import com.torlalin.salesparkaso.Activity.SalaryInfo;
import com.torlalin.salesparkaso.Activity.SeDashboardStatistics;
import com.torlalin.salesparkaso.Activity.StarSchoollist;
import com.torlalin.salesparkaso.Activity.Support;
import com.torlalin.salesparkaso.Activity.TrainingAlerts;
import com.torlalin.salesparkaso.R;
import com.torlalin.salesparkaso.util.CheckInternetConnection;

/**
 * Extends Dialog so the menu can appear over any screen with the theme given at construction. The
 * row fields below are filled in only during onCreate, so no method that touches them may run
 * before the dialog has been created.
 */
public class Main_Menu extends Dialog {

    /**
     * Row views, one per menu entry, each bound in allocatememory; before that they are null.
     */
    TextView txtdashboard;

    TextView txtactivity;

    TextView txtadddata;

    TextView txtabout;

    TextView txtsupport;

    /**
     * These three rows are bound to the layout ids txtadminalerts, txtleavestatus and
     * txtsalaryinfo. The admin field name and its id differ by one letter, so search by id when
     * tracing it in the layout.
     */
    TextView txtadminalert,txtleavestatus,txtsalaryinfo;

    TextView txtTrainingAlerts;
    /**
     * txtweekplan is the row bound to the txtdailyjourneyplan id and starts DailyJourneyPlan,
     * while txtdailyJourneyPlanBySE is a separate row that starts DailyJourneyPlanBySEActivity.
     * Keep the two apart when editing the key checks and the reset lists.
     */
    TextView txtweekplan,txtleaverequests,txtholidays,txtpresentse,txtsenotificationlist,txtsedashboard,txtstarschool,txtdailyJourneyPlanBySE;

    /**
     * Assigned only inside the dashboard click handler, where it opens the MyPref file; nothing
     * else in this class reads it.
     */
    SharedPreferences preferences;

    /**
     * Key that names the screen which opened the menu, such as "dashboard" or "leave". setEvents
     * calls equals on it, so it must be non-null by the time onCreate runs.
     */
    String txtcurrent;

    /**
     * Copy of the constructor context; the methods here call Dialog.getContext() instead when they
     * load resources and start activities.
     */
    Context context;

    Dialog d;

    LinearLayout linmenu;

    /**
     * Created in allocatememory; its CheckInternetConnection() result decides whether the
     * dashboard, activity, admin alert and training alert rows react to a tap.
     */
    CheckInternetConnection checkInternetConnection;
    /**
     * The screen that opened the menu. When it is non-null, every row handler except the dashboard
     * one finishes it after starting the target screen, so it does not stay on the back stack.
     */
    Activity currentActivity;

    /**
     * Full constructor: it stores both the key, so the opener's row can be highlighted, and the
     * opener, so row handlers can finish it.
     */
    public Main_Menu(Context context, int themeResId, String txtcurrent, Activity currentActivity) {
        super(context, themeResId);
        this.context=context;
        this.txtcurrent=txtcurrent;
        this.currentActivity=currentActivity;
    }

    /**
     * Leaves currentActivity null, so the row handlers skip the finish step and the opening screen
     * stays on the back stack beneath the new one.
     */
    public Main_Menu(Context context, int themeResId , String txtcurrent) {
        super(context, themeResId);
        this.context=context;
        this.txtcurrent=txtcurrent;

    }
    /**
     * Stores neither the current key nor the opener, so both fields stay null.
     */
    public Main_Menu(Context context, int themeResId) {
        super(context, themeResId);
    }


    /**
     * The order matters: the layout must be set before allocatememory can find the row views, and
     * allocatememory must run before setEvents, which reads every row field and the connectivity
     * checker.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_menu);
        allocatememory();
        setEvents();
    }




    /**
     * Marks a row as selected by putting the rounded-corner menu drawable behind text in the
     * accent colour. It is used both for the opener's row when the menu appears and for the row
     * that was just tapped.
     */
    public void changecolor(TextView t)
    {
        t.setBackground(getContext().getResources().getDrawable(R.drawable.round_corner_textview_menu));
        t.setTextColor(getContext().getResources().getColor(R.color.colorAccent));
    }
    /**
     * Restores the plain look: primary-colour text on a background built from the colorPrimaryDark
     * colour resource. Each handler calls it for the other rows before dismissing.
     */
    public void changecolorback(TextView t)
    {
        t.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
        t.setBackground(getContext().getResources().getDrawable(R.color.colorPrimaryDark));
    }

    /**
     * The keys are checked with separate ifs rather than else-if, so every comparison runs. The
     * keys are all different, so at most one row is highlighted, and an unknown key highlights
     * none. For example, txtcurrent "leave" matches only the leave check and highlights
     * txtleavestatus.
     */
    private void setEvents() {

        if(txtcurrent.equals("dashboard"))
        {
            changecolor(txtdashboard);
        }
        if(txtcurrent.equals("activity"))
        {
            changecolor(txtactivity);
        }
        if(txtcurrent.equals("about"))
        {
            changecolor(txtabout);
        }
        if(txtcurrent.equals("support"))
        {
            changecolor(txtsupport);
        }
        if(txtcurrent.equals("adddata"))
        {
            changecolor(txtadddata);
        }
        if(txtcurrent.equals("adminalert"))
        {
            changecolor(txtadminalert);
        }
        if(txtcurrent.equals("trainingalert"))
        {
            changecolor(txtTrainingAlerts);
        }
        if(txtcurrent.equals("leave"))
        {
            changecolor(txtleavestatus);
        }
        if(txtcurrent.equals("salaryinfo"))
        {
            changecolor(txtsalaryinfo);
        }
        if(txtcurrent.equals("holidays"))
        {
            changecolor(txtholidays);
        }
        if(txtcurrent.equals("dailyjourneyplan"))
        {
            changecolor(txtweekplan);
        }
        if(txtcurrent.equals("leaverequests"))
        {
            changecolor(txtleaverequests);
        }

        // This key and the later "star_school" key both highlight the same row, so an opener may
        // pass either spelling.
        if (txtcurrent.equals("starschools"))
        {
            changecolor(txtstarschool);
        }
        
        
        if(txtcurrent.equals("present_se"))
        {
            changecolor(txtpresentse);
        }
        if(txtcurrent.equals("se_noti"))
        {
            changecolor(txtsenotificationlist);
        }
        if(txtcurrent.equals("se_dashboard"))
        {
            changecolor(txtsedashboard);
        }
        if(txtcurrent.equals("star_school"))
            {
                changecolor(txtstarschool);
            }
        
        // This key is for the journey-plan-by-SE row and is distinct from "dailyjourneyplan",
        // which highlights txtweekplan.
        if(txtcurrent.equals("djpbyse"))
        {
            changecolor(txtdailyJourneyPlanBySE);
        }


        // Dashboard row: it acts only when the connectivity check passes. Otherwise the click does
        // nothing in this code and the menu stays open with its highlighting unchanged.
        txtdashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(checkInternetConnection.CheckInternetConnection()) {
                    // The private MyPref file is read on every tap, so a flag written elsewhere
                    // takes effect the next time this row is tapped.
                    preferences=getContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    // A non-zero flag sends the user to the close-day dashboard instead
                    int isdoneclick=preferences.getInt("dashboard start done clicked",0);
                    // The dashboard row is highlighted before the branch. Both branches reset the
                    // other sixteen rows but never this one.
                    changecolor(txtdashboard);
                    Log.d("isdoneclick",""+isdoneclick);
                    // A flag of 0 opens Dashboard, and 0 is also the default when the key was
                    // never written. Any other value, for example a stored 1, takes the else
                    // branch to Dashboard_CloseDay.
                    if(isdoneclick==0) {
                        // Unlike the other rows, no SINGLE_TOP or CLEAR_TOP flags are set and
                        // currentActivity is not finished, so the dashboard is pushed on top of
                        // the opener, which stays beneath it.
                        Intent intent = new Intent(getContext(), Dashboard.class);
                        getContext().startActivity(intent);
                        changecolorback(txtactivity);
                        changecolorback(txtadddata);
                        changecolorback(txtadminalert);
                        changecolorback(txtTrainingAlerts);
                        changecolorback(txtsupport);
                        changecolorback(txtabout);
                        changecolorback(txtsalaryinfo);
                        changecolorback(txtleavestatus);
                        changecolorback(txtholidays);
                        changecolorback(txtweekplan);
                        changecolorback(txtleaverequests);
                        changecolorback(txtstarschool);
                        changecolorback(txtpresentse);
                        changecolorback(txtsenotificationlist);
                        changecolorback(txtsedashboard);
                        changecolorback(txtdailyJourneyPlanBySE);
                        dismiss();
                    }else {
                        // Same steps as the other branch; only the target class differs, and it
                        // too starts without extra flags or finishing the opener.
                        Intent intent = new Intent(getContext(), Dashboard_CloseDay.class);
                        getContext().startActivity(intent);
                        changecolorback(txtactivity);
                        changecolorback(txtadddata);
                        changecolorback(txtadminalert);
                        changecolorback(txtTrainingAlerts);
                        changecolorback(txtsupport);
                        changecolorback(txtabout);
                        changecolorback(txtsalaryinfo);
                        changecolorback(txtleavestatus);
                        changecolorback(txtholidays);
                        changecolorback(txtweekplan);
                        changecolorback(txtleaverequests);
                        changecolorback(txtstarschool);
                        changecolorback(txtpresentse);
                        changecolorback(txtsenotificationlist);
                        changecolorback(txtsedashboard);
                        changecolorback(txtdailyJourneyPlanBySE);
                        dismiss();
                    }
                    
                }

            }
        });

        // Activity-list row: it depends on connectivity in the same way as the dashboard row, so
        // an offline tap leaves the menu open and changes no colours.
        txtactivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(checkInternetConnection.CheckInternetConnection()) {
                    changecolor(txtactivity);
                    Intent intent = new Intent(getContext(), DisplayAllActivity.class);
                    // Together, SINGLE_TOP and CLEAR_TOP make the system reuse an existing
                    // DisplayAllActivity in the task. It clears the screens above it and delivers
                    // the intent to that instance instead of stacking a second copy.
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    getContext().startActivity(intent);
                    // Finishing the opener after startActivity takes it off the back stack. The
                    // null check covers menus built without an opener, and in that case the opener
                    // stays.
                    if (currentActivity != null) {
                        currentActivity.finish();
                    }

                    // Resets every row except the one just highlighted, so the dialog's views end
                    // in one consistent state if the same instance is shown again.
                    changecolorback(txtdashboard);
                    changecolorback(txtadddata);
                    changecolorback(txtadminalert);
                    changecolorback(txtTrainingAlerts);
                    changecolorback(txtsupport);
                    changecolorback(txtabout);
                    changecolorback(txtsalaryinfo);
                    changecolorback(txtleavestatus);
                    changecolorback(txtholidays);
                    changecolorback(txtweekplan);
                    changecolorback(txtleaverequests);
                    changecolorback(txtstarschool);
                    changecolorback(txtpresentse);
                    changecolorback(txtsenotificationlist);
                    changecolorback(txtsedashboard);
                    changecolorback(txtdailyJourneyPlanBySE);
                    dismiss();
                }
            }
        });

        // Add-data row: it has no connectivity check, so it opens even when the device is offline.
        txtadddata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changecolor(txtadddata);
                Intent intent = new Intent(getContext(), AddData.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                getContext().startActivity(intent);
                if(currentActivity!=null)
                {
                    currentActivity.finish();
                }

                changecolorback(txtdashboard);
                changecolorback(txtactivity);
                changecolorback(txtadminalert);
                changecolorback(txtTrainingAlerts);
                changecolorback(txtsupport);
                changecolorback(txtabout);
                changecolorback(txtsalaryinfo);
                changecolorback(txtleavestatus);
                changecolorback(txtholidays);
                changecolorback(txtweekplan);
                changecolorback(txtleaverequests);
                changecolorback(txtstarschool);
                changecolorback(txtpresentse);
                changecolorback(txtsenotificationlist);
                changecolorback(txtsedashboard);
                changecolorback(txtdailyJourneyPlanBySE);
                dismiss();
            }
        });

        // Admin alerts row: it depends on connectivity, then follows the same start, finish, reset
        // and dismiss steps as the activity row.
        txtadminalert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(checkInternetConnection.CheckInternetConnection()) {
                    changecolor(txtadminalert);
                    Intent intent = new Intent(getContext(), AdminAlerts.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    getContext().startActivity(intent);
                    if (currentActivity != null) {
                        currentActivity.finish();
                    }


                    // Sixteen resets; only txtadminalert, highlighted above, is left out.
                    changecolorback(txtdashboard);
                    changecolorback(txtactivity);
                    changecolorback(txtTrainingAlerts);
                    changecolorback(txtadddata);
                    changecolorback(txtsupport);
                    changecolorback(txtabout);
                    changecolorback(txtsalaryinfo);
                    changecolorback(txtleavestatus);
                    changecolorback(txtholidays);
                    changecolorback(txtweekplan);
                    changecolorback(txtleaverequests);
                    changecolorback(txtstarschool);
                    changecolorback(txtpresentse);
                    changecolorback(txtsenotificationlist);
                    changecolorback(txtsedashboard);
                    changecolorback(txtdailyJourneyPlanBySE);
                    dismiss();
                }

            }
        });
        // Training alerts row: the last of the four rows that depend on connectivity. Every row
        // set up below opens without any check.
        txtTrainingAlerts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the check fails, nothing is highlighted or started, and the dialog stays
                // open.
                if(checkInternetConnection.CheckInternetConnection()) {
                    changecolor(txtTrainingAlerts);
                    Intent intent = new Intent(getContext(), TrainingAlerts.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    getContext().startActivity(intent);
                    if (currentActivity != null) {
                        currentActivity.finish();
                    }

                    changecolorback(txtdashboard);
                    changecolorback(txtactivity);
                    changecolorback(txtadminalert);
                    changecolorback(txtadddata);
                    changecolorback(txtsupport);
                    changecolorback(txtabout);
                    changecolorback(txtsalaryinfo);
                    changecolorback(txtleavestatus);
                    changecolorback(txtholidays);
                    changecolorback(txtweekplan);
                    changecolorback(txtleaverequests);
                    changecolorback(txtstarschool);
                    changecolorback(txtpresentse);
                    changecolorback(txtsenotificationlist);
                    changecolorback(txtsedashboard);
                    changecolorback(txtdailyJourneyPlanBySE);
                    dismiss();
                }
            }
        });
        // Support row: it opens without a connectivity check. It highlights itself, starts with
        // SINGLE_TOP and CLEAR_TOP, finishes any opener, resets the rest and dismisses.
        txtsupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changecolor(txtsupport);
                Intent intent = new Intent(getContext(), Support.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                getContext().startActivity(intent);
                if(currentActivity!=null)
                {
                    currentActivity.finish();
                }

                changecolorback(txtdashboard);
                changecolorback(txtactivity);
                changecolorback(txtadddata);
                changecolorback(txtadminalert);
                changecolorback(txtTrainingAlerts);
                changecolorback(txtabout);
                changecolorback(txtsalaryinfo);
                changecolorback(txtleavestatus);
                changecolorback(txtholidays);
                changecolorback(txtweekplan);
                changecolorback(txtleaverequests);
                changecolorback(txtstarschool);
                changecolorback(txtpresentse);
                changecolorback(txtsenotificationlist);
                changecolorback(txtsedashboard);
                changecolorback(txtdailyJourneyPlanBySE);
                dismiss();
            }
        });

        // About row: same steps. The reset calls come in a different order here, which has no
        // effect because each call only changes the row passed to it.
        txtabout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changecolor(txtabout);
                Intent intent = new Intent(getContext(), About.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                getContext().startActivity(intent);
                if(currentActivity!=null)
                {
                    currentActivity.finish();
                }

                changecolorback(txtsupport);
                changecolorback(txtactivity);
                changecolorback(txtadddata);
                changecolorback(txtadminalert);
                changecolorback(txtTrainingAlerts);

                changecolorback(txtdashboard);
                changecolorback(txtsalaryinfo);
                changecolorback(txtleavestatus);
                changecolorback(txtholidays);
                changecolorback(txtweekplan);
                changecolorback(txtleaverequests);
                changecolorback(txtstarschool);
                changecolorback(txtpresentse);
                changecolorback(txtsenotificationlist);
                changecolorback(txtsedashboard);
                changecolorback(txtdailyJourneyPlanBySE);
                dismiss();
            }
        });
        // Leave status row, highlighted when the menu opens with key "leave"; it starts
        // LeaveStats.
        txtleavestatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changecolor(txtleavestatus);
                Intent intent = new Intent(getContext(), LeaveStats.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                getContext().startActivity(intent);
                if(currentActivity!=null)
                {
                    currentActivity.finish();
                }
                // Every row except txtleavestatus is reset here, including the dashboard row.
                changecolorback(txtsupport);
                changecolorback(txtactivity);
                changecolorback(txtadddata);
                changecolorback(txtadminalert);
                changecolorback(txtTrainingAlerts);

                changecolorback(txtdashboard);
                changecolorback(txtsalaryinfo);
                changecolorback(txtabout);
                changecolorback(txtholidays);
                changecolorback(txtweekplan);
                changecolorback(txtleaverequests);
                changecolorback(txtstarschool);
                changecolorback(txtpresentse);
                changecolorback(txtsenotificationlist);
                changecolorback(txtsedashboard);
                changecolorback(txtdailyJourneyPlanBySE);
                dismiss();

            }
        });
        // Salary row, highlighted when the menu opens with key "salaryinfo"; it opens offline as
        // well.
        txtsalaryinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changecolor(txtsalaryinfo);
                Intent intent = new Intent(getContext(), SalaryInfo.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                getContext().startActivity(intent);
                if(currentActivity!=null)
                {
                    currentActivity.finish();
                }
                changecolorback(txtsupport);
                changecolorback(txtactivity);
                changecolorback(txtadddata);
                changecolorback(txtadminalert);
                changecolorback(txtTrainingAlerts);

                changecolorback(txtdashboard);
                changecolorback(txtabout);
                changecolorback(txtleavestatus);
                changecolorback(txtholidays);
                changecolorback(txtweekplan);
                changecolorback(txtleaverequests);
                changecolorback(txtstarschool);
                changecolorback(txtpresentse);
                changecolorback(txtsenotificationlist);
                changecolorback(txtsedashboard);
                changecolorback(txtdailyJourneyPlanBySE);
                dismiss();

            }
        });
        // Holidays row. For example, a menu opened with "leave" shows txtleavestatus highlighted.
        // Tapping Holidays highlights txtholidays, starts Holidays, finishes the opener if there
        // is one, resets txtleavestatus with the other rows and closes the dialog.
        txtholidays.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changecolor(txtholidays);
                Intent intent = new Intent(getContext(), Holidays.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                getContext().startActivity(intent);
                if(currentActivity!=null)
                {
                    currentActivity.finish();
                }

                changecolorback(txtsupport);
                changecolorback(txtactivity);
                changecolorback(txtadddata);
                changecolorback(txtadminalert);
                changecolorback(txtTrainingAlerts);

                changecolorback(txtdashboard);
                changecolorback(txtabout);
                changecolorback(txtsalaryinfo);
                changecolorback(txtleavestatus);
                changecolorback(txtweekplan);
                changecolorback(txtleaverequests);
                changecolorback(txtstarschool);
                changecolorback(txtpresentse);
                changecolorback(txtsenotificationlist);
                changecolorback(txtsedashboard);
                changecolorback(txtdailyJourneyPlanBySE);
                dismiss();
            }
        });
        // Row bound to the txtdailyjourneyplan id and highlighted for key "dailyjourneyplan". It
        // starts DailyJourneyPlan, not the by-SE screen.
        txtweekplan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changecolor(txtweekplan);
                Intent intent = new Intent(getContext(), DailyJourneyPlan.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                getContext().startActivity(intent);
                if(currentActivity!=null)
                {
                    currentActivity.finish();
                }
                changecolorback(txtsupport);
                changecolorback(txtactivity);
                changecolorback(txtadddata);
                changecolorback(txtadminalert);
                changecolorback(txtTrainingAlerts);

                changecolorback(txtdashboard);
                changecolorback(txtabout);
                changecolorback(txtsalaryinfo);
                changecolorback(txtleavestatus);
                changecolorback(txtholidays);
                changecolorback(txtleaverequests);
                changecolorback(txtstarschool);
                changecolorback(txtpresentse);
                changecolorback(txtsenotificationlist);
                changecolorback(txtsedashboard);
                changecolorback(txtdailyJourneyPlanBySE);
                dismiss();

            }
        });
        // Leave requests row, key "leaverequests". It is separate from the leave status row, which
        // starts LeaveStats.
        txtleaverequests.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changecolor(txtleaverequests);
                Intent intent = new Intent(getContext(), LeaveRequests.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                getContext().startActivity(intent);
                if(currentActivity!=null)
                {
                    currentActivity.finish();
                }

                changecolorback(txtsupport);
                changecolorback(txtactivity);
                changecolorback(txtadddata);
                changecolorback(txtadminalert);
                changecolorback(txtTrainingAlerts);

                changecolorback(txtdashboard);
                changecolorback(txtabout);
                changecolorback(txtsalaryinfo);
                changecolorback(txtleavestatus);
                changecolorback(txtholidays);
                changecolorback(txtweekplan);
                changecolorback(txtstarschool);
                changecolorback(txtpresentse);
                changecolorback(txtsenotificationlist);
                changecolorback(txtsedashboard);
                changecolorback(txtdailyJourneyPlanBySE);
                dismiss();
            }
        });

        // Star school row, highlighted for either the "starschools" or the "star_school" key; it
        // starts StarSchoollist.
        txtstarschool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changecolor(txtstarschool);
                Intent intent = new Intent(getContext(), StarSchoollist.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                getContext().startActivity(intent);
                if(currentActivity!=null)
                {
                    currentActivity.finish();
                }

                changecolorback(txtsupport);
                changecolorback(txtactivity);
                changecolorback(txtadddata);
                changecolorback(txtadminalert);
                changecolorback(txtTrainingAlerts);

                changecolorback(txtdashboard);
                changecolorback(txtabout);
                changecolorback(txtsalaryinfo);
                changecolorback(txtleavestatus);
                changecolorback(txtholidays);
                changecolorback(txtweekplan);
                changecolorback(txtleaverequests);
                changecolorback(txtpresentse);
                changecolorback(txtsenotificationlist);
                changecolorback(txtsedashboard);
                changecolorback(txtdailyJourneyPlanBySE);
                dismiss();
            }
        });
        // Present SE row, highlighted for key "present_se"; it starts PresentSEList.
        txtpresentse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changecolor(txtpresentse);
                Intent intent = new Intent(getContext(), PresentSEList.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                getContext().startActivity(intent);
                if(currentActivity!=null)
                {
                    currentActivity.finish();
                }

                changecolorback(txtsupport);
                changecolorback(txtactivity);
                changecolorback(txtadddata);
                changecolorback(txtadminalert);
                changecolorback(txtTrainingAlerts);

                changecolorback(txtdashboard);
                changecolorback(txtabout);
                changecolorback(txtsalaryinfo);
                changecolorback(txtleavestatus);
                changecolorback(txtholidays);
                changecolorback(txtweekplan);
                changecolorback(txtleaverequests);
                changecolorback(txtstarschool);
                changecolorback(txtsenotificationlist);
                changecolorback(txtsedashboard);
                changecolorback(txtdailyJourneyPlanBySE);
                dismiss();
            }
        });
        // SE notification row, highlighted for key "se_noti"; it starts SENotificationList.
        txtsenotificationlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changecolor(txtsenotificationlist);
                Intent intent = new Intent(getContext(), SENotificationList.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                getContext().startActivity(intent);
                if(currentActivity!=null)
                {
                    currentActivity.finish();
                }

                changecolorback(txtsupport);
                changecolorback(txtactivity);
                changecolorback(txtadddata);
                changecolorback(txtadminalert);
                changecolorback(txtTrainingAlerts);

                changecolorback(txtdashboard);
                changecolorback(txtabout);
                changecolorback(txtsalaryinfo);
                changecolorback(txtleavestatus);
                changecolorback(txtholidays);
                changecolorback(txtweekplan);
                changecolorback(txtleaverequests);
                changecolorback(txtstarschool);
                changecolorback(txtpresentse);
                changecolorback(txtsedashboard);
                changecolorback(txtdailyJourneyPlanBySE);
                dismiss();

            }
        });
        // SE dashboard row, key "se_dashboard". It starts SeDashboardStatistics, a screen other
        // than the main dashboard row's two targets, and no stored flag is consulted.
        txtsedashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changecolor(txtsedashboard);
                Intent intent = new Intent(getContext(), SeDashboardStatistics.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                getContext().startActivity(intent);
                if(currentActivity!=null)
                {
                    currentActivity.finish();
                }
                changecolorback(txtsupport);
                changecolorback(txtactivity);
                changecolorback(txtadddata);
                changecolorback(txtadminalert);
                changecolorback(txtTrainingAlerts);

                changecolorback(txtdashboard);
                changecolorback(txtabout);
                changecolorback(txtsalaryinfo);
                changecolorback(txtleavestatus);
                changecolorback(txtholidays);
                changecolorback(txtweekplan);
                changecolorback(txtleaverequests);
                changecolorback(txtstarschool);
                changecolorback(txtpresentse);
                changecolorback(txtsenotificationlist);
                changecolorback(txtdailyJourneyPlanBySE);

                dismiss();
            }
        });
        // Journey plan by SE row, key "djpbyse"; it starts DailyJourneyPlanBySEActivity.
        txtdailyJourneyPlanBySE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changecolor(txtdailyJourneyPlanBySE);
                Intent intent = new Intent(getContext(), DailyJourneyPlanBySEActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                getContext().startActivity(intent);
                if(currentActivity!=null)
                {
                    currentActivity.finish();
                }
                changecolorback(txtsupport);
                changecolorback(txtactivity);
                changecolorback(txtadddata);
                changecolorback(txtadminalert);
                changecolorback(txtTrainingAlerts);

                changecolorback(txtdashboard);
                changecolorback(txtabout);
                changecolorback(txtsalaryinfo);
                changecolorback(txtleavestatus);
                changecolorback(txtholidays);
                changecolorback(txtweekplan);
                changecolorback(txtleaverequests);
                changecolorback(txtstarschool);
                changecolorback(txtpresentse);
                changecolorback(txtsenotificationlist);

                dismiss();
            }
        });

    }
    /**
     * Binds each row field to its layout id and builds the connectivity checker. It must run after
     * setContentView, because before that the lookups have no content view to search.
     */
    private void allocatememory() {

        txtdashboard=findViewById(R.id.txtdashboard);
        txtactivity=findViewById(R.id.txtactivity);
        txtadddata=findViewById(R.id.txtadddata);
        txtadminalert=findViewById(R.id.txtadminalerts);
        txtsupport=findViewById(R.id.txtsupport);
        txtabout=findViewById(R.id.txtabout);
        txtleavestatus=findViewById(R.id.txtleavestatus);
        txtsalaryinfo=findViewById(R.id.txtsalaryinfo);

        // txtweekplan binds the txtdailyjourneyplan view, the row whose key is "dailyjourneyplan".
        txtweekplan=findViewById(R.id.txtdailyjourneyplan);
        txtleaverequests=findViewById(R.id.txtleaverequests);
        txtholidays=findViewById(R.id.txtholidays);

        txtpresentse=findViewById(R.id.txtpresentse);
        txtstarschool=findViewById(R.id.txtstarschool);
        txtsenotificationlist=findViewById(R.id.txtsenotificationlist);
        txtsedashboard=findViewById(R.id.txtsedashboard);
        
        // The by-SE journey plan row uses the txt_se_dailyjourneyplan id, which follows a
        // different naming pattern from the other ids.
        txtdailyJourneyPlanBySE=findViewById(R.id.txt_se_dailyjourneyplan);

        txtTrainingAlerts=findViewById(R.id.txttrainingalerts);
        linmenu=findViewById(R.id.linmenu);

        // Built with the dialog's context on each onCreate, and shared by the four listeners that
        // depend on connectivity.
        checkInternetConnection=new CheckInternetConnection(getContext());
    }


}
