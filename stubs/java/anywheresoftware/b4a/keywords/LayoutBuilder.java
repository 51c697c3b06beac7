// Stand-in for the B4A runtime's LayoutBuilder: what the designer scripts call, written from this app's callers.
package anywheresoftware.b4a.keywords;

import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ViewWrapper;

import java.util.LinkedHashMap;

public class LayoutBuilder {
    /** Layouts are designed for a 360 x 640 dp screen. */
    private static final double DESIGN_W = 360, DESIGN_H = 640;
    private static double scaleRate;

    /** A designer view as the scripts see it. */
    public static class ViewWrapperAndAnchor {
        public ViewWrapper<?> vw;

        public ViewWrapperAndAnchor(ViewWrapper<?> vw) {
            this.vw = vw;
        }
    }

    public static void setScaleRate(double rate) {
        scaleRate = rate;
    }

    /**
     * Scales position, size and text size of every view by 1 + rate * (s - 1), where s is the screen
     * diagonal (in dp) relative to the design screen's.
     */
    public static void scaleAll(LinkedHashMap<String, ViewWrapperAndAnchor> views) {
        DisplayMetrics dm = BA.applicationContext.getResources().getDisplayMetrics();
        double w = dm.widthPixels / dm.density, h = dm.heightPixels / dm.density;
        double s = Math.sqrt((w * w + h * h) / (DESIGN_W * DESIGN_W + DESIGN_H * DESIGN_H));
        double f = 1 + scaleRate * (s - 1);
        for (ViewWrapperAndAnchor va : views.values()) {
            View v = va.vw.getObject();
            BALayout.LayoutParams lp = (BALayout.LayoutParams) v.getLayoutParams();
            lp.left = (int) (lp.left * f);
            lp.top = (int) (lp.top * f);
            if (lp.width > 0) lp.width = (int) (lp.width * f);
            if (lp.height > 0) lp.height = (int) (lp.height * f);
            v.setLayoutParams(lp);
            if (v instanceof TextView) {
                TextView t = (TextView) v;
                t.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (t.getTextSize() * f));
            }
        }
    }
}
