/*
 * Walks the start-of-day flow through the dashboard, the start screen, the add-locality screen and
 * the missing-reports dialog. It checks toasts, the intents each screen starts, a stored
 * preference and what the server reports afterwards. Each test first hands Day.start a method
 * reference that sets the scenario. Each later screen is built from the intent the screen before
 * it started, so the steps must run in this order. The open and click helpers call Flow.settle
 * after acting, so the assertions that follow see the screen after that step's work.
 */
package com.torlalin.salesparkaso.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.torlalin.salesparkaso.Backend;
import com.torlalin.salesparkaso.Day;
import com.torlalin.salesparkaso.Flow;
import com.torlalin.salesparkaso.R;
import com.torlalin.salesparkaso.Team;
import com.torlalin.salesparkaso.util.ParsingData;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/** Starting the working day, with a locality added on the way. */
@RunWith(RobolectricTestRunner.class)
public class StartDaysTest {

    @AfterClass
    public static void stopServer() throws Exception {
        Backend.stop();
    }

    @Before
    public void setUp() {
        Flow.syncBackgroundWork();
    }

    /**
     * Returns a TextView's current text as a String. A missing id or a view of another type fails
     * the test with an exception instead of returning empty text.
     */
    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * setup() creates, starts and resumes the activity with the given intent. The settle that
     * follows lets whatever the screen does on start finish before the caller reads it.
     */
    private static <T extends android.app.Activity> T open(Class<T> screen, Intent intent) {
        T shown = Robolectric.buildActivity(screen, intent).setup().get();
        Flow.settle();
        return shown;
    }

    private static void click(android.app.Activity screen, int id) {
        screen.findViewById(id).performClick();
        Flow.settle();
    }

    @Test
    public void startingTheDayInANewLocalityOpensTheDayDashboard() throws Exception {
        // This test passes Day::reportsConfirmed and ends with the day started. The other test
        // passes Day::reportPending and ends at the reports dialog instead.
        Day.start(Day::reportsConfirmed);
        // The dashboard's start card opens it in the ASO's working zone (on a weekday).
        Dashboard dash = open(Dashboard.class, new Intent(RuntimeEnvironment.getApplication(), Dashboard.class));
        // Set on the built dashboard before its start card is clicked, because, as the note above
        // says, the card opens the start screen in the working zone only on a weekday.
        dash.Currentday = 3;
        click(dash, R.id.cardstartdays);
        StartDays start = open(StartDays.class, shadowOf(dash).getNextStartedActivity());
        assertEquals("Pune West", text(start, R.id.edtsearch));
        // The zone's locality with id 1 is taken as the "Local" one.
        assertEquals("Local", text(start, R.id.edtroute));

        click(start, R.id.edtroute);
        // The latest popup the application showed is the locality list opened by the click above.
        // Tapping its txtname view starts the add-locality screen, as the next asserts show.
        TextView addNew = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.txtname);
        addNew.performClick();
        Intent toAdd = shadowOf(start).getNextStartedActivity();
        assertEquals(AddNewRoute.class.getName(), toAdd.getComponent().getClassName());
        assertEquals("1", toAdd.getStringExtra("locality"));

        AddNewRoute add = open(AddNewRoute.class, toAdd);
        assertEquals("Pune West", text(add, R.id.edtnewroutelocation));
        // The first add, with the locality name still empty, is refused with a toast. The test
        // relies on that refusal starting no screen, because the next started activity read after
        // the second add must be the way back.
        click(add, R.id.btnaddroute);
        assertEquals("Some Filed Are Missing!", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.edtnewroute)).setText("Bavdhan");
        click(add, R.id.btnaddroute);
        assertEquals("Locality added.", ShadowToast.getTextOfLatestToast());
        Intent back = shadowOf(add).getNextStartedActivity();
        assertEquals("addnewroute", back.getStringExtra("screenname"));
        assertEquals("Bavdhan", back.getStringExtra("routename"));

        // Back on the start screen with the new locality chosen; the zone's list now holds it.
        start = open(StartDays.class, back);
        assertEquals("Pune West", text(start, R.id.edtsearch));
        assertEquals("Bavdhan", text(start, R.id.edtroute));
        // Done is refused while no sales executive is chosen. The route and the salesperson are
        // then both chosen from their popups.
        click(start, R.id.btndonelocation);
        assertEquals("Some Fields Are Missing", ShadowToast.getTextOfLatestToast());
        click(start, R.id.edtroute);
        // Choosing the new locality from the zone's popup list proves the list now holds it, not
        // only the text carried back in the intent.
        Day.choose(R.id.recspinnerlist, R.id.txtspnschool, "Bavdhan");
        click(start, R.id.edtsalesperson);
        Day.choose(R.id.recspinnerlist, R.id.txtspnschool, "Sneha Patil");
        click(start, R.id.btndonelocation);

        assertEquals("Your day has started in Bavdhan.", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(Dashboard_CloseDay.class.getName(), next.getComponent().getClassName());
        // Both flags together start the closing dashboard in a fresh task and clear the existing
        // one, so Back cannot return to the start screen.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        // Reads 1 after the start. The 0 default is what a key that was never written gives.
        assertEquals(1, RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE)
                .getInt("dashboard start done clicked", 0));
        // The server holds the open day: its figures are there, and a second start is refused.
        ParsingData api = new ParsingData();
        // Calls the server directly with the logged-in token rather than through a screen, so the
        // check does not depend on what the next screen shows.
        assertEquals("1", new JSONObject(api.CloseDayWorkDetails("1", Team.token())).getString("success"));
        // A second start for the same user is refused with this message, which confirms the day is
        // already open on the server.
        assertEquals("Attendance already marked for today", new JSONObject(api.StartDayAttendanceApiCall("1", Team.token(),
                "1", "6", "12", "1.0", "robolectric", "15")).getString("message"));
    }

    @Test
    public void withLastMonthsReportsMissingTheStartOffersThem() throws Exception {
        // With Day::reportPending, the done button shows the reports dialog instead of starting
        // the day.
        Day.start(Day::reportPending);
        // The dashboard passes no extras when the ASO has no working zone: he picks one.
        StartDays start = open(StartDays.class, new Intent(RuntimeEnvironment.getApplication(), StartDays.class));
        click(start, R.id.edtsearch);
        Day.choose(R.id.recspinnerlist2, R.id.txtregions, "Pune East");
        click(start, R.id.edtroute);
        Day.choose(R.id.recspinnerlist, R.id.txtspnschool, "Kharadi");
        // another locality drops the route chosen in the first
        click(start, R.id.edtsearch);
        Day.choose(R.id.recspinnerlist2, R.id.txtregions, "Pune West");
        // Switching zones clears the chosen route, so after switching back the route has to be
        // picked again before done.
        assertEquals("", text(start, R.id.edtroute));
        click(start, R.id.edtsearch);
        Day.choose(R.id.recspinnerlist2, R.id.txtregions, "Pune East");
        click(start, R.id.edtroute);
        Day.choose(R.id.recspinnerlist, R.id.txtspnschool, "Kharadi");
        click(start, R.id.edtsalesperson);
        Day.choose(R.id.recspinnerlist, R.id.txtspnschool, "Kiran More");
        click(start, R.id.btndonelocation);

        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("The SE has not submitted last month\u2019s reports. To start the day, the SE must submit them.",
                ((TextView) alert.findViewById(R.id.se_submit_report_dialog_desc)).getText().toString());
        // Tapping the dialog's check-reports view starts the business report screen, whose extras
        // are checked below.
        alert.findViewById(R.id.se_submit_report_dialog_check_se_reports).performClick();
        Intent reports = shadowOf(start).getNextStartedActivity();
        assertEquals(BusinessReportActivity.class.getName(), reports.getComponent().getClassName());
        // Last month is taken from the device clock when the test runs. In January, minusMonths(1)
        // gives month 12 of the previous year, which is why the year is checked as well as the
        // month.
        LocalDate last = LocalDate.now().minusMonths(1);
        assertEquals("business_report_details_activity", reports.getStringExtra("from_screen"));
        assertEquals(String.valueOf(last.getMonthValue()), reports.getStringExtra("get_month_value"));
        assertEquals(String.valueOf(last.getYear()), reports.getStringExtra("year"));
        // Nothing was started.
        assertEquals("You have not started your day today.",
                new JSONObject(new ParsingData().CloseDayWorkDetails("1", Team.token())).getString("message"));
    }
}
