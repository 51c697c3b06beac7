// Stand-in for the flexible-divider library's shared decoration (dividers between recycler items), written from this app's callers.
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Draws a divider after every item but the last: below it (horizontal) or to its right (vertical). */
public abstract class FlexibleDividerDecoration extends RecyclerView.ItemDecoration {
    private final boolean horizontal;
    private final int size, marginStart, marginEnd;
    private final Paint paint;
    private final Drawable drawable;

    FlexibleDividerDecoration(boolean horizontal, Builder<?> b) {
        this.horizontal = horizontal;
        this.marginStart = b.marginStart;
        this.marginEnd = b.marginEnd;
        this.drawable = b.drawable;
        if (b.paint != null) {
            paint = b.paint;
        } else {
            paint = new Paint();
            paint.setColor(b.color);
        }
        // Only a paint comes without a size: then the divider is as thick as its stroke.
        this.size = b.size >= 0 ? b.size : Math.max(1, (int) paint.getStrokeWidth());
    }

    private boolean hasDivider(View child, RecyclerView parent) {
        int pos = parent.getChildAdapterPosition(child);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        return pos != RecyclerView.NO_POSITION && pos < count - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!hasDivider(view, parent)) {
            outRect.set(0, 0, 0, 0);
        } else if (horizontal) {
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(child, parent)) {
                continue;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            Rect r = new Rect();
            if (horizontal) {
                r.left = parent.getPaddingLeft() + marginStart;
                r.right = parent.getWidth() - parent.getPaddingRight() - marginEnd;
                r.top = child.getBottom() + lp.bottomMargin + (int) child.getTranslationY();
                r.bottom = r.top + size;
            } else {
                r.top = parent.getPaddingTop() + marginStart;
                r.bottom = parent.getHeight() - parent.getPaddingBottom() - marginEnd;
                r.left = child.getRight() + lp.rightMargin + (int) child.getTranslationX();
                r.right = r.left + size;
            }
            if (drawable != null) {
                drawable.setBounds(r);
                drawable.draw(c);
            } else if (paint.getStyle() == Paint.Style.STROKE) {
                if (horizontal) {
                    c.drawLine(r.left, r.exactCenterY(), r.right, r.exactCenterY(), paint);
                } else {
                    c.drawLine(r.exactCenterX(), r.top, r.exactCenterX(), r.bottom, paint);
                }
            } else {
                c.drawRect(r, paint);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public abstract static class Builder<T extends Builder<T>> {
        int color, size = -1, marginStart, marginEnd;
        Paint paint;
        Drawable drawable;

        /**
         * The context is ignored here, so a builder given no color, paint or drawable yields a
         * divider in colour 0 (fully transparent); the library instead falls back to the theme's
         * list divider drawable in that case.
         */
        Builder(Context context) {
        }

        public T color(int color) {
            this.color = color;
            return (T) this;
        }

        public T size(int size) {
            this.size = size;
            return (T) this;
        }

        public T margin(int start, int end) {
            marginStart = start;
            marginEnd = end;
            return (T) this;
        }

        public T paint(Paint paint) {
            this.paint = paint;
            return (T) this;
        }

        public T drawable(Drawable drawable) {
            this.drawable = drawable;
            return (T) this;
        }
    }
}
