/*
 * Drives the app through its screens under Robolectric and prints the visible text of each screen,
 * so the run reads as a transcript. run chains the screens: follow waits until the current screen
 * starts the next one and then creates it from that Intent, and click taps a view, lets the main
 * looper run and prints any toast. show walks the decor view recursively through print, which
 * skips hidden views and pager pages that are not in view. Each printed line is labelled with the
 * view's resource entry name, or with its class name when it has no id.
 */
package ir.drarefen;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Runs the program as a user would, from the splash to the main menu, printing what each screen shows. */
public class RunApp extends AppTest {
    @Test
    public void run() throws Exception {
        show(launch(main.class));
        f1 intro = follow(f1.class);
        show(intro);
        ViewPager pager = StartTest.find(intro.getWindow().getDecorView(), ViewPager.class);
        // Jumps to the page at index 4 without animation, because StartTest shows the start button
        // becomes visible only on that page.
        pager.setCurrentItem(4, false);
        idle(700);
        show(intro);
        click(intro, StartTest.find(intro.getWindow().getDecorView(), Button.class));

        login form = follow(login.class);
        Spinner city = StartTest.find(view(form, "pnlInf"), Spinner.class);
        // The spinner is filled asynchronously, so the wait lets it fill before it is printed or a
        // selection is made.
        waitUntil("cities", () -> city.getCount() > 0);
        show(form);
        city.setSelection(1);
        idle(100);
        String mobile = "09121234567";
        ((TextView) view(form, "txtMobile")).setText(mobile);
        ((TextView) view(form, "txtAlias")).setText("\u0633\u0627\u0631\u0627");
        show(form);
        click(form, view(form, "btnLogin"));
        waitUntil("code panel", () -> shown(form, "pnlCode"));
        ((TextView) view(form, "txtCode")).setText(server.smsCode(mobile));
        show(form);
        click(form, view(form, "btnSendCode"));

        actcity cities = follow(actcity.class);
        // The city rows sit inside the panel of _sv on the running actcity instance, and the wait
        // below polls that ViewGroup until it has a first child to tap.
        ViewGroup rows = actcity.mostCurrent._sv.getPanel().getObject();
        waitUntil("city rows", () -> rows.getChildCount() > 0);
        show(cities);
        click(cities, rows.getChildAt(0));
        show(follow(mm.class));
    }

    /** Waits for the screen to be started and creates it. */
    <T extends Activity> T follow(Class<T> cls) throws Exception {
        Intent intent = waitForStart(cls);
        // A toast raised while the previous screen was handing over is printed before the new
        // screen's own output.
        printToast();
        return launch(cls, intent);
    }

    void click(Activity screen, View v) {
        System.out.println("  [tap " + name(screen, v) + "]");
        v.performClick();
        idle(300);
        printToast();
    }

    static void show(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName());
        print(screen, screen.getWindow().getDecorView());
    }

    static void printToast() {
        if (toast() != null) {
            System.out.println("  (toast) " + toast());
            // Resetting the shadow stops the same toast from being printed again by the next call.
            ShadowToast.reset();
        }
    }

    static void print(Activity screen, View v) {
        // Of a pager's pages only the one in view.
        if (!v.isShown() || v.getParent() instanceof ViewPager && v.getLeft() != ((View) v.getParent()).getScrollX()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  " + name(screen, v) + ": " + ((TextView) v).getText().toString().replace('\n', ' '));
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            print(screen, ((ViewGroup) v).getChildAt(i));
        }
    }

    static String name(Activity screen, View v) {
        // Views without an id fall back to their class name, because getResourceEntryName cannot
        // resolve NO_ID.
        return v.getId() == View.NO_ID ? v.getClass().getSimpleName() : screen.getResources().getResourceEntryName(v.getId());
    }
}
