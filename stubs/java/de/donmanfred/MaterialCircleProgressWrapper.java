// Stand-in for the B4A material circle progress library's view wrapper (an indeterminate ProgressBar), written from this app's callers.
package de.donmanfred;

import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.widget.ProgressBar;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ViewWrapper;

public class MaterialCircleProgressWrapper extends ViewWrapper<ProgressBar> {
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

    /** No effect: the platform spinner has no arrow. */
    public void setShowArrow(boolean show) {
    }

    /** Tints the spinner with the first colour. */
    public void setColors(int[] colors) {
        getObject().setIndeterminateTintList(ColorStateList.valueOf(colors[0]));
    }

    /** No effect: the platform spinner has a fixed stroke. */
    public void setProgressStrokeWidth(int width) {
    }
}
