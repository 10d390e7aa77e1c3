/*
 * Checks the screen that a sales executive's journey plan notification opens, against the
 * replacement server. The server runs once for the class, and each test logs in before it starts.
 * The intent carries entries fetched from that server in the form a notification holds. Then the
 * toast, the header texts and the list rows are compared, and a second launch with read_status "1"
 * must show no toast.
 */
package com.torlalin.salesparkaso;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.torlalin.salesparkaso.Model.UserDetailsModel;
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
import org.robolectric.shadows.ShadowToast;

/** One sales executive's journey plan entries, opened from his notification, which is then marked read. */
@RunWith(RobolectricTestRunner.class)
public class SEDJPNotificationActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // One server for the whole class, so the read mark made by one test stays in place for the
        // tests after it.
        Backend.start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        Backend.stop();
    }

    @Before
    public void setUp() {
        // Background work is redirected before logging in, so that the settle() inside login()
        // finishes it; entries() then reads the user the login stored.
        Flow.syncBackgroundWork();
        Flow.login(Flow.EMAIL, Flow.PASSWORD);
    }

    @Test
    public void theEntriesOfTheNotificationAreShownAndItIsMarkedRead() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SEDJPNotificationActivity.class);
        // read_status "0" makes the screen mark notification "1" read, which the toast below
        // shows.
        intent.putExtra("noti_id", "1");
        intent.putExtra("infoobj", entries("11", "2035-01-15"));
        intent.putExtra("screen", "djp_entry_counts");
        intent.putExtra("read_status", "0");
        intent.putExtra("djp_count", "2");
        SEDJPNotificationActivity screen = Robolectric.buildActivity(SEDJPNotificationActivity.class, intent).setup().get();
        Flow.settle();

        // The toast is only there because settle() let the mark-read call finish.
        assertEquals("Marked as read.", ShadowToast.getTextOfLatestToast());
        assertEquals("Amit Shah", text(screen, R.id.txt_se_djp_notification_activity_se_name));
        assertEquals("Journey Plan Entries for 15 Jan ,2035", text(screen, R.id.txt_djp_for_date_se_djp_notification_activity));
        RecyclerView list = screen.findViewById(R.id.rec_se_djp_notification_activity);
        // Rows come latest time first (12:30 before 10:00), one "name|time" per line.
        assertEquals("River Side High School|15 Jan ,2035 12:30:00\nGreen Valley School|15 Jan ,2035 10:00:00\n",
                com.torlalin.salesparkaso.Activity.DailyJourneyPlanTest.allRows(list));

        // Clearing the toasts means the count below sees only the second launch.
        ShadowToast.reset();
        intent.putExtra("read_status", "1");
        // Same intent with only the read status changed, so a toast could come from nothing else.
        Robolectric.buildActivity(SEDJPNotificationActivity.class, intent).setup();
        Flow.settle();
        assertEquals("an entry already read is not marked again", 0, ShadowToast.shownToastCount());
    }

    /** The executive's entries of one day as the server lists them, the form a DJP notification carries. */
    private static String entries(String se, String day) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        UserDetailsModel user = new Gson().fromJson(app.getSharedPreferences("SaleSparkApp", Context.MODE_PRIVATE)
                .getString("MyObject", ""), UserDetailsModel.class);
        // The user id and token come from the stored login; the same day serves as start and end,
        // filtered to executive "11".
        String answer = new ParsingData().seDailyJourneyPlanAPI(String.valueOf(user.getUserid()), user.getApitoken(), day, day, se);
        // Only the journeyinfo array's text is passed on, as a notification carries it.
        return new JSONObject(answer).getJSONObject("data").getJSONArray("journeyinfo").toString();
    }

    private static String text(SEDJPNotificationActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
