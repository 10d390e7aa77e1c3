/*
 * Checks the app's start and login against Backend. The launcher activity sends to the login
 * screen both a logged-out user and a logged-in one with no network. A good login stores the user
 * and the synced lists and starts the dashboard, and a wrong password stays on login. Backend runs
 * for the whole class, and each test begins with Flow.syncBackgroundWork.
 */
package com.torlalin.salesparkaso.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import com.google.gson.Gson;
import com.torlalin.salesparkaso.Backend;
import com.torlalin.salesparkaso.Flow;
import com.torlalin.salesparkaso.Model.UserDetailsModel;
import com.torlalin.salesparkaso.util.DatabaseHandler;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The start and login: the launcher, a login that syncs the lists and reaches the dashboard, a refused one. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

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
    }

    @Test
    public void theLauncherShowsLoginToSomeoneNotLoggedIn() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The launcher is looked up through the package manager, so the test follows whichever
        // activity the manifest marks as launcher. asSubclass fails unless that activity is a
        // SplashScreen.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashScreen splash = (SplashScreen) Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(SplashScreen.class), launch).setup().get();
        Flow.settle();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        // someone logged in, with no network, gets the login screen too
        shadowOf(Flow.login(Flow.EMAIL, Flow.PASSWORD)).getNextStartedActivity();
        // With the active network info set to null the device counts as offline, and the splash
        // then sends even a stored user to login.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loggingInStoresTheUserAndOpensTheDashboard() {
        MainActivity login = Flow.login(Flow.EMAIL, Flow.PASSWORD);

        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(Dashboard.class.getName(), next.getComponent().getClassName());
        SharedPreferences prefs = login.getSharedPreferences("SaleSparkApp", Context.MODE_PRIVATE);
        UserDetailsModel user = new Gson().fromJson(prefs.getString("MyObject", ""), UserDetailsModel.class);
        assertEquals(1, user.getUserid());
        assertTrue(user.getApitoken().length() > 20);
        DatabaseHandler db = new DatabaseHandler(login);
        assertEquals("http://aso-api.example/public/images/profile_1.png", db.geturl().getProfilepic());
        // The pickers' lists, as the app's sync stores them: the user's executives, their schools and persons.
        StringBuilder lists = new StringBuilder();
        db.getallsalepersonlistdata().forEach(se -> lists.append(se.getName()).append(','));
        db.getschoolistdata().forEach(school -> lists.append(school.getSchoolcode()).append(','));
        // Executives come first, then school codes, each in the order the database returns them,
        // with a comma after every entry.
        assertEquals("Amit Shah,Sneha Patil,Kiran More,Gv101,Rs102,Se103,Lp104,Mv105,", lists.toString());
        // Two persons are stored under the key 101.
        assertEquals(2, db.getpersonlistdata("101").size());
    }

    @Test
    public void aWrongPasswordStaysOnLoginWithTheServersMessage() {
        MainActivity login = Flow.login(Flow.EMAIL, "wrong-password");

        assertEquals("Invalid username or password.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        // Nothing was stored under MyObject, so getString falls back to its empty default.
        assertEquals("", login.getSharedPreferences("SaleSparkApp", Context.MODE_PRIVATE).getString("MyObject", ""));
    }
}
