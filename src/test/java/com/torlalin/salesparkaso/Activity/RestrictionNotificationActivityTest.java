/*
 * Drives the delay-approval screen against a local server that is started once for the class. A
 * logged-in user opens the delay notification from the inbox and approves it. The test then checks
 * the toast, the return to the inbox, the read mark, and that the server refuses a second approval
 * of the same request. Every test runs after setUp logs in, so the server from startServer must be
 * up before any screen is built.
 */
package com.torlalin.salesparkaso.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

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

/** Approving a sales executive's delay from his notification. */
@RunWith(RobolectricTestRunner.class)
public class RestrictionNotificationActivityTest {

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
        // Runs before every test, so each one starts with a session that the screens built later
        // use.
        Flow.login(Flow.EMAIL, Flow.PASSWORD);
    }

    @Test
    public void approvingADelayLetsTheExecutiveGoOnOnce() {
        SENotificationList list = SENotificationListTest.inbox();
        Intent request = SENotificationListTest.open(list, "Kiran More asks to close his day late");
        // Built from the very intent that the inbox row started, so the screen reads the same
        // extras the list handed over.
        RestrictionNotificationActivity screen = Robolectric.buildActivity(RestrictionNotificationActivity.class, request).setup().get();
        assertTrue(Flow.visibleTexts(screen).containsAll(java.util.Arrays.asList("Kiran More", "18 Dec,2026, 07:30 PM")));

        screen.findViewById(R.id.btnApproveRestriction).performClick();
        // Comes after each click whose outcome depends on the server, before any toast or started
        // activity is read.
        Flow.settle();
        assertEquals("Delay approved: Kiran More may go on.", ShadowToast.getTextOfLatestToast());
        Intent back = shadowOf(screen).getNextStartedActivity();
        assertEquals(SENotificationList.class.getName(), back.getComponent().getClassName());
        assertTrue(screen.isFinishing());
        // A fresh inbox loads from the server, so a visible read mark shows the approval was
        // stored there and not only on this screen.
        assertEquals(View.VISIBLE, SENotificationListTest.readMark(SENotificationListTest.inbox(), "Kiran More asks to close his day late"));

        // the server approves a delay once: a second tap is refused and the screen stays
        RestrictionNotificationActivity again = Robolectric.buildActivity(RestrictionNotificationActivity.class, request).setup().get();
        // Reuses the same request intent, so the server sees the same notification a second time.
        again.findViewById(R.id.btnApproveRestriction).performClick();
        Flow.settle();
        assertEquals("This delay is already approved.", ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());
    }
}
