/*
 * Records visits through ParsingData.AddTaskApiCall, the app's own server call, then opens
 * DisplayAllActivity and checks paging, the year filter, the payment and donation PDF downloads,
 * and viewing and editing a single visit. Helpers such as text, row, next, type and pickToday are
 * not defined in this class and come from VisitScreens. Downloads are checked by reading back the
 * file named after the last path segment of the request held in Downloads.last. The edit tests
 * call VisitStandIns.fix before the save they expect to succeed, and one test shows a save made
 * before fix sends nothing.
 */
package com.torlalin.salesparkaso.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.torlalin.salesparkaso.Backend;
import com.torlalin.salesparkaso.Downloads;
import com.torlalin.salesparkaso.Flow;
import com.torlalin.salesparkaso.Model.UserDetailsModel;
import com.torlalin.salesparkaso.R;
import com.torlalin.salesparkaso.util.ParsingData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Calendar;

/** The visit history: its pages and year filter, the receipt downloads, and viewing and editing a visit. */
@RunWith(RobolectricTestRunner.class)
public class DisplayAllActivityTest extends VisitScreens {

    /**
     * Read once when the class loads; visits are dated in this year and the year before it.
     */
    static final int YEAR = Calendar.getInstance().get(Calendar.YEAR);

    /** Records a visit at River Side High School through the app's own call: kind is order, payment, donation or general. */
    static void visit(String reason, String date, String kind, String amount) throws Exception {
        // The signed-in user is stored as JSON under MyObject in SaleSparkApp. With the empty
        // default, Gson returns null and getUserid throws.
        UserDetailsModel user = new Gson().fromJson(RuntimeEnvironment.getApplication()
                .getSharedPreferences("SaleSparkApp", Context.MODE_PRIVATE).getString("MyObject", ""), UserDetailsModel.class);
        // The order, payment and donation flags are passed as the strings true or false, derived
        // from kind. The order quantity is 10 for an order and the literal text null otherwise,
        // and amount is passed through unchanged, so callers pass null for visits without one.
        String result = new ParsingData().AddTaskApiCall(String.valueOf(user.getUserid()), user.getApitoken(), "102", reason, "203",
                "Warje, Pune", date, String.valueOf(kind.equals("order")), kind.equals("order") ? "10" : "null",
                String.valueOf(kind.equals("payment")), amount, "DD", String.valueOf(kind.equals("donation")), "0", "0", "11",
                "Warje Bridge, Pune", "18.48", "73.80");
        // The raw response is the assertion message, and only a success field of 1 counts as
        // success.
        assertTrue(result, result.contains("\"success\":\"1\""));
    }

    static DisplayAllActivity history() {
        DisplayAllActivity history = Robolectric.buildActivity(DisplayAllActivity.class).setup().get();
        Flow.settle();
        return history;
    }

    static int shown(DisplayAllActivity history) {
        // Counts the adapter's items, which include only the pages loaded so far.
        return ((RecyclerView) history.findViewById(R.id.recactivitylist)).getAdapter().getItemCount();
    }

    @Test
    public void theHistoryComesInPagesOfTenAndByYears() throws Exception {
        for (int i = 1; i <= 11; i++) {
            // Eleven visits of this year, on days 11 to 21 of January at 10:00, one more than fits
            // on a page.
            visit("Visit " + i, YEAR + "-01-" + (10 + i) + " 10:00:00", "general", "null");
        }
        // A visit in the previous year widens the year range.
        visit("Last year's visit", (YEAR - 1) + "-06-01 10:00:00", "general", "null");
        DisplayAllActivity history = history();
        // The range runs from the earliest visit's year to the current one.
        assertEquals(String.valueOf(YEAR - 1), text(history, R.id.txtyearfrom));
        assertEquals(String.valueOf(YEAR), text(history, R.id.txtyearto));
        // The first page holds 10 rows.
        assertEquals(10, shown(history));

        RecyclerView list = history.findViewById(R.id.recactivitylist);
        // Scrolling to position 9, the last row of the first page, brings in the next page.
        list.smoothScrollToPosition(9);
        // Idling the main looper for 10 s lets the smooth scroll finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Flow.settle();
        // At least the 12 visits recorded here are loaded now.
        assertTrue(shown(history) >= 12);
        row(history, "Last year's visit");
        row(history, "Visit 1");

        history.findViewById(R.id.cardactvityspinner1).performClick();
        Dialog years = ShadowDialog.getLatestDialog();
        ((NumberPicker) years.findViewById(R.id.numberPicker1)).setValue(YEAR);
        years.findViewById(R.id.button1).performClick();
        Flow.settle();
        assertEquals(String.valueOf(YEAR), text(history, R.id.txtyearfrom));
        row(history, "Visit 11");
        // row is expected to fail with an AssertionError when no row matches. If it returns
        // instead, the IllegalStateException is not caught and the test fails.
        try {
            row(history, "Last year's visit");
            throw new IllegalStateException("last year's visit still shown");
        } catch (AssertionError expected) {
            // not in this year
        }
    }

    @Test
    public void theReceiptAndDonationPdfsDownload() throws Exception {
        visit("Collected the fees", YEAR + "-02-02 11:00:00", "payment", "7800");
        visit("Received a donation for the library", YEAR + "-02-03 11:00:00", "donation", "2100");
        DisplayAllActivity history = history();
        View payment = row(history, "Collected the fees");
        // The payment row hides the donation icon as INVISIBLE, which keeps the icon's space in
        // the layout.
        assertEquals(View.INVISIBLE, payment.findViewById(R.id.imgdonattionpdf).getVisibility());
        payment.findViewById(R.id.imgpaymentpdf).performClick();
        // Payment receipts are numbered with the R- prefix.
        assertTrue(downloaded().contains("Receipt R-"));
        assertTrue(downloaded().contains("Amount: 7800"));

        View donation = row(history, "Received a donation for the library");
        assertEquals(View.INVISIBLE, donation.findViewById(R.id.imgpaymentpdf).getVisibility());
        donation.findViewById(R.id.imgdonattionpdf).performClick();
        // Donation receipts are numbered with the D- prefix.
        assertTrue(downloaded().contains("Receipt D-"));
        assertTrue(downloaded().contains("Amount: 2100"));
    }

    /** The text of the file that the latest download request wrote. */
    static String downloaded() throws Exception {
        // Downloads.last is the latest download request that was captured.
        String url = shadowOf(Downloads.last).getUri().toString();
        // The file name is the text after the last slash, so a path a/b/c.pdf gives c.pdf.
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), url.substring(url.lastIndexOf('/') + 1));
        // ISO-8859-1 turns every byte into one char, so PDF bytes read as text without errors.
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
    }

    @Test
    public void aVisitIsViewedAndItsEditShownInTheHistory() throws Exception {
        visit("Discussed the fee payment", YEAR + "-03-04 09:15:00", "payment", "3000");
        DisplayAllActivity history = history();
        SingleActivity single = opened(history, "Discussed the fee payment");
        assertEquals("River side high school", text(single, R.id.txtaschoolname));
        assertEquals("Nisha kale", text(single, R.id.txta_personname));
        assertEquals("Payment Received", text(single, R.id.txta_paymentreceived));
        assertEquals("3000", text(single, R.id.txta_amount));
        assertEquals("DD", text(single, R.id.txta_paymenttype));
        assertEquals("Warje Bridge, Pune", text(single, R.id.txta_current_location));
        // A payment visit hides the order section.
        assertEquals(View.GONE, single.findViewById(R.id.linorderreceived).getVisibility());

        EditActivity edit = editing(single);
        assertEquals("3000", text(edit, R.id.edtamount_of_payment2));
        // While this payment visit is edited, the order checkbox is disabled.
        assertFalse(edit.findViewById(R.id.chkorderedit).isEnabled());
        type(edit, R.id.edteditactreason, "Collected the fee payment");
        type(edit, R.id.edtamount_of_payment2, "3250");
        edit.findViewById(R.id.rdoecash).performClick();
        // 15:45 on today's date, which the history later shows in 12-hour form.
        pickToday(edit, R.id.edteditactdate, 15, 45);
        edit.findViewById(R.id.btndoneeditactvity).performClick();
        Flow.settle();
        assertNull("no address yet: nothing is sent", shadowOf(edit).getNextStartedActivity());

        // After fix, the location becomes VisitStandIns.ADDRESS, which is checked below.
        VisitStandIns.fix();
        edit.findViewById(R.id.btndoneeditactvity).performClick();
        Flow.settle();
        assertEquals("Activity updated successfully.", ShadowToast.getTextOfLatestToast());
        // The edit screen starts the history, and the history is rebuilt from that intent.
        history = Robolectric.buildActivity(DisplayAllActivity.class, next(edit, DisplayAllActivity.class)).setup().get();
        Flow.settle();
        View row = row(history, "Collected the fee payment");
        // 15:45 in 12-hour form is 03:45 PM.
        assertTrue(rowText(row, R.id.txtactivitydate).endsWith(", 03:45 PM"));
        row.performClick();
        single = Robolectric.buildActivity(SingleActivity.class, next(history, SingleActivity.class)).setup().get();
        assertEquals("3250", text(single, R.id.txta_amount));
        assertEquals("Cash", text(single, R.id.txta_paymenttype));
        assertEquals(VisitStandIns.ADDRESS, text(single, R.id.txta_current_location));
        // Generating the receipt again downloads one that carries the edited amount.
        single.findViewById(R.id.lingeneratereceipt).performClick();
        assertTrue(downloaded().contains("Amount: 3250"));
    }

    @Test
    public void aPaymentEditedIntoADonationKeepsTheDonationsType() throws Exception {
        visit("Talked about the library", YEAR + "-03-05 10:00:00", "payment", "900");
        DisplayAllActivity history = history();
        SingleActivity single = opened(history, "Talked about the library");
        EditActivity edit = editing(single);
        // Ticks donation on what was a payment visit.
        edit.findViewById(R.id.chkdonationedit).performClick();
        type(edit, R.id.edtamount_of_edonation, "1500");
        edit.findViewById(R.id.rdoedit_donationcheque).performClick();
        pickToday(edit, R.id.edteditactdate, 11, 0);
        VisitStandIns.fix();
        edit.findViewById(R.id.btndoneeditactvity).performClick();
        Flow.settle();
        history = Robolectric.buildActivity(DisplayAllActivity.class, next(edit, DisplayAllActivity.class)).setup().get();
        Flow.settle();
        single = opened(history, "Talked about the library");
        // The donation's cheque type replaces the payment's DD.
        assertEquals("Cheque", text(single, R.id.txta_paymenttype));
    }

    @Test
    public void anEditThatGetsNoAnswerStaysOnTheForm() throws Exception {
        visit("Met the principal", YEAR + "-03-06 12:00:00", "general", "null");
        EditActivity edit = editing(opened(history(), "Met the principal"));
        type(edit, R.id.edteditactreason, "Met the principal again");
        pickToday(edit, R.id.edteditactdate, 12, 30);
        VisitStandIns.fix();
        // The server is stopped so the save gets no answer. The finally block restarts it even if
        // the click throws, so later tests still have a server.
        Backend.stop();
        try {
            edit.findViewById(R.id.btndoneeditactvity).performClick();
            Flow.settle();
        } finally {
            Backend.start();
        }
        assertEquals("Could not save the changes, please try again", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(edit).getNextStartedActivity());
        // The form stays open for another try.
        assertFalse(edit.isFinishing());
    }

    /** Opens the visit of the history's row with this reason. */
    static SingleActivity opened(DisplayAllActivity history, String reason) {
        row(history, reason).performClick();
        // Built from the intent the tap started, so the visit's extras reach the screen.
        return Robolectric.buildActivity(SingleActivity.class, next(history, SingleActivity.class)).setup().get();
    }

    /** Opens the edit screen of a visit, its lists loaded. */
    static EditActivity editing(SingleActivity single) {
        single.findViewById(R.id.txteditactvity).performClick();
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, next(single, EditActivity.class)).setup().get();
        // The screen is read only after Flow.settle returns, once its lists are loaded.
        Flow.settle();
        return edit;
    }

    static String rowText(View view, int field) {
        // Reads a TextView inside a row view; a ClassCastException means the id is not a TextView.
        return ((TextView) view.findViewById(field)).getText().toString();
    }
}
