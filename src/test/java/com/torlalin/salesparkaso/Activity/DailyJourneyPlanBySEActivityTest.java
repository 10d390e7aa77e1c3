/*
 * Checks the screen that lists the journey plans of the sales executives for a chosen date range,
 * for all executives or for one. The backend starts once for the class, and each test logs in
 * first. The date picker, the popup pick, the row texts and the field text come from the helpers
 * in DailyJourneyPlanTest.
 */
package com.torlalin.salesparkaso.Activity;

import static com.torlalin.salesparkaso.Activity.DailyJourneyPlanTest.allRows;
import static com.torlalin.salesparkaso.Activity.DailyJourneyPlanTest.pick;
import static com.torlalin.salesparkaso.Activity.DailyJourneyPlanTest.pickDate;
import static org.junit.Assert.assertEquals;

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
import org.robolectric.shadows.ShadowToast;

/** The journey plans that the sales executives made, for a date range, of all of them or of one. */
@RunWith(RobolectricTestRunner.class)
public class DailyJourneyPlanBySEActivityTest {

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
        // Logs in before each test, so the screen's calls carry a signed-in user.
        Flow.login(Flow.EMAIL, Flow.PASSWORD);
    }

    @Test
    public void theExecutivesPlansOfADateRangeForAllOrOne() {
        DailyJourneyPlanBySEActivity screen = Robolectric.buildActivity(DailyJourneyPlanBySEActivity.class).setup().get();
        Flow.settle();
        screen.findViewById(R.id.cardview_from_date_djp_by_se).performClick();
        // Months are zero-based as in Calendar, so 0 is January.
        pickDate(2035, 0, 1);
        screen.findViewById(R.id.cardview_to_date_djp_by_se).performClick();
        pickDate(2035, 0, 31);
        Flow.settle();
        RecyclerView list = screen.findViewById(R.id.rec_djp_by_se_activity);
        // The from-date field shows dd-MM-yyyy.
        assertEquals("01-01-2035", DailyJourneyPlanTest.text(screen, R.id.txt_from_date_djp_by_se));
        // Rows are expected newest first across all executives, e.g. 16 Jan 09:00 comes before 15
        // Jan 12:30, which comes before 11:00.
        assertEquals("SE : Kiran More|Modern Vidyalaya|16 Jan 2035, 09:00 AM\n"
                + "SE : Amit Shah|River Side High School|15 Jan 2035, 12:30 PM\n"
                + "SE : Sneha Patil|Sunrise English Medium School|15 Jan 2035, 11:00 AM\n"
                + "SE : Amit Shah|Green Valley School|15 Jan 2035, 10:00 AM\n", allRows(list));

        screen.findViewById(R.id.lin_se_name_djp_by_se).performClick();
        // Picking one executive narrows the same range to that executive's two rows, still newest
        // first.
        pick(screen, "Amit Shah");
        Flow.settle();
        assertEquals("Amit Shah", DailyJourneyPlanTest.text(screen, R.id.se_name_spinner_djp_by_se));
        assertEquals("SE : Amit Shah|River Side High School|15 Jan 2035, 12:30 PM\n"
                + "SE : Amit Shah|Green Valley School|15 Jan 2035, 10:00 AM\n", allRows(list));

        screen.findViewById(R.id.cardview_to_date_djp_by_se).performClick();
        // With the end moved to the 14th, the range ends before every entry above (15th and 16th),
        // so a toast reports none and the adapter is empty.
        pickDate(2035, 0, 14);
        Flow.settle();
        assertEquals("No journey plan entries of the sales executives for these dates.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
