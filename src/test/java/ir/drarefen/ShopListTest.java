/*
 * Tests actprolist against the test server's data. It covers a category's list and grid views, and
 * the near-me search that asks for location permission and lists shops within a kilometre in
 * actnear. It also covers the panel shown for an empty or failed list with its one-time tap
 * prompt, and the favourites list read from data.db. Screens are opened by seeding the preferences
 * they read while starting, and cards are reached through RecyclerView view holders once they are
 * laid out. Opening a shop is checked through the ProCode setting the tap stores.
 */
package ir.drarefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class ShopListTest extends AppTest {
    static final String FINE = "android.permission.ACCESS_FINE_LOCATION";
    static final String COARSE = "android.permission.ACCESS_COARSE_LOCATION";
    /**
     * The exact primary text of the tap prompt. tip() compares views' text to it by equality, so
     * any change in spacing or in the zero-width joiners stops the match.
     */
    static final String TIP = "\u0646\u0632\u062f\u06cc\u06a9\u200c\u062a\u0631\u06cc\u0646\u200c\u0647\u0627 \u0628\u0647 \u0634\u0645\u0627";

    /** Opens the shop list of a category (no sub-categories) in the saved city, as actcat does. */
    private actprolist open(String catId) throws Exception {
        // The preferences are written before launch, because the screen reads them while it
        // starts.
        code._setprefstring(null, "city", "اهواز");
        code._setprefstring(null, "CatID", catId);
        code._setprefstring(null, "optRegister", "0");
        // A static keeps whatever value was set earlier in the process, so it is reset to the
        // string "false" before each launch.
        actcat._hassubcats = "false";
        return launch(actprolist.class);
    }

    /** The card of a list position once the recycler has laid it out. */
    private static View row(Activity a, String list, int position) throws InterruptedException {
        // findViewHolderForAdapterPosition returns null until the position is laid out, and the
        // RecyclerView itself is absent while the other layout is showing, so the wait checks
        // both.
        waitUntil(list + " row " + position, () -> {
            RecyclerView rv = view(a, list);
            return rv != null && rv.findViewHolderForAdapterPosition(position) != null;
        });
        // The view holder is looked up again after the wait, because the lambda's local cannot be
        // returned from it.
        return ((RecyclerView) view(a, list)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static TextView in(View row, String name) {
        // Resolves the id by its resource name in the ir.drarefen package, so a card without that
        // view gives null from findViewById.
        return row.findViewById(row.getResources().getIdentifier(name, "id", "ir.drarefen"));
    }

    /** The tap prompt's primary text over the activity, or null. */
    private static TextView tip(View root) {
        // Depth-first, children in order: the first TextView whose text equals TIP is returned,
        // and null means no prompt is anywhere in the tree.
        if (root instanceof TextView && TIP.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = tip(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void fix(LocationManager lm, double lat, double lng) {
        // The fix is stamped with the current time and delivered through the shadow to listeners
        // on the network provider, which the test enables first.
        Location l = new Location(LocationManager.NETWORK_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(l);
    }

    @Test
    public void categoryListShowsShopsTogglesGridAndOpensShop() throws Exception {
        actprolist a = open("1");
        String[][] shops = {
                {"نخل", "33330001", "09161230001", "خیابان نادری، پلاک ۱۲"},
                {"کبابی کارون", "33330003", "09161230002", "کیانپارس، خیابان ۵"}};
        for (int i = 0; i < 2; i++) {
            View r = row(a, "rv", i);
            assertEquals(shops[i][0], in(r, "lblItemEsm").getText().toString());
            assertEquals(shops[i][1], in(r, "lblItemTel").getText().toString());
            assertEquals(shops[i][2], in(r, "lblItemMobile").getText().toString());
            assertEquals(shops[i][3], in(r, "lblItemAddress").getText().toString());
            assertEquals("رستوران", in(r, "lblItemCat").getText().toString());
            // Only shop 2 has a discount edited today.
            assertEquals(i == 1, in(r, "lblDis").getVisibility() == View.VISIBLE);
        }
        // Shop 2's card shows its discount as a percent string, here "%20".
        assertEquals("%20", in(row(a, "rv", 1), "lblDis").getText().toString());
        // Category 1 has three shops, although only the first two cards are checked field by
        // field; the third appears at grid position 2.
        assertEquals(3, ((RecyclerView) view(a, "rv")).getAdapter().getItemCount());

        // Each tap on btnView swaps between rv and rv2 and changes the button's glyph, and the
        // list being replaced is removed from the hierarchy, so view() returns null for it.
        view(a, "btnView").performClick();
        assertEquals("\uE8E9", text(a, "btnView"));
        assertNull(view(a, "rv"));
        View cell = row(a, "rv2", 2);
        assertEquals("فست\u200cفود پارک", in(cell, "lblGridEsm").getText().toString());
        assertEquals("رستوران", in(cell, "lblGridCat").getText().toString());

        view(a, "btnView").performClick();
        assertEquals("\uE1BD", text(a, "btnView"));
        assertNull(view(a, "rv2"));
        // Tapping a card stores that shop's code in ProCode before actpro starts; the card at
        // position 1 is shop "2".
        row(a, "rv", 1).performClick();
        waitForStart(actpro.class);
        assertEquals("2", setting("ProCode"));
    }

    @Test
    public void nearMeAsksLocationAndListsShopsWithinAKilometre() throws Exception {
        actprolist a = open("1");
        row(a, "rv", 0);
        LocationManager lm = a.getSystemService(LocationManager.class);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        view(a, "btnLocation").performClick();
        idle(50);
        // The first tap only requests fine location. Robolectric shows no dialog, so the grant is
        // given to the shadow application and the result is delivered by hand with request code 1.
        assertEquals(FINE, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(FINE, COARSE);
        a.onRequestPermissionsResult(1, new String[]{FINE}, new int[]{PackageManager.PERMISSION_GRANTED});
        // pnlGps stays up while the screen waits for a location fix.
        waitUntil("locating", () -> shown(a, "pnlGps"));

        // Far from every shop: nothing within 1000 m.
        fix(lm, 31.4000, 48.7500);
        waitUntil("no shop near", () -> shown(a, "pnlNoGps"));
        view(a, "btnGpsBack").performClick();
        assertFalse(shown(a, "pnlNoGps"));

        view(a, "btnLocation").performClick();
        idle(700);
        // From this point two shops are within 1000 m, at 96 m and 342 m, and the third is not, so
        // actnear lists exactly two rows, here the nearer first.
        fix(lm, 31.3183, 48.6706);
        actnear near = launch(actnear.class, waitForStart(actnear.class));
        // Each place is a child of the ScrollView's only child, and the first child of each place
        // is its label in the form name, dash, distance in metres.
        ViewGroup places = (ViewGroup) ((ScrollView) view(near, "sv")).getChildAt(0);
        assertEquals(2, places.getChildCount());
        assertEquals("نخل - 96 متر", ((TextView) ((ViewGroup) places.getChildAt(0)).getChildAt(0)).getText().toString());
        assertEquals("کبابی کارون - 342 متر",
                ((TextView) ((ViewGroup) places.getChildAt(1)).getChildAt(0)).getText().toString());
        places.getChildAt(1).performClick();
        waitForStart(actpro.class);
        assertEquals("2", setting("ProCode"));
    }

    @Test
    public void emptyCategoryShowsNoNetAndTipShowsOnFirstVisitOnly() throws Exception {
        actprolist a = open("2");
        // Category "2" has no shops, so the empty list shows pnlNoNet.
        waitUntil("empty list", () -> shown(a, "pnlNoNet"));
        TextView shownTip = tip(a.getWindow().getDecorView());
        assertTrue("tap prompt on the first visit", shownTip != null);
        // A tap away from the target dismisses the prompt and marks it as seen.
        View overlay = (View) shownTip.getParent().getParent();
        // The touch goes to the prompt's grandparent at (1,1), a point away from the target.
        overlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        idle(50);
        assertNull(tip(a.getWindow().getDecorView()));

        // The second visit opens the same empty category, so the only difference from the first is
        // the prompt having been marked as seen.
        actprolist again = open("2");
        waitUntil("empty list", () -> shown(again, "pnlNoNet"));
        assertNull("no tap prompt on a later visit", tip(again.getWindow().getDecorView()));

        // A request that fails on the network shows the same panel and takes the loading dialog away.
        server.stop();
        actprolist failed = open("1");
        waitUntil("failed list", () -> shown(failed, "pnlNoNet"));
        // The latest dialog is the loading dialog, which must be dismissed even though the request
        // failed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void favouritesListDataDbRowsAndCloseWhenNone() throws Exception {
        // With data.db's fav table still empty, the favourites screen finishes at once and shows a
        // toast.
        mm menu = launch(mm.class);
        view(menu, "btnFavs").performClick();
        actprolist empty = launch(actprolist.class, waitForStart(actprolist.class));
        assertTrue(empty.isFinishing());
        assertEquals("هیچ موردی برای نمایش موجود نیست", toast());
        // Browsing a category from the menu afterwards lists its shops from the server.
        code._setprefstring(null, "city", "اهواز");
        // Categories are stored first so actcat has rows, and its first row leads here to the list
        // of category 1.
        CategoriesTest.storeCategories();
        view(menu, "btnCats").performClick();
        actcat cats = launch(actcat.class, waitForStart(actcat.class));
        ((ViewGroup) ((ScrollView) view(cats, "sv")).getChildAt(0)).getChildAt(0).performClick();
        actprolist shops = launch(actprolist.class, waitForStart(actprolist.class));
        assertEquals("نخل", in(row(shops, "rv", 0), "lblItemEsm").getText().toString());
        assertEquals(3, ((RecyclerView) view(shops, "rv")).getAdapter().getItemCount());

        // Two favourites as actpro saves them (its INSERT INTO fav VALUES order).
        File db = new File(empty.getFilesDir(), "data.db");
        try (SQLiteDatabase d = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READWRITE)) {
            for (String[] f : new String[][] {{"1", "رستوران", "نخل", "shop1", "061", "0916", "نادری", "31.3190/48.6712"},
                    {"4", "دندانپزشکی", "لبخند", "shop4", "062", "0917", "گلستان", "31.3300/48.6800"}}) {
                ContentValues v = new ContentValues();
                String[] cols = {"Num", "cat", "esm", "ax", "tel1", "mobile1", "address", "gps"};
                for (int i = 0; i < cols.length; i++) {
                    v.put(cols[i], f[i]);
                }
                d.insert("fav", null, v);
            }
        }
        view(menu, "btnFavs").performClick();
        actprolist a = launch(actprolist.class, waitForStart(actprolist.class));
        assertFalse(a.isFinishing());
        // Newest (highest Num) first.
        View first = row(a, "rv", 0);
        assertEquals("لبخند", in(first, "lblItemEsm").getText().toString());
        assertEquals("دندانپزشکی", in(first, "lblItemCat").getText().toString());
        assertEquals("نخل", in(row(a, "rv", 1), "lblItemEsm").getText().toString());
        assertEquals(2, ((RecyclerView) view(a, "rv")).getAdapter().getItemCount());
        // The grid shows the same favourites.
        view(a, "btnView").performClick();
        assertEquals("لبخند", in(row(a, "rv2", 0), "lblGridEsm").getText().toString());
        // pnlNoting stays hidden while there are favourites to show.
        assertFalse(shown(a, "pnlNoting"));
        row(a, "rv2", 1).performClick();
        waitForStart(actpro.class);
        // Grid position 1 holds the older favourite, whose Num is "1", and its tap stores that as
        // ProCode.
        assertEquals("1", setting("ProCode"));
    }
}
