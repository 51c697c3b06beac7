// Stand-in for the material tap-target prompt library (overlay with focal circle and texts over a target view), written from this app's callers.
package uk.co.samuelwall.materialtaptargetprompt;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;

public class MaterialTapTargetPrompt {

    public interface OnHidePromptListener {
        void onHidePrompt(MotionEvent event, boolean tappedTarget);

        void onHidePromptComplete();
    }

    public static class Builder {
        final Activity activity;
        View target;
        String primaryText, secondaryText;
        boolean autoDismiss = true, autoFinish = true;
        int focalColour = 0xFFFFFFFF, backgroundColour = 0xF43F51B5, primaryColour = 0xFFFFFFFF,
                secondaryColour = 0xB3FFFFFF;
        float focalRadius, textSeparation, maxTextWidth;
        Drawable icon;
        Typeface typeface;
        OnHidePromptListener listener;

        public Builder(Activity activity) {
            this.activity = activity;
            float d = activity.getResources().getDisplayMetrics().density;
            focalRadius = 44 * d;
            textSeparation = 16 * d;
            maxTextWidth = 280 * d;
        }

        public Builder setTarget(View target) {
            this.target = target;
            return this;
        }

        public Builder setPrimaryText(String text) {
            primaryText = text;
            return this;
        }

        public Builder setSecondaryText(String text) {
            secondaryText = text;
            return this;
        }

        public Builder setAutoDismiss(boolean value) {
            autoDismiss = value;
            return this;
        }

        public Builder setAutoFinish(boolean value) {
            autoFinish = value;
            return this;
        }

        public Builder setFocalColour(int colour) {
            focalColour = colour;
            return this;
        }

        public Builder setBackgroundColour(int colour) {
            backgroundColour = colour;
            return this;
        }

        public Builder setFocalRadius(float radius) {
            focalRadius = radius;
            return this;
        }

        public Builder setIconDrawable(Drawable drawable) {
            icon = drawable;
            return this;
        }

        public Builder setTextSeparation(float separation) {
            textSeparation = separation;
            return this;
        }

        public Builder setPrimaryTextColour(int colour) {
            primaryColour = colour;
            return this;
        }

        public Builder setSecondaryTextColour(int colour) {
            secondaryColour = colour;
            return this;
        }

        public Builder setMaxTextWidth(float width) {
            maxTextWidth = width;
            return this;
        }

        /** Typeface of both texts (this app's wrapper passes a B4A TypefaceWrapper). */
        public Builder SetTypeface(TypefaceWrapper typeface) {
            this.typeface = typeface.getObject();
            return this;
        }

        public Builder setOnHidePromptListener(OnHidePromptListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * The library's show() returns null when the prompt cannot be created, for example when no
         * target is set; this stub always builds and shows a prompt, and a missing target throws
         * later in onLayout.
         */
        public MaterialTapTargetPrompt show() {
            MaterialTapTargetPrompt prompt = new MaterialTapTargetPrompt(this);
            prompt.show();
            return prompt;
        }
    }

    private final Builder b;
    private PromptView view;

    MaterialTapTargetPrompt(Builder b) {
        this.b = b;
    }

    /** Adds the full-screen overlay to the activity's decor view. */
    private void show() {
        // The overlay appears at once, while the library animates the prompt in.
        view = new PromptView(b.activity);
        ((ViewGroup) b.activity.getWindow().getDecorView()).addView(view,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Removes the overlay, telling the listener before and after. */
    private void hide(MotionEvent event, boolean tappedTarget) {
        // The listener is called without a null check, so hiding a prompt that has no listener
        // throws here, unlike the library, which skips an unset listener.
        b.listener.onHidePrompt(event, tappedTarget);
        ((ViewGroup) view.getParent()).removeView(view);
        // Called straight after the view is removed, whereas the library calls it only once its
        // hide animation has finished.
        b.listener.onHidePromptComplete();
    }

    private class PromptView extends ViewGroup {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final LinearLayout texts;
        private float cx, cy, bgRadius;

        PromptView(Context context) {
            super(context);
            setWillNotDraw(false);
            setClickable(true);
            texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            addText(b.primaryText, b.primaryColour, 20, 0);
            addText(b.secondaryText, b.secondaryColour, 16, (int) b.textSeparation);
            addView(texts);
        }

        private void addText(String text, int colour, float sp, int topMargin) {
            if (text == null) {
                return;
            }
            TextView tv = new TextView(getContext());
            tv.setText(text);
            tv.setTextColor(colour);
            tv.setTextSize(sp);
            tv.setTypeface(b.typeface);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            lp.topMargin = topMargin;
            texts.addView(tv, lp);
        }

        @Override
        protected void onMeasure(int widthSpec, int heightSpec) {
            int w = MeasureSpec.getSize(widthSpec), h = MeasureSpec.getSize(heightSpec);
            int pad = (int) (16 * getResources().getDisplayMetrics().density);
            int maxW = (int) Math.min(w - 2 * pad, b.maxTextWidth > 0 ? b.maxTextWidth : w);
            texts.measure(MeasureSpec.makeMeasureSpec(Math.max(0, maxW), MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(h, MeasureSpec.AT_MOST));
            setMeasuredDimension(w, h);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int bottom) {
            // Target centre in this overlay's coordinates.
            int[] me = new int[2], target = new int[2];
            getLocationInWindow(me);
            b.target.getLocationInWindow(target);
            cx = target[0] - me[0] + b.target.getWidth() / 2f;
            cy = target[1] - me[1] + b.target.getHeight() / 2f;
            int pad = (int) (16 * getResources().getDisplayMetrics().density);
            int tw = texts.getMeasuredWidth(), th = texts.getMeasuredHeight();
            int left = (int) Math.max(pad, Math.min(cx - tw / 2f, getWidth() - pad - tw));
            // Texts go below the focal circle for a target in the upper half, else above it.
            int top = cy < getHeight() / 2f ? (int) (cy + b.focalRadius + pad) : (int) (cy - b.focalRadius - pad - th);
            texts.layout(left, top, left + tw, top + th);
            bgRadius = 0;
            for (float[] p : new float[][] {{left, top}, {left + tw, top}, {left, top + th}, {left + tw, top + th}}) {
                bgRadius = Math.max(bgRadius, (float) Math.hypot(p[0] - cx, p[1] - cy));
            }
            bgRadius += pad;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            paint.setColor(b.backgroundColour);
            canvas.drawCircle(cx, cy, bgRadius, paint);
            paint.setColor(b.focalColour);
            canvas.drawCircle(cx, cy, b.focalRadius, paint);
            if (b.icon != null) {
                int iw = Math.max(1, b.icon.getIntrinsicWidth()) / 2, ih = Math.max(1, b.icon.getIntrinsicHeight()) / 2;
                b.icon.setBounds((int) cx - iw, (int) cy - ih, (int) cx + iw, (int) cy + ih);
                b.icon.draw(canvas);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getActionMasked() != MotionEvent.ACTION_DOWN) {
                return true;
            }
            float dx = Math.abs(event.getX() - cx), dy = Math.abs(event.getY() - cy);
            boolean onTarget = Math.hypot(dx, dy) <= b.focalRadius
                    || (dx <= b.target.getWidth() / 2f && dy <= b.target.getHeight() / 2f);
            if (onTarget ? b.autoFinish : b.autoDismiss) {
                hide(event, onTarget);
            }
            return true;
        }
    }
}
