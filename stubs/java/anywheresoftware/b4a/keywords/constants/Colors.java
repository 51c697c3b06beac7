// Stand-in for the B4A runtime's Colors constants (ARGB ints), written from this app's callers.
package anywheresoftware.b4a.keywords.constants;

public class Colors {
    public static final int White = 0xFFFFFFFF;
    public static final int Black = 0xFF000000;
    public static final int Gray = 0xFF888888;
}
