/*
 * Drives the menu, holidays, support and about screens of a logged-in user through Robolectric
 * against Backend. Backend is started once for the class and stopped after it. Each test first
 * calls Flow.syncBackgroundWork and logs in with the shared test account, so every screen opens
 * with a stored user. Screens that show server data are settled with Flow.settle before their
 * views are read.
 */
package com.torlalin.salesparkaso.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;

/** The menu's way to the holidays, the support requests and the about screen. */
@RunWith(RobolectricTestRunner.class)
public class HolidaysSupportAboutTest {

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
    public void theMenuOpensEachOfTheseScreens() {
        // The two arrays pair by index, menu entry i with the screen it must start, so they must
        // keep the same length and order.
        int[] entries = {R.id.txtsalaryinfo, R.id.txtadminalerts, R.id.txttrainingalerts, R.id.txtholidays, R.id.txtsupport, R.id.txtabout};
        Class<?>[] screens = {SalaryInfo.class, AdminAlerts.class, TrainingAlerts.class, Holidays.class, Support.class, About.class};
        for (int i = 0; i < entries.length; i++) {
            // A fresh holidays screen is built on each pass because the previous one finishes once
            // an entry is tapped, as the last assertion of the loop checks.
            Holidays from = Robolectric.buildActivity(Holidays.class).setup().get();
            Flow.settle();
            from.findViewById(R.id.relholidaymenu).performClick();
            // getLatestDialog is read straight after the menu tap, so it returns the menu that tap
            // opened.
            Dialog menu = ShadowDialog.getLatestDialog();
            menu.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
            assertTrue(from.isFinishing());
        }
    }

    @Test
    public void holidaysShowInDateOrder() {
        Holidays screen = Robolectric.buildActivity(Holidays.class).setup().get();
        Flow.settle();

        // ListRows.texts binds every adapter position itself, so all four holidays are read
        // whether or not they fit on screen. The expected order is by date, 25 Dec 2026 before 26
        // Jan 2027, not by name.
        RecyclerView list = screen.findViewById(R.id.recholidays);
        assertEquals(Arrays.asList("Christmas", "Republic Day", "Holi", "Independence Day"), ListRows.texts(list, R.id.txtholidayname));
        assertEquals(Arrays.asList("25 Dec,2026", "26 Jan,2027", "22 Mar,2027", "15 Aug,2027"), ListRows.texts(list, R.id.txtholidaydate));
    }

    @Test
    public void supportRequestsAreKeptAndAnEmptyOneIsNotSent() {
        Support screen = Robolectric.buildActivity(Support.class).setup().get();
        EditText email = screen.findViewById(R.id.edtsuppemail);
        EditText desc = screen.findViewById(R.id.edtsuppdesc);
        // The email field starts filled with the logged-in account's address.
        assertEquals(Flow.EMAIL, email.getText().toString());

        // With the description still empty, the send is refused with a toast before any request
        // goes out.
        screen.findViewById(R.id.btnsendfeedback).performClick();
        assertEquals("Some Field Are Missing", ShadowToast.getTextOfLatestToast());

        desc.setText("The school list does not sync.");
        screen.findViewById(R.id.btnsendfeedback).performClick();
        Flow.settle();
        // The numbers #1 and #2 hold only while no other test in this class sends a request. After
        // a successful send, the description field is cleared.
        assertEquals("Request #1 sent; the support team will write to " + Flow.EMAIL + ".", ShadowToast.getTextOfLatestToast());
        assertEquals("", desc.getText().toString());

        email.setText("ravi.k@mail.example");
        desc.setText("Salary slip of October is missing.");
        screen.findViewById(R.id.btnsendfeedback).performClick();
        Flow.settle();
        assertEquals("Request #2 sent; the support team will write to ravi.k@mail.example.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutShowsTheVersionAndYearAndOpensItsDialogAndTheMakersPage() {
        About screen = Robolectric.buildActivity(About.class).setup().get();
        assertEquals("Version 1.66", ((TextView) screen.findViewById(R.id.txtversion)).getText().toString());
        TextView copyright = screen.findViewById(R.id.txtcopyright);
        // The year is read from the calendar at run time, so the check holds in any year.
        assertTrue(copyright.getText().toString().contains("©" + Calendar.getInstance().get(Calendar.YEAR) + " "));

        // Tapping the logo opens a dialog, and its continue button must dismiss it.
        screen.findViewById(R.id.imgalankar).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.continueRemainingWork).performClick();
        assertFalse(dialog.isShowing());

        copyright.performClick();
        Intent page = shadowOf((Activity) screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://vendor.example", page.getDataString());
    }
}
