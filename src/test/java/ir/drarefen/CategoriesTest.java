/*
 * Drives actcat against the local server's category data. Tests first copy the server's get_cat
 * reply into data.inf in the app's files directory, set the optRegister preference and launch the
 * screen. The grid is read as the first child of the sv ScrollView, with one cell per category
 * whose name sits in txtEsm, and every tap or back press is followed by a 300 ms looper idle so
 * the screen can rebuild. Picks are checked through the CatID and CatName preferences and through
 * the next started activity, which assertOpened takes off Robolectric's queue in start order.
 */
package ir.drarefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import anywheresoftware.b4a.BALayout;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class CategoriesTest extends AppTest {
    /**
     * Top-level names in the order the server's get_cat data gives them; cell indexes in the tests
     * follow this order, and cells 2 and 3 have sub-categories.
     */
    static final List<String> CATS = Arrays.asList("رستوران", "پوشاک", "پزشکی", "خودرو");

    private static File dataInf() {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), "data.inf");
    }

    /** data.inf as main stores it: the server's get_cat reply. */
    static void storeCategories() throws Exception {
        try (InputStream in = new URL(main._baseurl + "get_cat").openStream()) {
            Files.write(dataInf().toPath(), in.readAllBytes());
        }
    }

    private static ViewGroup grid(Activity activity) {
        // Read afresh on each call rather than kept, so helpers see the grid as it stands after a
        // tap or back press.
        return (ViewGroup) ((ScrollView) view(activity, "sv")).getChildAt(0);
    }

    private static List<String> names(Activity activity) {
        List<String> names = new ArrayList<>();
        int id = activity.getResources().getIdentifier("txtEsm", "id", "ir.drarefen");
        for (int i = 0; i < grid(activity).getChildCount(); i++) {
            names.add(((TextView) grid(activity).getChildAt(i).findViewById(id)).getText().toString());
        }
        return names;
    }

    private static void tap(Activity activity, int cell) {
        grid(activity).getChildAt(cell).performClick();
        idle(300);
    }

    private static void back(Activity activity) {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle(300);
    }

    private static BALayout.LayoutParams at(Activity activity, int cell) {
        return (BALayout.LayoutParams) grid(activity).getChildAt(cell).getLayoutParams();
    }

    private static void assertOpened(Class<?> cls) {
        // Takes the next queued start, so consecutive calls check starts in the order they
        // happened.
        assertEquals(cls.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void browseCategoriesAndSubCategories() throws Exception {
        storeCategories();
        code._setprefstring(null, "optRegister", "0");
        actcat cats = launch(actcat.class);
        assertEquals(CATS, names(cats));
        // two a row: 0 and 1 side by side, 2 below 0
        assertEquals(at(cats, 0).top, at(cats, 1).top);
        assertTrue(at(cats, 1).left > at(cats, 0).left);
        assertEquals(at(cats, 0).left, at(cats, 2).left);
        assertTrue(at(cats, 2).top > at(cats, 0).top);

        // Cell 2 has sub-categories: the tap lists them in the same activity and puts the parent's
        // name in lblTitle instead of opening another screen.
        tap(cats, 2);
        assertEquals(Arrays.asList("دندانپزشکی", "داروخانه"), names(cats));
        assertEquals("پزشکی", text(cats, "lblTitle"));
        back(cats);
        assertEquals(CATS, names(cats));

        // Cell 3, then its second sub-category: a leaf pick stores its id and name (42 here) and,
        // with optRegister 0, opens actprolist while actcat stays open to return to.
        tap(cats, 3);
        tap(cats, 1);
        assertEquals("42", setting("CatID"));
        assertEquals("لوازم یدکی", setting("CatName"));
        assertOpened(actprolist.class);
        back(cats);
        assertEquals(CATS, names(cats));
        // At the top level, back starts mm and finishes actcat.
        back(cats);
        assertOpened(mm.class);
        assertTrue(cats.isFinishing());
    }

    @Test
    public void pickOpensListOrRegistrationPerOption() throws Exception {
        storeCategories();
        code._setprefstring(null, "optRegister", "0");
        actcat browse = launch(actcat.class);
        tap(browse, 0);
        assertEquals("1", setting("CatID"));
        assertEquals("رستوران", setting("CatName"));
        assertOpened(actprolist.class);

        // With optRegister 1 a pick opens register and finishes actcat; cell 1 has no
        // sub-categories, so a single tap picks it.
        code._setprefstring(null, "optRegister", "1");
        actcat register = launch(actcat.class);
        tap(register, 1);
        assertEquals("2", setting("CatID"));
        assertOpened(ir.drarefen.register.class);
        assertTrue(register.isFinishing());

        // Sub-category picks follow the same rule: the first sub-category of cell 2 stores 31 and
        // opens register.
        actcat again = launch(actcat.class);
        tap(again, 2);
        tap(again, 0);
        assertEquals("31", setting("CatID"));
        assertOpened(ir.drarefen.register.class);
        assertTrue(again.isFinishing());
    }

    @Test
    public void backFromCategoriesOpensMenu() throws Exception {
        storeCategories();
        actcat cats = launch(actcat.class);
        back(cats);
        assertOpened(mm.class);
    }

    @Test
    public void missingOrBrokenCategoryData() throws Exception {
        // data.inf is missing when main could not reach the server; resume shows the cover only while offline
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // With no active network and no data.inf, the screen shows pnlNoting and adds no cells;
        // the grid may not exist at all, hence the null check.
        shadowOf(cm).setActiveNetworkInfo(null);
        dataInf().delete();
        actcat empty = launch(actcat.class);
        assertTrue(shown(empty, "pnlNoting"));
        assertTrue(grid(empty) == null || grid(empty).getChildCount() == 0);

        // JSON that is not a get_cat reply: the screen shows the load-error toast and finishes.
        Files.write(dataInf().toPath(), "{\"City_Info\":[]}".getBytes(StandardCharsets.UTF_8));
        actcat broken = launch(actcat.class);
        assertEquals("خطا در بارگذاری اطلاعات از سرور", toast());
        assertTrue(broken.isFinishing());
    }
}
