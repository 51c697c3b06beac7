// Stand-in for the B4A runtime's Colors constants (ARGB ints), written from this app's callers.
package anywheresoftware.b4a.keywords.constants;

import android.graphics.Color;

public class Colors {
    public static final int White = Color.WHITE;
    public static final int Black = Color.BLACK;
    public static final int Gray = Color.GRAY;
}
