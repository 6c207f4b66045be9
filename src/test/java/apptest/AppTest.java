/*
 * Base class for Robolectric tests: before each test the backend restarts from its seed and the
 * first user logs in from that data. Helpers start activities, pump the main looper until a
 * condition holds, read views, toasts and started intents, and look up backend records.
 */
package apptest;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jiameng.data.bean.UserInfo;
import com.jiameng.data.cache.UserDataCache;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import standin.server.Backend;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Runs each test against a fresh backend stand-in, with the seed's first user logged in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    public static final String USER = "13800000000";
    public static final String PASS = "123456";

    protected Backend backend;

    @Before
    public void startBackend() {
        // Stops any backend left running, so the start below gets a fresh store.
        Backend.stop();
        backend = Backend.start();
        login(USER, PASS);
    }

    @After
    public void stopBackend() {
        // Pumps the looper for 200 ms so callbacks from requests still in flight run before the
        // backend stops.
        long settled = System.currentTimeMillis() + 200;
        waitFor(() -> System.currentTimeMillis() > settled);
        Backend.stop();
    }

    protected void login(String user, String pass) {
        // The user must exist in users; otherwise record returns null and get throws.
        UserDataCache.getSingle().setLogin(user, pass, new Gson().fromJson(record("users", "username", user).get("info"), UserInfo.class));
    }

    /** The stand-in's record of `table` whose `key` is `value`. */
    protected JsonObject record(String table, String key, String value) {
        for (JsonElement e : backend.store().getAsJsonArray(table)) {
            JsonObject o = e.getAsJsonObject();
            // Records without the key are skipped, and values are compared as strings.
            if (o.has(key) && o.get(key).getAsString().equals(value)) return o;
        }
        return null;
    }

    /** Runs the main looper until `done` holds; the app's replies arrive from other threads. */
    public static void waitFor(BooleanSupplier done) {
        // Polls every 10 ms and fails after 10 seconds.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent);
        // setup drives create, start, post-create, resume and visible before the activity is
        // returned.
        return c.setup().get();
    }

    protected static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent());
    }

    /** The activity `from` started last. */
    protected static Intent started(Activity from) {
        // Each call consumes an entry, so a second call returns the next one, or null when none is
        // left.
        return shadowOf(from).getNextStartedActivity();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        v.performClick();
        // Idling runs any work the click posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String toast() {
        // Null when no toast has been shown in this test.
        return ShadowToast.getTextOfLatestToast();
    }
}
