// Stand-in for the B4A runtime's AbsObjectWrapper: the base of the object wrappers, written from this app's callers.
package anywheresoftware.b4a;

public class AbsObjectWrapper<T> {
    private T object;

    public T getObject() {
        if (object == null) {
            throw new RuntimeException("Object should first be initialized (" + getClass().getSimpleName() + ").");
        }
        return object;
    }

    public T getObjectOrNull() {
        return object;
    }

    public void setObject(T object) {
        this.object = object;
    }

    public boolean IsInitialized() {
        return object != null;
    }

    /** Sets o into the wrapper and returns the wrapper. */
    @SuppressWarnings("unchecked")
    public static AbsObjectWrapper<?> ConvertToWrapper(AbsObjectWrapper<?> w, Object o) {
        ((AbsObjectWrapper<Object>) w).setObject(o);
        return w;
    }
}
