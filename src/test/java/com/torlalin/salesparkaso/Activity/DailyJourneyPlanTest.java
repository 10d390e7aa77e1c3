/*
 * Covers the user's own daily journey plan: listing, adding (new or copied from an executive's
 * plan), editing, deleting and the alarm each entry schedules. Each test gets a newly started
 * backend and logs in. Tests add entries either through the screens or through added(), which goes
 * through the app's own API call and answer handling. The helpers drive the date and time pickers
 * through the latest dialog, find popups as the newest window, and flatten each row's visible
 * texts into a "|"-joined string that assertions match with contains. Alarms are found in
 * ShadowAlarmManager, either by exact trigger time or by a request code equal to the entry's id.
 */
package com.torlalin.salesparkaso.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.torlalin.salesparkaso.Backend;
import com.torlalin.salesparkaso.Flow;
import com.torlalin.salesparkaso.Model.UserDetailsModel;
import com.torlalin.salesparkaso.R;
import com.torlalin.salesparkaso.Receiver.AlarmReceiverActivity;
import com.torlalin.salesparkaso.util.ParsingData;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** The own daily journey plan: its list, adding (new and from an executive's plan), editing, deleting and the alarm. */
@RunWith(RobolectricTestRunner.class)
public class DailyJourneyPlanTest {

    @AfterClass
    public static void stopServer() throws Exception {
        Backend.stop();
    }

    /** A fresh server for each test: the plans listed depend on all that the test added. */
    @Before
    public void setUp() throws Exception {
        Backend.start();
        Flow.syncBackgroundWork();
        Flow.login(Flow.EMAIL, Flow.PASSWORD);
        // Empties the queue of started intents, which holds the screen the login opened, so the
        // next() checks in the test read only starts made by the test's own screens.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the screen that the login opened
        }
    }

    @Test
    public void aNewPlanIsAddedListedAndGetsItsAlarm() throws Exception {
        DailyJourneyPlan plan = Robolectric.buildActivity(DailyJourneyPlan.class).setup().get();
        Flow.settle();
        plan.findViewById(R.id.btnaddworkplan).performClick();
        // AddWorkPlan is built from the intent that the list screen started, after next() has
        // checked where that intent goes.
        AddWorkPlan add = Robolectric.buildActivity(AddWorkPlan.class, next(plan, AddWorkPlan.class)).setup().get();
        // Five days ahead at the current clock time; the picked 9:30 replaces the time.
        Calendar day = day(5);
        pickDateTime(add, R.id.edtworkplandate, day, 9, 30);
        add.findViewById(R.id.edtworkplansp).performClick();
        pick(add, "Sneha Patil");
        add.findViewById(R.id.edtworkplanschool).performClick();
        pick(add, "Sunrise english medium school");
        // The date field shows "dd MMM yyyy, h:mm a".
        assertEquals(shown(day) + ", 9:30 AM", text(add, R.id.edtworkplandate));
        add.findViewById(R.id.btnaddworkplan_inbottomsheet).performClick();
        Flow.settle();

        assertEquals("Journey plan entry added.", ShadowToast.getTextOfLatestToast());
        Intent back = next(add, DailyJourneyPlan.class);
        // Checked with a mask, so other flags may also be set.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // Finds the RTC_WAKEUP alarm set at 09:30:00.000 on that day.
        Intent alarm = alarmAt(day, 9, 30);
        assertTrue(alarm.getBooleanExtra("from_djp", false));
        assertEquals("Sneha Patil", alarm.getStringExtra("sales_executive_name"));
        assertEquals("Sunrise English Medium School", alarm.getStringExtra("school_name"));
        // The date_time extra uses dd/MM/yyyy and a zero-padded 24-hour time, so 9:30 becomes
        // "09:30".
        assertEquals(new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(day.getTime()) + " 09:30", alarm.getStringExtra("date_time"));

        // The list is relaunched from the intent that sent the user back, and the row must show
        // the location and the "Upcoming" status.
        View row = row(list(Robolectric.buildActivity(DailyJourneyPlan.class, back).setup().get()),
                shown(day) + "|9:30 AM|Sneha Patil|Sunrise English Medium School|Kothrud, Pune|\u25CF Upcoming");
        // An upcoming entry shows neither the completed nor the missed icon.
        assertEquals(View.GONE, row.findViewById(R.id.imgright).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.imgwrong).getVisibility());
    }

    @Test
    public void entriesPickedFromAnExecutivesPlanAreAddedOnlyOnce() throws Exception {
        AddWorkPlan add = Robolectric.buildActivity(AddWorkPlan.class).setup().get();
        // Loads Amit Shah's plan for the 15th of month 0 in executive-plan mode.
        pickExecutivesPlan(add, "Amit Shah", 2035, 0, 15);
        RecyclerView entries = add.findViewById(R.id.serWorkPlans);
        assertEquals("SE : Amit Shah|Green Valley School|15 Jan 2035, 10:00 AM", texts(row(entries, 0)));
        assertEquals("SE : Amit Shah|River Side High School|15 Jan 2035, 12:30 PM", texts(row(entries, 1)));
        row(entries, 0).performClick();
        row(entries, 1).performClick();
        Flow.settle();
        // The tick on the second row shows that the tap selected it.
        assertEquals(View.VISIBLE, row(entries, 1).findViewById(R.id.img_selected_tick).getVisibility());
        add.findViewById(R.id.btnaddworkplan_inbottomsheet).performClick();
        Flow.settle();

        // The toast counts both selected entries.
        assertEquals("2 journey plan entries added.", ShadowToast.getTextOfLatestToast());
        Calendar jan15 = Calendar.getInstance();
        jan15.set(2035, 0, 15);
        // Each copied entry gets its own alarm at its own time.
        assertEquals("Green Valley School", alarmAt(jan15, 10, 0).getStringExtra("school_name"));
        assertEquals("River Side High School", alarmAt(jan15, 12, 30).getStringExtra("school_name"));
        DailyJourneyPlan plan = Robolectric.buildActivity(DailyJourneyPlan.class).setup().get();
        row(list(plan), "15 Jan 2035|12:30 PM|Amit Shah|River Side High School");

        AddWorkPlan again = Robolectric.buildActivity(AddWorkPlan.class).setup().get();
        pickExecutivesPlan(again, "Amit Shah", 2035, 0, 15);
        // Asking for the same plan again finds nothing to copy, because both entries are already
        // in the user's plan.
        assertEquals("No new journey plan entries of this sales executive for these dates.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) again.findViewById(R.id.serWorkPlans)).getAdapter().getItemCount());
    }

    @Test
    public void anEntryAfterTomorrowIsEditedAndItsAlarmMoves() throws Exception {
        String tomorrow = added("13", "104", day(1), "11:00:00");
        String later = added("13", "105", day(6), "15:00:00");
        DailyJourneyPlan plan = Robolectric.buildActivity(DailyJourneyPlan.class).setup().get();
        RecyclerView list = list(plan);
        row(list, shown(day(1)) + "|11:00 AM|Kiran More|Lotus Public School").performClick();
        // Tomorrow's entry is refused with a toast, and no screen starts.
        assertEquals("ASO cannot Edit the Entries of Today and Tomorrow but can Edit Entries of the Day After Tomorrow",
                ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(plan).getNextStartedActivity());
        row(list, shown(day(6)) + "|3:00 PM|Kiran More|Modern Vidyalaya").performClick();
        Intent intent = next(plan, EditWorkPlan.class);
        // The edit screen receives the id returned when the entry was added.
        assertEquals(later, intent.getStringExtra("journeyid"));

        EditWorkPlan edit = Robolectric.buildActivity(EditWorkPlan.class, intent).setup().get();
        assertEquals("Kharadi, Pune", text(edit, R.id.txteditworkplanlocation));
        assertEquals(shown(day(6)) + ", 3:00 PM", text(edit, R.id.edteditworkplandate));
        edit.findViewById(R.id.edteditworkplanschool).performClick();
        pick(edit, "Lotus public school");
        // Choosing another school replaces the location shown.
        assertEquals("Viman Nagar, Pune", text(edit, R.id.txteditworkplanlocation));
        pickDateTime(edit, R.id.edteditworkplandate, day(7), 16, 45);
        edit.findViewById(R.id.btndoneeditworkplan).performClick();
        Flow.settle();

        assertEquals("Journey plan entry updated.", ShadowToast.getTextOfLatestToast());
        next(edit, DailyJourneyPlan.class);
        assertEquals("Lotus Public School", alarmAt(day(7), 16, 45).getStringExtra("school_name"));
        // One live alarm left for the edited entry means the earlier one was not kept beside the
        // new one, because scheduled() skips cancelled alarms.
        assertEquals(1, scheduled(later).size());
        DailyJourneyPlan shown = Robolectric.buildActivity(DailyJourneyPlan.class).setup().get();
        row(list(shown), shown(day(7)) + "|4:45 PM|Kiran More|Lotus Public School|Viman Nagar, Pune");
        // Tomorrow's entry keeps its alarm.
        assertEquals(1, scheduled(tomorrow).size());
    }

    @Test
    public void theSelectedEntriesAreDeletedWithTheirAlarms() throws Exception {
        String first = added("11", "101", day(3), "10:00:00");
        String second = added("11", "102", day(3), "12:00:00");
        DailyJourneyPlan plan = Robolectric.buildActivity(DailyJourneyPlan.class).setup().get();
        RecyclerView list = list(plan);
        Button button = plan.findViewById(R.id.btnaddworkplan);
        CheckBox one = row(list, shown(day(3)) + "|10:00 AM|Amit Shah|Green Valley School").findViewById(R.id.chkdelete);
        // Ticking a row turns the button into Delete, and unticking the last one turns it back
        // into Add WorkPlan.
        one.performClick();
        assertEquals("Delete", button.getText().toString());
        one.performClick();
        assertEquals("Add WorkPlan", button.getText().toString());
        // Ticks the first row again, and the next line ticks the second, so two are chosen.
        one.performClick();
        ((CheckBox) row(list, shown(day(3)) + "|12:00 PM|Amit Shah|River Side High School").findViewById(R.id.chkdelete)).performClick();
        button.performClick();
        Flow.settle();
        // The Delete button opens a bottom sheet, found by its tag.
        DialogFragment sheet = (DialogFragment) plan.getSupportFragmentManager().findFragmentByTag("BottomSheet for Delete journey Plan");
        sheet.getView().findViewById(R.id.btnconfirmdelete_journeyplan).performClick();
        Flow.settle();

        assertEquals("2 journey plan entries deleted.", ShadowToast.getTextOfLatestToast());
        // After deleting, the list screen finishes and starts a new list screen, which is built
        // below.
        assertTrue(plan.isFinishing());
        // Empty because each deleted entry's alarm is cancelled, and scheduled() skips cancelled
        // alarms.
        assertTrue(scheduled(first).isEmpty());
        assertTrue(scheduled(second).isEmpty());
        DailyJourneyPlan shown = Robolectric.buildActivity(DailyJourneyPlan.class, next(plan, DailyJourneyPlan.class)).setup().get();
        String all = allRows(list(shown));
        assertFalse(all.contains(shown(day(3))));
    }

    @Test
    public void theAlarmRingsAndItsDialogStopsIt() throws Exception {
        String id = added("11", "102", day(4), "08:15:00");
        // a device with a default alarm tone (which Robolectric's media player must be told of) and the ringer up
        Context app = RuntimeEnvironment.getApplication();
        // Robolectric's media player can only play a source it has media info for, so the default
        // alarm tone is registered with a 60000 ms length; ring volume 5 keeps the ringer up.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Settings.System.DEFAULT_ALARM_ALERT_URI),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        // Fires the entry's own alarm, found by its id as the request code.
        shadowOf(alarms).fireAlarm(scheduled(id).get(0));
        Flow.settle();

        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Wake Up! Wake Up", shadowOf(notification).getContentText().toString());
        // The ringtone is held in a static field of AlarmReceiverActivity, which is set while it
        // plays.
        assertTrue(AlarmReceiverActivity.ringtone.isPlaying());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(AlarmDialog.class.getName(), open.getComponent().getClassName());

        AlarmDialog alarm = Robolectric.buildActivity(AlarmDialog.class, open).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Sales Executive Name : Amit Shah", ((TextView) dialog.findViewById(R.id.txt_sales_executive_name)).getText().toString());
        assertEquals("School Name : River Side High School", ((TextView) dialog.findViewById(R.id.txt_school_name)).getText().toString());
        // The date uses dd-MMM-yyyy in the default locale, followed by the time as h:mm a.
        assertEquals("Work Date : " + new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault()).format(day(4).getTime()) + " 8:15 AM",
                ((TextView) dialog.findViewById(R.id.txt_date_and_time)).getText().toString());
        // Dismissing removes the notification, clears the static ringtone to null, closes the
        // dialog and finishes the activity.
        dialog.findViewById(R.id.btndismiss).performClick();

        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        assertNull(AlarmReceiverActivity.ringtone);
        assertFalse(dialog.isShowing());
        assertTrue(alarm.isFinishing());
    }

    @Test
    public void theListComesTenAtATimeWithStatusSignAndSearch() throws Exception {
        String[][] schools = {{"11", "101"}, {"11", "102"}, {"12", "103"}, {"13", "104"}, {"13", "105"}};
        // Eleven entries on days 20 to 30, cycling through the five school pairs with i % 5, so i
        // = 0, 5 and 10 all use the first pair.
        for (int i = 0; i < 11; i++) {
            added(schools[i % 5][0], schools[i % 5][1], day(20 + i), "10:00:00");
        }
        DailyJourneyPlan plan = Robolectric.buildActivity(DailyJourneyPlan.class).setup().get();
        RecyclerView list = list(plan);
        // The first page holds 10 rows.
        assertEquals(10, list.getAdapter().getItemCount());
        // Scrolling to the end loads the next page, so the count grows.
        toBottom(list);
        int count = list.getAdapter().getItemCount();
        assertTrue(count > 10);
        View done = row(list, count - 1);
        // The last row is a completed entry with imgright shown, and the row before it a missed
        // entry with imgwrong shown.
        assertEquals("20 Nov 2025|11:00 AM|Amit Shah|Green Valley School|Kothrud, Pune|\u25CF Completed", texts(done));
        assertEquals(View.VISIBLE, done.findViewById(R.id.imgright).getVisibility());
        View missed = row(list, count - 2);
        assertEquals("21 Nov 2025|12:00 PM|Kiran More|Lotus Public School|Viman Nagar, Pune|\u25CF Missed", texts(missed));
        assertEquals(View.VISIBLE, missed.findViewById(R.id.imgwrong).getVisibility());
        toBottom(list);
        // A further scroll finds no more pages and shows this toast.
        assertEquals("No Further Data", ShadowToast.getTextOfLatestToast());

        ((EditText) plan.findViewById(R.id.edtserchworkplan)).setText("viman");
        String[] found = allRows(list).split("\n");
        assertTrue(found.length > 1);
        for (String shown : found) {
            assertTrue(shown, shown.contains("Viman Nagar"));
        }
    }

    @Test
    public void anIncompleteOrPastEntryIsNotAdded() throws Exception {
        AddWorkPlan add = Robolectric.buildActivity(AddWorkPlan.class).setup().get();
        add.findViewById(R.id.edtworkplanschool).performClick();
        // The school list will not open before an executive is chosen.
        assertEquals("Select the Sales Executive first", ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.edtworkplansp).performClick();
        pick(add, "Kiran More");
        pickDateTime(add, R.id.edtworkplandate, day(2), 10, 0);
        add.findViewById(R.id.btnaddworkplan_inbottomsheet).performClick();
        Flow.settle();
        // The school is still unset, so the form is refused.
        assertEquals("Some Fields Are Missing", ShadowToast.getTextOfLatestToast());

        add.findViewById(R.id.edtworkplanschool).performClick();
        pick(add, "Modern vidyalaya");
        // Midnight today is already past, so the entry is refused and nothing is started.
        pickDateTime(add, R.id.edtworkplandate, day(0), 0, 0);
        add.findViewById(R.id.btnaddworkplan_inbottomsheet).performClick();
        Flow.settle();
        assertEquals("The date and time of a journey plan entry must be to come.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(add).getNextStartedActivity());

        ((android.widget.RadioButton) add.findViewById(R.id.rb_se_plan)).setChecked(true);
        // In executive-plan mode the school field is hidden, and adding with no entries selected
        // is refused.
        assertEquals(View.GONE, add.findViewById(R.id.edtworkplanschool).getVisibility());
        add.findViewById(R.id.btnaddworkplan_inbottomsheet).performClick();
        Flow.settle();
        assertEquals("Select the Entries to Add", ShadowToast.getTextOfLatestToast());
        // None of the refused adds scheduled any alarm.
        assertTrue(shadowOf((AlarmManager) add.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().isEmpty());
    }

    // --- helpers ---

    /** An entry added with the app's own call and answer handling (which sets its alarm); its id. */
    static String added(String se, String school, Calendar day, String time) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The login stored the user as JSON under "MyObject"; its id and token sign the API call.
        UserDetailsModel user = new Gson().fromJson(app.getSharedPreferences("SaleSparkApp", Context.MODE_PRIVATE)
                .getString("MyObject", ""), UserDetailsModel.class);
        // The work time is sent as "yyyy-MM-dd HH:mm:ss", e.g. day(5) with "10:00:00".
        String answer = new ParsingData().AddWorkPlanApi(String.valueOf(user.getUserid()), user.getApitoken(), se, school,
                new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime()) + " " + time);
        // The assertion message is the raw answer, so a refused add shows why.
        assertTrue(answer, AddWorkPlan.savedPlan(app, answer));
        // The id of the first journeyinfo entry, which the alarm helpers use as the request code.
        return new JSONObject(answer).getJSONObject("data").getJSONArray("journeyinfo").getJSONObject(0).getString("id");
    }

    static Calendar day(int fromToday) {
        // Today plus the offset, keeping the current clock time; callers that need a fixed time
        // set it themselves.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, fromToday);
        return c;
    }

    static String shown(Calendar day) {
        // Default-locale "dd MMM yyyy", the form the list rows show.
        return new SimpleDateFormat("dd MMM yyyy").format(day.getTime());
    }

    static void pickExecutivesPlan(AddWorkPlan add, String executive, int year, int month, int dayOfMonth) {
        ((android.widget.RadioButton) add.findViewById(R.id.rb_se_plan)).setChecked(true);
        add.findViewById(R.id.edtworkplansp).performClick();
        pick(add, executive);
        add.findViewById(R.id.edtworkplandate).performClick();
        pickDate(year, month, dayOfMonth);
        Flow.settle();
    }

    static void pickDateTime(Activity screen, int field, Calendar day, int hour, int minute) {
        screen.findViewById(field).performClick();
        // After the date is confirmed, the latest dialog must be the time picker that the field
        // opens next.
        pickDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(hour, minute);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        layout();
    }

    static void pickDate(int year, int month, int dayOfMonth) {
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based, as in Calendar.
        date.updateDate(year, month, dayOfMonth);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        layout();
    }

    /** Taps the row of the open list popup that shows this text. */
    static void pick(Activity screen, String name) {
        // Lets the popup attach before the window list is read.
        layout();
        // The last view in the window manager is the newest window, which is the open popup
        // holding recspinnerlist.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(screen.getSystemService(Context.WINDOW_SERVICE))).getViews();
        RecyclerView popup = windows.get(windows.size() - 1).findViewById(R.id.recspinnerlist);
        row(popup, name).performClick();
        // Lets the selection reach the form before the caller reads it.
        layout();
    }

    static RecyclerView list(DailyJourneyPlan plan) {
        // Settling, then laying out, means the rows are bound before the list is returned.
        Flow.settle();
        layout();
        return plan.findViewById(R.id.recworkplanlist);
    }

    /** The laid-out row at this position. */
    static View row(RecyclerView list, int position) {
        // A RecyclerView binds views only for positions on screen, so it scrolls there first;
        // without this the view holder would be null.
        list.scrollToPosition(position);
        layout();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The first row whose texts (joined by "|") contain this. */
    static View row(RecyclerView list, String shows) {
        // Takes the first row whose joined texts contain the string, which is case-sensitive, and
        // fails with all rows listed if none matches.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            if (texts(row).contains(shows)) {
                return row;
            }
        }
        fail("no row shows " + shows + " in " + allRows(list));
        return null;
    }

    public static String allRows(RecyclerView list) {
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each row ends with "\n", so splitting on it gives one string per row.
            all.append(texts(row(list, i))).append('\n');
        }
        return all.toString();
    }

    static String texts(View row) {
        List<String> texts = new ArrayList<>();
        collect(row, texts);
        return String.join("|", texts);
    }

    private static void collect(View view, List<String> texts) {
        // CheckBox is itself a TextView, so it is left out, along with hidden and empty texts; the
        // rest are added depth-first in layout order.
        if (view instanceof TextView && !(view instanceof CheckBox) && view.getVisibility() == View.VISIBLE
                && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static void layout() {
        // 100 ms of main-looper time lets posted layout and click work run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Scrolls the list to its end and lets it come to rest, as a finger would. */
    static void toBottom(RecyclerView list) {
        // A smooth scroll animates over time, so 3 seconds of idle let it arrive; settling then
        // lets the next page load, and layout binds its rows.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Flow.settle();
        layout();
    }

    static Intent next(Activity from, Class<?> screen) {
        // Takes the next started intent and asserts that it targets this screen.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The alarms scheduled for the entry with this id (its request code). */
    static List<ShadowAlarmManager.ScheduledAlarm> scheduled(String id) {
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        List<ShadowAlarmManager.ScheduledAlarm> found = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            // The request code is compared with the id as an int, so ids must be numeric;
            // cancelled pending intents are left out.
            if (shadowOf(alarm.operation).getRequestCode() == Integer.parseInt(id) && !shadowOf(alarm.operation).isCanceled()) {
                found.add(alarm);
            }
        }
        return found;
    }

    /** The intent of the alarm scheduled at this time of that day. */
    static Intent alarmAt(Calendar day, int hour, int minute) {
        // A clone, so the caller's Calendar keeps its time; seconds and milliseconds are zeroed,
        // so only an alarm set exactly at that minute matches.
        Calendar at = (Calendar) day.clone();
        at.set(Calendar.HOUR_OF_DAY, hour);
        at.set(Calendar.MINUTE, minute);
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            // The first RTC_WAKEUP alarm at that instant must target AlarmReceiverActivity and
            // carry its request code as the request_code extra.
            if (alarm.triggerAtTime == at.getTimeInMillis() && alarm.type == AlarmManager.RTC_WAKEUP) {
                Intent intent = shadowOf(alarm.operation).getSavedIntent();
                assertEquals(AlarmReceiverActivity.class.getName(), intent.getComponent().getClassName());
                assertEquals(shadowOf(alarm.operation).getRequestCode(), intent.getIntExtra("request_code", -1));
                return intent;
            }
        }
        fail("no alarm at " + at.getTime());
        return null;
    }
}
