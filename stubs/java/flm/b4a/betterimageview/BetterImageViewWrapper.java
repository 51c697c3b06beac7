// Stand-in for the BetterImageView library's B4A wrapper, written from this app's callers.
package flm.b4a.betterimageview;

import android.graphics.Bitmap;
import android.widget.ImageView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ViewWrapper;

public class BetterImageViewWrapper extends ViewWrapper<BetterImageView> {
    public static final ImageView.ScaleType SCALETYPE_CENTER_CROP = ImageView.ScaleType.CENTER_CROP;

    /** Creates the view; a non-empty event name raises "<eventName>_click" on taps. */
    public void Initialize(BA ba, String eventName) {
        BetterImageView view = new BetterImageView(ba.context);
        setObject(view);
        if (eventName != null && !eventName.isEmpty()) {
            String ev = eventName.toLowerCase(BA.cul) + "_click";
            view.setOnClickListener(v -> ba.raiseEvent(v, ev));
        }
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
