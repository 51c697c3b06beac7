/*
 * Hosts a five-page intro slider on the BA event runtime. Android lifecycle callbacks are
 * forwarded to processBA, which dispatches by lowercase sub name to the static handlers such as
 * _activity_create, _start_pagechanged and _start_click. onCreate installs a BALayout and polls
 * with WaitForLayout until it has a width; afterFirstLayout then builds the activity BA, runs the
 * globals and raises create and resume. Every static handler reads the shared mostCurrent, so it
 * must point at the live instance before any event fires. The start button appears only on the
 * last page, and clicking it stores a preference, opens login and finishes this screen.
 */
package ir.drarefen;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.AnimationWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;
import anywheresoftware.b4a.objects.IME;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4j.object.JavaObject;

import b4a.hitexroid.b4a.startviewpager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class f1 extends Activity implements B4AActivity{
	/**
	 * Set in onCreate and onResume and cleared in onPause; handlers and runnables compare against
	 * it to ignore stale instances.
	 */
	public static f1 mostCurrent;
	/**
	 * Reset in onCreate and set by WaitForLayout, so the one-time setup in afterFirstLayout runs
	 * once per created instance.
	 */
	static boolean afterFirstLayout;
	/**
	 * True only until the first activity_create has been raised in this process; it chooses
	 * whether onCreate builds processBA and whether SHELL is raised.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	public static BA processBA;
	BA activityBA;
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = false;
    /**
     * Weak reference to an instance paused without finishing, so a later onCreate can finish it
     * without keeping it in memory.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * Null means not yet looked up; the first key press caches the subExists answer so later
     * presses skip the lookup.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    ActivityWrapper _activity;
public Common __c = null;
public IME _ime = null;
public JavaObject _parentview = null;
public startviewpager _startpager = null;
public main _main = null;
public login _login = null;
public actcity _actcity = null;
public mm _mm = null;
public actcat _actcat = null;
public register _register = null;
public code _code = null;
public actpro _actpro = null;
public actlocation _actlocation = null;
public actprolist _actprolist = null;
public firebasemessaging _firebasemessaging = null;
public actnear _actnear = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first creation in the process builds processBA and loads the hook subs. Later
        // creations instead finish an older paused instance so only one copy stays alive.
        if (isFirst) {
            processBA = new BA(getApplicationContext(), null, null, "ir.drarefen", "ir.drarefen.f1");
            processBA.loadHtSubs(getClass());
            BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
        } else if (previousOne != null) {
            Activity previous = previousOne.get();
            if (previous != null && previous != this) {
                BA.LogInfo("Killing previous instance (f1).");
                previous.finish();
            }
        }
        processBA.runHook("oncreate", this, null);
        // requestFeature must run before setContentView, which Android requires for window
        // features.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        mostCurrent = this;
        // Cleared so no event reaches an old instance's BA until afterFirstLayout installs the new
        // one.
        processBA.sharedProcessBA.activityBA = null;
        this.layout = new BALayout(this);
        setContentView(this.layout);
        afterFirstLayout = false;
        WaitForLayout waitForLayout = new WaitForLayout();
        // When startFromActivity returns true, WaitForLayout is polled here every 5 ms until the
        // layout has a size.
        if (ServiceHelper.StarterHelper.startFromActivity(processBA, waitForLayout, true)) {
            BA.handler.postDelayed(waitForLayout, 5L);
        }
    }

    /**
     * One-time setup once the layout has a width: builds activityBA around the layout, raises
     * shell events if needed, then create and resume.
     */
    private void afterFirstLayout() {
        // An instance replaced before its layout finished skips setup entirely.
        if (this != mostCurrent) {
            return;
        }
        activityBA = new BA(this, layout, processBA, "ir.drarefen", "ir.drarefen.f1");
        processBA.sharedProcessBA.activityBA = new WeakReference<>(activityBA);
        // Restarts the view id counter so views made for this activity get ids from zero.
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
            if (isFirst) {
                processBA.raiseEvent2(null, true, "SHELL", false);
            }
            processBA.raiseEvent2(null, true, "CREATE", true, "ir.drarefen.f1", processBA, activityBA,
                    _activity, Common.Density, mostCurrent);
            _activity.reinitializeForShell(activityBA, "activity");
        }
        // Order matters: _activity_create reads _ime, _parentview and _startpager, which _globals
        // creates, so create must come after both initializers or it would hit null fields.
        initializeProcessGlobals();
        initializeGlobals();
        BA.LogInfo("** Activity (f1) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
        isFirst = false;
        // The create handler may have finished or replaced this activity; then resume is not
        // raised for it.
        if (this != mostCurrent) {
            return;
        }
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (f1) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            try {
                // Called by reflection so the menu is rebuilt and picks up items added during
                // create.
                Activity.class.getMethod("invalidateOptionsMenu").invoke(this, (Object[]) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void addMenuItem(B4AMenuItem item) {
        if (menuItems == null) {
            menuItems = new ArrayList<>();
        }
        menuItems.add(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        try {
            // The home button is enabled only when an activity_actionbarhomeclick sub exists, so
            // onOptionsItemSelected sees android.R.id.home only then.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class)
                        .invoke(getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A hook that returns true takes over menu building entirely.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[]{menu})) {
            return true;
        }
        if (menuItems == null) {
            return false;
        }
        for (B4AMenuItem bmi : menuItems) {
            MenuItem mi = menu.add(bmi.title);
            if (bmi.drawable != null) {
                mi.setIcon(bmi.drawable);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                try {
                    if (bmi.addToBar) {
                        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The event name is lowercased with BA.cul and gets "_click" appended on click, so an
            // item named "Save" raises "save_click".
            mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            processBA.raiseEvent(null, "activity_actionbarhomeclick");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        processBA.runHook("onprepareoptionsmenu", this, new Object[]{menu});
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        processBA.runHook("onstart", this, null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        processBA.runHook("onstop", this, null);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (processBA.subExists("activity_windowfocuschanged")) {
            processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
        }
    }

    /**
     * Class handle passed as the module to startpager initialization, CallSubDelayed and
     * _finishactivity.
     */
    public static Class<?> getObject() {
        return f1.class;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Order: hook first, then activity_keypress if it exists, and only then the default key
        // handling.
        if (processBA.runHook("onkeydown", this, new Object[]{keyCode, event})) {
            return true;
        }
        if (onKeySubExist == null) {
            onKeySubExist = processBA.subExists("activity_keypress");
        }
        if (onKeySubExist) {
            // back key is handled asynchronously on newer devices
            if (keyCode == KeyEvent.KEYCODE_BACK && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                // Returning true now stops the system from closing the activity; the posted
                // runnable lets the handler decide and finishes only on an explicit false.
                HandleKeyDelayed delayed = new HandleKeyDelayed();
                delayed.kc = keyCode;
                BA.handler.post(delayed);
                return true;
            }
            if (new HandleKeyDelayed().runDirectly(keyCode)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[]{keyCode, event})) {
            return true;
        }
        if (onKeyUpSubExist == null) {
            onKeyUpSubExist = processBA.subExists("activity_keyup");
        }
        if (onKeyUpSubExist) {
            // A null result counts as handled, so only an explicit false reaches the default
            // handling.
            Boolean handled = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
            if (handled == null || handled) {
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the newest one.
        setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[]{intent});
    }

    @Override
    public void onPause() {
        super.onPause();
        // _activity is null when pause comes before afterFirstLayout ran, so no pause event is
        // raised for an activity that was never created.
        if (_activity == null) {
            return;
        }
        Msgbox.dismiss(true);
        BA.LogInfo("** Activity (f1) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        processBA.setActivityPaused(true);
        // Clearing mostCurrent makes pending ResumeMessage and WaitForLayout runs do nothing for
        // this instance.
        mostCurrent = null;
        // A paused but not finishing instance is remembered so the next onCreate can finish it.
        if (!activityBA.activity.isFinishing()) {
            previousOne = new WeakReference<>(this);
        }
        Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        previousOne = null;
        processBA.runHook("ondestroy", this, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        // activityBA is null before setup; then afterFirstLayout raises resume itself. Otherwise
        // resume is posted and ResumeMessage checks the instance is still current.
        if (activityBA != null) {
            BA.handler.post(new ResumeMessage(mostCurrent));
        }
        processBA.runHook("onresume", this, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to processBA first, then hooks get only the request and result codes, not the
        // data intent.
        processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[]{requestCode, resultCode});
    }

    private static void initializeGlobals() {
        processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (int i = 0; i < permissions.length; i++) {
            // grantResults[i] pairs with permissions[i]. One event is raised per permission.
            Object[] args = {permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED};
            // An empty permissions array raises no event at all.
            processBA.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true, args);
        }
    }

/**
 * Runs main's initializeProcessGlobals by reflection; any failure, such as a missing main class,
 * is rethrown as a RuntimeException and aborts setup.
 */
public static void initializeProcessGlobals() {
             try {
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
/**
 * Builds the slider inside the activity root. _initimeandparent must run first so the keyboard
 * listener and parent view exist before any resize.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
_initimeandparent();
// The activity root is wrapped as the host panel; "Start" is the event prefix that routes to
// _start_click and _start_pagechanged, and 5 is the page count.
mostCurrent._startpager._initialize(mostCurrent.activityBA,(PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(),(ViewGroup)(mostCurrent._activity.getObject())),getObject(),"Start",(int) (5));
// One color per page; the list length matches the 5 pages.
mostCurrent._startpager._circlecolors(Common.ArrayToList(new int[]{(int) (0xff0d1b40),(int) (0xff0d1b40),(int) (0xff0d1b40),(int) (0xff0d1b40),(int) (0xff0d1b40)}));
mostCurrent._startpager._buttonsetting("\u0648\u0631\u0648\u062f \u0628\u0647 \u0627\u067e\u0644\u06cc\u06a9\u06cc\u0634\u0646",Common.Colors.White,(int) (14),(int) (0xff0d1b40),"digital_android light.ttf");
mostCurrent._startpager._indicatorscolor(Common.Colors.White,(int) (0xff006290));
mostCurrent._startpager._ripple = Common.True;
// Three parallel lists of five: titles, descriptions and images 1.png to 5.png, where index i of
// each forms page i.
mostCurrent._startpager._addtext_and_pictures(Common.ArrayToList(new String[]{"\u0634\u0647\u0631\u062e\u0631\u06cc\u062f",
        "\u0644\u0630\u062a \u06cc\u0647 \u062e\u0631\u06cc\u062f \u0622\u0633\u0648\u0646 !",
        "\u0644\u0630\u062a \u0628\u062e\u0634",
        "\u0645\u06a9\u0627\u0646 \u06cc\u0627\u0628 \u0647\u0648\u0634\u0645\u0646\u062f",
        "\u0622\u0646\u0644\u0627\u06cc\u0646 \u0648 \u0628\u0631\u0648\u0632"}),
        Common.ArrayToList(new String[]{"\u062c\u0627\u0645\u0639\u200c\u062a\u0631\u06cc\u0646 \u0628\u0627\u0646\u06a9 \u0627\u0637\u0644\u0627\u0639\u0627\u062a \u062e\u0631\u06cc\u062f \u062f\u0631 \u0627\u0633\u062a\u0627\u0646 \u062e\u0648\u0632\u0633\u062a\u0627\u0646",
        "\u0628\u0647 \u0647\u0645\u0631\u0627\u0647 \u062a\u062e\u0641\u06cc\u0641 \u0647\u0627\u06cc \u0639\u0627\u0644\u06cc \u0648 \u0631\u0648\u0632\u0627\u0646\u0647",
        "\u0628\u0631\u0627\u06cc \u062f\u06cc\u062f\u0646 \u0645\u062d\u0635\u0648\u0644\u0627\u062a \u0641\u0631\u0648\u0634\u06af\u0627\u0647 \u0647\u0627 \u062f\u06cc\u06af\u0647 \u0646\u06cc\u0627\u0632 \u0646\u06cc\u0633\u062a \u06a9\u0644\u06cc \u0632\u0645\u0627\u0646 \u0648 \u0647\u0632\u06cc\u0646\u0647 \u0635\u0631\u0641 \u06a9\u0646\u06cc \u062a\u0627 \u0628\u0631\u06cc \u0627\u0648\u0646 \u0641\u0631\u0648\u0634\u06af\u0627\u0647",
        "\u0646\u0632\u062f\u06cc\u06a9 \u062a\u0631\u06cc\u0646 \u0641\u0631\u0648\u0634\u06af\u0627\u0647 \u06cc\u0627 \u0645\u0631\u06a9\u0632 \u062e\u062f\u0645\u0627\u062a\u06cc \u0628\u0647 \u0645\u06a9\u0627\u0646\u06cc \u06a9\u0647 \u0647\u0633\u062a\u06cc\u0648 \u0631\u0648\u06cc \u0646\u0642\u0634\u0647 \u0628\u0628\u06cc\u0646",
        "\u0645\u06cc\u062a\u0648\u0646\u06cc \u0646\u0638\u0631\u0627\u062a \u062f\u06cc\u06af\u0631\u0627\u0646\u0648 \u0628\u062e\u0648\u0646\u06cc \u0648 \u0628\u0627 \u0627\u0637\u0645\u06cc\u0646\u0627\u0646 \u0628\u0631\u06cc \u062e\u0631\u06cc\u062f\u062a\u0648 \u0627\u0646\u062c\u0627\u0645 \u0628\u062f\u06cc"}),
        Common.ArrayToList(new String[]{"1.png","2.png","3.png","4.png","5.png"}));
mostCurrent._startpager._textsetting(Common.Colors.White,(int) (20),"digital_android bold.ttf",Common.Colors.White,(int) (14),"digital_android light.ttf");
mostCurrent._startpager._pagecolors(Common.ArrayToList(new int[]{(int) (0xff0d1b40),(int) (0xff0d1b40),(int) (0xff0d1b40),(int) (0xff0d1b40),(int) (0xff0d1b40)}));
mostCurrent._startpager._build();
// hide every page panel that holds the start button, together with the button
final BA.IterableList group6 = mostCurrent._startpager._panel().GetAllViewsRecursive();
final int groupLen6 = group6.getSize();
for (int _i = 0; _i < groupLen6; _i++) {
Object _o = group6.Get(_i);
// Each ViewGroup is scanned at every depth; any group holding a Button is hidden along with the
// button, so the outer containers of the button are hidden too.
if (_o instanceof ViewGroup) { 
PanelWrapper _ss = new PanelWrapper();
_ss.setObject((ViewGroup)(_o));
ConcreteViewWrapper _v = new ConcreteViewWrapper();
final BA.IterableList group12 = _ss.GetAllViewsRecursive();
final int groupLen12 = group12.getSize();
for (int index12 = 0; index12 < groupLen12; index12++) {
_v.setObject((View)(group12.Get(index12)));
if (_v.getObjectOrNull() instanceof Button) { 
ButtonWrapper _btn = new ButtonWrapper();
_btn.setObject((Button)(_v.getObject()));
_btn.setVisible(Common.False);
_ss.setVisible(Common.False);
 }
 }
 }
 }
return "";
}
/**
 * Back returns true, which runDirectly treats as handled, so back never finishes this screen;
 * other keys return false and fall to default handling.
 */
public static boolean  _activity_keypress(int _keycode) throws Exception{
return (_keycode==Common.KeyCodes.KEYCODE_BACK);
}
public static String  _activity_resume() throws Exception{
// Each resume resizes the root in case the keyboard changed the parent size while paused.
_afterchange();
return "";
}
/**
 * Copies the parent's measured size onto the activity root; for example, a parent measured at 1080
 * by 1200 after the keyboard opens makes the root 1080 by 1200.
 */
public static String  _afterchange() throws Exception{
int _w = 0;
int _h = 0;
PanelWrapper _ss = null;
_ss = new PanelWrapper();
_ss.setObject((ViewGroup)(mostCurrent._activity.getObject()));
_w = (int)(BA.ObjectToNumber(mostCurrent._parentview.RunMethod("getMeasuredWidth",(Object[])(Common.Null))));
_h = (int)(BA.ObjectToNumber(mostCurrent._parentview.RunMethod("getMeasuredHeight",(Object[])(Common.Null))));
// A zero width or height means the parent is not measured yet, so the root keeps its size.
if (_w!=0 && _h!=0) { 
_ss.setWidth(_w);
_ss.setHeight(_h);
 };
return "";
}
/**
 * Registers keyboard height events under the prefix ime1, which route to _ime1_heightchanged, and
 * stores the root's parent for _afterchange. It needs _globals to have run first.
 */
public static String  _initimeandparent() throws Exception{
JavaObject _javaunderlying = null;
mostCurrent._ime.Initialize("ime1");
mostCurrent._ime.AddHeightChangedEvent(mostCurrent.activityBA);
_javaunderlying = new JavaObject();
_javaunderlying.setObject(mostCurrent._activity.getObject());
// The root view's context is the activity; its window is set to adjustResize so the window shrinks
// when the keyboard opens.
_javaunderlying.RunMethodJO("getContext",(Object[])(Common.Null)).RunMethodJO("getWindow",(Object[])(Common.Null)).RunMethod("setSoftInputMode",new Object[]{WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE});
mostCurrent._parentview = _javaunderlying.RunMethodJO("getParent",(Object[])(Common.Null));
return "";
}
public static String  _globals() throws Exception{
// Raised as "globals" on every creation, so each new instance gets fresh objects rather than ones
// tied to an old activity.
mostCurrent._ime = new IME();
mostCurrent._parentview = new JavaObject();
mostCurrent._startpager = new startviewpager();
return "";
}
public static String  _ime1_heightchanged(int _newheight,int _oldheight) throws Exception{
// Queued instead of called directly, so the resize runs after this event returns.
Common.CallSubDelayed(processBA,getObject(),"AfterChange");
return "";
}
public static String  _process_globals() throws Exception{
return "";
}
public static String  _start_click() throws Exception{
// Stores "0" under StartPager, then starts login before finishing this screen.
mostCurrent._code._setprefstring(mostCurrent.activityBA,"StartPager",BA.NumberToString(0));
Common.StartActivity(processBA,(Object)(mostCurrent._login.getObject()));
mostCurrent._code._finishactivity(mostCurrent.activityBA,getObject());
return "";
}
/**
 * Runs on every page change, walking the same panels that the create handler hid.
 */
public static String  _start_pagechanged(int _newpage) throws Exception{
final BA.IterableList group2 = mostCurrent._startpager._panel().GetAllViewsRecursive();
final int groupLen2 = group2.getSize();
for (int _i = 0; _i < groupLen2; _i++) {
Object _o = group2.Get(_i);
if (_o instanceof ViewGroup) { 
PanelWrapper _ss = new PanelWrapper();
_ss.setObject((ViewGroup)(_o));
ConcreteViewWrapper _v = new ConcreteViewWrapper();
final BA.IterableList group10 = _ss.GetAllViewsRecursive();
final int groupLen10 = group10.getSize();
for (int index10 = 0; index10 < groupLen10; index10++) {
_v.setObject((View)(group10.Get(index10)));
if (_v.getObjectOrNull() instanceof Button) { 
ButtonWrapper _btn = new ButtonWrapper();
_btn.setObject((Button)(_v.getObject()));
// the start button is only shown on the last page
if (_newpage==4) { 
// The panel is shown at once but the button fades in over 500 ms; on other pages both hide over
// 500 ms.
_ss.setVisible(Common.True);
_btn.SetVisibleAnimated((int) (500),Common.True);
 }else {
_ss.SetVisibleAnimated((int) (500),Common.False);
_btn.SetVisibleAnimated((int) (500),Common.False);
 };
 }else if (_v.getObjectOrNull() instanceof ImageView) { 
AnimationWrapper _anim = new AnimationWrapper();
// Targets _ss, the panel, not the image, so the whole panel zooms from 2x to normal size over 1000
// ms; text views zoom on their own over 500 ms.
_anim.InitializeScaleCenter(mostCurrent.activityBA,"",2.0f,2.0f,1.0f,1.0f,(View)(_ss.getObject()));
_anim.setDuration(1000L);
_anim.Start((View)(_ss.getObject()));
 }else if (_v.getObjectOrNull() instanceof TextView) { 
AnimationWrapper _anim = new AnimationWrapper();
_anim.InitializeScaleCenter(mostCurrent.activityBA,"",2.0f,2.0f,1.0f,1.0f,(View)(_v.getObject()));
_anim.setDuration(500);
_anim.Start((View)(_v.getObject()));
 };
 }
 }
 }
return "";
}

    /**
     * Posted from onResume; raises resume only if the instance it captured is still mostCurrent
     * when it runs.
     */
    private static class ResumeMessage implements Runnable {
        private final WeakReference<Activity> activity;

        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            // A weak reference, so a queued message does not keep a destroyed activity alive.
            if (f1.mostCurrent != null && f1.mostCurrent == activity.get()) {
                f1.processBA.setActivityPaused(false);
                BA.LogInfo("** Activity (f1) Resume **");
                f1.processBA.raiseEvent(f1.mostCurrent._activity, "activity_resume", (Object[]) null);
            }
        }
    }

    /**
     * Raises activity_keypress either directly or later from the handler, with the key stored in
     * kc.
     */
    private class HandleKeyDelayed implements Runnable {
        int kc;

        @Override
        public void run() {
            runDirectly(kc);
        }

        public boolean runDirectly(int keyCode) {
            Boolean handled = (Boolean) f1.processBA.raiseEvent2(f1.this._activity, false, "activity_keypress", false, keyCode);
            // Only an explicit false lets back finish the activity; for other keys false returns
            // false, so the caller falls through to the default handling.
            if (handled != null && !handled) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    f1.this.finish();
                    return true;
                }
                return false;
            }
            return true;
        }
    }

    /**
     * One listener per menu item, carrying that item's lowercased event name.
     */
    private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
        private final String eventName;

        public B4AMenuItemsClickListener(String eventName) {
            this.eventName = eventName;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // The item title is passed as the event sender.
            f1.processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
            return true;
        }
    }

    /**
     * Polls every 5 ms until the layout has a width, pins its layout params to the measured size,
     * then runs the one-time setup.
     */
    static class WaitForLayout implements Runnable {
        @Override
        public void run() {
            // Stops polling once setup has run or when no instance is current, for example after
            // onPause.
            if (f1.afterFirstLayout || f1.mostCurrent == null) {
                return;
            }
            // A zero width means the first layout pass has not happened, so it checks again 5 ms
            // later.
            if (f1.mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5L);
                return;
            }
            f1.mostCurrent.layout.getLayoutParams().height = f1.mostCurrent.layout.getHeight();
            f1.mostCurrent.layout.getLayoutParams().width = f1.mostCurrent.layout.getWidth();
            f1.afterFirstLayout = true;
            f1.mostCurrent.afterFirstLayout();
        }
    }
}
