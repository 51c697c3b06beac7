/*
 * Static helper routines that the app's activities and services call through a BA context. They
 * cover shared-preference reads and writes, HTTP requests, JSON parsing, window bar colours,
 * activity switching with a zoom animation, and styled text and toasts. Network helpers create a
 * fresh `internet` object per call; its result comes back later as an event on the caller's
 * object, under the event name passed in, not as a return value. Most helpers use `_ba.processBA`
 * when it is set and otherwise `_ba` itself, so they work from both activity and process contexts.
 */
package ir.drarefen;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.ParsMSGBOX;
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.ariagplib.ARIAlib;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.CSBuilder;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4j.object.JavaObject;

import ariagp.sharedprefrences.AriaSharedPreferences;

import com.b4a.manamsoftware.PersianDate.ManamPersianDate;
import com.jahan.ara.internet;

import de.donmanfred.MaterialCircleProgressWrapper;

import ir.EditTextPlus.pejman.EditTextPlus;
import ir.brarero.materialtaptargetprompt.SMaterialTapTargetPrompt;

import it.giuseppe.salvi.notification.core.animation.ToastAnimation;
import it.giuseppe.salvi.notification.core.library.ToastMessageShow;

/**
 * Used only through static members; most methods return an empty string because the framework
 * expects a value.
 */
public class code {
private static code mostCurrent = new code();
public static String _url_axis = "";
public static String _url_slider = "";
public static String _imageurl = "";
/**
 * Holds the argument of the latest `_getprocessba` call. `_process_globals` resets it to a plain
 * Object.
 */
public static Object lastObject = null;
public Common __c = null;
public main _main = null;
public f1 _f1 = null;
public login _login = null;
public actcity _actcity = null;
public mm _mm = null;
public actcat _actcat = null;
public register _register = null;
public actpro _actpro = null;
public actlocation _actlocation = null;
public actprolist _actprolist = null;
public firebasemessaging _firebasemessaging = null;
public actnear _actnear = null;

/**
 * Always throws, because this module has no instance object to hand out.
 */
public static Object getObject() {
throw new RuntimeException("Code module does not support this method.");
}

/**
 * Sets up the spinner with one colour and a 3 dip stroke, then shows both the spinner and its
 * holder panel. Hiding them again is left to the caller.
 */
public static  String  _setupprogressindicator(BA _ba,PanelWrapper _placeholderpanel,MaterialCircleProgressWrapper _progress) throws Exception{
_progress.setCircleBackgroundEnabled(false);
_progress.setShowArrow(false);
_progress.setColors(new int[]{-6639263});
_progress.setProgressStrokeWidth(Common.DipToCurrent(3));
_progress.setVisible(true);
_placeholderpanel.setVisible(true);
return "";
}

/**
 * Applies ten literal replacements, which map in turn to the digits 0 through 9. The result is
 * then parsed as a double and truncated toward zero, so "12.7" gives 12. Any text that still is
 * not numeric throws NumberFormatException.
 */
public static int  _parseintstring(BA _ba,String _mystring) throws Exception{
return (int) Double.parseDouble(_mystring.replace("","0").replace("","1").replace("","2").replace("","3").replace("","4").replace("","5").replace("","6").replace("","7").replace("","8").replace("","9"));
}

/**
 * Returns at once. The fetched text reaches `_object` later through the event named by
 * `_eventname`.
 */
public static  String  _fetchstring(BA _ba,Object _object,String _eventname,String _adress) throws Exception{
internet _mystring = new internet();
_mystring._initialize(_ba.processBA!=null?_ba.processBA:_ba,_object,_eventname);
_mystring._getstring(_adress);
return "";
}

public static  String  _clearbackground(BA _ba,EditTextWrapper _ed) throws Exception{
_ed.setBackground((Drawable)(Common.Null));
return "";
}

/**
 * Does nothing. It only provides a signature that matches the response event.
 */
public static  String  _eventname_response(BA _ba,boolean _isjson,String _ret) throws Exception{
return "";
}

/**
 * Resolves the activity behind `_act` first, then calls finish on it by reflection. A failure is
 * stored as the last exception and logged rather than rethrown, so callers such as
 * `_startactivityandfinish` go on running.
 */
public static  String  _finishactivity(BA _ba,Object _act) throws Exception{
Reflection _r = new Reflection();
_r.Target = _gettargetactivity(_ba,_act);
try {
_r.RunMethod("finish");
}
catch (Exception e) {
(_ba.processBA==null?_ba:_ba.processBA).setLastException(e);
Common.Log(Common.LastException(_ba).getMessage());
}
return "";
}

/**
 * Any key that is not stored yields an empty string.
 */
public static  String  _getprefstring(BA _ba,String _key) throws Exception{
AriaSharedPreferences _mysave = new AriaSharedPreferences();
_mysave.Initialize("");
return _mysave.GetString(_key,"");
}

// Resolves the module class from its "class ..." string form and reads its static processBA field.
public static JavaObject  _getprocessba(BA _ba,Object _actorservice) throws Exception{
lastObject = _actorservice;
JavaObject _jo = new JavaObject();
// For example, "class ir.drarefen.main" becomes "ir.drarefen.main" once the six-character prefix
// is cut off.
_jo.InitializeStatic(BA.ObjectToString(lastObject).substring("class ".length()));
return _jo.GetFieldJO("processBA");
}

public static JavaObject  _getcontextjo(BA _ba) throws Exception{
return (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), (_ba.processBA!=null?_ba.processBA:_ba).context);
}

public static ActivityWrapper  _getcurrentactivity(BA _ba) throws Exception{
Reflection _reflect = new Reflection();
_reflect.Target = _reflect.GetActivityBA(_ba.processBA!=null?_ba.processBA:_ba);
return (ActivityWrapper) AbsObjectWrapper.ConvertToWrapper(new ActivityWrapper(), (BALayout) _reflect.GetField(""));
}

public static Map  _getjsonobject(BA _ba,String _mystring) throws Exception{
JSONParser _parser = new JSONParser();
_parser.Initialize(_mystring.trim());
return _parser.NextObject();
}

/**
 * Builds a new map of six stored user fields. Any field that was never saved maps to an empty
 * string instead of being left out.
 */
public static Map  _getuserdata(BA _ba) throws Exception{
Map _mymap = new Map();
_mymap.Initialize();
_mymap.Clear();
AriaSharedPreferences _mysave = new AriaSharedPreferences();
_mysave.Initialize("");
_mymap.Put("userID",_mysave.GetString("userID",""));
_mymap.Put("shopID",_mysave.GetString("shopID",""));
_mymap.Put("userAlias",_mysave.GetString("userAlias",""));
_mymap.Put("username",_mysave.GetString("username",""));
_mymap.Put("password",_mysave.GetString("password",""));
_mymap.Put("city",_mysave.GetString("city",""));
return _mymap;
}

public static Object  _gettargetactivity(BA _ba,Object _act) throws Exception{
Reflection _r = new Reflection();
_r.Target = _act;
return _r.GetActivity(_ba.processBA!=null?_ba.processBA:_ba);
}

/**
 * Returns true until `_setventem` has saved false under the same key.
 */
public static boolean  _getventem(BA _ba) throws Exception{
AriaSharedPreferences _mysave = new AriaSharedPreferences();
_mysave.Initialize("");
return _mysave.GetBoolean("",true);
}

public static  String  _setventem(BA _ba) throws Exception{
AriaSharedPreferences _mysave = new AriaSharedPreferences();
_mysave.Initialize("");
_mysave.SaveBoolean("",false);
return "";
}

/**
 * Defaults to true, so a fresh install counts as a first run until `_setnotfirstrun` stores false.
 */
public static boolean  _isfirstrun(BA _ba) throws Exception{
AriaSharedPreferences _mysave = new AriaSharedPreferences();
_mysave.Initialize("");
return _mysave.GetBoolean("IsFirst",true);
}

/**
 * The top level must be a JSON object. The value under `_key` is cast to a java.util.List, so it
 * must be a JSON array or the cast throws.
 */
public static List  _parsejsonmap(BA _ba,String _mystring,String _key) throws Exception{
JSONParser _parser = new JSONParser();
_parser.Initialize(_mystring.trim());
Map _map1 = _parser.NextObject();
return (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) _map1.Get(_key));
}

/**
 * Right-aligned text in fonts loaded from assets. The int that comes back is whatever
 * `ParsMSGBOX.Create` returns.
 */
public static int  _msg_box(BA _ba,String _message) throws Exception{
ParsMSGBOX _msgbox = new ParsMSGBOX();
_msgbox.Initialize(_ba,"");
_msgbox.setTitle(_ba,"     ",Gravity.RIGHT,Common.Colors.Black,12.0F,TypefaceWrapper.LoadFromAssets("iransans-bold-web.ttf"));
_msgbox.setMessage(_ba,"    "+_message,Gravity.RIGHT,Common.Colors.Black,13.0F,TypefaceWrapper.LoadFromAssets("iransans-light-web.ttf"));
_msgbox.setNegative(_ba,"",Common.Colors.Black,10.0F,TypefaceWrapper.LoadFromAssets("iransans-light-web.ttf"));
_msgbox.setPositive(_ba,"",Common.Colors.Black,10.0F,TypefaceWrapper.LoadFromAssets("iransans-light-web.ttf"));
return ParsMSGBOX.Create(_ba);
}

public static boolean  _hasinternet(BA _ba) throws Exception{
return new ARIAlib().TestInterntConnection();
}

public static  String  _uploadfile(BA _ba,Object _object,String _eventname,String _address,String _dir,String _filename,String _name) throws Exception{
internet _myinternet = new internet();
_myinternet._initialize(_ba.processBA!=null?_ba.processBA:_ba,_object,_eventname);
_myinternet._uploadfile(_address,_dir,_filename,_name);
return "";
}

/**
 * Serialises the map to JSON and sends it as the form body "JSON=<json>" to the base URL in main
 * with `_path` appended. The trim touches only the empty literal, so `_path` is sent as given.
 */
public static  String  _postjson(BA _ba,Object _object,String _eventname,String _path,Map _mymap) throws Exception{
internet _myinternet = new internet();
JSONParser.JSONGenerator _generator = new JSONParser.JSONGenerator();
_generator.Initialize(_mymap);
_myinternet._initialize(_ba.processBA!=null?_ba.processBA:_ba,_object,_eventname);
_myinternet._poststring(main._baseurl+_path+"".trim(),"JSON="+_generator.ToString().trim());
return "";
}

public static  String  _poststring(BA _ba,Object _object,String _eventname,String _path,String _data) throws Exception{
internet _myinternet = new internet();
_myinternet._initialize(_ba.processBA!=null?_ba.processBA:_ba,_object,_eventname);
_myinternet._poststring(main._baseurl+_path+"".trim(),_data);
return "";
}

/**
 * Runs once per process and fills the three URL fields from byte data through `BA.__b`.
 */
public static  String  _process_globals() throws Exception{
_url_axis = BA.__b(new byte[]{}, 121508);
_url_slider = BA.__b(new byte[]{}, 204792);
_imageurl = BA.__b(new byte[]{}, 73996);
lastObject = new Object();
return "";
}

/**
 * The character pool is joined from the enabled sets plus `_charlist`, and characters may repeat.
 * For example, lower-case plus numbers gives 36 candidates, so each index falls in 0 to 35.
 */
public static  String  _randomstring(BA _ba,int _count,boolean _uselower,boolean _useupper,boolean _usenumbers,String _charlist) throws Exception{
String _base = "";
if (_uselower) {
_base = _base+"abcdefghijklmnopqrstuvwxyz";
}
if (_useupper) {
_base = _base+"ABCDEFGHIJKLMNOPQRSTUVWXYZ";
}
if (_usenumbers) {
_base = _base+"0123456789";
}
if (_charlist.length()>0) {
_base = _base+_charlist;
}
StringBuilderWrapper _ret = new StringBuilderWrapper();
_ret.Initialize();
for (int _i = 1; _i <= _count; _i++) {
// Rnd's upper bound is exclusive
int _index = Common.Rnd(0,_base.length());
_ret.Append(_base.substring(_index,_index+1));
}
return _ret.ToString();
}

public static CSBuilder  _lightfonttext(BA _ba,String _size,String _text) throws Exception{
CSBuilder _builder = new CSBuilder().Initialize();
// The size is parsed as a double and truncated, so "14.5" gives 14. `PopAll` closes both the
// typeface span and the size span.
return _builder.Typeface(TypefaceWrapper.LoadFromAssets("digital_android light.ttf")).Size((int) Double.parseDouble(_size)).Append(BA.ObjectToCharSequence(_text)).PopAll();
}

public static CSBuilder  _boldfonttext(BA _ba,String _size,String _text) throws Exception{
CSBuilder _builder = new CSBuilder().Initialize();
return _builder.Typeface(TypefaceWrapper.LoadFromAssets("digital_android bold.ttf")).Size((int) Double.parseDouble(_size)).Append(BA.ObjectToCharSequence(_text)).PopAll();
}

public static  String  _setprefstring(BA _ba,String _key,String _value) throws Exception{
AriaSharedPreferences _mysave = new AriaSharedPreferences();
_mysave.Initialize("");
_mysave.SaveString(_key,_value);
return "";
}

public static  String  _set_navicolor(BA _ba,int _color) throws Exception{
// Window bar colours exist only from API 21. On older devices the call does nothing.
if (Phone.getSdkVersion()>=Build.VERSION_CODES.LOLLIPOP) {
JavaObject _jo = new JavaObject();
_jo.InitializeContext(_ba.processBA!=null?_ba.processBA:_ba);
JavaObject _window = _jo.RunMethodJO("getWindow",(Object[]) Common.Null);
// The system bars only show a custom colour while this flag is set and translucent status is
// cleared.
_window.RunMethod("addFlags",new Object[]{WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS});
_window.RunMethod("clearFlags",new Object[]{WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS});
_window.RunMethod("setNavigationBarColor",new Object[]{_color});
}
return "";
}

/**
 * Gives the status bar and the navigation bar the same colour, with the same API 21 guard and flag
 * setup as `_set_navicolor`.
 */
public static  String  _set_navistatusbar_color(BA _ba,int _color) throws Exception{
if (Phone.getSdkVersion()>=Build.VERSION_CODES.LOLLIPOP) {
JavaObject _jo = new JavaObject();
_jo.InitializeContext(_ba.processBA!=null?_ba.processBA:_ba);
JavaObject _window = _jo.RunMethodJO("getWindow",(Object[]) Common.Null);
_window.RunMethod("addFlags",new Object[]{WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS});
_window.RunMethod("clearFlags",new Object[]{WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS});
_window.RunMethod("setStatusBarColor",new Object[]{_color});
_window.RunMethod("setNavigationBarColor",new Object[]{_color});
}
return "";
}

// Applies the zoom_enter/zoom_exit animations looked up from the app package to the current activity.
public static  String  _zoomtransition(BA _ba) throws Exception{
Reflection _r = new Reflection();
String _packagename = BA.ObjectToString(_r.GetStaticField("anywheresoftware.b4a.BA","packageName"));
int _enter = (int) BA.ObjectToNumber(_r.GetStaticField(_packagename+"","zoom_enter"));
int _exit = (int) BA.ObjectToNumber(_r.GetStaticField(_packagename+"","zoom_exit"));
_r.Target = _r.GetActivity(_ba.processBA!=null?_ba.processBA:_ba);
_r.RunMethod4("overridePendingTransition",new Object[]{_enter,_exit},new String[]{"java.lang.int","java.lang.int"});
return "";
}

public static  String  _setnotfirstrun(BA _ba) throws Exception{
AriaSharedPreferences _mysave = new AriaSharedPreferences();
_mysave.Initialize("");
_mysave.SaveBoolean("IsFirst",false);
return "";
}

/**
 * Calls `setRotation` through JavaObject on the view's underlying Android object.
 */
public static  String  _setrotation(BA _ba,ConcreteViewWrapper _view,float _degrees) throws Exception{
JavaObject _jo = new JavaObject();
_jo.setObject(_view.getObject());
_jo.RunMethod("setRotation",new Object[]{_degrees});
return "";
}

/**
 * `RunMethod4` takes explicit primitive type names so that reflection finds `setShadowLayer(float,
 * float, float, int)`. This method exists on TextView-based views.
 */
public static  String  _setshadow(BA _ba,ConcreteViewWrapper _view,float _radius,float _dx,float _dy,int _color) throws Exception{
Reflection _r = new Reflection();
_r.Target = _view.getObject();
_r.RunMethod4("setShadowLayer",new Object[]{_radius,_dx,_dy,_color},new String[]{"java.lang.float","java.lang.float","java.lang.float","java.lang.int"});
return "";
}

/**
 * The order matters. `overridePendingTransition` only affects a transition that has just been
 * started, so it must follow `StartActivity`, and the old activity is finished last.
 */
public static  String  _startactivityandfinish(BA _ba,Object _target,Object _current) throws Exception{
Common.StartActivity(_ba.processBA==null?_ba:_ba.processBA,_target);
_zoomtransition(_ba);
_finishactivity(_ba,_current);
return "";
}

/**
 * Fades the view out over 500 ms. It also recolours both system bars with the same colour value
 * that `_showtapprompt` uses for its background.
 */
public static  String  _hideview(BA _ba,ConcreteViewWrapper _view) throws Exception{
_view.SetVisibleAnimated(500,false);
_set_navistatusbar_color(_ba,-15918272);
return "";
}

public static  String  _showtapprompt(BA _ba,String _eventname,ConcreteViewWrapper _view,String _primary,String _secondary) throws Exception{
SMaterialTapTargetPrompt _prompt = new SMaterialTapTargetPrompt();
// Clicks and dismissals are raised as events under `_eventname`. With auto-dismiss on, a tap
// anywhere closes the prompt.
_prompt.Initialize(_ba.processBA!=null?_ba.processBA:_ba,_view.getObject(),_eventname);
_prompt.setPrimaryText(_primary);
_prompt.setSecondaryText(_secondary);
_prompt.SetFocalColor(Common.Colors.Black);
_prompt.SetPrimaryTextColor(Common.Colors.White);
_prompt.SetBackgroundColor(-15918272);
_prompt.SetTypeface((TypefaceWrapper) AbsObjectWrapper.ConvertToWrapper(new TypefaceWrapper(),TypefaceWrapper.LoadFromAssets("digital_android light.ttf")));
_prompt.SetAutoDismiss(true);
_prompt.ShowHint();
return "";
}

// Expects a range like "8-22" and tells whether the current hour lies outside it.
public static boolean  _isoutsidehours(BA _ba,String _range) throws Exception{
String[] _parts = Regex.Split("-",_range);
int _from = (int) Double.parseDouble(_parts[0]);
int _to = (int) Double.parseDouble(_parts[1]);
int _hour = DateTime.GetHour(DateTime.getNow());
// Both ends are inclusive. With "8-22", hour 22 counts as inside and hour 23 as outside. Input
// without a "-" throws when the second part is read.
return _hour<_from || _hour>_to;
}

public static  String  _seterror(BA _ba,EditTextWrapper _ed,String _message) throws Exception{
// Turns the bold 12-size text into a plain string before it is passed to `setError`.
new EditTextPlus().setError(_ed.getObject(),BA.ObjectToString(_boldfonttext(_ba,BA.NumberToString(12),_message)));
return "";
}

public static  String  _showtoast(BA _ba,String _message) throws Exception{
ToastMessageShow _toast = new ToastMessageShow();
_toast.Initialize(_ba.processBA!=null?_ba.processBA:_ba,"");
// Shows a 3-second toast at bottom centre with a scale animation, using the "layout" background
// resource.
_toast.create(BA.ObjectToCharSequence(_message)).withAnimation(ToastAnimation.SCALE).withDuration(3000).withGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL).withTextTypeFace(TypefaceWrapper.LoadFromAssets("iransans-ultralight.ttf")).withTextSize(13).withBackGroundResources("layout").withTextColor(Common.Colors.Black).Show();
return "";
}

public static  String  _returnpersiandate(BA _ba) throws Exception{
// A Persian-calendar date in short form, taken from the device clock.
return new ManamPersianDate().getPersianShortDate();
}

/**
 * Loops until the deadline passes, calling `DoEvents` on each pass so queued UI messages are still
 * handled. The calling thread stays busy for the whole wait, and zero or a negative value returns
 * at once.
 */
public static  String  _waitmillis(BA _ba,int _millis) throws Exception{
long _t = DateTime.getNow()+_millis;
while (DateTime.getNow()<_t) {
Common.DoEvents();
}
return "";
}
}
