/*
 * Shows one shop's details, contacts and comments. On create it copies a bundled SQLite file to
 * internal storage if it is missing, picks the shop id from a deep link or a saved preference,
 * sets the favorite mark from the local fav table, and posts an info request. The server reply
 * goes to _getinfo_response, which calls _make_shop_details to fill the labels, stack the visible
 * contact rows and build comment rows. The Android lifecycle methods forward to processBA, which
 * raises named events handled by the static underscore subs. Those subs reach the views only
 * through the shared mostCurrent. _globals has to run before _activity_create, and
 * afterFirstLayout keeps that order.
 */
package ir.drarefen;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.ariagplib.ARIAlib;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.IME;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ScrollViewWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.sql.SQL;
import anywheresoftware.b4j.object.JavaObject;

import b4a.util.BClipboard;

import de.donmanfred.MaterialCircleProgressWrapper;
import de.donmanfred.SliderWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Android Activity for the shop screen. Lifecycle, key, menu and permission callbacks go through
 * processBA, which raises events by name to the static subs below.
 */
public class actpro extends Activity implements B4AActivity{
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = false;
    /**
     * Set in onPause when the activity is not finishing, and cleared in onDestroy. A later
     * onCreate uses it to finish a leftover older instance. The reference is weak, so a dead
     * activity is not kept alive.
     */
    public static WeakReference<Activity> previousOne;
	/**
	 * True until the first activity_create of the process has run. It decides whether onCreate
	 * builds processBA, and it is passed to activity_create as the first-time flag.
	 */
	static boolean isFirst = true;
    /**
     * Reset to false in every onCreate and set to true by WaitForLayout once the layout has a
     * width. This stops afterFirstLayout from running twice for one instance.
     */
    static boolean afterFirstLayout;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * One BA per process, built on the first onCreate and shared by later instances; loadHtSubs
	 * registers this class's subs with it so events can be raised by name.
	 */
	public static BA processBA;
	/**
	 * Per-instance BA created in afterFirstLayout; it stays null until the first layout pass, and
	 * onResume uses that to tell whether to post a resume.
	 */
	BA activityBA;
    ActivityWrapper _activity;
    /**
     * Created on the first addMenuItem call; null means no items, and onCreateOptionsMenu then
     * shows no menu.
     */
    ArrayList<B4AMenuItem> menuItems;
    /**
     * Cached results of subExists lookups; null means not looked up yet, so each lookup happens at
     * most once per instance.
     */
    private Boolean onKeySubExist = null, onKeyUpSubExist = null;
	
/**
 * The live instance, set in onCreate and onResume and cleared in onPause. Every static sub reaches
 * its views through it, so a sub run while the activity is paused would find it null.
 */
public static actpro mostCurrent;
	public Common __c = null;
	public IME _ime = null;
	/**
	 * Parent of the activity's root view, captured in _setupime; _afterchange reads its measured
	 * size to refit the screen when the keyboard opens or closes.
	 */
	public JavaObject _parentview = null;
	public ScrollViewWrapper _sv = null;
	public PanelWrapper _pnlnonet = null;
	public PanelWrapper _pnlloading = null;
	public MaterialCircleProgressWrapper _ld = null;
	public PanelWrapper _pnlstar = null;
	public PanelWrapper _pnlinf = null;
	public PanelWrapper _opttakhfif = null;
	public SliderWrapper _slider = null;
	public LabelWrapper _lblfav = null;
	public LabelWrapper _lblesm = null;
	public LabelWrapper _lbldes = null;
	public ImageViewWrapper _imgth = null;
	public LabelWrapper _lblstar = null;
	public LabelWrapper _lblalias = null;
	public LabelWrapper _lbladdress = null;
	public LabelWrapper _btndirection = null;
	public LabelWrapper _lbltel1 = null;
	public LabelWrapper _lbltel2 = null;
	public LabelWrapper _lblmobile1 = null;
	public LabelWrapper _lblmobile2 = null;
	public LabelWrapper _lblsite = null;
	public LabelWrapper _lblmail = null;
	public LabelWrapper _lblinstagram = null;
	public LabelWrapper _lbltelegram = null;
	public LabelWrapper _lblview = null;
	public LabelWrapper _lbllike = null;
	public LabelWrapper _l3 = null;
	public LabelWrapper _l2 = null;
	public LabelWrapper _l1 = null;
	public PanelWrapper _pnltel2 = null;
	public PanelWrapper _pnlmobile1 = null;
	public PanelWrapper _pnlmobile2 = null;
	public PanelWrapper _pnlsite = null;
	public PanelWrapper _pnlmail = null;
	public PanelWrapper _pnlinsta = null;
	public PanelWrapper _pnltelegram = null;
	public LabelWrapper _lline = null;
	public LabelWrapper _lbldate = null;
	public LabelWrapper _lblpm = null;
	public PanelWrapper _pnlcom = null;
	public EditTextWrapper _txtpm = null;
	public LabelWrapper _lblrep = null;
	public LabelWrapper _lblcm = null;
	public PanelWrapper _ppm = null;
	public PanelWrapper _pnlalias = null;
	public PanelWrapper _pnldes = null;
	public PanelWrapper _pnladdress = null;
	public LabelWrapper _btnshare = null;
	public PanelWrapper _pnltel1 = null;
	public PanelWrapper _pnlnazarat = null;
	public LabelWrapper _btnselinfo = null;
	public LabelWrapper _btnselpm = null;
	public PanelWrapper _pnlnocomment = null;
	public PanelWrapper _pnlsend = null;
	public PanelWrapper _pnladdcomment = null;
	public LabelWrapper _btnselpmsv = null;
	public LabelWrapper _btnselinfosv = null;
	public PanelWrapper _pnlselectsv = null;
	public PanelWrapper _pnlselect = null;
	public PanelWrapper _toolbar = null;
	public main _main = null;
	public f1 _f1 = null;
	public login _login = null;
	public actcity _actcity = null;
	public mm _mm = null;
	public actcat _actcat = null;
	public register _register = null;
	/**
	 * Shared helper module used throughout: preferences, user data, network posts with named
	 * callbacks, toasts, progress display and finishing the activity.
	 */
	public code _code = null;
	public actlocation _actlocation = null;
	public actprolist _actprolist = null;
	public firebasemessaging _firebasemessaging = null;
	public actnear _actnear = null;

	/**
	 * Process-wide database handle; activity_create opens data.db only when it is not yet
	 * initialized, so one connection serves every instance.
	 */
	public static SQL _database = null;
/**
 * Reused for the single favorite lookup in activity_create and closed straight after it.
 */
public static SQL.CursorWrapper _cursor = null;
/**
 * Sent as the GPS field of the info request; _getinfo_response empties it, so a value present when
 * the screen opens goes out with one request only.
 */
public static String _gpslocation = "";
/**
 * Chosen in activity_create and used as the key for fav rows and for the info and comment posts.
 */
public static String _shopid = "";
/**
 * Bottom edge, plus margin, of the in-content tab bar pnlselect, computed in _make_shop_details;
 * _sv_scrollchanged compares the scroll position with it to decide when the toolbar grows.
 */
public static int _selectbottom = 0;
/**
 * Takes the value of _gap after each comment row is added in _make_shop_details.
 */
public static int _commentsheight = 0;
/**
 * Has two roles. In _make_shop_details it first holds the vertical spacing between contact rows,
 * then the running y position while comment rows are stacked. _btnselpm_click reads whatever value
 * is left to size the comments panel.
 */
public static int _gap = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The first creation in the process builds processBA and sets the device scale. Later
		// creations instead finish the older instance that onPause recorded, so only one stays.
		if (isFirst) {
			processBA = new BA(this.getApplicationContext(), null, null, "ir.drarefen", "ir.drarefen.actpro");
			processBA.loadHtSubs(this.getClass());
			BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
		}
		else if (previousOne != null) {
			Activity previous = previousOne.get();
			// The check against this stops an instance from finishing itself when the reference
			// points back at it.
			if (previous != null && previous != this) {
				BA.LogInfo("Killing previous instance (actpro).");
				previous.finish();
			}
		}
		processBA.runHook("oncreate", this, null);
		// The no-title feature is requested before setContentView, because Android rejects
		// requestFeature after content has been set.
		getWindow().requestFeature(android.view.Window.FEATURE_NO_TITLE);
		mostCurrent = this;
		// The activity BA is dropped until the new layout is measured, so nothing uses one that
		// belongs to an earlier instance.
		processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		// Reset so the new instance's WaitForLayout gets to run afterFirstLayout.
		afterFirstLayout = false;
		WaitForLayout waitForLayout = new WaitForLayout();
		// Only when startFromActivity returns true is the first layout poll scheduled here, 5 ms
		// later.
		if (ServiceHelper.StarterHelper.startFromActivity(processBA, waitForLayout, true))
			BA.handler.postDelayed(waitForLayout, 5);
	}

	private void afterFirstLayout() {
		// A newer instance may have been created while this one waited for layout, and then this
		// one does nothing.
		if (this != mostCurrent)
			return;
		// The activity BA is built only now, with the measured layout, and is shared weakly
		// through processBA.
		activityBA = new BA(this, layout, processBA, "ir.drarefen", "ir.drarefen.actpro");
		processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
		ViewWrapper.lastId = 0;
		_activity = new ActivityWrapper(activityBA, "activity");
		Msgbox.isDismissing = false;
		if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "ir.drarefen.actpro", processBA, activityBA, _activity, Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
		// Process globals come first, then the "globals" event builds this instance's view
		// wrappers in _globals. activity_create relies on both, so this order has to stay.
		initializeProcessGlobals();
		initializeGlobals();

		BA.LogInfo("** Activity (actpro) Create, isFirst = " + isFirst + " **");
		// isFirst is passed to activity_create and then cleared, so only the first creation in the
		// process sees true.
		processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create may have finished or replaced this activity, so the resume event is
		// raised only if this is still the current instance.
		if (this != mostCurrent)
			return;
		processBA.setActivityPaused(false);
		BA.LogInfo("** Activity (actpro) Resume **");
		// Resume is raised here directly because onResume ran while activityBA was still null and
		// posted no ResumeMessage.
		processBA.raiseEvent(null, "activity_resume");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			try {
				// Called through reflection so the options menu is rebuilt with any items that
				// activity_create added.
				Activity.class.getMethod("invalidateOptionsMenu").invoke(this, (Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void addMenuItem(B4AMenuItem item) {
		// The list is created lazily, so it stays null when activity_create adds no items.
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		try {
			// The action-bar home button is enabled only when a handler sub for its click exists;
			// reflection keeps this out of the way on platforms without an action bar.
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
			MenuItem menuItem = menu.add(bmi.title);
			if (bmi.drawable != null)
				menuItem.setIcon(bmi.drawable);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				try {
					// Items marked addToBar are shown in the action bar when there is room; the
					// others stay in the overflow menu.
					if (bmi.addToBar) {
						MenuItem.class.getMethod("setShowAsAction", int.class).invoke(menuItem, MenuItem.SHOW_AS_ACTION_IF_ROOM);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The event name is lowercased because subs are looked up by lowercase name, so for
			// example "Refresh" raises refresh_click.
			menuItem.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home button raises activity_actionbarhomeclick; every other item falls back to the
		// platform, since menu items have their own click listeners.
		if (item.getItemId() == android.R.id.home) {
			processBA.raiseEvent(null, "activity_actionbarhomeclick");
			return true;
		}
		else
			return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// Always returns true, so the menu is shown whatever the hook does.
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
		// The event is raised only if a handler sub exists.
		if (processBA.subExists("activity_windowfocuschanged"))
			processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
	}

	/**
	 * This Class object is the target that CallSubDelayed and the _code post helpers use to find
	 * the callback subs in this activity.
	 */
	public static Class<?> getObject() {
		return actpro.class;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A hook that returns true consumes the key before any sub sees it.
		if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
			return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// On API 18 and above, Back is posted to the handler and reported as consumed at once.
			// HandleKeyDelayed then raises activity_keypress and finishes the activity if the sub
			// declines. Other keys are handled synchronously and fall through to the platform when
			// unhandled.
			if (keyCode == KeyEvent.KEYCODE_BACK && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
				HandleKeyDelayed delayed = new HandleKeyDelayed();
				delayed.kc = keyCode;
				BA.handler.post(delayed);
				return true;
			}
			else {
				boolean handled = new HandleKeyDelayed().runDirectly(keyCode);
				if (handled)
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
			return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			Boolean handled = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			// A null result, meaning no Boolean came back, counts as handled in the same way as
			// true.
			if (handled == null || handled == true)
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return the new intent instead of the one that
		// created the activity.
		this.setIntent(intent);
		processBA.runHook("onnewintent", this, new Object[] {intent});
	}

	@Override
	public void onPause() {
		super.onPause();
		// _activity is null until afterFirstLayout has run, and then there is nothing to pause.
		if (_activity == null)
			return;
		Msgbox.dismiss(true);
		// isFinishing tells a user close apart from a pause, and is passed to activity_pause as
		// UserClosed.
		BA.LogInfo("** Activity (actpro) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
		processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
		processBA.setActivityPaused(true);
		// Cleared so static subs and pending ResumeMessages stop acting on a paused instance.
		mostCurrent = null;
		// Recorded only when not finishing, so a newly created instance can finish this one in
		// onCreate.
		if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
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
		// mostCurrent is set again because onPause cleared it.
		mostCurrent = this;
		Msgbox.isDismissing = false;
		// activityBA is null on the first resume; in that case afterFirstLayout raises
		// activity_resume itself later.
		if (activityBA != null) {
			// The resume event is posted, not raised here, so it runs after this lifecycle
			// callback returns; ResumeMessage drops it if the instance has changed by then.
			BA.handler.post(new ResumeMessage(mostCurrent));
		}
		processBA.runHook("onresume", this, null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		processBA.onActivityResult(requestCode, resultCode, data);
		processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}

	private static void initializeGlobals() {
		// Raises the globals event, which _globals handles, to reset this instance's fields and
		// view wrappers.
		processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Raises one activity_permissionresult event per permission, paired with whether that
		// permission was granted.
		for (int index = 0; index < permissions.length; index++) {
			Object[] params = new Object[] {permissions[index], grantResults[index] == android.content.pm.PackageManager.PERMISSION_GRANTED};
			processBA.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true, params);
		}
	}

	public static void initializeProcessGlobals() {
		try {
			// Process globals are set up through reflection on the main class of this package; any
			// failure is rethrown as a RuntimeException.
			Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

/**
 * Entry point of the screen, also run again by _btnrety_click. It prepares the database, loads the
 * base layout, chooses the shop id, shows the favorite state and either sends the info request or
 * shows the no-connection panel.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
anywheresoftware.b4a.objects.IntentWrapper _ln = null;
String _link = "";
String[] _a = null;
// data.db is copied from assets only when the internal copy is missing, so fav rows saved earlier
// survive later launches.
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"data.db")==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.File.Copy(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"data.db",anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"data.db");
 };
// The database is opened once per process; a retry or a new instance reuses the open handle.
if (_database.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
_database.Initialize(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"data.db",anywheresoftware.b4a.keywords.Common.False);
 };
// Views are cleared first, so running this again from the retry button does not stack a second
// copy of the layout.
mostCurrent._activity.RemoveAllViews();
// Sets resize-on-keyboard and captures the parent view that _afterchange measures.
_setupime();
mostCurrent._activity.LoadLayout("actProViewSV",mostCurrent.activityBA);
_ln = new anywheresoftware.b4a.objects.IntentWrapper();
_ln = mostCurrent._activity.GetStartingIntent();
if (_ln.GetData()!= null) { 
 // a deep link carries the shop id after '='
_link = _ln.GetData().trim().replace("http://www.store.example?","");
// After the fixed prefix is removed, the rest is split on '='. For example "s=42" gives ["s","42"]
// and the shop id becomes "42". Text with no '=' gives a single part, and the saved ProCode
// preference is used instead.
_a = anywheresoftware.b4a.keywords.Common.Regex.Split("=",_link);
anywheresoftware.b4a.keywords.Common.Log(_link);
if (_a.length>1) { 
mostCurrent._shopid = _a[(int) (1)];
anywheresoftware.b4a.keywords.Common.Log(_a[(int) (1)]);
 }else {
mostCurrent._shopid = mostCurrent._code._getprefstring(mostCurrent.activityBA,"ProCode");
 };
 }else {
mostCurrent._shopid = mostCurrent._code._getprefstring(mostCurrent.activityBA,"ProCode");
 };
// The favorite mark is decided by whether fav already has a row with this shop id.
_cursor.setObject((android.database.Cursor)(_database.ExecQuery2("SELECT Num FROM fav WHERE Num = ?",new String[]{mostCurrent._shopid})));
if (_cursor.getRowCount()==0) { 
// The two character codes stand for the two favorite states; _lblfav_click compares against 0xe866
// to decide which way to toggle.
mostCurrent._lblfav.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.Chr((int) (0xe867))));
 }else {
mostCurrent._lblfav.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.Chr((int) (0xe866))));
 };
_cursor.Close();
// When online, the info request is posted under the callback name GetInfo, and the reply arrives
// in _getinfo_response.
if (mostCurrent._code._hasinternet(mostCurrent.activityBA)) { 
anywheresoftware.b4a.keywords.Common.Log("GPS Location : "+_gpslocation.trim());
mostCurrent._code._poststring(mostCurrent.activityBA,actpro.getObject(),"GetInfo","ProExist","OS=One&ShopID="+java.net.URLEncoder.encode(mostCurrent._shopid,"UTF-8")+"&userID="+BA.ObjectToString(mostCurrent._code._getuserdata(mostCurrent.activityBA).Get((Object)("userID")))+"&GPS="+_gpslocation.trim());
// The loading panel covers the screen until a response handler hides it.
mostCurrent._code._setupprogressindicator(mostCurrent.activityBA,mostCurrent._pnlloading,mostCurrent._ld);
 }else {
// Without a connection, the loading panel is hidden and the no-connection panel is shown; its
// retry button runs activity_create again.
mostCurrent._code._hideview(mostCurrent.activityBA,(anywheresoftware.b4a.objects.ConcreteViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(mostCurrent._pnlloading.getObject()))));
mostCurrent._pnlnonet.setVisible(anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
/**
 * Back is always reported as handled, so the framework does not close the screen by itself. It
 * closes the screen only when neither the no-connection nor the loading panel is showing; other
 * keys return false and go to the platform.
 */
public static boolean  _activity_keypress(int _keycode) throws Exception{
if (_keycode==anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_BACK) { 
if (mostCurrent._pnlnonet.getVisible()==anywheresoftware.b4a.keywords.Common.False && mostCurrent._pnlloading.getVisible()==anywheresoftware.b4a.keywords.Common.False) { 
_btnback_click();
 };
 }else {
return anywheresoftware.b4a.keywords.Common.False;
 };
return anywheresoftware.b4a.keywords.Common.True;
}
public static String  _activity_resume() throws Exception{
// Refits the screen to the current parent size each time the activity resumes.
_afterchange();
return "";
}
/**
 * Handles the Add_Like reply. "Done" sets the liked mark and raises the count in lblstar by one,
 * for example "12" becomes 13. Any other reply puts back the not-liked mark. The loading panel is
 * hidden in both cases.
 */
public static String  _add_like_response(boolean _success,String _response) throws Exception{
int _t = 0;
if (_response.trim().equals("Done")) { 
mostCurrent._lbllike.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.Chr((int) (0xe87d))));
// parseDouble also accepts a count such as "12.0", which the int cast turns into 12.
_t = (int)(Double.parseDouble(mostCurrent._lblstar.getText().trim()));
_t = (int) (_t+1);
mostCurrent._lblstar.setText(BA.ObjectToCharSequence(_t));
 }else {
mostCurrent._lbllike.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.Chr((int) (0xe87e))));
 };
mostCurrent._pnlloading.setVisible(anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.Log(_response.trim());
return "";
}
/**
 * Handles the Add_PM reply, which is also copied to the clipboard. "Sended" shows a fixed message
 * and keeps the input disabled. Any other reply shows a different message and sets the lblrep tag
 * to -1.
 */
public static String  _add_pm_response(boolean _success,String _response) throws Exception{
BClipboard _c = null;
anywheresoftware.b4a.keywords.Common.Log(_response);
_c = new BClipboard();
BClipboard.setText(mostCurrent.activityBA,_response);
mostCurrent._code._hideview(mostCurrent.activityBA,(anywheresoftware.b4a.objects.ConcreteViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(mostCurrent._pnlloading.getObject()))));
if (_response.trim().equals("Sended")) { 
mostCurrent._lblrep.setText(BA.ObjectToCharSequence("\u0646\u0638\u0631 \u0634\u0645\u0627 \u067e\u0633 \u0627\u0632 \u0628\u0631\u0631\u0633\u06cc \u0646\u0645\u0627\u06cc\u0634 \u062f\u0627\u062f\u0647 \u062e\u0648\u0627\u0647\u062f \u0634\u062f"));
mostCurrent._txtpm.setEnabled(anywheresoftware.b4a.keywords.Common.False);
 }else {
anywheresoftware.b4a.keywords.Common.Log(_response);
mostCurrent._txtpm.setEnabled(anywheresoftware.b4a.keywords.Common.False);
// The -1 tag is what lets _lblrep_click hide the message and re-enable the input after a failed
// send.
mostCurrent._lblrep.setTag((Object)(-1));
mostCurrent._lblrep.setText(BA.ObjectToCharSequence("\u062f\u0631 \u0627\u0631\u0633\u0627\u0644 \u0646\u0638\u0631 \u062e\u0637\u0627 \u0631\u062e \u062f\u0627\u062f\u0647"));
 };
mostCurrent._lblrep.setVisible(anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * Resizes the activity panel and the overlays to the parent's measured size; runs on resume and,
 * through a queued call, when the keyboard height changes.
 */
public static String  _afterchange() throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _viwpnl = null;
int _lw = 0;
int _lh = 0;
_viwpnl = new anywheresoftware.b4a.objects.PanelWrapper();
_viwpnl.setObject((android.view.ViewGroup)(mostCurrent._activity.getObject()));
_lw = 0;
_lh = 0;
_lw = (int)(BA.ObjectToNumber(mostCurrent._parentview.RunMethod("getMeasuredWidth",(java.lang.Object[])(anywheresoftware.b4a.keywords.Common.Null))));
_lh = (int)(BA.ObjectToNumber(mostCurrent._parentview.RunMethod("getMeasuredHeight",(java.lang.Object[])(anywheresoftware.b4a.keywords.Common.Null))));
// Both sizes are 0 before the parent has been measured, and then nothing is resized.
if ((_lw!=0 && _lh!=0)) { 
_viwpnl.setWidth(_lw);
_viwpnl.setHeight(_lh);
mostCurrent._pnlnonet.setHeight(_lh);
mostCurrent._pnlloading.setHeight(_lh);
// The scroll view runs from its top edge to the bottom. For example, with a height of 1800 and a
// top of 168 it becomes 1632 tall.
mostCurrent._sv.setHeight((int) (_lh-mostCurrent._sv.getTop()));
// The add-comment button is pinned above the bottom edge, using its left margin as the bottom
// margin too. For example 1800-150-20 gives a top of 1630.
mostCurrent._pnladdcomment.setTop((int) (_lh-mostCurrent._pnladdcomment.getHeight()-mostCurrent._pnladdcomment.getLeft()));
 };
return "";
}
public static String  _btnback_click() throws Exception{
// Back is ignored while a request is in progress.
if (mostCurrent._pnlloading.getVisible()==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._activity.Finish();
 };
return "";
}
public static String  _btndirection_click() throws Exception{
anywheresoftware.b4a.objects.IntentWrapper _map = null;
String[] _a = null;
try { 
_map = new anywheresoftware.b4a.objects.IntentWrapper();
 // the tag holds "latitude/longitude"
_a = anywheresoftware.b4a.keywords.Common.Regex.Split("/",BA.ObjectToString(mostCurrent._btndirection.getTag()));
// A tag such as "31.3/48.6" becomes a navigation query of "31.3,48.6". A missing map app or a tag
// without '/' throws, and the catch turns this into a toast.
_map.Initialize(_map.ACTION_VIEW,"google.navigation:q="+_a[(int) (0)]+","+_a[(int) (1)]);
_map.SetComponent("googlemaps");
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(_map.getObject()));
mostCurrent._code._zoomtransition(mostCurrent.activityBA);
 } 
       catch (Exception e15) {
			processBA.setLastException(e15);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Google Maps Is Not Installed !"),anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
public static String  _btnpm_click() throws Exception{
// The send button and the keyboard's enter key share the same validation and post.
_txtpm_enterpressed();
return "";
}
public static String  _btnrety_click() throws Exception{
// Retry runs the whole create sequence again with firstTime set to true.
_activity_create(anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * Switches to the info tab. The content height is cut back to end at pnlinf plus its margin. Both
 * tab bars, the one in the content and the sticky one, get matching fonts. The comments panel and
 * the add-comment button are hidden.
 */
public static String  _btnselinfo_click() throws Exception{
mostCurrent._sv.getPanel().setHeight((int) (mostCurrent._pnlinf.getTop()+mostCurrent._pnlinf.getHeight()+mostCurrent._pnlinf.getLeft()));
mostCurrent._btnselinfosv.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.LoadFromAssets("iransans-bold-web.ttf"));
mostCurrent._btnselpmsv.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.LoadFromAssets("iransans-web.ttf"));
mostCurrent._btnselinfo.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.LoadFromAssets("iransans-bold-web.ttf"));
mostCurrent._btnselpm.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.LoadFromAssets("iransans-web.ttf"));
mostCurrent._pnlnazarat.setVisible(anywheresoftware.b4a.keywords.Common.False);
_showview((anywheresoftware.b4a.objects.ConcreteViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(mostCurrent._pnlinf.getObject()))));
_showview((anywheresoftware.b4a.objects.ConcreteViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(mostCurrent._pnladdress.getObject()))));
_showview((anywheresoftware.b4a.objects.ConcreteViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(mostCurrent._pnlalias.getObject()))));
_showview((anywheresoftware.b4a.objects.ConcreteViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(mostCurrent._btndirection.getObject()))));
mostCurrent._pnladdcomment.setVisible(anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * Switches to the comments tab: the info views are hidden, the comments panel and the add-comment
 * button are shown, and the content is resized to fit the comments panel.
 */
public static String  _btnselpm_click() throws Exception{
mostCurrent._pnlnazarat.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._pnlnazarat.BringToFront();
mostCurrent._btnselpm.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.LoadFromAssets("iransans-bold-web.ttf"));
mostCurrent._btnselinfo.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.LoadFromAssets("iransans-web.ttf"));
mostCurrent._btnselpmsv.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.LoadFromAssets("iransans-bold-web.ttf"));
mostCurrent._btnselinfosv.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.LoadFromAssets("iransans-web.ttf"));
_hideview((anywheresoftware.b4a.objects.ConcreteViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(mostCurrent._pnlinf.getObject()))));
_hideview((anywheresoftware.b4a.objects.ConcreteViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(mostCurrent._pnladdress.getObject()))));
_hideview((anywheresoftware.b4a.objects.ConcreteViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(mostCurrent._pnlalias.getObject()))));
_hideview((anywheresoftware.b4a.objects.ConcreteViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(mostCurrent._btndirection.getObject()))));
mostCurrent._pnladdcomment.setVisible(anywheresoftware.b4a.keywords.Common.True);
// If the send form is open, the panel first shrinks back to the comment rows and the form is
// hidden, so the tab always opens without the form.
if (mostCurrent._pnlsend.getVisible()==anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._pnlnazarat.setHeight((int) (_gap+mostCurrent._pnlnazarat.getLeft()));
mostCurrent._sv.getPanel().setHeight(_gap);
mostCurrent._pnlsend.setVisible(anywheresoftware.b4a.keywords.Common.False);
 };
// The comments panel is at least as tall as the rest of the screen below its top. For example, on
// an 1800 px screen with a top of 900 that is 900, so a _gap of 1200 with left 20 gives 1220.
mostCurrent._pnlnazarat.setHeight((int) (anywheresoftware.b4a.keywords.Common.Max(anywheresoftware.b4a.keywords.Common.PerYToCurrent(100,mostCurrent.activityBA)-mostCurrent._pnlnazarat.getTop(),_gap+mostCurrent._pnlnazarat.getLeft())));
mostCurrent._sv.getPanel().setHeight((int) (mostCurrent._pnlnazarat.getTop()+mostCurrent._pnlnazarat.getHeight()+mostCurrent._pnlnazarat.getLeft()));
// FullScroll with False scrolls the content back to the top.
mostCurrent._sv.FullScroll(anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * Builds a plain-text share message from the shop name, description and contact labels. Each
 * contact line is added only when its label is not empty. The text is then handed to a share
 * intent.
 */
public static String  _btnshare_click() throws Exception{
anywheresoftware.b4a.keywords.StringBuilderWrapper _strb = null;
ARIAlib _shtx = null;
_strb = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_strb.Initialize();
_strb.Append(mostCurrent._lblesm.getText()+"\n \n\u0647\u0645 \u0627\u06a9\u0646\u0648\u0646 \u062f\u0631 ExampleShop\n\n");
_strb.Append("http://store.example/app.apk\n\n");
_strb.Append("\u0644\u0630\u062a \u06cc\u06a9 \u062e\u0631\u06cc\u062f \u0622\u0633\u0627\u0646 !\n\n");
_strb.Append(mostCurrent._lbldes.getText()+"\n \n");
_strb.Append("\u0627\u0637\u0644\u0627\u0639\u0627\u062a \u062a\u0645\u0627\u0633 \u0628\u0627 "+mostCurrent._lblesm.getText()+"\n\n");
if ((mostCurrent._lbltel1.getText()).equals("") == false) { 
// Landline numbers get the same fixed prefix that _lbltel1_click and _lbltel2_click dial.
_strb.Append("\u062a\u0644\u0641\u0646 :\n+9861"+mostCurrent._lbltel1.getText()+"\n\n");
 };
if ((mostCurrent._lbltel2.getText()).equals("") == false) { 
_strb.Append("+9861"+mostCurrent._lbltel2.getText()+"\n\n");
 };
if ((mostCurrent._lblmobile1.getText()).equals("") == false) { 
_strb.Append("\u062a\u0644\u0641\u0646 \u0647\u0645\u0631\u0627\u0647 :\n"+mostCurrent._lblmobile1.getText()+"\n\n");
 };
if ((mostCurrent._lblmobile2.getText()).equals("") == false) { 
_strb.Append(mostCurrent._lblmobile2.getText()+"\n \n\n");
 };
if ((mostCurrent._lblmail.getText()).equals("") == false) { 
_strb.Append("\u0627\u06cc\u0645\u06cc\u0644 :\n"+mostCurrent._lblmail.getText()+"\n \n\n");
 };
if ((mostCurrent._lblsite.getText()).equals("") == false) { 
_strb.Append("\u0648\u0628 \u0633\u0627\u06cc\u062a :\n"+mostCurrent._lblsite.getText()+"\n \n\n");
 };
if ((mostCurrent._lblinstagram.getText()).equals("") == false) { 
_strb.Append("\u0645\u062d\u0635\u0648\u0644\u0627\u062a \u0645\u0627 \u0631\u0627 \u062f\u0631 \u0627\u06cc\u0646\u0633\u062a\u0627\u06af\u0631\u0627\u0645 \u062f\u0646\u0628\u0627\u0644 \u06a9\u0646\u06cc\u062f : \ninstagram.com/"+mostCurrent._lblinstagram.getText()+"\n \n");
 };
if ((mostCurrent._lbltelegram.getText()).equals("") == false) { 
_strb.Append("\u0645\u062d\u0635\u0648\u0644\u0627\u062a \u0645\u0627 \u0631\u0627 \u062f\u0631 \u062a\u0644\u06af\u0631\u0627\u0645 \u062f\u0646\u0628\u0627\u0644 \u06a9\u0646\u06cc\u062f : \nt.me/"+mostCurrent._lbltelegram.getText()+"\n \n\n\n\n\n");
 };
_strb.Append("\u062c\u0627\u0645\u0639 \u062a\u0631\u06cc\u0646 \u0628\u0627\u0646\u06a9 \u0627\u0637\u0644\u0627\u0639\u0627\u062a\u06cc \u062e\u0631\u06cc\u062f \u062f\u0631 \u0627\u0633\u062a\u0627\u0646 \u062e\u0648\u0632\u0633\u062a\u0627\u0646 \u0628\u0647 \u0647\u0645\u0631\u0627\u0647 \u062a\u062e\u0641\u06cc\u0641\u0627\u062a \u0631\u0648\u0632\u0627\u0646\u0647");
_shtx = new ARIAlib();
// ShareText builds the intent with the trimmed text and a chooser title, and StartActivity
// launches it.
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(_shtx.ShareText(_strb.ToString().trim(),"\u0627\u0646\u062a\u0634\u0627\u0631 \u0627\u0637\u0644\u0627\u0639\u0627\u062a \u062f\u0631")));
mostCurrent._code._zoomtransition(mostCurrent.activityBA);
return "";
}
/**
 * Registers keyboard height events under the prefix ime1 and sets the window to resize with the
 * keyboard. It then keeps the root view's parent for _afterchange to measure.
 */
public static String  _setupime() throws Exception{
anywheresoftware.b4j.object.JavaObject _jo = null;
mostCurrent._ime.Initialize("ime1");
mostCurrent._ime.AddHeightChangedEvent(mostCurrent.activityBA);
_jo = new anywheresoftware.b4j.object.JavaObject();
_jo.setObject((java.lang.Object)(mostCurrent._activity.getObject()));
_jo.RunMethodJO("getContext",(java.lang.Object[])(anywheresoftware.b4a.keywords.Common.Null)).RunMethodJO("getWindow",(java.lang.Object[])(anywheresoftware.b4a.keywords.Common.Null)).RunMethod("setSoftInputMode",new Object[]{(Object)(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)});
mostCurrent._parentview = _jo.RunMethodJO("getParent",(java.lang.Object[])(anywheresoftware.b4a.keywords.Common.Null));
return "";
}
public static String  _getinfo_response(boolean _success,String _response) throws Exception{
// Cleared as soon as any reply arrives, so the GPS value is not sent with a retry.
_gpslocation = "";
// Only a reply containing the ShopInfo key is parsed; anything else is handled like a lost
// connection.
if (_response.trim().contains("ShopInfo")) { 
_make_shop_details(_response.trim());
 }else {
mostCurrent._code._hideview(mostCurrent.activityBA,(anywheresoftware.b4a.objects.ConcreteViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(mostCurrent._pnlloading.getObject()))));
mostCurrent._pnlnonet.setVisible(anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
/**
 * Runs through the globals event before each activity_create. It resets the per-instance state and
 * gives each view field a fresh wrapper, so no field still points at a previous instance's views.
 */
public static String  _globals() throws Exception{
mostCurrent._shopid = "";
_selectbottom = 0;
_commentsheight = 0;
_gap = 0;
mostCurrent._ime = new anywheresoftware.b4a.objects.IME();
mostCurrent._parentview = new anywheresoftware.b4j.object.JavaObject();
mostCurrent._sv = new anywheresoftware.b4a.objects.ScrollViewWrapper();
mostCurrent._pnlnonet = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._pnlloading = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._ld = new de.donmanfred.MaterialCircleProgressWrapper();
mostCurrent._pnlstar = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._pnlinf = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._opttakhfif = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._slider = new de.donmanfred.SliderWrapper();
mostCurrent._lblfav = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblesm = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbldes = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._imgth = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._lblstar = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblalias = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbladdress = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._btndirection = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbltel1 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbltel2 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblmobile1 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblmobile2 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblsite = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblmail = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblinstagram = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbltelegram = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblview = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbllike = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._l3 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._l2 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._l1 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._pnltel2 = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._pnlmobile1 = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._pnlmobile2 = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._pnlsite = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._pnlmail = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._pnlinsta = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._pnltelegram = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._lline = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbldate = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblpm = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._pnlcom = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._txtpm = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._lblrep = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblcm = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._ppm = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._pnlalias = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._pnldes = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._pnladdress = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._btnshare = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._pnltel1 = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._pnlnazarat = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._btnselinfo = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._btnselpm = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._pnlnocomment = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._pnlsend = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._pnladdcomment = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._btnselpmsv = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._btnselinfosv = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._pnlselectsv = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._pnlselect = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._toolbar = new anywheresoftware.b4a.objects.PanelWrapper();
return "";
}
public static String  _ime1_heightchanged(int _newheight,int _oldheight) throws Exception{
// AfterChange is queued instead of called directly, so it runs after this event returns.
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,actpro.getObject(),"AfterChange");
return "";
}
/**
 * Toggles the favorite state. When the mark is set, the fav row is deleted. Otherwise a row is
 * inserted with eight values in this order: shop id, category, name, image, first landline, first
 * mobile, address, and coordinates.
 */
public static String  _lblfav_click() throws Exception{
if (mostCurrent._lblfav.getText().equals(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (0xe866))))) { 
_database.ExecNonQuery2("DELETE FROM fav WHERE Num = ?",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{mostCurrent._shopid}));
mostCurrent._lblfav.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.Chr((int) (0xe867))));
 }else {
// The category, name and image come from tags that _make_shop_details set on lblesm, lbldes and
// lblview; the label texts alone do not hold them.
_database.ExecNonQuery2("INSERT INTO fav VALUES (?,?,?,?,?,?,?,?)",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{mostCurrent._shopid,BA.ObjectToString(mostCurrent._lblesm.getTag()),BA.ObjectToString(mostCurrent._lbldes.getTag()),BA.ObjectToString(mostCurrent._lblview.getTag()),mostCurrent._lbltel1.getText(),mostCurrent._lblmobile1.getText(),mostCurrent._lbladdress.getText(),BA.ObjectToString(mostCurrent._btndirection.getTag())}));
mostCurrent._lblfav.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.Chr((int) (0xe866))));
 };
return "";
}
/**
 * Opens the shop's Instagram profile through the app package, after removing any '@'. Any failure,
 * such as the app not being installed, is logged and shown as a toast.
 */
public static String  _lblinstagram_click() throws Exception{
String _aliass = "";
anywheresoftware.b4a.objects.IntentWrapper _insta = null;
try { 
if ((mostCurrent._lblinstagram.getText()).equals("") == false) { 
_aliass = mostCurrent._lblinstagram.getText();
_insta = new anywheresoftware.b4a.objects.IntentWrapper();
_insta.Initialize2("http://instagram.com/_u/"+_aliass.trim().replace("@",""),(int) (0));
_insta.SetComponent("com.instagram.android");
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(_insta.getObject()));
mostCurrent._code._zoomtransition(mostCurrent.activityBA);
 };
 } 
       catch (Exception e12) {
			processBA.setLastException(e12);
anywheresoftware.b4a.keywords.Common.Log(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage());
mostCurrent._code._showtoast(mostCurrent.activityBA,"\u0645\u062a\u0627\u0633\u0641\u0627\u0646\u0647 \u0627\u06cc\u0646\u0633\u062a\u0627\u06af\u0631\u0627\u0645 \u0628\u0631\u0648\u06cc \u06af\u0648\u0634\u06cc \u0634\u0645\u0627 \u0646\u0635\u0628 \u0646\u06cc\u0633\u062a");
 };
return "";
}
/**
 * The current like mark picks the request. The not-liked mark sends AddLike and any other text
 * sends RemoveLike. The shop number is taken from the lbllike tag.
 */
public static String  _lbllike_click() throws Exception{
if (mostCurrent._lbllike.getText().equals(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (0xe87e))))) { 
mostCurrent._code._poststring(mostCurrent.activityBA,actpro.getObject(),"Add_Like","ProExist","OS=AddLike&shopID="+BA.ObjectToString(mostCurrent._lbllike.getTag())+"&userID="+BA.ObjectToString(mostCurrent._code._getuserdata(mostCurrent.activityBA).Get((Object)("userID"))));
 }else {
mostCurrent._code._poststring(mostCurrent.activityBA,actpro.getObject(),"Remove_Like","ProExist","OS=RemoveLike&shopID="+BA.ObjectToString(mostCurrent._lbllike.getTag())+"&userID="+BA.ObjectToString(mostCurrent._code._getuserdata(mostCurrent.activityBA).Get((Object)("userID"))));
 };
// The loading panel stays until _add_like_response or _remove_like_response hides it.
mostCurrent._pnlloading.setVisible(anywheresoftware.b4a.keywords.Common.True);
return "";
}
public static String  _lblmail_click() throws Exception{
anywheresoftware.b4a.phone.Phone.Email _em = null;
_em = new anywheresoftware.b4a.phone.Phone.Email();
// Builds a compose-email intent with the label text as the only recipient.
_em.To.Add(mostCurrent._lblmail.getText());
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(_em.GetIntent()));
return "";
}
public static String  _lblmobile1_click() throws Exception{
anywheresoftware.b4a.objects.LabelWrapper _ll = null;
anywheresoftware.b4a.objects.IntentWrapper _ph = null;
_ll = new anywheresoftware.b4a.objects.LabelWrapper();
// The number is read from the label that raised the click, not from the field directly.
_ll.setObject((android.widget.TextView)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA)));
// An empty number returns without starting a dial intent.
if ((_ll.getText()).equals("")) { 
if (true) return "";};
_ph = new anywheresoftware.b4a.objects.IntentWrapper();
_ph.Initialize(_ph.ACTION_VIEW,"tel:"+_ll.getText());
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(_ph.getObject()));
return "";
}
public static String  _lblmobile2_click() throws Exception{
anywheresoftware.b4a.objects.LabelWrapper _ll = null;
anywheresoftware.b4a.objects.IntentWrapper _ph = null;
_ll = new anywheresoftware.b4a.objects.LabelWrapper();
_ll.setObject((android.widget.TextView)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA)));
if ((_ll.getText()).equals("")) { 
if (true) return "";};
_ph = new anywheresoftware.b4a.objects.IntentWrapper();
_ph.Initialize(_ph.ACTION_VIEW,"tel:"+_ll.getText());
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(_ph.getObject()));
return "";
}
public static String  _lblrep_click() throws Exception{
// The tag is -1 only after a failed send, so tapping the success message does nothing.
if (mostCurrent._lblrep.getTag().equals((Object)(-1))) { 
mostCurrent._lblrep.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._txtpm.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
public static String  _lblsite_click() throws Exception{
anywheresoftware.b4a.phone.Phone.PhoneIntents _p = null;
String _site = "";
_p = new anywheresoftware.b4a.phone.Phone.PhoneIntents();
_site = "";
_site = mostCurrent._lblsite.getText();
if (_site.startsWith("http://")==anywheresoftware.b4a.keywords.Common.False && _site.startsWith("https://")==anywheresoftware.b4a.keywords.Common.False) { 
_site = "http://"+_site;};
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(_p.OpenBrowser(_site)));
mostCurrent._code._zoomtransition(mostCurrent.activityBA);
return "";
}
public static String  _lbltel1_click() throws Exception{
anywheresoftware.b4a.objects.LabelWrapper _ll = null;
anywheresoftware.b4a.objects.IntentWrapper _ph = null;
_ll = new anywheresoftware.b4a.objects.LabelWrapper();
_ll.setObject((android.widget.TextView)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA)));
if ((_ll.getText()).equals("")) { 
if (true) return "";};
_ph = new anywheresoftware.b4a.objects.IntentWrapper();
// Landline numbers are stored without the fixed prefix, which is added here before dialing.
_ph.Initialize(_ph.ACTION_VIEW,"tel:+9861"+_ll.getText());
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(_ph.getObject()));
return "";
}
public static String  _lbltel2_click() throws Exception{
anywheresoftware.b4a.objects.LabelWrapper _ll = null;
anywheresoftware.b4a.objects.IntentWrapper _ph = null;
_ll = new anywheresoftware.b4a.objects.LabelWrapper();
_ll.setObject((android.widget.TextView)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA)));
if ((_ll.getText()).equals("")) { 
if (true) return "";};
_ph = new anywheresoftware.b4a.objects.IntentWrapper();
_ph.Initialize(_ph.ACTION_VIEW,"tel:+9861"+_ll.getText());
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(_ph.getObject()));
return "";
}
public static String  _lbltelegram_click() throws Exception{
String _aliass = "";
anywheresoftware.b4a.objects.IntentWrapper _tlg = null;
try { 
if ((mostCurrent._lbltelegram.getText()).equals("") == false) { 
// The fixed link prefix is removed, so only the username goes into the resolve URI.
_aliass = mostCurrent._lbltelegram.getText().trim().replace("Telegram.me/","");
_tlg = new anywheresoftware.b4a.objects.IntentWrapper();
_tlg.Initialize(_tlg.ACTION_VIEW,"tg://resolve?domain="+_aliass);
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(_tlg.getObject()));
 };
 } 
       catch (Exception e12) {
			processBA.setLastException(e12);
mostCurrent._code._showtoast(mostCurrent.activityBA,"\u0645\u062a\u0627\u0633\u0641\u0627\u0646\u0647 \u062a\u0644\u06af\u0631\u0627\u0645 \u0628\u0631\u0648\u06cc \u06af\u0648\u0634\u06cc \u0634\u0645\u0627 \u0646\u0635\u0628 \u0646\u06cc\u0633\u062a");
 };
return "";
}
/**
 * Builds the details view from the info JSON. It fills the labels and tags from the first ShopInfo
 * entry, stacks the info panels, then hides empty contact rows and moves the rest up. It adds one
 * row per comment and finally hides the overlays and runs the entry animations.
 */
public static String  _make_shop_details(String _json) throws Exception{
anywheresoftware.b4a.objects.collections.JSONParser _parser = null;
anywheresoftware.b4a.objects.collections.Map _root = null;
anywheresoftware.b4a.objects.collections.Map _x = null;
anywheresoftware.b4a.objects.collections.List _liked = null;
anywheresoftware.b4a.objects.StringUtils _s = null;
anywheresoftware.b4a.objects.PanelWrapper _pn = null;
anywheresoftware.b4a.objects.AnimationWrapper _a = null;
anywheresoftware.b4a.objects.collections.List _list1 = null;
String[] _slt = null;
// An empty reply, or one without ShopInfo, shows an error toast and asks _code to finish the
// activity.
if (_json.equals("") || _json.contains("ShopInfo")==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._code._showtoast(mostCurrent.activityBA,"\u062e\u0637\u0627 \u062f\u0631 \u0628\u0627\u0631\u06af\u0630\u0627\u0631\u06cc \u0627\u0637\u0644\u0627\u0639\u0627\u062a \u0627\u0632 \u0633\u0631\u0648\u0631");
mostCurrent._code._finishactivity(mostCurrent.activityBA,actpro.getObject());
 };
// The content layout is cleared and loaded again, so each retry starts from the layout's default
// positions.
mostCurrent._sv.getPanel().RemoveAllViews();
mostCurrent._sv.getPanel().LoadLayout("actProSVContent",mostCurrent.activityBA);
// For example, a tab bar with top 400, height 120 and left 16 gives a _selectbottom of 536.
_selectbottom = (int) (mostCurrent._pnlselect.getTop()+mostCurrent._pnlselect.getHeight()+mostCurrent._pnlselect.getLeft());
_parser = new anywheresoftware.b4a.objects.collections.JSONParser();
_root = new anywheresoftware.b4a.objects.collections.Map();
_liked = new anywheresoftware.b4a.objects.collections.List();
_s = new anywheresoftware.b4a.objects.StringUtils();
_parser.Initialize(_json.trim());
_root = _parser.NextObject();
// ShopInfo is a list, and only its first entry is used.
_liked.setObject((java.util.List)(_root.Get((Object)("ShopInfo"))));
if (_liked.getSize()>0) { 
_x = new anywheresoftware.b4a.objects.collections.Map();
_x.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_liked.Get((int) (0))));
// The tags keep raw values for later use. Num is used by the like requests, cat and esm go into
// fav rows, and ax is the image name.
mostCurrent._lbllike.setTag(_x.Get((Object)("Num")));
mostCurrent._lblesm.setText(BA.ObjectToCharSequence(BA.ObjectToString(_x.Get((Object)("cat")))+" "+BA.ObjectToString(_x.Get((Object)("esm")))));
mostCurrent._lblesm.setTag(_x.Get((Object)("cat")));
mostCurrent._lbldes.setText(BA.ObjectToCharSequence(_x.Get((Object)("des"))));
mostCurrent._lbldes.setTag(_x.Get((Object)("esm")));
mostCurrent._lblalias.setText(BA.ObjectToCharSequence("\u0645\u062f\u06cc\u0631\u06cc\u062a : "+BA.ObjectToString(_x.Get((Object)("alias")))));
mostCurrent._lbladdress.setText(BA.ObjectToCharSequence(_x.Get((Object)("address"))));
// When the address does not start with the saved city, the city and a dot are put in front, so the
// city "X" and "Main St" give "X.Main St".
if (anywheresoftware.b4a.keywords.Common.Not(mostCurrent._lbladdress.getText().startsWith(mostCurrent._code._getprefstring(mostCurrent.activityBA,"city")))) { 
mostCurrent._lbladdress.setText(BA.ObjectToCharSequence(mostCurrent._code._getprefstring(mostCurrent.activityBA,"city")+"."+BA.ObjectToString(_x.Get((Object)("address")))));
 };
mostCurrent._lbltel1.setText(BA.ObjectToCharSequence(_x.Get((Object)("tel1"))));
mostCurrent._lbltel2.setText(BA.ObjectToCharSequence(_x.Get((Object)("tel2"))));
mostCurrent._lblmobile1.setText(BA.ObjectToCharSequence(_x.Get((Object)("mobile1"))));
mostCurrent._lblmobile2.setText(BA.ObjectToCharSequence(_x.Get((Object)("mobile2"))));
mostCurrent._lblmail.setText(BA.ObjectToCharSequence(_x.Get((Object)("email"))));
mostCurrent._lblsite.setText(BA.ObjectToCharSequence(_x.Get((Object)("site"))));
mostCurrent._lblinstagram.setText(BA.ObjectToCharSequence(_x.Get((Object)("instagram"))));
// The stored handle loses any '@', and the click handler adds its own profile URL.
mostCurrent._lblinstagram.setText(BA.ObjectToCharSequence(mostCurrent._lblinstagram.getText().replace("@","")));
mostCurrent._lbltelegram.setText(BA.ObjectToCharSequence(_x.Get((Object)("telegram"))));
mostCurrent._lbltelegram.setText(BA.ObjectToCharSequence(mostCurrent._lbltelegram.getText().replace("Telegram.me/","")));
mostCurrent._lblview.setText(BA.ObjectToCharSequence(_x.Get((Object)("view"))));
mostCurrent._lblview.setTag(_x.Get((Object)("ax")));
mostCurrent._lblstar.setText(BA.ObjectToCharSequence(_x.Get((Object)("star"))));
// The coordinates tag is kept in the form "lat/lng", because _btndirection_click splits it on '/'.
mostCurrent._btndirection.setTag(_x.Get((Object)("gps")));
 // slider images are separated by '#'
_slt = anywheresoftware.b4a.keywords.Common.Regex.Split("#",BA.ObjectToString(_x.Get((Object)("slider"))));
{
final int step86 = 1;
final int limit86 = (int) (_slt.length-1);
for (int _i = (int) (0) ;(step86 > 0 && _i <= limit86) || (step86 < 0 && _i >= limit86); _i = ((int)(0 + _i + step86)) ) {
// Each slider image URL is the _code slider base URL followed by one part of the split list.
mostCurrent._slider.addSliderUrl("",mostCurrent._code._url_slider+_slt[_i],mostCurrent._slider.getCenterCrop());
 }
};
if (_slt.length>0) { 
mostCurrent._slider.startAutoCycle2((long) (1500),(long) (3500),anywheresoftware.b4a.keywords.Common.True);
 };
// A non-empty Liked list means the current user has already liked this shop.
_liked.setObject((java.util.List)(_root.Get((Object)("Liked"))));
if (_liked.getSize()>0) { 
mostCurrent._lbllike.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.Chr((int) (0xe87d))));
 };
// When optTakhfif is "0", the discount panel is hidden and the description moves up into its
// place.
if ((_x.Get((Object)("optTakhfif"))).equals((Object)("0"))) { 
mostCurrent._opttakhfif.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._pnldes.setTop(mostCurrent._opttakhfif.getTop());
 };
// The address and description labels are sized to their wrapped text, and the panels around them
// grow to match.
mostCurrent._lbladdress.setHeight(_s.MeasureMultilineTextHeight((android.widget.TextView)(mostCurrent._lbladdress.getObject()),BA.ObjectToCharSequence(mostCurrent._lbladdress.getText())));
mostCurrent._pnladdress.setHeight((int) (mostCurrent._lbladdress.getTop()+mostCurrent._lbladdress.getHeight()+mostCurrent._lbladdress.getLeft()));
mostCurrent._lbldes.setHeight((int) (_s.MeasureMultilineTextHeight((android.widget.TextView)(mostCurrent._lbldes.getObject()),BA.ObjectToCharSequence(mostCurrent._lbldes.getText()))+mostCurrent._lbldes.getLeft()));
mostCurrent._pnldes.setHeight((int) (mostCurrent._lbldes.getTop()+mostCurrent._lbldes.getHeight()+mostCurrent._lbldes.getLeft()+mostCurrent._lbldes.getLeft()/(double)2));
// Each panel is placed below the one before it, using the panel's left margin as the gap. For
// example, a description top of 300, height 200 and left 16 puts the alias panel at 516.
mostCurrent._pnlalias.setTop((int) (mostCurrent._pnldes.getTop()+mostCurrent._pnldes.getHeight()+mostCurrent._pnldes.getLeft()));
mostCurrent._pnladdress.setTop((int) (mostCurrent._pnlalias.getTop()+mostCurrent._pnlalias.getHeight()+mostCurrent._pnlalias.getLeft()));
mostCurrent._btndirection.setTop((int) (mostCurrent._pnladdress.getTop()+mostCurrent._pnladdress.getHeight()+mostCurrent._pnladdress.getLeft()));
// When optAlias is "0", the manager-name panel is hidden and the address goes straight under the
// description.
if ((_x.Get((Object)("optAlias"))).equals((Object)("0"))) { 
mostCurrent._pnlalias.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._pnladdress.setTop((int) (mostCurrent._pnldes.getTop()+mostCurrent._pnldes.getHeight()+mostCurrent._pnldes.getLeft()));
mostCurrent._btndirection.setTop((int) (mostCurrent._pnladdress.getTop()+mostCurrent._pnladdress.getHeight()+mostCurrent._pnladdress.getLeft()));
 };
mostCurrent._pnlinf.setTop((int) (mostCurrent._btndirection.getTop()+mostCurrent._btndirection.getHeight()+mostCurrent._btndirection.getLeft()));
mostCurrent._sv.getPanel().setHeight((int) (mostCurrent._pnlinf.getTop()+mostCurrent._pnlinf.getHeight()+mostCurrent._pnlinf.getLeft()));
 };
// The contact-row spacing is taken from the layout itself. For example, an l1 top of 260 and a
// pnltel2 from 120 to 220 give 40.
_gap = (int) (mostCurrent._l1.getTop()-(mostCurrent._pnltel2.getTop()+mostCurrent._pnltel2.getHeight()));
// With no first landline, both landline rows and separator l1 are hidden, and the first mobile row
// moves to where the landlines began.
if ((mostCurrent._lbltel1.getText()).equals("")) { 
mostCurrent._pnltel1.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._pnltel2.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._l1.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._pnlmobile1.setTop(mostCurrent._pnltel1.getTop());
 };
// With no second landline, l1 moves up under the first landline. If the landline block is hidden
// entirely, the mobile rows move into its place.
if ((mostCurrent._lbltel2.getText()).equals("")) { 
mostCurrent._pnltel2.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._l1.setTop((int) (mostCurrent._pnltel1.getTop()+mostCurrent._pnltel1.getHeight()+_gap));
if (mostCurrent._pnltel1.getVisible()) { 
mostCurrent._pnlmobile1.setTop((int) (mostCurrent._l1.getTop()+_gap));
 }else {
mostCurrent._pnlmobile1.setTop(mostCurrent._pnltel1.getTop());
if ((mostCurrent._lblmobile2.getText()).equals("") == false) { 
mostCurrent._l2.setTop((int) (mostCurrent._pnlmobile1.getTop()+mostCurrent._pnlmobile1.getHeight()+_gap));
mostCurrent._pnlmobile2.setTop((int) (mostCurrent._l1.getTop()+_gap));
 };
 };
 };
// With no second mobile, separator l2 and the site row move up under the first mobile.
if ((mostCurrent._lblmobile2.getText()).equals("")) { 
mostCurrent._pnlmobile2.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._l2.setTop((int) (mostCurrent._pnlmobile1.getTop()+mostCurrent._pnlmobile1.getHeight()+_gap));
mostCurrent._pnlsite.setTop((int) (mostCurrent._l2.getTop()+_gap));
 };
// With no site, mail takes the site's slot and separator l3 and Instagram follow below it.
// Otherwise mail goes directly under the site.
if ((mostCurrent._lblsite.getText()).equals("")) { 
mostCurrent._pnlsite.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._pnlmail.setTop(mostCurrent._pnlsite.getTop());
mostCurrent._l3.setTop((int) (mostCurrent._pnlmail.getTop()+mostCurrent._pnlmail.getHeight()+_gap));
mostCurrent._pnlinsta.setTop((int) (mostCurrent._l3.getTop()+_gap));
 }else {
mostCurrent._pnlmail.setTop((int) (mostCurrent._pnlsite.getTop()+mostCurrent._pnlsite.getHeight()));
mostCurrent._l3.setTop((int) (mostCurrent._pnlmail.getTop()+mostCurrent._pnlmail.getHeight()+_gap));
mostCurrent._pnlinsta.setTop((int) (mostCurrent._l3.getTop()+_gap));
 };
// With no mail, l3 and Instagram move up under the site row.
if ((mostCurrent._lblmail.getText()).equals("")) { 
mostCurrent._pnlmail.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._l3.setTop((int) (mostCurrent._pnlsite.getTop()+mostCurrent._pnlsite.getHeight()+_gap));
mostCurrent._pnlinsta.setTop((int) (mostCurrent._l3.getTop()+_gap));
 };
// With neither site nor mail, both rows and l3 are hidden. Instagram and Telegram are then placed
// from the site or second-mobile position, depending on which rows are still visible.
if ((mostCurrent._lblmail.getText()).equals("") && (mostCurrent._lblsite.getText()).equals("")) { 
mostCurrent._pnlmail.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._pnlsite.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._l3.setVisible(anywheresoftware.b4a.keywords.Common.False);
if (mostCurrent._pnltel2.getVisible()) { 
mostCurrent._pnlinsta.setTop((int) (mostCurrent._pnlsite.getTop()+mostCurrent._pnlsite.getHeight()+_gap));
mostCurrent._pnltelegram.setTop((int) (mostCurrent._pnlinsta.getTop()+mostCurrent._pnlinsta.getHeight()));
 }else {
mostCurrent._l3.setTop((int) (mostCurrent._pnlmobile2.getTop()+mostCurrent._pnlmobile2.getHeight()+_gap));
mostCurrent._pnlinsta.setTop((int) (mostCurrent._l3.getTop()+_gap));
mostCurrent._pnltelegram.setTop((int) (mostCurrent._pnlinsta.getTop()+mostCurrent._pnlinsta.getHeight()));
if (mostCurrent._pnlmobile2.getVisible()) { 
mostCurrent._l3.setVisible(anywheresoftware.b4a.keywords.Common.True);};
 };
 };
// With no Instagram, Telegram moves into its slot and pnlinf ends below Telegram.
if ((mostCurrent._lblinstagram.getText()).equals("")) { 
mostCurrent._pnlinsta.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._pnltelegram.setTop(mostCurrent._pnlinsta.getTop());
mostCurrent._pnlinf.setHeight((int) (mostCurrent._pnltelegram.getTop()+mostCurrent._pnltelegram.getHeight()+_gap));
 };
if ((mostCurrent._lbltelegram.getText()).equals("")) { 
mostCurrent._pnltelegram.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._pnlinf.setHeight((int) (mostCurrent._pnlinsta.getTop()+mostCurrent._pnlinsta.getHeight()+_gap));
 };
// With neither social handle, pnlinf ends below the lowest row still visible, checked in the order
// mail, site, second mobile, then first mobile.
if ((mostCurrent._lbltelegram.getText()).equals("") && (mostCurrent._lblinstagram.getText()).equals("")) { 
mostCurrent._pnlinsta.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._pnltelegram.setVisible(anywheresoftware.b4a.keywords.Common.False);
if (mostCurrent._pnlmail.getVisible()) { 
mostCurrent._pnlinf.setHeight((int) (mostCurrent._pnlmail.getTop()+mostCurrent._pnlmail.getHeight()+_gap));
 }else if(mostCurrent._pnlmail.getVisible()==anywheresoftware.b4a.keywords.Common.False && mostCurrent._pnlsite.getVisible()==anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._pnlinf.setHeight((int) (mostCurrent._pnlsite.getTop()+mostCurrent._pnlsite.getHeight()+_gap));
 }else if(mostCurrent._pnlmobile2.getVisible()) { 
mostCurrent._pnlinf.setHeight((int) (mostCurrent._pnlmobile2.getTop()+mostCurrent._pnlmobile2.getHeight()+_gap));
 }else {
mostCurrent._pnlinf.setHeight((int) (mostCurrent._pnlmobile1.getTop()+mostCurrent._pnlmobile1.getHeight()+_gap));
 };
 }else {
// With only social handles left below the phones, Instagram, or Telegram if Instagram is hidden,
// starts just under separator l2.
if (anywheresoftware.b4a.keywords.Common.Not(mostCurrent._pnlsite.getVisible()) && anywheresoftware.b4a.keywords.Common.Not(mostCurrent._pnlmail.getVisible()) && anywheresoftware.b4a.keywords.Common.Not(mostCurrent._pnlmobile2.getVisible())) { 
mostCurrent._pnlinsta.setTop((int) (mostCurrent._l2.getTop()+_gap));
if (mostCurrent._pnlinsta.getVisible()) { 
mostCurrent._pnltelegram.setTop((int) (mostCurrent._pnlinsta.getTop()+mostCurrent._pnlinsta.getHeight()));
 }else {
mostCurrent._pnltelegram.setTop((int) (mostCurrent._l2.getTop()+_gap));
 };
 };
 };
// The final height of pnlinf comes from the lowest visible social row, or from l2 when both are
// hidden.
if (mostCurrent._pnltelegram.getVisible()) { 
mostCurrent._pnlinf.setHeight((int) (mostCurrent._pnltelegram.getTop()+mostCurrent._pnltelegram.getHeight()+_gap));
mostCurrent._sv.getPanel().setHeight((int) (mostCurrent._pnlinf.getTop()+mostCurrent._pnlinf.getHeight()+mostCurrent._pnlinf.getLeft()));
 }else {
if (mostCurrent._pnlinsta.getVisible()) { 
mostCurrent._pnlinf.setHeight((int) (mostCurrent._pnlinsta.getTop()+mostCurrent._pnlinsta.getHeight()+mostCurrent._pnlinsta.getLeft()));
 }else {
mostCurrent._pnlinf.setHeight((int) (mostCurrent._l2.getTop()+_gap));
 };
 };
// When every optional row is hidden, pnlinf ends at the top of separator l2.
if (mostCurrent._pnltel2.getVisible()==anywheresoftware.b4a.keywords.Common.False && mostCurrent._pnlmobile2.getVisible()==anywheresoftware.b4a.keywords.Common.False && mostCurrent._pnlsite.getVisible()==anywheresoftware.b4a.keywords.Common.False && mostCurrent._pnlmail.getVisible()==anywheresoftware.b4a.keywords.Common.False && mostCurrent._pnlinsta.getVisible()==anywheresoftware.b4a.keywords.Common.False && mostCurrent._pnltelegram.getVisible()==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._pnlinf.setHeight(mostCurrent._l2.getTop());
 };
mostCurrent._sv.getPanel().setHeight((int) (mostCurrent._pnlinf.getTop()+mostCurrent._pnlinf.getHeight()+mostCurrent._pnlinf.getLeft()));
// The reply is parsed again from the start to read the Comments list.
if (_json.trim().contains("Comments")) { 
mostCurrent._txtpm.setBackground((android.graphics.drawable.Drawable)(anywheresoftware.b4a.keywords.Common.Null));
_json = _json.trim();
_parser = new anywheresoftware.b4a.objects.collections.JSONParser();
_parser.Initialize(_json);
_x = new anywheresoftware.b4a.objects.collections.Map();
_list1 = new anywheresoftware.b4a.objects.collections.List();
_x = _parser.NextObject();
_list1.setObject((java.util.List)(_x.Get((Object)("Comments"))));
if (_list1.getSize()>0) { 
_s = new anywheresoftware.b4a.objects.StringUtils();
// From here on _gap is the running y position for comment rows, starting just below the lblcm
// header.
_gap = (int) (mostCurrent._lblcm.getTop()+mostCurrent._lblcm.getHeight());
{
final int step181 = 1;
final int limit181 = (int) (_list1.getSize()-1);
for (int _i = (int) (0) ;(step181 > 0 && _i <= limit181) || (step181 < 0 && _i >= limit181); _i = ((int)(0 + _i + step181)) ) {
_x.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_list1.Get(_i)));
_pn = new anywheresoftware.b4a.objects.PanelWrapper();
_pn.Initialize(mostCurrent.activityBA,"");
// Each row gets a panel 2%x in from the left, the width of the comments panel minus 4%x, and a
// first height of 30%y. The height is corrected once the row's text has been measured.
mostCurrent._pnlnazarat.AddView((android.view.View)(_pn.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (2),mostCurrent.activityBA),_gap,(int) (mostCurrent._pnlnazarat.getWidth()-anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (4),mostCurrent.activityBA)),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (30),mostCurrent.activityBA));
_pn.LoadLayout("commentTh",mostCurrent.activityBA);
// These label fields are set after loading the commentTh layout for this row. From this point
// lblalias shows the comment author, no longer the shop's manager.
mostCurrent._lbldate.setText(BA.ObjectToCharSequence(_x.Get((Object)("date"))));
mostCurrent._lblpm.setText(BA.ObjectToCharSequence(_x.Get((Object)("userPM"))));
mostCurrent._lblalias.setText(BA.ObjectToCharSequence(_x.Get((Object)("userAlias"))));
// A comment by the signed-in user puts that text into the input box.
if ((_x.Get((Object)("userID"))).equals(mostCurrent._code._getuserdata(mostCurrent.activityBA).Get((Object)("userID")))) { 
mostCurrent._txtpm.setText(BA.ObjectToCharSequence(mostCurrent._lblpm.getText()));
 };
mostCurrent._lblpm.setHeight(_s.MeasureMultilineTextHeight((android.widget.TextView)(mostCurrent._lblpm.getObject()),BA.ObjectToCharSequence(mostCurrent._lblpm.getText())));
mostCurrent._pnlcom.setHeight((int) (mostCurrent._lblpm.getHeight()+mostCurrent._lblpm.getTop()+mostCurrent._lblpm.getLeft()));
_pn.setHeight((int) (mostCurrent._pnlcom.getTop()+mostCurrent._pnlcom.getHeight()+mostCurrent._pnlcom.getLeft()+anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (2),mostCurrent.activityBA)));
mostCurrent._lline.setHeight(_pn.getHeight());
// The next row starts at this row's height minus 2%x. For example, a _gap of 100, a row of 300 and
// 2%x of 20 give 380.
_gap = (int) (_gap+_pn.getHeight()-anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (2),mostCurrent.activityBA));
_commentsheight = _gap;
 }
};
// The comments panel is tall enough for every row, or for the send form plus 10%y if that is
// larger.
mostCurrent._pnlnazarat.setHeight((int) (anywheresoftware.b4a.keywords.Common.Max(_gap,(double) (mostCurrent._pnlsend.getTop()+mostCurrent._pnlsend.getHeight()+mostCurrent._pnlsend.getLeft()+anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (10),mostCurrent.activityBA)))));
 }else {
mostCurrent._pnlnocomment.setVisible(anywheresoftware.b4a.keywords.Common.True);
 };
 };
mostCurrent._code._hideview(mostCurrent.activityBA,(anywheresoftware.b4a.objects.ConcreteViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(mostCurrent._pnlloading.getObject()))));
mostCurrent._pnlnonet.setVisible(anywheresoftware.b4a.keywords.Common.False);
_a = new anywheresoftware.b4a.objects.AnimationWrapper();
// The same animation object is set up again for each panel. Each panel scales from 3x down to 1x
// around its center, and the durations shrink from 1500 ms to 500 ms going down the screen.
_a.InitializeScaleCenter(mostCurrent.activityBA,"",(float) (3),(float) (3),(float) (1),(float) (1),(android.view.View)(mostCurrent._pnlselect.getObject()));
_a.setDuration((long) (1500));
_a.Start((android.view.View)(mostCurrent._pnlselect.getObject()));
_a.InitializeScaleCenter(mostCurrent.activityBA,"",(float) (3),(float) (3),(float) (1),(float) (1),(android.view.View)(mostCurrent._pnlstar.getObject()));
_a.setDuration((long) (1250));
_a.Start((android.view.View)(mostCurrent._pnlstar.getObject()));
_a.InitializeScaleCenter(mostCurrent.activityBA,"",(float) (3),(float) (3),(float) (1),(float) (1),(android.view.View)(mostCurrent._opttakhfif.getObject()));
_a.setDuration((long) (1100));
_a.Start((android.view.View)(mostCurrent._opttakhfif.getObject()));
_a.InitializeScaleCenter(mostCurrent.activityBA,"",(float) (3),(float) (3),(float) (1),(float) (1),(android.view.View)(mostCurrent._pnldes.getObject()));
_a.setDuration((long) (1000));
_a.Start((android.view.View)(mostCurrent._pnldes.getObject()));
_a.InitializeScaleCenter(mostCurrent.activityBA,"",(float) (3),(float) (3),(float) (1),(float) (1),(android.view.View)(mostCurrent._pnlalias.getObject()));
_a.setDuration((long) (1000));
_a.Start((android.view.View)(mostCurrent._pnlalias.getObject()));
_a.InitializeScaleCenter(mostCurrent.activityBA,"",(float) (3),(float) (3),(float) (1),(float) (1),(android.view.View)(mostCurrent._pnladdress.getObject()));
_a.setDuration((long) (1000));
_a.Start((android.view.View)(mostCurrent._pnladdress.getObject()));
_a.InitializeScaleCenter(mostCurrent.activityBA,"",(float) (3),(float) (3),(float) (1),(float) (1),(android.view.View)(mostCurrent._btndirection.getObject()));
_a.setDuration((long) (750));
_a.Start((android.view.View)(mostCurrent._btndirection.getObject()));
_a.InitializeScaleCenter(mostCurrent.activityBA,"",(float) (3),(float) (3),(float) (1),(float) (1),(android.view.View)(mostCurrent._pnlinf.getObject()));
_a.setDuration((long) (500));
_a.Start((android.view.View)(mostCurrent._pnlinf.getObject()));
return "";
}
/**
 * Local helper that only hides the view; the _code module has its own _hideview, which other subs
 * use.
 */
public static String  _hideview(anywheresoftware.b4a.objects.ConcreteViewWrapper _view) throws Exception{
_view.setVisible(anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * Opens the send form and hides the add-comment button. The comments panel then either fills the
 * screen below its top or reaches the bottom of the form, whichever is taller.
 */
public static String  _pnladdcomment_click() throws Exception{
mostCurrent._pnlsend.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._pnlsend.BringToFront();
mostCurrent._pnladdcomment.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._pnlnazarat.setHeight((int) (anywheresoftware.b4a.keywords.Common.Max(anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-mostCurrent._pnlnazarat.getTop(),mostCurrent._pnlsend.getTop()+mostCurrent._pnlsend.getHeight()+mostCurrent._pnlsend.getLeft())));
mostCurrent._sv.getPanel().setHeight((int) (mostCurrent._pnlnazarat.getTop()+mostCurrent._pnlnazarat.getHeight()+mostCurrent._pnlnazarat.getLeft()));
return "";
}
public static String  _pnlloading_touch(int _action,float _x,float _y) throws Exception{
return "";
}
public static String  _pnlnazarat_touch(int _action,float _x,float _y) throws Exception{
return "";
}
public static String  _pnlnonet_touch(int _action,float _x,float _y) throws Exception{
return "";
}
public static String  _pnlselectsv_touch(int _action,float _x,float _y) throws Exception{
return "";
}
public static String  _pnlsend_touch(int _action,float _x,float _y) throws Exception{
return "";
}
/**
 * Creates the process-wide database and cursor wrappers; the database itself is opened later in
 * activity_create.
 */
public static String  _process_globals() throws Exception{
_database = new anywheresoftware.b4a.sql.SQL();
_cursor = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_gpslocation = "";
return "";
}
/**
 * Handles the Remove_Like reply. "Done" sets the not-liked mark and lowers the count, for example
 * "5" becomes 4. A count of "0" is left as it is. Any other reply puts back the liked mark.
 */
public static String  _remove_like_response(boolean _success,String _response) throws Exception{
int _t = 0;
if (_response.trim().equals("Done")) { 
mostCurrent._lbllike.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.Chr((int) (0xe87e))));
if (anywheresoftware.b4a.keywords.Common.Not(mostCurrent._lblstar.getText().equals(BA.NumberToString(0)))) { 
_t = (int)(Double.parseDouble(mostCurrent._lblstar.getText().trim()));
_t = (int) (_t-1);
mostCurrent._lblstar.setText(BA.ObjectToCharSequence(_t));
 };
 }else {
mostCurrent._lbllike.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.Chr((int) (0xe87d))));
 };
mostCurrent._pnlloading.setVisible(anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.Log(_response.trim());
return "";
}
public static String  _showview(anywheresoftware.b4a.objects.ConcreteViewWrapper _view) throws Exception{
_view.setVisible(anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * Handles scrolling. Once the content tab bar has scrolled past the top, the toolbar grows to
 * cover the sticky tab bar pnlselectsv; otherwise it returns to 56dip. On the comments tab, the
 * add-comment button is shown or hidden depending on how close the view is to the end.
 */
public static String  _sv_scrollchanged(int _position) throws Exception{
if (_position>=_selectbottom) { 
// The toolbar grows only while it is not taller than the sticky bar's bottom; in any other case it
// goes back to 56dip.
if (mostCurrent._toolbar.getHeight()<=mostCurrent._pnlselectsv.getTop()+mostCurrent._pnlselectsv.getHeight()+mostCurrent._pnlselectsv.getLeft()) { 
mostCurrent._toolbar.setHeight((int) (mostCurrent._pnlselectsv.getTop()+mostCurrent._pnlselectsv.getHeight()+mostCurrent._pnlselectsv.getLeft()));
 }else {
mostCurrent._toolbar.setHeight(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (56)));
 };
 }else {
mostCurrent._toolbar.setHeight(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (56)));
mostCurrent._sv.setTop(mostCurrent._toolbar.getHeight());
 };
if (mostCurrent._pnlnazarat.getVisible() && anywheresoftware.b4a.keywords.Common.Not(mostCurrent._pnlsend.getVisible())) { 
// Near the end means within 5%y. For example, a view height of 1600, a position of 1020 and
// content of 2700 with 5%y of 90 give 2620 ≥ 2610, so the button hides.
if (mostCurrent._sv.getHeight()+_position>=mostCurrent._sv.getPanel().getHeight()-anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (5),mostCurrent.activityBA)) { 
if (mostCurrent._pnladdcomment.getVisible()) { 
mostCurrent._pnladdcomment.setVisible(anywheresoftware.b4a.keywords.Common.False);};
 }else {
if (mostCurrent._pnladdcomment.getVisible()==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._pnladdcomment.setVisible(anywheresoftware.b4a.keywords.Common.True);};
 };
 };
return "";
}
/**
 * Validates and sends a comment. Text that is empty, contains an apostrophe or is shorter than 4
 * characters once trimmed is refused with a toast, so "abc" fails and "good" passes. Valid text is
 * posted under the callback name Add_PM.
 */
public static String  _txtpm_enterpressed() throws Exception{
if ((mostCurrent._txtpm.getText()).equals("") || mostCurrent._txtpm.getText().contains("'") || mostCurrent._txtpm.getText().trim().length()<4) { 
mostCurrent._code._showtoast(mostCurrent.activityBA,"\u0644\u0637\u0641\u0627\u064b \u0646\u0638\u0631 \u0631\u0627 \u0628\u062f\u0631\u0633\u062a\u06cc \u0648\u0627\u0631\u062f \u06a9\u0646\u06cc\u062f");
 }else {
mostCurrent._code._poststring(mostCurrent.activityBA,actpro.getObject(),"Add_PM","comment","OS=Add&userID="+BA.ObjectToString(mostCurrent._code._getuserdata(mostCurrent.activityBA).Get((Object)("userID")))+"&userAlias="+java.net.URLEncoder.encode(BA.ObjectToString(mostCurrent._code._getuserdata(mostCurrent.activityBA).Get((Object)("userAlias"))),"UTF-8")+"&shopID="+java.net.URLEncoder.encode(mostCurrent._shopid,"UTF-8")+"&userPM="+java.net.URLEncoder.encode(mostCurrent._txtpm.getText().trim(),"UTF-8"));
mostCurrent._code._setupprogressindicator(mostCurrent.activityBA,mostCurrent._pnlloading,mostCurrent._ld);
// The input stays disabled until _add_pm_response runs; that handler re-enables it only on
// failure, through the lblrep tag.
mostCurrent._txtpm.setEnabled(anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
/**
 * Linkify with ALL turns any web address, email address, phone number or map address in the label
 * into a clickable link.
 */
public void link(android.widget.TextView tv){
    android.text.util.Linkify.addLinks (tv,android.text.util.Linkify.ALL);

}

	/**
	 * Posted by onResume; it keeps only a weak reference, so a pending message does not hold an
	 * activity that has gone.
	 */
	private static class ResumeMessage implements Runnable {
		private final WeakReference<Activity> activity;

		public ResumeMessage(Activity activity) {
			this.activity = new WeakReference<Activity>(activity);
		}

		@Override
		public void run() {
			// It does nothing when the instance has been paused or replaced since it was posted.
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
			BA.LogInfo("** Activity (actpro) Resume **");
			processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[]) null);
		}
	}

	/**
	 * Raises activity_keypress for one key, either posted for Back or run synchronously for other
	 * keys.
	 */
	private class HandleKeyDelayed implements Runnable {
		int kc;

		@Override
		public void run() {
			runDirectly(kc);
		}

		public boolean runDirectly(int keyCode) {
			Boolean handled = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			// A null result or true counts as handled. When the sub returns false for Back, the
			// activity finishes, which is the default Back behavior.
			if (handled == null || handled == true) {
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
	 * Raises <event>_click with the item title as the sender; returns true, so the menu item
	 * counts as handled.
	 */
	private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
		private final String eventName;

		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}

		@Override
		public boolean onMenuItemClick(MenuItem item) {
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}

	/**
	 * Polls every 5 ms until the layout has a width, then fixes its layout params to the measured
	 * pixel size and runs afterFirstLayout on the current instance.
	 */
	static class WaitForLayout implements Runnable {
		@Override
		public void run() {
			// Stops when another poll has already done the work or when no instance is current.
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
}
