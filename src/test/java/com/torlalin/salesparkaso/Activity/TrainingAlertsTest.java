/*
 * Opens the training list for a logged-in user and checks each row's title, result text and media
 * type. It then taps rows to check the intent handed to the separate training app. Whether that
 * app counts as installed depends on Robolectric's package manager. The first test installs a
 * package under that name before opening the screen. The second leaves it absent and expects a
 * toast and no started activity.
 */
package com.torlalin.salesparkaso.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;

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
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The training list with the user's quiz results, and the hand-off to the training app. */
@RunWith(RobolectricTestRunner.class)
public class TrainingAlertsTest {

    /**
     * Package name of the external training app. The intent a tap starts targets this name
     * followed by ".MainActivity".
     */
    private static final String TRAINING_APP = "com.alankarpub.skillsales";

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

    private static TrainingAlerts open() {
        TrainingAlerts screen = Robolectric.buildActivity(TrainingAlerts.class).setup().get();
        // Built with no intent. The settle lets the list load before any rows are read.
        Flow.settle();
        // forget the screens that logging in opened
        shadowOf(screen).clearNextStartedActivities();
        return screen;
    }

    @Test
    public void theListShowsEachTrainingWithTheUsersResultAndATapOpensItInTheTrainingApp() {
        // Only the package name is filled in, which is enough for the package manager to report
        // the app as present.
        PackageInfo app = new PackageInfo();
        app.packageName = TRAINING_APP;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
        TrainingAlerts screen = open();

        RecyclerView list = screen.findViewById(R.id.rectrainingalerts);
        assertEquals(Arrays.asList("Handling school objections", "Product knowledge: English series"), ListRows.texts(list, R.id.txtalerttitle));
        // The first training has no result yet and shows empty text; the second shows Completed.
        assertEquals(Arrays.asList("", "Completed"), ListRows.texts(list, R.id.txtalertdesc));
        assertEquals(Arrays.asList("pdf", "video"), ListRows.texts(list, R.id.txtalertdate));

        list.getChildAt(1).performClick();
        Intent done = shadowOf(screen).getNextStartedActivity();
        assertEquals(TRAINING_APP + ".MainActivity", done.getComponent().getClassName());
        // Tapping the completed training passes its result id and the question flag. The untried
        // one, tapped next, is checked by its training id instead. Each tap yields its own started
        // intent, read in order.
        assertEquals("1", done.getStringExtra("result_id"));
        assertEquals("1", done.getStringExtra("is_question_available"));
        assertEquals("video", done.getStringExtra("media_type"));

        list.getChildAt(0).performClick();
        Intent fresh = shadowOf(screen).getNextStartedActivity();
        assertEquals("2", fresh.getStringExtra("training_id"));
        assertEquals("pdf", fresh.getStringExtra("media_type"));
    }

    @Test
    public void withoutTheTrainingAppATapSaysSoAndOpensNothing() {
        TrainingAlerts screen = open();
        ((RecyclerView) screen.findViewById(R.id.rectrainingalerts)).getChildAt(0).performClick();

        assertEquals("Skillsales app is not installed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
