/*
 * Opens the monthly business report list in the ways the app reaches it: from an inbox
 * notification, from a push message, and from an intent carrying a month and year. Every test logs
 * in first, and the reports helper settles the screen so its rows are loaded before they are read.
 * Confirmations go to the backend, so each test rebuilds the screen afterwards and checks that
 * what it confirmed now shows as confirmed.
 */
package com.torlalin.salesparkaso.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.torlalin.salesparkaso.Backend;
import com.torlalin.salesparkaso.Flow;
import com.torlalin.salesparkaso.R;
import com.torlalin.salesparkaso.util.MyFirebaseMessagingService;
import com.torlalin.salesparkaso.util.MyFirebaseMessagingServiceTest;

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

import java.util.List;

/** The sales executives' monthly business reports: the month's list, one report, confirming. */
@RunWith(RobolectricTestRunner.class)
public class BusinessReportActivityTest {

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
        // Synchronous background work lets the login finish before each test.
        Flow.syncBackgroundWork();
        Flow.login(Flow.EMAIL, Flow.PASSWORD);
    }

    static BusinessReportActivity reports(Intent intent) {
        // Settling here means callers can read rows straight away.
        BusinessReportActivity screen = Robolectric.buildActivity(BusinessReportActivity.class, intent).setup().get();
        Flow.settle();
        return screen;
    }

    static CheckBox check(BusinessReportActivity screen, int position) {
        // Rows are found through SENotificationListTest.row by their position in
        // rec_business_report.
        return SENotificationListTest.row(screen, R.id.rec_business_report, position).findViewById(R.id.confirmation_check_box);
    }

    static String name(BusinessReportActivity screen, int position) {
        return ((TextView) SENotificationListTest.row(screen, R.id.rec_business_report, position).findViewById(R.id.nameTextView)).getText().toString();
    }

    @Test
    public void theMonthsNotificationListsItsReportsAndTheChosenOnesAreConfirmed() {
        // Opens the inbox notification with this title and keeps the intent it starts, so the list
        // can be rebuilt from it later.
        Intent fromInbox = SENotificationListTest.open(SENotificationListTest.inbox(), "Business reports for November are in");
        BusinessReportActivity screen = reports(fromInbox);
        assertEquals("November", ((TextView) screen.findViewById(R.id.txt_view_monthly_business_report)).getText().toString());
        assertEquals(3, ((androidx.recyclerview.widget.RecyclerView) screen.findViewById(R.id.rec_business_report)).getAdapter().getItemCount());
        assertEquals("Amit Shah", name(screen, 0));
        // A report already confirmed shows ticked and disabled, so it cannot be unticked.
        assertTrue(check(screen, 1).isChecked());
        assertFalse(check(screen, 1).isEnabled());
        // Report dates read like "02 Dec ,2026", with a space before the comma, unlike the alert
        // dates.
        assertEquals("02 Dec ,2026", ((TextView) SENotificationListTest.row(screen, R.id.rec_business_report, 1)
                .findViewById(R.id.date_text_view)).getText().toString());

        View submit = screen.findViewById(R.id.btn_submit_business_report);
        check(screen, 0).performClick();
        // Submit appears once a box is ticked, and goes back to INVISIBLE when the last tick is
        // removed.
        assertEquals(View.VISIBLE, submit.getVisibility());
        check(screen, 0).performClick();
        assertEquals(View.INVISIBLE, submit.getVisibility());

        check(screen, 0).performClick();
        check(screen, 2).performClick();
        // Submit opens a sheet, and only its confirm button sends the chosen reports.
        submit.performClick();
        Flow.settle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.btn_confirm_business_reports).performClick();
        Flow.settle();
        // the sheet shows the server's answer, then the list is made again
        assertTrue(ShadowToast.showedToast("Business reports confirmed: 2."));

        // The list is rebuilt from the same intent. Row 1 was confirmed already, so with rows 0
        // and 2 all three should now be confirmed.
        BusinessReportActivity after = reports(fromInbox);
        for (int i = 0; i < 3; i++) {
            // The row's name is the failure message, so a failing row is easy to pick out.
            assertTrue(name(after, i), check(after, i).isChecked() && !check(after, i).isEnabled());
        }
    }

    @Test
    public void aPushAboutTheMonthsReportsOpensThemAndMarksItRead() {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // The message is built from key and value pairs; the title matches the inbox notification
        // opened in the first test.
        service.onMessageReceived(MyFirebaseMessagingServiceTest.message("type", "ASO", "success", "1",
                "title", "Business reports for November are in", "notification_type", "Business Report",
                "notification_id", "9", "timestamp", "2026-11-30 18:00:00"));
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // The first posted notification's content intent is fed to the report screen as it would
        // be when tapped.
        BusinessReportActivity screen = reports(shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent());
        // Opening from the push shows the marked-as-read toast.
        assertEquals("Marked as read.", ShadowToast.getTextOfLatestToast());
        assertEquals("Amit Shah", name(screen, 0));
        assertEquals("Kiran More", name(screen, 2));
    }

    @Test
    public void oneReportShowsItsTotalsAndIsConfirmedFromItsScreen() {
        // as the start and close of day open it for a month whose reports are pending
        Intent month = new Intent(RuntimeEnvironment.getApplication(), BusinessReportActivity.class)
                .putExtra("from_screen", "business_report_details_activity").putExtra("get_month_value", "10").putExtra("year", "2026");
        BusinessReportActivity screen = reports(month);
        // Month value "10" is shown as "October".
        assertEquals("October", ((TextView) screen.findViewById(R.id.txt_view_monthly_business_report)).getText().toString());
        SENotificationListTest.row(screen, R.id.rec_business_report, 0).performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        // The first row carries its sales executive's id as the string "12".
        assertEquals("12", open.getStringExtra("se_id"));

        BusinessReportDetailsActivity details = Robolectric.buildActivity(BusinessReportDetailsActivity.class, open).setup().get();
        Flow.settle();
        List<String> shown = Flow.visibleTexts(details);
        // The whole list of visible texts is the failure message. Before confirming, the confirmed
        // line must not be shown.
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("Sneha Patil", "33", "31", "680000", "270000", "350000"))
                && !shown.contains("Confirmed by you on"));
        details.findViewById(R.id.btn_submit_business_report).performClick();
        Flow.settle();
        // Confirming from the details screen confirms just this one report.
        assertEquals("Business reports confirmed: 1.", ShadowToast.getTextOfLatestToast());
        Intent back = shadowOf(details).getNextStartedActivity();
        // The details screen starts the list again for the same month.
        assertEquals("10", back.getStringExtra("get_month_value"));

        BusinessReportActivity after = reports(back);
        SENotificationListTest.row(after, R.id.rec_business_report, 0).performClick();
        BusinessReportDetailsActivity confirmed = Robolectric.buildActivity(BusinessReportDetailsActivity.class,
                shadowOf(after).getNextStartedActivity()).setup().get();
        Flow.settle();
        // Once confirmed, the details show the confirmed line, and the submit button is INVISIBLE.
        assertTrue(Flow.visibleTexts(confirmed).contains("Confirmed by you on"));
        assertEquals(View.INVISIBLE, confirmed.findViewById(R.id.btn_submit_business_report).getVisibility());
    }
}
