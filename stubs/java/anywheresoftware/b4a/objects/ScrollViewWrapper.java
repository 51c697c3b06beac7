// Stand-in for the B4A runtime's ScrollViewWrapper: a vertical ScrollView around an inner panel, written from this app's callers.
package anywheresoftware.b4a.objects;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import anywheresoftware.b4a.BALayout;

public class ScrollViewWrapper extends ViewWrapper<ScrollView> {

    /** The inner panel, made on first use; its height is the scrollable height. */
    public PanelWrapper getPanel() {
        ScrollView sv = getObject();
        ViewGroup inner;
        if (sv.getChildCount() > 0) {
            inner = (ViewGroup) sv.getChildAt(0);
        } else {
            inner = new BALayout(sv.getContext());
            inner.setTag("");
            sv.addView(inner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    Math.max(0, ViewWrapper.size(sv, false))));
        }
        PanelWrapper p = new PanelWrapper();
        p.setObject(inner);
        return p;
    }

    public void FullScroll(boolean bottom) {
        ScrollView sv = getObject();
        if (bottom) {
            sv.fullScroll(View.FOCUS_DOWN);
        } else {
            sv.scrollTo(0, 0);
        }
    }
}
