/*
 * Exercises the helpers of code one after another inside a single actcity screen, using that
 * screen's BA and the rows of its sv panel as the target of network callbacks. Request helpers are
 * checked by clearing the rows and waiting for the GetCity sub to fill three rows again. _postjson
 * goes through a recording HttpServer that relays to the test server. View, window, dialog and
 * timing helpers are checked through the Android objects they change. jalali computes the expected
 * Persian date on its own, by counting days from a fixed start, so _returnpersiandate is compared
 * with an independent value.
 */
package ir.drarefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.collections.Map;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.temporal.ChronoUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class CodeTest extends AppTest {
    @Test
    public void helpersWorkOnTheirOwnInputs() throws Exception {
        actcity screen = launch(actcity.class);
        BA ba = screen.activityBA;
        ViewGroup rows = actcity.mostCurrent._sv.getPanel().getObject();
        // Waits for the screen's own city request to finish first, so its reply cannot add rows
        // during the counts below.
        waitUntil("cities", () -> rows.getChildCount() > 0);

        // With these arguments the assertion expects eight characters, each a lowercase letter or
        // digit; the failure message shows the string produced.
        String random = code._randomstring(ba, 8, true, false, true, "");
        assertTrue(random, random.matches("[a-z0-9]{8}"));

        int hour = LocalTime.now().getHour();
        assertFalse(code._isoutsidehours(ba, "0-23"));
        // A range that starts after the current hour must count as outside. At 14 h this is
        // "15-23"; at 23 h no later start exists, so "0-22" is used instead.
        assertTrue(code._isoutsidehours(ba, hour < 23 ? (hour + 1) + "-23" : "0-22"));

        // _postjson through a recorder that hands the request on to the server.
        String base = main._baseurl;
        String[] posted = new String[1];
        HttpServer recorder = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Records the path and form body, then fetches the same path from the real server and
        // returns its bytes. substring(1) drops the leading slash because base already ends in
        // one.
        recorder.createContext("/", ex -> {
            posted[0] = ex.getRequestURI().getPath() + " " + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] reply = new URL(base + ex.getRequestURI().getPath().substring(1)).openStream().readAllBytes();
            ex.sendResponseHeaders(200, reply.length);
            ex.getResponseBody().write(reply);
            ex.close();
        });
        recorder.start();
        main._baseurl = "http://127.0.0.1:" + recorder.getAddress().getPort() + "/";
        Map map = new Map();
        map.Initialize();
        map.Put("OS", "Lost");
        // Cleared so that the count of three comes from this request alone.
        rows.removeAllViews();
        code._postjson(ba, actcity.getObject(), "GetCity", "get_city", map);
        waitUntil("cities by _postjson", () -> rows.getChildCount() == 3);
        recorder.stop(0);
        main._baseurl = base;
        // _postjson sent the map as a JSON string in a form field named JSON, to the get_city
        // path.
        assertEquals("/get_city JSON={\"OS\":\"Lost\"}", posted[0]);

        rows.removeAllViews();
        code._fetchstring(ba, actcity.getObject(), "GetCity", base + "get_city");
        waitUntil("cities by _fetchstring", () -> rows.getChildCount() == 3);

        EditTextWrapper edit = new EditTextWrapper();
        edit.setObject(new EditText(screen));
        code._seterror(ba, edit, "Too short");
        assertEquals("Too short", edit.getObject().getError().toString());
        code._clearbackground(ba, edit);
        assertNull(edit.getObject().getBackground());

        code._set_navicolor(ba, 0xFF112233);
        assertEquals(0xFF112233, screen.getWindow().getNavigationBarColor());
        code._set_navistatusbar_color(ba, 0xFF445566);
        assertEquals(0xFF445566, screen.getWindow().getStatusBarColor());
        // _set_navistatusbar_color colours both bars, overwriting the navigation colour set just
        // above.
        assertEquals(0xFF445566, screen.getWindow().getNavigationBarColor());

        TextView label = new TextView(screen);
        ConcreteViewWrapper view = new ConcreteViewWrapper();
        view.setObject(label);
        code._setshadow(ba, view, 3f, 1f, 2f, Color.RED);
        assertEquals(3f, label.getShadowRadius(), 0);
        assertEquals(1f, label.getShadowDx(), 0);
        assertEquals(2f, label.getShadowDy(), 0);
        assertEquals(Color.RED, label.getShadowColor());

        // The caller's context, also before any _getprocessba lookup.
        assertSame(actcity.processBA.context, code._getcontextjo(ba).getObject());
        assertSame(actcity.processBA, code._getprocessba(ba, actcity.getObject()).getObject());

        long start = DateTime.getNow();
        code._waitmillis(ba, 50);
        assertTrue(DateTime.getNow() - start >= 50);

        code._msg_box(ba, "Delete it?");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The message shows with four leading spaces, so the search looks for the padded text
        // anywhere in the dialog window's view tree.
        assertTrue(holds(dialog.getWindow().getDecorView(), "    Delete it?"));

        // A fixed date checks jalali itself before it is used to judge _returnpersiandate.
        assertEquals("1405/09/25", jalali(LocalDate.of(2026, 12, 16)));
        assertEquals(jalali(LocalDate.now()), code._returnpersiandate(ba));
    }

    /**
     * Depth-first search of the view tree for a TextView showing exactly this text.
     */
    static boolean holds(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            return true;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (holds(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** Jalali date from day counts: 1 Farvardin 1404 was 2025-03-21; year y is leap when (25y + 11) mod 33 < 8. */
    static String jalali(LocalDate date) {
        // Example, 2026-12-16: days = 635. For year 1404, (35100 + 11) mod 33 = 32, so 365 days
        // are taken off and 270 remain in 1405, which also has 365 days (remainder 24). Six 31-day
        // months leave 84 and two 30-day months leave 24, giving month 9, day 25, so the result is
        // 1405/09/25.
        long days = ChronoUnit.DAYS.between(LocalDate.of(2025, 3, 21), date);
        int year = 1404;
        while (days >= ((25 * year + 11) % 33 < 8 ? 366 : 365)) {
            days -= (25 * year + 11) % 33 < 8 ? 366 : 365;
            year++;
        }
        int month = 1;
        // The first six months have 31 days and the rest 30; whole years are already removed, so
        // this loop stops by month 12.
        while (days >= (month <= 6 ? 31 : 30)) {
            days -= month <= 6 ? 31 : 30;
            month++;
        }
        return String.format("%04d/%02d/%02d", year, month, days + 1);
    }
}
