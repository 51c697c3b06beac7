// Stand-in for the Hitex recycler library's adapter (B4A panel holders in cards, ripple, item events), written from this app's callers.
package layout.b4a.view;

import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.PanelWrapper;
import wir.hitex.recycler.Hitex_CardView;
import wir.hitex.recycler.Hitex_LayoutView;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.Holder> {
    // Ripple settings written by ir.Dranevia.Hitex_Ripple; static, shared by every adapter.
    public static boolean Overlay = true, Hover = true, DelayClick = false, Persistent = false;
    public static float Alpha = 0.2f;
    public static int Color = 0xFF000000, Background = 0, DiameterDp = 35, Duration = 350, FadeDuration = 75,
            RoundedCorners = 0;

    public static class Holder extends RecyclerView.ViewHolder {
        public final PanelWrapper panel;

        Holder(View card, PanelWrapper panel) {
            super(card);
            this.panel = panel;
        }
    }

    private final BA ba;
    private final String eventName;
    private final int count;
    private final Hitex_CardView card;
    private int lastAnimated = -1;
    private int lastCount;
    private RecyclerView recyclerView;

    public RecyclerAdapter(BA ba, String eventName, int count, Hitex_CardView card) {
        this.ba = ba;
        this.eventName = eventName;
        this.count = count;
        this.lastCount = count;
        this.card = card;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView rv) {
        recyclerView = rv;
    }

    @Override
    public int getItemCount() {
        if (ba.subExists(eventName + "_getitemcount")) {
            // A dropped event (activity paused) keeps the last count.
            Object n = ba.raiseEvent(recyclerView, eventName + "_getitemcount");
            if (n instanceof Number) {
                lastCount = ((Number) n).intValue();
            }
            return lastCount;
        }
        return count;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout cardView = card.newCard(parent.getContext());
        PanelWrapper panel = new PanelWrapper();
        panel.Initialize(ba, "");
        cardView.addView(panel.getObject(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        applyRipple(cardView);
        Holder holder = new Holder(cardView, panel);
        cardView.setOnClickListener(v -> {
            Runnable click = () -> {
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    ba.raiseEvent(recyclerView, eventName + "_itemclick", panel, position);
                }
            };
            if (DelayClick) {
                BA.handler.postDelayed(click, Duration);
            } else {
                click.run();
            }
        });
        ba.raiseEvent(recyclerView, eventName + "_oncreateviewholder", panel, viewType);
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ba.raiseEvent(recyclerView, eventName + "_onbindviewholder", holder.panel, position);
        if (Hitex_LayoutView.Animation_Type != 0 && (!Hitex_LayoutView.Animation_FirstOnly || position > lastAnimated)) {
            animate(holder.itemView);
        }
        lastAnimated = Math.max(lastAnimated, position);
    }

    private void applyRipple(FrameLayout cardView) {
        int alpha = Alpha > 0 && Alpha <= 1 ? (int) (Alpha * 255) : (Color >>> 24);
        int rippleColor = (Color & 0x00FFFFFF) | (alpha << 24);
        GradientDrawable mask = new GradientDrawable();
        mask.setColor(0xFFFFFFFF);
        mask.setCornerRadius(RoundedCorners);
        GradientDrawable content = null;
        if (Background != 0) {
            content = new GradientDrawable();
            content.setColor(Background);
            content.setCornerRadius(RoundedCorners);
        }
        RippleDrawable ripple = new RippleDrawable(ColorStateList.valueOf(rippleColor), content, mask);
        if (Overlay) {
            cardView.setForeground(ripple);
        } else {
            cardView.getChildAt(0).setBackground(ripple);
        }
    }

    // Animation_Type: 1 alpha-in, 2 slide-in-bottom, 3 slide-in-left, 4 scale-in, 5 slide-in-right.
    private void animate(View v) {
        float w = v.getResources().getDisplayMetrics().widthPixels;
        float h = v.getResources().getDisplayMetrics().heightPixels / 4f;
        v.animate().cancel();
        v.setAlpha(1f);
        v.setTranslationX(0);
        v.setTranslationY(0);
        v.setScaleX(1f);
        v.setScaleY(1f);
        switch (Hitex_LayoutView.Animation_Type) {
            case 1: v.setAlpha(0f); break;
            case 2: v.setTranslationY(h); break;
            case 3: v.setTranslationX(-w); break;
            case 4: v.setScaleX(0.5f); v.setScaleY(0.5f); break;
            case 5: v.setTranslationX(w); break;
            default: return;
        }
        v.animate().alpha(1f).translationX(0).translationY(0).scaleX(1f).scaleY(1f)
                .setDuration(Hitex_LayoutView.Animation_Duration).start();
    }
}
