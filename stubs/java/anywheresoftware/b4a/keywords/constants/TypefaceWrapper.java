// Stand-in for the B4A runtime's TypefaceWrapper: fonts from the assets, written from this app's callers.
package anywheresoftware.b4a.keywords.constants;

import android.graphics.Typeface;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.util.HashMap;

public class TypefaceWrapper extends AbsObjectWrapper<Typeface> {
    private static final HashMap<String, Typeface> cache = new HashMap<>();

    /** Loads (once) the font file of that name from the app's assets. */
    public static Typeface LoadFromAssets(String fileName) {
        Typeface tf = cache.get(fileName);
        if (tf == null) {
            tf = Typeface.createFromAsset(BA.applicationContext.getAssets(), fileName);
            cache.put(fileName, tf);
        }
        return tf;
    }
}
