/*
 * A list screen that reads category data from a cached JSON file and shows it as a scrollable
 * two-column grid of image cards. Tapping a category either drills into its sub categories, drawn
 * from the same file, or opens the product list or registration screen, depending on a stored
 * preference. The Android lifecycle methods forward to a shared process-level BA object. That
 * object raises named events such as activity_create, activity_resume and activity_keypress, which
 * are handled by the underscore-prefixed static methods further down. Those static handlers reach
 * the live instance through mostCurrent, which onPause clears and onResume sets again.
 */
package ir.drarefen;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.constants.KeyCodes;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;

import ariagp.amin.shahedi.AriaGlideWrapper;
import ariagp.amin.shahedi.BitmapRequestWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class actcat extends Activity implements B4AActivity{
	/**
	 * The instance currently in the foreground, or null while paused; every static event handler
	 * dereferences it.
	 */
	public static actcat mostCurrent;
	/**
	 * Set once WaitForLayout has seen a measured root layout; guards against running
	 * afterFirstLayout twice.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create has been raised. It decides whether the process-wide BA
	 * is built, and it is passed to activity_create as its first-time flag.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = false;
    /**
     * Holds a paused but unfinished instance so that the next onCreate can finish it, keeping one
     * live copy of this screen.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * Stored as the string form of a boolean and read back with BA.ObjectToBoolean; true means the
     * grid is showing sub categories.
     */
    public static String _hassubcats = "";
    public static String _registeroption = "";
    public static String _selectedcat = "";
    BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	private Boolean onKeySubExist = null;
	private Boolean onKeyUpSubExist = null;
    public static BA processBA;
    
	
	 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The process BA and the device scale are set up on the very first creation only and then
		// reused by later instances.
		if (isFirst) {
			processBA = new BA(this.getApplicationContext(), null, null, "ir.drarefen", "ir.drarefen.actcat");
			processBA.loadHtSubs(this.getClass());
		    float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
		    BALayout.setDeviceScale(deviceScale);
		    
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			// Skips the case where the weak reference was cleared or points at this same object.
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (actcat).");
				p.finish();
			}
		}
        processBA.runHook("oncreate", this, null);
		if (!includeTitle) {
        	// The window feature must be requested before setContentView is called below, or
        	// Android rejects it.
        	this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
		
		mostCurrent = this;
        // Cleared here so that nothing uses the previous instance's activity BA before
        // afterFirstLayout installs a new one.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
		WaitForLayout wl = new WaitForLayout();
        // The layout poll is posted here only when startFromActivity returns true; otherwise the
        // helper receives wl and is left to run it.
        if (ServiceHelper.StarterHelper.startFromActivity(processBA, wl, true))
		    BA.handler.postDelayed(wl, 5);

	}
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
			// keep polling until the root layout has been measured
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// Pins the layout params to the measured size so that later child placement uses fixed
			// pixel dimensions.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
    private void afterFirstLayout() {
        // If another instance became current while waiting for layout, this one builds nothing.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "ir.drarefen", "ir.drarefen.actcat");
        
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // View ids restart from zero for each newly built activity.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "ir.drarefen.actcat", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals are initialised before the activity globals, because the activity
        // globals run through processBA.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (actcat) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		// Flipped after the event is raised, so activity_create sees true only on the first run.
		isFirst = false;
		// The activity_create handler may have led to onPause, which nulls mostCurrent. In that
		// case resume is not raised here.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (actcat) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			try {
				// Called by reflection so that menu items added during activity_create get rebuilt
				// into the options menu.
				Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    }
	@Override
	public void addMenuItem(B4AMenuItem item) {
		// The list is created lazily; when no items are ever added it stays null and
		// onCreateOptionsMenu returns false.
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
        super.onCreateOptionsMenu(menu);
        try {
            // The home button is enabled only when a handler for the action bar home click exists.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
            } catch (Exception e) {
            		e.printStackTrace();
            }
        // A hook that returns true takes over menu creation completely.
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
			// The event name is lowercased so that a click raises "<name>_click" in the form the
			// event lookup expects.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}   
	@Override
	public boolean onOptionsItemSelected(android.view.MenuItem item) {
        // The home item is routed to its own event; other items use the per-item click listeners.
        if (item.getItemId() == android.R.id.home) {
            processBA.raiseEvent(null, "activity_actionbarhomeclick");
            return true;
        }
        else
            return super.onOptionsItemSelected(item); 
        }
    @Override
    public boolean onPrepareOptionsMenu(android.view.Menu menu) {
        super.onPrepareOptionsMenu(menu);
        processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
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
       if (processBA.subExists("activity_windowfocuschanged"))
    	   processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	private class B4AMenuItemsClickListener implements android.view.MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(android.view.MenuItem item) {
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    public static Class<?> getObject() {
		return actcat.class;
	}
    @Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        // Key handling order: the hook, then activity_keypress if defined, then the default
        // Android behaviour.
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		// Whether activity_keypress exists is looked up once per instance and cached in the
		// Boolean.
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// On API 18 and above the back key is handled on a later handler pass and reported as
			// consumed at once. The final decision, including finish, happens in HandleKeyDelayed.
			if (keyCode == KeyCodes.KEYCODE_BACK && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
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
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			// A null result (no value returned) or true consumes the key. A false for back
			// finishes the activity; a false for any other key returns false so that Android
			// handles it.
			if (res == null || res == true) {
                return true;
            }
            else if (keyCode == KeyCodes.KEYCODE_BACK) {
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
			// As with key down, null or true consumes the key; false falls through to the default
			// handling.
			if (res == null || res == true)
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		// Replacing the stored intent makes later getIntent calls return the newest one.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // A null _activity means afterFirstLayout never ran, so there is no pause event to raise.
        if (_activity == null)
            return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        BA.LogInfo("** Activity (actcat) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        mostCurrent = null;
        // Only a pause that is not finishing keeps this instance, so that the next onCreate can
        // close it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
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
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // On the first start afterFirstLayout raises resume itself, so the message is posted only
        // for later resumes.
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			// A message queued for an instance that has since been paused or replaced is dropped.
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (actcat) Resume **");
		    processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
        android.content.Intent data) {
        processBA.onActivityResult(requestCode, resultCode, data);
        // The hook receives only the request and result codes; the intent goes to
        // processBA.onActivityResult.
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
    }
    private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
    }

    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        for (int i = 0;i < permissions.length;i++) {
            // One event is raised per permission.
            Object[] param = new Object[]{permissions[i], grantResults[i] == android.content.pm.PackageManager.PERMISSION_GRANTED};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, param);
        }
            
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.ScrollViewWrapper _sv = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _imgth = null;
public anywheresoftware.b4a.objects.LabelWrapper _txtesm = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlnoting = null;
public anywheresoftware.b4a.objects.IME _ime = null;
public anywheresoftware.b4j.object.JavaObject _jo = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbltitle = null;
public ir.drarefen.main _main = null;
public ir.drarefen.f1 _f1 = null;
public ir.drarefen.login _login = null;
public ir.drarefen.actcity _actcity = null;
public ir.drarefen.mm _mm = null;
public ir.drarefen.register _register = null;
public ir.drarefen.code _code = null;
public ir.drarefen.actpro _actpro = null;
public ir.drarefen.actlocation _actlocation = null;
public ir.drarefen.actprolist _actprolist = null;
public ir.drarefen.firebasemessaging _firebasemessaging = null;
public ir.drarefen.actnear _actnear = null;

/**
 * Looks up the package's main class by reflection and runs its process-global setup; any failure
 * is rethrown unchecked.
 */
public static void initializeProcessGlobals() {
             try {
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
    
       }
/**
 * Called both by the framework and by _btnback_click to rebuild the main category grid in place.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.RemoveAllViews();
// The keyboard set-up comes before LoadLayout and stores the parent view in _jo, which
// _afterchange measures later.
_setupkeyboard();
mostCurrent._activity.LoadLayout("actCats",mostCurrent.activityBA);
_registeroption = mostCurrent._code._getprefstring(mostCurrent.activityBA,"optRegister");
_make_items();
return "";
}
/**
 * Back triggers _btnback_click and is consumed with True. Every other key returns False, which
 * lets HandleKeyDelayed pass it on to Android.
 */
public static boolean  _activity_keypress(int _keycode) throws Exception{
if (_keycode==anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_BACK) { 
_btnback_click();
if (true) return anywheresoftware.b4a.keywords.Common.True;
 }else {
if (true) return anywheresoftware.b4a.keywords.Common.False;
 };
return false;
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
/**
 * The "no data" panel is shown when the internet check returns false.
 */
public static String  _activity_resume() throws Exception{
_afterchange();
mostCurrent._pnlnoting.setVisible(anywheresoftware.b4a.keywords.Common.Not(mostCurrent._code._hasinternet(mostCurrent.activityBA)));
return "";
}
public static String  _afterchange() throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _p = null;
int _w = 0;
int _h = 0;
// resize the activity to the measured size of its parent (changes when the keyboard shows or hides)
_p = new anywheresoftware.b4a.objects.PanelWrapper();
_p.setObject(mostCurrent._activity.getObject());
// _jo holds the parent view saved by _setupkeyboard; its measured size is the space left after the
// soft keyboard.
_w = (int)(BA.ObjectToNumber(mostCurrent._jo.RunMethod("getMeasuredWidth",(Object[])(anywheresoftware.b4a.keywords.Common.Null))));
_h = (int)(BA.ObjectToNumber(mostCurrent._jo.RunMethod("getMeasuredHeight",(Object[])(anywheresoftware.b4a.keywords.Common.Null))));
// A zero width or height means the parent has not been measured yet, so nothing is resized.
if (_w!=0 && _h!=0) { 
_p.setWidth(_w);
_p.setHeight(_h);
// The scroll view fills the remaining height below its top. For example, h = 1800 with the top at
// 200 gives a height of 1600.
mostCurrent._sv.setHeight((int) (_h-mostCurrent._sv.getTop()));
 };
return "";
}
public static String  _btnback_click() throws Exception{
// Back does nothing while the "no data" panel is visible.
if (mostCurrent._pnlnoting.getVisible()==anywheresoftware.b4a.keywords.Common.False) { 
// From a sub category grid, back resets the flag and redraws the main grid. From the main grid, it
// opens mm and closes this screen.
if (BA.ObjectToBoolean(_hassubcats)) { 
_hassubcats = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.False);
_activity_create(anywheresoftware.b4a.keywords.Common.True);
 }else {
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._mm.getObject()));
mostCurrent._activity.Finish();
 };
 };
return "";
}
public static String  _btnwifi_click() throws Exception{
anywheresoftware.b4a.objects.IntentWrapper _in = null;
_in = new anywheresoftware.b4a.objects.IntentWrapper();
// The intent opens the system Wi-Fi settings screen with no data URI.
_in.Initialize("android.settings.WIFI_SETTINGS","");
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(_in.getObject()));
mostCurrent._code._zoomtransition(mostCurrent.activityBA);
return "";
}
public static String  _setupkeyboard() throws Exception{
anywheresoftware.b4j.object.JavaObject _activityobject = null;
anywheresoftware.b4j.object.JavaObject _window = null;
mostCurrent._ime.Initialize("ime1");
// Keyboard height changes are raised as ime1_heightchanged events.
mostCurrent._ime.AddHeightChangedEvent(mostCurrent.activityBA);
_activityobject = new anywheresoftware.b4j.object.JavaObject();
_activityobject.setObject(mostCurrent._activity.getObject());
_window = _activityobject.RunMethodJO("getContext",(Object[])(anywheresoftware.b4a.keywords.Common.Null)).RunMethodJO("getWindow",(Object[])(anywheresoftware.b4a.keywords.Common.Null));
// SOFT_INPUT_ADJUST_RESIZE makes the window shrink when the keyboard opens, which changes the
// parent's measured size.
_window.RunMethod("setSoftInputMode",new Object[]{(Object)(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)});
mostCurrent._jo = _activityobject.RunMethodJO("getParent",(Object[])(anywheresoftware.b4a.keywords.Common.Null));
return "";
}
/**
 * Gives each new activity instance fresh view wrappers before the layout binds them.
 */
public static String  _globals() throws Exception{
mostCurrent._sv = new anywheresoftware.b4a.objects.ScrollViewWrapper();
mostCurrent._imgth = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._txtesm = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._pnlnoting = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._ime = new anywheresoftware.b4a.objects.IME();
mostCurrent._jo = new anywheresoftware.b4j.object.JavaObject();
mostCurrent._lbltitle = new anywheresoftware.b4a.objects.LabelWrapper();
return "";
}
public static String  _ime1_heightchanged(int _newheight,int _oldheight) throws Exception{
// Deferred through CallSubDelayed so that the resize runs after the current event, once the new
// size has been measured.
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,actcat.getObject(),"AfterChange");
return "";
}
public static String  _make_items() throws Exception{
int _top = 0;
AriaGlideWrapper _gl = null;
anywheresoftware.b4a.objects.collections.JSONParser _json = null;
BitmapRequestWrapper _rq = null;
anywheresoftware.b4a.objects.collections.Map _m = null;
anywheresoftware.b4a.objects.collections.List _bas = null;
anywheresoftware.b4a.objects.PanelWrapper _pnl = null;
int _s = 0;
String _t = "";
// A missing data.inf skips everything below and leaves the "no data" panel showing.
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"data.inf")) { 
mostCurrent._pnlnoting.setVisible(anywheresoftware.b4a.keywords.Common.False);
_t = anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"data.inf");
// An empty file, or one without a Cat_Info key, shows a message and hands off through
// _finishactivity instead of parsing.
if ((_t).equals("") || _t.contains("Cat_Info")==false) { 
mostCurrent._code._showtoast(mostCurrent.activityBA,"خطا در بارگذاری اطلاعات از سرور");
mostCurrent._code._finishactivity(mostCurrent.activityBA,actcat.getObject());
return "";
 };
_gl = new AriaGlideWrapper();
// The first row starts 3% of the width below the top. _top then tracks the y of the next row and
// ends up as the full content height.
_top = anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (3),mostCurrent.activityBA);
mostCurrent._sv.getPanel().RemoveAllViews();
_json = new anywheresoftware.b4a.objects.collections.JSONParser();
_m = new anywheresoftware.b4a.objects.collections.Map();
_bas = new anywheresoftware.b4a.objects.collections.List();
_json.Initialize(_t.trim());
_m = _json.NextObject();
_bas.setObject((java.util.List)(_m.Get((Object)("Cat_Info"))));
// two items per row: even indexes go left, odd indexes go right and advance the row
{
final int step28 = 1;
final int limit28 = (int) (_bas.getSize()-1);
_s = (int) (0) ;
for (;_s <= limit28 ;_s = _s + step28 ) {
_m.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_bas.Get(_s)));
_pnl = new anywheresoftware.b4a.objects.PanelWrapper();
_pnl.Initialize(mostCurrent.activityBA,"pItem");
if (_s%2==0) { 
// The left column starts at 3% of the width and each card is 45.5% wide, so the right column at
// 51.5% leaves a 3% gap and a 3% right margin. The initial height of 33% of the screen height is
// trimmed after the card layout loads.
mostCurrent._sv.getPanel().AddView((android.view.View)(_pnl.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (3),mostCurrent.activityBA),_top,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (45.5),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (33),mostCurrent.activityBA));
_pnl.LoadLayout("pnlCat",mostCurrent.activityBA);
// _txtesm here is the label from the pnlCat layout just loaded, so the card ends at that label's
// bottom edge.
_pnl.setHeight((int) (mostCurrent._txtesm.getTop()+mostCurrent._txtesm.getHeight()));
 }else {
mostCurrent._sv.getPanel().AddView((android.view.View)(_pnl.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (51.5),mostCurrent.activityBA),_top,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (45.5),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (33),mostCurrent.activityBA));
_pnl.LoadLayout("pnlCat",mostCurrent.activityBA);
_pnl.setHeight((int) (mostCurrent._txtesm.getTop()+mostCurrent._txtesm.getHeight()));
// Only a right-column card moves _top down, by one card height plus the 3% gap.
_top = (int) (_top+_pnl.getHeight()+anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (3),mostCurrent.activityBA));
 };
_pnl.setElevation((float) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2))));
// _imgth also belongs to the card just loaded. Its tag is cleared before the image loader targets
// it.
mostCurrent._imgth.setTag(anywheresoftware.b4a.keywords.Common.Null);
_rq = _gl.Load(mostCurrent._code._url_axis+BA.ObjectToString(_m.Get((Object)("catAx")))).AsBitmap().CenterCrop();
_rq.IntoImageView(mostCurrent._imgth);
mostCurrent._txtesm.setText(BA.ObjectToCharSequence(_m.Get((Object)("catName"))));
// The tag "Num#catName" is what _pitem_click splits on "#" to recover the id and the name.
_pnl.setTag((Object)(BA.ObjectToString(_m.Get((Object)("Num")))+"#"+BA.ObjectToString(_m.Get((Object)("catName")))));
// An odd count leaves a final card alone in the left column, which still needs its row height
// added. With three items, items 0 and 1 share the first row, and item 2 (even, and last) advances
// _top once more.
if (_s==_bas.getSize()-1 && _s%2==0) { 
_top = (int) (_top+_pnl.getHeight()+anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (3),mostCurrent.activityBA));
 };
 }
};
// Sizing the inner panel to _top lets the scroll view scroll across every row.
mostCurrent._sv.getPanel().setHeight(_top);
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
mostCurrent._pnlnoting.setVisible(anywheresoftware.b4a.keywords.Common.False);
return "";
 };
mostCurrent._pnlnoting.setVisible(anywheresoftware.b4a.keywords.Common.True);
return "";
}
public static void  _make_subcats() throws Exception{
// The parent argument is null, but mostCurrent is static, so parent.mostCurrent still resolves to
// the static field.
ResumableSub_Make_SubCats rsub = new ResumableSub_Make_SubCats(null);
rsub.resume(processBA, null);
}
/**
 * Runs the sub category build as a resumable routine so that it can pause on Sleep and continue in
 * a later resume call.
 */
public static class ResumableSub_Make_SubCats extends BA.ResumableSub {
public ResumableSub_Make_SubCats(ir.drarefen.actcat parent) {
this.parent = parent;
}
ir.drarefen.actcat parent;
int limit21;
int limit27;
int step21;
int step27;
String _t = "";
anywheresoftware.b4a.objects.collections.JSONParser _json = null;
anywheresoftware.b4a.objects.collections.Map _m = null;
anywheresoftware.b4a.objects.collections.List _bas = null;
/**
 * The y of the next sub category row. It starts at 3% of the width when the data holds any sub
 * categories, and stays at 0 otherwise.
 */
int _ht2 = 0;
/**
 * The number of sub category cards drawn so far. Zero at the end means the category has none.
 */
int _count = 0;
anywheresoftware.b4a.objects.collections.List _lstsubcats = null;
int _s2 = 0;
int _s = 0;
anywheresoftware.b4a.objects.PanelWrapper _pnl = null;
AriaGlideWrapper _gl = null;

// state machine: each case is a step of the sub, "return" suspends it (or ends it)
@Override
public void resume(BA ba, Object[] result) throws Exception{

        while (true) {
            switch (state) {
                case -1:
return;

case 0:
this.state = 1;
if (true) break;

case 1:
this.state = 4;
// Without data.inf the routine goes to the state that shows the "no data" panel and stops.
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"data.inf")==false) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
parent.mostCurrent._pnlnoting.setVisible(anywheresoftware.b4a.keywords.Common.True);
return;

case 4:
this.state = 5;
parent.mostCurrent._pnlnoting.setVisible(anywheresoftware.b4a.keywords.Common.False);
_t = anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"data.inf");
if (true) break;

case 5:
this.state = 8;
// An empty file, or one without a SubCat_Info key, shows a toast and hands off through
// _finishactivity.
if ((_t).equals("") || _t.contains("SubCat_Info")==false) { 
this.state = 7;
}if (true) break;

case 7:
this.state = 8;
parent.mostCurrent._code._showtoast(mostCurrent.activityBA,"خطا در بارگذاری اطلاعات از سرور");
parent.mostCurrent._code._finishactivity(mostCurrent.activityBA,actcat.getObject());
return;

case 8:
this.state = 9;
_json = new anywheresoftware.b4a.objects.collections.JSONParser();
_m = new anywheresoftware.b4a.objects.collections.Map();
_bas = new anywheresoftware.b4a.objects.collections.List();
_json.Initialize(_t.trim());
_m = _json.NextObject();
// The top-level map's SubCat_Info entry is a list of maps, one per sub category.
_bas.setObject((java.util.List)(_m.Get((Object)("SubCat_Info"))));
if (true) break;

case 9:
this.state = 12;
if (_bas.getSize()>0) { 
this.state = 11;
}if (true) break;

case 11:
this.state = 12;
_ht2 = anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (3),mostCurrent.activityBA);
if (true) break;

case 12:
this.state = 13;
_count = (int) (0);
_lstsubcats = new anywheresoftware.b4a.objects.collections.List();
_lstsubcats.Initialize();
if (true) break;

case 13:
// collect the sub categories of the selected category
this.state = 20;
step21 = 1;
limit21 = (int) (_bas.getSize()-1);
_s2 = (int) (0) ;
this.state = 53;
if (true) break;

case 53:
this.state = 20;
// Both loops go through the same test. step21 is always 1, so this is a plain ascending check from
// 0 up to size - 1.
if ((step21 > 0 && _s2 <= limit21) || (step21 < 0 && _s2 >= limit21)) this.state = 15;
if (true) break;

case 54:
this.state = 53;
_s2 = ((int)(0 + _s2 + step21)) ;
if (true) break;

case 15:
this.state = 16;
_m.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_bas.Get(_s2)));
if (true) break;

case 16:
this.state = 19;
// Only the entries whose catID equals the stored CatID preference, which was saved by
// _pitem_click, are kept.
if ((_m.Get((Object)("catID"))).equals((Object)(parent.mostCurrent._code._getprefstring(mostCurrent.activityBA,"CatID")))) { 
this.state = 18;
}if (true) break;

case 18:
this.state = 19;
_lstsubcats.Add((Object)(_m.getObject()));
if (true) break;

case 19:
this.state = 54;
if (true) break;

case 20:
// show them two per row
this.state = 41;
step27 = 1;
limit27 = (int) (_lstsubcats.getSize()-1);
_s = (int) (0) ;
this.state = 55;
if (true) break;

case 55:
this.state = 41;
if ((step27 > 0 && _s <= limit27) || (step27 < 0 && _s >= limit27)) this.state = 22;
if (true) break;

case 56:
this.state = 55;
_s = ((int)(0 + _s + step27)) ;
if (true) break;

case 22:
this.state = 23;
_m.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_lstsubcats.Get(_s)));
if (true) break;

case 23:
this.state = 28;
// The main grid is cleared only when the first match is about to be drawn, so a category with no
// matches leaves the main grid in place.
if (_count==0) { 
this.state = 25;
}if (true) break;

case 25:
this.state = 28;
parent.mostCurrent._sv.getPanel().RemoveAllViews();
if (true) break;

case 28:
this.state = 29;
_count = (int) (_count+1);
_pnl = new anywheresoftware.b4a.objects.PanelWrapper();
_pnl.Initialize(mostCurrent.activityBA,"pSubItem");
if (true) break;

case 29:
this.state = 34;
// Even positions go to the left column and odd ones to the right, which then advances _ht2, as in
// _make_items.
if (_s%2==0) { 
this.state = 31;
}else {
this.state = 33;
}if (true) break;

case 31:
this.state = 34;
parent.mostCurrent._sv.getPanel().AddView((android.view.View)(_pnl.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (3),mostCurrent.activityBA),_ht2,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (45.5),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (33),mostCurrent.activityBA));
_pnl.LoadLayout("pnlCat",mostCurrent.activityBA);
_pnl.setHeight((int) (mostCurrent._txtesm.getTop()+mostCurrent._txtesm.getHeight()));
if (true) break;

case 33:
this.state = 34;
parent.mostCurrent._sv.getPanel().AddView((android.view.View)(_pnl.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (51.5),mostCurrent.activityBA),_ht2,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (45.5),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (33),mostCurrent.activityBA));
_pnl.LoadLayout("pnlCat",mostCurrent.activityBA);
_pnl.setHeight((int) (mostCurrent._txtesm.getTop()+mostCurrent._txtesm.getHeight()));
_ht2 = (int) (_ht2+_pnl.getHeight()+anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (3),mostCurrent.activityBA));
if (true) break;

case 34:
this.state = 35;
_pnl.setElevation((float) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2))));
_gl = new AriaGlideWrapper();
parent.mostCurrent._imgth.setTag(anywheresoftware.b4a.keywords.Common.Null);
_gl.Load(parent.mostCurrent._code._url_axis+BA.ObjectToString(_m.Get((Object)("subcatAx")))).AsBitmap().CenterCrop().IntoImageView(parent.mostCurrent._imgth);
parent.mostCurrent._txtesm.setText(BA.ObjectToCharSequence(_m.Get((Object)("subcatName"))));
// The tag "Num#subcatName" is split by _psubitem_click.
_pnl.setTag((Object)(BA.ObjectToString(_m.Get((Object)("Num")))+"#"+BA.ObjectToString(_m.Get((Object)("subcatName")))));
if (true) break;

case 35:
this.state = 40;
// A last card alone in the left column adds its row height, so that the panel height covers it.
if (_s==_lstsubcats.getSize()-1 && _s%2==0) { 
this.state = 37;
}if (true) break;

case 37:
this.state = 40;
_ht2 = (int) (_ht2+_pnl.getHeight()+anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (3),mostCurrent.activityBA));
if (true) break;

case 40:
this.state = 56;
if (true) break;

case 41:
this.state = 52;
if (_count>0) { 
this.state = 43;
}else {
this.state = 45;
}if (true) break;

case 43:
this.state = 52;
// Setting the flag makes the next back press return to the main grid instead of leaving the
// screen.
_hassubcats = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.True);
if (true) break;

case 45:
// no sub categories: go straight to the next screen
this.state = 46;
_hassubcats = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.False);
if (true) break;

case 46:
this.state = 51;
// Preference "0" goes straight to the product list. Any other value goes to registration and also
// calls _finishactivity.
if (parent.mostCurrent._code._getprefstring(mostCurrent.activityBA,"optRegister").equals("0")) { 
this.state = 48;
}else {
this.state = 50;
}if (true) break;

case 48:
this.state = 51;
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(parent.mostCurrent._actprolist.getObject()));
if (true) break;

case 50:
this.state = 51;
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(parent.mostCurrent._register.getObject()));
parent.mostCurrent._code._finishactivity(mostCurrent.activityBA,actcat.getObject());
if (true) break;

case 51:
this.state = 52;
// The transition runs after either screen has started; the routine then ends without resizing the
// grid.
parent.mostCurrent._code._zoomtransition(mostCurrent.activityBA);
return;

case 52:
this.state = -1;
parent.mostCurrent._sv.getPanel().setHeight(_ht2);
// Sleep suspends the routine for 50 ms and resumes it at state 57, giving the new cards time to
// lay out before scrolling.
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,50);
this.state = 57;
return;
case 57:
this.state = -1;
// FullScroll with False scrolls the view back to the top of the new sub category grid.
parent.mostCurrent._sv.FullScroll(anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
parent.mostCurrent._lbltitle.setText(BA.ObjectToCharSequence(parent.mostCurrent._code._getprefstring(mostCurrent.activityBA,"CatName")));
if (true) break;

            }
        }
    }
}
/**
 * Handles taps on main grid cards. It saves the card's id and name as preferences and then builds
 * that category's sub category grid.
 */
public static String  _pitem_click() throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _p = null;
String[] _tg = null;
_p = new anywheresoftware.b4a.objects.PanelWrapper();
_p.setObject((android.view.ViewGroup)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA)));
// The tag was set as "Num#catName", so index 0 is the id and index 1 is the name.
_tg = anywheresoftware.b4a.keywords.Common.Regex.Split("#",BA.ObjectToString(_p.getTag()));
mostCurrent._code._setprefstring(mostCurrent.activityBA,"CatID",_tg[(int) (0)]);
mostCurrent._code._setprefstring(mostCurrent.activityBA,"CatName",_tg[(int) (1)]);
mostCurrent._lbltitle.setText(BA.ObjectToCharSequence(_tg[(int) (1)]));
_make_subcats();
return "";
}
public static String  _process_globals() throws Exception{
// Starts as "false": the main category list shows first, so back from it opens mm.
_hassubcats = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.False);
// Empty until _activity_create reads the optRegister preference.
_registeroption = "";
return "";
}
/**
 * Handles taps on sub category cards. It saves the chosen id and name and then leaves for the
 * product list or registration screen.
 */
public static String  _psubitem_click() throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _p = null;
String[] _tg = null;
_p = new anywheresoftware.b4a.objects.PanelWrapper();
_p.setObject((android.view.ViewGroup)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA)));
// Marked true so that returning to this screen and pressing back goes to the main grid rather than
// to mm.
_hassubcats = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.True);
_tg = anywheresoftware.b4a.keywords.Common.Regex.Split("#",BA.ObjectToString(_p.getTag()));
mostCurrent._code._setprefstring(mostCurrent.activityBA,"CatID",_tg[(int) (0)]);
mostCurrent._code._setprefstring(mostCurrent.activityBA,"CatName",_tg[(int) (1)]);
// The same rule as in the sub category routine: "0" opens the product list, and any other value
// opens registration and calls _finishactivity.
if (mostCurrent._code._getprefstring(mostCurrent.activityBA,"optRegister").equals("0")) { 
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._actprolist.getObject()));
 }else {
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._register.getObject()));
mostCurrent._code._finishactivity(mostCurrent.activityBA,actcat.getObject());
 };
mostCurrent._code._zoomtransition(mostCurrent.activityBA);
return "";
}
}
