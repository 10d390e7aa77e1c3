/*
 * Logs in against a local server seeded with month-shifted records and checks the Dashboard before
 * the day starts. It covers the month's counts and percentages, downloading the app update and
 * handing it to the installer, the start-day card's Sunday and training checks, the sync of
 * changed schools, and the side menu. DashboardListsTest reuses the static helpers
 * startServerWithThisMonthsData, text and dashboardOf. For the whole class, one server runs, and
 * each test first calls Flow.syncBackgroundWork.
 */
package com.torlalin.salesparkaso.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.torlalin.salesparkaso.Backend;
import com.torlalin.salesparkaso.Downloads;
import com.torlalin.salesparkaso.Flow;
import com.torlalin.salesparkaso.Fragment.Main_Menu;
import com.torlalin.salesparkaso.R;
import com.torlalin.salesparkaso.util.DatabaseHandler;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The dashboard before the day starts: the month's figures, the update, the start-day card, the sync, the menu. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /**
     * Starts the server with the seeded December 2026 records moved into the current month, as the
     * dashboard counts this month's work.
     */
    static void startServerWithThisMonthsData() throws Exception {
        // The pattern yyyy-MM gives a four-digit year and a two-digit month.
        String month = new SimpleDateFormat("yyyy-MM").format(new Date());
        // The match includes the opening quote, so only quoted values that begin with the seeded
        // year and month are rewritten. Their day and time are kept, which puts the seeded work in
        // whichever month the tests run.
        Backend.start(data -> data.replace("\"2026-12-", "\"" + month + "-"));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The dashboard that the login opens, loaded. */
    static Dashboard dashboardOf(String email, String password) {
        // Flow.login returns the login activity, and the intent it started is the one the
        // Dashboard is built from.
        Intent next = shadowOf(Flow.login(email, password)).getNextStartedActivity();
        Dashboard dash = Robolectric.buildActivity(Dashboard.class, next).setup().get();
        // The figures are read only after Flow.settle returns.
        Flow.settle();
        return dash;
    }

    @BeforeClass
    public static void startServer() throws Exception {
        startServerWithThisMonthsData();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        Backend.stop();
    }

    @Before
    public void setUp() {
        Flow.syncBackgroundWork();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    @Test
    @Config(shadows = Downloads.class)
    public void theSplashOpensTheDashboardWithTheMonthsFiguresAndTheUpdateButton() throws Exception {
        // Logging in first leaves a signed-in user, and the splash screen is then expected to
        // start the Dashboard.
        Flow.login(Flow.EMAIL, Flow.PASSWORD);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Flow.settle();
        Dashboard dash = Robolectric.buildActivity(Dashboard.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        Flow.settle();

        assertEquals(View.VISIBLE, dash.findViewById(R.id.update_app_layout).getVisibility());
        assertEquals("100%", text(dash, R.id.progress_percent));
        // 5 schools of his 3 SEs, 2 of them (both star schools) visited this month
        assertEquals("5", text(dash, R.id.txttotalparties_noofschool));
        assertEquals("2", text(dash, R.id.txtlivedwith));
        // 2 of the 5 schools were visited: 2 / 5 = 40%.
        assertEquals("40%", text(dash, R.id.txttotalparties_accuracy));
        assertEquals("2", text(dash, R.id.txtvisit_target));
        assertEquals("100%", text(dash, R.id.txtremaining));
        assertEquals("28", text(dash, R.id.txtschoolremainingcount));
        // a cheque of 15000 against 50000, an order of 120 copies at 150
        assertEquals("15000", text(dash, R.id.txtreceiptamount));
        // 15000 was collected against a 50000 target: 15000 / 50000 = 30%.
        assertEquals("30%", text(dash, R.id.txtachievement));
        // 120 copies at 150 each gives 18000.
        assertEquals("\u20B918000", text(dash, R.id.txt_total_order_amt));
        assertEquals("\u20B982000", text(dash, R.id.txtorders));
        // 5 plans of his SEs, 2 made by him, 1 done
        assertEquals("5", text(dash, R.id.txtjourneyplancount));
        assertEquals("2", text(dash, R.id.txtwjpbyyou));
        // 1 of the 5 plans is done: 1 / 5 = 20%.
        assertEquals("20%", text(dash, R.id.txtjorneyplan_accuracy));
        assertEquals("1050000", text(dash, R.id.txt_total_business_target));
        assertEquals("730000", text(dash, R.id.txt_total_achieved_target));
        assertEquals("1130000", text(dash, R.id.txt_next_target_count));
        assertEquals("5", text(dash, R.id.txt_total_schools_assigned));
        assertEquals(View.VISIBLE, dash.findViewById(R.id.linstartdash).getVisibility());

        // the update is downloaded from the app store's address and handed to the installer
        shadowOf(dash).clearNextStartedActivities();
        // The activity queue was cleared just above, so the loop below cannot mistake an earlier
        // start for the installer.
        dash.findViewById(R.id.update).performClick();
        Intent install = null;
        // Polls at most 100 times, 50 ms apart, which is about 5 s, while the download completes
        // in real time. If nothing starts, install stays null and the next line throws a
        // NullPointerException.
        for (int i = 0; i < 100 && install == null; i++) {
            Thread.sleep(50);
            Flow.settle();
            install = shadowOf(dash).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is read back from the app's external downloads directory under a name that
        // carries the version.
        File apk = new File(dash.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "salesparkaso-1.67.apk");
        assertEquals("Package salesparkaso 1.67 of the replacement app store", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
        // After the hand-over, the update layout is hidden.
        assertEquals(View.GONE, dash.findViewById(R.id.update_app_layout).getVisibility());
    }

    @Test
    public void theStartDayCardOpensStartDaysExceptOnSundays() {
        Dashboard dash = dashboardOf(Flow.EMAIL, Flow.PASSWORD);

        // Currentday is set directly, and the toast shows that 0 is treated as Sunday.
        dash.Currentday = 0;
        dash.findViewById(R.id.cardstartdays).performClick();
        assertEquals("You can not Work on Sundays.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(dash).getNextStartedActivity());

        // 3 is a working day, so StartDays opens with the first user's zone id and name.
        dash.Currentday = 3;
        dash.findViewById(R.id.cardstartdays).performClick();
        Intent start = shadowOf(dash).getNextStartedActivity();
        assertEquals(StartDays.class.getName(), start.getComponent().getClassName());
        assertEquals("1", start.getStringExtra("locationid"));
        assertEquals("Pune West", start.getStringExtra("location"));
        assertEquals("startdaydashboard", start.getStringExtra("screenname"));
        // For is_djp_added only presence is checked, not its value.
        assertNotNull(start.getStringExtra("is_djp_added"));
    }

    @Test
    public void unfinishedTrainingWarnsBeforeStartDaysAndAnEmptyCardOpensNothing() {
        // A second user, whose training is only 60% done.
        Dashboard dash = dashboardOf("meera.joshi@aso.example", "Meera#77");
        assertEquals("60%", text(dash, R.id.progress_percent));

        // This user has no visits, so the card shows a toast and starts nothing.
        dash.findViewById(R.id.cardvisit).performClick();
        assertEquals("There are no activities", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(dash).getNextStartedActivity());

        dash.Currentday = 2;
        dash.findViewById(R.id.cardstartdays).performClick();
        // The warning holds the start back: nothing starts until dialog_proceed is tapped.
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Complete your Training First. And then you can start your Work.",
                ((TextView) warning.findViewById(R.id.dialog_desc)).getText().toString());
        assertNull(shadowOf(dash).getNextStartedActivity());
        warning.findViewById(R.id.dialog_proceed).performClick();
        Intent start = shadowOf(dash).getNextStartedActivity();
        assertEquals(StartDays.class.getName(), start.getComponent().getClassName());
        // The zone is this user's own, unlike the Pune West of the first user.
        assertEquals("Pune East", start.getStringExtra("location"));
    }

    @Test
    public void theSyncStoresTheSchoolsChangedSinceTheLastSync() throws Exception {
        Flow.login(Flow.EMAIL, Flow.PASSWORD);
        DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        // An early stored timestamp makes the server's schools count as changed since the last
        // sync, which is what makes the sync button visible.
        db.addtimestamp("2026-01-01 00:00:00");
        // Built without an intent: the user comes from the login at the top of the test.
        Dashboard dash = Robolectric.buildActivity(Dashboard.class).setup().get();
        Flow.settle();

        View sync = dash.findViewById(R.id.btnstartday_sync);
        assertEquals(View.VISIBLE, sync.getVisibility());
        sync.performClick();
        Flow.settle();
        CountDownLatch stored = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs tasks one at a time in submission order. The countDown queued here
        // therefore runs only after every task queued before it, and the wait below is capped at
        // 20 s.
        AsyncTask.SERIAL_EXECUTOR.execute(stored::countDown);
        assertTrue(stored.await(20, TimeUnit.SECONDS));
        assertEquals("Data Sync SuceessFully", ShadowToast.getTextOfLatestToast());
        assertEquals(5, db.getschoolistdata().size());
        // Green valley school is expected first among the 5 stored schools.
        assertEquals("Green valley school", db.getschoolistdata().get(0).getName());
        assertEquals(6, db.getallpersonlistdata().size());

        // the timestamp that the sync stored is the server's: nothing is left to sync
        Dashboard again = Robolectric.buildActivity(Dashboard.class).setup().get();
        Flow.settle();
        assertEquals(View.GONE, again.findViewById(R.id.btnstartday_sync).getVisibility());
    }

    @Test
    public void theMenuMarksTheCurrentScreenAndEveryEntryOpensItsScreen() {
        Dashboard dash = dashboardOf(Flow.EMAIL, Flow.PASSWORD);
        int accent = dash.getResources().getColor(R.color.colorAccent);
        // Each pair is the key passed to Main_Menu and the menu entry that key should colour with
        // the accent.
        Object[][] keys = {{"dashboard", R.id.txtdashboard}, {"activity", R.id.txtactivity}, {"adddata", R.id.txtadddata},
                {"about", R.id.txtabout}, {"support", R.id.txtsupport}, {"adminalert", R.id.txtadminalerts},
                {"trainingalert", R.id.txttrainingalerts}, {"leave", R.id.txtleavestatus}, {"salaryinfo", R.id.txtsalaryinfo},
                {"holidays", R.id.txtholidays}, {"dailyjourneyplan", R.id.txtdailyjourneyplan}, {"leaverequests", R.id.txtleaverequests},
                {"starschools", R.id.txtstarschool}, {"present_se", R.id.txtpresentse}, {"se_noti", R.id.txtsenotificationlist},
                {"se_dashboard", R.id.txtsedashboard}, {"djpbyse", R.id.txt_se_dailyjourneyplan}};
        for (Object[] key : keys) {
            // The third argument names the screen the menu is opened from.
            Main_Menu menu = new Main_Menu(dash, R.style.CustomAlertDialog, (String) key[0]);
            menu.show();
            // The key is the assertion message, so a failure names the screen it failed for.
            assertEquals((String) key[0], accent, ((TextView) menu.findViewById((Integer) key[1])).getCurrentTextColor());
            // A second entry must not have the accent colour: txtabout is checked, or txtsupport
            // when the current entry is txtabout itself.
            assertTrue(accent != ((TextView) menu.findViewById(key[1].equals(R.id.txtabout) ? R.id.txtsupport : R.id.txtabout)).getCurrentTextColor());
            // Dismissed so the next key builds and shows a fresh menu.
            menu.dismiss();
        }

        // The last two rows both tap txtdashboard, and the flag set inside the loop decides which
        // screen opens. Dashboard is listed first so it runs before the flag exists.
        Object[][] entries = {{R.id.txtactivity, DisplayAllActivity.class}, {R.id.txtadddata, AddData.class},
                {R.id.txtadminalerts, AdminAlerts.class}, {R.id.txttrainingalerts, TrainingAlerts.class}, {R.id.txtsupport, Support.class},
                {R.id.txtabout, About.class}, {R.id.txtleavestatus, LeaveStats.class}, {R.id.txtsalaryinfo, SalaryInfo.class},
                {R.id.txtholidays, Holidays.class}, {R.id.txtdailyjourneyplan, DailyJourneyPlan.class},
                {R.id.txtleaverequests, LeaveRequests.class}, {R.id.txtstarschool, StarSchoollist.class},
                {R.id.txtpresentse, PresentSEList.class}, {R.id.txtsenotificationlist, SENotificationList.class},
                {R.id.txtsedashboard, SeDashboardStatistics.class}, {R.id.txt_se_dailyjourneyplan, DailyJourneyPlanBySEActivity.class},
                {R.id.txtdashboard, Dashboard.class}, {R.id.txtdashboard, Dashboard_CloseDay.class}};
        for (Object[] entry : entries) {
            if (entry[1] == Dashboard_CloseDay.class) {
                // Only before the last row, the dashboard-start flag is written to MyPref, so the
                // same entry now opens Dashboard_CloseDay.
                dash.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putInt("dashboard start done clicked", 1).apply();
            }
            dash.findViewById(R.id.relstartmenu).performClick();
            // The latest dialog is the menu that relstartmenu has just opened.
            Dialog menu = ShadowDialog.getLatestDialog();
            assertTrue(menu instanceof Main_Menu);
            menu.findViewById((Integer) entry[0]).performClick();
            // The started intent is removed as it is read, so each pass checks only its own tap.
            assertEquals(((Class<?>) entry[1]).getName(), shadowOf(dash).getNextStartedActivity().getComponent().getClassName());
            // Tapping an entry must also close the menu.
            assertTrue(!menu.isShowing());
        }
    }
}
