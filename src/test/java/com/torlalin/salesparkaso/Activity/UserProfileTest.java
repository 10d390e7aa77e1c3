/*
 * Tests the profile screen, opened the way the picture on the Holidays screen opens it. It covers
 * showing the details, editing them in a dialog with and without a new picture, uploading a
 * signature, and logging out. Results are checked in three places. The first is toasts and dialog
 * state. The second is the user stored as JSON in the SaleSparkApp preferences and in the local
 * database. The third is the server, reached through ParsingData calls and by fetching uploaded
 * files. pick answers the image chooser that the screen started, so it must follow the click that
 * opens that chooser.
 */
package com.torlalin.salesparkaso.Activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.torlalin.salesparkaso.Backend;
import com.torlalin.salesparkaso.Flow;
import com.torlalin.salesparkaso.Model.UserDetailsModel;
import com.torlalin.salesparkaso.R;
import com.torlalin.salesparkaso.util.DatabaseHandler;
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
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/** The profile: reached from the picture on a screen, shown, edited, a signature, logging out. */
@RunWith(RobolectricTestRunner.class)
public class UserProfileTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Backend.start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        Backend.stop();
    }

    @Before
    public void logIn() {
        Flow.syncBackgroundWork();
        Flow.login(Flow.EMAIL, Flow.PASSWORD);
    }

    /** The profile screen, opened as the profile picture on top of a screen opens it. */
    private static UserProfile open() {
        // A fresh Holidays screen each time, so two open() calls in one test give two separate
        // profile screens. The second one shows the saved edits.
        Holidays from = Robolectric.buildActivity(Holidays.class).setup().get();
        from.findViewById(R.id.imgholidaysprofile).performClick();
        UserProfile profile = Robolectric.buildActivity(UserProfile.class, shadowOf(from).getNextStartedActivity()).setup().get();
        Flow.settle();
        return profile;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Parses the JSON kept under MyObject with Gson. If the key is absent, the "" default makes
     * fromJson return null.
     */
    private static UserDetailsModel storedUser() {
        return new Gson().fromJson(RuntimeEnvironment.getApplication().getSharedPreferences("SaleSparkApp", Context.MODE_PRIVATE)
                .getString("MyObject", ""), UserDetailsModel.class);
    }

    /** Answers the image chooser that the screen opened with a picture file holding these bytes. */
    private static void pick(UserProfile screen, byte[] bytes) throws Exception {
        // The file is written before the result is delivered, so the screen can read the bytes as
        // soon as it gets the Uri.
        File picture = File.createTempFile("picked", ".jpg");
        Files.write(picture.toPath(), bytes);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals("image/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        // Delivers RESULT_OK with a file Uri to the screen's result handler, as if the user had
        // chosen this file.
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    private static byte[] fetch(String url) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = new URL(url).openStream()) {
            byte[] buf = new byte[4096];
            // read blocks until at least one byte arrives or returns -1 at the end of the stream,
            // so the loop stops only when the whole file is read.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
        return out.toByteArray();
    }

    /** Picks an entry of the list popup that a field of the edit form opened, tapping the view that takes it. */
    private static void choose(EditText field, int row, int tapped) {
        // The click opens the popup and the settle lets it appear, so the latest popup found next
        // is this field's list.
        field.performClick();
        Flow.settle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView list = popup.getContentView().findViewById(R.id.recspinnerlist);
        list.getChildAt(row).findViewById(tapped).performClick();
    }

    @Test
    public void theProfileShowsTheUsersDetails() {
        UserProfile screen = open();
        assertEquals("Ravi Kulkarni", text(screen, R.id.txtusername));
        assertEquals(Flow.EMAIL, text(screen, R.id.txtuemail));
        assertEquals("9822000001", text(screen, R.id.txtupriphone));
        assertEquals("9822000011", text(screen, R.id.txtusphone));
    }

    @Test
    public void editingWithoutAPictureChangesTheDetailsAndRefusesMistakes() {
        UserProfile screen = open();
        screen.findViewById(R.id.imgeditprofile).performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        EditText email = form.findViewById(R.id.edtedituseremail);
        email.setText("");
        // The emptied e-mail is refused on the screen with a toast, before any request, so no
        // settle is needed.
        form.findViewById(R.id.btnsaveprofile).performClick();
        assertEquals("Some Field Are Missing", ShadowToast.getTextOfLatestToast());

        email.setText("meera.joshi@aso.example");
        // Another user's address is refused by the server. The form stays open so the entry can be
        // corrected.
        form.findViewById(R.id.btnsaveprofile).performClick();
        Flow.settle();
        assertEquals("This e-mail address is already in use.", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isShowing());

        email.setText(Flow.EMAIL);
        ((EditText) form.findViewById(R.id.edtedtruseraddress)).setText("7 Law College Road, Pune");
        // Row 2 of the zone list and row 2 of the gender list give the zone and gender checked
        // after reopening.
        choose(form.findViewById(R.id.edtedtruserworkzone), 2, R.id.txtspnschool);
        choose(form.findViewById(R.id.edteditusergender), 2, R.id.linspinnerrow);
        form.findViewById(R.id.btnsaveprofile).performClick();
        Flow.settle();
        assertEquals("Profile updated.", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isShowing());

        UserProfile again = open();
        assertEquals("7 Law College Road, Pune", text(again, R.id.txtuaddress));
        assertEquals("Pimpri Chinchwad", text(again, R.id.txtuworking_zone));
        assertEquals("Other", text(again, R.id.txtugender));
    }

    @Test
    public void editingWithANewPictureMakesItTheProfilePictureEverywhere() throws Exception {
        UserProfile screen = open();
        screen.findViewById(R.id.imgeditprofile).performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        form.findViewById(R.id.imgcamera).performClick();
        // Arbitrary bytes stand for the picture. Fetching the new URL must return them unchanged.
        byte[] picture = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, 4, 5};
        pick(screen, picture);
        form.findViewById(R.id.btnsaveprofile).performClick();
        Flow.settle();

        // The new picture URL is read from the local database and must equal the copy kept in the
        // preferences.
        String url = new DatabaseHandler(screen).geturl().getProfilepic();
        assertTrue(url.startsWith("http://aso-api.example/public/images/profile_1_"));
        assertEquals(url, storedUser().getProfilepic());
        assertArrayEquals(picture, fetch(url));
    }

    @Test
    public void aSignatureIsUploadedOnceAnImageIsChosen() throws Exception {
        UserProfile screen = open();
        screen.findViewById(R.id.linredirectuploadsign).performClick();
        Dialog upload = ShadowDialog.getLatestDialog();
        // Upload with no image chosen is refused with a toast, and the dialog stays open for the
        // choice.
        upload.findViewById(R.id.btnupload).performClick();
        assertEquals("Choose an image of your signature first", ShadowToast.getTextOfLatestToast());

        upload.findViewById(R.id.btnselectfile).performClick();
        byte[] signature = {9, 8, 7, 6};
        pick(screen, signature);
        upload.findViewById(R.id.btnupload).performClick();
        Flow.settle();
        assertEquals("Signature uploaded.", ShadowToast.getTextOfLatestToast());
        assertFalse(upload.isShowing());

        UserDetailsModel user = storedUser();
        // Reads the profile straight from the server with the stored token. Its signature URL must
        // serve exactly the chosen bytes.
        JSONObject profile = new JSONObject(new ParsingData().UserProfileApiCall("1", user.getApitoken()));
        assertArrayEquals(signature, fetch(profile.getJSONObject("data").getJSONObject("userinfo").getString("signature")));
    }

    @Test
    public void loggingOutEndsTheSessionAndShowsLoginAlone() throws Exception {
        // Read before logging out, because logging out removes the stored user, as asserted below.
        String token = storedUser().getApitoken();
        UserProfile screen = open();
        screen.findViewById(R.id.btnlogout).performClick();
        Flow.settle();

        Intent login = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), login.getComponent().getClassName());
        // Starts the login screen in a fresh task with the old one cleared, and finishes the
        // profile, so no earlier screen stays behind it.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        assertTrue(screen.isFinishing());
        assertNull(RuntimeEnvironment.getApplication().getSharedPreferences("SaleSparkApp", Context.MODE_PRIVATE).getString("MyObject", null));
        // The token from before the logout now gets success "0", so the session ended on the
        // server as well as on the device.
        assertEquals("0", new JSONObject(new ParsingData().UserProfileApiCall("1", token)).getString("success"));
    }
}
