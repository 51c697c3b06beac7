/*
 * An Android activity that runs a phone-number login and registration screen on the B4A runtime.
 * Lifecycle callbacks pass through a shared BA object, which runs hooks and raises named events
 * into the static handlers at the bottom of the class. onCreate builds the process BA once and
 * then polls with WaitForLayout until the layout has a size. afterFirstLayout then allocates
 * globals and raises activity_create and activity_resume. The handlers share view wrappers through
 * mostCurrent, plus the static city selection, and they send requests with code._poststring and
 * read the replies in the *_response methods.
 */
package ir.drarefen;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.Timer;

import b4a.select.recognize;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Only one instance is meant to stay alive: mostCurrent points at the resumed one, and previousOne
 * lets a new onCreate finish an older instance that was paused but not finished.
 */
public class login extends Activity  implements B4AActivity{
	/**
	 * Set in onCreate and onResume and cleared in onPause; every static handler below dereferences
	 * it without a null check, so handlers assume an instance is between resume and pause.
	 */
	public static login mostCurrent;
	/**
	 * Reset to false by each onCreate; WaitForLayout sets it to true once the layout has a
	 * non-zero width, so the first-layout work runs once per instance.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first afterFirstLayout finishes in this process; it decides whether onCreate
	 * builds processBA and is passed to activity_create as its first-time flag.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Built once in the first onCreate from the application context and reused by every later
	 * instance; all hooks, events and sub lookups go through it.
	 */
	public static BA processBA;
    /**
     * Null until afterFirstLayout creates it; onResume uses that null to tell a first start from a
     * later resume.
     */
    BA activityBA;
    /**
     * Null until afterFirstLayout runs; onPause returns early while it is still null.
     */
    ActivityWrapper _activity;
    /**
     * Created lazily by addMenuItem; while it is null, onCreateOptionsMenu adds nothing and
     * returns false.
     */
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = false;
    /**
     * Weak, so a paused instance can still be collected; written in onPause only when the activity
     * is not finishing, and cleared in onDestroy.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * Three states: null means not checked yet, and the first key event stores whether the
     * activity_keypress sub exists so later events skip the lookup.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    /**
     * Created in _process_globals.
     */
    public static Timer spinTimer=null;
    /**
     * Static, so the value outlives one instance, but _globals resets both fields to "" on every
     * creation. _sp_itemclick sets them, and an empty name blocks both login and registration.
     */
    public static String selectedCityName = "";
    public static String selectedCityCode = "";
    /**
     * Rotation in degrees for the toolbar panel; _ti_tick adds 0.1 per tick and wraps back to 0.
     */
    public static float spinAngle= 0;

       @Override
	 public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
        // The first creation builds the process-wide BA with the application context and hands the
        // display density to BALayout for scaling.
        if (isFirst) {
			processBA = new BA(this.getApplicationContext(), null, null, "ir.drarefen", "ir.drarefen.login");
            processBA.loadHtSubs(this.getClass());
            float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
            BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (login).");
				p.finish();
			}
		}
        processBA.runHook("oncreate", this, null);
		// Android requires requestFeature before setContentView, so the title is removed before
		// the layout is attached.
		if (!includeTitle) {
        	this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        // Must be set before WaitForLayout runs, because its run method reads only mostCurrent.
        mostCurrent = this;
        // Drops the old activity BA reference; afterFirstLayout publishes the new one.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		// Reset so that WaitForLayout does its work again for this new instance.
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // wl is posted here, after 5 ms, only when startFromActivity returns true.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(processBA, wl, true))
            BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls on the main handler every 5 ms until the layout has been measured, then pins the
	 * layout to that size and calls afterFirstLayout. It stops silently when mostCurrent is null,
	 * for example after onPause.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout == false) {
				if (mostCurrent == null)
					return;
                // A width of 0 means the first layout pass has not happened yet, so it retries in
                // 5 ms.
                if (mostCurrent.layout.getWidth() == 0) {
					BA.handler.postDelayed(this, 5);
					return;
				}
                
				// Writes the measured pixel size into the layout params, replacing whatever size
				// rule they held before.
				mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
				mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
                afterFirstLayout = true;
                mostCurrent.afterFirstLayout();
			}
		}
	}
	/**
	 * Returns at once for a stale instance. Otherwise it creates the activity BA and publishes it
	 * weakly, builds the activity wrapper, initializes process globals and then globals, and
	 * raises activity_create before activity_resume. Globals must come first, because _globals
	 * allocates the view wrappers that activity_create uses; without that step those fields would
	 * still be null.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "ir.drarefen", "ir.drarefen.login");
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
			anywheresoftware.b4a.Msgbox.isDismissing = false;
        // In shell mode, SHELL is raised once per process and CREATE is raised with the runtime
        // objects before the activity wrapper is re-initialized.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "ir.drarefen.login", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (login) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		// Cleared only after activity_create, so that event receives true only on the first
		// creation in the process.
		isFirst = false;
		// activity_create can let another instance or onPause replace mostCurrent; resume is
		// raised only if this instance is still current.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (login) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // On API 11 and above, invalidateOptionsMenu is called through reflection so the menu is
        // rebuilt with any items added during create.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    }
	/**
	 * Items are kept in insertion order; onCreateOptionsMenu adds them to the menu in that same
	 * order.
	 */
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	/**
	 * Enables the action bar home button only if activity_actionbarhomeclick exists. A hook that
	 * returns true takes over the whole menu. Otherwise each stored item gets its title, optional
	 * icon, and show-as-action when addToBar is set. Its click listener uses the lowercased event
	 * name; for example, "mnuSave" raises "mnusave_click".
	 */
	@Override
	 public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
             if (processBA.subExists("activity_actionbarhomeclick")) {
                 Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                     getClass().getMethod("getActionBar").invoke(this), true);
             }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				try {
                    if (bmi.addToBar) {
					android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, android.view.MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // The home button raises its event and consumes the selection; other items go to the
    // framework, because their own listeners already raise the events.
    if (item.getItemId() == android.R.id.home) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    }
    else
        return super.onOptionsItemSelected(item); 
}

/**
 * Lets the hook adjust the menu, then always returns true so the menu is shown.
 */
@Override
public boolean onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);
    processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
    return true;
    
}
 protected void onStart() {
    super.onStart();
    processBA.runHook("onstart", this, null);
}
 protected void onStop() {
    super.onStop();
    processBA.runHook("onstop", this, null);
}
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	public static Class<?> getObject() {
		return login.class;
	}
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK &&
					android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.kc = keyCode;
				BA.handler.post(hk);
				return true;
			}
			else {
				if (new HandleKeyDelayed().runDirectly(keyCode))
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Not static, because runDirectly needs this instance's _activity and finish.
	 */
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
		/**
		 * A null or true event result consumes the key. A false result for the back key finishes
		 * the activity and still counts as consumed. A false result for any other key returns
		 * false, so onKeyDown passes it to the framework. _activity_keypress returns true for back
		 * and false otherwise.
		 */
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			if (res == null || res == true) {
                return true;
            }
            else if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK) {
				finish();
				return true;
			}
			return false;
		}
		
	}
	@Override
	public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls return the newest one.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        if (_activity == null)
            return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        BA.LogInfo("** Activity (login) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        mostCurrent = null;
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		// Clears previousOne.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { 
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);		
	}
     /**
      * Holds the activity weakly. When it runs, it skips the event if that activity has since been
      * paused or replaced as mostCurrent.
      */
     private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (login) Resume **");
		    processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode, 
	    android.content.Intent data) {
		// The BA gets the full result, including the data intent; the hook receives only the two
		// codes.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
    private static void initializeGlobals() {
        processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
    }
    /**
     * Raises one activity_permissionresult per requested permission, pairing its name with a
     * granted flag. For example, two permissions where only the first is granted raise the event
     * twice, with true and then false. It reads grantResults at the same index as permissions.
     */
    public void onRequestPermissionsResult(int requestCode, 
        String permissions[], int[] grantResults) {
        for (int i = 0;i < permissions.length;i++) {
            Object[] o = new Object[] {permissions[i], grantResults[i] == android.content.pm.PackageManager.PERMISSION_GRANTED};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
            
    }
    /**
     * Looks up the class named "<package>.main", for example ir.drarefen.main, and calls its
     * static initializeProcessGlobals through reflection. Any failure is rethrown unchecked, which
     * stops activity creation.
     */
    public static void initializeProcessGlobals() {
        try {
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    /**
     * Raises "<eventName>_click" with the item title as sender and always reports the click as
     * handled.
     */
    private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
        private final String eventName;
        public B4AMenuItemsClickListener(String eventName) {
            this.eventName = eventName;
        }
        public boolean onMenuItemClick(MenuItem item) {
            processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
            return true;
        }
    }

/**
 * The wrapper fields below are instance fields reached through mostCurrent. _globals assigns fresh
 * wrappers to the view, IME and list fields before activity_create runs.
 */
public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.IME _ime = null;
public anywheresoftware.b4j.object.JavaObject _rootview = null;
public anywheresoftware.b4a.objects.EditTextWrapper _txtmobile = null;
public anywheresoftware.b4a.objects.LabelWrapper _btnlogin = null;
public anywheresoftware.b4a.objects.PanelWrapper _ld = null;
public de.donmanfred.MaterialCircleProgressWrapper _pr = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlinf = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlregister = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlregisterinfo = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblregister = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblinfo = null;
public anywheresoftware.b4a.objects.LabelWrapper _btnregister = null;
public anywheresoftware.b4a.objects.EditTextWrapper _txtregmobile = null;
public anywheresoftware.b4a.objects.EditTextWrapper _txtregpass = null;
public anywheresoftware.b4a.objects.EditTextWrapper _txtregalias = null;
public ir.telvovio.mn.SpinnerWrapper _cityspinner = null;
public anywheresoftware.b4a.objects.collections.List _lstcity = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnllost = null;
public anywheresoftware.b4a.objects.EditTextWrapper _txtrecover = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblline = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblcity = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnltoolbar = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblcityadd = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlcode = null;
public anywheresoftware.b4a.objects.EditTextWrapper _txtcode = null;
public anywheresoftware.b4a.objects.EditTextWrapper _txtalias = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlnonet = null;
public ir.drarefen.main _main = null;
public ir.drarefen.f1 _f1 = null;
public ir.drarefen.actcity _actcity = null;
public ir.drarefen.mm _mm = null;
public ir.drarefen.actcat _actcat = null;
public ir.drarefen.register _register = null;
public ir.drarefen.code _code = null;
public ir.drarefen.actpro _actpro = null;
public ir.drarefen.actlocation _actlocation = null;
public ir.drarefen.actprolist _actprolist = null;
public ir.drarefen.firebasemessaging _firebasemessaging = null;
public ir.drarefen.actnear _actnear = null;
/**
 * Rebuilds the screen. It sets right-to-left layout on API 17 and above, reloads the actLogin
 * layout and checks connectivity. A stored userID selects the returning-user path, which sends
 * SaveLast. Otherwise it takes the new-user path, which requests the city list and builds the city
 * spinner. It is also re-run by _btntry_click, _get_response and _usercheck_response.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
anywheresoftware.b4j.object.JavaObject _wnd = null;
anywheresoftware.b4j.object.JavaObject _view = null;
_wnd = new anywheresoftware.b4j.object.JavaObject();
_view = new anywheresoftware.b4j.object.JavaObject();
// _view supplies the LAYOUT_DIRECTION_RTL constant; _wnd first reads SDK_INT statically and is
// then re-initialized with the context to reach the window's decor view.
_view.InitializeStatic("android.view.View");
_wnd.InitializeStatic("android.os.Build$VERSION");
// Right-to-left layout from API 17 on
if (BA.ObjectToNumber(_wnd.GetField("SDK_INT"))>16) {
_wnd.InitializeContext(processBA).RunMethodJO("getWindow",(Object[])(anywheresoftware.b4a.keywords.Common.Null)).RunMethodJO("getDecorView",(Object[])(anywheresoftware.b4a.keywords.Common.Null)).RunMethod("setLayoutDirection",new Object[]{_view.GetField("LAYOUT_DIRECTION_RTL")});
 };
// Clears existing views so that a repeated call does not stack a second copy of the layout.
mostCurrent._activity.RemoveAllViews();
// Keyboard handling is set up before the layout loads; it also captures the root view that
// _afterchange measures.
_initkeyboardhandling();
mostCurrent._activity.LoadLayout("actLogin",mostCurrent.activityBA);
// Caps input at 11 characters, the same exact length _btnlogin_click demands.
mostCurrent._ime.SetLengthFilter(mostCurrent._txtmobile.getObject(),(int) (11));
// Makes the toolbar panel square, for example 300 by 300 px, so it stays within the same bounds
// while _ti_tick rotates it.
mostCurrent._pnltoolbar.setHeight(mostCurrent._pnltoolbar.getWidth());
mostCurrent._pnlnonet.setVisible(anywheresoftware.b4a.keywords.Common.Not(code._hasinternet(mostCurrent.activityBA)));
// A non-empty stored userID means a returning user. It pre-fills the mobile field and sends
// SaveLast with a body such as "OS=SaveLast&userID=42&ver=7". With no connection, it shows a toast
// and finishes the activity.
if ((code._getuserdata(mostCurrent.activityBA).Get((Object)("userID"))).equals((Object)("")) == false) {
mostCurrent._txtmobile.setText(BA.ObjectToCharSequence(code._getuserdata(mostCurrent.activityBA).Get((Object)("username"))));
if (code._hasinternet(mostCurrent.activityBA)) {
int _versioncode = anywheresoftware.b4a.keywords.Common.Application.getVersionCode();
code._poststring(mostCurrent.activityBA,getObject(),"SaveLast","user","OS=SaveLast&userID="+code._getprefstring(mostCurrent.activityBA,"userID")+"&ver="+anywheresoftware.b4a.BA.NumberToString(_versioncode));
code._setupprogressindicator(mostCurrent.activityBA,mostCurrent._ld,mostCurrent._pr);
 }else {
code._showtoast(mostCurrent.activityBA,"\u0627\u062a\u0635\u0627\u0644 \u0628\u0647 \u0627\u06cc\u0646\u062a\u0631\u0646\u062a \u0645\u0645\u06a9\u0646 \u0646\u06cc\u0633\u062a");
mostCurrent._activity.Finish();
 };
 }else {
// New user: with no connection, only a toast is shown and pnlnonet stays visible. With a
// connection, it requests the city list and prepares an empty spinner; _getcity_response fills it
// later.
if (code._hasinternet(mostCurrent.activityBA)==anywheresoftware.b4a.keywords.Common.False) {
code._showtoast(mostCurrent.activityBA,"\u0627\u062a\u0635\u0627\u0644 \u0628\u0647 \u0627\u06cc\u0646\u062a\u0631\u0646\u062a \u0645\u0645\u06a9\u0646 \u0646\u06cc\u0633\u062a");
 }else {
code._poststring(mostCurrent.activityBA,getObject(),"GetCity","get_city","");
mostCurrent._lstcity.Initialize();
mostCurrent._lstcity.Clear();
// The "SP" event prefix routes item selections to _sp_itemclick.
mostCurrent._cityspinner.Initialize(mostCurrent.activityBA,"SP");
mostCurrent._cityspinner.setTypeface((android.graphics.Typeface)(anywheresoftware.b4a.keywords.Common.Typeface.LoadFromAssets("digital_android light.ttf")));
mostCurrent._cityspinner.setTextSize((float) (12));
mostCurrent._cityspinner.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
mostCurrent._cityspinner.setDropdownTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
mostCurrent._cityspinner.setPrompt("\u0634\u0647\u0631 \u0645\u062d\u0644 \u0633\u06a9\u0648\u0646\u062a");
mostCurrent._cityspinner.Clear();
// Places the spinner just below lblcityadd, with the same left edge and width. Its height is 7
// percent of the activity height, about 90 px on a 1280 px screen.
mostCurrent._pnlinf.AddView((android.view.View)(mostCurrent._cityspinner.getObject()),mostCurrent._lblcityadd.getLeft(),(int) (mostCurrent._lblcityadd.getTop()+mostCurrent._lblcityadd.getHeight()),mostCurrent._lblcityadd.getWidth(),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (7),mostCurrent.activityBA));
 };
 };
return "";
}
/**
 * The back key first closes pnllost or pnlregister and returns to pnlinf; with neither open, it
 * finishes the activity. The back key is always consumed by returning true. Any other key returns
 * false, which lets runDirectly pass it on.
 */
public static boolean  _activity_keypress(int _keycode) throws Exception{
if (_keycode==anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_BACK) { 
if (mostCurrent._pnllost.getVisible()) { 
mostCurrent._pnllost.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._pnlinf.setVisible(anywheresoftware.b4a.keywords.Common.True);
 }else 
{ 
if (mostCurrent._pnlregister.getVisible()) { 
mostCurrent._pnlregister.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._pnlinf.setVisible(anywheresoftware.b4a.keywords.Common.True);
 }else {
code._finishactivity(mostCurrent.activityBA,getObject());
 };};
if (true) return anywheresoftware.b4a.keywords.Common.True;
 }else {
if (true) return anywheresoftware.b4a.keywords.Common.False;
 };
return false;
}
public static String  _activity_resume() throws Exception{
_afterchange();
return "";
}
/**
 * Resizes the activity panel to the root view's measured size, then lays the other panels out from
 * that height. It returns early when either dimension is 0, meaning nothing has been measured yet.
 * It runs on resume and, deferred, after each keyboard height change. Because the window uses
 * adjust-resize, the root view shrinks while the keyboard is open.
 */
public static String  _afterchange() throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _base1 = null;
int _w = 0;
int _h = 0;
_base1 = new anywheresoftware.b4a.objects.PanelWrapper();
_base1.setObject((android.view.ViewGroup)(mostCurrent._activity.getObject()));
_w = (int)(BA.ObjectToNumber(mostCurrent._rootview.RunMethod("getMeasuredWidth",(Object[])(anywheresoftware.b4a.keywords.Common.Null))));
_h = (int)(BA.ObjectToNumber(mostCurrent._rootview.RunMethod("getMeasuredHeight",(Object[])(anywheresoftware.b4a.keywords.Common.Null))));
if (_w==0 || _h==0) { 
if (true) return "";};
_base1.setWidth(_w);
_base1.setHeight(_h);
mostCurrent._pnlnonet.setHeight(_h);
// Stretches the loading panel from its current top to the bottom edge.
mostCurrent._ld.setHeight((int) (_h-mostCurrent._ld.getTop()));
// Anchors pnlinf to the bottom with a margin equal to its left offset. For example, with h=1000, a
// height of 400 and a left of 20, the top becomes 580. pnlcode is placed the same way.
mostCurrent._pnlinf.setTop((int) (_h-mostCurrent._pnlinf.getHeight()-mostCurrent._pnlinf.getLeft()));
mostCurrent._pnlcode.setTop((int) (_h-mostCurrent._pnlcode.getHeight()-mostCurrent._pnlcode.getLeft()));
return "";
}
/**
 * Checks run in order, and the first failure shows a toast and stops. The checks are:
 * connectivity; mobile exactly 11 characters (for example "12345678901" passes and "1234567890"
 * fails); alias at least 3 characters after trimming; alias passing the recognize Farsi check; a
 * selected city. Only then is the Login request sent and the progress indicator shown.
 */
public static String  _btnlogin_click() throws Exception{
recognize _jr = null;
if (code._hasinternet(mostCurrent.activityBA)==anywheresoftware.b4a.keywords.Common.False) { 
code._showtoast(mostCurrent.activityBA,"\u0627\u062a\u0635\u0627\u0644 \u0628\u0647 \u0627\u06cc\u0646\u062a\u0631\u0646\u062a \u0645\u0645\u06a9\u0646 \u0646\u06cc\u0633\u062a");
 }else {
mostCurrent._pnlregister.setVisible(anywheresoftware.b4a.keywords.Common.False);
if ((mostCurrent._txtmobile.getText()).equals("") || mostCurrent._txtmobile.getText().length()!=11 || (mostCurrent._txtalias.getText()).equals("") || mostCurrent._txtalias.getText().trim().length()<3) { 
code._showtoast(mostCurrent.activityBA,"\u062a\u0645\u0627\u0645 \u0627\u0637\u0644\u0627\u0639\u0627\u062a \u0628\u062f\u0631\u0633\u062a\u06cc \u0648\u0627\u0631\u062f \u0634\u0648\u062f");
mostCurrent._ime.ShowKeyboard(mostCurrent._txtmobile.getObject());
 }else {
_jr = new recognize();
_jr._initialize(processBA);
if (_jr._checkfarsicharecter(mostCurrent._txtalias.getText())==anywheresoftware.b4a.keywords.Common.False) { 
code._showtoast(mostCurrent.activityBA,"\u0646\u0627\u0645 \u062e\u0627\u0646\u0648\u0627\u062f\u06af\u06cc \u0634\u0645\u0627 \u0628\u0627\u06cc\u062f \u0641\u0627\u0631\u0633\u06cc \u0646\u0648\u0634\u062a\u0647 \u0634\u0648\u062f");
mostCurrent._txtalias.RequestFocus();
 }else {
if ((login.selectedCityName).equals("")) { 
code._showtoast(mostCurrent.activityBA,"\u0644\u0637\u0641\u0627\u064b \u0634\u0647\u0631 \u0645\u062d\u0644 \u0633\u06a9\u0648\u0646\u062a \u062e\u0648\u062f \u0631\u0627 \u0627\u0646\u062a\u062e\u0627\u0628 \u06a9\u0646\u06cc\u062f");
 }else {
mostCurrent._ime.HideKeyboard(mostCurrent.activityBA);
code._poststring(mostCurrent.activityBA,getObject(),"Login","login","OS=Register&username="+mostCurrent._txtmobile.getText().trim()+"&alias="+mostCurrent._txtalias.getText()+"&city="+login.selectedCityName);
code._setupprogressindicator(mostCurrent.activityBA,mostCurrent._ld,mostCurrent._pr);
 };
 };
 };
 };
return "";
}
public static String  _btnrecover_click() throws Exception{
// Requires exactly 11 characters. It sends Recover and shows a non-cancelable progress dialog,
// which _recover_response hides.
if ((mostCurrent._txtrecover.getText()).equals("") || mostCurrent._txtrecover.getText().length()!=11) { 
code._showtoast(mostCurrent.activityBA,"\u0634\u0645\u0627\u0631\u0647 \u0645\u0648\u0628\u0627\u06cc\u0644 \u062e\u0648\u062f \u0631\u0627 \u0628\u062f\u0631\u0633\u062a\u06cc \u0648\u0627\u0631\u062f \u06a9\u0646\u06cc\u062f");
mostCurrent._txtrecover.RequestFocus();
 }else {
code._poststring(mostCurrent.activityBA,getObject(),"Recover","user","OS=Lost&username="+mostCurrent._txtrecover.getText().trim());
anywheresoftware.b4a.keywords.Common.ProgressDialogShow2(mostCurrent.activityBA,BA.ObjectToCharSequence(code._lightfonttext(mostCurrent.activityBA,anywheresoftware.b4a.BA.NumberToString(14),"\u0644\u0637\u0641\u0627\u064b \u0686\u0646\u062f \u0644\u062d\u0638\u0647 \u0635\u0628\u0631 \u06a9\u0646\u06cc\u062f").getObject()),anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
public static String  _btnregister_click() throws Exception{
// One combined check: mobile exactly 11 characters, password at least 4, alias at least 3 (lengths
// counted before trimming), and a selected city. Any failure focuses the mobile field and shows
// the same toast.
if ((mostCurrent._txtregmobile.getText()).equals("") || mostCurrent._txtregmobile.getText().length()!=11 || (mostCurrent._txtregpass.getText()).equals("") || mostCurrent._txtregpass.getText().length()<4 || (mostCurrent._txtregalias.getText()).equals("") || mostCurrent._txtregalias.getText().length()<3 || (login.selectedCityName).equals("")) { 
mostCurrent._txtregmobile.RequestFocus();
code._showtoast(mostCurrent.activityBA,"\u062f\u0631 \u0648\u0627\u0631\u062f \u06a9\u0631\u062f\u0646 \u0627\u0637\u0644\u0627\u0639\u0627\u062a \u062f\u0642\u062a \u06a9\u0646\u06cc\u062f");
if (true) return "";
 };
mostCurrent._ime.HideKeyboard(mostCurrent.activityBA);
code._setupprogressindicator(mostCurrent.activityBA,mostCurrent._ld,mostCurrent._pr);
// The password and alias are URL-encoded as UTF-8; the mobile number and city name are appended as
// typed.
code._poststring(mostCurrent.activityBA,getObject(),"Register","user","OS=Register&username="+mostCurrent._txtregmobile.getText().trim()+"&password="+java.net.URLEncoder.encode(mostCurrent._txtregpass.getText().trim(),"UTF-8")+"&alias="+java.net.URLEncoder.encode(mostCurrent._txtregalias.getText().trim(),"UTF-8")+"&city="+login.selectedCityName);
return "";
}
public static String  _btnsendcode_click() throws Exception{
if ((mostCurrent._txtcode.getText()).equals("")) { 
code._showtoast(mostCurrent.activityBA,"\u0644\u0637\u0641\u0627\u064b \u06a9\u062f \u062f\u0631\u06cc\u0627\u0641\u062a\u06cc \u0627\u0632 \u0637\u0631\u06cc\u0642 \u067e\u06cc\u0627\u0645\u06a9 \u0631\u0627 \u0648\u0627\u0631\u062f \u06a9\u0646\u06cc\u062f");
mostCurrent._txtcode.RequestFocus();
 }else {
// Uses the login screen's mobile field, which _register_response also fills, together with the
// entered code.
code._poststring(mostCurrent.activityBA,getObject(),"Get","login","OS=Check&username="+mostCurrent._txtmobile.getText().trim()+"&code="+mostCurrent._txtcode.getText().trim());
code._setupprogressindicator(mostCurrent.activityBA,mostCurrent._ld,mostCurrent._pr);
 };
return "";
}
public static String  _btntry_click() throws Exception{
// The retry button rebuilds the whole screen through activity_create, which also re-checks
// connectivity.
_activity_create(anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * The "ime1" prefix routes keyboard height changes to _ime1_heightchanged. Adjust-resize makes the
 * window shrink while the keyboard is open. The root view is taken as the parent of the activity's
 * view, whose measured size _afterchange reads.
 */
public static String  _initkeyboardhandling() throws Exception{
anywheresoftware.b4j.object.JavaObject _jo = null;
anywheresoftware.b4j.object.JavaObject _window = null;
mostCurrent._ime.Initialize("ime1");
mostCurrent._ime.AddHeightChangedEvent(mostCurrent.activityBA);
_jo = new anywheresoftware.b4j.object.JavaObject();
_jo.setObject(mostCurrent._activity.getObject());
_window = _jo.RunMethodJO("getContext",(Object[])(anywheresoftware.b4a.keywords.Common.Null)).RunMethodJO("getWindow",(Object[])(anywheresoftware.b4a.keywords.Common.Null));
_window.RunMethod("setSoftInputMode",new Object[]{(Object)(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)});
mostCurrent._rootview = _jo.RunMethodJO("getParent",(Object[])(anywheresoftware.b4a.keywords.Common.Null));
return "";
}
/**
 * On Status "Done", the new-user and existing-user branches store the same four preferences:
 * Status, alias, ID, and the typed mobile as username. Both then show a toast and re-run
 * activity_create, which now finds a userID and sends SaveLast. Any other Status shows a toast and
 * finishes the activity. The progress dialog is hidden on every path.
 */
public static String  _get_response(boolean _success,String _res) throws Exception{
if (_success) { 
if ((_res).equals("") == false) { 
if ((code._getjsonobject(mostCurrent.activityBA,_res.trim()).Get((Object)("Status"))).equals((Object)("Done"))) { 
if ((code._getjsonobject(mostCurrent.activityBA,_res.trim()).Get((Object)("NewUser"))).equals((Object)("Yes"))) { 
code._setprefstring(mostCurrent.activityBA,"Status","OK");
code._setprefstring(mostCurrent.activityBA,"userAlias",BA.ObjectToString(code._getjsonobject(mostCurrent.activityBA,_res.trim()).Get((Object)("Alias"))));
code._setprefstring(mostCurrent.activityBA,"userID",BA.ObjectToString(code._getjsonobject(mostCurrent.activityBA,_res.trim()).Get((Object)("ID"))));
code._setprefstring(mostCurrent.activityBA,"username",mostCurrent._txtmobile.getText());
code._showtoast(mostCurrent.activityBA,BA.ObjectToString(code._getjsonobject(mostCurrent.activityBA,_res.trim()).Get((Object)("Alias")))+" \u0639\u0632\u06cc\u0632 \u0628\u0647 \u0628\u0627\u0632\u0627\u0631 \u0646\u0645\u0648\u0646\u0647 \u062e\u0648\u0634\u200c\u0622\u0645\u062f\u06cc\u062f");
_activity_create(anywheresoftware.b4a.keywords.Common.True);
 }else {
code._setprefstring(mostCurrent.activityBA,"userAlias",BA.ObjectToString(code._getjsonobject(mostCurrent.activityBA,_res.trim()).Get((Object)("Alias"))));
code._setprefstring(mostCurrent.activityBA,"Status","OK");
code._setprefstring(mostCurrent.activityBA,"userID",BA.ObjectToString(code._getjsonobject(mostCurrent.activityBA,_res.trim()).Get((Object)("ID"))));
code._setprefstring(mostCurrent.activityBA,"username",mostCurrent._txtmobile.getText());
code._showtoast(mostCurrent.activityBA,BA.ObjectToString(code._getjsonobject(mostCurrent.activityBA,_res.trim()).Get((Object)("Alias")))+" \u0639\u0632\u06cc\u0632 \u0628\u0647 \u0628\u0627\u0632\u0627\u0631 \u0646\u0645\u0648\u0646\u0647 \u062e\u0648\u0634\u200c\u0622\u0645\u062f\u06cc\u062f");
_activity_create(anywheresoftware.b4a.keywords.Common.True);
 };
 }else {
code._showtoast(mostCurrent.activityBA,"\u0644\u0637\u0641\u0627\u064b \u0646\u0631\u0645 \u0627\u0641\u0632\u0627\u0631 \u0631\u0627 \u0628\u0631\u0648\u0632\u0631\u0633\u0627\u0646\u06cc \u06a9\u0646\u06cc\u062f");
code._finishactivity(mostCurrent.activityBA,getObject());
 };
 }else {
code._showtoast(mostCurrent.activityBA,"\u062e\u0637\u0627\u06cc\u06cc \u062f\u0631 \u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u0645\u0631\u06a9\u0632 \u0628\u0648\u062c\u0648\u062f \u0622\u0645\u062f\u0647 \u0627\u0633\u062a");
 };
 };
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
return "";
}
/**
 * Reads the City_Info array and fills the spinner with each "name" and lstcity with each "en" at
 * the same index, which is how _sp_itemclick maps a position to a code. A reply without City_Info
 * changes nothing. An empty reply is logged and shown as a toast.
 */
public static String  _getcity_response(boolean _success,String _res) throws Exception{
anywheresoftware.b4a.objects.collections.Map _mcity = null;
anywheresoftware.b4a.objects.collections.List _parser = null;
int _size1 = 0;
int _i = 0;
if (_success) { 
if ((_res).equals("") == false) { 
if (_res.trim().contains("City_Info")) { 
_mcity = new anywheresoftware.b4a.objects.collections.Map();
_parser = new anywheresoftware.b4a.objects.collections.List();
_parser = code._parsejsonmap(mostCurrent.activityBA,_res.trim(),"City_Info");
mostCurrent._lstcity.Initialize();
mostCurrent._lstcity.Clear();
mostCurrent._cityspinner.Clear();
// Last index, inclusive. An empty array gives -1, so the loop body never runs.
_size1 = (int) (_parser.getSize()-1);
{
final int step4 = 1;
final int limit4 = _size1;
_i = (int) (0) ;
// step4 is fixed at 1, so the condition reduces to _i <= limit4.
for (;(step4 > 0 && _i <= limit4) || (step4 < 0 && _i >= limit4) ;_i = ((int)(0 + _i + step4))  ) {
// One map wrapper is reused; each pass re-points it at the current element.
_mcity.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_parser.Get(_i)));
mostCurrent._cityspinner.Add(BA.ObjectToString(_mcity.Get((Object)("name"))));
mostCurrent._lstcity.Add(_mcity.Get((Object)("en")));
 }
};
 };
 }else {
anywheresoftware.b4a.keywords.Common.Log(_res);
code._showtoast(mostCurrent.activityBA,"\u062e\u0637\u0627 \u062f\u0631 \u067e\u0631\u062f\u0627\u0632\u0634 \u0627\u0637\u0644\u0627\u0639\u0627\u062a");
 };
 }else {
code._showtoast(mostCurrent.activityBA,"\u0627\u062a\u0635\u0627\u0644 \u0628\u0647 \u0645\u0631\u06a9\u0632 \u0645\u0645\u06a9\u0646 \u0646\u06cc\u0633\u062a");
 };
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
return "";
}
/**
 * Runs on every activity creation, through initializeGlobals. It allocates fresh wrappers, resets
 * the city selection and spinAngle, and so discards any city chosen by an earlier instance.
 */
public static String  _globals() throws Exception{
mostCurrent._ime = new anywheresoftware.b4a.objects.IME();
mostCurrent._rootview = new anywheresoftware.b4j.object.JavaObject();
mostCurrent._txtmobile = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._btnlogin = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._ld = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._pr = new de.donmanfred.MaterialCircleProgressWrapper();
mostCurrent._pnlinf = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._pnlregister = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._pnlregisterinfo = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._lblregister = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblinfo = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._btnregister = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._txtregmobile = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._txtregpass = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._txtregalias = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._cityspinner = new ir.telvovio.mn.SpinnerWrapper();
mostCurrent._lstcity = new anywheresoftware.b4a.objects.collections.List();
selectedCityName = "";
selectedCityCode = "";
mostCurrent._pnllost = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._txtrecover = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._lblline = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblcity = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._pnltoolbar = new anywheresoftware.b4a.objects.PanelWrapper();
spinAngle = (float) (0);
mostCurrent._lblcityadd = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._pnlcode = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._txtcode = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._txtalias = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._pnlnonet = new anywheresoftware.b4a.objects.PanelWrapper();
return "";
}
public static String  _ime1_heightchanged(int _newheight,int _oldheight) throws Exception{
// Defers AfterChange to the message queue instead of running it inside the height-changed event.
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,getObject(),"AfterChange");
return "";
}
/**
 * Swaps the main panel for the recovery panel; the back key in _activity_keypress reverses this.
 */
public static String  _lblinfo_click() throws Exception{
mostCurrent._pnlinf.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._pnllost.setVisible(anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * Swaps the main panel for the registration panel; the back key reverses this as well.
 */
public static String  _lblregister_click() throws Exception{
mostCurrent._pnlinf.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._pnlregister.setVisible(anywheresoftware.b4a.keywords.Common.True);
return "";
}
public static String  _ld_touch(int _action,float _x,float _y) throws Exception{
return "";
}
/**
 * On Status "Done", pnlcode is shown in front so the user can enter the received code. Other
 * statuses, empty replies and failed requests each show a toast. The loading panel is hidden in
 * every case.
 */
public static String  _login_response(boolean _success,String _res) throws Exception{
if (_success) { 
if ((_res).equals("") == false) { 
anywheresoftware.b4a.keywords.Common.Log(_res);
if ((code._getjsonobject(mostCurrent.activityBA,_res.trim()).Get((Object)("Status"))).equals((Object)("Done"))) { 
mostCurrent._pnlinf.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._pnlcode.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._pnlcode.BringToFront();
 }else {
code._showtoast(mostCurrent.activityBA,"\u062e\u0637\u0627 \u062f\u0631 \u067e\u0631\u062f\u0627\u0632\u0634 \u0627\u0637\u0644\u0627\u0639\u0627\u062a \u062f\u0631\u06cc\u0627\u0641\u062a\u06cc");
 };
 }else {
anywheresoftware.b4a.keywords.Common.Log(_res);
code._showtoast(mostCurrent.activityBA,"\u062e\u0637\u0627 \u062f\u0631 \u062f\u0631\u06cc\u0627\u0641\u062a \u0627\u0637\u0644\u0627\u0639\u0627\u062a");
 };
 }else {
code._showtoast(mostCurrent.activityBA,"\u0627\u062a\u0635\u0627\u0644 \u0628\u0647 \u0627\u06cc\u0646\u062a\u0631\u0646\u062a \u0645\u0645\u06a9\u0646 \u0646\u06cc\u0633\u062a");
 };
code._hideview(mostCurrent.activityBA,(anywheresoftware.b4a.objects.ConcreteViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(mostCurrent._ld.getObject())));
return "";
}
public static String  _pnlcode_touch(int _action,float _x,float _y) throws Exception{
return "";
}
public static String  _pnllost_touch(int _action,float _x,float _y) throws Exception{
return "";
}
public static String  _pnlnonet_touch(int _action,float _x,float _y) throws Exception{
return "";
}
public static String  _pnlok_touch(int _action,float _x,float _y) throws Exception{
return "";
}
public static String  _pnlregister_touch(int _action,float _x,float _y) throws Exception{
return "";
}
public static String  _pnlregisterinfo_touch(int _action,float _x,float _y) throws Exception{
return "";
}
/**
 * Runs once per process, through the main module's initializeProcessGlobals.
 */
public static String  _process_globals() throws Exception{
spinTimer = new anywheresoftware.b4a.objects.Timer();
return "";
}
/**
 * Hides the dialog before anything else, so every outcome ends with the dialog gone. "Done" clears
 * the field, hides lblinfo and returns to pnlinf. "NotExist" shows a toast and selects the entered
 * number. Any other reply or failed request shows nothing.
 */
public static String  _recover_response(boolean _success,String _res) throws Exception{
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
if (_success) { 
if (_res.trim().equals("Done")) { 
code._showtoast(mostCurrent.activityBA,"\u0628\u0647 \u0632\u0648\u062f\u06cc \u06a9\u0644\u0645\u0647 \u0639\u0628\u0648\u0631 \u0628\u0631\u0627\u06cc \u0634\u0645\u0627 \u067e\u06cc\u0627\u0645\u06a9 \u062e\u0648\u0627\u0647\u062f \u0634\u062f");
mostCurrent._txtrecover.setText(BA.ObjectToCharSequence(""));
mostCurrent._lblinfo.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._pnllost.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._pnlinf.setVisible(anywheresoftware.b4a.keywords.Common.True);
 }else 
{ 
if (_res.trim().equals("NotExist")) { 
code._showtoast(mostCurrent.activityBA,"\u0634\u0645\u0627\u0631\u0647 \u0645\u0648\u0628\u0627\u06cc\u0644 \u0648\u0627\u0631\u062f \u0634\u062f\u0647 \u0646\u0627 \u0645\u0639\u062a\u0628\u0631 \u0627\u0633\u062a");
mostCurrent._txtrecover.SelectAll();
 };};
 };
return "";
}
/**
 * Decides only on the trimmed reply. On "Done", it copies the registration mobile and alias into
 * the login fields and queues SubscribeToTopics with the selected city code. It then runs
 * _btnlogin_click, which validates again, including the Farsi alias check, before sending Login.
 * "Exist" shows a toast. The loading panel is hidden in every case.
 */
public static String  _register_response(boolean _success,String _res) throws Exception{
if (_res.trim().equals("Done")) { 
mostCurrent._txtmobile.setText(BA.ObjectToCharSequence(mostCurrent._txtregmobile.getText()));
mostCurrent._txtalias.setText(BA.ObjectToCharSequence(mostCurrent._txtregalias.getText()));
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,firebasemessaging.getObject(),"SubscribeToTopics",login.selectedCityCode);
_btnlogin_click();
 }else 
{ 
if (_res.trim().equals("Exist")) { 
code._showtoast(mostCurrent.activityBA,"\u06a9\u0627\u0631\u0628\u0631\u06cc \u0628\u0627 \u0634\u0645\u0627\u0631\u0647 \u0645\u0648\u0628\u0627\u06cc\u0644 \u0648\u0627\u0631\u062f \u0634\u062f\u0647 \u0645\u0648\u062c\u0648\u062f \u0627\u0633\u062a");
 };};
code._hideview(mostCurrent.activityBA,(anywheresoftware.b4a.objects.ConcreteViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(mostCurrent._ld.getObject())));
return "";
}
/**
 * On "Done", it moves to mm if a city preference is stored; otherwise it moves to actcity with its
 * back button hidden, and both transitions finish this activity. "NotExist" clears the stored
 * userID so the next activity_create takes the new-user path. A failed request shows a toast and
 * finishes the activity.
 */
public static String  _savelast_response(boolean _success,String _res) throws Exception{
if (_success) { 
if ((_res).equals("") == false) { 
if ((_res.trim()).equals("Done")) { 
if ((code._getprefstring(mostCurrent.activityBA,"city")).equals("") == false) { 
code._startactivityandfinish(mostCurrent.activityBA,mm.getObject(),getObject());
if (true) return "";
 };
actcity.backVisible = anywheresoftware.b4a.keywords.Common.False;
code._startactivityandfinish(mostCurrent.activityBA,actcity.getObject(),getObject());
if (true) return "";
 }else 
{ 
if ((_res.trim()).equals("NotExist")) { 
code._showtoast(mostCurrent.activityBA,"\u062d\u0633\u0627\u0628 \u06a9\u0627\u0631\u0628\u0631\u06cc \u0645\u0648\u062c\u0648\u062f \u0646\u06cc\u0633\u062a");
code._setprefstring(mostCurrent.activityBA,"userID","");
mostCurrent._txtmobile.RequestFocus();
 };};
 }else {
anywheresoftware.b4a.keywords.Common.Log(_res);
code._showtoast(mostCurrent.activityBA,"\u062e\u0637\u0627 \u062f\u0631 \u067e\u0631\u062f\u0627\u0632\u0634 \u0627\u0637\u0644\u0627\u0639\u0627\u062a \u062f\u0631\u06cc\u0627\u0641\u062a\u06cc");
 };
 }else {
anywheresoftware.b4a.keywords.Common.Log(_res);
code._showtoast(mostCurrent.activityBA,"\u0627\u062a\u0635\u0627\u0644 \u0628\u0647 \u0627\u06cc\u0646\u062a\u0631\u0646\u062a \u0645\u0645\u06a9\u0646 \u0646\u06cc\u0633\u062a");
mostCurrent._activity.Finish();
 };
code._hideview(mostCurrent.activityBA,(anywheresoftware.b4a.objects.ConcreteViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(mostCurrent._ld.getObject())));
return "";
}
/**
 * Accepts only numeric input, for example "1234" but not "12a4". The trimmed value is placed in
 * txtcode and submitted at once through _btnsendcode_click.
 */
public static String  _setcode(String _code) throws Exception{
if (anywheresoftware.b4a.keywords.Common.IsNumber(_code)) { 
mostCurrent._txtcode.setText(BA.ObjectToCharSequence(_code.trim()));
_btnsendcode_click();
 };
return "";
}
/**
 * The spinner position indexes lstcity, which _getcity_response built in the same order. So
 * choosing item 2 stores that item's name and lstcity(2) as the code.
 */
public static String  _sp_itemclick(int _position,Object _value) throws Exception{
String _ecode = "";
_ecode = BA.ObjectToString(mostCurrent._lstcity.Get(_position));
login.selectedCityName = BA.ObjectToString(_value);
login.selectedCityCode = _ecode;
return "";
}
/**
 * Adds 0.1 degrees per tick while the angle is below 360 and otherwise resets it to 0. For
 * example, 359.95 becomes 360.05, and the next tick returns it to 0.
 */
public static String  _ti_tick() throws Exception{
anywheresoftware.b4a.objects.ConcreteViewWrapper _cvw = null;
android.view.View _v = null;
if (spinAngle<360) { 
spinAngle = (float) (spinAngle+0.1);
 }else {
spinAngle = (float) (0);
 };
code._setrotation(mostCurrent.activityBA,(anywheresoftware.b4a.objects.ConcreteViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(mostCurrent._pnltoolbar.getObject())),spinAngle);
_cvw = new anywheresoftware.b4a.objects.ConcreteViewWrapper();
// Child views are rotated the opposite way
{
// Iterates only the direct children of pnltoolbar.
final anywheresoftware.b4a.BA.IterableList group3 = mostCurrent._pnltoolbar;
final int groupLen3 = group3.getSize()
;int index3 = 0;
;
for (; index3 < groupLen3;index3++){
_v = (android.view.View)(group3.Get(index3));
_cvw.setObject(_v);
code._setrotation(mostCurrent.activityBA,_cvw,(float) (-spinAngle));
 }
};
return "";
}
/**
 * Enter in the code field submits the code the same way as the button.
 */
public static String  _txtcode_enterpressed() throws Exception{
_btnsendcode_click();
return "";
}
/**
 * Enter in the registration alias field hides the keyboard and submits the registration form.
 */
public static String  _txtregalias_enterpressed() throws Exception{
mostCurrent._ime.HideKeyboard(mostCurrent.activityBA);
_btnregister_click();
return "";
}
/**
 * "NotExist" shows a toast and rebuilds the screen. A reply containing "info" is parsed as a JSON
 * object. If its info list is non-empty, the first entry's ID, alias, username and password are
 * stored as preferences. It then starts mm or actcity depending on the city preference, finishes
 * this activity and marks the app as not on its first run. An empty list shows a toast and
 * rebuilds the screen. Other replies are logged and the loading panel is hidden.
 */
public static String  _usercheck_response(boolean _success,String _res) throws Exception{
anywheresoftware.b4a.objects.collections.Map _mres = null;
anywheresoftware.b4a.objects.collections.JSONParser _parser = null;
anywheresoftware.b4a.objects.collections.List _info = null;
if ((_res.trim()).equals("NotExist")) { 
code._showtoast(mostCurrent.activityBA,"\u0627\u0637\u0644\u0627\u0639\u0627\u062a \u06a9\u0627\u0631\u0628\u0631\u06cc \u0645\u0639\u062a\u0628\u0631 \u0646\u06cc\u0633\u062a");
_activity_create(anywheresoftware.b4a.keywords.Common.True);
 }else {
if (_res.trim().contains("info")) { 
_parser = new anywheresoftware.b4a.objects.collections.JSONParser();
_mres = new anywheresoftware.b4a.objects.collections.Map();
_info = new anywheresoftware.b4a.objects.collections.List();
_parser.Initialize(_res.trim());
_mres = _parser.NextObject();
_info.setObject((java.util.List)(_mres.Get((Object)("info"))));
if (_info.getSize()>0) { 
_mres.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_info.Get((int) (0))));
code._setprefstring(mostCurrent.activityBA,"userID",BA.ObjectToString(_mres.Get((Object)("ID"))));
code._setprefstring(mostCurrent.activityBA,"userAlias",BA.ObjectToString(_mres.Get((Object)("alias"))));
code._setprefstring(mostCurrent.activityBA,"username",BA.ObjectToString(_mres.Get((Object)("username"))));
code._setprefstring(mostCurrent.activityBA,"password",BA.ObjectToString(_mres.Get((Object)("password"))));
if ((code._getprefstring(mostCurrent.activityBA,"city")).equals("") == false) { 
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,mm.getObject());
 }else {
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,actcity.getObject());
 };
code._showtoast(mostCurrent.activityBA,BA.ObjectToString(_mres.Get((Object)("alias")))+" \u0639\u0632\u06cc\u0632 \u0628\u0647 \u0628\u0627\u0632\u0627\u0631 \u0646\u0645\u0648\u0646\u0647 \u062e\u0648\u0634 \u0622\u0645\u062f\u06cc\u062f");
code._finishactivity(mostCurrent.activityBA,getObject());
code._setnotfirstrun(mostCurrent.activityBA);
 }else {
code._showtoast(mostCurrent.activityBA,"\u06a9\u0644\u0645\u0647 \u0639\u0628\u0648\u0631 \u062f\u0631\u0633\u062a \u0646\u06cc\u0633\u062a");
_activity_create(anywheresoftware.b4a.keywords.Common.True);
 };
 }else {
anywheresoftware.b4a.keywords.Common.Log(_res.trim());
code._showtoast(mostCurrent.activityBA,"\u0627\u0637\u0644\u0627\u0639\u0627\u062a \u0648\u0627\u0631\u062f \u0634\u062f\u0647 \u0635\u062d\u06cc\u062d \u0646\u06cc\u0633\u062a");
code._hideview(mostCurrent.activityBA,(anywheresoftware.b4a.objects.ConcreteViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(mostCurrent._ld.getObject())));
 };
 };
return "";
}
}
