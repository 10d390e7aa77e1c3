/*
 * Drives the close-day screen under Robolectric against the test backend, and checks what each
 * button press leads to. Each test first sets up the working day through Day, then opens CloseDay
 * with the extras that open() gives it. It fills the form, clicks Done and checks the toast, the
 * started screen, the dialogs and afterwards what the backend reports. Every click goes through
 * click(), which calls Flow.settle(), so its effects are in place before the next assertion reads
 * them.
 */
package com.torlalin.salesparkaso.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlalin.salesparkaso.Backend;
import com.torlalin.salesparkaso.Day;
import com.torlalin.salesparkaso.Flow;
import com.torlalin.salesparkaso.R;
import com.torlalin.salesparkaso.Team;
import com.torlalin.salesparkaso.util.ParsingData;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/** Closing the working day. */
@RunWith(RobolectricTestRunner.class)
public class CloseDayTest {

    @AfterClass
    public static void stopServer() throws Exception {
        Backend.stop();
    }

    @Before
    public void setUp() {
        Flow.syncBackgroundWork();
    }

    /** The close-day screen as the day's dashboard opens it. */
    private static CloseDay open(String halfDay) {
        // The extras are all strings: "1" is the zone that the dashboard calls later read back,
        // "2" is the journey-plan count that the missing-plans dialog shows, and is_half_day "1"
        // makes the closing toast speak of a half day.
        CloseDay close = Robolectric.buildActivity(CloseDay.class, new Intent(RuntimeEnvironment.getApplication(), CloseDay.class)
                .putExtra("workingzoneid", "1").putExtra("workingzonename", "Pune West")
                .putExtra("wjp_count", "2").putExtra("is_half_day", halfDay)).setup().get();
        // Lets the screen's start-up work finish before a test reads its views.
        Flow.settle();
        return close;
    }

    private static void click(View view) {
        view.performClick();
        Flow.settle();
    }

    /** Adds an expense row and fills it. */
    private static void expense(CloseDay close, String description, String amount) {
        click(close.findViewById(R.id.txtadditional));
        LinearLayout rows = close.findViewById(R.id.linaddexpense);
        // The newest expense row is taken as the last child of linaddexpense, so this relies on
        // txtadditional appending its row at the end.
        View row = rows.getChildAt(rows.getChildCount() - 1);
        ((EditText) row.findViewById(R.id.edtclosedes)).setText(description);
        ((EditText) row.findViewById(R.id.edtcloseamount)).setText(amount);
    }

    @Test
    public void closingTheDayWithItsExpensesOpensTheDashboard() throws Exception {
        // The day starts with reports confirmed and no plans on the next day; Day.addPlans() below
        // adds them, so both close-day checks pass.
        Day.start(Day::reportsConfirmed, Day::noPlansOnNextDay, Day.startedAgo(9 * 60));
        Day.addPlans();
        // Set to 1 here so the assertion after closing can see it reset to 0; that read defaults
        // to 1, so a removed key would also fail.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit()
                .putInt("dashboard start done clicked", 1).commit();
        CloseDay close = open("0");
        assertEquals("Pune West", ((TextView) close.findViewById(R.id.edtcloselocality)).getText().toString());
        click(close.findViewById(R.id.edtcloselocality));
        Day.choose(R.id.recspinnerlist2, R.id.txtregions, "Pune East");
        expense(close, "Fuel", "250");
        expense(close, "Lunch", "120");
        assertEquals("+ Add More", ((TextView) close.findViewById(R.id.txtadditional)).getText().toString());
        ((EditText) close.findViewById(R.id.edtkms)).setText("42");
        click(close.findViewById(R.id.btndonecloseday));

        assertEquals("Your day is closed.", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(close).getNextStartedActivity();
        assertEquals(Dashboard.class.getName(), next.getComponent().getClassName());
        // Compared with equals rather than a mask, so any flag beyond NEW_TASK and CLEAR_TASK
        // fails the test.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        assertEquals(0, RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE)
                .getInt("dashboard start done clicked", 1));
        // The dashboards now see the day closed, with its kilometres.
        JSONObject day = new JSONObject(new ParsingData().DashboardApiCall("1", Team.token())).getJSONObject("data").getJSONObject("countinfo");
        assertEquals("true", day.getString("close_day"));
        assertEquals("42", day.getString("kms_driven"));
        assertEquals("Your day is already closed.",
                new JSONObject(new ParsingData().CloseDayWorkDetails("1", Team.token())).getString("message"));
    }

    @Test
    public void closingIsRefusedWhileReportsOrNextDaysPlansAreMissing() throws Exception {
        // Reports still pending: the first Done with no kilometres gives the missing-fields toast,
        // and once kilometres are filled, the reports alert.
        Day.start(Day::reportPending, Day.startedAgo(60));
        CloseDay close = open("1");
        click(close.findViewById(R.id.btndonecloseday));
        assertEquals("Some Fields Are Missing", ShadowToast.getTextOfLatestToast());
        ((EditText) close.findViewById(R.id.edtkms)).setText("15");
        click(close.findViewById(R.id.btndonecloseday));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        click(alert.findViewById(R.id.se_submit_report_dialog_check_se_reports));
        Intent reports = shadowOf(close).getNextStartedActivity();
        assertEquals(BusinessReportActivity.class.getName(), reports.getComponent().getClassName());
        // The month is last month's number from LocalDate, e.g. a run in January expects "12".
        assertEquals(String.valueOf(LocalDate.now().minusMonths(1).getMonthValue()), reports.getStringExtra("get_month_value"));

        // Reports confirmed, but no journey plan entry for the next working day where the rules ask two.
        Day.start(Day::reportsConfirmed, Day.startedAgo(60), Day::noPlansOnNextDay);
        close = open("1");
        ((EditText) close.findViewById(R.id.edtkms)).setText("15");
        click(close.findViewById(R.id.btndonecloseday));
        Dialog plans = ShadowDialog.getLatestDialog();
        // "2" is the wjp_count extra that open() passes.
        assertEquals("2", ((TextView) plans.findViewById(R.id.tvCloseDayRemainingDJP)).getText().toString());
        assertEquals("Add DJP Entries for your Tomorrow Work.",
                ((TextView) plans.findViewById(R.id.add_wjp_entries_dialog_textview_msg)).getText().toString());
        click(plans.findViewById(R.id.add_wjp_entries_dialog_button_add_entries));
        assertEquals(DailyJourneyPlan.class.getName(), shadowOf(close).getNextStartedActivity().getComponent().getClassName());

        // With the entries added, the day closes, as a half day.
        Day.addPlans();
        // Clicked again on the same screen without reopening it, so the plan check must run on
        // each click for the day to close now.
        click(close.findViewById(R.id.btndonecloseday));
        // Half day because this screen was opened with "1".
        assertEquals("Your day is closed as a half day.", ShadowToast.getTextOfLatestToast());
    }
}
