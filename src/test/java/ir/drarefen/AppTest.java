/*
 * Every screen test extends this base. Before each test it resets the static lifecycle fields of
 * each listed module to their first-run values, starts ShopServer on port 0, sets the application
 * context and process globals, and points both server URLs at the port in use; after the test the
 * server is stopped. The helpers then drive the app as a user would. launch builds and shows an
 * activity and runs the main looper, and waitUntil keeps running the looper until a condition
 * holds or ten seconds pass. The rest find views by resource name, read preferences and toasts,
 * and take started activities from Robolectric's queue.
 */
package ir.drarefen;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import anywheresoftware.b4a.BA;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.ShopServer;

/** Base of the screen tests: the backend stand-in on a free port, fresh module state, and user-like helpers. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Each class listed here has its static lifecycle fields reset in startServer, so the list
     * decides which modules begin every test as if the process were new.
     */
    static final Class<?>[] MODULES = {main.class, f1.class, login.class, mm.class, actcity.class, actcat.class,
            actprolist.class, actnear.class, actpro.class, register.class, actlocation.class, firebasemessaging.class};
    protected ShopServer server;

    @Before
    public void startServer() throws Exception {
        // Robolectric keeps static fields between tests: every module starts as in a new process.
        for (Class<?> module : MODULES) {
            set(module, "isFirst", true);
            set(module, "afterFirstLayout", false);
            set(module, "mostCurrent", null);
            set(module, "processBA", null);
            set(module, "previousOne", null);
            set(module, "processGlobalsRun", false);
        }
        // Port 0 lets the server take any free port; the URLs below read the actual port from
        // server.port().
        server = ShopServer.start(0);
        BA.applicationContext = RuntimeEnvironment.getApplication();
        main.initializeProcessGlobals();
        // Assigned after initializeProcessGlobals, so this local address is the value in place
        // while the test runs. Both URLs end in a slash, so helpers append paths such as get_cat
        // directly.
        main._baseurl = main._serverurl = "http://127.0.0.1:" + server.port() + "/";
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Writes a static field by reflection, since field.set with a null target works only for
     * static fields. A module without the named field is skipped, so one list of names serves all
     * modules.
     */
    static void set(Class<?> module, String name, Object value) throws Exception {
        try {
            Field field = module.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (NoSuchFieldException absent) {
            // not every module has every field
        }
    }

    /** Creates and shows the activity, then runs the main looper until its first layout was handled. */
    protected <T extends Activity> T launch(Class<T> cls) {
        return launch(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /**
     * setup() takes the activity through create, start, resume and visible. The 300 ms idle then
     * runs what the activity posted to the main looper, such as the work after its first layout.
     */
    protected <T extends Activity> T launch(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle(300);
        return activity;
    }

    protected static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper (replies arrive there from the HTTP threads) until the condition holds. */
    protected static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        // Polls for up to 10 seconds. Each round runs 20 ms of queued main-looper work, checks the
        // condition, then sleeps 10 ms of real time so that HTTP threads can post their replies.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle(20);
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        // One last check after the deadline, so a condition that turned true at the very end still
        // passes; otherwise the failure message names what was awaited.
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Drains Robolectric's queue of started activities inside the polling loop, dropping intents
     * for other classes until one for cls appears. Dropped intents are gone for later nextStarted
     * calls. An array holds the match because the lambda can capture only effectively final
     * variables.
     */
    protected static Intent waitForStart(Class<?> cls) throws InterruptedException {
        Intent[] found = new Intent[1];
        waitUntil("start of " + cls.getSimpleName(), () -> {
            Intent next;
            while ((next = nextStarted()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(cls.getName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    @SuppressWarnings("unchecked")
    protected static <V extends View> V view(Activity activity, String name) {
        // Looks the id up by its layout name in the app's package, so tests can address views by
        // the names the layouts use.
        int id = activity.getResources().getIdentifier(name, "id", "ir.drarefen");
        return (V) activity.findViewById(id);
    }

    protected static String text(Activity activity, String name) {
        return ((TextView) view(activity, name)).getText().toString();
    }

    protected static boolean shown(Activity activity, String name) {
        return view(activity, name).getVisibility() == View.VISIBLE;
    }

    protected static String setting(String key) throws Exception {
        return code._getprefstring(null, key);
    }

    /** Text of the latest toast (code._showtoast puts it in a custom view), or null. */
    protected static String toast() {
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }
}
