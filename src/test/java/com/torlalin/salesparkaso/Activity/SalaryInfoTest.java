/*
 * Checks the salary screen against a local server: the history list, downloading the slip for a
 * month chosen in a bottom sheet, and a month that has no slip. Downloads is installed as a shadow
 * for the class so the last download request can be read back through Downloads.last. The slip
 * file the download writes is then opened through the snackbar action as a PDF view intent. Each
 * test logs in first, then opens the sheet, sets the month and year through their picker dialogs
 * and taps download, in that order.
 */
package com.torlalin.salesparkaso.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.widget.NumberPicker;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.torlalin.salesparkaso.Backend;
import com.torlalin.salesparkaso.Downloads;
import com.torlalin.salesparkaso.Flow;
import com.torlalin.salesparkaso.Fragment.BottomsheetForSalaryInfo;
import com.torlalin.salesparkaso.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/** The salary history and the salary slip of a chosen month, downloaded and handed to a PDF viewer. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Downloads.class)
public class SalaryInfoTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Backend.start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        Backend.stop();
    }

    @Before
    public void logIn() {
        Flow.syncBackgroundWork();
        Flow.login(Flow.EMAIL, Flow.PASSWORD);
    }

    @Test
    public void theHistoryShowsOnlyTheUsersSalariesNewestFirst() {
        SalaryInfo screen = Robolectric.buildActivity(SalaryInfo.class).setup().get();
        Flow.settle();

        RecyclerView list = screen.findViewById(R.id.recsalaryinfo);
        // Rows come newest first and only for this user: three amounts, with the rupee sign,
        // grouping commas and a trailing "/-".
        assertEquals(Arrays.asList("₹33,500/-", "₹32,000/-", "₹32,000/-"), ListRows.texts(list, R.id.txtsalary));
        assertEquals("01 Dec,2026, 10:00 AM", ListRows.texts(list, R.id.txtdatetimesalary).get(0));
        assertTrue(ListRows.texts(list, R.id.txtmonthyear).get(0).startsWith("November "));
        assertTrue(ListRows.texts(list, R.id.txtmonthyear).get(2).startsWith("September "));
    }

    @Test
    public void theSlipOfTheChosenMonthArrivesAndGoesToAPdfViewer() throws Exception {
        SalaryInfo screen = Robolectric.buildActivity(SalaryInfo.class).setup().get();
        Flow.settle();
        BottomsheetForSalaryInfo sheet = openSheet(screen);
        // The month picker counts from zero, so 10 selects November, as the slip URL below shows;
        // the year picker takes the year itself.
        choose(sheet, R.id.cardsalarymonth, 10);
        choose(sheet, R.id.cardsalaryyear, 2026);
        sheet.getDialog().findViewById(R.id.btndownload).performClick();
        Flow.settle();

        ShadowDownloadManager downloads = shadowOf((DownloadManager) screen.getSystemService(Context.DOWNLOAD_SERVICE));
        // Exactly one request, so a single tap queues a single download.
        assertEquals(1, downloads.getRequestCount());
        ShadowDownloadManager.ShadowRequest slip = shadowOf(Downloads.last);
        assertEquals("http://aso-api.example/public/pdf/salary_1_November_2026.pdf", slip.getUri().toString());
        // The test reads the file at the request's destination, which must already exist with the
        // slip's bytes.
        File file = new File(slip.getDestination().getPath());
        // ISO-8859-1 maps each byte to one char, so binary PDF bytes read without decoding errors
        // and the text markers can be searched.
        String pdf = new String(Files.readAllBytes(file.toPath()), "ISO-8859-1");
        assertTrue(pdf.startsWith("%PDF") && pdf.contains("Salary slip: November 2026") && pdf.contains("Rs. 33,500"));

        // The snackbar action shown after the download opens the saved slip.
        screen.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // The file is shared through the app's FileProvider authority as a content URI, and the
        // viewer is granted read permission on it.
        assertEquals(FileProvider.getUriForFile(screen, "com.torlalin.salesparkaso.provider", file), view.getData());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void aMonthWithoutSalaryGetsTheServersMessageAndNoDownload() {
        SalaryInfo screen = Robolectric.buildActivity(SalaryInfo.class).setup().get();
        Flow.settle();
        BottomsheetForSalaryInfo sheet = openSheet(screen);
        // 0 selects January, matching the month named in the toast below.
        choose(sheet, R.id.cardsalarymonth, 0);
        choose(sheet, R.id.cardsalaryyear, 2019);
        sheet.getDialog().findViewById(R.id.btndownload).performClick();
        Flow.settle();

        assertEquals("No salary slip for January 2019.", ShadowToast.getTextOfLatestToast());
        // When the server has no slip, no download request is queued at all.
        assertEquals(0, shadowOf((DownloadManager) screen.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
    }

    private static BottomsheetForSalaryInfo openSheet(SalaryInfo screen) {
        screen.findViewById(R.id.btndownloadsalaryform).performClick();
        Flow.settle();
        // The sheet is looked up by the tag the screen shows it under; any other tag returns null,
        // and the callers then fail.
        return (BottomsheetForSalaryInfo) screen.getSupportFragmentManager().findFragmentByTag("bottomsheetforsalaryinfo");
    }

    /** Opens the month or year picker of the sheet, turns it to a value and sets it. */
    private static void choose(BottomsheetForSalaryInfo sheet, int card, int value) {
        sheet.getDialog().findViewById(card).performClick();
        // The picker opens as a separate dialog, so it is taken as the latest dialog after the
        // card click.
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.numberPicker1)).setValue(value);
        // The dialog's button1 is tapped to apply the chosen value to the sheet.
        picker.findViewById(R.id.button1).performClick();
    }
}
