// Stand-in for the B4A runtime's Gravity constants (Android gravity flags), written from this app's callers.
package anywheresoftware.b4a.keywords.constants;

public class Gravity {
    public static final int FILL = android.view.Gravity.FILL;
}
