/*
 * Drives a screen for registering a new shop or editing an existing one. It collects text fields,
 * up to ten 16:9 slide images and one square thumbnail, uploads the images one at a time, then
 * posts the form. Android lifecycle callbacks forward to the BA runtime, which raises named events
 * handled by the static underscore methods whose lowercase names match, such as activity_create,
 * activity_resume and globals. Network and image-loader callbacks return the same way, through
 * event names passed to code._poststring, code._uploadfile and IntoTarget. All handlers share
 * static fields and the view wrappers on mostCurrent, so they assume mostCurrent is the live
 * instance. Startup runs onCreate, then WaitForLayout, then afterFirstLayout, then _globals, then
 * _activity_create; a submission runs UploadFile once per slide, then UploadFileTh, then
 * RegisterShop.
 */
package ir.drarefen;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.keywords.constants.Gravity;
import anywheresoftware.b4a.keywords.constants.KeyCodes;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.CompoundButtonWrapper;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.IME;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.RuntimePermissions;
import anywheresoftware.b4a.objects.ScrollViewWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.object.JavaObject;

import ariagp.amin.shahedi.AriaGlideWrapper;

import b4a.example.picturechooser;

import de.amberhome.viewpager.AHPageContainer;
import de.amberhome.viewpager.AHViewPager;

import flm.b4a.betterimageview.BetterImageView;
import flm.b4a.betterimageview.BetterImageViewWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class register extends Activity implements B4AActivity {
    /**
     * Set by WaitForLayout once the layout has a nonzero width. onCreate clears it so each new
     * instance waits for its own first layout before afterFirstLayout runs.
     */
    static boolean afterFirstLayout;
    public static final boolean fullScreen = false;
    public static final boolean includeTitle = false;
    /**
     * The instance that was last created or resumed; onPause sets it back to null. Every static
     * handler reaches its views through this field, so they all assume a live, unpaused instance.
     */
    public static register mostCurrent;
    /**
     * Weak reference to an instance that paused without finishing. A later, non-first onCreate
     * finishes it, so at most one instance of this screen stays alive.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * Process-wide runtime object, built only on the first onCreate and reused by every later
     * instance. loadHtSubs registers this class's handlers with it, so event names can be
     * dispatched to the underscore methods.
     */
    public static BA processBA;
    /**
     * Stays true until the first activity_create has been raised. It picks the processBA-building
     * branch in onCreate and reaches _activity_create as firstTime.
     */
    static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
    /**
     * Created in _process_globals and initialized in _activity_create with the event prefix
     * OpenImage, so its results arrive in _openimage_result.
     */
    public static picturechooser _imagepicker = null;
    /**
     * Chooses the edit flow over the new-shop flow in create, register and response handlers.
     * _process_globals sets it to false, and _globals does not reset it.
     */
    public static boolean _iseditmode = false;
    /**
     * Local file name of the slide currently being uploaded; remote and local names match.
     */
    public static String _currentupload = "";
    /**
     * Position in _slidelist of the slide being uploaded. _uploadfile_response advances it until
     * it reaches the last index.
     */
    public static int _uploadindex = 0;
    /**
     * Has two roles. While a picker is open it holds the file name for the new slide. During
     * upload it is restarted with the first slide name and then grows into the "#"-joined list
     * that is sent as slide=.
     */
    public static String _slidefile = "";
    /**
     * Bare timestamp used to name the uploaded thumbnail as th_<value>.jpg. In the edit flow it is
     * first filled from the server's ax field.
     */
    public static String _th_name = "";
    /**
     * Category id sent with a new shop. Only one of this field and _subcatid is set nonzero in
     * _activity_create.
     */
    public static int _catid = 0;
    public static int _subcatid = 0;
    public static String _tempstring = "";
    /**
     * Steers the permission-result and resume handlers. When true they handle the thumbnail and
     * thumb.jpg; when false they handle a slide and _slidefile.
     */
    public static boolean _thumb_select = false;
    /**
     * Set just before a picker is launched. _activity_resume handles a returned image only while
     * this is true, then clears it.
     */
    public static boolean _ispickingimage = false;
    /**
     * Twelve times the monthly price from _getcatprice_response, as text. It is sent as hesab= for
     * a new shop.
     */
    public static String _yearlyprice = "";
    public static String _paymentamount = "";
    ActivityWrapper _activity;
    BA activityBA;
    BALayout layout;
    ArrayList<B4AMenuItem> menuItems;
    /**
     * Caches the result of the subExists lookup for activity_keypress, so the lookup runs at most
     * once per instance.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    public Common __c = null;
    public AHPageContainer _pagecontainer = null;
    public RuntimePermissions _permissions = null;
    public IME _ime = null;
    public JavaObject _parentview = null;
    public ScrollViewWrapper _sv = null;
    public PanelWrapper _pnlinf = null;
    public PanelWrapper _pnladdslide = null;
    public LabelWrapper _btnregister = null;
    public LabelWrapper _lblprice = null;
    public EditTextWrapper _txttakhfif = null;
    public CompoundButtonWrapper.CheckBoxWrapper _opttakhfif = null;
    public EditTextWrapper _txttelegram = null;
    public EditTextWrapper _txtinstagram = null;
    public EditTextWrapper _txtemail = null;
    public EditTextWrapper _txtsite = null;
    public EditTextWrapper _txtmobile2 = null;
    public EditTextWrapper _txtmobile1 = null;
    public EditTextWrapper _txttel2 = null;
    public EditTextWrapper _txttel1 = null;
    public EditTextWrapper _txtaddress = null;
    public EditTextWrapper _txtdes = null;
    public EditTextWrapper _txtalias = null;
    public EditTextWrapper _txtesm = null;
    public LabelWrapper _btnaddth = null;
    public BetterImageViewWrapper _imgth = null;
    public PanelWrapper _pnlth = null;
    /**
     * File names of the slides, in the same order as the pages in _pagecontainer. The pager's
     * current page index is used to index both.
     */
    public List _slidelist = null;
    public LabelWrapper _btndeleteax = null;
    public AHViewPager _vp = null;
    public EditTextWrapper _txtcode = null;
    public CompoundButtonWrapper.CheckBoxWrapper _chpardakht = null;
    public LabelWrapper _lbltitle = null;
    public LabelWrapper _btnmap = null;
    public CompoundButtonWrapper.CheckBoxWrapper _chkoptalias = null;
    public LabelWrapper _btn2 = null;
    public LabelWrapper _btn1 = null;
    public main _main = null;
    public f1 _f1 = null;
    public login _login = null;
    public actcity _actcity = null;
    public mm _mm = null;
    public actcat _actcat = null;
    public code _code = null;
    public actpro _actpro = null;
    public actlocation _actlocation = null;
    public actprolist _actprolist = null;
    public firebasemessaging _firebasemessaging = null;
    public actnear _actnear = null;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The first creation builds processBA and loads the handler table. A later creation reuses
        // processBA and finishes any instance left paused.
        if (isFirst) {
            processBA = new BA(getApplicationContext(), null, null, "ir.drarefen", "ir.drarefen.register");
            processBA.loadHtSubs(getClass());
            BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
        } else if (previousOne != null) {
            Activity activity = previousOne.get();
            if (activity != null && activity != this) {
                BA.LogInfo("Killing previous instance (register).");
                activity.finish();
            }
        }
        processBA.runHook("oncreate", this, null);
        // The no-title feature must be requested before setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // mostCurrent is set before the layout wait, because WaitForLayout and afterFirstLayout
        // only act on the instance stored here.
        mostCurrent = this;
        // The shared activity BA reference stays cleared until afterFirstLayout builds a new one
        // for this instance.
        processBA.sharedProcessBA.activityBA = null;
        this.layout = new BALayout(this);
        setContentView(this.layout);
        // When startFromActivity returns true, the layout wait is posted here with a 5 ms delay;
        // otherwise this method does not post it.
        afterFirstLayout = false;
        WaitForLayout waitForLayout = new WaitForLayout();
        if (ServiceHelper.StarterHelper.startFromActivity(processBA, waitForLayout, true)) {
            BA.handler.postDelayed(waitForLayout, 5L);
        }
    }

    private void afterFirstLayout() {
        // A stale instance whose layout finished after a newer instance took mostCurrent does
        // nothing here.
        if (this == mostCurrent) {
            // This activity's BA is bound to the layout and parented to processBA. The weak
            // reference stored next gives shared code access to it without keeping the activity
            // alive.
            activityBA = new BA(this, layout, processBA, "ir.drarefen", "ir.drarefen.register");
            processBA.sharedProcessBA.activityBA = new WeakReference<>(activityBA);
            // Resets the view id counter so ids given to views in this instance start again from
            // zero.
            ViewWrapper.lastId = 0;
            _activity = new ActivityWrapper(activityBA, "activity");
            Msgbox.isDismissing = false;
            // Shell mode only: raises SHELL once per process and CREATE every time, then rebinds
            // the activity wrapper.
            if (BA.isShellModeRuntimeCheck(processBA)) {
                if (isFirst) {
                    processBA.raiseEvent2(null, true, "SHELL", false);
                }
                processBA.raiseEvent2(null, true, "CREATE", true, "ir.drarefen.register", processBA, activityBA,
                        _activity, Common.Density, mostCurrent);
                _activity.reinitializeForShell(activityBA, "activity");
            }
            // The order is fixed. Process globals come first, then this screen's _globals creates
            // the wrappers, and only then can activity_create load layouts into them.
            initializeProcessGlobals();
            initializeGlobals();
            BA.LogInfo("** Activity (register) Create, isFirst = " + isFirst + " **");
            processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
            // Cleared after the create event, so firstTime is true only for the first instance in
            // the process.
            isFirst = false;
            // Checked again after activity_create, before the resume event is raised for this
            // first start.
            if (this == mostCurrent) {
                processBA.setActivityPaused(false);
                BA.LogInfo("** Activity (register) Resume **");
                processBA.raiseEvent(null, "activity_resume");
                // On API 11 and above, invalidateOptionsMenu is called through reflection so the
                // options menu is rebuilt with any items added during create.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    try {
                        Activity.class.getMethod("invalidateOptionsMenu").invoke(this, (Object[]) null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void addMenuItem(B4AMenuItem item) {
        // The list is created lazily; it stays null when no items are ever added.
        if (menuItems == null) {
            menuItems = new ArrayList<>();
        }
        menuItems.add(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean handled = false;
        super.onCreateOptionsMenu(menu);
        try {
            // The action bar home button is enabled through reflection, and only when an
            // activity_actionbarhomeclick handler exists. Any reflection failure is printed and
            // ignored.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class)
                        .invoke(getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A hook that returns true takes over the menu. Otherwise each item added through
        // addMenuItem becomes a MenuItem.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[]{menu})) {
            handled = true;
        } else if (menuItems != null) {
            for (B4AMenuItem item : menuItems) {
                MenuItem menuItem = menu.add(item.title);
                if (item.drawable != null) {
                    menuItem.setIcon(item.drawable);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    try {
                        if (item.addToBar) {
                            // Applied only to items marked addToBar.
                            MenuItem.class.getMethod("setShowAsAction", int.class).invoke(menuItem, MenuItem.SHOW_AS_ACTION_IF_ROOM);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The event name is lowercased with BA.cul, so a click raises "<name>_click"
                // through the listener.
                menuItem.setOnMenuItemClickListener(new B4AMenuItemsClickListener(item.eventName.toLowerCase(BA.cul)));
            }
            handled = true;
        }
        // Returns false when there is neither a handling hook nor any items. Android then shows no
        // menu.
        return handled;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        // The action bar home button maps to the activity_actionbarhomeclick event. Every other
        // item goes to the default handling.
        if (item.getItemId() == android.R.id.home) {
            processBA.raiseEvent(null, "activity_actionbarhomeclick");
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        processBA.runHook("onprepareoptionsmenu", this, new Object[]{menu});
        // Always returns true, so the menu is displayed whatever the hook does.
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
        // The event is raised only when a handler exists.
        if (processBA.subExists("activity_windowfocuschanged")) {
            processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
        }
    }

    /**
     * This class is the target module in StartActivity, CallSubDelayed and the event-target
     * arguments used by the handlers.
     */
    public static Class<?> getObject() {
        return register.class;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Starts as true, so a key consumed by the onkeydown hook is reported as handled.
        boolean handled = true;
        if (!processBA.runHook("onkeydown", this, new Object[]{keyCode, event})) {
            if (onKeySubExist == null) {
                onKeySubExist = processBA.subExists("activity_keypress");
            }
            if (onKeySubExist) {
                // On API 18 and above the back key is handled in a posted
                // runnable, and true is returned at once so the system does not also handle it.
                if (keyCode == KeyEvent.KEYCODE_BACK && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    HandleKeyDelayed delayed = new HandleKeyDelayed();
                    delayed.kc = keyCode;
                    BA.handler.post(delayed);
                    return handled;
                }
                // Keys other than a delayed back key are handled synchronously. If the handler
                // does not consume the key, it falls through to the default handling.
                if (new HandleKeyDelayed().runDirectly(keyCode)) {
                    return handled;
                }
            }
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled;
        if (processBA.runHook("onkeyup", this, new Object[]{keyCode, event})) {
            handled = true;
        } else {
            if (onKeyUpSubExist == null) {
                onKeyUpSubExist = processBA.subExists("activity_keyup");
            }
            if (onKeyUpSubExist) {
                // A null result from activity_keyup counts as handled, the same as true. Only an
                // explicit false reaches super.onKeyUp.
                Boolean result = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
                if (result == null || result) {
                    return true;
                }
            }
            handled = super.onKeyUp(keyCode, event);
        }
        return handled;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent, so later getIntent calls see the newest one.
        setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[]{intent});
    }

    @Override
    public void onPause() {
        super.onPause();
        // _activity is still null before the first layout, so a pause that early raises no event.
        if (_activity != null) {
            Msgbox.dismiss(true);
            // isFinishing is reported as UserClosed and passed to activity_pause.
            BA.LogInfo("** Activity (register) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
            processBA.setActivityPaused(true);
            mostCurrent = null;
            // Only an instance that is paused but not finishing is remembered, so the next
            // onCreate can finish it.
            if (!activityBA.activity.isFinishing()) {
                previousOne = new WeakReference<>(this);
            }
            Msgbox.isDismissing = false;
            processBA.runHook("onpause", this, null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the reference so a new onCreate has no previous instance to finish.
        previousOne = null;
        processBA.runHook("ondestroy", this, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        // activityBA is still null on the first resume, because afterFirstLayout raises that
        // resume itself. Later resumes are raised from a posted ResumeMessage.
        if (activityBA != null) {
            BA.handler.post(new ResumeMessage(mostCurrent));
        }
        processBA.runHook("onresume", this, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result is forwarded to processBA first. The hook then receives only the two codes,
        // not the data intent.
        processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[]{requestCode, resultCode});
    }

    private static void initializeGlobals() {
        // Raising globals runs _globals, which creates fresh view wrappers and resets the
        // per-screen statics.
        processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (int i = 0; i < permissions.length; i++) {
            // One event is raised per requested permission, and the two arrays are read in
            // parallel.
            Object[] eventArgs = {permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED};
            // Each permission result is queued as its own activity_permissionresult event,
            // carrying the name and a granted flag.
            processBA.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true, eventArgs);
        }
    }

    public static void initializeProcessGlobals() {
        try {
            // Calls the main module's initializeProcessGlobals by reflection. Any failure is
            // rethrown unchecked and stops afterFirstLayout.
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals")
                    .invoke(null, null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static String _activity_create(boolean firstTime) throws Exception {
        // The IME is set up first, because it needs the activity wrapper and must record the
        // parent view that _afterchange measures.
        _setupime();
        mostCurrent._activity.LoadLayout("actAddShop", mostCurrent.activityBA);
        // The second layout is loaded into the scroll view's inner panel, not into the activity.
        mostCurrent._sv.getPanel().LoadLayout("actAddShop_SV_Content", mostCurrent.activityBA);
        _imagepicker._initialize(processBA, getObject(), "OpenImage");
        // Maximum input lengths: 8 characters for landlines, 11 for mobiles, and 2 for the
        // discount, so the discount is at most 99.
        mostCurrent._ime.SetLengthFilter(mostCurrent._txttel1.getObject(), 8);
        mostCurrent._ime.SetLengthFilter(mostCurrent._txttel2.getObject(), 8);
        mostCurrent._ime.SetLengthFilter(mostCurrent._txtmobile1.getObject(), 11);
        mostCurrent._ime.SetLengthFilter(mostCurrent._txtmobile2.getObject(), 11);
        mostCurrent._ime.SetLengthFilter(mostCurrent._txttakhfif.getObject(), 2);
        // The scroll content ends below _pnlinf with a gap equal to its left margin. For example,
        // top 600 + height 900 + left 20 gives a panel height of 1520.
        mostCurrent._sv.getPanel()
                .setHeight(mostCurrent._pnlinf.getTop() + mostCurrent._pnlinf.getHeight()
                + mostCurrent._pnlinf.getLeft());
        // Starts with no slides and an empty page container attached to the pager. Slides are
        // added later as pages.
        mostCurrent._slidelist.Initialize();
        mostCurrent._pagecontainer.Initialize(mostCurrent.activityBA);
        mostCurrent._vp.setPageContainer(mostCurrent._pagecontainer);
        mostCurrent._imgth.setGravity(Gravity.FILL);
        mostCurrent._imgth.SendToBack();
        // A non-empty shopID means the user already has a shop. Only in edit mode are its details
        // fetched. The response arrives in _getinfo_response, which also takes down the progress
        // dialog shown here.
        if (!code._getuserdata(mostCurrent.activityBA).Get("shopID").equals("")) {
            // In the edit branch _catid and _subcatid keep the zeros set by _globals.
            if (_iseditmode) {
                code._poststring(mostCurrent.activityBA, getObject(), "GetInfo", "ProExist",
                        "OS=UserPro&userID=" + BA.ObjectToString(code._getuserdata(mostCurrent.activityBA).Get("userID")));
                mostCurrent._lbltitle.setText(BA.ObjectToCharSequence("\u0648\u06cc\u0631\u0627\u06cc\u0634 \u0627\u0637\u0644\u0627\u0639\u0627\u062a ..."));
                mostCurrent._btnregister.setText(BA.ObjectToCharSequence("\u0648\u06cc\u0631\u0627\u06cc\u0634 \u0627\u0637\u0644\u0627\u0639\u0627\u062a"));
                Common.ProgressDialogShow2(mostCurrent.activityBA,
                        BA.ObjectToCharSequence(code._lightfonttext(mostCurrent.activityBA, BA.NumberToString(14),
                        "\u062f\u0631 \u062d\u0627\u0644 \u062f\u0631\u06cc\u0627\u0641\u062a \u0627\u0637\u0644\u0627\u0639\u0627\u062a")
                        .getObject()), false);
            } else {
                if (BA.ObjectToBoolean(actcat._hassubcats)) {
                    // CatID is stored as text and parsed as a double, then truncated, so "12.0"
                    // gives 12. Exactly one of _catid and _subcatid is nonzero, chosen by
                    // actcat._hassubcats.
                    _subcatid = (int) Double.parseDouble(code._getprefstring(mostCurrent.activityBA, "CatID"));
                    _catid = 0;
                } else {
                    _catid = (int) Double.parseDouble(code._getprefstring(mostCurrent.activityBA, "CatID"));
                    _subcatid = 0;
                }
            }
        } else {
            // With no existing shop, the title shows the stored category name, and that title is
            // later sent as cat=.
            mostCurrent._lbltitle.setText(BA.ObjectToCharSequence(code._getprefstring(mostCurrent.activityBA, "CatName")));
            if (BA.ObjectToBoolean(actcat._hassubcats)) {
                _subcatid = (int) Double.parseDouble(code._getprefstring(mostCurrent.activityBA, "CatID"));
                _catid = 0;
            } else {
                _catid = (int) Double.parseDouble(code._getprefstring(mostCurrent.activityBA, "CatID"));
                _subcatid = 0;
            }
        }
        return "";
    }

    public static boolean _activity_keypress(int keyCode) throws Exception {
        boolean handled;
        // Returning true for the back key stops HandleKeyDelayed from finishing the screen itself;
        // _btnback_click performs the navigation instead.
        if (keyCode == KeyCodes.KEYCODE_BACK) {
            _btnback_click();
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }

    public static String _activity_permissionresult(String permission, boolean result) throws Exception {
        // Only a granted storage permission continues to a picker. _thumb_select decides which
        // one.
        if (permission.equals("android.permission.WRITE_EXTERNAL_STORAGE") && result) {
            if (!_thumb_select) {
                // Ten slides is the limit. At exactly ten a toast is shown and no picker opens.
                if (mostCurrent._slidelist.getSize() == 10) {
                    code._showtoast(mostCurrent.activityBA,
                            "\u0634\u0645\u0627 \u0645\u062c\u0627\u0632 \u0628\u0647 \u0627\u0646\u062a\u062e\u0627\u0628 10 \u0639\u06a9\u0633 \u0647\u0633\u062a\u06cc\u062f");
                } else {
                    // A new name is made from the current millisecond time, replacing the one set
                    // in _pnladdslide_click. For example, a now value of 123456 gives 123456.jpg.
                    _slidefile = BA.NumberToString(DateTime.getNow()) + ".jpg";
                    _pickslideimage(File.getDirDefaultExternal(), _slidefile);
                }
            } else {
                // The thumbnail always goes to the fixed name thumb.jpg, overwriting any earlier
                // pick.
                _pickthumbimage(File.getDirDefaultExternal(), "thumb.jpg");
            }
        } else if (result) {
            // Any other granted permission leads to the storage permission being requested. A
            // denial asks nothing again.
            mostCurrent._permissions.CheckAndRequest(processBA, "android.permission.WRITE_EXTERNAL_STORAGE");
        }
        return "";
    }

    public static String _activity_resume() throws Exception {
        // A location returned from the location screen is moved into the map button's tag and then
        // cleared, so it is taken in only once. The register check reads that tag.
        if (!actlocation._gps.equals("")) {
            mostCurrent._btnmap.setTag(actlocation._gps);
            actlocation._gps = "";
            mostCurrent._btnmap.setColor(-14711204);
        }
        // Re-fits the screen to the current window size on every resume.
        _afterchange();
        if (_ispickingimage) {
            if (!_thumb_select) {
                if (File.Exists(File.getDirDefaultExternal(), _slidefile)) {
                    // The size is checked before the new slide is added. An empty list hides the
                    // delete button, so while only one slide exists it stays hidden.
                    if (mostCurrent._slidelist.getSize() == 0) {
                        mostCurrent._btndeleteax.setVisible(false);
                    } else {
                        mostCurrent._btndeleteax.setVisible(true);
                    }
                    int last = mostCurrent._slidelist.getSize() - 1;
                    // If the file name is already listed, the handler returns at once and the rest
                    // of it is skipped.
                    for (int i = 0; i <= last; i++) {
                        Object item = mostCurrent._slidelist.Get(i);
                        if (item.equals(_slidefile)) {
                            return "";
                        }
                    }
                    // The name is added to the list and a page to the container in the same step,
                    // keeping their indices aligned. The image fills the pager's current size.
                    mostCurrent._slidelist.Add(_slidefile);
                    PanelWrapper page = new PanelWrapper();
                    BetterImageViewWrapper image = new BetterImageViewWrapper();
                    page.Initialize(mostCurrent.activityBA, "");
                    mostCurrent._pagecontainer.AddPage(page.getObject(), "");
                    image.Initialize(mostCurrent.activityBA, "");
                    page.AddView(image.getObject(), 0, 0, mostCurrent._vp.getWidth(), mostCurrent._vp.getHeight());
                    image.setBitmap(Common.LoadBitmap(File.getDirDefaultExternal(), _slidefile).getObject());
                    image.setScaleType(BetterImageViewWrapper.SCALETYPE_CENTER_CROP);
                    image.SendToBack();
                    // The pager jumps to the newly added last page.
                    mostCurrent._vp.GotoPage(mostCurrent._pagecontainer.getCount() - 1, true);
                }
            } else {
                if (File.Exists(File.getDirDefaultExternal(), "thumb.jpg")) {
                    // The foreground bitmap is cleared and the picked image is shown as a
                    // background prepared by the picker.
                    mostCurrent._imgth.setBitmap((Bitmap) Common.Null);
                    mostCurrent._imgth.setBackgroundBitmap(_imagepicker._preparebitmap(
                            Common.LoadBitmap(File.getDirDefaultExternal(), "thumb.jpg")).getObject());
                    mostCurrent._imgth.setGravity(Gravity.FILL);
                    mostCurrent._imgth.SendToBack();
                    _thumb_select = false;
                }
            }
            _ispickingimage = false;
        }
        return "";
    }

    public static String _afterchange() throws Exception {
        PanelWrapper activityPanel = new PanelWrapper();
        activityPanel.setObject(mostCurrent._activity.getObject());
        // Reads the measured size of the parent view saved in _setupime. Either value being zero
        // means no measurement yet, and nothing is resized.
        int width = (int) BA.ObjectToNumber(mostCurrent._parentview.RunMethod("getMeasuredWidth",
                (Object[]) Common.Null));
        int height = (int) BA.ObjectToNumber(mostCurrent._parentview.RunMethod("getMeasuredHeight",
                (Object[]) Common.Null));
        if (width != 0 && height != 0) {
            activityPanel.setWidth(width);
            activityPanel.setHeight(height);
            // The scroll view fills from its top to the bottom. For example, height 1800 with a
            // top of 200 gives 1600.
            mostCurrent._sv.setHeight(height - mostCurrent._sv.getTop());
        }
        return "";
    }

    public static String _btn1_click() throws Exception {
        // Shows a tap prompt anchored on btn1, with a fixed title and description.
        code._showtapprompt(mostCurrent.activityBA, "",
                (ConcreteViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(),
                (View) mostCurrent._btn1.getObject()),
                "\u0646\u0627\u0645 \u0641\u0631\u0648\u0634\u06af\u0627\u0647 \u06cc\u0627 \u0645\u0631\u06a9\u0632\u062e\u062f\u0645\u0627\u062a\u06cc",
                "\u062f\u0631 \u0627\u06cc\u0646 \u0642\u0633\u0645\u062a \u062a\u0646\u0647\u0627 \u0646\u0627\u0645 \u0641\u0631\u0648\u0634\u06af\u0627\u0647 \u06cc\u0627 \u0645\u0631\u06a9\u0632\u062e\u062f\u0645\u0627\u062a\u06cc \u0631\u0627 \u0648\u0627\u0631\u062f \u06a9\u0646\u06cc\u062f");
        return "";
    }

    public static String _btn2_click() throws Exception {
        // The same kind of prompt, anchored on btn2.
        code._showtapprompt(mostCurrent.activityBA, "",
                (ConcreteViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(),
                (View) mostCurrent._btn2.getObject()), "\u0645\u0639\u0631\u0641\u06cc \u062e\u062f\u0645\u0627\u062a",
                "\u0644\u0637\u0641\u0627\u064b \u062f\u0631 \u0627\u06cc\u0646 \u0642\u0633\u0645\u062a \u06a9\u0644\u06cc\u0647 \u062a\u0648\u0636\u06cc\u062d\u0627\u062a \u0645\u0631\u0628\u0648\u0637 \u0628\u0647 \u062e\u062f\u0645\u0627\u062a\u06cc \u06a9\u0647 \u0627\u0631\u0627\u0626\u0647 \u0645\u06cc\u062f\u0647\u06cc\u062f \u0631\u0627 \u0628\u0646\u0648\u06cc\u0633\u06cc\u062f");
        return "";
    }

    public static String _btnaddth_click() throws Exception {
        _imgth_click();
        return "";
    }

    public static String _btnback_click() throws Exception {
        // The temporary thumbnail is deleted, so a later visit does not pass the thumb.jpg check
        // without a new pick.
        if (File.Exists(File.getDirDefaultExternal(), "thumb.jpg")) {
            File.Delete(File.getDirDefaultExternal(), "thumb.jpg");
        }
        // Stops actCat and finishes the category screen, then opens mm and finishes this screen,
        // in that order.
        Common.StopService(processBA, "actCat");
        code._finishactivity(mostCurrent.activityBA, actcat.getObject());
        Common.StartActivity(processBA, mm.getObject());
        code._finishactivity(mostCurrent.activityBA, getObject());
        code._zoomtransition(mostCurrent.activityBA);
        return "";
    }

    public static String _btndeleteax_click() throws Exception {
        try {
            if (mostCurrent._slidelist.getSize() != 0) {
                // The pager's current page indexes both _slidelist and the page container, which
                // relies on the two staying in step.
                String slideName = BA.ObjectToString(mostCurrent._slidelist.Get(mostCurrent._vp.getCurrentPage()));
                // A name that does not resolve to a direct child of the folder is dropped from the
                // list without deleting any file. A plain name is dropped only if its file delete
                // succeeds.
                if (!_isinsidefolder(File.getDirDefaultExternal(), slideName)
                        || File.Delete(File.getDirDefaultExternal(), slideName)) {
                    mostCurrent._slidelist.RemoveAt(mostCurrent._vp.getCurrentPage());
                    mostCurrent._pagecontainer.DeletePage(mostCurrent._vp.getCurrentPage());
                    mostCurrent._vp.setPageContainer(mostCurrent._pagecontainer);
                }
                // After a removal that leaves one slide, the delete button is hidden; otherwise
                // the pager moves one page back.
                if (mostCurrent._slidelist.getSize() == 1) {
                    mostCurrent._btndeleteax.setVisible(false);
                } else {
                    mostCurrent._vp.setCurrentPage(mostCurrent._vp.getCurrentPage() - 1);
                }
            }
        } catch (Exception e) {
            // Any exception here is stored as the last exception and logged, not rethrown.
            processBA.setLastException(e);
            Common.Log(BA.ObjectToString(Common.LastException(mostCurrent.activityBA)));
        }
        return "";
    }

    public static String _btnmap_click() throws Exception {
        // An existing location is handed to the location screen so it can start from it. An empty
        // tag leaves actlocation._gps as it is.
        if (!mostCurrent._btnmap.getTag().equals("")) {
            actlocation._gps = BA.ObjectToString(mostCurrent._btnmap.getTag());
        }
        Common.StartActivity(processBA, actlocation.getObject());
        code._zoomtransition(mostCurrent.activityBA);
        return "";
    }

    public static String _btnregister_click() throws Exception {
        // Fields are validated in a fixed order: name, description, alias, first mobile, address.
        // Each must be non-empty and free of apostrophes. The first failure shows a toast, focuses
        // that field and stops.
        if (!mostCurrent._txtesm.getText().equals("") && !mostCurrent._txtesm.getText().contains("'")) {
            if (!mostCurrent._txtdes.getText().equals("")
                    && !mostCurrent._txtdes.getText().contains("'")) {
                if (!mostCurrent._txtalias.getText().equals("")
                        && !mostCurrent._txtalias.getText().contains("'")) {
                    // The first mobile needs at least 11 characters, and the 11-character filter
                    // makes that exactly 11.
                    if (!mostCurrent._txtmobile1.getText().equals("")
                            && !mostCurrent._txtmobile1.getText().contains("'")
                            && mostCurrent._txtmobile1.getText().length() >= 11) {
                        if (!mostCurrent._txtaddress.getText().equals("")
                                && !mostCurrent._txtaddress.getText().contains("'")) {
                            // With no location chosen yet, the map screen opens instead of a
                            // submission.
                            if (mostCurrent._btnmap.getTag().equals("")) {
                                _btnmap_click();
                            } else if (mostCurrent._slidelist.getSize() > 0) {
                                if (_iseditmode) {
                                    // slide images from the server are still being downloaded
                                    int last = mostCurrent._slidelist.getSize() - 1;
                                    for (int i = 0; i <= last; i++) {
                                        String slideName = BA.ObjectToString(mostCurrent._slidelist.Get(i));
                                        if (!_isinsidefolder(File.getDirDefaultExternal(), slideName)
                                                || !File.Exists(File.getDirDefaultExternal(), slideName)) {
                                            code._showtoast(mostCurrent.activityBA,
                                                    "\u0644\u0637\u0641\u0627\u064b \u062a\u0627 \u0628\u0627\u0631\u06af\u0630\u0627\u0631\u06cc \u062a\u0635\u0627\u0648\u06cc\u0631 \u0635\u0628\u0648\u0631 \u0628\u0627\u0634\u06cc\u062f");
                                            return "";
                                        }
                                    }
                                }
                                // A thumb.jpg file is required; without it only a toast is shown.
                                if (!File.Exists(File.getDirDefaultExternal(), "thumb.jpg")) {
                                    code._showtoast(mostCurrent.activityBA,
                                            "\u062a\u0635\u0648\u06cc\u0631 \u0627\u0635\u0644\u06cc \u0627\u0646\u062a\u062e\u0627\u0628 \u0646\u0634\u062f\u0647 \u0627\u0633\u062a");
                                } else {
                                    // upload the slide images one by one, then the thumbnail
                                    _uploadindex = 0;
                                    // The upload chain starts at index 0, and _slidefile restarts
                                    // as the first name; later names are appended with "#".
                                    _currentupload = BA.ObjectToString(mostCurrent._slidelist.Get(_uploadindex));
                                    _slidefile = _currentupload;
                                    code._uploadfile(mostCurrent.activityBA, getObject(), "UploadFile",
                                            main._serverurl + "uploadAx.php", File.getDirDefaultExternal(), _currentupload,
                                            _slidefile);
                                    // Scrolling is disabled, and the dialog stays up until a
                                    // response handler in the chain hides it.
                                    mostCurrent._sv.setEnabled(false);
                                    Common.ProgressDialogShow2(mostCurrent.activityBA,
                                            BA.ObjectToCharSequence(code._lightfonttext(mostCurrent.activityBA,
                                            BA.NumberToString(14),
                                            "\u062f\u0631 \u062d\u0627\u0644 \u0627\u0631\u0633\u0627\u0644 \u062a\u0635\u0627\u0648\u06cc\u0631")
                                            .getObject()), false);
                                }
                            } else {
                                code._showtoast(mostCurrent.activityBA,
                                        "\u062d\u062f\u0627\u0642\u0644 \u06cc\u06a9 \u062a\u0635\u0648\u06cc\u0631 \u0628\u0631\u0627\u06cc \u0627\u0633\u0644\u0627\u06cc\u062f\u0631 \u0628\u0627\u0644\u0627 \u0628\u0627\u06cc\u062f \u0627\u0646\u062a\u062e\u0627\u0628 \u06a9\u0646\u06cc\u062f");
                            }
                        } else {
                            code._showtoast(mostCurrent.activityBA,
                                    "\u0644\u0637\u0641\u0627\u064b \u0622\u062f\u0631\u0633 \u062e\u0648\u0627\u0633\u062a\u0647 \u0634\u062f\u0647 \u0631\u0627 \u0628\u062f\u0631\u0633\u062a\u06cc \u0648\u0627\u0631\u062f \u06a9\u0646\u06cc\u062f");
                            mostCurrent._txtaddress.RequestFocus();
                        }
                    } else {
                        code._showtoast(mostCurrent.activityBA,
                                "\u0644\u0637\u0641\u0627\u064b \u062d\u062f\u0627\u0642\u0644 \u06cc\u06a9 \u0645\u0648\u0628\u0627\u06cc\u0644 \u062e\u0648\u0627\u0633\u062a\u0647 \u0634\u062f\u0647 \u0631\u0627 \u0628\u062f\u0631\u0633\u062a\u06cc \u0648\u0627\u0631\u062f \u06a9\u0646\u06cc\u062f");
                        mostCurrent._txtmobile1.RequestFocus();
                    }
                } else {
                    code._showtoast(mostCurrent.activityBA,
                            "\u0644\u0637\u0641\u0627\u064b \u0646\u0627\u0645 \u0648 \u0646\u0627\u0645 \u062e\u0627\u0646\u0648\u0627\u062f\u06af\u06cc \u0631\u0627 \u0628\u062f\u0631\u0633\u062a\u06cc \u0648\u0627\u0631\u062f \u06a9\u0646\u06cc\u062f");
                    mostCurrent._txtalias.RequestFocus();
                }
            } else {
                code._showtoast(mostCurrent.activityBA,
                        "\u0644\u0637\u0641\u0627\u064b \u062a\u0648\u0636\u06cc\u062d\u0627\u062a \u0631\u0627 \u0628\u062f\u0631\u0633\u062a\u06cc \u0648\u0627\u0631\u062f \u06a9\u0646\u06cc\u062f");
                mostCurrent._txtdes.RequestFocus();
            }
        } else {
            code._showtoast(mostCurrent.activityBA,
                    "\u0644\u0637\u0641\u0627\u064b \u0646\u0627\u0645 \u0645\u062c\u0645\u0648\u0639\u0647 \u0631\u0627 \u0628\u062f\u0631\u0633\u062a\u06cc \u0648\u0627\u0631\u062f \u06a9\u0646\u06cc\u062f");
            mostCurrent._txtesm.RequestFocus();
        }
        return "";
    }

    public static String _chkoptalias_checkedchange(boolean checked) throws Exception {
        if (checked) {
            // Shows one of two toasts, depending on the new checked state.
            code._showtoast(mostCurrent.activityBA,
                    "\u0646\u0645\u0627\u06cc\u0634 \u0646\u0627\u0645 \u0645\u062f\u06cc\u0631\u06cc\u062a \u062f\u0631 \u0635\u0641\u062d\u0647 \u0634\u0645\u0627");
        } else {
            code._showtoast(mostCurrent.activityBA,
                    "\u0639\u062f\u0645 \u0646\u0645\u0627\u06cc\u0634 \u0646\u0627\u0645 \u0645\u062f\u06cc\u0631\u06cc\u062a \u062f\u0631 \u0635\u0641\u062d\u0647 \u0634\u0645\u0627");
        }
        return "";
    }

    public static String _chpardakht_checkedchange(boolean checked) throws Exception {
        if (!checked) {
            // Changes only the register button's caption: one caption when unchecked, another when
            // checked.
            mostCurrent._btnregister.setText(BA.ObjectToCharSequence("\u062b\u0628\u062a \u0648 \u067e\u0631\u062f\u0627\u062e\u062a \u0622\u0646\u0644\u0627\u06cc\u0646"));
        } else {
            mostCurrent._btnregister.setText(BA.ObjectToCharSequence("\u062b\u0628\u062a \u0648 \u0641\u0639\u0627\u0644\u0633\u0627\u0632\u06cc"));
        }
        return "";
    }

    public static String _chtime_checkedchange(boolean checked) throws Exception {
        return "";
    }

    public static String _setupime() throws Exception {
        // The ime1 prefix routes keyboard height changes to _ime1_heightchanged.
        mostCurrent._ime.Initialize("ime1");
        mostCurrent._ime.AddHeightChangedEvent(mostCurrent.activityBA);
        JavaObject activityObject = new JavaObject();
        activityObject.setObject(mostCurrent._activity.getObject());
        // Sets SOFT_INPUT_ADJUST_RESIZE on the window, so the window shrinks when the keyboard
        // opens instead of being panned.
        activityObject.RunMethodJO("getContext", (Object[]) Common.Null)
                .RunMethodJO("getWindow", (Object[]) Common.Null)
                .RunMethod("setSoftInputMode", new Object[]{WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE});
        // The activity view's parent is kept so _afterchange can read its measured size.
        mostCurrent._parentview = activityObject.RunMethodJO("getParent", (Object[]) Common.Null);
        return "";
    }

    public static String _pickthumbimage(String dir, String fileName) throws Exception {
        // The flag is set before launching, because the result is picked up in _activity_resume by
        // checking whether the file exists, not through an activity result.
        _ispickingimage = true;
        IntentWrapper intent = new IntentWrapper();
        intent.Initialize("android.intent.action.PICK", "");
        intent.SetType("image/*");
        intent.PutExtra("output", _parseuri("file://" + File.Combine(dir, fileName)));
        intent.PutExtra("crop", "true");
        intent.PutExtra("noFaceDetection", true);
        intent.PutExtra("aspectX", 1);
        intent.PutExtra("aspectY", 1);
        intent.PutExtra("outputX", 512);
        intent.PutExtra("outputY", 512);
        Common.StartActivity(processBA, intent.getObject());
        code._zoomtransition(mostCurrent.activityBA);
        return "";
    }

    public static String _pickslideimage(String dir, String fileName) throws Exception {
        // Same as _pickthumbimage, but it asks for a 16:9 crop at 960 by 540.
        _ispickingimage = true;
        IntentWrapper intent = new IntentWrapper();
        intent.Initialize("android.intent.action.PICK", "");
        intent.SetType("image/*");
        intent.PutExtra("output", _parseuri("file://" + File.Combine(dir, fileName)));
        intent.PutExtra("crop", "true");
        intent.PutExtra("noFaceDetection", true);
        intent.PutExtra("aspectX", 16);
        intent.PutExtra("aspectY", 9);
        intent.PutExtra("outputX", 960);
        intent.PutExtra("outputY", 540);
        Common.StartActivity(processBA, intent.getObject());
        code._zoomtransition(mostCurrent.activityBA);
        return "";
    }

    public static String _getcatprice_response(boolean success, String response) throws Exception {
        // The dialog is hidden whether the call succeeded or not.
        Common.ProgressDialogHide();
        if (success && !response.equals("")) {
            String price = response.trim();
            // The monthly price is scaled to a year. For example, a response of "15000" gives
            // 180000, converted to text, which is also used as the payment amount.
            _yearlyprice = BA.NumberToString(Double.parseDouble(price) * 12.0);
            _paymentamount = _yearlyprice;
        }
        return "";
    }

    public static String _getinfo_response(boolean success, String response) throws Exception {
        if (success) {
            // A successful reply without ShopInfo is treated as a load failure: a toast is shown
            // and the screen closes.
            if (response.contains("ShopInfo")) {
                Map map = new Map();
                // Only the first object of the ShopInfo array is used.
                List list = code._parsejsonmap(mostCurrent.activityBA, response.trim(), "ShopInfo");
                if (list.getSize() > 0) {
                    map.setObject((Map.MyMap) list.Get(0));
                    mostCurrent._txtalias.setText(BA.ObjectToCharSequence(map.Get("alias")));
                    mostCurrent._txtesm.setText(BA.ObjectToCharSequence(map.Get("esm")));
                    mostCurrent._txtdes.setText(BA.ObjectToCharSequence(map.Get("des")));
                    mostCurrent._txttel1.setText(BA.ObjectToCharSequence(map.Get("tel1")));
                    mostCurrent._txttel2.setText(BA.ObjectToCharSequence(map.Get("tel2")));
                    mostCurrent._txtmobile1.setText(BA.ObjectToCharSequence(map.Get("mobile1")));
                    mostCurrent._txtmobile2.setText(BA.ObjectToCharSequence(map.Get("mobile2")));
                    mostCurrent._txtaddress.setText(BA.ObjectToCharSequence(map.Get("address")));
                    mostCurrent._txtemail.setText(BA.ObjectToCharSequence(map.Get("email")));
                    mostCurrent._txtsite.setText(BA.ObjectToCharSequence(map.Get("site")));
                    mostCurrent._txttakhfif.setText(BA.ObjectToCharSequence(map.Get("takhfif")));
                    mostCurrent._txtinstagram.setText(BA.ObjectToCharSequence(map.Get("instagram")));
                    mostCurrent._txttelegram.setText(BA.ObjectToCharSequence(map.Get("telegram")));
                    // Flags go through _parseflag, so any value other than "0", including an empty
                    // one, checks the box.
                    mostCurrent._opttakhfif.setChecked(_parseflag(BA.ObjectToString(map.Get("optTakhfif"))));
                    mostCurrent._chkoptalias.setChecked(_parseflag(BA.ObjectToString(map.Get("optAlias"))));
                    // The location is stored both in actlocation._gps and in the map button's tag.
                    // The next _activity_resume copies it into the tag again and clears
                    // actlocation._gps.
                    actlocation._gps = BA.ObjectToString(map.Get("gps"));
                    mostCurrent._btnmap.setTag(map.Get("gps"));
                    _th_name = BA.ObjectToString(map.Get("ax"));
                    // The status is compared as a number. 0 and -2 disable the register button
                    // with their own captions, -1 enables it, and any other value leaves the
                    // button as it was.
                    int status = (int) BA.ObjectToNumber(map.Get("st"));
                    if (status == Double.parseDouble("0")) {
                        mostCurrent._btnregister.setText(BA.ObjectToCharSequence("\u0641\u0631\u0648\u0634\u06af\u0627\u0647 \u0634\u0645\u0627 \u0645\u0633\u062f\u0648\u062f \u0634\u062f\u0647 \u0627\u0633\u062a"));
                        mostCurrent._btnregister.setEnabled(false);
                        mostCurrent._btnregister.setColor(-1080044);
                    } else if (status == Double.parseDouble("-2")) {
                        mostCurrent._btnregister.setText(BA.ObjectToCharSequence("\u0627\u0637\u0644\u0627\u0639\u0627\u062a \u0634\u0645\u0627 \u0647\u0646\u0648\u0632 \u062a\u0627\u0626\u06cc\u062f \u0646\u0634\u062f\u0647 \u0627\u0633\u062a"));
                        mostCurrent._btnregister.setEnabled(false);
                        mostCurrent._btnregister.setColor(-1080044);
                    } else if (status == Double.parseDouble("-1")) {
                        mostCurrent._btnregister.setText(BA.ObjectToCharSequence("\u0627\u0631\u0633\u0627\u0644 \u0628\u0631\u0627\u06cc \u0628\u0627\u0632\u0628\u06cc\u0646\u06cc"));
                        mostCurrent._btnregister.setEnabled(true);
                        mostCurrent._btnregister.setColor(-14122641);
                    }
                    mostCurrent._btnmap.setColor(-14711204);
                    // The slider field is a "#"-joined list of names. For example, "a.jpg#b.jpg"
                    // gives two slides, which replace the whole list.
                    String[] slides = Regex.Split("#", BA.ObjectToString(map.Get("slider")));
                    mostCurrent._slidelist.Initialize();
                    mostCurrent._slidelist.AddAll(Common.ArrayToList(slides));
                    AriaGlideWrapper thumbLoader = new AriaGlideWrapper();
                    AriaGlideWrapper slideLoader = new AriaGlideWrapper();
                    // The thumbnail loads asynchronously. glThumb then writes it to thumb.jpg,
                    // which meets the register check without a fresh pick.
                    mostCurrent._imgth.setTag(Common.Null);
                    thumbLoader.Load(main._serverurl + "images/shop/" + BA.ObjectToString(map.Get("ax")) + ".jpg")
                            .AsBitmap().IntoTarget(processBA, "glThumb", mostCurrent._imgth.getObject());
                    // The container is re-created, discarding any earlier pages before the server
                    // slides are added.
                    mostCurrent._pagecontainer.Initialize(mostCurrent.activityBA);
                    int last = slides.length - 1;
                    for (int i = 0; i <= last; i++) {
                        mostCurrent._btndeleteax.setVisible(true);
                        PanelWrapper page = new PanelWrapper();
                        page.Initialize(mostCurrent.activityBA, "");
                        // Both the page and the image carry the slide name as their tag.
                        // _glslider_onbitmapready reads the image's tag to choose the file to
                        // write.
                        page.setTag(slides[i]);
                        mostCurrent._pagecontainer.AddPage(page.getObject(), "");
                        BetterImageViewWrapper image = new BetterImageViewWrapper();
                        image.Initialize(mostCurrent.activityBA, "");
                        page.AddView(image.getObject(), 0, 0, mostCurrent._vp.getWidth(),
                                mostCurrent._vp.getHeight());
                        image.setTag(slides[i]);
                        slideLoader.Load(main._serverurl + "images/slide/" + slides[i]).AsBitmap()
                                .IntoTarget(processBA, "glSlider", image.getObject());
                    }
                    mostCurrent._vp.setPageContainer(mostCurrent._pagecontainer);
                    try {
                        // Returns before the hide at the end, so the dialog opened in create is
                        // taken down by the image-loader callbacks.
                        mostCurrent._vp.GotoPage(0, true);
                        return "";
                    } catch (Exception e) {
                        processBA.setLastException(e);
                        Common.Log(BA.ObjectToString(Common.LastException(mostCurrent.activityBA)));
                        return "";
                    }
                }
                // Reached only when ShopInfo parsed to an empty list.
                Common.ProgressDialogHide();
            } else {
                code._showtoast(mostCurrent.activityBA,
                        "\u062e\u0637\u0627 \u062f\u0631 \u0628\u0627\u0631\u06af\u0630\u0627\u0631\u06cc \u0627\u0637\u0644\u0627\u0639\u0627\u062a");
                code._finishactivity(mostCurrent.activityBA, getObject());
            }
        } else {
            Common.ProgressDialogHide();
            code._showtoast(mostCurrent.activityBA,
                    "\u0627\u062a\u0635\u0627\u0644 \u0628\u0647 \u0627\u06cc\u0646\u062a\u0631\u0646\u062a \u0645\u0645\u06a9\u0646 \u0646\u06cc\u0633\u062a");
        }
        return "";
    }

    public static String _globals() throws Exception {
        // Resets the per-screen statics and creates fresh, uninitialized view wrappers.
        // _iseditmode and _imagepicker belong to the process globals and are left unchanged.
        _currentupload = "";
        _uploadindex = 0;
        _slidefile = "";
        _th_name = "";
        mostCurrent._pagecontainer = new AHPageContainer();
        mostCurrent._permissions = new RuntimePermissions();
        mostCurrent._ime = new IME();
        mostCurrent._parentview = new JavaObject();
        mostCurrent._sv = new ScrollViewWrapper();
        mostCurrent._pnlinf = new PanelWrapper();
        mostCurrent._pnladdslide = new PanelWrapper();
        mostCurrent._btnregister = new LabelWrapper();
        mostCurrent._lblprice = new LabelWrapper();
        mostCurrent._txttakhfif = new EditTextWrapper();
        mostCurrent._opttakhfif = new CompoundButtonWrapper.CheckBoxWrapper();
        mostCurrent._txttelegram = new EditTextWrapper();
        mostCurrent._txtinstagram = new EditTextWrapper();
        mostCurrent._txtemail = new EditTextWrapper();
        mostCurrent._txtsite = new EditTextWrapper();
        mostCurrent._txtmobile2 = new EditTextWrapper();
        mostCurrent._txtmobile1 = new EditTextWrapper();
        mostCurrent._txttel2 = new EditTextWrapper();
        mostCurrent._txttel1 = new EditTextWrapper();
        mostCurrent._txtaddress = new EditTextWrapper();
        mostCurrent._txtdes = new EditTextWrapper();
        mostCurrent._txtalias = new EditTextWrapper();
        mostCurrent._txtesm = new EditTextWrapper();
        mostCurrent._btnaddth = new LabelWrapper();
        mostCurrent._imgth = new BetterImageViewWrapper();
        mostCurrent._pnlth = new PanelWrapper();
        _catid = 0;
        _subcatid = 0;
        _tempstring = "";
        mostCurrent._slidelist = new List();
        _thumb_select = false;
        mostCurrent._btndeleteax = new LabelWrapper();
        mostCurrent._vp = new AHViewPager();
        mostCurrent._txtcode = new EditTextWrapper();
        mostCurrent._chpardakht = new CompoundButtonWrapper.CheckBoxWrapper();
        mostCurrent._lbltitle = new LabelWrapper();
        mostCurrent._btnmap = new LabelWrapper();
        _ispickingimage = false;
        _yearlyprice = "";
        _paymentamount = "";
        mostCurrent._chkoptalias = new CompoundButtonWrapper.CheckBoxWrapper();
        mostCurrent._btn2 = new LabelWrapper();
        mostCurrent._btn1 = new LabelWrapper();
        return "";
    }

    public static String _glslider_onbitmapready(CanvasWrapper.BitmapWrapper bitmap, Object target) throws Exception {
        BetterImageViewWrapper image = new BetterImageViewWrapper();
        image.setObject((BetterImageView) target);
        // The image's tag holds the slide name set in _getinfo_response.
        String fileName = BA.ObjectToString(image.getTag());
        // A name that does not resolve directly inside the folder is not written; only the dialog
        // is hidden.
        if (!_isinsidefolder(File.getDirDefaultExternal(), fileName)) {
            Common.ProgressDialogHide();
            return "";
        }
        // The bitmap is written as PNG under the slide's own name, whatever its extension, and
        // then reloaded from that file into the view.
        File.OutputStreamWrapper output = File.OpenOutput(File.getDirDefaultExternal(), fileName, false);
        bitmap.WriteToStream(output.getObject(), 100, BA.getEnumFromString(Bitmap.CompressFormat.class, "PNG"));
        output.Close();
        image.setBitmap(Common.LoadBitmap(File.getDirDefaultExternal(), fileName).getObject());
        image.setScaleType(BetterImageViewWrapper.SCALETYPE_CENTER_CROP);
        image.SendToBack();
        Common.ProgressDialogHide();
        return "";
    }

    public static String _glthumb_onbitmapready(CanvasWrapper.BitmapWrapper bitmap, Object target) throws Exception {
        // The loaded thumbnail is written to thumb.jpg, the same file the register check and the
        // upload use.
        File.OutputStreamWrapper output = File.OpenOutput(File.getDirDefaultExternal(), "thumb.jpg", false);
        bitmap.WriteToStream(output.getObject(), 100, BA.getEnumFromString(Bitmap.CompressFormat.class, "PNG"));
        output.Close();
        mostCurrent._imgth.setBitmap((Bitmap) Common.Null);
        mostCurrent._imgth.setBackgroundBitmap(_imagepicker._preparebitmap(
                Common.LoadBitmap(File.getDirDefaultExternal(), "thumb.jpg")).getObject());
        mostCurrent._imgth.setGravity(Gravity.FILL);
        mostCurrent._imgth.SendToBack();
        Common.ProgressDialogHide();
        return "";
    }

    public static String _ime1_heightchanged(int newHeight, int oldHeight) throws Exception {
        // Delayed until the current event finishes, so _afterchange can measure the parent after
        // the keyboard resize.
        Common.CallSubDelayed(processBA, getObject(), "AfterChange");
        return "";
    }

    public static String _imgth_click() throws Exception {
        // Both flags are set before the permission request. The thumbnail picker opens from
        // _activity_permissionresult once storage is granted.
        _ispickingimage = true;
        _thumb_select = true;
        mostCurrent._permissions.CheckAndRequest(processBA, "android.permission.WRITE_EXTERNAL_STORAGE");
        return "";
    }

    public static boolean _parseflag(String value) throws Exception {
        // Only the exact text "0" gives false. For example, "1", "" and "true" all give true.
        return !value.equals("0");
    }

    private static boolean _isinsidefolder(String dir, String fileName) throws java.io.IOException {
        // Canonical paths resolve ".." and links. The result is true only when the target's parent
        // is the base itself: "x.jpg" gives true, while "a/x.jpg" and "../x.jpg" give false.
        // IOException from resolving is passed to the caller.
        java.io.File base = new java.io.File(dir).getCanonicalFile();
        java.io.File target = new java.io.File(base, fileName).getCanonicalFile();
        java.io.File parent = target.getParentFile();
        return parent != null && parent.equals(base);
    }

    public static String _openimage_result(CanvasWrapper.BitmapWrapper bitmap) throws Exception {
        // The picker's bitmap is written as JPEG at quality 100 to _slidefile. The same add-once
        // steps as in _activity_resume follow.
        File.OutputStreamWrapper output = File.OpenOutput(File.getDirDefaultExternal(), _slidefile, false);
        bitmap.WriteToStream(output.getObject(), 100, BA.getEnumFromString(Bitmap.CompressFormat.class, "JPEG"));
        output.Close();
        if (File.Exists(File.getDirDefaultExternal(), _slidefile)) {
            // The size is read before the slide is added, so with only one slide the delete button
            // stays hidden.
            if (mostCurrent._slidelist.getSize() == 0) {
                mostCurrent._btndeleteax.setVisible(false);
            } else {
                mostCurrent._btndeleteax.setVisible(true);
            }
            int last = mostCurrent._slidelist.getSize() - 1;
            for (int i = 0; i <= last; i++) {
                Object item = mostCurrent._slidelist.Get(i);
                if (item.equals(_slidefile)) {
                    return "";
                }
            }
            mostCurrent._slidelist.Add(_slidefile);
            PanelWrapper page = new PanelWrapper();
            BetterImageViewWrapper image = new BetterImageViewWrapper();
            page.Initialize(mostCurrent.activityBA, "");
            mostCurrent._pagecontainer.AddPage(page.getObject(), "");
            image.Initialize(mostCurrent.activityBA, "");
            page.AddView(image.getObject(), 0, 0, mostCurrent._vp.getWidth(), mostCurrent._vp.getHeight());
            image.setBitmap(Common.LoadBitmap(File.getDirDefaultExternal(), _slidefile).getObject());
            image.setScaleType(BetterImageViewWrapper.SCALETYPE_CENTER_CROP);
            image.SendToBack();
            mostCurrent._vp.GotoPage(mostCurrent._pagecontainer.getCount() - 1, true);
            return "";
        }
        return "";
    }

    public static Object _parseuri(String uri) throws Exception {
        // Builds an android.net.Uri through reflection from the given text and returns it as a
        // plain Object for the intent extra.
        return new Reflection()
                .RunStaticMethod("android.net.Uri", "parse", new Object[]{uri}, new String[]{"java.lang.String"});
    }

    public static String _pnladdslide_click() throws Exception {
        // At ten slides only a toast is shown. Otherwise the flags and a time-based name are set,
        // and storage permission is requested.
        if (mostCurrent._slidelist.getSize() == 10) {
            code._showtoast(mostCurrent.activityBA,
                    "\u0634\u0645\u0627 \u0645\u062c\u0627\u0632 \u0628\u0647 \u0627\u0646\u062a\u062e\u0627\u0628 10 \u0639\u06a9\u0633 \u0647\u0633\u062a\u06cc\u062f");
        } else {
            _ispickingimage = true;
            _thumb_select = false;
            _slidefile = BA.NumberToString(DateTime.getNow()) + ".jpg";
            mostCurrent._permissions.CheckAndRequest(processBA, "android.permission.WRITE_EXTERNAL_STORAGE");
        }
        return "";
    }

    public static String _process_globals() throws Exception {
        // Process-level initial state. It is not reset when a new instance of the screen is
        // created.
        _imagepicker = new picturechooser();
        _iseditmode = false;
        return "";
    }

    public static String _proexist_response(boolean success, String response) throws Exception {
        // The reply is only logged.
        Common.Log(response);
        return "";
    }

    public static String _registershop_response(boolean success, String response) throws Exception {
        if (success) {
            // Only the trimmed text "Done" counts as success. Any other reply is logged, the
            // dialog is hidden, and the screen stays open.
            if (response.trim().equals("Done")) {
                // Queues a call to firebasemessaging to subscribe to the "Shop" topic.
                Common.CallSubDelayed2(processBA, firebasemessaging.getObject(), "SubscribeToTopics", "Shop");
                // A new shop opens mm, shows a toast, stops actCat and finishes both screens. An
                // edit finishes this screen, opens mm and clears the selected category and the
                // stored location.
                if (!_iseditmode) {
                    Common.StartActivity(processBA, mm.getObject());
                    code._showtoast(mostCurrent.activityBA,
                            "\u0627\u0637\u0644\u0627\u0639\u0627\u062a \u0634\u0645\u0627 \u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u062b\u0628\u062a \u06af\u0631\u062f\u06cc\u062f \u0648 \u067e\u0633 \u0627\u0632 \u062a\u0627\u0626\u06cc\u062f \u0646\u0645\u0627\u06cc\u0634 \u062f\u0627\u062f\u0647 \u0645\u06cc\u200c\u0634\u0648\u062f");
                    Common.StopService(processBA, "actCat");
                    code._finishactivity(mostCurrent.activityBA, actcat.getObject());
                    code._finishactivity(mostCurrent.activityBA, getObject());
                } else {
                    code._showtoast(mostCurrent.activityBA,
                            "\u0627\u0637\u0644\u0627\u0639\u0627\u062a \u0634\u0645\u0627 \u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u062b\u0628\u062a \u06af\u0631\u062f\u06cc\u062f");
                    code._finishactivity(mostCurrent.activityBA, getObject());
                    Common.StartActivity(processBA, mm.getObject());
                    actcat._selectedcat = "0";
                    actlocation._gps = "";
                }
            } else {
                Common.Log(response);
                Common.ProgressDialogHide();
            }
        } else {
            Common.ProgressDialogHide();
            code._showtoast(mostCurrent.activityBA,
                    "\u0627\u062a\u0635\u0627\u0644 \u0628\u0647 \u0627\u06cc\u0646\u062a\u0631\u0646\u062a \u0645\u0645\u06a9\u0646 \u0646\u06cc\u0633\u062a");
        }
        return "";
    }

    public static String _uploadfile_response(boolean success, String response) throws Exception {
        // Only the reply text is checked, not the success flag. A reply other than "Done" hides
        // the dialog and ends the chain.
        if (response.trim().equals("Done")) {
            // With three slides, say a, b and c, the click uploads index 0. Replies move it to 1
            // ("a#b") and 2 ("a#b#c"). At index 2, which is at least size minus one, the thumbnail
            // is sent.
            if (_uploadindex >= mostCurrent._slidelist.getSize() - 1) {
                // all slides uploaded, now upload the thumbnail
                _th_name = BA.NumberToString(DateTime.getNow());
                code._uploadfile(mostCurrent.activityBA, getObject(), "UploadFileTh",
                        main._serverurl + "uploadShop.php", File.getDirDefaultExternal(), "thumb.jpg",
                        "th_" + _th_name + ".jpg");
            } else {
                // Advances to the next slide, appends its name to the "#" list, and uploads it
                // under the same name.
                _uploadindex++;
                _currentupload = BA.ObjectToString(mostCurrent._slidelist.Get(_uploadindex));
                _slidefile = _slidefile + "#" + _currentupload;
                code._uploadfile(mostCurrent.activityBA, getObject(), "UploadFile",
                        main._serverurl + "uploadAx.php", File.getDirDefaultExternal(), _currentupload,
                        _currentupload);
            }
        } else {
            Common.ProgressDialogHide();
            Common.Log(response);
        }
        return "";
    }

    public static String _uploadfileth_response(boolean success, String response) throws Exception {
        // The alias flag starts at 1 and becomes 0 only when the alias box is unchecked.
        int optAlias = 1;
        // Strips any th_ prefix and .jpg suffix. The ax parameter then adds th_ back.
        _th_name = _th_name.replace("th_", "").replace(".jpg", "");
        if (success) {
            if (response.trim().equals("Done")) {
                int optTakhfif;
                if (mostCurrent._opttakhfif.getChecked()) {
                    optTakhfif = 1;
                } else {
                    optTakhfif = 0;
                }
                if (!mostCurrent._chkoptalias.getChecked()) {
                    optAlias = 0;
                }
                if (!_iseditmode) {
                    // An empty discount becomes 0. Otherwise the text is parsed as a double and
                    // truncated, so "15" gives 15.
                    int takhfif = mostCurrent._txttakhfif.getText().equals("") ? 0
                            : (int) Double.parseDouble(mostCurrent._txttakhfif.getText());
                    // New shops post OS=AddShop with the yearly price as hesab and pardakht. User
                    // text is URL-encoded as UTF-8, while cat, gps, slide and ct are appended as
                    // they are. The reply arrives in _registershop_response.
                    code._poststring(mostCurrent.activityBA, getObject(), "RegisterShop", "ProAdd",
                            "OS=AddShop&esm=" + java.net.URLEncoder.encode(mostCurrent._txtesm.getText(), "UTF-8")
                            + "&des=" + java.net.URLEncoder.encode(mostCurrent._txtdes.getText(), "UTF-8")
                            + "&cat=" + mostCurrent._lbltitle.getText()
                            + "&catID=" + BA.NumberToString(_catid)
                            + "&subcatID=" + BA.NumberToString(_subcatid)
                            + "&tel1=" + java.net.URLEncoder.encode(mostCurrent._txttel1.getText(), "UTF-8")
                            + "&tel2=" + java.net.URLEncoder.encode(mostCurrent._txttel2.getText(), "UTF-8")
                            + "&mobile1=" + java.net.URLEncoder.encode(mostCurrent._txtmobile1.getText(), "UTF-8")
                            + "&mobile2=" + java.net.URLEncoder.encode(mostCurrent._txtmobile2.getText(), "UTF-8")
                            + "&address=" + java.net.URLEncoder.encode(mostCurrent._txtaddress.getText(), "UTF-8")
                            + "&telegram=" + java.net.URLEncoder.encode(mostCurrent._txttelegram.getText(), "UTF-8")
                            + "&instagram=" + java.net.URLEncoder.encode(mostCurrent._txtinstagram.getText(), "UTF-8")
                            + "&gps=" + BA.ObjectToString(mostCurrent._btnmap.getTag())
                            + "&ax=th_" + _th_name
                            + "&slide=" + _slidefile
                            + "&ct=" + code._getprefstring(mostCurrent.activityBA, "city")
                            + "&alias=" + java.net.URLEncoder.encode(mostCurrent._txtalias.getText(), "UTF-8")
                            + "&email=" + java.net.URLEncoder.encode(mostCurrent._txtemail.getText(), "UTF-8")
                            + "&site=" + java.net.URLEncoder.encode(mostCurrent._txtsite.getText(), "UTF-8")
                            + "&takhfif=" + BA.NumberToString(takhfif)
                            + "&opttakhfif=" + BA.NumberToString(optTakhfif)
                            + "&moarefID=0&userID="
                            + BA.ObjectToString(code._getuserdata(mostCurrent.activityBA).Get("userID"))
                            + "&hesab=" + _yearlyprice
                            + "&pardakht=" + _paymentamount
                            + "&optAlias=" + BA.NumberToString(optAlias));
                    Common.ProgressDialogShow2(mostCurrent.activityBA,
                            BA.ObjectToCharSequence(code._lightfonttext(mostCurrent.activityBA, BA.NumberToString(14),
                            "\u062f\u0631\u062d\u0627\u0644 \u062b\u0628\u062a \u0627\u0637\u0644\u0627\u0639\u0627\u062a")
                            .getObject()), false);
                } else {
                    // Edits post OS=EditShop. The discount is sent as encoded raw text, and hesab
                    // and pardakht are omitted. The reply goes to the same RegisterShop handler.
                    code._poststring(mostCurrent.activityBA, getObject(), "RegisterShop", "ProAdd",
                            "OS=EditShop&esm=" + java.net.URLEncoder.encode(mostCurrent._txtesm.getText(), "UTF-8")
                            + "&des=" + java.net.URLEncoder.encode(mostCurrent._txtdes.getText(), "UTF-8")
                            + "&cat=" + mostCurrent._lbltitle.getText()
                            + "&catID=" + BA.NumberToString(_catid)
                            + "&subcatID=" + BA.NumberToString(_subcatid)
                            + "&tel1=" + java.net.URLEncoder.encode(mostCurrent._txttel1.getText(), "UTF-8")
                            + "&tel2=" + java.net.URLEncoder.encode(mostCurrent._txttel2.getText(), "UTF-8")
                            + "&mobile1=" + java.net.URLEncoder.encode(mostCurrent._txtmobile1.getText(), "UTF-8")
                            + "&mobile2=" + java.net.URLEncoder.encode(mostCurrent._txtmobile2.getText(), "UTF-8")
                            + "&address=" + java.net.URLEncoder.encode(mostCurrent._txtaddress.getText(), "UTF-8")
                            + "&telegram=" + java.net.URLEncoder.encode(mostCurrent._txttelegram.getText(), "UTF-8")
                            + "&instagram=" + java.net.URLEncoder.encode(mostCurrent._txtinstagram.getText(), "UTF-8")
                            + "&gps=" + BA.ObjectToString(mostCurrent._btnmap.getTag())
                            + "&ax=th_" + _th_name
                            + "&slide=" + _slidefile
                            + "&ct=" + code._getprefstring(mostCurrent.activityBA, "city")
                            + "&alias=" + java.net.URLEncoder.encode(mostCurrent._txtalias.getText(), "UTF-8")
                            + "&email=" + java.net.URLEncoder.encode(mostCurrent._txtemail.getText(), "UTF-8")
                            + "&site=" + java.net.URLEncoder.encode(mostCurrent._txtsite.getText(), "UTF-8")
                            + "&takhfif=" + java.net.URLEncoder.encode(mostCurrent._txttakhfif.getText(), "UTF-8")
                            + "&opttakhfif=" + BA.NumberToString(optTakhfif)
                            + "&moarefID=0&userID="
                            + BA.ObjectToString(code._getuserdata(mostCurrent.activityBA).Get("userID"))
                            + "&optAlias=" + BA.NumberToString(optAlias));
                    Common.ProgressDialogShow2(mostCurrent.activityBA,
                            BA.ObjectToCharSequence(code._lightfonttext(mostCurrent.activityBA, BA.NumberToString(14),
                            "\u062f\u0631\u062d\u0627\u0644 \u0648\u06cc\u0631\u0627\u06cc\u0634 \u0627\u0637\u0644\u0627\u0639\u0627\u062a")
                            .getObject()), false);
                }
            } else {
                Common.Log(response);
                Common.ProgressDialogHide();
            }
        } else {
            Common.ProgressDialogHide();
            code._showtoast(mostCurrent.activityBA,
                    "\u0627\u062a\u0635\u0627\u0644 \u0628\u0647 \u0627\u06cc\u0646\u062a\u0631\u0646\u062a \u0645\u0645\u06a9\u0646 \u0646\u06cc\u0633\u062a");
        }
        return "";
    }

    public static String _zarinpay_failure(Object error) throws Exception {
        // The error is logged and a toast is shown; the screen stays open.
        Common.Log(BA.ObjectToString(error));
        code._showtoast(mostCurrent.activityBA,
                "\u067e\u0631\u062f\u0627\u062e\u062a \u0627\u0646\u062c\u0627\u0645 \u0646\u0634\u062f");
        return "";
    }

    public static String _zarinpay_success(String refId) throws Exception {
        // Logs the reference, shows a message, finishes this screen, opens mm and clears the
        // selected category and the stored location.
        Common.Log(refId);
        code._msg_box(mostCurrent.activityBA,
                "\u0627\u0637\u0644\u0627\u0639\u0627\u062a \u0634\u0645\u0627 \u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u062b\u0628\u062a \u06af\u0631\u062f\u06cc\u062f\u060c \u0628\u0639\u062f \u0627\u0632 \u062a\u0627\u0626\u06cc\u062f \u062a\u06cc\u0645 \u067e\u0634\u062a\u06cc\u0628\u0627\u0646\u06cc \u0627\u0637\u0644\u0627\u0639\u200c\u0631\u0633\u0627\u0646\u06cc \u062e\u0648\u0627\u0647\u062f \u0634\u062f");
        code._finishactivity(mostCurrent.activityBA, getObject());
        Common.StartActivity(processBA, mm.getObject());
        actcat._selectedcat = "0";
        actlocation._gps = "";
        return "";
    }

    private static class ResumeMessage implements Runnable {
        /**
         * A weak reference, so a queued message does not keep a finished activity alive.
         */
        private final WeakReference<Activity> activity;

        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            // The resume event is raised only if the instance that posted this message is still
            // mostCurrent when it runs.
            if (register.mostCurrent != null && register.mostCurrent == activity.get()) {
                register.processBA.setActivityPaused(false);
                BA.LogInfo("** Activity (register) Resume **");
                register.processBA.raiseEvent(register.mostCurrent._activity, "activity_resume", (Object[]) null);
            }
        }
    }

    private class HandleKeyDelayed implements Runnable {
        /**
         * Key code for a delayed run. runDirectly takes its key code as an argument instead.
         */
        int kc;

        @Override
        public void run() {
            runDirectly(kc);
        }

        public boolean runDirectly(int keyCode) {
            boolean handled = false;
            // A result of false lets the back key finish the screen. A result of null or true
            // counts as handled. For example, _activity_keypress returns true for back, so no
            // finish happens here.
            Boolean result = (Boolean) register.processBA.raiseEvent2(register.this._activity, false, "activity_keypress",
                    false, keyCode);
            if (result != null && !result) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    register.this.finish();
                    handled = true;
                }
            } else {
                handled = true;
            }
            return handled;
        }
    }

    private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
        private final String eventName;

        public B4AMenuItemsClickListener(String eventName) {
            this.eventName = eventName;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // The menu item's title is the event sender, and the event raised is "<name>_click".
            register.processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
            return true;
        }
    }

    static class WaitForLayout implements Runnable {
        @Override
        public void run() {
            // Polls every 5 ms until the layout has a nonzero width. It then fixes the layout
            // parameters to the measured size and calls afterFirstLayout once. It stops polling if
            // mostCurrent becomes null.
            if (!register.afterFirstLayout && register.mostCurrent != null) {
                if (register.mostCurrent.layout.getWidth() == 0) {
                    BA.handler.postDelayed(this, 5L);
                } else {
                    register.mostCurrent.layout.getLayoutParams().height = register.mostCurrent.layout.getHeight();
                    register.mostCurrent.layout.getLayoutParams().width = register.mostCurrent.layout.getWidth();
                    register.afterFirstLayout = true;
                    register.mostCurrent.afterFirstLayout();
                }
            }
        }
    }
}
