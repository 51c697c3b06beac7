/*
 * Tests the bundled libraries by having them raise events into Host, a class-module instance whose
 * ba is a child of the mm activity's BA and whose public _prefix_event methods log each event as a
 * string. Each test launches mm through host() and drives one library: file upload, HTTP client,
 * speech recognition, recycler lists and grids, the tap-target prompt or the animated toast. It
 * then compares the logged events, or the views the library placed, with what is expected. Network
 * tests use the local server or a short-lived HttpServer, and waitUntil polls the event count
 * while replies come back. Recycler settings are static, so they are reset before the recycler
 * tests and after every test.
 */
package ir.drarefen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.speech.RecognitionService;
import android.speech.SpeechRecognizer;
import android.support.v7.widget.GridLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.collections.List;

import com.jaldavik.uploadfilephp.UploadFilePhp;
import com.lansalix.voice2matn;
import com.loopj.android.http.RequestParams;
import com.sun.net.httpserver.HttpServer;

import ir.PrireTia.Hi_ItemDecoration;
import ir.Telrorex.Hitex_TypeRequest;
import ir.brarero.materialtaptargetprompt.SMaterialTapTargetPrompt;
import ir.telvovio.mn.HttpClient;
import it.giuseppe.salvi.notification.core.animation.ToastAnimation;
import it.giuseppe.salvi.notification.core.library.ToastMessageShow;

import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import layout.b4a.view.RecyclerAdapter;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;
import wir.hitex.recycler.Hitex_LayoutView;

public class LibraryTest extends AppTest {

    /** A class-module instance on the mm activity: the libraries raise their events on its BA. */
    public static class Host extends B4AClass.ImplB4AClass {
        /**
         * Synchronized so that reads from waitUntil and additions from library callbacks do not
         * interleave mid-operation; tests compare entries in arrival order.
         */
        public final java.util.List<String> events = Collections.synchronizedList(new ArrayList<>());

        /**
         * Builds a BA with mm's BA as parent and this object as the event target. loadHtSubs is
         * run over Host's methods so that events raised on this BA can reach the subs below.
         */
        Host(BA parent) {
            ba = new BA(parent, this, null, Host.class.getName());
            ba.loadHtSubs(Host.class);
        }

        void add(String e) { events.add(e); }
        /**
         * Counts on a copy: the copy is taken through the synchronized list's toArray in one
         * locked step, so counting cannot race with additions.
         */
        int count(String e) { return Collections.frequency(new ArrayList<>(events), e); }
        /**
         * Each method name is the event prefix given to a library, in lower case, plus the event
         * name; "UP" in the upload test still reaches _up_ subs. Every sub records its arguments
         * so tests can compare exact strings.
         */
        public void _up_sendfile(String line) { add("sendfile " + line); }
        public void _up_statusupload(String percent) { add("statusupload " + percent); }
        public void _up_statusvisible(boolean visible, String text) { add("statusvisible " + visible + " " + text); }
        public void _hc_start() { add("start"); }
        public void _hc_response(boolean ok, String body, Object headers) { add("response " + ok + " " + body); }
        public void _vr_results(List l) { add("results " + l.getObject()); }
        public void _vr_error(String message) { add("error " + message); }
        public void _vr_endofspeech() { add("end"); }
        public void _vr_rmschanged(float db) { add("rms " + db); }
        public void _tip_promptclick(boolean tapped) { add("promptclick " + tapped); }
        public void _tip_onhide() { add("onhide"); }
        public void _rv_itemclick(PanelWrapper p, int position) { add("click " + position); }
        /**
         * Builds each row as a 100x100 TextView in the holder panel; the bind sub then sets that
         * view's text from the position.
         */
        public void _rv_oncreateviewholder(PanelWrapper p, int type) {
            p.AddView(new TextView(ba.context), 0, 0, 100, 100);
        }
        public void _rv_onbindviewholder(PanelWrapper p, int position) {
            ((TextView) p.GetView(0).getObject()).setText("item " + position);
        }
    }

    /**
     * Launches mm first so that mm.mostCurrent and its activityBA exist when Host is made.
     */
    private Host host() {
        launch(mm.class);
        return new Host(mm.mostCurrent.activityBA);
    }

    private static byte[] get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void uploadArrivesWithProgressThenReplyThenHide() throws Exception {
        Host h = host();
        // A fixed seed gives the same 5000 bytes on each run; the copy on the server is compared
        // with them byte for byte.
        byte[] data = new byte[5000];
        new Random(1).nextBytes(data);
        File f = new File(mm.mostCurrent.getFilesDir(), "photo1.jpg");
        Files.write(f.toPath(), data);
        UploadFilePhp up = new UploadFilePhp();
        up.Initialize(h.ba, "UP");
        // An instance initialized later, for another module and event name, takes none of up's events.
        new UploadFilePhp().Initialize(new Host(mm.mostCurrent.activityBA).ba, "up2");
        up.doFileUpload(h.ba, null, null, f.getPath(), main._serverurl + "uploadAx.php");
        // The upload is over once the hide event, statusvisible false with empty text, has arrived
        // twice.
        waitUntil("upload end", () -> h.count("statusvisible false ") == 2);
        assertArrayEquals(data, get(main._serverurl + "images/slide/photo1.jpg"));
        java.util.List<String> ev = h.events;
        int done = ev.indexOf("sendfile Done");
        // Progress events, 20 and 100 among them, must all come before sendfile Done and none
        // after it; the bar is shown at 100, and the last event hides it.
        assertTrue(ev.toString(), done > 0 && ev.subList(0, done).containsAll(java.util.List.of("statusupload 20",
                "statusupload 100")) && ev.subList(done, ev.size()).stream().noneMatch(e -> e.contains("upload")));
        assertTrue(ev.contains("statusvisible true 100"));
        assertEquals("statusvisible false ", ev.get(ev.size() - 1));
    }

    @Test
    public void httpGetAndPostReachResponseWithHeaderAndCookie() throws Exception {
        Host h = host();
        Map<String, String> seen = new ConcurrentHashMap<>();
        HttpServer rec = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        rec.createContext("/", ex -> {
            // Keeps the header and cookie of the latest request; String.valueOf turns a missing
            // one into the text null.
            seen.put("header", String.valueOf(ex.getRequestHeaders().getFirst("X-Test")));
            seen.put("cookie", String.valueOf(ex.getRequestHeaders().getFirst("Cookie")));
            byte[] b = ex.getRequestURI().getPath().equals("/x") ? "seen".getBytes() : new byte[0];
            // /x answers 200 with "seen". Any other path answers 204 with length -1, meaning no
            // body, so the client reports an empty string.
            ex.sendResponseHeaders(b.length > 0 ? 200 : 204, b.length > 0 ? b.length : -1);
            ex.getResponseBody().write(b);
            ex.close();
        });
        rec.start();
        try {
            HttpClient hc = new HttpClient();
            hc.init(h.ba, "hc");
            hc.AddHeader("X-Test", "1");
            hc.AddCookie("session", "abc", 0, "127.0.0.1", "/");
            hc.Get("http://127.0.0.1:" + rec.getAddress().getPort() + "/x");
            // Each GET raises start, then response, so each request adds two events.
            waitUntil("GET", () -> h.events.size() == 2);
            hc.Get("http://127.0.0.1:" + rec.getAddress().getPort() + "/empty");
            waitUntil("GET without a body", () -> h.events.size() == 4);
            hc.Post(main._serverurl + "user", new RequestParams("OS", "Register", "username", "09161230000",
                    "password", "pw", "alias", "Ali", "city", "1"));
            // The POST to the shop server adds only a response event, carrying the server's Done
            // reply, which makes five events in all.
            waitUntil("POST", () -> h.events.size() == 5);
        } finally {
            rec.stop(0);
        }
        assertEquals(java.util.List.of("start", "response true seen", "start", "response true ", "response true Done"), h.events);
        assertEquals("1", seen.get("header"));
        assertTrue(seen.get("cookie"), seen.get("cookie").contains("session=abc"));
        // the POST made the user: registering again is refused
        assertEquals("Exist", new String(get(main._serverurl + "user?OS=Register&username=09161230000")));
    }

    private static void registerRecognizer() throws Exception {
        // Registers a service that answers the RecognitionService intent, so the platform reports
        // speech recognition as available; the unavailable test shows voice2matn failing to
        // initialize without it.
        ComponentName svc = new ComponentName("test.speech", "test.speech.Recognizer");
        var pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addServiceIfNotPresent(svc);
        pm.addIntentFilterForService(svc, new IntentFilter(RecognitionService.SERVICE_INTERFACE));
    }

    private static ShadowSpeechRecognizer recognizer() {
        // The shadow of the recognizer created most recently, which is the one _startrecognition
        // made.
        return Shadow.extract(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
    }

    @Test
    public void speechResultsErrorAndEndReachTargetSubs() throws Exception {
        Host h = host();
        registerRecognizer();
        voice2matn vr = new voice2matn();
        vr._initialize(h.ba, h, "vr", "fa", "IR");
        vr._startrecognition();
        idle(50);
        ShadowSpeechRecognizer sr = recognizer();
        // Language and country are joined as fa_IR in the recognizer intent.
        assertEquals("fa_IR", sr.getLastRecognizerIntent().getStringExtra("android.speech.extra.LANGUAGE"));
        Bundle results = new Bundle();
        results.putStringArrayList("results_recognition", new ArrayList<>(java.util.List.of("salam", "dorood")));
        // Results arrive as the list of strings, the error code arrives as its message text, and
        // end of speech follows, each reaching the vr sub in the order triggered.
        sr.triggerOnResults(results);
        sr.triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        sr.triggerOnEndOfSpeech();
        idle(50);
        assertEquals(java.util.List.of("results [salam, dorood]", "error No Match Founded", "end"), h.events);
    }

    @Test
    public void speechUnavailableAndErrorTable() throws Exception {
        Host h = host();
        voice2matn none = new voice2matn();
        none._initialize(h.ba, h, "vr", "fa", "IR");
        // Before registerRecognizer no service exists: initialization shows this toast and leaves
        // the object uninitialized.
        assertFalse(none._isinitialized());
        assertEquals("Speech Recognition is not Available", ShadowToast.getTextOfLatestToast());
        registerRecognizer();
        voice2matn vr = new voice2matn();
        // Empty language and country are accepted, and recognition still starts.
        vr._initialize(h.ba, h, "vr", "", "");
        vr._startrecognition();
        idle(50);
        ShadowSpeechRecognizer sr = recognizer();
        // Each error code yields its own message, as listed below; an RMS change passes its float
        // value straight through.
        sr.triggerOnError(SpeechRecognizer.ERROR_AUDIO);
        sr.triggerOnError(SpeechRecognizer.ERROR_SPEECH_TIMEOUT);
        sr.triggerOnError(SpeechRecognizer.ERROR_TOO_MANY_REQUESTS);
        sr.triggerOnRmsChanged(3.5f);
        idle(50);
        assertEquals(java.util.List.of("error Audio Recording Rrror", "error No Speech Input",
                "error Didn't Understand, Please Try Again.", "rms 3.5"), h.events);
        // The listening flag stays set after these errors.
        assertTrue(vr._listening);
    }

    /** A recycler on the mm activity, 300x800 px, showing 20 items of 100x100 px. */
    private Hitex_LayoutView recycler(Host h) {
        // Named rv so that events reach the _rv_ subs, which create 100x100 text rows and number
        // them.
        Hitex_LayoutView rv = new Hitex_LayoutView();
        rv.Initialize(h.ba, "rv");
        mm.mostCurrent._activity.AddView(rv.getObject(), 0, 0, 300, 800);
        return rv;
    }

    private static View item(Hitex_LayoutView rv, int position) {
        return rv.getObject().getLayoutManager().findViewByPosition(position);
    }

    private static final int RED = 0xFFFF0000;

    /** The red rectangles the recycler draws (its dividers). */
    private static java.util.List<Rect> dividers(Hitex_LayoutView rv) {
        java.util.List<Rect> drawn = new ArrayList<>();
        // A Canvas subclass catches each drawRect call; only red paint counts, and the Rect is
        // copied in case the caller reuses it.
        rv.getObject().draw(new Canvas(Bitmap.createBitmap(300, 800, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawRect(Rect r, Paint p) {
                if (p.getColor() == RED) drawn.add(new Rect(r));
            }
        });
        return drawn;
    }

    /** The recycler settings are static: every test starts from, and leaves, the defaults. */
    @After
    public void resetRecyclerSettings() {
        // Covers every static value the recycler tests change: orientation, RTL, header, refresh
        // layout, item size, recycler type, and the ripple delay and duration.
        Hitex_LayoutView.Vertical = true;
        Hitex_LayoutView.RTL = Hitex_LayoutView.Header = Hitex_LayoutView.RefreshLayout = false;
        Hitex_LayoutView.WIDTH = ViewGroup.LayoutParams.MATCH_PARENT;
        Hitex_LayoutView.HEIGHT = ViewGroup.LayoutParams.WRAP_CONTENT;
        Hitex_LayoutView.RecyclerType = "listview";
        RecyclerAdapter.DelayClick = false;
        RecyclerAdapter.Duration = 350;
    }

    @Test
    public void recyclerBuildsListsGridRtlRippleAndDividers() throws Exception {
        // Called at the start too, so the test does not depend on settings left before it.
        resetRecyclerSettings();
        Host h = host();
        Hitex_LayoutView list = recycler(h);
        new Hitex_TypeRequest(list).ListView().Build();
        // A ripple with DelayClick and a 300 ms Duration holds each click back until the ripple
        // ends.
        list.Ripple().Color(Common.Colors.Gray).DelayClick(true).Duration(300);
        list.Show(20).Width_Height(100, 100).Show();
        // Adds a 2 px red divider under each item, which also puts 2 px of space between rows.
        new Hi_ItemDecoration(h.ba.context, list.getObject(), true).Add1(RED, 2);
        idle(50);
        View a = item(list, 0), b = item(list, 1);
        // Row content is the holder panel's first child, whose first child is the TextView bound
        // with the position.
        assertEquals("item 1", ((TextView) ((ViewGroup) ((ViewGroup) b).getChildAt(0)).getChildAt(0)).getText());
        assertEquals(0, a.getLeft());
        assertEquals(a.getLeft(), b.getLeft());
        assertEquals(a.getBottom() + 2, b.getTop());
        // dividers are drawn under every shown item (none is the last of the 20)
        java.util.List<Rect> drawn = dividers(list);
        assertEquals(list.getObject().getChildCount(), drawn.size());
        // The first divider spans the full 300 px width directly below item 0 and is 2 px high.
        assertEquals(new Rect(0, a.getBottom(), 300, a.getBottom() + 2), drawn.get(0));
        // ripple: the click comes after the ripple's duration
        b.performClick();
        // At 250 ms the 300 ms ripple is still running, so no click event yet; by 350 ms the click
        // has arrived.
        idle(250);
        assertFalse(h.events.contains("click 1"));
        idle(100);
        assertTrue(h.events.contains("click 1"));

        Hitex_LayoutView row = recycler(h);
        new Hitex_TypeRequest(row).ListView().Horizontal().Build();
        row.Show(20).Width_Height(100, 100).Show();
        idle(50);
        // Horizontal list: items share a top, and each starts where the previous one ends.
        assertEquals(item(row, 0).getTop(), item(row, 1).getTop());
        assertEquals(item(row, 0).getRight(), item(row, 1).getLeft());

        Hitex_LayoutView grid = recycler(h);
        new Hitex_TypeRequest(grid).GridView(3).Orientation("vertical").RTL().Build();
        grid.Show(20).Width_Height(100, 100).Show();
        idle(50);
        assertEquals(3, ((GridLayoutManager) grid.getObject().getLayoutManager()).getSpanCount());
        int[] left = new int[4];
        for (int i = 0; i < 4; i++) left[i] = item(grid, i).getLeft();
        // Three 100 px columns in a 300 px width, filled right to left: positions 0, 1 and 2 sit
        // at lefts 200, 100 and 0, and position 3 starts the next row at 200.
        assertArrayEquals(new int[] {200, 100, 0, 200}, left);
        assertEquals(item(grid, 0).getTop(), item(grid, 2).getTop());
        assertTrue(item(grid, 3).getTop() > item(grid, 0).getBottom() - 1);
    }

    @Test
    public void gridHeaderHorizontalGridAndDividerMargins() throws Exception {
        resetRecyclerSettings();
        Host h = host();
        Hitex_LayoutView grid = recycler(h);
        new Hitex_TypeRequest(grid).GridView(3).Header().Build();
        grid.Show(10).Width_Height(ViewGroup.LayoutParams.MATCH_PARENT, 100).Show();
        new Hi_ItemDecoration(h.ba.context, grid.getObject(), true).Add2(RED, 4, 10, 20);
        idle(50);
        // With Header, position 0 spans all three columns, so its width is the full 300 px.
        assertEquals(300, item(grid, 0).getWidth());
        assertEquals(item(grid, 0).getBottom() + 4, item(grid, 1).getTop());
        // Positions 1 to 3 share the row after the header, 4 px below it.
        assertEquals(item(grid, 1).getTop(), item(grid, 3).getTop());
        // Add2 margins of 10 left and 20 right give x from 10 to 300 - 20 = 280; the line runs
        // from the header's bottom at 100 to 104.
        assertEquals(new Rect(10, 100, 280, 104), dividers(grid).get(0));
        // GridView and Header changed the static settings, so the next recycler is built from
        // defaults.
        resetRecyclerSettings();
        Hitex_LayoutView cols = recycler(h);
        new Hitex_TypeRequest(cols).GridView(2).Orientation("HORIZONTAL").Build();
        cols.Show(10).Width_Height(100, 100).Show();
        idle(50);
        // Horizontal grid of two: positions 0 and 1 stack in one column, and position 2 starts the
        // next column at position 0's right edge.
        assertEquals(item(cols, 0).getLeft(), item(cols, 1).getLeft());
        assertEquals(item(cols, 0).getRight(), item(cols, 2).getLeft());
    }

    @Test
    public void promptRaisesClickAndHideAndToastTakesAnimation() throws Exception {
        Host h = host();
        mm act = mm.mostCurrent;
        View target = view(act, "btnCats");
        SMaterialTapTargetPrompt p = new SMaterialTapTargetPrompt();
        p.Initialize(h.ba, target, "Tip");
        p.setPrimaryText("Title");
        p.ShowHint();
        idle(50);
        ViewGroup decor = (ViewGroup) act.getWindow().getDecorView();
        // ShowHint adds the prompt as the last child of the decor view; the prompt's first child
        // holds the primary text.
        ViewGroup overlay = (ViewGroup) decor.getChildAt(decor.getChildCount() - 1);
        assertEquals("Title", ((TextView) ((ViewGroup) overlay.getChildAt(0)).getChildAt(0)).getText());
        int[] o = new int[2], t = new int[2];
        overlay.getLocationInWindow(o);
        target.getLocationInWindow(t);
        // A down event at the target's centre, converted from window to overlay coordinates
        // (target position minus overlay position, plus half the size), counts as a tap on the
        // target.
        overlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                t[0] - o[0] + target.getWidth() / 2f, t[1] - o[1] + target.getHeight() / 2f, 0));
        // The tap raises promptclick with true, then onhide, and the overlay is taken out of the
        // window.
        assertEquals(java.util.List.of("promptclick true", "onhide"), h.events);
        assertNull(overlay.getParent());

        ToastMessageShow toast = new ToastMessageShow();
        toast.Initialize(h.ba, "");
        // The toast's view is a TextView showing the created text.
        toast.create("Saved").withAnimation(ToastAnimation.FLY).Show();
        Toast shown = ShadowToast.getLatestToast();
        assertEquals("Saved", ((TextView) shown.getView()).getText().toString());
        // Robolectric's toast keeps the custom view in its shadow, so the window params stay out of reach here.
        assertEquals(ToastAnimation.FLY, toast.getAnimation());
    }

    @Test
    public void uploadAndHttpFailuresAreReported() throws Exception {
        Host h = host();
        File f = new File(mm.mostCurrent.getFilesDir(), "a.jpg");
        Files.write(f.toPath(), new byte[10]);
        UploadFilePhp up = new UploadFilePhp();
        up.Initialize(h.ba, "up");
        int port;
        // Binds a free port and closes it at once, so the upload connects to a port where nothing
        // listens.
        try (ServerSocket dead = new ServerSocket(0)) {
            port = dead.getLocalPort();
        }
        up.doFileUpload(h.ba, null, null, f.getPath(), "http://127.0.0.1:" + port + "/uploadAx.php");
        // A failed upload raises the hide event three times and sendfile Error!, with no progress
        // events at all.
        waitUntil("upload error", () -> h.count("statusvisible false ") == 3);
        assertTrue(h.events.toString(), h.events.contains("sendfile Error!"));
        assertFalse(h.events.toString(), h.events.stream().anyMatch(e -> e.startsWith("statusupload")));
        h.events.clear();
        HttpServer broken = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        broken.createContext("/", ex -> {
            // Every request gets status 500 with no body.
            ex.sendResponseHeaders(500, -1);
            ex.close();
        });
        broken.start();
        try {
            HttpClient hc = new HttpClient();
            hc.init(h.ba, "hc");
            hc.Post("http://127.0.0.1:" + broken.getAddress().getPort() + "/user", new RequestParams());
            waitUntil("POST failure", () -> h.events.size() == 1);
        } finally {
            broken.stop(0);
        }
        // The failed POST raises only a response event, with false and a null body.
        assertEquals(java.util.List.of("response false null"), h.events);
    }
}
