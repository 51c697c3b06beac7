/*
 * Tests actpro against the test server. It covers the fields and contact-row visibility of two
 * shops, the favourite toggle stored in data.db's fav table, and likes that follow the server's
 * star count. It also covers the comments tab with its validation and form-encoded send, the
 * intent each contact label starts, and an unknown shop with retry. open seeds ProCode and the
 * user preferences, launches the page, waits for either the name label or the no-net panel, and
 * then waits out the loading cover. ask posts a form of its own to the server so the test can read
 * back what the app stored.
 */
package ir.drarefen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** The shop details page (actpro) opened from the ProCode setting. */
public class ShopTest extends AppTest {
    /**
     * Glyph texts of the favourite and like labels in their two states; the assertions compare
     * each label's text with these.
     */
    static final String FAV = "\ue866", NOT_FAV = "\ue867", LIKED = "\ue87d", NOT_LIKED = "\ue87e";

    @Test
    public void pageShowsTheShopAndTogglesFavouriteAndLike() throws Exception {
        actpro page = open("1");
        // The title joins category and name with a space: "رستوران" and "نخل" give "رستوران نخل".
        assertEquals("رستوران نخل", text(page, "lblEsm"));
        assertEquals("غذای محلی و کباب", text(page, "lblDes"));
        assertTrue(shown(page, "pnlAlias"));
        assertEquals("مدیریت : مریم", text(page, "lblAlias"));
        // The address is prefixed with the saved city and a dot.
        assertEquals("اهواز.خیابان نادری، پلاک ۱۲", text(page, "lblAddress"));
        assertEquals("33330001", text(page, "lblTel1"));
        assertEquals("33330002", text(page, "lblTel2"));
        assertEquals("09161230001", text(page, "lblMobile1"));
        // An empty mobile2 hides its whole row rather than showing a blank label.
        assertFalse("empty mobile2 row", shown(page, "pnlMobile2"));
        assertEquals("nakhl.example", text(page, "lblSite"));
        assertEquals("nakhl@shop.example", text(page, "lblMail"));
        assertEquals("nakhl", text(page, "lblInstagram"));
        assertEquals("nakhl", text(page, "lblTelegram"));
        for (String row : new String[] {"pnlTel1", "pnlTel2", "pnlMobile1", "pnlSite", "pnlMail", "pnlInsta", "pnlTelegram"}) {
            assertTrue(row, shown(page, row));
        }
        assertFalse("optTakhfif \"0\" hides the badge", shown(page, "optTakhfif"));
        // Shop 1 has two slider images.
        assertEquals(2, ((ViewPager) view(page, "slider")).getAdapter().getCount());
        assertFalse(shown(page, "pnlLoading"));

        // favourite: a row in data.db's fav, removed by the second tap
        assertEquals(NOT_FAV, text(page, "lblFav"));
        view(page, "lblFav").performClick();
        assertEquals(FAV, text(page, "lblFav"));
        // The favourite row holds Num, category, the bare name without the category, image, first
        // phone, first mobile, the city-prefixed address, and gps as latitude/longitude.
        assertEquals(List.of("1|رستوران|نخل|shop1|33330001|09161230001|اهواز.خیابان نادری، پلاک ۱۲|31.3190/48.6712"),
                favRows(page));
        view(page, "lblFav").performClick();
        assertEquals(NOT_FAV, text(page, "lblFav"));
        assertEquals(List.of(), favRows(page));

        // like: AddLike then RemoveLike, the star count following the server
        assertEquals(NOT_LIKED, text(page, "lblLike"));
        assertEquals("1", text(page, "lblStar"));
        view(page, "lblLike").performClick();
        // The star count changes only after the server replies, so it is polled.
        waitUntil("like", () -> text(page, "lblStar").equals("2"));
        assertEquals(LIKED, text(page, "lblLike"));
        // The server's own stored star count is checked too, which shows that the request reached
        // it.
        assertEquals(2, shopInfo("1").getInt("star"));
        view(page, "lblLike").performClick();
        waitUntil("unlike", () -> text(page, "lblStar").equals("1"));
        assertEquals(NOT_LIKED, text(page, "lblLike"));
        assertEquals(1, shopInfo("1").getInt("star"));
        assertFalse(shown(page, "pnlLoading"));
    }

    @Test
    public void commentsTabListsAndSendsComments() throws Exception {
        actpro page = open("1");
        // btnSelPM switches to the comments tab and hides the info panel.
        view(page, "btnSelPM").performClick();
        assertTrue(shown(page, "pnlNazarat"));
        assertFalse(shown(page, "pnlInf"));
        assertEquals(List.of("غذا خوشمزه بود", "برخورد کارکنان عالی"), comments(page));
        assertFalse(shown(page, "pnlNoComment"));

        view(page, "pnlAddComment").performClick();
        assertTrue(shown(page, "pnlSend"));
        EditText box = view(page, "txtPM");
        box.setText("خوب");
        // This short comment is rejected before any request: a toast appears and the box stays
        // enabled.
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle(100);
        assertEquals("لطفاً نظر را بدرستی وارد کنید", toast());
        assertTrue(box.isEnabled());

        // Form-encoded: &, =, + and % reach the server as typed, in the comment and in the alias.
        code._setprefstring(null, "userAlias", "مریم & رضا");
        box.setText("غذا عالی بود & قیمت = 100% + مالیات");
        view(page, "btnPM").performClick();
        waitUntil("comment reply", () -> shown(page, "lblRep"));
        assertEquals("نظر شما پس از بررسی نمایش داده خواهد شد", text(page, "lblRep"));
        assertFalse(box.isEnabled());
        // The last stored comment must carry the text, alias and user id exactly as typed, so the
        // form encoding must escape &, =, + and %.
        JSONArray stored = ask("ProExist", "OS=One&ShopID=1&userID=1").getJSONArray("Comments");
        JSONObject last = stored.getJSONObject(stored.length() - 1);
        assertEquals("غذا عالی بود & قیمت = 100% + مالیات|مریم & رضا|1", last.getString("userPM") + "|" + last.getString("userAlias") + "|" + last.getString("userID"));

        view(page, "btnSelInfoSV").performClick(); // the toolbar's copy of the tabs
        assertFalse(shown(page, "pnlNazarat"));
        assertTrue(shown(page, "pnlInf"));
    }

    @Test
    public void contactLabelsDirectionAndShareStartTheirIntents() throws Exception {
        actpro page = open("1");
        // Landlines are dialled as +9861 followed by the number (33330001 becomes
        // tel:+986133330001), while the mobile is dialled as stored.
        assertEquals("tel:+986133330001", clicked(page, "lblTel1").getDataString());
        assertEquals("tel:+986133330002", clicked(page, "lblTel2").getDataString());
        assertEquals("tel:09161230001", clicked(page, "lblMobile1").getDataString());
        Intent mail = clicked(page, "lblMail");
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[] {"nakhl@shop.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("http://nakhl.example", clicked(page, "lblSite").getDataString());
        ((TextView) view(page, "lblSite")).setText("https://nakhl.example");
        assertEquals("https://nakhl.example", clicked(page, "lblSite").getDataString());
        Intent insta = clicked(page, "lblInstagram");
        // Instagram is opened through the instagram.com/_u/ link with the Instagram app's package
        // set on the intent.
        assertEquals("http://instagram.com/_u/nakhl|com.instagram.android", insta.getDataString() + "|" + insta.getPackage());
        Intent telegram = clicked(page, "lblTelegram");
        assertEquals(Intent.ACTION_VIEW + " tg://resolve?domain=nakhl", telegram.getAction() + " " + telegram.getDataString());
        Intent map = clicked(page, "btnDirection");
        // The stored gps "31.3190/48.6712" is turned into the comma form of a navigation URI aimed
        // at the maps package.
        assertEquals(Intent.ACTION_VIEW + " google.navigation:q=31.3190,48.6712 googlemaps",
                map.getAction() + " " + map.getDataString() + " " + map.getPackage());
        Intent share = clicked(page, "btnShare");
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The share is a chooser around a send intent, and each listed part must appear in that
        // intent's text.
        String shared = ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        for (String part : new String[] {"رستوران نخل", "غذای محلی و کباب", "+986133330001", "09161230001",
                "nakhl@shop.example", "nakhl.example", "instagram.com/nakhl", "t.me/nakhl"}) {
            assertTrue(part + " in " + shared, shared.contains(part));
        }
    }

    /** Shop 2: optAlias "0", optTakhfif "1", no comments, few contacts; then a comment the server never gets. */
    @Test
    public void shopFlagsEmptyRowsNoCommentsAndFailedSend() throws Exception {
        actpro page = open("2");
        assertEquals("رستوران کبابی کارون", text(page, "lblEsm"));
        assertFalse("optAlias \"0\" hides the manager", shown(page, "pnlAlias"));
        assertTrue("optTakhfif \"1\" shows the badge", shown(page, "optTakhfif"));
        assertEquals("اهواز.کیانپارس، خیابان ۵", text(page, "lblAddress"));
        for (String row : new String[] {"pnlTel2", "pnlMobile2", "pnlSite", "pnlMail", "pnlInsta", "pnlTelegram"}) {
            assertFalse(row, shown(page, row));
        }
        assertTrue(shown(page, "pnlTel1") && shown(page, "pnlMobile1"));

        view(page, "btnSelPM").performClick();
        assertTrue(shown(page, "pnlNoComment"));
        assertEquals(List.of(), comments(page));

        view(page, "pnlAddComment").performClick();
        EditText box = view(page, "txtPM");
        box.setText("کباب خوبی داشت");
        // The server is stopped only after the page has loaded, so only the comment send fails.
        server.stop();
        view(page, "btnPM").performClick();
        waitUntil("failed send", () -> shown(page, "lblRep"));
        assertEquals("در ارسال نظر خطا رخ داده", text(page, "lblRep"));
        assertFalse(box.isEnabled());
        // Tapping the error hides it and enables the box again.
        view(page, "lblRep").performClick();
        assertFalse(shown(page, "lblRep"));
        assertTrue("a tap on the error lets the user edit again", box.isEnabled());
    }

    @Test
    public void unknownShopShowsNoNetAndRetryAsksAgain() throws Exception {
        // Shop 99 gets no shop info back, so the info views are never inflated and lblEsm is null.
        actpro page = open("99");
        assertTrue(shown(page, "pnlNoNet"));
        assertTrue(view(page, "lblEsm") == null);
        code._setprefstring(null, "ProCode", "2");
        // Retry reads ProCode again, so the change to "2" above is what it loads.
        view(page, "btnRety").performClick();
        waitUntil("page after retry", () -> view(page, "lblEsm") != null);
        assertEquals("رستوران کبابی کارون", text(page, "lblEsm"));
        assertFalse(shown(page, "pnlNoNet"));
    }

    private actpro open(String shop) throws Exception {
        code._setprefstring(null, "ProCode", shop);
        code._setprefstring(null, "userID", "1");
        code._setprefstring(null, "userAlias", "مریم");
        code._setprefstring(null, "city", "اهواز");
        actpro page = launch(actpro.class);
        // Either outcome ends the wait: the name label for a known shop, or pnlNoNet for an
        // unknown one.
        waitUntil("shop reply", () -> view(page, "lblEsm") != null || shown(page, "pnlNoNet"));
        idle(700); // the loading cover fades out
        return page;
    }

    private static Intent clicked(actpro page, String name) {
        // Empties the queue of started intents, so the nextStarted call after the click returns
        // only what this click started.
        while (nextStarted() != null) {
            // drop earlier starts
        }
        view(page, name).performClick();
        idle(50);
        Intent started = nextStarted();
        assertTrue(name + " started nothing", started != null);
        return started;
    }

    private static List<String> comments(actpro page) {
        List<String> texts = new ArrayList<>();
        ViewGroup box = view(page, "pnlNazarat");
        for (int i = 0; i < box.getChildCount(); i++) {
            // Children without an lblPM view are skipped.
            TextView pm = box.getChildAt(i).findViewById(page.getResources().getIdentifier("lblPM", "id", "ir.drarefen"));
            if (pm != null) {
                texts.add(pm.getText().toString());
            }
        }
        return texts;
    }

    private static List<String> favRows(actpro page) {
        List<String> rows = new ArrayList<>();
        File db = new File(page.getFilesDir(), "data.db");
        // Reads the whole fav table and joins each row's cells with "|" in column order.
        try (SQLiteDatabase sql = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = sql.rawQuery("SELECT * FROM fav", null)) {
            while (c.moveToNext()) {
                List<String> cells = new ArrayList<>();
                for (int i = 0; i < c.getColumnCount(); i++) {
                    cells.add(c.getString(i));
                }
                rows.add(String.join("|", cells));
            }
        }
        return rows;
    }

    private JSONObject shopInfo(String id) throws Exception {
        // ShopInfo's first element holds the shop's fields, including the star count that the like
        // test checks.
        return ask("ProExist", "OS=One&ShopID=" + id).getJSONArray("ShopInfo").getJSONObject(0);
    }

    /** A request of its own to the backend stand-in, to see what it stored. */
    private JSONObject ask(String path, String form) throws Exception {
        // setDoOutput makes the request a POST, and the form is sent as UTF-8 bytes.
        HttpURLConnection c = (HttpURLConnection) new URL(main._baseurl + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }
}
