// Stand-in for the B4A runtime's B4AActivity: the interface of activity modules, written from this app's callers.
package anywheresoftware.b4a;

public interface B4AActivity {
    void addMenuItem(B4AMenuItem item);
}
