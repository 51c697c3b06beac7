/*
 * Robolectric tests for the shop registration screen `register`: field checks, slide and thumbnail
 * pictures, the location fix from `actlocation`, failed requests, and the shop record the server
 * ends up holding. `open` seeds the settings and permissions that `actcat` would leave behind,
 * then builds the activity through `ctl`. That lets tests pause and resume the same instance.
 * `pick` plays the gallery: between pause and resume it writes a JPEG into the crop's "output"
 * file, which `register` takes up on resume. Server state is checked over plain HTTP against
 * `main._baseurl`, or against a local `HttpServer` that fails one path.
 */
package ir.drarefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import anywheresoftware.b4a.objects.FirebaseNotificationsService;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;

import flm.b4a.betterimageview.BetterImageView;

import com.sun.net.httpserver.HttpServer;

import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RegisterTest extends AppTest {
    static final String CITY = "\u0634\u0648\u0634"; // a city without seed shops
    /**
     * Kept so a test can pause and resume the very activity it is driving, as happens when another
     * screen comes in front.
     */
    private ActivityController<register> ctl;

    /** register as actcat opens it for category 2 (no sub-categories), with storage and location allowed. */
    private register open() throws Exception {
        code._setprefstring(null, "CatID", "2");
        code._setprefstring(null, "CatName", "Clothes");
        code._setprefstring(null, "city", CITY);
        code._setprefstring(null, "userID", "5");
        actcat._hassubcats = "false";
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        // `setup()` runs create, start and resume. The 300 ms idle lets startup work settle before
        // the first assertion.
        ctl = Robolectric.buildActivity(register.class).setup();
        idle(300);
        return ctl.get();
    }

    private static void type(register act, String field, String value) {
        ((EditText) view(act, field)).setText(value);
    }

    private static void fill(register act) {
        type(act, "txtEsm", "Shop");
        type(act, "txtDes", "Shirts and coats");
        type(act, "txtAlias", "Reza");
        type(act, "txtMobile1", "09161234567");
        type(act, "txtAddress", "Main street 4");
    }

    /** Taps the view; the gallery opens, its crop writes the chosen picture to the "output" file, register resumes. */
    private String pick(register act, String button) throws Exception {
        view(act, button).performClick();
        idle(50);
        Intent gallery = nextStarted();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        assertEquals("true", gallery.getStringExtra("crop"));
        // Pausing before the file is written mirrors leaving for the gallery; the resume then
        // plays the return.
        ctl.pause();
        Uri output = gallery.getParcelableExtra("output");
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ctl.resume();
        idle(100);
        Thread.sleep(2); // slide names are millisecond times
        // Gives the file name register chose. Slides get time-based names, while the thumbnail is
        // always "thumb.jpg".
        return output.getLastPathSegment();
    }

    private static int pages(register act) {
        // One adapter page per slide, so this counts the slides the screen holds.
        return ((ViewPager) view(act, "vp")).getAdapter().getCount();
    }

    /** Taps btnRegister and gives the toast it showed, or null. */
    private static String register(register act) {
        ShadowToast.reset();
        view(act, "btnRegister").performClick();
        idle(100);
        return toast();
    }

    private static byte[] http(String path, String body) throws Exception {
        // A non-null body switches the connection to POST. Any status other than 200 fails the
        // test before the body is read.
        HttpURLConnection c = (HttpURLConnection) new URL(main._baseurl + path).openConnection();
        if (body != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        return c.getInputStream().readAllBytes();
    }

    private static String field(String json, String key) {
        // Takes the first value after `"key":`, with or without quotes, up to the next quote,
        // comma or brace. For example, `{"Num":12,"esm":"Shop"}` gives "12" for `Num` and "Shop"
        // for `esm`.
        Matcher m = Pattern.compile("\"" + key + "\":\"?([^\",}]*)").matcher(json);
        assertTrue(key + " in " + json, m.find());
        return m.group(1);
    }

    @Test
    public void registersShopWithPhotosAndItIsListedForItsCategoryAndCity() throws Exception {
        FirebaseNotificationsService.FirebaseMessageWrapper.Topics.clear();
        // A preset fix is carried into `btnMap`'s tag, so registering does not divert to the
        // location screen.
        actlocation._gps = "31.25/48.75";
        register act = open();
        assertEquals("Clothes", text(act, "lblTitle"));
        assertEquals("31.25/48.75", view(act, "btnMap").getTag());
        fill(act);
        // `&`, `=`, `+` and the `+` in the email must reach the server intact; the list and detail
        // reads below check this.
        type(act, "txtEsm", "Shop & Co = 1+1");
        type(act, "txtEmail", "a+b@shop.example");
        String s1 = pick(act, "pnlAddSlide");
        String s2 = pick(act, "pnlAddSlide");
        assertEquals(2, pages(act));
        assertEquals("thumb.jpg", pick(act, "imgth"));
        BetterImageView thumb = view(act, "imgth");
        // The thumbnail is read from `BetterImageView`'s private `background` field to confirm the
        // picked picture was set.
        java.lang.reflect.Field background = BetterImageView.class.getDeclaredField("background");
        background.setAccessible(true);
        assertNotNull("thumbnail shown", background.get(thumb));

        // A successful registration shows no toast and returns to the main menu.
        assertNull(register(act));
        waitForStart(mm.class);
        assertEquals(List.of("Shop"), new ArrayList<>(FirebaseNotificationsService.FirebaseMessageWrapper.Topics));
        assertTrue(act.isFinishing());

        // `CITY` has no seed shops, so the first shop listed for category 2 there is the one just
        // registered.
        String list = new String(http("ProExist", "OS=GetCatProList&ID=2&CT=" + CITY), StandardCharsets.UTF_8);
        assertEquals("Shop & Co = 1+1", field(list, "esm"));
        assertEquals("31.25/48.75", field(list, "gps"));
        assertEquals("Clothes", field(list, "cat"));
        String one = new String(http("ProExist", "OS=One&ShopID=" + field(list, "Num") + "&userID=5&GPS="),
                StandardCharsets.UTF_8);
        // Slide names are stored joined by '#' in the order they were picked.
        assertEquals(s1 + "#" + s2, field(one, "slider"));
        assertEquals("a+b@shop.example", field(one, "email"));
        String dir = File.getDirDefaultExternal();
        // The server must serve byte-for-byte the file written locally, both for a slide and for
        // the thumbnail stored under its `ax` name.
        assertTrue(java.util.Arrays.equals(Files.readAllBytes(Paths.get(dir, s2)), http("images/slide/" + s2, null)));
        assertTrue(java.util.Arrays.equals(Files.readAllBytes(Paths.get(dir, "thumb.jpg")),
                http("images/shop/" + field(list, "ax") + ".jpg", null)));
    }

    /** Stands in for the server: "Done" to every request, but HTTP 500 (a failed request) on the given path. */
    private static HttpServer failingOn(String path) throws Exception {
        HttpServer fake = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        fake.createContext("/", ex -> {
            ex.getRequestBody().readAllBytes();
            boolean fail = ex.getRequestURI().getPath().endsWith(path);
            // A length of -1 sends no body with the 500. The 4 matches the length of "Done".
            ex.sendResponseHeaders(fail ? 500 : 200, fail ? -1 : 4);
            ex.getResponseBody().write(fail ? new byte[0] : "Done".getBytes());
            ex.close();
        });
        fake.start();
        main._baseurl = main._serverurl = "http://127.0.0.1:" + fake.getAddress().getPort() + "/";
        return fake;
    }

    @Test
    public void failedRequestsSayNoConnectionAndHideTheDialog() throws Exception {
        for (String path : new String[] {"uploadShop.php", "ProAdd"}) { // the thumbnail upload, then the shop itself
            HttpServer fake = failingOn(path);
            actlocation._gps = "31.25/48.75";
            register act = open();
            fill(act);
            pick(act, "pnlAddSlide");
            pick(act, "imgth");
            register(act);
            waitUntil(path + " failure", () -> LoginTest.NO_NET.equals(toast()));
            // After the failure the progress dialog must be gone, not left covering the screen.
            assertFalse(path, ShadowDialog.getLatestDialog().isShowing());
            fake.stop(0);
        }
        // edit mode: the shop's data cannot be fetched
        HttpServer fake = failingOn("ProExist");
        // In edit mode, opening fetches shop 7 from `ProExist`, which this fake server fails.
        register._iseditmode = true;
        code._setprefstring(null, "shopID", "7");
        open();
        waitUntil("info failure", () -> LoginTest.NO_NET.equals(toast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        fake.stop(0);
    }

    @Test
    public void chosenPictureIsWrittenAsSlideAndADenialAsksNoMore() throws Exception {
        register act = open();
        // Calls the image result directly with a set file name, skipping the gallery, to check
        // that the bitmap is written there and added as one page.
        register._slidefile = "chosen.jpg";
        CanvasWrapper.BitmapWrapper chosen = new CanvasWrapper.BitmapWrapper();
        chosen.setObject(Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888));
        register._openimage_result(chosen);
        assertTrue(new java.io.File(File.getDirDefaultExternal(), "chosen.jpg").length() > 0);
        assertEquals(1, pages(act));

        // With storage denied, a slide tap asks for the permission instead of opening the gallery.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        view(act, "pnlAddSlide").performClick();
        idle(50);
        ShadowActivity.PermissionsRequest asked = shadowOf(act).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        act.onRequestPermissionsResult(1, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        idle(100);
        // The same request object means no new request followed the denial.
        assertSame("asked again after a denial", asked, shadowOf(act).getLastRequestedPermission());
    }

    @Test
    public void mapButtonTakesALocationFixFromActlocation() throws Exception {
        register act = open();
        View map = view(act, "btnMap");
        map.performClick();
        Intent start = waitForStart(actlocation.class);
        ctl.pause();
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        // The network provider must be enabled so `actlocation` receives the simulated fix.
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // Built from the intent register started, as the real return path would be.
        actlocation loc = Robolectric.buildActivity(actlocation.class, start).setup().get();
        idle(300);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(31.5);
        fix.setLongitude(48.625);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
        idle(100);
        // A fix is stored as "latitude/longitude", and `actlocation` then closes.
        assertEquals("31.5/48.625", actlocation._gps);
        assertTrue(loc.isFinishing());
        ctl.resume();
        idle(100);
        // On resume register moves the fix into `btnMap`'s tag, recolours the button, and empties
        // `_gps` so an old fix is not reused.
        assertEquals("31.5/48.625", map.getTag());
        assertEquals(-14711204, ((ColorDrawable) map.getBackground()).getColor());
        assertEquals("", actlocation._gps);
    }

    @Test
    public void eachMissingOrInvalidFieldShowsItsMessageAndTakesFocus() throws Exception {
        register act = open();
        String[][] steps = { // field, bad value, word of its message, good value
                {"txtEsm", "Reza's", "\u0645\u062c\u0645\u0648\u0639\u0647", "Shop"},
                {"txtDes", "", "\u062a\u0648\u0636\u06cc\u062d\u0627\u062a", "Shirts"},
                {"txtAlias", "", "\u062e\u0627\u0646\u0648\u0627\u062f\u06af\u06cc", "Reza"},
                {"txtMobile1", "0916123456", "\u0645\u0648\u0628\u0627\u06cc\u0644", "09161234567"},
                {"txtAddress", "", "\u0622\u062f\u0631\u0633", "Main street"}};
        // Focus starts on the last field, so each check shows that the failing field took focus.
        view(act, "txtAddress").requestFocus();
        for (String[] step : steps) {
            type(act, step[0], step[1]);
            // Each step breaks one field, checks that the toast names it, and then fixes it so the
            // next check is reached.
            String toast = register(act);
            assertTrue(step[0] + ": " + toast, toast != null && toast.contains(step[2]));
            assertTrue(step[0] + " focused", view(act, step[0]).isFocused());
            type(act, step[0], step[3]);
        }
        // all filled but no location: the location screen opens instead of a message
        assertNull(register(act));
        waitForStart(actlocation.class);
        actlocation._gps = "31.1/48.2";
        // Pause and resume play the return from the location screen, which takes up the fix now in
        // `_gps`.
        ctl.pause().resume();
        idle(100);
        assertTrue(register(act).contains("\u0627\u0633\u0644\u0627\u06cc\u062f\u0631")); // at least one slide
        pick(act, "pnlAddSlide");
        assertTrue(register(act).contains("\u062a\u0635\u0648\u06cc\u0631 \u0627\u0635\u0644\u06cc")); // no thumbnail
    }

    @Test
    public void atMostTenSlidesDeleteRemovesPageAndFileBackDropsThumb() throws Exception {
        register act = open();
        List<String> slides = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            slides.add(pick(act, "pnlAddSlide"));
        }
        assertEquals(10, pages(act));
        ShadowToast.reset();
        view(act, "pnlAddSlide").performClick();
        idle(100);
        // An 11th tap starts no gallery; instead a toast mentions the limit of 10.
        assertNull("no gallery for an 11th slide", nextStarted());
        assertTrue(toast().contains("10"));

        assertTrue(shown(act, "btnDeleteAx"));
        ViewPager vp = view(act, "vp");
        // The slide on the current page is the one `btnDeleteAx` removes, along with its file.
        String current = slides.get(vp.getCurrentItem());
        view(act, "btnDeleteAx").performClick();
        idle(100);
        assertEquals(9, pages(act));
        String dir = File.getDirDefaultExternal();
        assertFalse(current + " deleted", File.Exists(dir, current));
        assertTrue(File.Exists(dir, slides.get(0)));

        pick(act, "imgth");
        assertTrue(File.Exists(dir, "thumb.jpg"));
        // Back removes the thumbnail file and returns to the main menu.
        act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle(100);
        assertFalse(File.Exists(dir, "thumb.jpg"));
        waitForStart(mm.class);
        assertTrue(act.isFinishing());
    }
}
