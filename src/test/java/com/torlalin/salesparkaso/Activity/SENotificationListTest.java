/*
 * Exercises the executive notifications inbox against a local server whose seed data is altered
 * once, so that Sneha Patil's journey-plan notification points at a day with none of her entries.
 * Static helpers do the shared work: they build the inbox, bind a row at a position, find a row by
 * title and tap it to capture the started intent, scroll to load the next page, count rows and
 * read a row's read mark. The delay-approval test in this package reuses inbox, open and readMark.
 * The tests check paging and search, the screen and extras each notification kind opens, and that
 * opening a start or end of day marks it read on the server.
 */
package com.torlalin.salesparkaso.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlalin.salesparkaso.Backend;
import com.torlalin.salesparkaso.Flow;
import com.torlalin.salesparkaso.R;
import com.torlalin.salesparkaso.SEDJPNotificationActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** The SE notifications inbox: pages, search, each kind's detail screen, marking read. */
@RunWith(RobolectricTestRunner.class)
public class SENotificationListTest {

    /** Sneha Patil's notification announces a day that holds none of her entries. */
    @BeforeClass
    public static void startServer() throws Exception {
        // The match is literal text, spacing included, so only the record with se_id 12 dated
        // 2026-12-21 moves to 2026-12-22, away from the date the notification names.
        Backend.start(data -> data.replace("\"se_id\": 12, \"date\": \"2026-12-21\"", "\"se_id\": 12, \"date\": \"2026-12-22\""));
    }

    @AfterClass
    public static void stopServer() throws Exception {
        Backend.stop();
    }

    @Before
    public void setUp() {
        Flow.syncBackgroundWork();
        Flow.login(Flow.EMAIL, Flow.PASSWORD);
    }

    /** The inbox as the menu opens it, first page loaded. */
    static SENotificationList inbox() {
        // Started with an explicit intent, as the menu sends it; the settle that follows lets the
        // first page arrive, so callers see loaded rows (10 in the first test).
        SENotificationList list = Robolectric.buildActivity(SENotificationList.class,
                new Intent(RuntimeEnvironment.getApplication(), SENotificationList.class)).setup().get();
        Flow.settle();
        return list;
    }

    /** A row as the list binds it at this position. */
    static View row(Activity screen, int recycler, int position) {
        RecyclerView rec = screen.findViewById(recycler);
        // A fresh holder of view type 0 is created and bound instead of reading the laid-out list,
        // so any position can be inspected without scrolling the real view.
        RecyclerView.ViewHolder holder = rec.getAdapter().createViewHolder(rec, 0);
        rec.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** Taps the row whose title is this and returns the screen that it opens (null if none). */
    static Intent open(SENotificationList list, String title) {
        RecyclerView rec = list.findViewById(R.id.recsenotification);
        for (int i = 0; i < rec.getAdapter().getItemCount(); i++) {
            View row = row(list, R.id.recsenotification, i);
            if (((TextView) row.findViewById(R.id.txtsenoti_title)).getText().toString().equals(title)) {
                // Drains every intent already queued on the shadow, so the one returned below is
                // the one this click started.
                while (shadowOf(list).getNextStartedActivity() != null) {
                    // what was started before (the storage permission request)
                }
                row.performClick();
                // Null when the click starts nothing, as for the journey plan whose day has no
                // entries.
                return shadowOf(list).getNextStartedActivity();
            }
        }
        // A missing title fails the test instead of returning null, so a mistyped title cannot
        // pass as a row that opens nothing.
        throw new AssertionError("no row " + title);
    }

    /** Scrolls the list to its end, as a user does to load the next page. */
    static void scrollToEnd(SENotificationList list) {
        ((RecyclerView) list.findViewById(R.id.recsenotification)).smoothScrollBy(0, 100000);
        // The smooth scroll runs on the main looper, so the looper is advanced three seconds to
        // let it reach the end and ask for the next page before settling.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Flow.settle();
    }

    /**
     * Counts what the adapter holds now, which after a search is the filtered set and not the
     * whole inbox.
     */
    static int rows(Activity screen) {
        return ((RecyclerView) screen.findViewById(R.id.recsenotification)).getAdapter().getItemCount();
    }

    @Test
    public void theInboxLoadsPageByPageAndSearchesByNameOrDate() {
        SENotificationList list = inbox();
        // The first page holds 10 rows; the first scroll to the end brings the total to 13.
        assertEquals(10, rows(list));
        View newest = row(list, R.id.recsenotification, 0);
        assertEquals("Sneha Patil planned her journey", ((TextView) newest.findViewById(R.id.txtsenoti_title)).getText().toString());
        assertEquals("Daily Journey Plan", ((TextView) newest.findViewById(R.id.txtsenoti_type)).getText().toString());
        assertEquals("18 Dec,2026, 08:00 PM", ((TextView) newest.findViewById(R.id.txtsenoti_date)).getText().toString());

        scrollToEnd(list);
        assertEquals(13, rows(list));
        assertEquals("Business reports for October are in",
                ((TextView) row(list, R.id.recsenotification, 12).findViewById(R.id.txtsenoti_title)).getText().toString());
        scrollToEnd(list);
        // A scroll past the last page adds no rows and the list answers with this toast instead.
        assertEquals("No Further Data", ShadowToast.getTextOfLatestToast());

        EditText search = list.findViewById(R.id.edtserch_senoti);
        // Search filters as the text changes, with no button press; the lowercase query still
        // finds the 4 rows about Kiran More.
        search.setText("kiran");
        assertEquals(4, rows(list));
        // A date in the displayed format also filters, so matching covers the shown date text and
        // not only the title; the empty query below restores all 13 loaded rows.
        search.setText("17 Dec,2026");
        assertEquals(3, rows(list));
        search.setText("");
        assertEquals(13, rows(list));

        // the report videos: a popup of the four kinds, each opening its video link
        list.findViewById(R.id.frame_business_reports).performClick();
        // The popup is read from the application shadow, since it is a popup window and not a
        // dialog of the activity.
        View videos = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        RecyclerView kinds = videos.findViewById(R.id.rec_business_report_spinner_list);
        assertEquals(4, kinds.getAdapter().getItemCount());
        RecyclerView.ViewHolder monthly = kinds.getAdapter().createViewHolder(kinds, 0);
        // Position 3 is the last of the four kinds; its link carries the monthly report's file id.
        kinds.getAdapter().bindViewHolder(monthly, 3);
        // Clears earlier started intents so the next one read is the video link.
        while (shadowOf(list).getNextStartedActivity() != null) {
            // what was started before
        }
        monthly.itemView.performClick();
        Intent video = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertTrue(video.getDataString().contains("MONTHLY_REPORT_FILE_ID"));
    }

    @Test
    public void eachKindOpensItsScreenWithWhatItReads() throws Exception {
        SENotificationList list = inbox();
        // Loads the second page too, so rows beyond the first ten can be found by open.
        scrollToEnd(list);

        Intent activity = open(list, "Amit Shah visited Green Valley School");
        assertEquals(Single_SEActivity.class.getName(), activity.getComponent().getClassName());
        // The visit arrives as a JSON string extra, so it is parsed here to check the fields the
        // detail screen reads.
        JSONObject visit = new JSONObject(activity.getStringExtra("infoobj"));
        assertEquals("Asha Rao", visit.getString("meeting_person_name"));
        assertEquals(201, visit.getInt("person_id"));
        assertEquals("se_notilist", activity.getStringExtra("screen"));

        Intent leave = open(list, "Kiran More applied for leave");
        assertEquals(LeaveInfo.class.getName(), leave.getComponent().getClassName());
        assertEquals("2026-12-18", new JSONObject(leave.getStringExtra("infoobj")).getString("from_date"));
        // The read state travels as the string "0", not as a number.
        assertEquals("0", leave.getStringExtra("read_status"));

        Intent djp = open(list, "Kiran More planned his journey");
        assertEquals(SEDJPNotificationActivity.class.getName(), djp.getComponent().getClassName());
        assertEquals("1", djp.getStringExtra("djp_count"));
        // Unlike the visit and the leave, infoobj here holds a JSON array with one entry per
        // planned school, and its single entry matches djp_count "1".
        JSONArray plans = new JSONArray(djp.getStringExtra("infoobj"));
        assertEquals("Lotus Public School", plans.getJSONObject(0).getString("school_name"));
        assertEquals("12:00", plans.getJSONObject(0).getString("alarm_time"));

        // an executive whose entries for the day are gone: nothing to show
        assertNull(open(list, "Sneha Patil planned her journey"));
        assertEquals("Technical Issue : Data Not Found, Right Now !", ShadowToast.getTextOfLatestToast());

        // A start of day opens with screen "start_day"; the end of day below opens the same
        // details class with "end_day", so one activity serves both.
        assertEquals("start_day", open(list, "Sneha Patil started her day").getStringExtra("screen"));
        Intent end = open(list, "Amit Shah closed his day");
        assertEquals(SingleStartEndDayDetails.class.getName(), end.getComponent().getClassName());
        assertEquals("end_day", end.getStringExtra("screen"));

        Intent classes = open(list, "Kiran More sent a classes report");
        assertEquals(SingleSchoolClassesBusinessReportDetailsActivity.class.getName(), classes.getComponent().getClassName());
        assertEquals("Classes Report", classes.getStringExtra("notitype"));
        assertEquals(SingleSellerBusinessReportDetailsActivity.class.getName(),
                open(list, "Sneha Patil sent a seller report").getComponent().getClassName());

        Intent report = open(list, "Business reports for November are in");
        assertEquals(BusinessReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("2026-11-30 18:00:00", report.getStringExtra("created_at"));

        Intent delay = open(list, "Kiran More asks to close his day late");
        assertEquals(RestrictionNotificationActivity.class.getName(), delay.getComponent().getClassName());
        assertEquals("Kiran More", delay.getStringExtra("se_name"));
        // The notification id also travels as a string.
        assertEquals("12", delay.getStringExtra("noti_id"));
    }

    @Test
    public void aStartOrEndOfDayShowsItsDetailsAndIsMarkedRead() {
        SENotificationList list = inbox();
        // Built from the intent the row started, as the app itself would build it.
        SingleStartEndDayDetails start = Robolectric.buildActivity(SingleStartEndDayDetails.class,
                open(list, "Sneha Patil started her day")).setup().get();
        Flow.settle();
        // The read mark is sent when the screen opens, without any tap, and this toast confirms
        // it.
        assertEquals("Marked as read.", ShadowToast.getTextOfLatestToast());
        List<String> shown = Flow.visibleTexts(start);
        // Passing the shown texts as the message reports what was visible if the check fails; a
        // start of day must not show the closing text.
        assertTrue(shown.toString(), shown.contains("Sneha Patil") && shown.contains("Kothrud")
                && shown.contains("17 Dec,2026, 09:02 AM") && !shown.contains("Day closed"));

        SingleStartEndDayDetails end = Robolectric.buildActivity(SingleStartEndDayDetails.class,
                open(list, "Amit Shah closed his day")).setup().get();
        Flow.settle();
        shown = Flow.visibleTexts(end);
        assertTrue(shown.toString(), shown.contains("17 Dec,2026, 07:05 PM") && shown.contains("42"));
        RecyclerView expenses = end.findViewById(R.id.recexpenses);
        assertEquals(2, expenses.getAdapter().getItemCount());
        View fuel = row(end, R.id.recexpenses, 0);
        assertEquals("Fuel", ((TextView) fuel.findViewById(R.id.txtexpensename)).getText().toString());
        // The amount is shown with the rupee sign and no decimals.
        assertEquals("\u20b9250", ((TextView) fuel.findViewById(R.id.txtexpenseamount)).getText().toString());

        // the server now holds both as read; the visit, not opened, is still unread
        SENotificationList again = inbox();
        // A fresh inbox reloads from the server, so these marks reflect what the server stored.
        assertEquals(View.VISIBLE, readMark(again, "Sneha Patil started her day"));
        assertEquals(View.VISIBLE, readMark(again, "Amit Shah closed his day"));
        // GONE here means unread: this test never opens the delay notification.
        assertEquals(View.GONE, readMark(again, "Kiran More asks to close his day late"));
    }

    /**
     * Returns the visibility of the row's read icon, which the tests read as VISIBLE for read and
     * GONE for unread; only rows already loaded are searched.
     */
    static int readMark(SENotificationList list, String title) {
        for (int i = 0; i < rows(list); i++) {
            View row = row(list, R.id.recsenotification, i);
            if (((TextView) row.findViewById(R.id.txtsenoti_title)).getText().toString().equals(title)) {
                return row.findViewById(R.id.imgreadstatus).getVisibility();
            }
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void aSchoolClassesOrSellerReportShowsItsFormsPdf() {
        SENotificationList list = inbox();
        // Loads the second page so that every report row can be found by open.
        scrollToEnd(list);
        SingleSchoolClassesBusinessReportDetailsActivity school = Robolectric.buildActivity(
                SingleSchoolClassesBusinessReportDetailsActivity.class, open(list, "Amit Shah sent a school report")).setup().get();
        Flow.settle();
        List<String> shown = Flow.visibleTexts(school);
        assertTrue(shown.toString(), shown.contains("School Business Report") && shown.contains("Green Valley School")
                && shown.contains("Asha Rao") && shown.contains("25 Nov,2026, 02:05 PM"));
        // The form button hands the form's URL to the PDF viewer as an extra.
        school.findViewById(R.id.btn_view_form_details).performClick();
        Intent pdf = shadowOf(school).getNextStartedActivity();
        assertEquals(PdfViewer.class.getName(), pdf.getComponent().getClassName());
        assertEquals("http://aso-api.example/public/pdf/form_1.pdf", pdf.getStringExtra("url"));

        SingleSchoolClassesBusinessReportDetailsActivity classes = Robolectric.buildActivity(
                SingleSchoolClassesBusinessReportDetailsActivity.class, open(list, "Kiran More sent a classes report")).setup().get();
        // Checked right after setup, without settling first.
        assertTrue(Flow.visibleTexts(classes).contains("Classes Business Report"));

        SingleSellerBusinessReportDetailsActivity seller = Robolectric.buildActivity(
                SingleSellerBusinessReportDetailsActivity.class, open(list, "Sneha Patil sent a seller report")).setup().get();
        Flow.settle();
        shown = Flow.visibleTexts(seller);
        assertTrue(shown.toString(), shown.contains("Shree Book Depot") && shown.contains("Sneha Patil")
                && shown.contains("9800000401"));
        seller.findViewById(R.id.btn_view_form_details).performClick();
        // Each report carries its own form, so the seller report points at a different PDF.
        assertEquals("http://aso-api.example/public/pdf/form_4.pdf", shadowOf(seller).getNextStartedActivity().getStringExtra("url"));
    }
}
