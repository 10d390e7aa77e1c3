/*
 * Checks the logged-in user's own leave: the balance and history screen, the apply form with its
 * day-count list and date picker, and the checks the form makes. It also holds the helpers row,
 * text and pick, which the leave requests test imports. row lays a list out at phone size before
 * reading a child, and pick confirms the date picker opened last. Each test calls
 * Flow.syncBackgroundWork, then logs in as the account it needs.
 */
package com.torlalin.salesparkaso.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlalin.salesparkaso.Backend;
import com.torlalin.salesparkaso.Flow;
import com.torlalin.salesparkaso.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** Own leave: the balance and history that the server computes, and applying for leave. */
@RunWith(RobolectricTestRunner.class)
public class LeaveStatsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Backend.start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        Backend.stop();
    }

    @Before
    public void setUp() {
        Flow.syncBackgroundWork();
    }

    /** Row i of a list, laid out on a phone-sized screen. */
    static View row(RecyclerView list, int i) {
        // RecyclerView creates its child views only during layout, so the list is measured and
        // laid out at exactly 1080 by 2400 before getChildAt. i must therefore be a row that fits
        // on that screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2400);
        return list.getChildAt(i);
    }

    static String text(View parent, int id) {
        // Throws ClassCastException if the id names a view that is not a TextView, and
        // NullPointerException if the id is not found.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Sets the date picker just opened to this day and confirms it. */
    static void pick(int year, int month, int day) {
        // The cast holds only when the latest dialog is the date picker, so this must run right
        // after the tap that opens it.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Flow.settle();
    }

    /** Opens the number-of-days list and taps the count at this index (0 = "01"). */
    private static void chooseDays(ApplyForLeave form, int index) {
        form.findViewById(R.id.edtnoofleaves).performClick();
        // The list lives in the app's latest popup window. Index 0 is 01, so index 1 picks 02
        // days, index 2 picks 03 and index 5 picks 06.
        row(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.recspinnerlist), index).performClick();
    }

    @Test
    public void anAppliedLeaveShowsInTheHistoryWithTheBalanceLeft() {
        Flow.login(Flow.EMAIL, Flow.PASSWORD);
        LeaveStats stats = Robolectric.buildActivity(LeaveStats.class).setup().get();
        Flow.settle();
        // quota 12 annual and 6 medical, less the approved 2 normal days and 1 medical day
        assertEquals("10", text(stats.getWindow().getDecorView(), R.id.txtannualleavecount));
        assertEquals("05", text(stats.getWindow().getDecorView(), R.id.txtmedicalleavecount));
        assertEquals(2, ((RecyclerView) stats.findViewById(R.id.recleaves)).getAdapter().getItemCount());

        stats.findViewById(R.id.btnapplyleave).performClick();
        Intent apply = shadowOf(stats).getNextStartedActivity();
        // The form is built from the intent the stats screen starts, so it shows the same 05
        // medical days.
        ApplyForLeave form = Robolectric.buildActivity(ApplyForLeave.class, apply).setup().get();
        assertEquals("05", text(form.getWindow().getDecorView(), R.id.txtmedicalleavecount));
        form.findViewById(R.id.cardmedical).performClick();
        chooseDays(form, 1);
        // The leave starts three days from today, so the date is ahead of whatever day the test
        // runs. Picking two days, index 1, makes it end one day later.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 3);
        form.findViewById(R.id.edtfromdateleave).performClick();
        pick(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        ((EditText) form.findViewById(R.id.edtleavereason)).setText("Dental surgery");
        form.findViewById(R.id.btnapply).performClick();
        Flow.settle();
        assertEquals("Leave applied successfully.", ShadowToast.getTextOfLatestToast());

        LeaveStats after = Robolectric.buildActivity(LeaveStats.class, shadowOf(form).getNextStartedActivity()).setup().get();
        Flow.settle();
        RecyclerView list = after.findViewById(R.id.recleaves);
        assertEquals(3, list.getAdapter().getItemCount());
        View first = row(list, 0);
        // The list formats dates in this pattern with the default locale, so the expected strings
        // are made the same way from the picked day. A two-day leave from day D ends on D+1.
        SimpleDateFormat shown = new SimpleDateFormat("dd MMM ,yyyy");
        assertEquals(shown.format(day.getTime()), text(first, R.id.txtdateleavefrom));
        day.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(shown.format(day.getTime()), text(first, R.id.txtdateleaveto));
        assertEquals("medical", text(first, R.id.txtleavetype));
        assertEquals("Dental surgery", text(first, R.id.txtleavereason));
        assertEquals("Pending", text(first, R.id.txtleavestatus));
        // a pending leave leaves the balance as it was
        assertEquals("05", text(after.getWindow().getDecorView(), R.id.txtmedicalleavecount));
    }

    @Test
    public void theFormRefusesAMissingReasonAndMoreMedicalDaysThanLeft() {
        // Logs in and drops the dashboard intent the login starts; only the stored user is needed
        // here.
        shadowOf(Flow.login(Flow.EMAIL, Flow.PASSWORD)).getNextStartedActivity();
        // The balance extras are set by hand, 05 medical and 10 annual, as the stats screen would
        // pass them.
        Intent apply = new Intent(RuntimeEnvironment.getApplication(), ApplyForLeave.class).putExtra("medicalleave", "05").putExtra("annualleave", "10");
        ApplyForLeave form = Robolectric.buildActivity(ApplyForLeave.class, apply).setup().get();
        form.findViewById(R.id.cardmedical).performClick();
        // Index 5 asks for 06 days against the 05 left, so the form refuses with a toast and keeps
        // 01 in the field.
        chooseDays(form, 5);
        assertEquals("Insufficient Medical leaves. You can not take More than Available Leaves !", ShadowToast.getTextOfLatestToast());
        assertEquals("01", ((EditText) form.findViewById(R.id.edtnoofleaves)).getText().toString());

        // With no reason and no start date, Apply only shows a toast and starts no screen.
        form.findViewById(R.id.btnapply).performClick();
        Flow.settle();
        assertEquals("Some Fields are Missing", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(form).getNextStartedActivity());

        // a tap on Apply before the balance has arrived hands the form no balance: it still opens
        ApplyForLeave early = Robolectric.buildActivity(ApplyForLeave.class, new Intent(RuntimeEnvironment.getApplication(), ApplyForLeave.class)
                .putExtra("medicalleave", (String) null).putExtra("annualleave", (String) null)).setup().get();
        assertFalse(early.isFinishing());

        // with no medical leave left, any count is taken (as paid leave)
        ApplyForLeave none = Robolectric.buildActivity(ApplyForLeave.class, apply.putExtra("medicalleave", "00")).setup().get();
        none.findViewById(R.id.cardmedical).performClick();
        chooseDays(none, 2);
        assertEquals("03", ((EditText) none.findViewById(R.id.edtnoofleaves)).getText().toString());
    }

    @Test
    public void someoneWithNoLeavesSeesHisWholeQuota() {
        // A second seeded account with no leave taken.
        Flow.login("meera.joshi@aso.example", "Meera#77");
        LeaveStats stats = Robolectric.buildActivity(LeaveStats.class).setup().get();
        Flow.settle();
        assertEquals("12", text(stats.getWindow().getDecorView(), R.id.txtannualleavecount));
        assertEquals("06", text(stats.getWindow().getDecorView(), R.id.txtmedicalleavecount));
        assertEquals("No leaves found.", ShadowToast.getTextOfLatestToast());
        // With no leaves, the adapter is never set, so it stays null rather than empty.
        assertNull(((RecyclerView) stats.findViewById(R.id.recleaves)).getAdapter());
    }
}
