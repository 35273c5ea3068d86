package com.renvenia.universal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;
import com.renvenia.universal.Utils.APIClient;
import com.renvenia.universal.Utils.PreferenceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.BackendServer;

/**
 * Base of the job tests: a fresh backend replacement on a free port for each test, the app
 * pointed at it, and helpers to wait for its answers on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class ServerTest {

    static {
        // A spinner reports a selection once, on layout, as on a device; Robolectric's own shortcut
        // reports it a second time.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    protected BackendServer server;

    @Before
    public void startServer() throws Exception {
        // Android creates the manifest's providers when the app starts; Robolectric does not
        Robolectric.setupContentProvider(PicassoProvider.class);
        server = new BackendServer(Paths.get("stubs/server/data.json"));
        APIClient.BASE_URL = "http://127.0.0.1:" + server.start(0) + "/";
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds; fails after 10 seconds. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // 20 ms of the app's clock a round, so that frames (layout, spinner selection) run too
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Runs the answers already on their way, then tells whether the main looper goes 300 ms without
     * work within 5 seconds. Screens of earlier tests are never destroyed, so their slider timers
     * may still post now and then; a poll chain that goes on leaves no such gap.
     */
    protected static boolean staysQuiet() throws InterruptedException {
        long end = System.currentTimeMillis() + 5_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(300);
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                return true;
            }
        }
        return false;
    }

    /** Stores the keys LoginActivity stores for a signed-in student. */
    protected static void signIn(String id, String name, String mobile, String password, String classId) {
        PreferenceHelper prefs = new PreferenceHelper(RuntimeEnvironment.getApplication());
        prefs.putString("login_flag", "true");
        prefs.putString("user_id", id);
        prefs.putString("user_name", name);
        prefs.putString("mobile", mobile);
        prefs.putString("user_password", password);
        prefs.putString("user_class", classId);
    }

    /** Lays the list out and taps the row at the position, as a finger would. */
    protected static void tapRow(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Waits for the next screen the activity starts. */
    protected static Intent next(Activity activity) {
        Intent[] started = new Intent[1];
        waitFor("next screen", () -> (started[0] = started(activity)) != null);
        return started[0];
    }

    /** The activity that the given one started last, or null. */
    protected static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
