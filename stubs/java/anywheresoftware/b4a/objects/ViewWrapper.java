// Stand-in for the B4A runtime's ViewWrapper: view members and event wiring shared by the view wrappers, written from this app's callers.
package anywheresoftware.b4a.objects;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

import java.util.Locale;
import java.util.WeakHashMap;

public class ViewWrapper<T extends View> extends AbsObjectWrapper<T> {
    public static int lastId;
    // The running fade of each view; a newer fade or setVisible makes an older one's end action a no-op.
    private static final WeakHashMap<View, Object> fades = new WeakHashMap<>();

    /** Wires the standard events of v to the module's subs "<eventName>_<event>" that exist. The sender is v. */
    public static void setEvents(final BA ba, final View v, String eventName) {
        final String ev = eventName.toLowerCase(Locale.ROOT);
        if (ba.subExists(ev + "_click")) {
            v.setOnClickListener(x -> ba.raiseEvent(v, ev + "_click"));
        }
        if (ba.subExists(ev + "_longclick")) {
            v.setOnLongClickListener(x -> {
                ba.raiseEvent(v, ev + "_longclick");
                return true;
            });
        }
        if (ba.subExists(ev + "_touch")) {
            v.setOnTouchListener((x, e) -> {
                ba.raiseEvent(v, ev + "_touch", e.getAction(), e.getX(), e.getY());
                return true;
            });
        }
        if (v instanceof EditText && ba.subExists(ev + "_enterpressed")) {
            ((EditText) v).setOnEditorActionListener((x, actionId, e) -> {
                // A key event comes as down and up: raise once, on down.
                if (e == null || e.getAction() == KeyEvent.ACTION_DOWN) {
                    ba.raiseEvent(v, ev + "_enterpressed");
                }
                return e != null;
            });
        }
        if (v instanceof CompoundButton && ba.subExists(ev + "_checkedchange")) {
            ((CompoundButton) v).setOnCheckedChangeListener((x, checked) -> ba.raiseEvent(v, ev + "_checkedchange", checked));
        }
        if (v instanceof ScrollView && ba.subExists(ev + "_scrollchanged")) {
            v.setOnScrollChangeListener((x, sx, sy, osx, osy) -> ba.raiseEvent(v, ev + "_scrollchanged", sy));
        }
    }

    /** Size from the layout params (set before any layout pass); match_parent takes the parent's size. */
    static int size(View v, boolean width) {
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        int s = lp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : (width ? lp.width : lp.height);
        if (s >= 0) {
            return s;
        }
        int actual = width ? v.getWidth() : v.getHeight();
        if (actual > 0 || s != ViewGroup.LayoutParams.MATCH_PARENT || !(v.getParent() instanceof View)) {
            return actual;
        }
        return size((View) v.getParent(), width);
    }

    // The BALayout params of v, converted when v has none yet or sits in a BALayout; null otherwise.
    private static BALayout.LayoutParams baParams(View v) {
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        if (lp instanceof BALayout.LayoutParams) {
            return (BALayout.LayoutParams) lp;
        }
        if (lp != null && v.getParent() != null && !(v.getParent() instanceof BALayout)) {
            return null;
        }
        BALayout.LayoutParams b = lp == null
                ? new BALayout.LayoutParams(0, 0, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                : new BALayout.LayoutParams(v.getLeft(), v.getTop(), lp.width, lp.height);
        v.setLayoutParams(b);
        return b;
    }

    public void setVisible(boolean visible) {
        View v = getObject();
        if (fades.remove(v) != null) {
            v.animate().cancel();
            v.setAlpha(1f);
        }
        v.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public boolean getVisible() {
        return getObject().getVisibility() == View.VISIBLE;
    }

    /** Fades the view in or out over ms milliseconds; a faded-out view ends GONE. */
    public void SetVisibleAnimated(int ms, boolean visible) {
        final View v = getObject();
        final Object token = new Object();
        fades.put(v, token);
        v.animate().cancel();
        if (visible) {
            if (v.getVisibility() == View.VISIBLE && v.getAlpha() == 1f) {
                return;
            }
            v.setAlpha(0f);
            v.setVisibility(View.VISIBLE);
            v.animate().alpha(1f).setDuration(ms);
        } else {
            if (v.getVisibility() != View.VISIBLE) {
                return;
            }
            v.animate().alpha(0f).setDuration(ms).withEndAction(() -> {
                if (fades.get(v) == token) {
                    fades.remove(v);
                    v.setVisibility(View.GONE);
                    v.setAlpha(1f);
                }
            });
        }
    }

    public int getLeft() {
        View v = getObject();
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        return lp instanceof BALayout.LayoutParams ? ((BALayout.LayoutParams) lp).left : v.getLeft();
    }

    public int getTop() {
        View v = getObject();
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        return lp instanceof BALayout.LayoutParams ? ((BALayout.LayoutParams) lp).top : v.getTop();
    }

    public void setTop(int top) {
        View v = getObject();
        BALayout.LayoutParams b = baParams(v);
        if (b != null) {
            b.top = top;
            v.setLayoutParams(b);
        }
    }

    public int getWidth() {
        return size(getObject(), true);
    }

    public void setWidth(int width) {
        View v = getObject();
        ViewGroup.LayoutParams lp = v.getLayoutParams() != null ? v.getLayoutParams() : baParams(v);
        lp.width = width;
        v.setLayoutParams(lp);
    }

    public int getHeight() {
        return size(getObject(), false);
    }

    public void setHeight(int height) {
        View v = getObject();
        ViewGroup.LayoutParams lp = v.getLayoutParams() != null ? v.getLayoutParams() : baParams(v);
        lp.height = height;
        v.setLayoutParams(lp);
    }

    public void SetLayout(int left, int top, int width, int height) {
        View v = getObject();
        BALayout.LayoutParams b = baParams(v);
        if (b != null) {
            b.left = left;
            b.top = top;
            b.width = width;
            b.height = height;
            v.setLayoutParams(b);
        } else {
            setWidth(width);
            setHeight(height);
        }
    }

    public Object getTag() {
        return getObject().getTag();
    }

    public void setTag(Object tag) {
        getObject().setTag(tag);
    }

    public void BringToFront() {
        getObject().bringToFront();
    }

    public void SendToBack() {
        View v = getObject();
        if (v.getParent() instanceof ViewGroup) {
            ViewGroup p = (ViewGroup) v.getParent();
            if (p.indexOfChild(v) > 0) {
                p.removeView(v);
                p.addView(v, 0);
            }
        }
    }

    public void RemoveView() {
        View v = getObject();
        if (v.getParent() instanceof ViewGroup) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
    }

    public boolean RequestFocus() {
        return getObject().requestFocus();
    }

    public void setEnabled(boolean enabled) {
        getObject().setEnabled(enabled);
    }

    public void setColor(int color) {
        getObject().setBackgroundColor(color);
    }

    public void setElevation(float elevation) {
        getObject().setElevation(elevation);
    }

    public void setBackground(Drawable drawable) {
        getObject().setBackground(drawable);
    }

    // Text members, for wrappers around TextViews (labels, edit texts, buttons).
    public String getText() {
        // In this stub the text members sit on every view wrapper and cast the view to TextView,
        // so calling them on any other view throws ClassCastException. In B4A they belong to
        // TextViewWrapper, which the label, edit text and button wrappers extend.
        return ((TextView) getObject()).getText().toString();
    }

    public void setText(CharSequence text) {
        ((TextView) getObject()).setText(text);
    }

    public void setTypeface(Typeface typeface) {
        ((TextView) getObject()).setTypeface(typeface);
    }
}
