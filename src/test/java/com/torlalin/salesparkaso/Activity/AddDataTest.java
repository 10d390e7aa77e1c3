/*
 * Drives the add-data screens end to end with Robolectric against the test Backend, which is
 * started once for the whole class. Before each test the Flow helper logs in. The helpers type
 * into fields, read text, tap views and pick popup rows, and each tap is followed by Flow.settle
 * before anything is asserted. Results are checked through the latest toast, the intents started
 * and the fields left filled or cleared.
 */
package com.torlalin.salesparkaso.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Add data: its forms, a school's capacity with the round trip through a new publisher, other
 * publications' book prices with a new book, and commissions.
 */
@RunWith(RobolectricTestRunner.class)
public class AddDataTest {

    /**
     * Started once before any test of the class, not per test, and stopped by stopServer after the
     * last one.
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
        // Clears the intents queued while logging in, so getNextStartedActivity later sees only
        // what the screen under test starts.
        shadowOf(Flow.login(Flow.EMAIL, Flow.PASSWORD)).clearNextStartedActivities();
    }

    /**
     * Sets the text directly, with no key events or focus changes.
     */
    private static void type(View screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String text(View screen, int id) {
        // Works for EditText fields too, since EditText extends TextView.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void click(View screen, int id) {
        screen.findViewById(id).performClick();
        // Settles after every tap, before the caller reads any result.
        Flow.settle();
    }

    /** Taps the row of the open popup list that shows this text. */
    private static void choose(PopupWindow popUp, String row) {
        // A RecyclerView creates its row views only when laid out, so the list is measured 600
        // pixels wide and at most 4000 high, then laid out, before its children are searched. Rows
        // that don't fit in that height are not created and can't be chosen.
        RecyclerView list = popUp.getContentView().findViewById(R.id.recspinnerlist);
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 600, list.getMeasuredHeight());
        for (int i = 0; i < list.getChildCount(); i++) {
            // Matches the row's txtspnschool text exactly, case included.
            if (row.equals(text(list.getChildAt(i), R.id.txtspnschool))) {
                list.getChildAt(i).performClick();
                Flow.settle();
                return;
            }
        }
        // Fails the test if no laid-out row shows the text.
        throw new AssertionError(row + " is not in the list");
    }

    private static AddSchoolCapacity capacityForm(Intent intent) {
        // setup() takes the activity through create, start and resume; a null intent gives the
        // activity a default one.
        AddSchoolCapacity form = Robolectric.buildActivity(AddSchoolCapacity.class, intent).setup().get();
        Flow.settle();
        return form;
    }

    @Test
    public void addDataOpensItsForms() {
        AddData addData = Robolectric.buildActivity(AddData.class).setup().get();
        // links[i] must open screens[i]. Each tap's intent is taken off the queue by
        // getNextStartedActivity before the next tap.
        int[] links = {R.id.linaddschoolcapacity, R.id.linaddnewpublisher, R.id.linpublication, R.id.linaddcommission};
        Class<?>[] screens = {AddSchoolCapacity.class, AddNewPublisher.class, AddOtherPublicationInfo.class, Commission.class};
        for (int i = 0; i < links.length; i++) {
            addData.findViewById(links[i]).performClick();
            Intent next = shadowOf(addData).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // Only the publisher link is also checked for its screentype extra.
            if (screens[i] == AddNewPublisher.class) {
                assertEquals("adddata", next.getStringExtra("screentype"));
            }
        }
    }

    @Test
    public void schoolCapacityIsSavedWithAPublisherAddedOnTheWay() {
        AddSchoolCapacity form = capacityForm(null);
        View v = form.getWindow().getDecorView();
        click(v, R.id.edtschcapschool);
        choose(form.popUp, "Gv101-Green valley school");
        click(v, R.id.edtschcapstd);
        choose(form.popUp, "2nd");
        type(v, R.id.edtschcapstudent, "40");
        click(v, R.id.edtschcappublication);
        // The publication popup holds an entry, found by txtname, that opens the add-publisher
        // screen instead of choosing a publication.
        TextView addPublisher = form.popUp.getContentView().findViewById(R.id.txtname);
        assertEquals("+ Add new publisher", addPublisher.getText().toString());
        addPublisher.performClick();

        Intent toPublisher = shadowOf(form).getNextStartedActivity();
        // The extra tells AddNewPublisher where it was opened from. This test expects it to lead
        // back to the capacity form, while the adddata test expects the dashboard.
        assertEquals("addschoolcapacity", toPublisher.getStringExtra("screentype"));
        AddNewPublisher publisher = Robolectric.buildActivity(AddNewPublisher.class, toPublisher).setup().get();
        type(publisher.getWindow().getDecorView(), R.id.edtpublishername, "Sahyadri Prakashan");
        click(publisher.getWindow().getDecorView(), R.id.btnaddnewpublisher);
        assertEquals("Publisher Sahyadri Prakashan added.", ShadowToast.getTextOfLatestToast());

        Intent back = shadowOf(publisher).getNextStartedActivity();
        assertEquals(AddSchoolCapacity.class.getName(), back.getComponent().getClassName());
        // The form is rebuilt from the returned intent, and the school, standard and student count
        // chosen before the detour come back filled.
        form = capacityForm(back);
        v = form.getWindow().getDecorView();
        assertEquals("Gv101-Green valley school", text(v, R.id.edtschcapschool));
        assertEquals("2nd", text(v, R.id.edtschcapstd));
        assertEquals("40", text(v, R.id.edtschcapstudent));
        click(v, R.id.edtschcappublication);
        choose(form.popUp, "Sahyadri Prakashan");
        type(v, R.id.edtschcapbook, "38");
        click(v, R.id.btndoneaddschcapacity);
        // The toast names the school as "Green Valley School" rather than the list text, and gives
        // the chosen publisher.
        assertEquals("Capacity saved for Green Valley School, 2nd (Sahyadri Prakashan): 40 students, 38 books.",
                ShadowToast.getTextOfLatestToast());

        // Ready for the school's next standard.
        assertEquals("", text(v, R.id.edtschcapstd));
        // School and publication stay chosen, so only the standard, students and books are set for
        // the next save.
        click(v, R.id.edtschcapstd);
        choose(form.popUp, "3rd");
        type(v, R.id.edtschcapstudent, "35");
        type(v, R.id.edtschcapbook, "30");
        click(v, R.id.btndoneaddschcapacity);
        assertEquals("Capacity saved for Green Valley School, 3rd (Sahyadri Prakashan): 35 students, 30 books.",
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void capacityNeedsEveryFieldAndStudentsAndIsCorrectedWhenEnteredAgain() {
        AddSchoolCapacity form = capacityForm(null);
        View v = form.getWindow().getDecorView();
        click(v, R.id.edtschcapschool);
        choose(form.popUp, "Se103-Sunrise english medium school");
        click(v, R.id.edtschcappublication);
        choose(form.popUp, "Kiran Prakashan");
        type(v, R.id.edtschcapstudent, "50");
        type(v, R.id.edtschcapbook, "50");
        click(v, R.id.btndoneaddschcapacity);
        // No standard was chosen yet, so the save is refused.
        assertEquals("Some Fields Are Missing!", ShadowToast.getTextOfLatestToast());

        click(v, R.id.edtschcapstd);
        choose(form.popUp, "Nursery");
        type(v, R.id.edtschcapstudent, "0");
        click(v, R.id.btndoneaddschcapacity);
        // A student count of 0 is refused, and the chosen standard stays in its field.
        assertEquals("The no of students must be a whole number above 0.", ShadowToast.getTextOfLatestToast());
        assertEquals("Nursery", text(v, R.id.edtschcapstd));

        type(v, R.id.edtschcapstudent, "50");
        // Saves Nursery with 50 students and 50 books without checking the toast. Choosing Nursery
        // again and saving then reports an update, not a new save.
        click(v, R.id.btndoneaddschcapacity);
        click(v, R.id.edtschcapstd);
        choose(form.popUp, "Nursery");
        type(v, R.id.edtschcapstudent, "52");
        type(v, R.id.edtschcapbook, "48");
        click(v, R.id.btndoneaddschcapacity);
        assertEquals("Capacity updated for Sunrise English Medium School, Nursery (Kiran Prakashan): 52 students, 48 books.",
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPublisherAddedFromAddDataLeadsToTheDashboardAndIsNotAddedTwice() {
        // Opened as if from the add-data screen, so success leads to the Dashboard.
        Intent intent = new Intent().putExtra("screentype", "adddata");
        AddNewPublisher publisher = Robolectric.buildActivity(AddNewPublisher.class, intent).setup().get();
        View v = publisher.getWindow().getDecorView();
        click(v, R.id.btnaddnewpublisher);
        // An empty name is refused with this message.
        assertEquals("Some Filed Are Missing!", ShadowToast.getTextOfLatestToast());
        type(v, R.id.edtpublishername, "vidya books");
        click(v, R.id.btnaddnewpublisher);
        // The server refuses a name it has (in any case); the form shows no message for a refusal.
        assertNull(shadowOf(publisher).getNextStartedActivity());
        type(v, R.id.edtpublishername, "Vikas Prakashan");
        click(v, R.id.btnaddnewpublisher);
        assertEquals("Publisher Vikas Prakashan added.", ShadowToast.getTextOfLatestToast());
        // Success toasts the name and starts Dashboard, as screentype "adddata" asks.
        assertEquals(Dashboard.class.getName(), shadowOf(publisher).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void otherPublicationsBookPricesAreSavedWithANewBook() {
        AddOtherPublicationInfo form = Robolectric.buildActivity(AddOtherPublicationInfo.class).setup().get();
        Flow.settle();
        View v = form.getWindow().getDecorView();
        click(v, R.id.edtaddpubname);
        choose(form.popUp, "Lakeview Press");
        click(v, R.id.edtaddpubstd);
        choose(form.popUp, "3rd");
        click(v, R.id.edtaddpubbook);
        TextView addBook = form.popUp.getContentView().findViewById(R.id.txtname);
        assertEquals("+ Add new book", addBook.getText().toString());
        addBook.performClick();
        // getRootView from a field inside the book sheet gives the sheet's root, so the same
        // helpers can type and click in it.
        View sheet = form.bookdialog.findViewById(R.id.edtnewbook).getRootView();
        type(sheet, R.id.edtnewbook, "Grammar Wings");
        click(sheet, R.id.btnaddnewbook);
        assertEquals("Book Grammar Wings added.", ShadowToast.getTextOfLatestToast());
        // After a book is added, the sheet closes and the new name fills the form's book field.
        assertTrue(!form.bookdialog.isShowing());
        assertEquals("Grammar Wings", text(v, R.id.edtaddpubbook));
        type(v, R.id.edtaddpubprice, "245");
        click(v, R.id.btndoneaddpub);
        assertEquals("Saved: Grammar Wings by Lakeview Press for 3rd at Rs 245.", ShadowToast.getTextOfLatestToast());

        // Saving clears the book field while publisher and standard stay, ready for the next book
        // of the same standard.
        assertEquals("", text(v, R.id.edtaddpubbook));
        click(v, R.id.edtaddpubbook);
        choose(form.popUp, "Maths Practice");
        type(v, R.id.edtaddpubprice, "180");
        click(v, R.id.btndoneaddpub);
        assertEquals("Saved: Maths Practice by Lakeview Press for 3rd at Rs 180.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void publicationInfoNeedsABookAPriceAboveZeroAndANewBookName() {
        AddOtherPublicationInfo form = Robolectric.buildActivity(AddOtherPublicationInfo.class).setup().get();
        Flow.settle();
        View v = form.getWindow().getDecorView();
        click(v, R.id.edtaddpubname);
        choose(form.popUp, "Vidya Books");
        click(v, R.id.edtaddpubstd);
        choose(form.popUp, "1st");
        type(v, R.id.edtaddpubprice, "90");
        click(v, R.id.btndoneaddpub);
        assertEquals("Some Fields Are Missing!", ShadowToast.getTextOfLatestToast());

        // The first txtname in the book popup opened here is the add-new-book entry, tapped on the
        // next line.
        click(v, R.id.edtaddpubbook);
        ((TextView) form.popUp.getContentView().findViewById(R.id.txtname)).performClick();
        View sheet = form.bookdialog.findViewById(R.id.edtnewbook).getRootView();
        click(sheet, R.id.btnaddnewbook);
        assertEquals("Some Fields Are Missing!", ShadowToast.getTextOfLatestToast());
        type(sheet, R.id.edtnewbook, "english reader");
        click(sheet, R.id.btnaddnewbook);
        // Refused even though the list spells it "English Reader", so the existing-book check
        // ignores case.
        assertEquals("Book english reader already exists.", ShadowToast.getTextOfLatestToast());
        // The sheet stays open after a refusal and is closed with its cancel image.
        assertTrue(form.bookdialog.isShowing());
        form.bookdialog.findViewById(R.id.imgcancelbook).performClick();

        click(v, R.id.edtaddpubbook);
        choose(form.popUp, "English Reader");
        type(v, R.id.edtaddpubprice, "0");
        click(v, R.id.btndoneaddpub);
        assertEquals("The price must be a number above 0.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCommissionAddedInTheSheetIsShownFirstInTheList() {
        ActivityController<Commission> controller = Robolectric.buildActivity(Commission.class).setup();
        Flow.settle();
        // Checks that the list has loaded before the sheet is opened.
        assertTrue(Flow.visibleTexts(controller.get()).contains("Order from Green Valley School"));

        click(controller.get().getWindow().getDecorView(), R.id.btnaddcommission);
        // The screen must show the sheet under this tag for the test to find it.
        DialogFragment sheet = (DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("BottomSheet for Add commission");
        View s = sheet.requireView();
        type(s, R.id.edtcommisionamount, "750");
        click(s, R.id.btnaddcommission);
        // The amount alone is not enough, since the narration is missing.
        assertEquals("Some Fields Are Missing!", ShadowToast.getTextOfLatestToast());
        type(s, R.id.edtcommisionamount, "0");
        type(s, R.id.edtcommisionnarration, "Book fair at Lotus Public School");
        click(s, R.id.btnaddcommission);
        // An amount of 0 is refused once both fields are filled.
        assertEquals("The amount must be a number above 0.", ShadowToast.getTextOfLatestToast());
        type(s, R.id.edtcommisionamount, "750");
        click(s, R.id.btnaddcommission);
        assertEquals("Commission of Rs 750 added.", ShadowToast.getTextOfLatestToast());

        Commission list = controller.get();
        // Settles again, so the list has reloaded after the sheet's success before its rows are
        // counted.
        Flow.settle();
        RecyclerView rows = list.findViewById(R.id.reccommission);
        assertEquals(2, rows.getAdapter().getItemCount());
        // Row views are created and bound by hand for position 0, so the check doesn't depend on
        // layout; position 0 must hold the commission just added.
        RecyclerView.ViewHolder first = rows.getAdapter().createViewHolder(rows, 0);
        rows.getAdapter().bindViewHolder(first, 0);
        assertEquals("750", text(first.itemView, R.id.txtamount));
        assertEquals("Book fair at Lotus Public School", text(first.itemView, R.id.txtnarration));
    }
}
