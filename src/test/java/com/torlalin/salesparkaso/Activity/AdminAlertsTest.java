/*
 * Runs the admin alert screens against the test backend, which is started once for the class and
 * logged into before each test. One test picks a year in the number-picker dialog, reads the
 * listed alert titles in order and opens the first one. The other calls the alert-list API
 * directly with the saved login token, to see which year ranges the server accepts.
 */
package com.torlalin.salesparkaso.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.torlalin.salesparkaso.Backend;
import com.torlalin.salesparkaso.Flow;
import com.torlalin.salesparkaso.Model.UserDetailsModel;
import com.torlalin.salesparkaso.R;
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
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** Admin alerts by a range of years, and one alert opened from the list. */
@RunWith(RobolectricTestRunner.class)
public class AdminAlertsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // One backend serves every test in the class and is stopped after the last.
        Backend.start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        Backend.stop();
    }

    @Before
    public void logIn() {
        // Background work is made synchronous first, so the login has finished before any screen
        // is built.
        Flow.syncBackgroundWork();
        Flow.login(Flow.EMAIL, Flow.PASSWORD);
    }

    @Test
    public void aChosenFromYearListsItsAlertsNewestFirstAndARowOpensTheAlert() {
        AdminAlerts screen = Robolectric.buildActivity(AdminAlerts.class).setup().get();
        // The first load must settle before the year picker is opened.
        Flow.settle();
        screen.findViewById(R.id.cardspinner).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.numberPicker1)).setValue(2026);
        picker.findViewById(R.id.button1).performClick();
        // Settling lets the list reload for the chosen year before it is read.
        Flow.settle();

        assertEquals("2026", ((TextView) screen.findViewById(R.id.txtyearalert)).getText().toString());
        RecyclerView list = screen.findViewById(R.id.recadminalertlist);
        // Titles are compared in list order, newest alert first.
        assertEquals(Arrays.asList("Review meeting", "New price list"), ListRows.texts(list, R.id.txtalerttitle));
        // The first laid-out row is "Review meeting".
        list.getChildAt(0).performClick();

        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(Single_AdminAlerts.class.getName(), open.getComponent().getClassName());
        assertEquals("alerts", open.getStringExtra("screentype"));
        Single_AdminAlerts alert = Robolectric.buildActivity(Single_AdminAlerts.class, open).setup().get();
        assertEquals("Review meeting", ((TextView) alert.findViewById(R.id.txtalertname2)).getText().toString());
        // The date shows as "02 Dec,2026, 09:00 AM", with no space between the comma and the year.
        assertEquals("02 Dec,2026, 09:00 AM", ((TextView) alert.findViewById(R.id.txtalertdate2)).getText().toString());
        assertTrue(((TextView) alert.findViewById(R.id.txtalertdesc2)).getText().toString().startsWith("Monthly review meeting"));
        alert.findViewById(R.id.backsinglealert).performClick();
        // Back finishes the alert screen rather than starting another one.
        assertTrue(alert.isFinishing());
    }

    @Test
    public void theServerTakesOnlyAlertsOfTheRangesYears() throws Exception {
        // The login in logIn saved the user as JSON under "MyObject" in prefs "SaleSparkApp"; its
        // API token comes from there.
        UserDetailsModel user = new Gson().fromJson(RuntimeEnvironment.getApplication()
                .getSharedPreferences("SaleSparkApp", Context.MODE_PRIVATE).getString("MyObject", ""), UserDetailsModel.class);
        ParsingData api = new ParsingData();
        // A range whose first and last year are the same returns that year's one alert.
        JSONObject one = new JSONObject(api.AlertListApiCall("1", user.getApitoken(), "2025-2025"));
        assertEquals(1, one.getJSONObject("data").getJSONArray("commissioninfo").length());
        assertEquals("Sample books", one.getJSONObject("data").getJSONArray("commissioninfo").getJSONObject(0).getString("title"));
        // A range that does not reach 2025 returns an empty list, not an error.
        assertEquals(0, new JSONObject(api.AlertListApiCall("1", user.getApitoken(), "2019-2024"))
                .getJSONObject("data").getJSONArray("commissioninfo").length());
        // A single year without a range is refused, and success comes back as the string "0".
        JSONObject wrong = new JSONObject(api.AlertListApiCall("1", user.getApitoken(), "2025"));
        assertEquals("0", wrong.getString("success"));
        assertEquals("Choose the years to show.", wrong.getString("message"));
    }
}
