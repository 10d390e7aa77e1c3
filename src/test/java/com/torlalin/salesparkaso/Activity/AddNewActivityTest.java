package com.torlalin.salesparkaso.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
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
import com.torlalin.salesparkaso.Flow;
import com.torlalin.salesparkaso.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Recording a school visit, from the history's add button, and adding a meeting person on the way. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {VisitStandIns.Clients.class, VisitStandIns.Settings.class, VisitStandIns.Fused.class,
        VisitStandIns.Places.class, VisitStandIns.Downloads.class})
public class AddNewActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Backend.start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        Backend.stop();
    }

    @Before
    public void setUp() throws Exception {
        Flow.syncBackgroundWork();
        VisitStandIns.forgetFileProviderRoots();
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

    @Test
    public void aVisitWithAPaymentIsRecordedWithItsReceipt() {
        AddNewActivity form = openForm();
        fill(form, "Amit Shah", "Green Valley", "Vikram", "Showed the new maths series");
        assertEquals("Kothrud, Pune", text(form, R.id.edtaddactivitylocation));
        form.findViewById(R.id.chkpayment).performClick();
        type(form, R.id.edtamount_of_payment, "4500");
        form.findViewById(R.id.rdocheque).performClick();
        form.findViewById(R.id.imgunfillstar_person).performClick();

        DisplayAllActivity history = submit(form);
        assertTrue(ShadowToast.getTextOfLatestToast().matches("Receipt R-\\d+ generated\\."));
        View row = row(history, "Showed the new maths series");
        assertEquals("Green valley school ★", ((TextView) row.findViewById(R.id.txtactivityschool)).getText().toString());
        assertEquals("Vikram jain ★", ((TextView) row.findViewById(R.id.txtactivityusername)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.imgpaymentpdf).getVisibility());
        row.performClick();
        Intent single = next(history, SingleActivity.class);
        assertEquals("4500", single.getStringExtra("amount"));
        assertEquals("Cheque", single.getStringExtra("paymenttype"));
        assertEquals("Amit Shah", single.getStringExtra("spname"));
        assertEquals(VisitStandIns.ADDRESS, single.getStringExtra("current_location"));
        assertTrue(single.getStringExtra("pdfurl").endsWith("/receipt_" + single.getStringExtra("receiptno") + ".pdf"));
    }

    @Test
    public void aNewMeetingPersonIsAddedAndChosenBackOnTheForm() {
        AddNewActivity form = openForm();
        pick(form, R.id.spnaddactivitysaleperson, "Amit Shah");
        pick(form, R.id.spnaddactivityschool, "River Side");
        type(form, R.id.edtaddactvityreason, "Met the new librarian");
        form.findViewById(R.id.spnaddactivityperson).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.txtname).performClick();
        Intent add = next(form, AddnewMeetingPerson.class);
        assertEquals("AddnewActivity", add.getStringExtra("screentype"));

        AddnewMeetingPerson person = Robolectric.buildActivity(AddnewMeetingPerson.class, add).setup().get();
        assertEquals("Rs102-River side high school", text(person, R.id.edtnewpersonschool));
        type(person, R.id.edtnewpersonname, "Kavita Sane");
        type(person, R.id.edtnewpersonphone, "9800000299");
        pick(person, R.id.edtdesignation, "Supervisor");
        person.findViewById(R.id.btnaddnewperson).performClick();
        Flow.settle();
        assertEquals("Meeting person added successfully.", ShadowToast.getTextOfLatestToast());

        form = Robolectric.buildActivity(AddNewActivity.class, next(person, AddNewActivity.class)).setup().get();
        assertEquals("Amit Shah", text(form, R.id.spnaddactivitysaleperson));
        assertEquals("Rs102-River side high school", text(form, R.id.spnaddactivityschool));
        assertEquals("Warje, Pune", text(form, R.id.edtaddactivitylocation));
        assertEquals("Met the new librarian", text(form, R.id.edtaddactvityreason));
        pick(form, R.id.spnaddactivityperson, "Kavita Sane");
        pickToday(form, R.id.edtaddactivitydate, 11, 0);
        form.findViewById(R.id.chkgeneral).performClick();

        DisplayAllActivity history = submit(form);
        assertEquals("Activity added successfully.", ShadowToast.getTextOfLatestToast());
        row(history, "Met the new librarian").performClick();
        Intent single = next(history, SingleActivity.class);
        assertEquals("Kavita sane", single.getStringExtra("personname"));
        assertEquals("Supervisor", single.getStringExtra("designation"));
        assertEquals("9800000299", single.getStringExtra("personmobile"));
    }

    @Test
    public void anOrderGoesToTheDashboardsSalesExecutiveWithoutAReceipt() {
        // The dashboard keeps the sales executive that the ASO works with in prefs "SEpref".
        RuntimeEnvironment.getApplication().getSharedPreferences("SEpref", 0).edit()
                .putString("seid", "12").putString("sename", "Sneha Patil").commit();
        AddNewActivity form = openForm();
        assertEquals("Sneha Patil", text(form, R.id.spnaddactivitysaleperson));
        fill(form, null, "Sunrise", "Suresh", "Took an order for the science books");
        assertEquals(View.VISIBLE, form.findViewById(R.id.imgfillstar_school).getVisibility());
        form.findViewById(R.id.imgfillstar_school).performClick();
        form.findViewById(R.id.chkorder).performClick();
        assertEquals(View.VISIBLE, form.findViewById(R.id.linorder).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.linpayment).getVisibility());
        type(form, R.id.edtnum_of_copies, "25");

        DisplayAllActivity history = submit(form);
        assertEquals("Activity added successfully.", ShadowToast.getTextOfLatestToast());
        View row = row(history, "Took an order for the science books");
        assertEquals("Sunrise english medium school", ((TextView) row.findViewById(R.id.txtactivityschool)).getText().toString());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.imgpaymentpdf).getVisibility());
        row.performClick();
        Intent single = next(history, SingleActivity.class);
        assertEquals("Order Received", single.getStringExtra("orderrecevied"));
        assertEquals("25", single.getStringExtra("noofcopies"));
        assertEquals("Sneha Patil", single.getStringExtra("spname"));
    }

    @Test
    public void aMissingChoiceIsNamedAndTheServersRefusalShown() {
        AddNewActivity form = openForm();
        fill(form, "Kiran More", "Lotus", "Leena", "Collected a donation");
        VisitStandIns.fix();
        form.findViewById(R.id.btnadddactivity).performClick();
        assertEquals("Some Fields Are Missing", ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.chkdonation).performClick();
        type(form, R.id.edtamount_of_donation, "0");
        form.findViewById(R.id.btnadddactivity).performClick();
        assertEquals("Some Fields Are Missing", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.rdodonationcash).performClick();
        form.findViewById(R.id.btnadddactivity).performClick();
        Flow.settle();
        assertEquals("The amount must be a number above 0.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(form).getNextStartedActivity());

        Intent add = new Intent(form, AddnewMeetingPerson.class).putExtra("screentype", "AddnewActivity").putExtra("schoolid", "104");
        AddnewMeetingPerson person = Robolectric.buildActivity(AddnewMeetingPerson.class, add).setup().get();
        type(person, R.id.edtnewpersonname, "Ravi Rane");
        person.findViewById(R.id.btnaddnewperson).performClick();
        assertEquals("Some Fields Are Missing", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(person).getNextStartedActivity());
    }
}
