/*
 * Checks the list of executives present today and the confirm button on each row, against Backend.
 * After login the screen is built and settled, and rows are read through Team.row. The server is
 * also queried directly through ParsingData, with user id 1 and Team.token(), to compare its state
 * with what the list shows.
 */
package com.torlalin.salesparkaso.Activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlalin.salesparkaso.Backend;
import com.torlalin.salesparkaso.Flow;
import com.torlalin.salesparkaso.R;
import com.torlalin.salesparkaso.Team;
import com.torlalin.salesparkaso.util.ParsingData;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The executives present today, and confirming one's end of day. */
@RunWith(RobolectricTestRunner.class)
public class PresentSEListTest {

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

    private static String name(RecyclerView list, int position) {
        return ((TextView) Team.row(list, position).findViewById(R.id.txtsename)).getText().toString();
    }

    @Test
    public void confirmingAnExecutivesEndOfDayTakesHimOffTheList() throws Exception {
        PresentSEList screen = Robolectric.buildActivity(PresentSEList.class, new Intent()).setup().get();
        Flow.settle();
        RecyclerView list = screen.findViewById(R.id.recpresenyselist);
        // Started today in this ASO's team; Kiran's open day is an older one, Rahul is in another team.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Amit Shah", name(list, 0));
        assertEquals("Pune West", ((TextView) Team.row(list, 0).findViewById(R.id.txtsezone)).getText().toString());
        // Only the start time from index 15 on is compared, so the date in front of it, which
        // changes with the day the test runs, does not matter.
        assertEquals(":10 AM", ((TextView) Team.row(list, 0).findViewById(R.id.txtsestartdatetime)).getText().toString().substring(15));
        assertEquals("Sneha Patil", name(list, 1));

        // Confirming removes the row on screen and on the server, whose seinfo array drops to one
        // entry.
        Team.row(list, 0).findViewById(R.id.btnconfirm).performClick();
        Flow.settle();

        assertEquals("Amit Shah's end of day is confirmed.", ShadowToast.getTextOfLatestToast());
        list = screen.findViewById(R.id.recpresenyselist);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Sneha Patil", name(list, 0));
        JSONObject server = new JSONObject(new ParsingData().PresentSeAPiCall("1", Team.token()));
        assertEquals(1, server.getJSONObject("data").getJSONArray("seinfo").length());

        // Confirmed meanwhile on another device: the stale row gets the server's refusal.
        new ParsingData().ConfirmApiCall("1", Team.token(), "12");
        Team.row(list, 0).findViewById(R.id.btnconfirm).performClick();
        Flow.settle();
        assertEquals("Sneha Patil has no open working day today to confirm.", ShadowToast.getTextOfLatestToast());
        // The refused confirm leaves the stale row in the list.
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
