/*
 * Shows a list of shops in an Android activity run by the B4A runtime, taking the data from a
 * server reply, a cached file or a local favourites table, and displaying it as either a list (rv)
 * or a grid (rv2). The Android callbacks create a BALayout and wait until it has a nonzero width.
 * Then they create the per-activity BA and raise globals, activity_create and activity_resume by
 * name, and route keys, menus, permissions and later resumes the same way. Static fields hold
 * state that all instances in the process share: the database, cursor, mode flags and the last
 * JSON text. Instance fields hold the view wrappers that _globals recreates. _activity_create
 * picks the data source, _make_items parses the JSON and attaches one recycler, the rv_* handlers
 * bind each row from _items, and a location fix filters _items down to shops within 1000 m for
 * actnear.
 */
package ir.drarefen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.gps.LocationWrapper;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.IME;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.RuntimePermissions;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.phone.PhoneEvents;
import anywheresoftware.b4a.sql.SQL;
import anywheresoftware.b4j.object.JavaObject;

import ariagp.amin.shahedi.AriaGlideWrapper;

import de.donmanfred.MaterialCircleProgressWrapper;

import java.lang.ref.WeakReference;

import smith.ed.location2.FindLocation;

import wir.hitex.recycler.Hitex_LayoutView;

public class actprolist extends Activity implements B4AActivity{
	/**
	 * The instance currently in front. onCreate and onResume set it and onPause clears it, and
	 * every static handler below reaches its views through it. WaitForLayout and ResumeMessage
	 * return early when it is null or belongs to another instance.
	 */
	public static actprolist mostCurrent;
	/**
	 * Becomes true once WaitForLayout has handed over to afterFirstLayout, and is reset to false
	 * on each onCreate, so the first-layout step runs once per creation even if the runnable was
	 * posted twice.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create of the process has been raised. onCreate uses it to
	 * choose one-time process setup, and it is passed to activity_create as the firstTime
	 * argument.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Process-wide BA, built only on the first onCreate and kept static so that later instances of
	 * this activity reuse it for events and hooks.
	 */
	public static BA processBA;
	/**
	 * Per-instance BA bound to layout; it stays null until afterFirstLayout, which lets onResume
	 * tell a creation still in progress from a real resume.
	 */
	BA activityBA;
	/**
	 * Weak reference to an instance that was paused without finishing; the next onCreate finishes
	 * that older copy, and onDestroy clears the reference.
	 */
	public static WeakReference<Activity> previousOne;
	ActivityWrapper _activity;
	/**
	 * Created lazily by addMenuItem; while it is null, onCreateOptionsMenu returns false and no
	 * menu is shown.
	 */
	java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = false;
	/**
	 * Three states: null until the first key press, then the cached answer to whether an
	 * activity_keypress sub exists, so the lookup happens once per instance.
	 */
	private Boolean onKeySubExist = null;
	private Boolean onKeyUpSubExist = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // The first creation in the process builds processBA, loads the hook subs and records the
        // display density. Later creations instead close a stale paused instance left in
        // previousOne.
        if (isFirst) {
			processBA = new BA(this.getApplicationContext(), null, null, "ir.drarefen", "ir.drarefen.actprolist");
            processBA.loadHtSubs(this.getClass());
            BALayout.setDeviceScale(this.getApplicationContext().getResources().getDisplayMetrics().density);
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (actprolist).");
				p.finish();
			}
		}
        processBA.runHook("oncreate", this, null);
        // Android requires requestFeature before content is added, so this call has to stay ahead
        // of setContentView below.
        this.getWindow().requestFeature(android.view.Window.FEATURE_NO_TITLE);
		mostCurrent = this;
        // Drops the shared reference to the previous activity BA so nothing uses it until
        // afterFirstLayout publishes a fresh one.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
        afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // The layout wait is posted, with a 5 ms delay, only when startFromActivity returns true.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(processBA, wl, true))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls every 5 ms until the root layout has been measured with a nonzero width. It then fixes
	 * the layout params to the measured size and runs afterFirstLayout on the current instance.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
            
			// Width 0 means Android has not laid the view out yet, so the runnable reposts itself
			// and checks again.
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// Writing the measured size into the layout params keeps the root at the size seen on
			// this first pass.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Finishes creation once the size is known. It returns at once if another instance has become
	 * current since this one was created.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "ir.drarefen", "ir.drarefen.actprolist");
        
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // Restarts the counter used for view ids so each new activity instance numbers its views
        // from 0.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // In shell mode the runtime is told about this activity through SHELL, which is raised
        // only on the first creation, and CREATE before the wrapper is reinitialized.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "ir.drarefen.actprolist", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals of the main module are set up before this activity's own globals and
        // before activity_create runs.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (actprolist) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// If mostCurrent was replaced or cleared while activity_create ran, the resume step is
		// skipped for this instance.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (actprolist) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // On Honeycomb and later the options menu is rebuilt so that items added during
        // activity_create appear; reflection keeps the call from failing on older APIs.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			try {
				Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			} 
        }
    }
	/**
	 * Collects items added while the activity sets itself up; onCreateOptionsMenu turns them into
	 * real menu entries.
	 */
	@Override
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new java.util.ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	/**
	 * The home button is enabled only when an activity_actionbarhomeclick sub exists, and a hook
	 * returning true takes over menu creation completely.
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
		// Each stored item becomes a menu entry with its title, optional icon and optional
		// action-bar placement. Its click raises the lowercased event name plus "_click"; for
		// example, eventName "mnuSave" raises "mnusave_click".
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
    // The action-bar home button arrives with the id android.R.id.home and is turned into the
    // activity_actionbarhomeclick event.
    if (item.getItemId() == android.R.id.home) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    }
    else
        return super.onOptionsItemSelected(item); 
}
/**
 * Always returns true so the menu is shown, after giving a hook the chance to adjust it.
 */
@Override
 public boolean onPrepareOptionsMenu(android.view.Menu menu) {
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
 /**
  * The focus change is forwarded only when a handler sub exists.
  */
 public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
}
	/**
	 * Holds the already lowercased event prefix and raises "<prefix>_click" on the UI thread, with
	 * the item title as the sender.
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
	 * Class token that identifies this activity when it is passed to helpers such as
	 * code._poststring and code._finishactivity, or to StartActivity.
	 */
	public static Class<?> getObject() {
		return actprolist.class;
	}
	/**
	 * A hook returning true consumes the key first. Back on API 18 and later is consumed at once
	 * and handled by a posted HandleKeyDelayed; other keys run the sub directly and reach super
	 * only when it returns false.
	 */
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			if (keyCode == KeyEvent.KEYCODE_BACK &&
					android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.kc = keyCode;
				BA.handler.post(hk);
				return true;
			}
			else {
				boolean res = new HandleKeyDelayed().runDirectly(keyCode);
				if (res)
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
		/**
		 * A null or true result from activity_keypress consumes the key. A false result finishes
		 * the activity for Back and lets any other key fall through. Here _activity_keypress
		 * returns true for Back and false for, say, the volume keys, which then reach
		 * super.onKeyDown.
		 */
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			if (res == null || res == true) {
                return true;
            }
            else if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
				return true;
			}
            return false;
		}
		
	}
    /**
     * Works like onKeyDown but without the delayed path: a true or null result from activity_keyup
     * consumes the key.
     */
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
	public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		// Stores the new intent so that later getIntent calls see it rather than the one that
		// started the activity.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // A pause that arrives before afterFirstLayout created _activity is ignored, because no
        // activity events can be raised yet.
        if (_activity == null)
            return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        // isFinishing is reported as UserClosed, so a pause caused by finish or Back reads true
        // and one caused by opening another screen reads false.
        BA.LogInfo("** Activity (actprolist) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        mostCurrent = null;
        // Only a pause without finishing records this instance in previousOne, so a later onCreate
        // can finish it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}
	@Override
    public void onDestroy() {
        super.onDestroy();
		// Clears the stale-instance reference so a destroyed activity is never finished again.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
    }
	@Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // During the first creation, activity_resume is raised by afterFirstLayout, so the posted
        // resume message is used only once activityBA exists.
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
     /**
      * Posted resume step that holds its activity weakly, so a queued message does not keep a
      * closed activity alive. It raises activity_resume only if that same instance is still
      * current when the message runs.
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
            BA.LogInfo("** Activity (actprolist) Resume **");
            processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	      Intent data) {
		// The result goes to the runtime, which dispatches it to the waiting caller; the hook
		// receives only the two codes, not the intent.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
    /**
     * Raises the globals sub, which recreates every instance-level view wrapper and resets the
     * per-activity statics.
     */
    private static void initializeGlobals() {
        processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
    }

public void onRequestPermissionsResult(int requestCode,
    String permissions[], int[] grantResults) {
    // Each permission raises its own event.
    for (int i = 0;i < permissions.length;i++) {
        Object[] o;
        // Each permission is paired with its own grant flag; for example, a granted
        // ACCESS_FINE_LOCATION becomes {"android.permission.ACCESS_FINE_LOCATION", true}, raised
        // from a different thread context.
        if (grantResults[i] == android.content.pm.PackageManager.PERMISSION_GRANTED)
            o = new Object[] {permissions[i], true};
        else
            o = new Object[] {permissions[i], false};
        processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
    }
        
}


    /**
     * Calls initializeProcessGlobals on the package's main class by reflection. Any failure, such
     * as a missing class or method, is rethrown unchecked and aborts creation.
     */
    public static void initializeProcessGlobals() {
             try {
                 Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
             } catch (Exception e) {
                 throw new RuntimeException(e);
             }
        
    }

/**
 * Created by _process_globals and shared by every instance. The database stays open across
 * creations, and the cursor is reused by _make_fav.
 */
public static SQL _database = null;
public static SQL.CursorWrapper _cursor = null;
/**
 * Together with _isretry, selects the favourites table instead of the cached file when no request
 * is sent. Neither flag is reset by _globals, so a value set by another screen before it starts
 * this one carries over.
 */
public static boolean _isfavmode = false;
/**
 * True means _activity_create sends no request and uses local data. _btnback_click and an empty
 * retry list in _make_items set it back to false.
 */
public static boolean _isretry = false;
public static LocationWrapper _lastlocation = null;
/**
 * Category id read from the CatID preference and sent to the server; it becomes "0" when the data
 * is local.
 */
public static String _catid = "";
/**
 * Reset to false by _globals. When true, _make_items skips parsing and redraws the current _items,
 * and _rv_getitemcount counts _nearitems instead.
 */
public static boolean _nearmode = false;
/**
 * When true, Back reruns _activity_create instead of finishing the activity; _globals resets it to
 * false.
 */
public static boolean _reloadonback = false;
public static int _pagestart = 0;
public static int _pagecount = 0;
/**
 * JSON text of the list shown last; _btnview_click reuses it to redraw the same data in the other
 * layout.
 */
public static String _jsontext = "";
/**
 * The view and helper wrappers below are created empty by _globals; the view wrappers need the
 * actShopList layout loaded before they refer to real views.
 */
public Common __c = null;
public PhoneEvents _pe = null;
public PanelWrapper _pnlnoting = null;
public IME _ime = null;
public JavaObject _parentview = null;
public RuntimePermissions _permissions = null;
public Hitex_LayoutView _rv = null;
public JSONParser _jsonparser = null;
public Map _currentitem = null;
public List _items = null;
public List _nearitems = null;
public AriaGlideWrapper _imageloader = null;
public LabelWrapper _btnview = null;
public Hitex_LayoutView _rv2 = null;
public PanelWrapper _toolbar = null;
public PanelWrapper _pnlnonet = null;
public PanelWrapper _btnlocation = null;
public PanelWrapper _pnlloading = null;
public MaterialCircleProgressWrapper _ld = null;
public FindLocation _location = null;
public PanelWrapper _pnlgps = null;
public PanelWrapper _pnlnogps = null;
public LabelWrapper _lblcat = null;
public main _main = null;
public f1 _f1 = null;
public login _login = null;
public actcity _actcity = null;
public mm _mm = null;
public actcat _actcat = null;
public register _register = null;
public code _code = null;
public actpro _actpro = null;
public actlocation _actlocation = null;
public firebasemessaging _firebasemessaging = null;
public actnear _actnear = null;
/**
 * Copies data.db from the assets to internal storage the first time and opens it once per process.
 * It then reloads the layout and loads the list from the server, the cached file or the
 * favourites, or shows the offline panel.
 */
public static String _activity_create(boolean _firsttime) throws Exception{
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"data.db")==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.File.Copy(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"data.db",anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"data.db");
 };
if (_database.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
_database.Initialize(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"data.db",anywheresoftware.b4a.keywords.Common.False);
 };
// Clearing the old views first lets this sub run again, from Back or from a reconnect, without
// stacking a second copy of the layout.
mostCurrent._activity.RemoveAllViews();
// Soft-input handling is set up before the layout loads, so _parentview already refers to the
// activity's parent when _afterchange first measures it.
_setupsoftinput();
mostCurrent._activity.LoadLayout("actShopList",mostCurrent.activityBA);
if (code._hasinternet(mostCurrent.activityBA)==anywheresoftware.b4a.keywords.Common.True) { 
_catid = code._getprefstring(mostCurrent.activityBA,"CatID");
// With _isretry false a request is posted; the name GetAllInf matches the _getallinf_response
// handler below, which receives the reply.
if (_isretry==anywheresoftware.b4a.keywords.Common.False) { 
// actcat._hassubcats is compared with the string form of False, and the result picks GetCatProList
// or GetSubCatProList. For CatID "12" the body becomes "OS=GetCatProList&ID=12&CT=" followed by
// the city from the user data.
if (actcat._hassubcats.equals(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.False))) { 
code._poststring(mostCurrent.activityBA,getObject(),"GetAllInf","ProExist","OS=GetCatProList&ID="+_catid+"&CT="+BA.ObjectToString(code._getuserdata(mostCurrent.activityBA).Get((Object)("city"))));
anywheresoftware.b4a.keywords.Common.Log("CatID = "+_catid);
 }else {
code._poststring(mostCurrent.activityBA,getObject(),"GetAllInf","ProExist","OS=GetSubCatProList&ID="+_catid+"&CT="+BA.ObjectToString(code._getuserdata(mostCurrent.activityBA).Get((Object)("city"))));
anywheresoftware.b4a.keywords.Common.Log("SubCatID = "+_catid);
 };
// The loading dialog is not cancelable; _getallinf_response or _make_items hides it.
anywheresoftware.b4a.keywords.Common.ProgressDialogShow2(mostCurrent.activityBA,BA.ObjectToCharSequence(code._lightfonttext(mostCurrent.activityBA,BA.NumberToString(14),"\u062f\u0631\u062d\u0627\u0644 \u0628\u0627\u0631\u06af\u0630\u0627\u0631\u06cc").getObject()),anywheresoftware.b4a.keywords.Common.False);
 }else {
if (_isfavmode==anywheresoftware.b4a.keywords.Common.False) { 
// Local data is tagged with category 0; data0.inf holds the JSON text that is parsed here.
_catid = BA.NumberToString(0);
_jsontext = anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"data0.inf");
_make_items(_jsontext);
 }else {
_make_fav();
 };
 };
 }else {
// When offline, the no-data panel is shown and phone events start, so that _pe_connectivitychanged
// can rerun this sub once a connection reports CONNECTED.
mostCurrent._pnlnoting.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._pe.Initialize(processBA,"PE");
 };
// Keeps the location button above the list views that _make_items adds later.
mostCurrent._btnlocation.BringToFront();
// While code._getventem is true, a tap prompt is shown on the location button; its event prefix
// "tap" leads to _tap_onhide when the prompt closes.
if (code._getventem(mostCurrent.activityBA)==anywheresoftware.b4a.keywords.Common.True) { 
code._showtapprompt(mostCurrent.activityBA,"tap",(anywheresoftware.b4a.objects.ConcreteViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(mostCurrent._btnlocation.getObject())),"\u0646\u0632\u062f\u06cc\u06a9\u200c\u062a\u0631\u06cc\u0646\u200c\u0647\u0627 \u0628\u0647 \u0634\u0645\u0627","\u0628\u0627 \u0632\u062f\u0646 \u0627\u06cc\u0646 \u06a9\u0644\u06cc\u062f \u0641\u0631\u0648\u0634\u06af\u0627\u0647\u200c\u0647\u0627 \u0648 \u0645\u0631\u0627\u06a9\u0632 \u062e\u062f\u0645\u0627\u062a\u06cc \u0627\u0637\u0631\u0627\u0641 \u0634\u0645\u0627 \u0628\u0631\u0648\u06cc \u0646\u0642\u0634\u0647 \u0646\u0645\u0627\u06cc\u0627\u0646 \u062e\u0648\u0627\u0647\u062f \u0634\u062f");
 };
return "";
}
/**
 * Back always runs _btnback_click and returns true, so the runtime never finishes the activity on
 * its own; every other key returns false and gets default handling.
 */
public static boolean  _activity_keypress(int _keycode) throws Exception{
if (_keycode==anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_BACK) { 
_btnback_click();
if (true) return anywheresoftware.b4a.keywords.Common.True;
 };
return false;
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
/**
 * Requests location permissions as a chain. A granted fine-location permission triggers the
 * coarse-location request, and a granted coarse permission starts a network location lookup with 0
 * ms and 0 m limits and shows the GPS panel. A denial at either step does nothing.
 */
public static String  _activity_permissionresult(String _permission,boolean _result) throws Exception{
if (_permission.equals("android.permission.ACCESS_FINE_LOCATION") && _result) { 
mostCurrent._permissions.CheckAndRequest(processBA,"android.permission.ACCESS_COARSE_LOCATION");
 }else if(_permission.equals("android.permission.ACCESS_COARSE_LOCATION") && _result) { 
mostCurrent._location.Initialize(processBA,"Location");
mostCurrent._location.requestNetworkLocation((long) (0),(float) (0));
mostCurrent._pnlgps.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._pnlgps.BringToFront();
 };
return "";
}
/**
 * On each resume the layout is fitted to the parent again, and the no-data panel is shown or
 * hidden from the current connection state.
 */
public static String  _activity_resume() throws Exception{
_afterchange();
mostCurrent._pnlnoting.setVisible(anywheresoftware.b4a.keywords.Common.Not(code._hasinternet(mostCurrent.activityBA)));
return "";
}
// Resizes the activity and its panels to the parent's measured size (called after the soft keyboard changes height).
public static String  _afterchange() throws Exception{
// _pl wraps the activity's own view group so its width and height can be set directly.
anywheresoftware.b4a.objects.PanelWrapper _pl = null;
int _pw = 0;
int _ph = 0;
_pl = new anywheresoftware.b4a.objects.PanelWrapper();
_pl.setObject((android.view.ViewGroup)(mostCurrent._activity.getObject()));
_pw = (int)(BA.ObjectToNumber(mostCurrent._parentview.RunMethod("getMeasuredWidth",(Object[])(anywheresoftware.b4a.keywords.Common.Null))));
_ph = (int)(BA.ObjectToNumber(mostCurrent._parentview.RunMethod("getMeasuredHeight",(Object[])(anywheresoftware.b4a.keywords.Common.Null))));
// A parent not yet measured reports 0; resizing then would collapse the views, so the sub returns
// and waits for a later call.
if (_pw==0 || _ph==0) { 
if (true) return "";};
_pl.setWidth(_pw);
_pl.setHeight(_ph);
mostCurrent._pnlloading.setHeight(_ph);
mostCurrent._pnlnonet.setHeight(_ph);
mostCurrent._pnlgps.setHeight(_ph);
// The location button sits above the bottom edge by the same gap as its left margin; with ph 1200,
// a button height of 150 and a left of 30, its top becomes 1020, leaving 30 pixels below it.
mostCurrent._btnlocation.setTop((int) (_ph-mostCurrent._btnlocation.getHeight()-mostCurrent._btnlocation.getLeft()));
// Both recyclers stretch from their own top to the new bottom, so the visible list shrinks when
// the keyboard takes space.
mostCurrent._rv.setHeight((int) (_ph-mostCurrent._rv.getTop()));
mostCurrent._rv2.setHeight((int) (_ph-mostCurrent._rv2.getTop()));
return "";
}
/**
 * While the no-data panel is visible, Back is consumed and ignored. Otherwise the retry flag is
 * cleared and the screen either reloads, if _reloadonback is set, or closes through
 * code._finishactivity.
 */
public static String  _btnback_click() throws Exception{
if (mostCurrent._pnlnoting.getVisible()==anywheresoftware.b4a.keywords.Common.False) { 
_isretry = anywheresoftware.b4a.keywords.Common.False;
if (_reloadonback) { 
_activity_create(anywheresoftware.b4a.keywords.Common.True);
 }else {
code._finishactivity(mostCurrent.activityBA,getObject());
 };
 };
return "";
}
public static String  _btngpsback_click() throws Exception{
mostCurrent._pnlnogps.setVisible(anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * Starts the permission chain handled in _activity_permissionresult; the location search begins
 * only after both location permissions are granted.
 */
public static String  _btnlocation_click() throws Exception{
mostCurrent._permissions.CheckAndRequest(processBA,"android.permission.ACCESS_FINE_LOCATION");
return "";
}
// Toggles between the list and the grid view.
public static String  _btnview_click() throws Exception{
// The label holds one of two characters, 0xe1bd or 0xe8e9; 0xe1bd selects rv with the pnlShopsItem
// rows and any other text selects rv2 with the pnlShopGrid cells, so swapping the character before
// redrawing flips the view.
if ((mostCurrent._btnview.getText()).equals(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (0xe1bd))))) { 
mostCurrent._btnview.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.Chr((int) (0xe8e9))));
 }else {
mostCurrent._btnview.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.Chr((int) (0xe1bd))));
 };
// The list is rebuilt from _jsontext, the text of the list last shown, in the newly selected view.
_make_items(_jsontext);
return "";
}
/**
 * Opens the system Wi-Fi settings screen, with the shared zoom transition, so the user can
 * connect.
 */
public static String  _btnwifi_click() throws Exception{
anywheresoftware.b4a.objects.IntentWrapper _settings_intent = null;
_settings_intent = new anywheresoftware.b4a.objects.IntentWrapper();
_settings_intent.Initialize("android.settings.WIFI_SETTINGS","");
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(_settings_intent.getObject()));
code._zoomtransition(mostCurrent.activityBA);
return "";
}
/**
 * Registers keyboard height events under "ime1" and sets the window to SOFT_INPUT_ADJUST_RESIZE.
 * It also keeps the activity's parent in _parentview, whose measured size _afterchange reads.
 */
public static String  _setupsoftinput() throws Exception{
JavaObject _root = null;
mostCurrent._ime.Initialize("ime1");
mostCurrent._ime.AddHeightChangedEvent(mostCurrent.activityBA);
_root = new JavaObject();
_root.setObject((java.lang.Object)(mostCurrent._activity.getObject()));
_root.RunMethodJO("getContext",(Object[])(anywheresoftware.b4a.keywords.Common.Null)).RunMethodJO("getWindow",(Object[])(anywheresoftware.b4a.keywords.Common.Null)).RunMethod("setSoftInputMode",new Object[]{(Object)(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)});
mostCurrent._parentview = _root.RunMethodJO("getParent",(Object[])(anywheresoftware.b4a.keywords.Common.Null));
return "";
}
public static String  _getallinf_response(boolean _success,String _resspone) throws Exception{
// The dialog is hidden first so that every outcome, success or failure, clears it.
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
if (_success==anywheresoftware.b4a.keywords.Common.True) { 
// Any reply containing "ShopListInfo" is kept in _jsontext and drawn. Other successful replies
// show two toasts and change nothing, and a failed request shows the no-network panel.
if (_resspone.contains("ShopListInfo")) { 
_jsontext = _resspone;
_make_items(_jsontext);
 }else {
code._showtoast(mostCurrent.activityBA,"\u062e\u0637\u0627 \u062f\u0631 \u067e\u0631\u062f\u0627\u0632\u0634 \u0627\u0637\u0644\u0627\u0639\u0627\u062a \u062f\u0631\u06cc\u0627\u0641\u062a\u06cc");
code._showtoast(mostCurrent.activityBA,"\u0644\u0637\u0641\u0627\u064b \u0628\u0631\u0646\u0627\u0645\u0647 \u0631\u0627 \u0628\u0631\u0648\u0632\u0631\u0633\u0627\u0646\u06cc \u06a9\u0646\u06cc\u062f");
 };
 }else {
mostCurrent._pnlnonet.setVisible(anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
/**
 * Runs on each creation through initializeGlobals and replaces every wrapper with a new empty one.
 * It also resets the category, the modes, the paging counters and _jsontext, but leaves _isfavmode
 * and _isretry alone.
 */
public static String  _globals() throws Exception{
mostCurrent._pe = new PhoneEvents();
_catid = "";
_nearmode = false;
mostCurrent._pnlnoting = new PanelWrapper();
mostCurrent._ime = new IME();
mostCurrent._parentview = new JavaObject();
mostCurrent._permissions = new RuntimePermissions();
_reloadonback = false;
mostCurrent._rv = new Hitex_LayoutView();
mostCurrent._jsonparser = new JSONParser();
mostCurrent._currentitem = new Map();
mostCurrent._items = new List();
mostCurrent._nearitems = new List();
mostCurrent._imageloader = new AriaGlideWrapper();
mostCurrent._btnview = new LabelWrapper();
mostCurrent._rv2 = new Hitex_LayoutView();
mostCurrent._toolbar = new PanelWrapper();
mostCurrent._pnlnonet = new PanelWrapper();
mostCurrent._btnlocation = new PanelWrapper();
mostCurrent._pnlloading = new PanelWrapper();
mostCurrent._ld = new MaterialCircleProgressWrapper();
mostCurrent._location = new FindLocation();
_pagestart = (int) (0);
_pagecount = (int) (0);
_jsontext = "";
mostCurrent._pnlgps = new PanelWrapper();
mostCurrent._pnlnogps = new PanelWrapper();
mostCurrent._lblcat = new LabelWrapper();
return "";
}
/**
 * The resize is queued with CallSubDelayed rather than run inside the height event, so it happens
 * after the current event has been handled.
 */
public static String  _ime1_heightchanged(int _newheight,int _oldheight) throws Exception{
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,getObject(),"AfterChange");
return "";
}
/**
 * Uses the tag of the label that was clicked as the destination of a google.navigation intent. Any
 * exception, such as no activity matching the intent, shows a toast instead.
 */
public static String  _lbldis_click() throws Exception{
anywheresoftware.b4a.objects.LabelWrapper _l = null;
anywheresoftware.b4a.objects.IntentWrapper _i = null;
_l = new anywheresoftware.b4a.objects.LabelWrapper();
_l.setObject((android.widget.TextView)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA)));
try { _i = new anywheresoftware.b4a.objects.IntentWrapper();
_i.Initialize("android.intent.action.VIEW","google.navigation:q="+BA.ObjectToString(_l.getTag()));
_i.SetComponent("googlemaps");
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(_i.getObject()));
code._zoomtransition(mostCurrent.activityBA);
 } 
       catch (Exception e7) {
			processBA.setLastException(e7);anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Google Maps Is Not Installed !"),anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
// Collects the shops closer than 1000 m to the current position and opens them in actnear.
public static String  _location_locationchanged(double _latitude,double _longitude,double _altitude,float _accuracy,float _bearing,String _provider,float _speed,long _time) throws Exception{
anywheresoftware.b4a.gps.LocationWrapper _item = null;
String[] _parts = null;
int _dis = 0;
int _i = 0;
// Only the first fix is used: the position is stored in _lastlocation and network listening stops
// straight away, then the waiting panel is hidden.
try { _lastlocation.Initialize2(BA.NumberToString(_latitude),BA.NumberToString(_longitude));
mostCurrent._location.stopNetworkListening();
code._hideview(mostCurrent.activityBA,(anywheresoftware.b4a.objects.ConcreteViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(mostCurrent._pnlgps.getObject())));
mostCurrent._nearitems.Initialize();
{
final int step20 = 1;
final int limit20 = (int) (mostCurrent._items.getSize()-1);
for (_i = (int) (0); (step20 > 0 && _i <= limit20) || (step20 < 0 && _i >= limit20); _i = ((int)(0 + _i + step20))) {
mostCurrent._currentitem = new anywheresoftware.b4a.objects.collections.Map();
mostCurrent._currentitem.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(mostCurrent._items.Get(_i)));
_item = new anywheresoftware.b4a.gps.LocationWrapper();
// Each shop's "gps" value is split on "/" into latitude and longitude; "35.7/51.4" gives the parts
// "35.7" and "51.4". A value without "/" makes parts[1] throw, which abandons the scan and only
// logs the exception.
_parts = anywheresoftware.b4a.keywords.Regex.Split("/",BA.ObjectToString(mostCurrent._currentitem.Get((Object)("gps"))));
_item.Initialize2(_parts[(int) (0)],_parts[(int) (1)]);
// Shops closer than 1000 m are copied into _nearitems with the distance floored to whole metres
// under "dis"; a distance of 742.6 is stored as 742.
if (_lastlocation.DistanceTo((android.location.Location)(_item.getObject()))<1000) { 
_dis = (int) (anywheresoftware.b4a.keywords.Common.Floor(_lastlocation.DistanceTo((android.location.Location)(_item.getObject()))));
mostCurrent._currentitem.Put((Object)("dis"),(Object)(_dis));
mostCurrent._nearitems.Add((Object)(mostCurrent._currentitem.getObject()));
 };
 }
};
if (mostCurrent._nearitems.getSize()>0) { 
// The list itself is handed to actnear through its static field before that activity starts; when
// nothing is within range, the no-results GPS panel is shown instead.
actnear._places = mostCurrent._nearitems;
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(actnear.getObject()));
code._zoomtransition(mostCurrent.activityBA);
 }else {
mostCurrent._pnlnogps.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._pnlnogps.BringToFront();
 };
 } 
       catch (Exception e34) {
			processBA.setLastException(e34);anywheresoftware.b4a.keywords.Common.Log(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA)));
 };
return "";
}
// Builds the shop list from the local favourites table.
public static String  _make_fav() throws Exception{
int _i = 0;
anywheresoftware.b4a.objects.collections.Map _mt = null;
anywheresoftware.b4a.objects.collections.List _l = null;
anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator _json = null;
// GROUP BY esm keeps one row per shop name, and the groups are ordered by Num in descending order.
_cursor.setObject(_database.ExecQuery(("SELECT * FROM fav GROUP BY esm ORDER BY Num DESC")));
_mt = new anywheresoftware.b4a.objects.collections.Map();
_l = new anywheresoftware.b4a.objects.collections.List();
_l.Initialize();
_l.Clear();
{
final int step5 = 1;
final int limit5 = (int) (_cursor.getRowCount()-1);
for (_i = (int) (0); (step5 > 0 && _i <= limit5) || (step5 < 0 && _i >= limit5); _i = ((int)(0 + _i + step5)) ) {
_cursor.setPosition(_i);
_mt.Initialize();
_mt.Clear();
// Only these eight columns are copied, which gives each favourite the same keys as a server item,
// minus the discount fields.
_mt.Put((Object)("Num"),(Object)(_cursor.GetString("Num")));
_mt.Put((Object)("cat"),(Object)(_cursor.GetString("cat")));
_mt.Put((Object)("esm"),(Object)(_cursor.GetString("esm")));
_mt.Put((Object)("ax"),(Object)(_cursor.GetString("ax")));
_mt.Put((Object)("tel1"),(Object)(_cursor.GetString("tel1")));
_mt.Put((Object)("mobile1"),(Object)(_cursor.GetString("mobile1")));
_mt.Put((Object)("address"),(Object)(_cursor.GetString("address")));
_mt.Put((Object)("gps"),(Object)(_cursor.GetString("gps")));
_l.Add((Object)(_mt.getObject()));
 }
};
_cursor.Close();
if (_l.getSize()>0) { 
_json = new anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator();
_json.Initialize2(_l);
_catid = BA.NumberToString(0);
// Wrapping the array as {ShopListInfo:[...]} lets the favourites pass the same key check in
// _make_items as a server reply. An empty table shows a toast and closes the screen.
_jsontext = "{ShopListInfo:"+_json.ToString().trim()+"}";
_make_items(_jsontext);
 }else {
code._showtoast(mostCurrent.activityBA,"\u0647\u06cc\u0686 \u0645\u0648\u0631\u062f\u06cc \u0628\u0631\u0627\u06cc \u0646\u0645\u0627\u06cc\u0634 \u0645\u0648\u062c\u0648\u062f \u0646\u06cc\u0633\u062a");
code._finishactivity(mostCurrent.activityBA,getObject());
 };
return "";
}
// Parses the shop list (unless in near mode) and shows it in the list or grid view.
public static String  _make_items(String _jsontext) throws Exception{
// Outside near mode the text is parsed into _items; in near mode parsing is skipped and the
// existing _items are redrawn in the selected layout.
if (_nearmode==anywheresoftware.b4a.keywords.Common.False) { 
// Text without the ShopListInfo key shows the no-data panel, hides the dialog and stops before
// anything is parsed.
if (_jsontext.contains("ShopListInfo")==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._pnlnoting.setVisible(anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
if (true) return "";
 };
mostCurrent._pnlnoting.setVisible(anywheresoftware.b4a.keywords.Common.False);
_jsontext = _jsontext.trim();
if (_jsontext.equalsIgnoreCase("") || _jsontext.contains("ShopListInfo")==anywheresoftware.b4a.keywords.Common.False) { 
code._showtoast(mostCurrent.activityBA,"\u062e\u0637\u0627 \u062f\u0631 \u0628\u0627\u0631\u06af\u0630\u0627\u0631\u06cc \u0627\u0637\u0644\u0627\u0639\u0627\u062a \u0627\u0632 \u0633\u0631\u0648\u0631");
code._finishactivity(mostCurrent.activityBA,getObject());
 };
mostCurrent._jsonparser = new anywheresoftware.b4a.objects.collections.JSONParser();
mostCurrent._currentitem = new anywheresoftware.b4a.objects.collections.Map();
mostCurrent._items = new anywheresoftware.b4a.objects.collections.List();
// The top-level JSON object is read as a map, and its ShopListInfo array becomes _items, which the
// row binder indexes by position.
mostCurrent._jsonparser.Initialize(_jsontext.trim());
mostCurrent._currentitem = mostCurrent._jsonparser.NextObject();
mostCurrent._items.setObject((java.util.List)(mostCurrent._currentitem.Get((Object)("ShopListInfo"))));
// An empty list in retry mode shows a toast, clears the flag and closes the screen. An empty list
// otherwise shows the no-network panel and hides the no-data panel.
if (mostCurrent._items.getSize()==0) { 
if (_isretry==anywheresoftware.b4a.keywords.Common.True) { 
code._showtoast(mostCurrent.activityBA,"\u0647\u06cc\u0686 \u0645\u0648\u0631\u062f\u06cc \u06cc\u0627\u0641\u062a \u0646\u0634\u062f");
_isretry = anywheresoftware.b4a.keywords.Common.False;
code._finishactivity(mostCurrent.activityBA,getObject());
if (true) return "";
 }else {
mostCurrent._pnlnonet.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._pnlnoting.setVisible(anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
if (true) return "";
 };
 };
// Both recyclers are detached before one is added, so switching layouts never leaves two lists on
// screen.
mostCurrent._rv.RemoveView();
mostCurrent._rv2.RemoveView();
if ((mostCurrent._btnview.getText()).equals(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (0xe1bd))))) { 
// The list fills the width and the height under the toolbar; with 100%y at 1800 pixels and a
// toolbar of 160, the list is 1640 pixels tall.
mostCurrent._activity.AddView((android.view.View)(mostCurrent._rv.getObject()),(int) (0),mostCurrent._toolbar.getHeight(),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),(int) (anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-mostCurrent._toolbar.getHeight()));
mostCurrent._rv.Ripple().Color(anywheresoftware.b4a.keywords.constants.Colors.Gray).DelayClick(anywheresoftware.b4a.keywords.Common.True).Duration(1000);
// Cards get a 2%x margin on the left, top and right and none at the bottom, with 1 dip elevation
// and a 2 dip corner radius.
mostCurrent._rv.CardView().CardElevation(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1))).BackgroundColor(anywheresoftware.b4a.keywords.constants.Colors.White).Margins((int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (2),mostCurrent.activityBA)),(int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (2),mostCurrent.activityBA)),(int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (2),mostCurrent.activityBA)),(int) (0)).Radius(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2))).MaxElevation(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2))).PreventCornerOverlap(anywheresoftware.b4a.keywords.Common.False);
// The item count passed to Show is the size of _items at this moment.
mostCurrent._rv.Show(mostCurrent._items.getSize()).Show();
 }else {
mostCurrent._activity.AddView((android.view.View)(mostCurrent._rv2.getObject()),(int) (0),mostCurrent._toolbar.getHeight(),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),(int) (anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-mostCurrent._toolbar.getHeight()));
mostCurrent._rv2.Ripple().Color(anywheresoftware.b4a.keywords.constants.Colors.Gray).DelayClick(anywheresoftware.b4a.keywords.Common.True).Duration(1000);
mostCurrent._rv2.CardView().CardElevation(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1))).BackgroundColor(anywheresoftware.b4a.keywords.constants.Colors.White).Margins((int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (2),mostCurrent.activityBA)),(int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (2),mostCurrent.activityBA)),(int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (2),mostCurrent.activityBA)),(int) (0)).Radius(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2))).MaxElevation(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2))).PreventCornerOverlap(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._rv2.Show(mostCurrent._items.getSize()).Show();
 };
 }else {
mostCurrent._rv.RemoveView();
mostCurrent._rv2.RemoveView();
if ((mostCurrent._btnview.getText()).equals(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (0xe1bd))))) { 
mostCurrent._activity.AddView((android.view.View)(mostCurrent._rv.getObject()),(int) (0),mostCurrent._toolbar.getHeight(),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),(int) (anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-mostCurrent._toolbar.getHeight()));
mostCurrent._rv.Ripple().Color(anywheresoftware.b4a.keywords.constants.Colors.Gray).DelayClick(anywheresoftware.b4a.keywords.Common.True).Duration(1000);
mostCurrent._rv.CardView().CardElevation(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1))).BackgroundColor(anywheresoftware.b4a.keywords.constants.Colors.White).Margins((int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (2),mostCurrent.activityBA)),(int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (2),mostCurrent.activityBA)),(int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (2),mostCurrent.activityBA)),(int) (0)).Radius(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2))).MaxElevation(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2))).PreventCornerOverlap(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._rv.Show(mostCurrent._items.getSize()).Show();
 }else {
mostCurrent._activity.AddView((android.view.View)(mostCurrent._rv2.getObject()),(int) (0),mostCurrent._toolbar.getHeight(),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),(int) (anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-mostCurrent._toolbar.getHeight()));
mostCurrent._rv2.Ripple().Color(anywheresoftware.b4a.keywords.constants.Colors.Gray).DelayClick(anywheresoftware.b4a.keywords.Common.True).Duration(1000);
mostCurrent._rv2.CardView().CardElevation(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1))).BackgroundColor(anywheresoftware.b4a.keywords.constants.Colors.White).Margins((int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (2),mostCurrent.activityBA)),(int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (2),mostCurrent.activityBA)),(int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (2),mostCurrent.activityBA)),(int) (0)).Radius(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2))).MaxElevation(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2))).PreventCornerOverlap(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._rv2.Show(mostCurrent._items.getSize()).Show();
 };
 };
// Every path that reaches the end hides the loading dialog, covering calls made while it is still
// showing.
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
return "";
}
/**
 * A CONNECTED report reruns the whole creation, reloading the layout and sending the request; any
 * other type shows the no-data panel.
 */
public static String  _pe_connectivitychanged(String _tag,String _type,anywheresoftware.b4a.objects.IntentWrapper _status) throws Exception{
if ((_type).equals("CONNECTED")) { 
_activity_create(anywheresoftware.b4a.keywords.Common.True);
 }else {
mostCurrent._pnlnoting.setVisible(anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
/**
 * The tag of the clicked panel is saved as the ProID preference and actpro's GPS text is cleared
 * before that screen starts.
 */
public static String  _pitem_click() throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _pw = null;
_pw = new anywheresoftware.b4a.objects.PanelWrapper();
_pw.setObject((android.view.ViewGroup)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA)));
code._setprefstring(mostCurrent.activityBA,"ProID",BA.ObjectToString(_pw.getTag()));
actpro._gpslocation = "";
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(actpro.getObject()));
code._zoomtransition(mostCurrent.activityBA);
return "";
}
public static String  _pnlgps_touch(int _action,float _x,float _y) throws Exception{
return "";
}
public static String  _pnlnogps_touch(int _action,float _x,float _y) throws Exception{
return "";
}
/**
 * Creates the process-wide database, cursor and last-location wrappers and clears the favourites
 * and retry flags.
 */
public static String  _process_globals() throws Exception{
_database = new SQL();
_cursor = new SQL.CursorWrapper();
_isfavmode = anywheresoftware.b4a.keywords.Common.False;
_isretry = anywheresoftware.b4a.keywords.Common.False;
_lastlocation = new LocationWrapper();
return "";
}
/**
 * The count depends on _nearmode and comes from either _items or _nearitems.
 */
public static int  _rv_getitemcount() throws Exception{
return (_nearmode==anywheresoftware.b4a.keywords.Common.False ? mostCurrent._items.getSize() : mostCurrent._nearitems.getSize());
}
/**
 * The row tag, which _rv_onbindviewholder sets to the item's Num, is saved as ProCode before
 * actpro starts; on any exception the tag is only logged.
 */
public static String  _rv_itemclick(anywheresoftware.b4a.objects.PanelWrapper _itemview,int _position) throws Exception{
try { code._setprefstring(mostCurrent.activityBA,"ProCode",BA.ObjectToString(_itemview.getTag()));
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(actpro.getObject()));
code._zoomtransition(mostCurrent.activityBA);
 } 
       catch (Exception e6) {
			processBA.setLastException(e6);anywheresoftware.b4a.keywords.Common.Log(BA.ObjectToString(_itemview.getTag()));
 };
return "";
}
public static String  _rv_onbindviewholder(anywheresoftware.b4a.objects.PanelWrapper _holder,int _position) throws Exception{
anywheresoftware.b4a.objects.ImageViewWrapper _image = null;
anywheresoftware.b4a.objects.LabelWrapper _lblesm = null;
anywheresoftware.b4a.objects.LabelWrapper _lbltel = null;
anywheresoftware.b4a.objects.LabelWrapper _lblmobile = null;
anywheresoftware.b4a.objects.LabelWrapper _lbladdress = null;
anywheresoftware.b4a.objects.LabelWrapper _lblcat = null;
anywheresoftware.b4a.objects.LabelWrapper _lbldis = null;
String _takhfif = "";
String _takhfifedit = "";
anywheresoftware.b4a.objects.StringUtils _su = null;
// Called for each visible row, so the location button is raised again each time rows are drawn,
// keeping it above the list.
mostCurrent._btnlocation.BringToFront();
// _currentitem is pointed at the map stored at this position in _items, and that map supplies
// every field below.
mostCurrent._currentitem.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(mostCurrent._items.Get(_position)));
if ((mostCurrent._btnview.getText()).equals(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (0xe1bd))))) { 
_image = new anywheresoftware.b4a.objects.ImageViewWrapper();
// List rows look up their child views by index in pnlShopsItem: 0 image, 1 name, 2 phone, 4
// mobile, 5 address, 6 discount badge and 7 category.
_image.setObject((android.widget.ImageView)(_holder.GetView((int) (0)).getObject()));
_image.setTag(anywheresoftware.b4a.keywords.Common.Null);
// The image address is code._imageurl followed by the item's "ax" value and ".jpg"; clearing the
// tag first detaches the image view from any earlier load.
mostCurrent._imageloader.Load(code._imageurl+BA.ObjectToString(mostCurrent._currentitem.Get((Object)("ax")))+".jpg").AsBitmap().IntoImageView(_image);
_lblesm = new anywheresoftware.b4a.objects.LabelWrapper();
_lblesm.setObject((android.widget.TextView)(_holder.GetView((int) (1)).getObject()));
_lblesm.setText(BA.ObjectToCharSequence(mostCurrent._currentitem.Get((Object)("esm"))));
_lbltel = new anywheresoftware.b4a.objects.LabelWrapper();
_lbltel.setObject((android.widget.TextView)(_holder.GetView((int) (2)).getObject()));
_lbltel.setText(BA.ObjectToCharSequence(mostCurrent._currentitem.Get((Object)("tel1"))));
_lblmobile = new anywheresoftware.b4a.objects.LabelWrapper();
_lblmobile.setObject((android.widget.TextView)(_holder.GetView((int) (4)).getObject()));
_lblmobile.setText(BA.ObjectToCharSequence(mostCurrent._currentitem.Get((Object)("mobile1"))));
_lbladdress = new anywheresoftware.b4a.objects.LabelWrapper();
_lbladdress.setObject((android.widget.TextView)(_holder.GetView((int) (5)).getObject()));
_lbladdress.setText(BA.ObjectToCharSequence(mostCurrent._currentitem.Get((Object)("address"))));
_lblcat = new anywheresoftware.b4a.objects.LabelWrapper();
_lblcat.setObject((android.widget.TextView)(_holder.GetView((int) (7)).getObject()));
_lblcat.setText(BA.ObjectToCharSequence(mostCurrent._currentitem.Get((Object)("cat"))));
_takhfif = BA.ObjectToString(mostCurrent._currentitem.Get((Object)("takhfif")));
_takhfifedit = BA.ObjectToString(mostCurrent._currentitem.Get((Object)("takhfifEdit")));
_lbldis = new anywheresoftware.b4a.objects.LabelWrapper();
_lbldis.setObject((android.widget.TextView)(_holder.GetView((int) (6)).getObject()));
// The badge starts hidden on each bind, so a reused row never keeps the badge of an earlier item.
_lbldis.setVisible(anywheresoftware.b4a.keywords.Common.False);
// The discount badge is shown only when takhfifEdit matches the value from code.
if ((_takhfif.trim()).equals("0") == false) { 
if ((_takhfifedit.trim()).equals(code._returnpersiandate(mostCurrent.activityBA))) { 
// A discount of "15" displays as "%15", rotated by -45 degrees.
_lbldis.setText(BA.ObjectToCharSequence("%"+BA.ObjectToString(mostCurrent._currentitem.Get((Object)("takhfif")))));
_lbldis.setVisible(anywheresoftware.b4a.keywords.Common.True);
code._setrotation(mostCurrent.activityBA,(anywheresoftware.b4a.objects.ConcreteViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(_lbldis.getObject())),(float) (-45));
 };
 };
_su = new anywheresoftware.b4a.objects.StringUtils();
// The address label grows to its measured multiline height plus 1%y, and the row ends at the
// bottom of the address, so long addresses make taller cards.
_lbladdress.setHeight((int) (_su.MeasureMultilineTextHeight((android.widget.TextView)(_lbladdress.getObject()),BA.ObjectToCharSequence(_lbladdress.getText()))+anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (1),mostCurrent.activityBA)));
_holder.setHeight((int) (_lbladdress.getTop()+_lbladdress.getHeight()));
 }else {
_image = new anywheresoftware.b4a.objects.ImageViewWrapper();
_image.setObject((android.widget.ImageView)(_holder.GetView((int) (0)).getObject()));
_image.setTag(anywheresoftware.b4a.keywords.Common.Null);
mostCurrent._imageloader.Load(code._imageurl+BA.ObjectToString(mostCurrent._currentitem.Get((Object)("ax")))+".jpg").AsBitmap().IntoImageView(_image);
_lblesm = new anywheresoftware.b4a.objects.LabelWrapper();
_lblesm.setObject((android.widget.TextView)(_holder.GetView((int) (1)).getObject()));
_lblesm.setText(BA.ObjectToCharSequence(mostCurrent._currentitem.Get((Object)("esm"))));
// In the grid layout the category goes into the activity-level _lblcat field; in the list layout
// it goes into a local label.
mostCurrent._lblcat = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblcat.setObject((android.widget.TextView)(_holder.GetView((int) (2)).getObject()));
mostCurrent._lblcat.setText(BA.ObjectToCharSequence(mostCurrent._currentitem.Get((Object)("cat"))));
// The grid image is a square placed 2%x from the left and top, with a side of half the cell width
// minus 6%x; in a 500-pixel cell where 6%x is 60, the side is 190.
_image.SetLayout(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (2),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (2),mostCurrent.activityBA),(int) (_holder.getWidth()/(double)2-anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (6),mostCurrent.activityBA)),(int) (_holder.getWidth()/(double)2-anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (6),mostCurrent.activityBA)));
_lblesm.SetLayout(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (2),mostCurrent.activityBA),(int) (_image.getTop()+_image.getHeight()),_image.getWidth(),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (5),mostCurrent.activityBA));
mostCurrent._lblcat.SetLayout(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (2),mostCurrent.activityBA),(int) (_lblesm.getTop()+_lblesm.getHeight()),_image.getWidth(),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (5),mostCurrent.activityBA));
// The cell height ends 1%y below the category label, which sits under the name label, itself 5%y
// tall under the image.
_holder.setHeight((int) (mostCurrent._lblcat.getTop()+mostCurrent._lblcat.getHeight()+anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (1),mostCurrent.activityBA)));
 };
// Storing Num as the holder's tag is what lets _rv_itemclick know which shop was pressed.
_holder.setTag(mostCurrent._currentitem.Get((Object)("Num")));
return "";
}
/**
 * Each new holder gets 1.5%x padding on all sides, a starting height of 30%y and the width of its
 * recycler minus 4%x. It then loads the row or cell layout that matches the current view-toggle
 * character.
 */
public static String  _rv_oncreateviewholder(anywheresoftware.b4a.objects.PanelWrapper _holder,int _viewtype) throws Exception{
_holder.setPadding(new int[]{anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (1.5),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (1.5),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (1.5),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (1.5),mostCurrent.activityBA)});
_holder.setHeight(anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (30),mostCurrent.activityBA));
if ((mostCurrent._btnview.getText()).equals(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (0xe1bd))))) { 
_holder.setWidth((int) (mostCurrent._rv.getWidth()-anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (4),mostCurrent.activityBA)));
_holder.LoadLayout("pnlShopsItem",mostCurrent.activityBA);
 }else {
_holder.setWidth((int) (mostCurrent._rv2.getWidth()-anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (4),mostCurrent.activityBA)));
_holder.LoadLayout("pnlShopGrid",mostCurrent.activityBA);
 };
mostCurrent._btnlocation.BringToFront();
return "";
}
/**
 * Called when the tap prompt closes; it calls code._setventem, the counterpart of the _getventem
 * check in _activity_create.
 */
public static String  _tap_onhide() throws Exception{
code._setventem(mostCurrent.activityBA);
return "";
}
}
