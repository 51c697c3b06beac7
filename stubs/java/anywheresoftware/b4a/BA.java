// Stand-in for the B4A runtime's BA: event dispatch and module state, written from this app's callers.
package anywheresoftware.b4a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;

public class BA {
    public static Handler handler = new Handler(Looper.getMainLooper());
    public static Context applicationContext;
    public static String packageName;
    public static Locale cul = Locale.US;
    public static ThreadLocal<Object> senderHolder = new ThreadLocal<>();

    public Context context;
    public Activity activity;
    public BA processBA;
    public SharedProcessBA sharedProcessBA;
    public HashMap<String, Method> htSubs;
    public BALayout vg;
    public final String className;
    public Object eventsTarget;

    /** State shared by a module's process BA, its activity BAs and the class BAs built on them. */
    public static class SharedProcessBA {
        public WeakReference<BA> activityBA;
        public boolean isActivityPaused;
        public Exception lastException;
    }

    /** Process BA (processBA null) or activity BA (context is the Activity, processBA its module's). */
    public BA(Context context, BALayout vg, BA processBA, String pkg, String cls) {
        this.context = context;
        this.vg = vg;
        this.processBA = processBA;
        this.className = cls;
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        applicationContext = context.getApplicationContext();
        packageName = pkg;
        if (processBA != null) {
            sharedProcessBA = processBA.sharedProcessBA;
            htSubs = processBA.htSubs;
        } else {
            sharedProcessBA = new SharedProcessBA();
        }
    }

    /** BA of a class-module instance: its subs run on target. */
    public BA(BA parent, Object target, HashMap<String, Method> htSubs, String cls) {
        this.context = parent.context;
        this.activity = parent.activity;
        this.processBA = parent.processBA != null ? parent.processBA : parent;
        this.sharedProcessBA = parent.sharedProcessBA;
        this.htSubs = htSubs;
        this.eventsTarget = target;
        this.className = cls;
    }

    public void loadHtSubs(Class<?> cls) {
        htSubs = new HashMap<>();
        for (Method m : cls.getMethods()) {
            String name = m.getName();
            if (name.startsWith("_") && name.length() > 1) {
                htSubs.put(name.substring(1).toLowerCase(cul), m);
            }
        }
    }

    public boolean subExists(String sub) {
        return htSubs != null && htSubs.containsKey(sub.toLowerCase(cul));
    }

    /**
     * Always false in this stub, so every runHook call in mm falls through to its default path;
     * B4A's runHook invokes a hook method the module declares under that name and can return true.
     */
    public boolean runHook(String hook, Object target, Object[] args) {
        return false;
    }

    public Object raiseEvent(Object sender, String event, Object... params) {
        return raiseEvent2(sender, false, event, false, params);
    }

    public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissingSub,
                              Object... params) {
        if (!allowDuringPause && sharedProcessBA.isActivityPaused) {
            LogInfo("ignoring event: " + event);
            return null;
        }
        String key = event.toLowerCase(cul);
        if (params == null) {
            params = new Object[0];
        }
        Method m = htSubs == null ? null : htSubs.get(key);
        if (m == null) {
            if (throwErrorIfMissingSub) {
                throw new RuntimeException("Sub " + key + " was not found.");
            }
            return null;
        }
        Object prevSender = senderHolder.get();
        senderHolder.set(sender);
        try {
            Class<?>[] types = m.getParameterTypes();
            if (types.length != params.length) {
                throw new IllegalArgumentException("expected " + types.length + " arguments, got " + params.length);
            }
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                args[i] = convert(params[i], types[i]);
            }
            Object target = Modifier.isStatic(m.getModifiers()) ? null : eventsTarget;
            return m.invoke(target, args);
        } catch (Exception e) {
            Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
            Log.e("B4A", "Error in sub " + key + ": " + cause, cause);
            return null;
        } finally {
            senderHolder.set(prevSender);
        }
    }

    /** Converts a raised argument to the type of the sub's parameter. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object convert(Object v, Class<?> t) throws Exception {
        if (v == null || t.isInstance(v)) {
            return v;
        }
        if (AbsObjectWrapper.class.isAssignableFrom(t)) {
            AbsObjectWrapper w = (AbsObjectWrapper) t.getDeclaredConstructor().newInstance();
            w.setObject(v instanceof AbsObjectWrapper ? ((AbsObjectWrapper) v).getObjectOrNull() : v);
            return w;
        }
        if (t == String.class) {
            return ObjectToString(v);
        }
        if (t == boolean.class) {
            return ObjectToBoolean(v);
        }
        double d = ObjectToNumber(v);
        if (t == int.class) return (int) d;
        if (t == long.class) return (long) d;
        if (t == float.class) return (float) d;
        if (t == double.class) return d;
        return v;
    }

    public void raiseEventFromUI(final Object sender, final String event, final Object... params) {
        handler.post(() -> raiseEvent2(sender, false, event, false, params));
    }

    public void raiseEventFromDifferentThread(final Object sender, Object container, int TaskId, final String event,
                                              final boolean throwErrorIfMissingSub, final Object[] params) {
        handler.post(() -> raiseEvent2(sender, true, event, throwErrorIfMissingSub, params));
    }

    /** The current activity BA of this module: this one, or the one the shared state points at. */
    public BA getActivityBA() {
        if (vg != null) {
            return this;
        }
        return sharedProcessBA.activityBA == null ? null : sharedProcessBA.activityBA.get();
    }

    public Activity currentActivity() {
        BA a = getActivityBA();
        return a == null ? null : a.activity;
    }

    public void setActivityPaused(boolean paused) {
        sharedProcessBA.isActivityPaused = paused;
    }

    /** Results of started activities are not routed anywhere: nothing in the app asks for them. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void setLastException(Exception e) {
        sharedProcessBA.lastException = e;
    }

    public static void LogInfo(String msg) {
        Log.i("B4A", msg);
    }

    public static void Log(String msg) {
        Log.i("B4A", msg);
    }

    /**
     * Always false in this stub, so mm's SHELL and CREATE branch never runs; B4A's version reports
     * whether the app is running under its debug shell.
     */
    public static boolean isShellModeRuntimeCheck(BA ba) {
        return false;
    }

    // ---- conversions ----

    public static String ObjectToString(Object o) {
        if (o instanceof AbsObjectWrapper) {
            o = ((AbsObjectWrapper<?>) o).getObjectOrNull();
        }
        if (o instanceof Double || o instanceof Float) {
            return NumberToString(((Number) o).doubleValue());
        }
        return String.valueOf(o);
    }

    public static double ObjectToNumber(Object o) {
        if (o instanceof Number) {
            return ((Number) o).doubleValue();
        }
        return Double.parseDouble(String.valueOf(o));
    }

    public static boolean ObjectToBoolean(Object o) {
        if (o instanceof Boolean) {
            return (Boolean) o;
        }
        return Boolean.parseBoolean(String.valueOf(o));
    }

    public static CharSequence ObjectToCharSequence(Object o) {
        if (o instanceof CharSequence) {
            return (CharSequence) o;
        }
        return ObjectToString(o);
    }

    public static String NumberToString(int value) {
        return String.valueOf(value);
    }

    public static String NumberToString(long value) {
        return String.valueOf(value);
    }

    /** Integral values print without decimals ("300000", not "300000.0"). */
    public static String NumberToString(double value) {
        return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
    }

    /** Index of the first value equal to test, or -1. */
    public static int switchObjectToInt(Object test, Object... values) {
        return Arrays.asList(values).indexOf(test);
    }

    /** Hidden strings are not decoded: the bytes come back as they are. */
    public static String __b(byte[] bytes, int key) {
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public static <T extends Enum<T>> T getEnumFromString(Class<T> cls, String name) {
        return Enum.valueOf(cls, name);
    }

    // ---- nested types ----

    public interface IterableList {
        int getSize();

        Object Get(int index);
    }

    public abstract static class ResumableSub {
        public int state;

        public abstract void resume(BA ba, Object[] result) throws Exception;
    }

    public interface SubDelegator {
        Object SubNotFound = new Object();

        Object callSub(String sub, Object sender, Object[] args) throws Exception;
    }

    @Retention(RetentionPolicy.RUNTIME)
    public @interface Author {
        String value();
    }

    @Retention(RetentionPolicy.RUNTIME)
    public @interface ShortName {
        String value();
    }

    @Retention(RetentionPolicy.RUNTIME)
    public @interface Version {
        float value();
    }

    @Retention(RetentionPolicy.RUNTIME)
    public @interface Hide {
    }

    @Retention(RetentionPolicy.RUNTIME)
    public @interface Pixel {
    }
}
