// Stand-in for the B4A class library "picturechooser" (bitmap preparation only), written from this app's callers.
package b4a.example;

import android.graphics.Bitmap;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

public class picturechooser {
    private static final int MAX_SIDE = 1024;

    public String _initialize(BA ba, Object target, String eventName) {
        return "";
    }

    /** A display-ready copy: scaled down to at most 1024 px on the long side (smaller bitmaps as they are). */
    public CanvasWrapper.BitmapWrapper _preparebitmap(CanvasWrapper.BitmapWrapper bitmap) {
        Bitmap b = bitmap.getObject();
        int longSide = Math.max(b.getWidth(), b.getHeight());
        if (longSide <= MAX_SIDE) {
            return bitmap;
        }
        float scale = (float) MAX_SIDE / longSide;
        CanvasWrapper.BitmapWrapper result = new CanvasWrapper.BitmapWrapper();
        result.setObject(Bitmap.createScaledBitmap(b, Math.max(1, Math.round(b.getWidth() * scale)),
                Math.max(1, Math.round(b.getHeight() * scale)), true));
        return result;
    }
}
