/*
 * Drives the star-school list screen against a backend started once for the class, with a login
 * before each test. It opens the list and reads its rows, then narrows them through the search
 * field. Finally it taps a row and builds the details screen from the intent that tap started. The
 * class-level start and stop bracket every test. setUp syncs background work before logging in, so
 * each test opens the screen as a signed-in user.
 */
package com.torlalin.salesparkaso.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlalin.salesparkaso.Backend;
import com.torlalin.salesparkaso.Flow;
import com.torlalin.salesparkaso.R;
import com.torlalin.salesparkaso.Team;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The team's star schools, searched by executive, and one school's contact. */
@RunWith(RobolectricTestRunner.class)
public class StarSchoollistTest {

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
        Flow.login(Flow.EMAIL, Flow.PASSWORD);
    }

    /**
     * Reads the text of the TextView with this id inside the row at this position. A missing id
     * fails with a NullPointerException and a view that is not a TextView fails with a
     * ClassCastException, rather than yielding an empty string.
     */
    private static String row(RecyclerView list, int position, int id) {
        return ((TextView) Team.row(list, position).findViewById(id)).getText().toString();
    }

    @Test
    public void theTeamsStarSchoolsAreSearchedByExecutiveAndOpenWithTheirContact() {
        StarSchoollist screen = Robolectric.buildActivity(StarSchoollist.class, new Intent()).setup().get();
        // Called before the list is read, so the two-row count below is taken after the screen has
        // finished setting up.
        Flow.settle();
        RecyclerView list = screen.findViewById(R.id.recstarschoolist);
        // Another team's star school is not listed; the last one the server sends comes first.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Sunrise English Medium School-SE103", row(list, 0, R.id.txtstarschoolname_row));
        assertEquals("Sneha Patil", row(list, 0, R.id.txtstarschoolSE_row));

        EditText search = screen.findViewById(R.id.edtserchstarschool);
        // The upper-case query still matches one row, so the filter ignores case. Each setText
        // refilters at once; no settle is called between searches.
        search.setText("AMIT");
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Green Valley School-GV101", row(list, 0, R.id.txtstarschoolname_row));
        search.setText("nobody");
        assertEquals(0, list.getAdapter().getItemCount());
        // Restores the single match, so that position 0 tapped below is that school rather than
        // the first row of the full list.
        search.setText("amit");

        Team.row(list, 0).performClick();
        // The details screen is built from the exact intent the tap started, so the six fields
        // checked below prove which extras the list passed on.
        Intent next = shadowOf(screen).getNextStartedActivity();
        SingleStarSchoolDetails details = Robolectric.buildActivity(SingleStarSchoolDetails.class, next).setup().get();
        assertEquals("Green Valley School", ((TextView) details.findViewById(R.id.txtstarschoolname)).getText().toString());
        assertEquals("GV101", ((TextView) details.findViewById(R.id.txtstarschoolcode)).getText().toString());
        assertEquals("Asha Rao", ((TextView) details.findViewById(R.id.txtstarschool_personname)).getText().toString());
        assertEquals("9800000201", ((TextView) details.findViewById(R.id.txtstarschool_mobile)).getText().toString());
        assertEquals("Principal", ((TextView) details.findViewById(R.id.txtstarschool_designation)).getText().toString());
        assertEquals("Amit Shah", ((TextView) details.findViewById(R.id.txtstarschool_se)).getText().toString());
    }
}
