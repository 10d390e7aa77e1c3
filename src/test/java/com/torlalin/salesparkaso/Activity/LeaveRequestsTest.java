/*
 * Checks how an ASO handles the sales executives' leave requests: the list with its search text
 * and date filter, the detail screen with the executive's leave history, and approving or
 * rejecting a request. The helpers open each screen through Robolectric and call Flow.settle
 * before returning. tap hands the intent the list starts to info, and leavesOf opens that detail
 * screen's history sheet. The last test also calls the API through ParsingData directly, with the
 * token stored at login.
 */
package com.torlalin.salesparkaso.Activity;

import static com.torlalin.salesparkaso.Activity.LeaveStatsTest.pick;
import static com.torlalin.salesparkaso.Activity.LeaveStatsTest.row;
import static com.torlalin.salesparkaso.Activity.LeaveStatsTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.torlalin.salesparkaso.Backend;
import com.torlalin.salesparkaso.Flow;
import com.torlalin.salesparkaso.Model.UserDetailsModel;
import com.torlalin.salesparkaso.R;
import com.torlalin.salesparkaso.util.ParsingData;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** The sales executives' leave requests: the list and its filters, one request, approving and rejecting. */
@RunWith(RobolectricTestRunner.class)
public class LeaveRequestsTest {

    @Before
    public void setUp() throws Exception {
        Backend.start(); // each test approves or rejects from the seeded requests
        Flow.syncBackgroundWork();
        Flow.login(Flow.EMAIL, Flow.PASSWORD);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        Backend.stop();
    }

    /**
     * A null intent gives the unfiltered list. Every caller reads the rows straight after this
     * returns, which is why it settles first.
     */
    private static LeaveRequests open(Intent intent) {
        LeaveRequests requests = Robolectric.buildActivity(LeaveRequests.class, intent).setup().get();
        Flow.settle();
        return requests;
    }

    /** Taps request i of the list and opens the request with the intent that the list gives. */
    private static Intent tap(LeaveRequests requests, int i) {
        // row lays the list out first, so only positions that fit on the laid-out screen can be
        // tapped. getNextStartedActivity also takes the intent off the shadow's queue.
        row(requests.findViewById(R.id.recleaverequests), i).performClick();
        return shadowOf(requests).getNextStartedActivity();
    }

    private static LeaveInfo info(Intent intent) {
        LeaveInfo info = Robolectric.buildActivity(LeaveInfo.class, intent).setup().get();
        Flow.settle();
        return info;
    }

    /** Taps the member's picture and returns the sheet with his remaining and earlier leaves. */
    private static View leavesOf(LeaveInfo info) {
        info.findViewById(R.id.imgmember_leaveinfo).performClick();
        Flow.settle();
        // The tag must match the one the detail screen gives its sheet exactly, or
        // findFragmentByTag returns null and getView throws.
        return info.getSupportFragmentManager().findFragmentByTag("Bottomsheet for remaining leave list").getView();
    }

    private static int count(View parent, int list) {
        // This reads the adapter's count, not the laid-out children, so rows below the screen are
        // counted too.
        return ((RecyclerView) parent.findViewById(list)).getAdapter().getItemCount();
    }

    @Test
    public void theListShowsTheExecutivesPendingRequestsAndTheFiltersNarrowIt() {
        LeaveRequests requests = open(null);
        View screen = requests.getWindow().getDecorView();
        // Kiran's and Amit's, the latest first; the other ASO's executive's request is not there
        assertEquals(2, count(screen, R.id.recleaverequests));
        View first = row(requests.findViewById(R.id.recleaverequests), 0);
        assertEquals("Kiran More", text(first, R.id.txtleavereq_spname));
        assertEquals("Medical", text(first, R.id.txtleavereqtype));
        assertEquals("18 Dec,2026", text(first, R.id.txtdateleavereq_from));
        assertEquals("Amit Shah", text(row(requests.findViewById(R.id.recleaverequests), 1), R.id.txtleavereq_spname));

        ((EditText) requests.findViewById(R.id.edtserchleaverequest)).setText("normal");
        assertEquals(1, count(screen, R.id.recleaverequests));
        assertEquals("Amit Shah", text(row(requests.findViewById(R.id.recleaverequests), 0), R.id.txtleavereq_spname));

        requests.findViewById(R.id.fabfilter).performClick();
        Flow.settle();
        View sheet = requests.getSupportFragmentManager().findFragmentByTag("bottomsheet for filter").getView();
        sheet.findViewById(R.id.cardfromfilter).performClick();
        // pick must follow the tap that opened the picker, since it reads the latest dialog. The
        // chosen day then shows on the sheet as 20 Dec,2026.
        pick(2026, Calendar.DECEMBER, 20);
        sheet.findViewById(R.id.cardtofilter).performClick();
        pick(2026, Calendar.DECEMBER, 31);
        assertEquals("20 Dec,2026", text(sheet, R.id.txtfilterfrom));
        sheet.findViewById(R.id.btnapplyfilter).performClick();
        Intent filtered = shadowOf(requests).getNextStartedActivity();
        // The sheet shows dates as dd MMM,yyyy but hands the new list screen yyyy-MM-dd, here
        // 2026-12-31 for the 31 Dec pick.
        assertEquals("2026-12-31", filtered.getStringExtra("todate"));
        // only Amit's (21-23 Dec) falls within 20-31 Dec; Kiran's is on 18-19 Dec
        LeaveRequests narrowed = open(filtered);
        assertEquals(1, count(narrowed.getWindow().getDecorView(), R.id.recleaverequests));
        assertEquals("Amit Shah", text(row(narrowed.findViewById(R.id.recleaverequests), 0), R.id.txtleavereq_spname));
    }

    @Test
    public void approvingARequestStoresItAndTheExecutivesLeavesShowIt() {
        // Row 1 is the older pending request, the normal leave of 21-23 Dec. Opening it marks it
        // read, as the toast shows.
        Intent request = tap(open(null), 1);
        LeaveInfo info = info(request);
        assertEquals("Marked as read.", ShadowToast.getTextOfLatestToast());
        View screen = info.getWindow().getDecorView();
        assertEquals("Amit Shah", text(screen, R.id.txtleaveinfo_personname));
        assertEquals("9890000011", text(screen, R.id.txtleaveinfo_mobile));
        assertEquals("Pune West", text(screen, R.id.txtleaveinfo_workingzone));
        assertEquals("Normal", text(screen, R.id.txtleaveinfo_type));
        assertEquals("23 Dec,2026", text(screen, R.id.txtdateleaveinfo_to));
        assertEquals("Sister's wedding", text(screen, R.id.txtleaveinfo_reason));

        // quota 12 annual and 6 medical, less his approved day in September
        View leaves = leavesOf(info);
        // Counts are shown with two digits, as 06 for six medical days.
        assertEquals("11", text(leaves, R.id.txtremainannualleavecount));
        assertEquals("06", text(leaves, R.id.txtremainmedicalleavecount));
        assertEquals(2, count(leaves, R.id.recremainingleaves));
        assertEquals("Pending", text(row(leaves.findViewById(R.id.recremainingleaves), 0), R.id.txtreaminleavestatus));
        assertEquals("Approved", text(row(leaves.findViewById(R.id.recremainingleaves), 1), R.id.txtreaminleavestatus));

        // Approving starts a new list screen, opened here from the intent the detail screen
        // starts. The approved request is no longer among the pending ones.
        info.findViewById(R.id.btnapproveleave).performClick();
        Flow.settle();
        assertEquals("Leave request approved.", ShadowToast.getTextOfLatestToast());
        LeaveRequests after = open(shadowOf(info).getNextStartedActivity());
        assertEquals(1, count(after.getWindow().getDecorView(), R.id.recleaverequests));
        assertEquals("Kiran More", text(row(after.findViewById(R.id.recleaverequests), 0), R.id.txtleavereq_spname));

        // Reopening the same request intent reloads the history. Annual leave falls from 11 to 08,
        // less the three days of 21, 22 and 23 Dec, and the newest entry now shows Approved.
        leaves = leavesOf(info(request));
        assertEquals("08", text(leaves, R.id.txtremainannualleavecount));
        assertEquals("Approved", text(row(leaves.findViewById(R.id.recremainingleaves), 0), R.id.txtreaminleavestatus));
    }

    @Test
    public void aRejectedRequestLeavesTheBalanceAndAnotherAsosExecutivesStayOutOfReach() throws Exception {
        // Row 0 is the latest request, the medical leave of 18-19 Dec.
        LeaveInfo info = info(tap(open(null), 0));
        info.findViewById(R.id.btnrejectleave).performClick();
        Flow.settle();
        assertEquals("Leave request rejected.", ShadowToast.getTextOfLatestToast());
        View leaves = leavesOf(info);
        // After the rejection, the medical count stays at the full 06 and the newest entry shows
        // Rejected.
        assertEquals("06", text(leaves, R.id.txtremainmedicalleavecount));
        assertEquals("Rejected", text(row(leaves.findViewById(R.id.recremainingleaves), 0), R.id.txtreaminleavestatus));

        // Rahul Deshmukh (21) works for the other ASO: his request 4 can't be approved or looked into
        UserDetailsModel user = new Gson().fromJson(info.getSharedPreferences("SaleSparkApp", Context.MODE_PRIVATE)
                .getString("MyObject", ""), UserDetailsModel.class);
        // The direct calls reuse the user id and token stored at login under MyObject. Both
        // replies carry success as the string 0.
        String id = String.valueOf(user.getUserid());
        JSONObject approve = new JSONObject(new ParsingData().LeaveProcessApi(id, user.getApitoken(), "1", "4"));
        assertEquals("0", approve.getString("success"));
        assertEquals("Sales executive not found.", approve.getString("message"));
        assertEquals("0", new JSONObject(new ParsingData().ReaminLeaveListApi(id, user.getApitoken(), "21")).getString("success"));
    }
}
