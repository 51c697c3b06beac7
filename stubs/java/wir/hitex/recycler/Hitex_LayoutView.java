// Stand-in for the Hitex recycler library's view wrapper (a support RecyclerView raising B4A item events), written from this app's callers.
package wir.hitex.recycler;

import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ViewWrapper;
import ir.Caldenor.Hitex_ShowRequest;
import ir.Dranevia.Hitex_Ripple;
import layout.b4a.view.RecyclerAdapter;

public class Hitex_LayoutView extends ViewWrapper<RecyclerView> {
    // Settings written by the builders in ir.Telrorex / ir.Caldenor; static, so every view shares them.
    public static int Animation_Duration = 500, Animation_Type = 0, WIDTH = ViewGroup.LayoutParams.MATCH_PARENT,
            HEIGHT = ViewGroup.LayoutParams.WRAP_CONTENT, FASTSCROLLTYPE = 0, SpanCounts = 2;
    public static boolean Animation_FirstOnly = false, Builded = false, RefreshLayout = false, Vertical = true,
            RTL = false, Header = false;
    public static String RecyclerType = "listview";

    private BA ba;
    private String eventName;
    private int count;
    private final Hitex_CardView card = new Hitex_CardView();

    /** Creates the RecyclerView (LoadLayout calls this for designer placeholders). */
    public void Initialize(BA ba, String eventName) {
        this.ba = ba;
        this.eventName = eventName;
        setObject(new RecyclerView(ba.context));
        InnerInitialize();
    }

    /** Applies the current static layout settings (list or grid, orientation, RTL, header, scroll bar). */
    public void InnerInitialize() {
        applyLayout(getObject(), "gridview".equalsIgnoreCase(RecyclerType), SpanCounts, Vertical, RTL, Header,
                FASTSCROLLTYPE);
    }

    static void applyLayout(RecyclerView rv, boolean grid, int spans, boolean vertical, boolean rtl, boolean header,
            int fastScroll) {
        int orientation = vertical ? RecyclerView.VERTICAL : RecyclerView.HORIZONTAL;
        if (grid) {
            // isLayoutRTL: mirrored even when the app does not declare RTL support (layout direction stays LTR then).
            GridLayoutManager glm = new GridLayoutManager(rv.getContext(), Math.max(1, spans), orientation, false) {
                @Override
                protected boolean isLayoutRTL() {
                    return rtl;
                }
            };
            if (header) {
                glm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return position == 0 ? glm.getSpanCount() : 1;
                    }
                });
            }
            rv.setLayoutManager(glm);
        } else {
            rv.setLayoutManager(new LinearLayoutManager(rv.getContext(), orientation, false) {
                @Override
                protected boolean isLayoutRTL() {
                    return rtl;
                }
            });
        }
        rv.setLayoutDirection(rtl ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
        // Fast scroll types 1-3: a fading thumb, a thumb always shown, a wide thumb always shown.
        if (fastScroll > 0) {
            GradientDrawable thumb = new GradientDrawable();
            thumb.setColor(0x80808080);
            thumb.setSize(fastScroll == 3 ? 24 : 8, fastScroll == 3 ? 24 : 8);
            if (vertical) {
                rv.setVerticalScrollBarEnabled(true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) rv.setVerticalScrollbarThumbDrawable(thumb);
            } else {
                rv.setHorizontalScrollBarEnabled(true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) rv.setHorizontalScrollbarThumbDrawable(thumb);
            }
            rv.setScrollbarFadingEnabled(fastScroll == 1);
        }
    }

    public Hitex_Ripple Ripple() {
        return new Hitex_Ripple();
    }

    public Hitex_CardView CardView() {
        return card;
    }

    /** Stores the item count (used when the module has no _getitemcount sub). */
    public Hitex_ShowRequest Show(int itemCount) {
        count = itemCount;
        return new Hitex_ShowRequest(this);
    }

    /** Attaches a new adapter, so every Show builds fresh holders. */
    public void Shower() {
        if (RefreshLayout) {
            InnerInitialize();
        }
        getObject().setAdapter(new RecyclerAdapter(ba, eventName, count, card));
    }
}
