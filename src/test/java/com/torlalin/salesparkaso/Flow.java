package com.torlalin.salesparkaso;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.torlalin.salesparkaso.Activity.MainActivity;

import androidx.core.content.FileProvider;
import androidx.work.Configuration;
import androidx.work.WorkManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Drives the app's screens the way a user does, for the tests and the start command. */
public final class Flow {

    public static final String EMAIL = "ravi.kulkarni@aso.example";
    public static final String PASSWORD = "Aso@2026";

    private static final ExecutorService WORK = Executors.newSingleThreadExecutor();
    private static final ExecutorService WORK_TASKS = Executors.newSingleThreadExecutor();
    private static boolean workManagerStarted;

    private Flow() {
    }

    /**
     * Runs each AsyncTask's background work on the calling thread, and WorkManager's on threads
     * that settle() waits for, so that a run is repeatable. (On a device WorkManager starts
     * through the library's start-up provider, which Robolectric does not run.)
     */
    public static void syncBackgroundWork() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Each test is a new app process with its own files folder; FileProvider's roots are
        // cached in a static that outlives a test in the same sandbox.
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        // WorkManager keeps itself in statics that live as long as this class's sandbox.
        if (!workManagerStarted) {
            WorkManager.initialize(RuntimeEnvironment.getApplication(),
                    new Configuration.Builder().setExecutor(WORK).setTaskExecutor(WORK_TASKS).build());
            workManagerStarted = true;
        }
    }

    /** Lets the main looper and WorkManager's threads run everything that is due. */
    public static void settle() {
        try {
            for (int i = 0; i < 3; i++) {
                WORK_TASKS.submit(() -> { }).get();
                WORK.submit(() -> { }).get();
                shadowOf(Looper.getMainLooper()).idle();
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Logs in on the login screen as a user would; the login screen is returned. */
    public static MainActivity login(String email, String password) {
        MainActivity login = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edtemail)).setText(email);
        ((EditText) login.findViewById(R.id.edtpassword)).setText(password);
        login.findViewById(R.id.btnlogin).performClick();
        settle();
        return login;
    }

    /** The texts that the screen shows, in layout order. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                texts.add(shown.toString());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
