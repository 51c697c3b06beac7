// Stand-in for the B4A runtime's BALayout: the absolute-position panel of activities and layouts, written from this app's callers.
package anywheresoftware.b4a;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.keywords.Common;

/** Children sit at (left, top) of their LayoutParams; match_parent children take this panel's size. */
public class BALayout extends ViewGroup {
    public BALayout(Context context) {
        super(context);
    }

    public BALayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The display density; Common.Density reports it. */
    public static void setDeviceScale(float scale) {
        Common.Density = scale;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ViewGroup.LayoutParams own = getLayoutParams();
        int w = ownSize(widthMeasureSpec, own == null ? -1 : own.width);
        int h = ownSize(heightMeasureSpec, own == null ? -1 : own.height);
        int maxRight = 0;
        int maxBottom = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            child.measure(childSpec(lp.width, w), childSpec(lp.height, h));
            maxRight = Math.max(maxRight, lp.left + child.getMeasuredWidth());
            maxBottom = Math.max(maxBottom, lp.top + child.getMeasuredHeight());
        }
        setMeasuredDimension(w >= 0 ? w : maxRight, h >= 0 ? h : maxBottom);
    }

    /** Size from the spec; when unspecified, from the own layout params (-1 = from the children). */
    private static int ownSize(int spec, int lpSize) {
        if (MeasureSpec.getMode(spec) != MeasureSpec.UNSPECIFIED) {
            return MeasureSpec.getSize(spec);
        }
        return lpSize >= 0 ? lpSize : -1;
    }

    private static int childSpec(int lpSize, int parentSize) {
        if (lpSize >= 0) {
            return MeasureSpec.makeMeasureSpec(lpSize, MeasureSpec.EXACTLY);
        }
        if (lpSize == LayoutParams.MATCH_PARENT && parentSize >= 0) {
            return MeasureSpec.makeMeasureSpec(parentSize, MeasureSpec.EXACTLY);
        }
        return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            child.layout(lp.left, lp.top, lp.left + child.getMeasuredWidth(), lp.top + child.getMeasuredHeight());
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(0, 0, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    public static class LayoutParams extends ViewGroup.LayoutParams {
        public int left;
        public int top;

        public LayoutParams(int left, int top, int width, int height) {
            super(width, height);
            this.left = left;
            this.top = top;
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            if (source instanceof LayoutParams) {
                left = ((LayoutParams) source).left;
                top = ((LayoutParams) source).top;
            }
        }

        /** Reads android:layout_x / android:layout_y (obtainStyledAttributes needs the ids sorted). */
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            int x = android.R.attr.layout_x;
            int y = android.R.attr.layout_y;
            boolean xFirst = x < y;
            TypedArray a = c.obtainStyledAttributes(attrs, xFirst ? new int[]{x, y} : new int[]{y, x});
            left = a.getDimensionPixelOffset(xFirst ? 0 : 1, 0);
            top = a.getDimensionPixelOffset(xFirst ? 1 : 0, 0);
            a.recycle();
        }
    }
}
