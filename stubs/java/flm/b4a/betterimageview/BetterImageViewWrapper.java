// Stand-in for the BetterImageView library's B4A wrapper, written from this app's callers.
package flm.b4a.betterimageview;

import android.graphics.Bitmap;
import android.widget.ImageView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ViewWrapper;

public class BetterImageViewWrapper extends ViewWrapper<BetterImageView> {
    public static final ImageView.ScaleType SCALETYPE_CENTER_CROP = ImageView.ScaleType.CENTER_CROP;

    /** Creates the view; taps raise "<eventName>_click" when the module has that sub. */
    public void Initialize(BA ba, String eventName) {
        BetterImageView view = new BetterImageView(ba.context);
        setObject(view);
        setEvents(ba, view, eventName);
    }

    /** The foreground image; null clears it. */
    public void setBitmap(Bitmap bitmap) {
        getObject().setImageBitmap(bitmap);
    }

    public void setBackgroundBitmap(Bitmap bitmap) {
        getObject().setBackgroundBitmap(bitmap);
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        getObject().setScaleType(scaleType);
    }

    public void setGravity(int gravity) {
        getObject().setGravity(gravity);
    }
}
