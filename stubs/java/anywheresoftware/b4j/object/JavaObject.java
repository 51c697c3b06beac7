// Stand-in for the B4A runtime's JavaObject: reflection on any object or class, written from this app's callers.
package anywheresoftware.b4j.object;

import android.app.Activity;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.lang.invoke.MethodType;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;

public class JavaObject extends AbsObjectWrapper<Object> {

    /** Wraps the class itself: RunMethod then calls its static methods, GetField reads its static fields. */
    public JavaObject InitializeStatic(String className) throws ClassNotFoundException {
        setObject(Class.forName(className));
        return this;
    }

    /** Wraps the current Activity of the BA's module (even for a process BA), else the BA's context. */
    public JavaObject InitializeContext(BA ba) {
        Activity current = ba.currentActivity();
        setObject(current != null ? current : ba.context);
        return this;
    }

    public Object RunMethod(String name, Object[] args) throws Exception {
        Object o = getObject();
        if (args == null) {
            args = new Object[0];
        }
        Method m = find(o instanceof Class ? (Class<?>) o : o.getClass(), name, args);
        if (m == null) {
            throw new RuntimeException("Method: " + name + " not matched.");
        }
        return m.invoke(o, args);
    }

    public JavaObject RunMethodJO(String name, Object[] args) throws Exception {
        JavaObject jo = new JavaObject();
        jo.setObject(RunMethod(name, args));
        return jo;
    }

    public Object GetField(String name) throws Exception {
        Object o = getObject();
        if (o instanceof Class) {
            return ((Class<?>) o).getField(name).get(null);
        }
        return o.getClass().getField(name).get(o);
    }

    public JavaObject GetFieldJO(String name) throws Exception {
        JavaObject jo = new JavaObject();
        jo.setObject(GetField(name));
        return jo;
    }

    /**
     * A proxy implementing the interface; each call raises {@code <eventName>_event(methodName, args)} on ba
     * and returns the sub's result, or defaultValue when it gives null.
     */
    public Object CreateEvent(final BA ba, String interfaceName, String eventName, final Object defaultValue)
            throws ClassNotFoundException {
        final String event = eventName.toLowerCase(BA.cul) + "_event";
        final Object sender = getObjectOrNull();
        Class<?> iface = Class.forName(interfaceName);
        return Proxy.newProxyInstance(iface.getClassLoader(), new Class<?>[]{iface}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                switch (method.getName()) {
                    case "equals":
                        return proxy == args[0];
                    case "hashCode":
                        return System.identityHashCode(proxy);
                    default:
                        return interfaceName + " event proxy";
                }
            }
            Object r = ba.raiseEvent(sender, event, method.getName(), args == null ? new Object[0] : args);
            return r != null ? r : defaultValue;
        });
    }

    /** First public method of that name whose parameters accept the arguments (boxed values match primitives). */
    private static Method find(Class<?> cls, String name, Object[] args) {
        for (Method m : cls.getMethods()) {
            if (m.getName().equals(name) && accepts(m.getParameterTypes(), args)) {
                if (!Modifier.isPublic(m.getDeclaringClass().getModifiers())) {
                    m.setAccessible(true);
                }
                return m;
            }
        }
        return null;
    }

    private static boolean accepts(Class<?>[] types, Object[] args) {
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            Class<?> t = types[i];
            if (args[i] == null) {
                if (t.isPrimitive()) {
                    return false;
                }
            } else if (!MethodType.methodType(t).wrap().returnType().isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }
}
