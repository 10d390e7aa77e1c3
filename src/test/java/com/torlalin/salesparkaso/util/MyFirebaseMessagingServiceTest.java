/*
 * Drives MyFirebaseMessagingService under Robolectric by feeding it a new token or a data message
 * built from key/value strings. It then reads back the notifications recorded by the
 * NotificationManager shadow and the Intent saved in the tapped notification's PendingIntent. Each
 * test gets a fresh service, and push clears earlier notifications first, so every check sees only
 * what one message produced. aso supplies the fields every ASO message carries and appends the
 * extras a case needs.
 */
package com.torlalin.salesparkaso.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.torlalin.salesparkaso.Activity.BusinessReportActivity;
import com.torlalin.salesparkaso.Activity.LeaveInfo;
import com.torlalin.salesparkaso.Activity.RestrictionNotificationActivity;
import com.torlalin.salesparkaso.Activity.SingleSchoolClassesBusinessReportDetailsActivity;
import com.torlalin.salesparkaso.Activity.SingleSellerBusinessReportDetailsActivity;
import com.torlalin.salesparkaso.Activity.SingleStartEndDayDetails;
import com.torlalin.salesparkaso.Activity.Single_AdminAlerts;
import com.torlalin.salesparkaso.Activity.Single_SEActivity;
import com.torlalin.salesparkaso.Activity.SplashScreen;
import com.torlalin.salesparkaso.Activity.TrainingAlerts;
import com.torlalin.salesparkaso.Backend;
import com.torlalin.salesparkaso.Flow;
import com.torlalin.salesparkaso.SEDJPNotificationActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Push notifications: the kept token, and each data message's notification and where its tap goes. */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    /**
     * Recreated in setUp for each test, so no state carries over between tests.
     */
    private MyFirebaseMessagingService service;
    private NotificationManager manager;

    /**
     * Runs once for the class rather than per test; stopServer undoes it after the last test.
     */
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
        // Granted before the service is created; Android 13 and later require this permission to
        // post notifications.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // setupService creates the service and runs onCreate, as the system would.
        service = Robolectric.setupService(MyFirebaseMessagingService.class);
        manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** A data message as FCM hands it to the service: every value is text. */
    public static RemoteMessage message(String... keyValues) {
        Bundle data = new Bundle();
        // Values are read in key/value pairs, so an odd count throws on the last key. A repeated
        // key keeps its later value, because putString replaces it.
        for (int i = 0; i < keyValues.length; i += 2) {
            data.putString(keyValues[i], keyValues[i + 1]);
        }
        return new RemoteMessage(data);
    }

    /** Hands the service a data message; returns the notifications then shown. */
    private java.util.List<Notification> push(String... keyValues) {
        // Without this, notifications from an earlier push in the same test would also be counted.
        manager.cancelAll();
        service.onMessageReceived(message(keyValues));
        // An empty list means the message posted nothing.
        return shadowOf(manager).getAllNotifications();
    }

    /** The screen that tapping the one notification opens. */
    private Intent tap(java.util.List<Notification> shown) {
        // Fails the test for zero or for several notifications, before any Intent is read.
        assertEquals(1, shown.size());
        // The Intent wrapped in the PendingIntent, which names the screen and carries its extras.
        return shadowOf(shown.get(0).contentIntent).getSavedIntent();
    }

    /**
     * For example, aso("Training") sends seven pairs with title "Training from Kiran More" and
     * notification_type "Training". Extra pairs are appended after these.
     */
    private Intent aso(String type, String... more) {
        String[] common = {"type", "ASO", "success", "1", "title", type + " from Kiran More", "notification_type", type,
                "notification_id", "12", "timestamp", "2026-12-18 19:30:00", "name", "Kiran More"};
        // copyOf pads the array with nulls, and arraycopy fills that padding with the extras. The
        // extras must come in pairs.
        String[] all = java.util.Arrays.copyOf(common, common.length + more.length);
        System.arraycopy(more, 0, all, common.length, more.length);
        return tap(push(all));
    }

    @Test
    public void aNewTokenIsKeptForLoginAndSplash() {
        // Read back with a default of "", so a token that was never stored fails the assertion.
        service.onNewToken("token-for-this-device");
        assertEquals("token-for-this-device", RuntimeEnvironment.getApplication()
                .getSharedPreferences("SaleSparkApp", Context.MODE_PRIVATE).getString("fcm_token_id", ""));
        Flow.login(Flow.EMAIL, Flow.PASSWORD);
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("SaleSparkApp", Context.MODE_PRIVATE)
                .getString("MyObject", "").contains("apitoken"));
    }

    @Test
    public void eachPushOpensItsScreenWithWhatItReads() throws Exception {
        // Admin messages carry no notification_type. The timestamp "2026-12-18 10:00:00" reaches
        // the screen reformatted as "18 Dec,2026, 10:00 AM".
        Intent admin = tap(push("type", "Admin", "title", "Holiday on Friday", "description", "Office closed",
                "timestamp", "2026-12-18 10:00:00"));
        assertEquals(Single_AdminAlerts.class.getName(), admin.getComponent().getClassName());
        assertEquals("18 Dec,2026, 10:00 AM", admin.getStringExtra("alertdate"));

        // infoobj is a JSON string holding the message's fields, so school_name can be read back
        // from it.
        Intent visit = aso("Activity", "school_name", "Lotus Public School");
        assertEquals(Single_SEActivity.class.getName(), visit.getComponent().getClassName());
        assertEquals("Lotus Public School", new JSONObject(visit.getStringExtra("infoobj")).getString("school_name"));

        // Here the record is nested as JSON text under "data", and infoobj's from_date comes from
        // inside it.
        Intent leave = aso("Leave", "data", "{\"id\":\"2\",\"m_id\":\"13\",\"name\":\"Kiran More\",\"from_date\":\"2026-12-18\"}");
        assertEquals(LeaveInfo.class.getName(), leave.getComponent().getClassName());
        assertEquals("2026-12-18", new JSONObject(leave.getStringExtra("infoobj")).getString("from_date"));

        // The keys "0" and "1" each hold a JSON object, and the two become the two entries of the
        // infoobj array.
        Intent djp = aso("DJP Entry Counts", "description", "2 entries for tomorrow",
                "0", "{\"id\":\"3\",\"school_name\":\"Lotus Public School\"}", "1", "{\"id\":\"5\",\"school_name\":\"Modern Vidyalaya\"}");
        assertEquals(SEDJPNotificationActivity.class.getName(), djp.getComponent().getClassName());
        assertEquals(2, new JSONArray(djp.getStringExtra("infoobj")).length());

        // Classes and seller reports open different screens. notitype tells the screen which type
        // was pushed.
        Intent school = aso("Classes Report", "school_name", "Bright Minds Classes");
        assertEquals(SingleSchoolClassesBusinessReportDetailsActivity.class.getName(), school.getComponent().getClassName());
        assertEquals("Classes Report", school.getStringExtra("notitype"));
        assertEquals(SingleSellerBusinessReportDetailsActivity.class.getName(), aso("Seller Report").getComponent().getClassName());

        Intent report = aso("Business Report");
        assertEquals(BusinessReportActivity.class.getName(), report.getComponent().getClassName());
        // Unlike the Admin date, created_at passes through unformatted.
        assertEquals("2026-12-18 19:30:00", report.getStringExtra("created_at"));
        assertTrue(report.getBooleanExtra("fromnoti", false));

        assertEquals(TrainingAlerts.class.getName(), aso("Training").getComponent().getClassName());

        Intent delay = aso("Restriction");
        assertEquals(RestrictionNotificationActivity.class.getName(), delay.getComponent().getClassName());
        // se_name comes from "name" and noti_id from "notification_id", both as text.
        assertEquals("Kiran More", delay.getStringExtra("se_name"));
        assertEquals("12", delay.getStringExtra("noti_id"));

        Intent endOfDay = aso("End Day Attendance", "locality", "Viman Nagar");
        assertEquals(SingleStartEndDayDetails.class.getName(), endOfDay.getComponent().getClassName());
        assertEquals("Viman Nagar", new JSONObject(endOfDay.getStringExtra("infoobj")).getString("locality"));
    }

    @Test
    public void anIncompleteOrFailedPushOpensTheStartOrShowsNothing() {
        // Without notification_id, timestamp or name, the tap falls back to SplashScreen.
        Intent incomplete = tap(push("type", "ASO", "success", "1", "title", "Something happened", "notification_type", "Activity"));
        assertEquals(SplashScreen.class.getName(), incomplete.getComponent().getClassName());
        // A failed push (success "0") and a push with no type both post nothing.
        assertEquals(0, push("type", "ASO", "success", "0", "title", "Failed").size());
        assertEquals(0, push("title", "No type").size());
    }
}
