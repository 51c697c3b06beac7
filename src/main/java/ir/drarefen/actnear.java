/*
 * Hosts a screen that shows the static _places list as tappable rows inside a scroll view, and
 * opens actpro for the row that was tapped. The first instance in the process builds a shared
 * processBA, and every lifecycle callback forwards to it as events or hooks. onCreate installs a
 * BALayout, and WaitForLayout polls it every 5 ms until it has a width. Then afterFirstLayout
 * builds the per-activity BA, runs the global initializers, and raises activity_create, which
 * builds the rows, followed by activity_resume. The static mostCurrent names the instance that is
 * on screen: onCreate and onResume set it, and onPause clears it.
 */
package ir.drarefen;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ScrollViewWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class actnear extends Activity implements B4AActivity{
	/**
	 * The instance between onCreate/onResume and onPause, or null while paused; the static event
	 * subs reach views and activityBA only through it.
	 */
	public static actnear mostCurrent;
	/**
	 * Set by WaitForLayout once the layout has a non-zero width, and reset by each onCreate so
	 * that each new instance polls again.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create of the process has been raised; onCreate reads it to
	 * choose between building processBA and finishing an older instance.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Built once, on the first onCreate of the process, and shared by every later instance and by
	 * the static subs.
	 */
	public static BA processBA;
	/**
	 * Null until afterFirstLayout runs; onResume uses that to tell a fresh instance from one
	 * coming back from pause.
	 */
	BA activityBA;
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = false;
    /**
     * An instance that paused without finishing, held weakly so it can still be collected; the
     * next onCreate finishes it so only one instance stays alive.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * Cached results of subExists for the key subs, left null until the first key event asks for
     * them.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    ActivityWrapper _activity;
    /**
     * Rows to show, one map per place; _process_globals replaces it with an empty list.
     */
    public static List _places = null;
/**
 * The scroll view whose inner panel receives one row per place.
 */
public ScrollViewWrapper _sv = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On the first create, build processBA and load the subs. On later creates, finish an
        // earlier paused instance if it is still reachable and is not this one.
        if (isFirst) {
            processBA = new BA(getApplicationContext(), null, null, "ir.drarefen", "ir.drarefen.actnear");
            processBA.loadHtSubs(getClass());
            BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
        } else if (previousOne != null) {
            Activity previous = previousOne.get();
            if (previous != null && previous != this) {
                BA.LogInfo("Killing previous instance (actnear).");
                previous.finish();
            }
        }
        processBA.runHook("oncreate", this, null);
        // The no-title feature has to be requested before setContentView below, because Android
        // rejects feature requests once content is set.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        mostCurrent = this;
        // The shared activityBA stays empty until afterFirstLayout installs the new one, so
        // nothing reaches a BA from an older instance in between.
        processBA.sharedProcessBA.activityBA = null;
        this.layout = new BALayout(this);
        setContentView(this.layout);
        afterFirstLayout = false;
        WaitForLayout waitForLayout = new WaitForLayout();
        // When startFromActivity returns true, the layout poll is posted here after 5 ms;
        // otherwise this method posts nothing and only the helper holds waitForLayout.
        if (ServiceHelper.StarterHelper.startFromActivity(processBA, waitForLayout, true)) {
            BA.handler.postDelayed(waitForLayout, 5L);
        }
    }

    /**
     * Runs once the layout has its size; it returns at once if a newer instance has already become
     * mostCurrent.
     */
    private void afterFirstLayout() {
        if (this != mostCurrent) {
            return;
        }
        activityBA = new BA(this, layout, processBA, "ir.drarefen", "ir.drarefen.actnear");
        processBA.sharedProcessBA.activityBA = new WeakReference<>(activityBA);
        // The shared view id counter is reset before the layout's views are created.
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
            if (isFirst) {
                processBA.raiseEvent2(null, true, "SHELL", false);
            }
            processBA.raiseEvent2(null, true, "CREATE", true, "ir.drarefen.actnear", processBA, activityBA,
                    _activity, Common.Density, mostCurrent);
            _activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals and then globals are run before activity_create, so _places exists by
        // the time _activity_create iterates it.
        initializeProcessGlobals();
        initializeGlobals();
        BA.LogInfo("** Activity (actnear) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
        // isFirst is cleared only after activity_create, so that sub sees true on the first run of
        // the process and false afterwards.
        isFirst = false;
        // If mostCurrent changed while activity_create ran, the resume steps below are skipped for
        // this instance.
        if (this != mostCurrent) {
            return;
        }
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (actnear) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // On API 11 and up the options menu is rebuilt through reflection, so menu items added
        // during activity_create show up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            try {
                Activity.class.getMethod("invalidateOptionsMenu").invoke(this, (Object[]) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void addMenuItem(B4AMenuItem item) {
        // The list is created lazily; items keep the order in which they were added, and
        // onCreateOptionsMenu builds the menu in that order.
        if (menuItems == null) {
            menuItems = new ArrayList<>();
        }
        menuItems.add(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        try {
            // The action bar home button is enabled only when an activity_actionbarhomeclick sub
            // exists; any reflection failure is printed and ignored.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class)
                        .invoke(getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A hook that returns true takes over the menu. With no items this returns false, so no
        // menu is shown.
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
            // Event names are lowercased with BA.cul, so an item with event name "Refresh" raises
            // "refresh_click" when tapped.
            mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home button is handled here; other items were given their own click listeners
        // in onCreateOptionsMenu.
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

    public static Class<?> getObject() {
        return actnear.class;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Order of handling: a hook that returns true wins; then, if an activity_keypress sub
        // exists, it gets the key; otherwise the platform default applies.
        if (processBA.runHook("onkeydown", this, new Object[]{keyCode, event})) {
            return true;
        }
        if (onKeySubExist == null) {
            onKeySubExist = processBA.subExists("activity_keypress");
        }
        if (onKeySubExist) {
            // back key is handled asynchronously on newer devices
            if (keyCode == KeyEvent.KEYCODE_BACK && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                HandleKeyDelayed delayed = new HandleKeyDelayed();
                delayed.kc = keyCode;
                BA.handler.post(delayed);
                return true;
            }
            // Other keys are handled synchronously; a false result from runDirectly falls through
            // to the default handling.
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
            // A null or true result consumes the key; only an explicit false lets the platform see
            // it.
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
        // setIntent makes getIntent return this newest intent rather than the one that started the
        // activity.
        setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[]{intent});
    }

    @Override
    public void onPause() {
        super.onPause();
        // _activity is null when afterFirstLayout never ran, so there is no pause event to raise.
        if (_activity == null) {
            return;
        }
        Msgbox.dismiss(true);
        BA.LogInfo("** Activity (actnear) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        // The isFinishing flag is passed to activity_pause as the user-closed argument.
        // mostCurrent is cleared so that queued ResumeMessages and static subs stop using this
        // instance.
        processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        processBA.setActivityPaused(true);
        mostCurrent = null;
        // Only an instance that is not finishing is remembered, so the next onCreate can finish
        // it.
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
        // A fresh instance has no activityBA yet, and afterFirstLayout raises its first resume. A
        // returning instance gets its resume from a posted ResumeMessage.
        if (activityBA != null) {
            BA.handler.post(new ResumeMessage(mostCurrent));
        }
        processBA.runHook("onresume", this, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The platform's result goes to processBA; the hook receives only the two codes and not
        // the data intent.
        processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[]{requestCode, resultCode});
    }

    private static void initializeGlobals() {
        processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // For example, when the request covers permissions A and B and only A is granted, two
        // events are raised, with (A, true) and (B, false).
        for (int i = 0; i < permissions.length; i++) {
            // grantResults[i] pairs with permissions[i]. One event is raised per permission.
            Object[] args = {permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED};
            processBA.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true, args);
        }
    }


    /**
     * Looks up the class named after the package plus ".main" and calls its
     * initializeProcessGlobals by reflection; any failure is rethrown unchecked.
     */
    public static void initializeProcessGlobals() {
        try {
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
/**
 * Builds one fixed-height row per place, stacked inside the scroll view's panel. Width is 100% of
 * the activity and height is 60 dip in pixels, so at density 2 with three places the rows sit at y
 * = 0, 120 and 240 and the panel becomes 360 px tall.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("actnear",mostCurrent.activityBA);
// A single Map wrapper is rebound to each place's map in turn rather than allocated per row.
Map _m = new Map();
PanelWrapper _inner = mostCurrent._sv.getPanel();
int _width = Common.PerXToCurrent((float) (100),mostCurrent.activityBA);
int _height = Common.DipToCurrent(60);
for (int _i = 0; _i < _places.getSize(); _i++) {
_m.setObject((Map.MyMap)(_places.Get(_i)));
// One row a place (actprolist's item map: esm = name, dis = metres, Num = shop code); the
// panel's tag is the shop code.
PanelWrapper _row = new PanelWrapper();
// The "place" event prefix makes a tap on the row raise _place_click.
_row.Initialize(mostCurrent.activityBA,"place");
_row.setTag(_m.Get((Object)("Num")));
TextView _tv = new TextView(mostCurrent);
_tv.setText(BA.ObjectToString(_m.Get((Object)("esm")))+" - "+BA.ObjectToString(_m.Get((Object)("dis")))+" \u0645\u062a\u0631");
_tv.setGravity(Gravity.CENTER);
_tv.setTextSize(16);
_tv.setTextColor(Common.Colors.Black);
_row.AddView(_tv,0,0,_width,_height);
_inner.AddView((View)(_row.getObject()),0,_i*_height,_width,_height);
}
// The inner panel is sized to the sum of the rows so the scroll view can scroll through them; with
// an empty list it is 0 high.
_inner.setHeight(_places.getSize()*_height);
return "";
}
public static String  _place_click() throws Exception{
PanelWrapper _p = new PanelWrapper();
// Sender is the row panel that was tapped, whose tag was set in _activity_create; that tag is
// saved as the ProCode preference before actpro is started.
_p.setObject((ViewGroup)(Common.Sender(mostCurrent.activityBA)));
code._setprefstring(mostCurrent.activityBA,"ProCode",BA.ObjectToString(_p.getTag()));
Common.StartActivity(processBA,actpro.getObject());
return "";
}
/**
 * Each call replaces _places with a new empty list, dropping any earlier rows.
 */
public static String  _process_globals() throws Exception{
_places = new List();
_places.Initialize();
return "";
}

    /**
     * Raises activity_resume after onResume has returned, but only if the same instance is still
     * mostCurrent when the message runs; the weak reference keeps a queued message from holding
     * the activity.
     */
    private static class ResumeMessage implements Runnable {
        private final WeakReference<Activity> activity;

        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            if (actnear.mostCurrent != null && actnear.mostCurrent == activity.get()) {
                actnear.processBA.setActivityPaused(false);
                BA.LogInfo("** Activity (actnear) Resume **");
                actnear.processBA.raiseEvent(actnear.mostCurrent._activity, "activity_resume", (Object[]) null);
            }
        }
    }

    private class HandleKeyDelayed implements Runnable {
        int kc;

        @Override
        public void run() {
            runDirectly(kc);
        }

        /**
         * A null or true result from activity_keypress means handled. An explicit false finishes
         * the activity for the back key and reports true, and for any other key reports false so
         * the default applies.
         */
        public boolean runDirectly(int keyCode) {
            Boolean handled = (Boolean) actnear.processBA.raiseEvent2(actnear.this._activity, false, "activity_keypress", false, keyCode);
            if (handled != null && !handled) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    actnear.this.finish();
                    return true;
                }
                return false;
            }
            return true;
        }
    }

    private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
        private final String eventName;

        public B4AMenuItemsClickListener(String eventName) {
            this.eventName = eventName;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // The item title is passed as the event's sender.
            actnear.processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
            return true;
        }
    }

    /**
     * Re-posts itself every 5 ms until the layout reports a width. It stops when the flag is
     * already set or no instance is current.
     */
    static class WaitForLayout implements Runnable {
        @Override
        public void run() {
            if (actnear.afterFirstLayout || actnear.mostCurrent == null) {
                return;
            }
            if (actnear.mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5L);
                return;
            }
            // Fixes the layout params to the measured size before the views are loaded.
            actnear.mostCurrent.layout.getLayoutParams().height = actnear.mostCurrent.layout.getHeight();
            actnear.mostCurrent.layout.getLayoutParams().width = actnear.mostCurrent.layout.getWidth();
            // The flag is set before afterFirstLayout is called, so any poll still queued returns
            // without running the setup twice.
            actnear.afterFirstLayout = true;
            actnear.mostCurrent.afterFirstLayout();
        }
    }
}
