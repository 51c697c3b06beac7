// Stand-in for the Hitex recycler library's list view builder target, written from this app's callers (ir.Zenbeza).
package wir.hitex.recycler;

import android.support.v7.widget.RecyclerView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class Hitex_RecyclerListView extends AbsObjectWrapper<RecyclerView> {
    public static boolean Builded = false, RefreshLayout = false, Vertical = true, RTL = false, Header = false;
    public static int FASTSCROLLTYPE = 0;

    /** Lays the RecyclerView out as a list with the current static settings. */
    public void InnerInitialize() {
        if (getObjectOrNull() == null) {
            setObject(new RecyclerView(BA.applicationContext));
        }
        Hitex_LayoutView.applyLayout(getObject(), false, 1, Vertical, RTL, Header, FASTSCROLLTYPE);
    }
}
