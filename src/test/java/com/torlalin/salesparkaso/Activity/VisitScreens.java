package com.torlalin.salesparkaso.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlalin.salesparkaso.Backend;
import com.torlalin.salesparkaso.Downloads;
import com.torlalin.salesparkaso.Flow;
import com.torlalin.salesparkaso.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * What the visit screens' tests share: a fresh replacement server per class, a logged-in user with
 * location and storage allowed, the device stand-ins, and the steps a user takes on these screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {VisitStandIns.Clients.class, VisitStandIns.Settings.class, VisitStandIns.Fused.class,
        VisitStandIns.Places.class, Downloads.class})
public abstract class VisitScreens {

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
        next(Flow.login(Flow.EMAIL, Flow.PASSWORD), Dashboard.class);
        // Location for the visit's address, storage for the receipt downloads.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The history (as the menu opens it), then its add button: the sales executives' data syncs and the form opens. */
    static AddNewActivity openForm() {
        DisplayAllActivity history = Robolectric.buildActivity(DisplayAllActivity.class).setup().get();
        Flow.settle();
        history.findViewById(R.id.btnaddtask2).performClick();
        Flow.settle();
        return Robolectric.buildActivity(AddNewActivity.class, next(history, AddNewActivity.class)).setup().get();
    }

    static Intent next(Activity from, Class<?> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** All rows of a list, laid out. */
    static RecyclerView rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(30000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 30000);
        return list;
    }

    /** Taps a list field and the row of its popup list whose text contains this. */
    static void pick(Activity screen, int field, String text) {
        screen.findViewById(field).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView list = rows(popup.getContentView().findViewById(R.id.recspinnerlist));
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) ((ViewGroup) row).getChildAt(0)).getText().toString().toLowerCase().contains(text.toLowerCase())) {
                row.performClick();
                return;
            }
        }
        fail("no row " + text);
    }

    /** Taps a date field and sets today at this time. */
    static void pickToday(Activity screen, int field, int hour, int minute) {
        screen.findViewById(field).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Flow.settle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(hour, minute);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Flow.settle();
    }

    static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    static String text(Activity screen, int field) {
        return ((TextView) screen.findViewById(field)).getText().toString();
    }

    /** Fills the visit form's common part: sales executive (unless null), school, person, reason, date. */
    static void fill(AddNewActivity form, String se, String school, String person, String reason) {
        if (se != null) {
            pick(form, R.id.spnaddactivitysaleperson, se);
        }
        pick(form, R.id.spnaddactivityschool, school);
        pick(form, R.id.spnaddactivityperson, person);
        type(form, R.id.edtaddactvityreason, reason);
        pickToday(form, R.id.edtaddactivitydate, 10, 30);
    }

    /** The history's row showing this reason, laid out. */
    static View row(DisplayAllActivity history, String reason) {
        RecyclerView list = rows(history.findViewById(R.id.recactivitylist));
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.txtactivitydesc)).getText().toString().equals(reason)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + reason);
    }

    /** Sends the form once the device's location is known; the screen it opens is returned. */
    static DisplayAllActivity submit(AddNewActivity form) {
        VisitStandIns.fix();
        form.findViewById(R.id.btnadddactivity).performClick();
        Flow.settle();
        DisplayAllActivity history = Robolectric.buildActivity(DisplayAllActivity.class, next(form, DisplayAllActivity.class)).setup().get();
        Flow.settle();
        return history;
    }
}
