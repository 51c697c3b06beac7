// Stand-in for the B4A material circle progress library's view wrapper (an indeterminate ProgressBar), written from this app's callers.
package de.donmanfred;

import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.widget.ProgressBar;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ViewWrapper;

public class MaterialCircleProgressWrapper extends ViewWrapper<ProgressBar> {
    private boolean showArrow;
    private int strokeWidth;

    /** Creates the spinner (LoadLayout calls this for designer placeholders). No events are raised. */
    public void Initialize(BA ba, String eventName) {
        ProgressBar bar = new ProgressBar(ba.context);
        bar.setIndeterminate(true);
        setObject(bar);
    }

    /** A white disc behind the spinner, or none. */
    public void setCircleBackgroundEnabled(boolean enabled) {
        GradientDrawable disc = null;
        if (enabled) {
            disc = new GradientDrawable();
            disc.setShape(GradientDrawable.OVAL);
            disc.setColor(0xFFFAFAFA);
        }
        getObject().setBackground(disc);
    }

    public void setShowArrow(boolean show) {
        showArrow = show;
    }

    /** Tints the spinner with the first colour. */
    public void setColors(int[] colors) {
        if (colors.length > 0) {
            getObject().setIndeterminateTintList(ColorStateList.valueOf(colors[0]));
        }
    }

    /** Kept only: the platform spinner has a fixed stroke. */
    public void setProgressStrokeWidth(int width) {
        strokeWidth = width;
    }
}
