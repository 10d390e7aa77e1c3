/*
 * Drives the dashboard's visits, orders, collection and journey-plan cards from a logged-in
 * Dashboard to the list screen each one starts, then from a row of that list to its detail screen,
 * and checks the texts and visibilities loaded from the server. For the whole class, one server
 * holds the seeded records moved into the current month, and it is stopped after the last test.
 * Before each test, Flow.syncBackgroundWork runs and permissions are granted. No screen is
 * launched directly: each one is built by Robolectric from the intent that the tapped card or row
 * started, so the next screen reads the extras the app actually passed.
 */
package com.torlalin.salesparkaso.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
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

import java.io.InputStream;
import java.net.URL;

/** The lists behind the dashboard's cards, and one activity or order opened from them. */
@RunWith(RobolectricTestRunner.class)
public class DashboardListsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Uses DashboardTest's month-shifted start so that both classes count the same records.
        DashboardTest.startServerWithThisMonthsData();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        // Pairs with startServer and runs once, after the last test of the class.
        Backend.stop();
    }

    @Before
    public void setUp() {
        Flow.syncBackgroundWork();
        // The permissions are granted on the application's shadow, so no permission request is
        // left to answer during a test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Taps a dashboard card and opens the screen it starts, loaded. */
    static <T extends Activity> T open(Activity from, int view, Class<T> screen) {
        from.findViewById(view).performClick();
        // getNextStartedActivity removes the intent it returns, so each call sees only what this
        // click started. If nothing started, next is null and the following line fails with a
        // NullPointerException.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // setup() takes the activity through create, start, resume and visible. Flow.settle then
        // runs before the caller reads the list.
        T opened = Robolectric.buildActivity(screen, next).setup().get();
        Flow.settle();
        return opened;
    }

    /** The list's rows, laid out. */
    static RecyclerView list(Activity a, int id) {
        RecyclerView list = a.findViewById(id);
        // The list is measured and laid out by hand at 1080 by 4000 px so the RecyclerView binds
        // its rows; without this layout pass getChildAt has no children to return.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /** The first four bytes of the file that the server serves at the URL. */
    static String startOf(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // Each read() gives one byte as 0 to 255, or -1 at the end of the stream, which
            // becomes byte 0xFF. ISO-8859-1 maps every byte to exactly one char, so the result can
            // be compared with "%PDF" byte for byte.
            return new String(new byte[]{(byte) in.read(), (byte) in.read(), (byte) in.read(), (byte) in.read()}, "ISO-8859-1");
        }
    }

    static String text(View row, int id) {
        // A ClassCastException here means the id inside the row is not a TextView.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theVisitsCardListsTheMonthsVisitsNewestFirstAndOpensOne() {
        Dashboard dash = DashboardTest.dashboardOf(Flow.EMAIL, Flow.PASSWORD);
        CountActivityList visits = open(dash, R.id.cardvisit, CountActivityList.class);

        RecyclerView rows = list(visits, R.id.reccountactivitylist);
        // The two visits of the current month.
        assertEquals(2, rows.getAdapter().getItemCount());
        // Child 0 is the newest row because the list is ordered newest first.
        View newest = rows.getChildAt(0);
        assertEquals("Sunrise english medium school \u2605", text(newest, R.id.txtactivityschool));
        assertEquals("Suresh pawar \u2605", text(newest, R.id.txtactivityusername));
        // The read-status icon is asserted hidden on the newest row and shown on the older one.
        assertEquals(View.GONE, newest.findViewById(R.id.imgreadstatus_count).getVisibility());
        assertEquals(View.VISIBLE, rows.getChildAt(1).findViewById(R.id.imgreadstatus_count).getVisibility());

        // This is the row overload of open, which, unlike the card overload, does not call
        // Flow.settle.
        Single_SEActivity one = open(newest, visits, Single_SEActivity.class);
        assertEquals("Sunrise english medium school \u2605", DashboardTest.text(one, R.id.txtseaschoolname));
        assertEquals("Supervisor", DashboardTest.text(one, R.id.txtsea_designation));
        assertEquals("Collected feedback on maths books", DashboardTest.text(one, R.id.txtsea_reason));
        assertEquals("Paud Road, Kothrud", DashboardTest.text(one, R.id.txtsea_current_location));
        // For this visit, both the SE info section and the payment-received section must stay
        // hidden.
        assertEquals(View.GONE, one.findViewById(R.id.linseinfo).getVisibility());
        assertEquals(View.GONE, one.findViewById(R.id.linpaymentreceived).getVisibility());
    }

    /** Taps a row and opens the screen it starts, loaded. */
    static <T extends Activity> T open(View row, Activity from, Class<T> screen) {
        row.performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // No Flow.settle here: the detail screens are read straight after setup.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    @Test
    public void theOrdersCardListsTheOrdersAndOpensTheOrderDetails() {
        Dashboard dash = DashboardTest.dashboardOf(Flow.EMAIL, Flow.PASSWORD);
        CountActivityList orders = open(dash, R.id.cardorders, CountActivityList.class);

        // The orders card opens the same CountActivityList class, and its title is what tells the
        // two uses apart.
        assertEquals("Order List", DashboardTest.text(orders, R.id.txtroute));
        RecyclerView rows = list(orders, R.id.reccountactivitylist);
        assertEquals(1, rows.getAdapter().getItemCount());
        View row = rows.getChildAt(0);
        assertEquals("No of copies: 120", text(row, R.id.txtactivitydesc));
        assertEquals("SE: Amit Shah(11)", text(row, R.id.txt_se_name));

        OrderDetails order = open(row, orders, OrderDetails.class);
        assertEquals("Order No: 1", DashboardTest.text(order, R.id.txtordernum));
        assertEquals("Green valley school(101)", DashboardTest.text(order, R.id.txt_schoolname));
        assertEquals("120", DashboardTest.text(order, R.id.txt_no_of_copies));
        assertEquals("\u20B918000", DashboardTest.text(order, R.id.txt_total_amt));
        assertEquals("Amit Shah(11)", DashboardTest.text(order, R.id.txtse_name));
    }

    @Test
    public void theCollectionListShowsTheReceiptAndTheJourneyListThePlansMadeByTheUser() throws Exception {
        Dashboard dash = DashboardTest.dashboardOf(Flow.EMAIL, Flow.PASSWORD);
        CountActivityList collection = open(dash, R.id.cardcollection, CountActivityList.class);
        RecyclerView rows = list(collection, R.id.reccountactivitylist);
        assertEquals(1, rows.getAdapter().getItemCount());
        // The single collection row must show its payment PDF icon.
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.imgpaymentpdf).getVisibility());

        Single_SEActivity payment = open(rows.getChildAt(0), collection, Single_SEActivity.class);
        assertEquals("Amit Shah", DashboardTest.text(payment, R.id.txtsea_sename));
        assertEquals("15000", DashboardTest.text(payment, R.id.txtsea_amount));
        assertEquals("R-1001", DashboardTest.text(payment, R.id.txtsea_receiptno));
        assertEquals("cheque", DashboardTest.text(payment, R.id.txtsea_paymenttype));
        // The pdfurl extra is fetched from the running server, and its first four bytes must be
        // the PDF signature.
        assertEquals("%PDF", startOf(payment.getIntent().getStringExtra("pdfurl")));

        // The same dashboard is tapped again; the earlier screens do not replace it as the click
        // source.
        CountActivityList plans = open(dash, R.id.cardjourneyplan, CountActivityList.class);
        rows = list(plans, R.id.reccountactivitylist);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("Sunrise english medium school \u2605", text(rows.getChildAt(0), R.id.txtactivityschool));
        assertEquals("River side high school", text(rows.getChildAt(1), R.id.txtactivityschool));
        // Only the start of the second plan's description is checked.
        assertTrue(text(rows.getChildAt(1), R.id.txtactivitydesc).startsWith("Journey plan"));
    }
}
