/*
 * Opens two dashboard cards, business targets and schools assigned, from a dashboard built by
 * DashboardTest with the test login. It reads their list rows and follows row taps into a PDF
 * viewer or a two-tab detail screen. The helpers list, open, startOf and text are imported from
 * DashboardListsTest, so these screens are opened and read the same way as there. The backend runs
 * for the whole class. Before each test, background work is synced and the notification permission
 * is granted. A third test opens the detail screen directly for another officer's sales executive
 * and expects it to show nothing.
 */
package com.torlalin.salesparkaso.Activity;

import static com.torlalin.salesparkaso.Activity.DashboardListsTest.list;
import static com.torlalin.salesparkaso.Activity.DashboardListsTest.open;
import static com.torlalin.salesparkaso.Activity.DashboardListsTest.startOf;
import static com.torlalin.salesparkaso.Activity.DashboardListsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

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
import org.robolectric.shadows.ShadowToast;

/** The sales executives' business targets and the schools assigned to them, from the dashboard. */
@RunWith(RobolectricTestRunner.class)
public class TargetsAndSchoolsTest {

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
        // Granted before each test, so every screen opened below starts with the notification
        // permission already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    @Test
    public void theBusinessTargetCardListsEachSalesExecutiveAndOpensHisTargetSheet() throws Exception {
        Dashboard dash = DashboardTest.dashboardOf(Flow.EMAIL, Flow.PASSWORD);
        TotalBusinessTargetActivity targets = open(dash, R.id.total_business_target_card_view, TotalBusinessTargetActivity.class);

        RecyclerView rows = list(targets, R.id.total_business_target_recycler_view);
        assertEquals(3, rows.getAdapter().getItemCount());
        View sneha = rows.getChildAt(1);
        assertEquals("Sneha Patil", text(sneha, R.id.total_business_target_row_txt_sename));
        // The assigned, achieved and next amounts are compared as the plain digits shown, with no
        // separators or currency sign.
        assertEquals("350000", text(sneha, R.id.total_business_target_row_txt_assigned_target));
        assertEquals("290000", text(sneha, R.id.total_business_target_row_txt_achieved_target));
        assertEquals("380000", text(sneha, R.id.total_business_target_row_txt_next_target));

        // The tap starts the PDF viewer with a url extra. Comparing startOf of that URL with
        // "%PDF", the header every PDF file begins with, checks that the URL serves a PDF and not
        // only that it is set.
        sneha.performClick();
        Intent sheet = shadowOf(targets).getNextStartedActivity();
        assertEquals(PdfViewer.class.getName(), sheet.getComponent().getClassName());
        assertEquals("http://aso-api.example/public/pdf/target_12.pdf", sheet.getStringExtra("url"));
        assertEquals("%PDF", startOf(sheet.getStringExtra("url")));
    }

    @Test
    public void theSchoolsCardCountsFormsPerSalesExecutiveAndOpensHisSchoolsInTwoTabs() {
        Dashboard dash = DashboardTest.dashboardOf(Flow.EMAIL, Flow.PASSWORD);
        TotalSchoolsAssignedActivity schools = open(dash, R.id.total_schools_assigned_card_view, TotalSchoolsAssignedActivity.class);

        RecyclerView rows = list(schools, R.id.total_schools_assigned_recycler_view);
        assertEquals(3, rows.getAdapter().getItemCount());
        View amit = rows.getChildAt(0);
        assertEquals("Amit Shah", text(amit, R.id.total_schools_assigned_row_txt_sename));
        // One submitted and one pending school for the first sales executive. These match the
        // single school found in each tab of his detail screen below.
        assertEquals("1", text(amit, R.id.total_schools_assigned_row_txt_submitted_schools_counts));
        assertEquals("1", text(amit, R.id.total_schools_assigned_row_txt_pending_schools_counts));
        // Only the pending count of the third row is checked, and it reads 2.
        assertEquals("2", text(rows.getChildAt(2), R.id.total_schools_assigned_row_txt_pending_schools_counts));

        // This open overload takes a row view and its screen, so the detail screen is reached by
        // tapping that row rather than a card.
        TotalSchoolsAssignedActivity2 his = open(amit, schools, TotalSchoolsAssignedActivity2.class);
        Flow.settle();
        assertEquals("Amit Shah", DashboardTest.text(his, R.id.total_school_assigned2_txt_se_name));
        ViewPager tabs = his.findViewById(R.id.total_school_assigned2_view_pager);
        // Only the first tab's title is checked. Each tab's list is then found by its own recycler
        // id through the activity.
        assertEquals("Submitted", tabs.getAdapter().getPageTitle(0));
        RecyclerView submitted = list(his, R.id.fragment_submitted_schools_recyclerView);
        assertEquals(1, submitted.getAdapter().getItemCount());
        assertEquals("Green Valley School", text(submitted.getChildAt(0), R.id.submitted_not_submitted_schools_txt_schools_title));
        RecyclerView pending = list(his, R.id.fragment_not_submitted_schools_recyclerview);
        assertEquals(1, pending.getAdapter().getItemCount());
        assertEquals("River Side High School", text(pending.getChildAt(0), R.id.submitted_not_submitted_schools_txt_schools_title));

        // Tapping the submitted school opens its form in the same PDF viewer that the target sheet
        // uses.
        submitted.getChildAt(0).performClick();
        Intent form = shadowOf(his).getNextStartedActivity();
        assertEquals(PdfViewer.class.getName(), form.getComponent().getClassName());
        assertEquals("http://aso-api.example/public/pdf/form_1.pdf", form.getStringExtra("url"));
    }

    @Test
    public void anotherOfficersSalesExecutiveShowsNoSchools() {
        Flow.login(Flow.EMAIL, Flow.PASSWORD);
        // Built by hand with se_id and se_name extras instead of tapping a row, for a sales
        // executive whose schools the server does not return to this user.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TotalSchoolsAssignedActivity2.class)
                .putExtra("se_id", "21").putExtra("se_name", "Rahul Deshmukh");
        TotalSchoolsAssignedActivity2 his = Robolectric.buildActivity(TotalSchoolsAssignedActivity2.class, intent).setup().get();
        Flow.settle();
        assertEquals("No Data Found", ShadowToast.getTextOfLatestToast());
        // With no data the pager is left without an adapter, so no tabs are built at all.
        assertNull(((ViewPager) his.findViewById(R.id.total_school_assigned2_view_pager)).getAdapter());
    }
}
