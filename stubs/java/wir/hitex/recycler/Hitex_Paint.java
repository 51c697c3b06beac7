// Stand-in for the Hitex recycler library's Paint wrapper, written from this app's callers (ir.PrireTia).
package wir.hitex.recycler;

import android.graphics.Paint;

import anywheresoftware.b4a.AbsObjectWrapper;

public class Hitex_Paint extends AbsObjectWrapper<Paint> {
}
