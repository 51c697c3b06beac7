// Stand-in for the Hitex recycler library's card settings (returned by Hitex_LayoutView.CardView()), written from this app's callers.
package wir.hitex.recycler;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

/** Card look of each recycler item, applied to a plain FrameLayout with a rounded background. */
public class Hitex_CardView {
    private float elevation, maxElevation, radius;
    private int color = 0xFFFFFFFF;
    private int left, top, right, bottom;
    private boolean preventCornerOverlap = true;

    public Hitex_CardView CardElevation(float value) {
        elevation = value;
        return this;
    }

    public Hitex_CardView BackgroundColor(int value) {
        color = value;
        return this;
    }

    public Hitex_CardView Margins(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        return this;
    }

    public Hitex_CardView Radius(float value) {
        radius = value;
        return this;
    }

    public Hitex_CardView MaxElevation(float value) {
        maxElevation = value;
        return this;
    }

    public Hitex_CardView PreventCornerOverlap(boolean value) {
        preventCornerOverlap = value;
        return this;
    }

    /** A new card with these settings, sized by Hitex_LayoutView.WIDTH/HEIGHT. */
    public FrameLayout newCard(Context context) {
        FrameLayout card = new FrameLayout(context);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(color);
        bg.setCornerRadius(radius);
        card.setBackground(bg);
        card.setElevation(maxElevation > 0 ? Math.min(elevation, maxElevation) : elevation);
        if (preventCornerOverlap) {
            // Keeps the content clear of the rounded corners (radius * (1 - cos 45°)).
            int pad = (int) Math.ceil(radius * 0.3f);
            card.setPadding(pad, pad, pad, pad);
        } else {
            card.setClipToOutline(true);
        }
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(Hitex_LayoutView.WIDTH, Hitex_LayoutView.HEIGHT);
        lp.setMargins(left, top, right, bottom);
        card.setLayoutParams(lp);
        return card;
    }
}
