// Stand-in for the Reflection library: calls methods and reads fields by name, written from this app's callers.
package anywheresoftware.b4a.agraham.reflection;

import anywheresoftware.b4a.BA;

public class Reflection {
    /** The object the instance members work on. */
    public Object Target;

    /** The BA of the current activity. */
    public Object GetActivityBA(BA ba) {
        return ba.getActivityBA();
    }

    /** The current Activity, whatever Target is. */
    public Object GetActivity(BA ba) {
        return ba.currentActivity();
    }

    /** A public field of Target, looked up by the name given. */
    public Object GetField(String field) throws Exception {
        return Target.getClass().getField(field).get(Target);
    }

    public Object GetStaticField(String className, String field) throws Exception {
        return Class.forName(className).getField(field).get(null);
    }

    public Object RunMethod(String method) throws Exception {
        return Target.getClass().getMethod(method).invoke(Target);
    }

    /** Calls a method with the given parameter type names ("java.lang.int" for int and so on). */
    public Object RunMethod4(String method, Object[] args, String[] types) throws Exception {
        return Target.getClass().getMethod(method, classes(types)).invoke(Target, args);
    }

    public Object RunStaticMethod(String className, String method, Object[] args, String[] types) throws Exception {
        return Class.forName(className).getMethod(method, classes(types)).invoke(null, args);
    }

    private static Class<?>[] classes(String[] types) throws ClassNotFoundException {
        Class<?>[] result = new Class<?>[types.length];
        for (int i = 0; i < types.length; i++) {
            result[i] = type(types[i]);
        }
        return result;
    }

    private static Class<?> type(String name) throws ClassNotFoundException {
        switch (name.startsWith("java.lang.") ? name.substring(10) : name) {
            case "int": return int.class;
            case "float": return float.class;
            default: return Class.forName(name);
        }
    }
}
