package com.torlalin.salesparkaso.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.torlalin.salesparkaso.Backend;
import com.torlalin.salesparkaso.Day;
import com.torlalin.salesparkaso.Flow;
import com.torlalin.salesparkaso.R;
import com.torlalin.salesparkaso.util.DatabaseHandler;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The dashboard during the day, and the checks of the day's work before it is closed. */
@RunWith(RobolectricTestRunner.class)
public class Dashboard_CloseDayTest {

    /** The start of the delay message, "more than 2:00 hours since the last activity was added". */
    private static final String DELAY = "\u0a9b\u0ac7\u0ab2\u0acd\u0ab2\u0ac0 \u0a8f\u0a95\u0a9f\u0ac0\u0ab5\u0ac0\u0a9f\u0ac0 \u0a89\u0aae\u0ac7\u0ab0\u0acd\u0aaf\u0abe\u0aa8\u0ac7 2:00 \u0a95\u0ab2\u0abe\u0a95\u0aa5\u0ac0 \u0ab5\u0aa7\u0ac1 \u0ab8\u0aae\u0aaf \u0aa5\u0a88 \u0a97\u0aaf\u0acb \u0a9b\u0ac7";

    @AfterClass
    public static void stopServer() throws Exception {
        Backend.stop();
    }

    @Before
    public void setUp() {
        Flow.syncBackgroundWork();
    }

    /** The day's dashboard as the start screen opens it, loaded. */
    private static Dashboard_CloseDay open() {
        Dashboard_CloseDay dash = Robolectric.buildActivity(Dashboard_CloseDay.class,
                new Intent(RuntimeEnvironment.getApplication(), Dashboard_CloseDay.class)).setup().get();
        Flow.settle();
        return dash;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Taps a button of the dialog shown and returns the dialog shown then. */
    private static Dialog tap(int button) {
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        Flow.settle();
        return ShadowDialog.getLatestDialog();
    }

    private static Dialog closeCard(Dashboard_CloseDay dash) {
        dash.findViewById(R.id.cardclosedays).performClick();
        Flow.settle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void theDayDashboardShowsTheDaysWorkAndOpensCloseDayForAHalfDay() throws Exception {
        Day.start(Day::noPlansOnNextDay, Day.startedAgo(90), Day.visitAgo(30, 5000, 40));
        Dashboard_CloseDay dash = open();
        assertEquals(View.VISIBLE, dash.findViewById(R.id.linclosedash).getVisibility());
        assertEquals("(1:30 hrs)", ((TextView) dash.findViewById(R.id.working_hrs)).getText().toString());
        assertEquals("5", ((TextView) dash.findViewById(R.id.txt_total_schools_assigned)).getText().toString());
        assertEquals("100%", ((TextView) dash.findViewById(R.id.progress_percent)).getText().toString());

        Dialog work = closeCard(dash);
        assertEquals("1", text(work, R.id.tvTotalParties));
        assertEquals("\u20B95000", text(work, R.id.tvCollectionAmt));
        assertEquals("40", text(work, R.id.tvBookingOrders));
        assertEquals("01:30 hrs", text(work, R.id.tvWorkTime));
        assertEquals("0", text(work, R.id.tvTotalDjpCompleted));
        assertEquals("\u20B95000", text(work, R.id.tvRemainingCollection));

        // Three of the day's four visits and six and a half hours are still to do.
        Dialog notDone = tap(R.id.workDetailClose);
        assertEquals("3 \u0a8f\u0a95\u0a9f\u0ac0\u0ab5\u0ac0\u0a9f\u0ac0 \u0aac\u0abe\u0a95\u0ac0 \u0a9b\u0ac7", text(notDone, R.id.remainingDailyActivity));
        assertEquals("06:30", text(notDone, R.id.remainingDailyHours).substring(0, 5));
        tap(R.id.closeDayAsHalf);
        Intent close = shadowOf(dash).getNextStartedActivity();
        assertEquals(CloseDay.class.getName(), close.getComponent().getClassName());
        assertEquals("1", close.getStringExtra("workingzoneid"));
        assertEquals("Pune West", close.getStringExtra("workingzonename"));
        assertEquals("0", close.getStringExtra("wjp_count"));
        assertEquals("1", close.getStringExtra("is_half_day"));
    }

    @Test
    public void aLateDayOffersAHalfDayAndAFullDayClosesAsAFullDay() throws Exception {
        // Without a day started, the day's dashboard gives way to the start dashboard.
        Day.start();
        Dashboard_CloseDay dash = open();
        assertEquals(Dashboard.class.getName(), shadowOf(dash).getNextStartedActivity().getComponent().getClassName());

        // Three hours since the start with no visit: the delay is shown.
        Day.start(Day.startedAgo(180));
        dash = open();
        closeCard(dash);
        Dialog delay = tap(R.id.workDetailClose);
        assertEquals(DELAY + ".", text(delay, R.id.tv_close_day_delay_note));
        tap(R.id.continue_work_close_day_delay);
        assertNull(shadowOf(dash).getNextStartedActivity());
        closeCard(dash);
        tap(R.id.workDetailClose);
        // A half day, but the day's visits and hours are not done: they are shown first.
        Dialog notDone = tap(R.id.close_halfday_close_day_delay);
        assertEquals(View.VISIBLE, notDone.findViewById(R.id.remainingDailyHours).getVisibility());
        tap(R.id.continueRemainingWork);
        assertNull(shadowOf(dash).getNextStartedActivity());

        // Nine hours and four visits, the last an hour ago: a full day.
        Day.start(Day.startedAgo(9 * 60), Day.visitAgo(400, 1000, 10), Day.visitAgo(300, 0, 0),
                Day.visitAgo(200, 0, 0), Day.visitAgo(60, 0, 0));
        dash = open();
        closeCard(dash);
        tap(R.id.workDetailClose);
        Intent close = shadowOf(dash).getNextStartedActivity();
        assertEquals(CloseDay.class.getName(), close.getComponent().getClassName());
        assertEquals("0", close.getStringExtra("is_half_day"));
    }

    @Test
    public void aSyncThatGetsNoAnswerKeepsItsButtonAndTheSchools() throws Exception {
        Day.start(Day.startedAgo(30));
        Dashboard_CloseDay dash = open();
        View sync = dash.findViewById(R.id.btncloseday_sync);
        assertEquals(View.VISIBLE, sync.getVisibility());
        Backend.stop();
        sync.performClick();
        Flow.settle();
        assertEquals(View.VISIBLE, sync.getVisibility());
        assertEquals("Data could not be synced. Please try again.", ShadowToast.getTextOfLatestToast());
        assertEquals(5, new DatabaseHandler(dash).getschoolistdata().size());
    }
}
