// Stand-in for the B4A runtime's Common: the static keywords of the language, written from this app's callers.
package anywheresoftware.b4a.keywords;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.KeyCodes;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

import java.util.Random;

/** Static members only; the class-typed fields are null and give access to those classes' static members. */
public class Common {
    public static final boolean True = true;
    public static final boolean False = false;
    public static Object Null = null;
    public static float Density = 1f;

    public static anywheresoftware.b4a.objects.streams.File File = null;
    public static Colors Colors = null;
    public static KeyCodes KeyCodes = null;
    public static TypefaceWrapper Typeface = null;
    public static Regex Regex = null;
    public static final ApplicationWrapper Application = new ApplicationWrapper();

    private static final Random random = new Random();
    private static ProgressDialog progressDialog;

    public static class ApplicationWrapper {
        /** The manifest's versionCode. */
        public int getVersionCode() throws PackageManager.NameNotFoundException {
            return (int) BA.applicationContext.getPackageManager()
                    .getPackageInfo(getPackageName(), 0).getLongVersionCode();
        }

        public String getPackageName() {
            return BA.applicationContext.getPackageName();
        }
    }

    // ---- sizes ----

    /** p percent of the current activity's width (of the display when the activity has no size yet). */
    public static int PerXToCurrent(float p, BA ba) {
        return (int) (p * activitySize(ba, true) / 100f);
    }

    public static int PerYToCurrent(float p, BA ba) {
        return (int) (p * activitySize(ba, false) / 100f);
    }

    private static int activitySize(BA ba, boolean width) {
        BA a = ba.getActivityBA();
        int size = 0;
        if (a != null) {
            size = width ? a.vg.getWidth() : a.vg.getHeight();
        }
        if (size == 0) {
            DisplayMetrics dm = BA.applicationContext.getResources().getDisplayMetrics();
            size = width ? dm.widthPixels : dm.heightPixels;
        }
        return size;
    }

    public static int DipToCurrent(int dip) {
        return (int) (dip * Density);
    }

    // ---- activities, services and subs of other modules ----

    /** Starts a module Class or an Intent from the current activity, else from the application context. */
    public static void StartActivity(BA ba, Object target) {
        Activity current = ba.currentActivity();
        Context ctx = current != null ? current : ba.context;
        // Anything that is not an Intent is cast to Class here, so a module name passed as a
        // string fails with ClassCastException, whereas B4A's StartActivity also accepts the
        // module name as a string.
        Intent intent = target instanceof Intent ? (Intent) target : new Intent(ctx, (Class<?>) target);
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
    }

    /** service: a module name. */
    public static void StopService(BA ba, Object service) throws ClassNotFoundException {
        Class<?> cls = Class.forName(BA.packageName + "." + String.valueOf(service).toLowerCase(BA.cul));
        ba.context.stopService(new Intent(ba.context, cls));
    }

    /** A module Class gives its static processBA, a class instance its ba. */
    private static BA targetBA(Object target) {
        if (target instanceof B4AClass.ImplB4AClass) {
            return ((B4AClass.ImplB4AClass) target).ba;
        }
        if (target instanceof Class) {
            try {
                return (BA) ((Class<?>) target).getField("processBA").get(null);
            } catch (ReflectiveOperationException e) {
                return null;
            }
        }
        return null;
    }

    private static Object callSub(Object target, String sub, Object... args) {
        BA t = targetBA(target);
        if (t == null) {
            BA.LogInfo("CallSub: no module for " + target + " (" + sub + ")");
            return null;
        }
        return t.raiseEvent2(null, false, sub, false, args);
    }

    public static boolean SubExists(BA ba, Object target, String sub) {
        BA t = targetBA(target);
        return t != null && t.subExists(sub);
    }

    public static Object CallSubNew(BA ba, Object target, String sub) {
        return callSub(target, sub);
    }

    public static Object CallSubNew2(BA ba, Object target, String sub, Object arg) {
        return callSub(target, sub, arg);
    }

    public static Object CallSubNew3(BA ba, Object target, String sub, Object arg1, Object arg2) {
        return callSub(target, sub, arg1, arg2);
    }

    /**
     * This only posts the call to the main looper, and when the target has no processBA yet,
     * callSub just logs it and drops the call. B4A's CallSubDelayed instead starts the target
     * activity or service first and delivers the call once it is running.
     */
    public static void CallSubDelayed(BA ba, final Object target, final String sub) {
        BA.handler.post(() -> callSub(target, sub));
    }

    public static void CallSubDelayed2(BA ba, final Object target, final String sub, final Object arg) {
        BA.handler.post(() -> callSub(target, sub, arg));
    }

    /** Resumes the sub later on the main looper (never at once). */
    public static void Sleep(final BA ba, final BA.ResumableSub sub, int ms) {
        BA.handler.postDelayed(() -> {
            try {
                sub.resume(ba, null);
            } catch (Exception e) {
                Log.e("B4A", "Error in sub " + sub.getClass().getSimpleName() + ": " + e, e);
            }
        }, ms);
    }

    public static Object Sender(BA ba) {
        return BA.senderHolder.get();
    }

    public static Exception LastException(BA ba) {
        return ba.sharedProcessBA.lastException;
    }

    // ---- dialogs and messages ----

    @SuppressWarnings("deprecation")
    public static void ProgressDialogShow2(BA ba, CharSequence text, boolean cancelable) {
        ProgressDialogHide();
        progressDialog = new ProgressDialog(ba.currentActivity());
        progressDialog.setMessage(text);
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
    }

    public static void ProgressDialogHide() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public static void ToastMessageShow(CharSequence text, boolean longDuration) {
        Toast.makeText(BA.applicationContext, text, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void Log(String msg) {
        BA.Log(msg);
    }

    // ---- values ----

    public static char Chr(int code) {
        return (char) code;
    }

    public static boolean Not(boolean value) {
        return !value;
    }

    public static boolean IsNumber(String s) {
        try {
            Double.parseDouble(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static double Max(double a, double b) {
        return Math.max(a, b);
    }

    public static double Floor(double value) {
        return Math.floor(value);
    }

    /** Random int in [min, max). */
    public static int Rnd(int min, int max) {
        return min + random.nextInt(max - min);
    }

    /** Messages are not pumped here; busy-wait loops just give up the time slice. */
    public static void DoEvents() {
        Thread.yield();
    }

    /** The only format the app passes is "" (the value as text). */
    public static String SmartStringFormatter(String format, Object value) {
        return BA.ObjectToString(value);
    }

    public static List ArrayToList(int[] values) {
        List list = new List();
        list.Initialize();
        for (int v : values) {
            list.Add(v);
        }
        return list;
    }

    /**
     * This copies the values into a new growable list. B4A's ArrayToList wraps the array itself,
     * so there the list has a fixed size and Add or Remove on it throws.
     */
    public static List ArrayToList(Object[] values) {
        List list = new List();
        list.Initialize();
        for (Object v : values) {
            list.Add(v);
        }
        return list;
    }

    /**
     * BitmapFactory.decodeFile gives null for a missing or unreadable file, so the wrapper then
     * holds null, whereas B4A's LoadBitmap throws when the file cannot be read.
     */
    public static CanvasWrapper.BitmapWrapper LoadBitmap(String dir, String fileName) {
        CanvasWrapper.BitmapWrapper bitmap = new CanvasWrapper.BitmapWrapper();
        bitmap.setObject(BitmapFactory.decodeFile(new java.io.File(dir, fileName).getPath()));
        return bitmap;
    }
}
