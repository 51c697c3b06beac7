/*
 * Robolectric tests for the main menu `mm` and the city screen `actcity`. Each menu button is
 * checked for the setting or static flag it sets and the activity it starts, read back through
 * `nextStarted`. The city test reads the rows built from the server's cities, taps one, and
 * follows the back-button visibility that `actcity.backVisible` carries over from the menu.
 */
package ir.drarefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class MenuTest extends AppTest {
    private static Intent opened(Class<?> cls) {
        // Takes the next started intent, asserts it targets the expected class, and returns it so
        // a test can launch that activity with it.
        Intent next = nextStarted();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }

    private static void click(Activity activity, String name) {
        view(activity, name).performClick();
        idle(50);
    }

    @Test
    public void eachMenuChoiceOpensItsScreenWithItsSetting() throws Exception {
        // Static fields keep their values between tests, so both are reset before the menu sets
        // them.
        actprolist._isfavmode = false;
        actcity.backVisible = false;
        mm menu = launch(mm.class);
        click(menu, "btnCats");
        // `btnCats` and `btnRegisterShop` both open `actcat`; only the saved `optRegister` value,
        // "0" or "1", tells the two routes apart.
        assertEquals("0", setting("optRegister"));
        opened(actcat.class);
        click(menu, "btnRegisterShop");
        assertEquals("1", setting("optRegister"));
        opened(actcat.class);
        click(menu, "btnFavs");
        assertTrue(actprolist._isfavmode);
        opened(actprolist.class);
        click(menu, "btnCity");
        assertTrue(actcity.backVisible);
        opened(actcity.class);
    }

    private static List<String> cities(Activity activity) {
        List<String> names = new ArrayList<>();
        ScrollView sv = view(activity, "sv");
        // Rows sit in the single child of the `ScrollView`, and each row's first child holds the
        // city name. The list is empty until that child exists.
        ViewGroup rows = sv.getChildCount() == 0 ? null : (ViewGroup) sv.getChildAt(0);
        for (int i = 0; rows != null && i < rows.getChildCount(); i++) {
            names.add(((TextView) ((ViewGroup) rows.getChildAt(i)).getChildAt(0)).getText().toString());
        }
        return names;
    }

    @Test
    public void cityPickIsSavedAndOpensMenu() throws Exception {
        actcity.backVisible = false; // as login sets it before sending the user here
        actcity city = launch(actcity.class);
        assertFalse(shown(city, "btnBack"));
        waitUntil("the server's cities", () -> !cities(city).isEmpty());
        assertEquals(Arrays.asList("اهواز", "آبادان", "دزفول"), cities(city));
        // Taps row 1, the second city. That name is then saved as `city` and the menu opens.
        View abadan = ((ViewGroup) ((ScrollView) view(city, "sv")).getChildAt(0)).getChildAt(1);
        abadan.performClick();
        idle(50);
        assertEquals("آبادان", setting("city"));
        opened(mm.class);
        assertTrue(city.isFinishing());

        // from the menu the back button shows, and it leaves the screen
        click(launch(mm.class), "btnCity");
        // Launching with the intent the menu fired keeps `backVisible` as `btnCity` set it, so the
        // back button shows and closes the screen.
        actcity again = launch(actcity.class, opened(actcity.class));
        assertTrue(shown(again, "btnBack"));
        click(again, "btnBack");
        assertTrue(again.isFinishing());
    }
}
