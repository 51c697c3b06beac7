/*
 * Tests main's start-up against the test server: on a first start it writes the category reply
 * into data.inf and then starts f1 and finishes. With the server down it still starts f1, without
 * writing that file, and once StartPager is "0" it starts login instead. The pager test checks
 * that the start button is shown only on the page at index 4 and that its tap stores StartPager
 * "0" and opens login. find is a depth-first search by type that RunApp also uses.
 */
package ir.drarefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

public class StartTest extends AppTest {
    @Test
    public void firstStartStoresCategoriesAndOpensIntro() throws Exception {
        main splash = launch(main.class);
        assertTrue(shown(splash, "pnlSplash"));
        waitForStart(f1.class);
        String data = new String(Files.readAllBytes(new File(splash.getFilesDir(), "data.inf").toPath()), StandardCharsets.UTF_8);
        // data.inf has to contain both the Cat_Info and SubCat_Info keys of the reply.
        assertTrue(data, data.contains("\"Cat_Info\"") && data.contains("\"SubCat_Info\""));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void laterStartGoesToLoginAndServerDownStillGoesOn() throws Exception {
        server.stop();
        main splash = launch(main.class);
        waitForStart(f1.class);
        assertTrue(splash.isFinishing());
        assertFalse(new File(splash.getFilesDir(), "data.inf").exists());
        // "0" is the value the start button stores, so this later start skips f1.
        code._setprefstring(null, "StartPager", "0");
        launch(main.class);
        assertEquals(login.class.getName(), waitForStart(login.class).getComponent().getClassName());
    }

    @Test
    public void introPagerShowsStartOnLastPageAndOpensLogin() throws Exception {
        f1 intro = launch(f1.class);
        ViewPager pager = find(intro.getWindow().getDecorView(), ViewPager.class);
        Button start = find(intro.getWindow().getDecorView(), Button.class);
        View page = pager.getChildAt(0);
        assertEquals(0, pager.getCurrentItem());
        assertEquals("\u0634\u0647\u0631\u062e\u0631\u06cc\u062f", ((TextView) ((ViewGroup) page).getChildAt(1)).getText().toString());
        assertTrue(((TextView) ((ViewGroup) page).getChildAt(2)).getText().toString().startsWith("\u062c\u0627\u0645\u0639"));
        assertTrue(page.isShown());
        assertFalse(start.isShown());
        // Page 3 still hides the button; the idle lets the scroll settle before visibility is
        // checked.
        pager.setCurrentItem(3);
        idle(700);
        assertFalse(start.isShown());
        pager.setCurrentItem(4);
        idle(700);
        assertTrue(start.isShown());
        start.performClick();
        assertEquals("0", setting("StartPager"));
        assertTrue(intro.isFinishing());
        login form = launch(login.class, waitForStart(login.class));
        assertNotNull(view(form, "txtMobile"));
    }

    static <V extends View> V find(View root, Class<V> type) {
        // Returns the first match in pre-order, the root included, or null when no view in the
        // tree has that type.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            V found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
