/*
 * Adds divider decorations to a RecyclerView using the flexible-divider library. The orientation
 * flag given at construction picks the builder: a vertical list gets
 * HorizontalDividerItemDecoration, for lines between stacked rows, and otherwise
 * VerticalDividerItemDecoration is used. Each Add method builds and attaches a new decoration, so
 * repeated calls stack dividers instead of replacing them.
 */
package ir.PrireTia;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.v7.widget.RecyclerView;

import anywheresoftware.b4a.objects.drawable.BitmapDrawable;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration;

import wir.hitex.recycler.Hitex_Paint;

@TargetApi(7)
public class Hi_ItemDecoration {
    private RecyclerView RV;
    private boolean isVertical;
    private Context Context;
    public Hi_ItemDecoration(Context TargetContext, RecyclerView TargetRV,boolean IsVertical) {
        Context = TargetContext;
        RV = TargetRV;
        isVertical = IsVertical;
    }

    public void Add1(int Color, int Size) {
        if (isVertical) {
            RV.addItemDecoration(new HorizontalDividerItemDecoration.Builder(Context).color(Color).size(Size).build());
        } else {
            RV.addItemDecoration(new VerticalDividerItemDecoration.Builder(Context).color(Color).size(Size).build());
        }
    }
    /**
     * Margins go to the builder's margin(start, end), insetting each divider from both ends.
     */
    public void Add2(int Color, int Size,int MarginStart,int MarginEnd) {
        if (isVertical) {
            RV.addItemDecoration(new HorizontalDividerItemDecoration.Builder(Context).color(Color).size(Size).margin(MarginStart,MarginEnd).build());
        } else {
            RV.addItemDecoration(new VerticalDividerItemDecoration.Builder(Context).color(Color).size(Size).margin(MarginStart,MarginEnd).build());
        }
    }
    /**
     * Color and width come from the wrapped android Paint through getObject(); no size call is
     * made.
     */
    public void Add3(Hitex_Paint TargetPaint) {
        if (isVertical) {
            RV.addItemDecoration(new HorizontalDividerItemDecoration.Builder(Context).paint(TargetPaint.getObject()).build());
        } else {
            RV.addItemDecoration(new VerticalDividerItemDecoration.Builder(Context).paint(TargetPaint.getObject()).build());
        }
    }
    /**
     * The bitmap drawable is unwrapped with getObject() and drawn as the divider at the given
     * Size.
     */
    public void Add4(BitmapDrawable TargetBitmapDrawable,int Size) {
        if (isVertical) {
            RV.addItemDecoration(new HorizontalDividerItemDecoration.Builder(Context).drawable(TargetBitmapDrawable.getObject()).size(Size).build());
        } else {
            RV.addItemDecoration(new VerticalDividerItemDecoration.Builder(Context).drawable(TargetBitmapDrawable.getObject()).size(Size).build());
        }
    }
}
