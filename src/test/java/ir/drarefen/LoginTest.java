/*
 * Robolectric tests that drive the login screen through its panels: picking a city from a spinner
 * filled by the server, signing in with an SMS code, signing up, recovering a password, and
 * starting with a saved user. Every test launches `login` with `launch` and finds views by name
 * through `view`, `edit` and `click`. It then checks the toast, the saved settings read by
 * `setting`, the records kept by `server`, and which activity starts next. The click helper resets
 * the toast shadow first, so `toast()` reports only what that click produced. Network-bound steps
 * are awaited with `waitUntil` instead of fixed sleeps.
 */
package ir.drarefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;

import anywheresoftware.b4a.objects.FirebaseNotificationsService.FirebaseMessageWrapper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {
    // Toast texts as login.java passes them.
    static final String NO_NET = "\u0627\u062a\u0635\u0627\u0644 \u0628\u0647 \u0627\u06cc\u0646\u062a\u0631\u0646\u062a \u0645\u0645\u06a9\u0646 \u0646\u06cc\u0633\u062a";
    static final String FILL_ALL = "\u062a\u0645\u0627\u0645 \u0627\u0637\u0644\u0627\u0639\u0627\u062a \u0628\u062f\u0631\u0633\u062a\u06cc \u0648\u0627\u0631\u062f \u0634\u0648\u062f";
    static final String PERSIAN_ONLY = "\u0646\u0627\u0645 \u062e\u0627\u0646\u0648\u0627\u062f\u06af\u06cc \u0634\u0645\u0627 \u0628\u0627\u06cc\u062f \u0641\u0627\u0631\u0633\u06cc \u0646\u0648\u0634\u062a\u0647 \u0634\u0648\u062f";
    static final String PICK_CITY = "\u0644\u0637\u0641\u0627\u064b \u0634\u0647\u0631 \u0645\u062d\u0644 \u0633\u06a9\u0648\u0646\u062a \u062e\u0648\u062f \u0631\u0627 \u0627\u0646\u062a\u062e\u0627\u0628 \u06a9\u0646\u06cc\u062f";
    /**
     * Starts with a space because the screen shows it right after the alias, so `ALIAS + WELCOME`
     * is the whole expected toast.
     */
    static final String WELCOME = " \u0639\u0632\u06cc\u0632 \u0628\u0647 \u0628\u0627\u0632\u0627\u0631 \u0646\u0645\u0648\u0646\u0647 \u062e\u0648\u0634\u200c\u0622\u0645\u062f\u06cc\u062f";
    static final String ENTER_CODE = "\u0644\u0637\u0641\u0627\u064b \u06a9\u062f \u062f\u0631\u06cc\u0627\u0641\u062a\u06cc \u0627\u0632 \u0637\u0631\u06cc\u0642 \u067e\u06cc\u0627\u0645\u06a9 \u0631\u0627 \u0648\u0627\u0631\u062f \u06a9\u0646\u06cc\u062f";
    static final String UPDATE_APP = "\u0644\u0637\u0641\u0627\u064b \u0646\u0631\u0645 \u0627\u0641\u0632\u0627\u0631 \u0631\u0627 \u0628\u0631\u0648\u0632\u0631\u0633\u0627\u0646\u06cc \u06a9\u0646\u06cc\u062f";
    static final String EXISTS = "\u06a9\u0627\u0631\u0628\u0631\u06cc \u0628\u0627 \u0634\u0645\u0627\u0631\u0647 \u0645\u0648\u0628\u0627\u06cc\u0644 \u0648\u0627\u0631\u062f \u0634\u062f\u0647 \u0645\u0648\u062c\u0648\u062f \u0627\u0633\u062a";
    static final String REG_CHECK = "\u062f\u0631 \u0648\u0627\u0631\u062f \u06a9\u0631\u062f\u0646 \u0627\u0637\u0644\u0627\u0639\u0627\u062a \u062f\u0642\u062a \u06a9\u0646\u06cc\u062f";
    static final String SENT = "\u0628\u0647 \u0632\u0648\u062f\u06cc \u06a9\u0644\u0645\u0647 \u0639\u0628\u0648\u0631 \u0628\u0631\u0627\u06cc \u0634\u0645\u0627 \u067e\u06cc\u0627\u0645\u06a9 \u062e\u0648\u0627\u0647\u062f \u0634\u062f";
    static final String NOT_EXIST = "\u0634\u0645\u0627\u0631\u0647 \u0645\u0648\u0628\u0627\u06cc\u0644 \u0648\u0627\u0631\u062f \u0634\u062f\u0647 \u0646\u0627 \u0645\u0639\u062a\u0628\u0631 \u0627\u0633\u062a";
    static final String BAD_MOBILE = "\u0634\u0645\u0627\u0631\u0647 \u0645\u0648\u0628\u0627\u06cc\u0644 \u062e\u0648\u062f \u0631\u0627 \u0628\u062f\u0631\u0633\u062a\u06cc \u0648\u0627\u0631\u062f \u06a9\u0646\u06cc\u062f";
    static final String NO_ACCOUNT = "\u062d\u0633\u0627\u0628 \u06a9\u0627\u0631\u0628\u0631\u06cc \u0645\u0648\u062c\u0648\u062f \u0646\u06cc\u0633\u062a";
    /**
     * Alias that passes the Persian-only check, unlike the Latin "Ali Rezaei" that
     * `signInInputChecks` uses to trigger `PERSIAN_ONLY`.
     */
    static final String ALIAS = "\u0639\u0644\u06cc \u0631\u0636\u0627\u06cc\u06cc";

    @Test
    public void citySpinnerListsServerCitiesAndPickSetsCity() throws Exception {
        login form = launch(login.class);
        Spinner spinner = citySpinner(form);
        // The server supplies three cities. Only the first two names are pinned here; row 2 is
        // checked by its topic code in `signUpSubscribesCityAndAsksForCode`.
        assertEquals(3, spinner.getCount());
        assertEquals("\u0627\u0647\u0648\u0627\u0632", spinner.getItemAtPosition(0));
        assertEquals("\u0622\u0628\u0627\u062f\u0627\u0646", spinner.getItemAtPosition(1));
        pick(spinner, 0); // the city shown before any pick
        assertEquals("\u0627\u0647\u0648\u0627\u0632", login.selectedCityName);
        // A pick stores both the shown name and a separate code in static fields of `login`. Row 0
        // maps to the code "ahvaz".
        assertEquals("ahvaz", login.selectedCityCode);
    }

    @Test
    public void smsSignInSavesUserAndOpensCityChoice() throws Exception {
        login form = launch(login.class);
        pick(citySpinner(form), 1);
        signIn(form, "09161234567", ALIAS);
        // The code is read from the server's own record rather than from an SMS. A null here would
        // mean no code was issued for this number.
        String sms = server.smsCode("09161234567");
        assertNotNull(sms);
        edit(form, "txtCode").setText(sms);
        click(form, "btnSendCode");
        // A correct code saves the user and moves on to the city screen, not to the menu.
        waitForStart(actcity.class);
        assertEquals(ALIAS + WELCOME, toast());
        assertFalse(setting("userID").isEmpty());
        assertEquals(ALIAS, setting("userAlias"));
        assertEquals("09161234567", setting("username"));
        // False keeps the city screen's back button hidden on this first-run route; the menu route
        // sets it to true.
        assertFalse(actcity.backVisible);
    }

    @Test
    public void signUpSubscribesCityAndAsksForCode() throws Exception {
        // `Topics` is static and survives across tests, so it is cleared to make the later check
        // see only this test's subscription.
        FirebaseMessageWrapper.Topics.clear();
        login form = launch(login.class);
        // Row 2 is the city whose topic code is "dezful", the topic awaited at the end of this
        // test.
        pick(citySpinner(form), 2);
        click(form, "lblRegister");
        assertTrue(shown(form, "pnlRegister"));
        assertFalse(shown(form, "pnlInf"));
        edit(form, "txtRegMobile").setText("09167654321");
        edit(form, "txtRegPass").setText("4+3&2=1%");
        edit(form, "txtRegAlias").setText(ALIAS);
        click(form, "btnRegister");
        waitUntil("code panel", () -> shown(form, "pnlCode"));
        assertEquals("4+3&2=1%", server.password("09167654321"));
        assertFalse(shown(form, "pnlRegister"));
        // After a successful sign-up, the sign-in fields are filled with the registered number and
        // alias, ready for the code step.
        assertEquals("09167654321", text(form, "txtMobile"));
        assertEquals(ALIAS, text(form, "txtAlias"));
        assertNotNull(server.smsCode("09167654321"));
        // The topic subscription finishes after the code panel appears, so it is awaited
        // separately.
        waitUntil("topic", () -> FirebaseMessageWrapper.Topics.contains("dezful"));
    }

    @Test
    public void recoverySendsPasswordAndReturnsToForm() throws Exception {
        login form = launch(login.class);
        click(form, "lblInfo");
        assertTrue(shown(form, "pnlLost"));
        // A number the server knows; `returningUserWithCityOpensMainMenu` uses the same one as a
        // saved user.
        edit(form, "txtRecover").setText("09160000001");
        click(form, "btnRecover");
        waitUntil("form again", () -> shown(form, "pnlInf"));
        assertFalse(shown(form, "pnlLost"));
        assertEquals(SENT, toast());
        // A successful recovery also clears the input, so the panel starts empty next time.
        assertEquals("", text(form, "txtRecover"));
    }

    @Test
    public void returningUserWithCityOpensMainMenu() throws Exception {
        // With `userID`, `username` and `city` all saved, login fills in the number and goes
        // straight to the main menu.
        code._setprefstring(null, "userID", "1");
        code._setprefstring(null, "username", "09160000001");
        code._setprefstring(null, "city", "\u0627\u0647\u0648\u0627\u0632");
        login form = launch(login.class);
        assertEquals("09160000001", text(form, "txtMobile"));
        waitForStart(mm.class);
    }

    /**
     * The checks run in a fixed order: city first, then the 11-digit mobile (10 digits gives
     * `FILL_ALL`), then a Persian alias. Each click fails on the first unmet check.
     */
    @Test
    public void signInInputChecks() throws Exception {
        login form = launch(login.class);
        Spinner spinner = citySpinner(form);
        fill(form, "09161234567", ALIAS);
        click(form, "btnLogin");
        assertEquals(PICK_CITY, toast());
        pick(spinner, 1);
        fill(form, "0916123456", ALIAS);
        click(form, "btnLogin");
        assertEquals(FILL_ALL, toast());
        fill(form, "09161234567", "Ali Rezaei");
        click(form, "btnLogin");
        assertEquals(PERSIAN_ONLY, toast());
        // The pause gives any stray request time to land. No code panel and no issued code show
        // that rejected input never reached the server.
        idle(500);
        assertFalse(shown(form, "pnlCode"));
        assertEquals(null, server.smsCode("09161234567"));
        // A request that fails on the network takes the loading cover away and says so.
        server.stop();
        fill(form, "09161234567", ALIAS);
        click(form, "btnLogin");
        waitUntil("failure message", () -> NO_NET.equals(toast()));
        waitUntil("cover hidden", () -> !shown(form, "ld"));
        assertFalse(shown(form, "pnlCode"));
    }

    @Test
    public void wrongCodeTakesFailurePath() throws Exception {
        login form = launch(login.class);
        pick(citySpinner(form), 1);
        signIn(form, "09161234567", ALIAS);
        EditText code = edit(form, "txtCode");
        // The Done key on the code field submits like the button. An empty field is refused
        // locally with `ENTER_CODE`.
        code.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(ENTER_CODE, toast());
        // "0" is a code the server rejects. The failure path shows `UPDATE_APP`, finishes the
        // screen and leaves `userID` unsaved.
        code.setText("0");
        code.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitUntil("failure message", () -> UPDATE_APP.equals(toast()));
        assertTrue(form.isFinishing());
        assertEquals("", setting("userID"));
    }

    @Test
    public void signUpChecksAndExistingNumber() throws Exception {
        login form = launch(login.class);
        pick(citySpinner(form), 1);
        click(form, "lblRegister");
        // Back on the register panel returns to the sign-in panel instead of leaving the screen.
        back(form);
        assertTrue(shown(form, "pnlInf"));
        assertFalse(shown(form, "pnlRegister"));
        click(form, "lblRegister");
        edit(form, "txtRegMobile").setText("09160000001");
        // A two-character password is refused locally with `REG_CHECK`. Four characters pass, and
        // the server then reports the known number as taken.
        edit(form, "txtRegPass").setText("11");
        edit(form, "txtRegAlias").setText(ALIAS);
        click(form, "btnRegister");
        assertEquals(REG_CHECK, toast());
        edit(form, "txtRegPass").setText("1111");
        click(form, "btnRegister");
        waitUntil("exists message", () -> EXISTS.equals(toast()));
        // After that refusal the register panel stays open and no code panel appears.
        assertTrue(shown(form, "pnlRegister"));
        assertFalse(shown(form, "pnlCode"));
    }

    @Test
    public void recoveryRejectsShortAndUnknownNumbers() throws Exception {
        login form = launch(login.class);
        click(form, "lblInfo");
        // Ten digits are refused before any request. The 11-digit unknown number reaches the
        // server and gets `NOT_EXIST`.
        edit(form, "txtRecover").setText("0916000000");
        click(form, "btnRecover");
        assertEquals(BAD_MOBILE, toast());
        edit(form, "txtRecover").setText("09169999999");
        click(form, "btnRecover");
        waitUntil("not-exist message", () -> NOT_EXIST.equals(toast()));
        assertTrue(shown(form, "pnlLost"));
        back(form);
        assertTrue(shown(form, "pnlInf"));
    }

    @Test
    public void unknownSavedUserIsClearedAndFormShows() throws Exception {
        // A saved user the server does not know is dropped. `userID` is emptied and the form stays
        // open instead of the screen closing.
        code._setprefstring(null, "userID", "999");
        code._setprefstring(null, "username", "09169999999");
        login form = launch(login.class);
        waitUntil("no-account message", () -> NO_ACCOUNT.equals(toast()));
        assertEquals("", setting("userID"));
        assertTrue(shown(form, "pnlInf"));
        assertFalse(form.isFinishing());
    }

    @Test
    public void noInternetShowsPanelAndRetryLoadsCities() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the connected state can be restored before the retry.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A disconnected mobile network makes login show `pnlNoNet` and the `NO_NET` toast at
        // startup.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        login form = launch(login.class);
        assertTrue(shown(form, "pnlNoNet"));
        assertEquals(NO_NET, toast());
        // While offline, a sign-in attempt gets the same `NO_NET` toast instead of a request.
        fill(form, "09161234567", ALIAS);
        click(form, "btnLogin");
        assertEquals(NO_NET, toast());
        shadowOf(cm).setActiveNetworkInfo(online);
        // Once online, `btnTry` hides the panel and loads the three cities that startup could not
        // fetch.
        click(form, "btnTry");
        assertFalse(shown(form, "pnlNoNet"));
        assertEquals(3, citySpinner(form).getCount());
    }

    // ---- helpers ----

    static EditText edit(login form, String name) {
        return view(form, name);
    }

    static void click(login form, String name) {
        // Resetting first means an older toast cannot pass for this click's result. The 50 ms idle
        // lets posted UI work run.
        ShadowToast.reset();
        view(form, name).performClick();
        idle(50);
    }

    static void back(login form) {
        // Sends the back key straight to the activity's `onKeyDown`, which is where login switches
        // panels.
        form.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle(50);
    }

    /**
     * Only types into the two fields; callers click `btnLogin` themselves.
     */
    static void fill(login form, String mobile, String alias) {
        edit(form, "txtMobile").setText(mobile);
        edit(form, "txtAlias").setText(alias);
    }

    /** Fills the form, taps btnLogin and waits for the code panel. */
    static void signIn(login form, String mobile, String alias) throws InterruptedException {
        fill(form, mobile, alias);
        click(form, "btnLogin");
        waitUntil("code panel", () -> shown(form, "pnlCode"));
        // The sign-in panel must be hidden once the code panel shows.
        assertFalse(shown(form, "pnlInf"));
    }

    /** The city spinner that login adds to the form, once the server's cities are in. */
    static Spinner citySpinner(login form) throws InterruptedException {
        // A one-element array lets the lambda hand the spinner out, since it cannot assign a local
        // variable.
        Spinner[] found = new Spinner[1];
        waitUntil("city list", () -> {
            ViewGroup inf = view(form, "pnlInf");
            // Scans the children of `pnlInf` and keeps a spinner only once it has items, so a
            // spinner added before the cities arrive does not count.
            for (int i = 0; i < inf.getChildCount(); i++) {
                if (inf.getChildAt(i) instanceof Spinner && ((Spinner) inf.getChildAt(i)).getCount() > 0) {
                    found[0] = (Spinner) inf.getChildAt(i);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Opens the spinner's list and taps a row. */
    static void pick(Spinner spinner, int position) {
        spinner.performClick();
        idle(50);
        // Under Robolectric the spinner's list opens as an `AlertDialog`. Clicking its row selects
        // that position, and the 100 ms idle lets the selection listener run.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(position);
        idle(100);
    }
}
