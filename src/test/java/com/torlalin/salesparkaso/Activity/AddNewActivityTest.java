/*
 * Drives the visit form through helpers inherited from VisitScreens. Each test opens the form,
 * makes its choices and submits it. It then checks the resulting history row and the intent that
 * row starts, so every value is read back after the round trip through the backend. One test
 * leaves the form for the meeting-person screen and comes back, checking that the choices already
 * made are still there. The last test separates the form's own "Some Fields Are Missing" toast
 * from a refusal that only appears after Flow.settle().
 */
package com.torlalin.salesparkaso.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.torlalin.salesparkaso.Flow;
import com.torlalin.salesparkaso.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Recording a school visit, from the history's add button, and adding a meeting person on the way. */
@RunWith(RobolectricTestRunner.class)
public class AddNewActivityTest extends VisitScreens {

    @Test
    public void aVisitWithAPaymentIsRecordedWithItsReceipt() {
        AddNewActivity form = openForm();
        fill(form, "Amit Shah", "Green Valley", "Vikram", "Showed the new maths series");
        // Only the school was chosen, yet the location is already set, so choosing a school fills
        // it.
        assertEquals("Kothrud, Pune", text(form, R.id.edtaddactivitylocation));
        form.findViewById(R.id.chkpayment).performClick();
        // The amount field is typed only after the payment box is ticked, since that box opens the
        // payment part of the form.
        type(form, R.id.edtamount_of_payment, "4500");
        form.findViewById(R.id.rdocheque).performClick();
        // Only the person's star is clicked here, and the row below shows "Vikram jain ★". Names
        // come back with only their first letter capitalised, as "Green Valley" becomes "Green
        // valley school".
        form.findViewById(R.id.imgunfillstar_person).performClick();

        DisplayAllActivity history = submit(form);
        // The receipt number is matched by pattern, R- and digits, not compared with a fixed
        // value.
        assertTrue(ShadowToast.getTextOfLatestToast().matches("Receipt R-\\d+ generated\\."));
        View row = row(history, "Showed the new maths series");
        assertEquals("Green valley school ★", ((TextView) row.findViewById(R.id.txtactivityschool)).getText().toString());
        assertEquals("Vikram jain ★", ((TextView) row.findViewById(R.id.txtactivityusername)).getText().toString());
        // A recorded payment makes the PDF icon visible; the order test expects INVISIBLE for a
        // visit without one.
        assertEquals(View.VISIBLE, row.findViewById(R.id.imgpaymentpdf).getVisibility());
        row.performClick();
        Intent single = next(history, SingleActivity.class);
        assertEquals("4500", single.getStringExtra("amount"));
        assertEquals("Cheque", single.getStringExtra("paymenttype"));
        assertEquals("Amit Shah", single.getStringExtra("spname"));
        // The location extra is compared with VisitStandIns.ADDRESS, not with the "Kothrud, Pune"
        // the form showed.
        assertEquals(VisitStandIns.ADDRESS, single.getStringExtra("current_location"));
        assertTrue(single.getStringExtra("receiptno").matches("R-\\d+"));
        assertTrue(single.getStringExtra("pdfurl").startsWith("http://aso-api.example/public/pdf/"));
    }

    @Test
    public void aNewMeetingPersonIsAddedAndChosenBackOnTheForm() {
        AddNewActivity form = openForm();
        pick(form, R.id.spnaddactivitysaleperson, "Amit Shah");
        pick(form, R.id.spnaddactivityschool, "River Side");
        type(form, R.id.edtaddactvityreason, "Met the new librarian");
        form.findViewById(R.id.spnaddactivityperson).performClick();
        // The first txtname in the person popup is clicked, and the next step expects
        // AddnewMeetingPerson to start, so that entry is the one that adds a new person.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.txtname).performClick();
        Intent add = next(form, AddnewMeetingPerson.class);
        // The screentype extra names the screen that opened the person form. The test later builds
        // AddNewActivity from the person screen's next intent.
        assertEquals("AddnewActivity", add.getStringExtra("screentype"));

        AddnewMeetingPerson person = Robolectric.buildActivity(AddnewMeetingPerson.class, add).setup().get();
        // The school arrives on the person form as a code and a name joined by a dash.
        assertEquals("Rs102-River side high school", text(person, R.id.edtnewpersonschool));
        type(person, R.id.edtnewpersonname, "Kavita Sane");
        type(person, R.id.edtnewpersonphone, "9800000299");
        pick(person, R.id.edtdesignation, "Supervisor");
        person.findViewById(R.id.btnaddnewperson).performClick();
        // Settling lets the add request finish before the toast is read.
        Flow.settle();
        assertEquals("Meeting person added successfully.", ShadowToast.getTextOfLatestToast());

        // The four checks below show the sales person, school, location and reason all surviving
        // the trip out and back.
        form = Robolectric.buildActivity(AddNewActivity.class, next(person, AddNewActivity.class)).setup().get();
        assertEquals("Amit Shah", text(form, R.id.spnaddactivitysaleperson));
        assertEquals("Rs102-River side high school", text(form, R.id.spnaddactivityschool));
        assertEquals("Warje, Pune", text(form, R.id.edtaddactivitylocation));
        assertEquals("Met the new librarian", text(form, R.id.edtaddactvityreason));
        pick(form, R.id.spnaddactivityperson, "Kavita Sane");
        pickToday(form, R.id.edtaddactivitydate, 11, 0);
        form.findViewById(R.id.chkgeneral).performClick();

        DisplayAllActivity history = submit(form);
        // Without a payment, the toast is the plain success message, not a receipt.
        assertEquals("Activity added successfully.", ShadowToast.getTextOfLatestToast());
        row(history, "Met the new librarian").performClick();
        Intent single = next(history, SingleActivity.class);
        // Typed as "Kavita Sane", the name comes back as "Kavita sane".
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
        // The sales person spinner starts on the name kept in "SEpref".
        assertEquals("Sneha Patil", text(form, R.id.spnaddactivitysaleperson));
        // Passing null leaves the sales person as set from "SEpref", and the history intent later
        // reports that same name.
        fill(form, null, "Sunrise", "Suresh", "Took an order for the science books");
        // A visible filled star means the school is already starred. Clicking it leaves the row
        // below without the ★.
        assertEquals(View.VISIBLE, form.findViewById(R.id.imgfillstar_school).getVisibility());
        form.findViewById(R.id.imgfillstar_school).performClick();
        // Ticking order shows the order part and hides the payment part.
        form.findViewById(R.id.chkorder).performClick();
        assertEquals(View.VISIBLE, form.findViewById(R.id.linorder).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.linpayment).getVisibility());
        type(form, R.id.edtnum_of_copies, "25");

        DisplayAllActivity history = submit(form);
        assertEquals("Activity added successfully.", ShadowToast.getTextOfLatestToast());
        View row = row(history, "Took an order for the science books");
        assertEquals("Sunrise english medium school", ((TextView) row.findViewById(R.id.txtactivityschool)).getText().toString());
        // For an order, the PDF icon is INVISIBLE, not GONE, so the row keeps its layout.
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
        // With no visit type ticked, the form refuses before any request is made.
        form.findViewById(R.id.btnadddactivity).performClick();
        assertEquals("Some Fields Are Missing", ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.chkdonation).performClick();
        // An amount of 0 passes the form's own check; only the missing cash or cheque choice is
        // caught here.
        type(form, R.id.edtamount_of_donation, "0");
        form.findViewById(R.id.btnadddactivity).performClick();
        assertEquals("Some Fields Are Missing", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.rdodonationcash).performClick();
        form.findViewById(R.id.btnadddactivity).performClick();
        Flow.settle();
        // The amount is refused only after settling.
        assertEquals("The amount must be a number above 0.", ShadowToast.getTextOfLatestToast());
        // After the refusal, no new screen is started.
        assertNull(shadowOf(form).getNextStartedActivity());

        // The person form is built directly with a school id here, not reached through the popup.
        Intent add = new Intent(form, AddnewMeetingPerson.class).putExtra("screentype", "AddnewActivity").putExtra("schoolid", "104");
        AddnewMeetingPerson person = Robolectric.buildActivity(AddnewMeetingPerson.class, add).setup().get();
        type(person, R.id.edtnewpersonname, "Ravi Rane");
        // With only the name typed, the person form refuses and stays open.
        person.findViewById(R.id.btnaddnewperson).performClick();
        assertEquals("Some Fields Are Missing", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(person).getNextStartedActivity());
    }
}
