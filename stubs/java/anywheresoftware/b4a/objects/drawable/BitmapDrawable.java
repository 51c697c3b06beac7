// Stand-in for the B4A runtime's BitmapDrawable: wraps android's BitmapDrawable, written from this app's callers.
package anywheresoftware.b4a.objects.drawable;

import anywheresoftware.b4a.AbsObjectWrapper;

public class BitmapDrawable extends AbsObjectWrapper<android.graphics.drawable.BitmapDrawable> {
}
