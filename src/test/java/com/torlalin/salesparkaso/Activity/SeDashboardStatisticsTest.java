/*
 * Tests the statistics screen for one sales executive, his recent visits, a single visit with its
 * receipt download, and the server's refusal to answer for executives outside the user's team. The
 * choose helper opens the statistics screen, picks a name from the popup list and settles, so the
 * figures are loaded before any assert reads them. The recent-visits screen is then built from the
 * intent the statistics screen starts, and the single visit from the intent a row starts. The last
 * test calls the API wrapper directly with the logged-in token.
 */
package com.torlalin.salesparkaso.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlalin.salesparkaso.Backend;
import com.torlalin.salesparkaso.Downloads;
import com.torlalin.salesparkaso.Flow;
import com.torlalin.salesparkaso.R;
import com.torlalin.salesparkaso.Team;
import com.torlalin.salesparkaso.util.ParsingData;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

/** One sales executive's statistics, his recent visits and one visit with its receipt. */
@RunWith(RobolectricTestRunner.class)
public class SeDashboardStatisticsTest {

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
        Flow.login(Flow.EMAIL, Flow.PASSWORD);
    }

    /** Opens the statistics from the menu and picks the executive from the local list. */
    private SeDashboardStatistics choose(String name) {
        // An empty intent, so the screen opens with no executive chosen.
        SeDashboardStatistics screen = Robolectric.buildActivity(SeDashboardStatistics.class, new Intent()).setup().get();
        screen.findViewById(R.id.spnsaleperson).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView names = popup.getContentView().findViewById(R.id.recspinnerlist);
        // The loop does not stop at a match: every row with this name is clicked.
        for (int i = 0; i < names.getAdapter().getItemCount(); i++) {
            View row = Team.row(names, i);
            if (((TextView) row.findViewById(R.id.txtspnschool)).getText().toString().equals(name)) {
                row.performClick();
            }
        }
        // Settling after the click lets the server's figures arrive before callers read them.
        Flow.settle();
        return screen;
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The current text color is how the screen marks a figure as bonus, neutral or penalty.
     */
    private static int color(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void choosingAnExecutiveShowsTheFiguresTheServerComputesFromHisWork() {
        SeDashboardStatistics before = Robolectric.buildActivity(SeDashboardStatistics.class, new Intent()).setup().get();
        // Before any choice the figures panel is hidden and the prompt shown; choosing swaps the
        // two.
        assertEquals(View.GONE, before.findViewById(R.id.linstartdash).getVisibility());
        assertEquals(View.VISIBLE, before.findViewById(R.id.lintext).getVisibility());

        SeDashboardStatistics screen = choose("Amit Shah");

        assertEquals("Amit Shah", text(screen, R.id.spnsaleperson));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.linstartdash).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.lintext).getVisibility());
        // 2 schools, 1 of them ordered: 50%, neither bonus nor penalty.
        assertEquals("2", text(screen, R.id.txttotalparties_noofschool));
        assertEquals("1", text(screen, R.id.txtlivedwith));
        assertEquals("50%", text(screen, R.id.txttotalparties_accuracy));
        assertEquals(screen.getResources().getColor(R.color.colorAccent), color(screen, R.id.txttotalparties_accuracy));
        // His one star school is visited: bonus.
        assertEquals("1", text(screen, R.id.txtvisit_target));
        assertEquals("1", text(screen, R.id.txtvisited));
        assertEquals("0", text(screen, R.id.txtremaining));
        assertEquals(screen.getResources().getColor(R.color.green), color(screen, R.id.txtremaining_text));
        // 15000 + 5000 collected against 400000: penalty.
        assertEquals("400000", text(screen, R.id.txtcollectiontarget));
        assertEquals("20000", text(screen, R.id.txtreceiptamount));
        // 20000 of 400000 is 0.05, shown as the whole percent 5%.
        assertEquals("5%", text(screen, R.id.txtachievement));
        assertEquals(screen.getResources().getColor(R.color.red), color(screen, R.id.txtachievement));
        assertEquals("1", text(screen, R.id.txtorders));
        assertEquals("2.7", text(screen, R.id.txtkmsdriven));
        assertEquals("850000", text(screen, R.id.total_market_copies));
        assertEquals("400000", text(screen, R.id.buisness_target_copies));
        assertEquals("320000", text(screen, R.id.txtachived_copies));
        // 400000 of 850000 is about 47.06%, shown as 47%.
        assertEquals("47%", text(screen, R.id.total_buisness_target));
        // 320000 of 400000 is 80%, the same value the progress bar is given.
        assertEquals("80%", text(screen, R.id.txtachived_buisness_target));
        assertEquals("80%", text(screen, R.id.progress_percent));
        assertEquals(80, ((ProgressBar) screen.findViewById(R.id.progressBar)).getProgress());
    }

    @Test
    @Config(shadows = Downloads.class)
    public void hisRecentVisitsOpenOneAndBothScreensDownloadItsReceipt() throws Exception {
        SeDashboardStatistics dashboard = choose("Amit Shah");
        dashboard.findViewById(R.id.txtmostrecent).performClick();
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        // The executive's id travels as a string extra.
        assertEquals("11", next.getStringExtra("spid"));

        MostRecentsSEActivities recent = Robolectric.buildActivity(MostRecentsSEActivities.class, next).setup().get();
        Flow.settle();
        RecyclerView list = recent.findViewById(R.id.recrecentactivity);
        assertEquals(3, list.getAdapter().getItemCount());
        View latest = Team.row(list, 0);
        assertEquals("Green valley school", ((TextView) latest.findViewById(R.id.txtactivityschool)).getText().toString());
        assertEquals("10 Dec,2026, 10:15 AM", ((TextView) latest.findViewById(R.id.txtactivitydate)).getText().toString());
        assertEquals(View.INVISIBLE, latest.findViewById(R.id.imggeneartereceipt).getVisibility());
        View paid = Team.row(list, 1);
        assertEquals("River side high school", ((TextView) paid.findViewById(R.id.txtactivityschool)).getText().toString());
        assertEquals(View.VISIBLE, paid.findViewById(R.id.imgactivity_asoreadstatus).getVisibility());
        // An order that was also paid shows as an order, without the receipt.
        assertEquals(View.INVISIBLE, Team.row(list, 2).findViewById(R.id.imggeneartereceipt).getVisibility());

        // The first download: tapping the receipt icon in the row queues one request, and the
        // visit screen's button below queues the second.
        Team.row(list, 1).findViewById(R.id.imggeneartereceipt).performClick();

        Team.row(list, 1).performClick();
        Intent one = shadowOf(recent).getNextStartedActivity();
        // The receipt number and, further down, the pdf url travel as extras of the opened visit.
        assertEquals("R-1002", one.getStringExtra("receiptno"));
        RecentSingleActivity visit = Robolectric.buildActivity(RecentSingleActivity.class, one).setup().get();
        assertEquals("Nisha kale", text(visit, R.id.txta_personname));
        assertEquals("Warje, Pune", text(visit, R.id.txta_location));
        // A payment visit shows the payment section and hides the order section.
        assertEquals(View.VISIBLE, visit.findViewById(R.id.linpaymentreceived).getVisibility());
        assertEquals(View.GONE, visit.findViewById(R.id.linorderreceived).getVisibility());
        assertEquals("5000", text(visit, R.id.txta_amount));
        assertEquals("cash", text(visit, R.id.txta_paymenttype));
        visit.findViewById(R.id.lingeneratereceipt).performClick();

        ShadowDownloadManager downloads = shadowOf((DownloadManager) visit.getSystemService(Context.DOWNLOAD_SERVICE));
        // Two requests, one from the list row's icon and one from the visit screen, both for the
        // same receipt URL.
        assertEquals(2, downloads.getRequestCount());
        String receipt = one.getStringExtra("pdfurl");
        assertEquals(receipt, shadowOf(downloads.getRequest(0)).getUri().toString());
        assertEquals(receipt, shadowOf(downloads.getRequest(1)).getUri().toString());
        // The URL is fetched straight from the local server to check it serves a PDF for this
        // receipt; the \A delimiter makes the Scanner return the whole stream as one string.
        try (InputStream in = new URL(receipt).openStream()) {
            String pdf = new Scanner(in, "ISO-8859-1").useDelimiter("\\A").next();
            assertTrue(pdf.startsWith("%PDF"));
            assertTrue(pdf.contains("Receipt R-1002"));
        }
    }

    @Test
    public void theServerAnswersOnlyForTheUsersOwnExecutives() throws Exception {
        ParsingData api = new ParsingData();
        String token = Team.token();
        // Each of the four calls asks about executive 21 with a valid token, and each must return
        // the same refusal.
        for (String answer : new String[]{api.SEDashboardApiCall("1", "21", token), api.RecenActivitiesApi("1", token, "21"),
                api.GetSETrainingProgress("1", token, "21"), api.ConfirmApiCall("1", token, "21")}) {
            assertEquals("This sales executive is not in your team.", new JSONObject(answer).getString("message"));
        }
        // A wrong token for executive 11, whom the user can pick, fails with success "0", so the
        // token is checked as well as the team.
        JSONObject stranger = new JSONObject(api.SEDashboardApiCall("1", "11", token + "x"));
        assertEquals("0", stranger.getString("success"));
        // Kiran has no day started today, so there is nothing to confirm.
        assertEquals("Kiran More has no open working day today to confirm.",
                new JSONObject(api.ConfirmApiCall("1", token, "13")).getString("message"));
    }
}
