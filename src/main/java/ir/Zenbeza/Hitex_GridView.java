/*
 * Grid configuration builder for Hitex_RecyclerListView, following the same pattern as the
 * Hitex_LayoutView grid builder. Options go into static fields, the constructor already flags
 * Builded, and Build() calls InnerInitialize on the wrapped view.
 */
package ir.Zenbeza;

import anywheresoftware.b4a.BA;

import wir.hitex.recycler.Hitex_RecyclerListView;

public class Hitex_GridView {
	private Hitex_RecyclerListView RecyclerListView;

	Hitex_GridView(Hitex_RecyclerListView TargetRecyclerListView) {
		Hitex_RecyclerListView.Builded = true;
		RecyclerListView = TargetRecyclerListView;
	}

	public void Build() {
		RecyclerListView.InnerInitialize();
	}

	public Hitex_GridView RefreshLayout() {
		Hitex_RecyclerListView.RefreshLayout = true;
		return this;
	}

	/**
	 * The value is lowercased with BA.cul; unrecognized strings leave Vertical untouched.
	 */
	public Hitex_GridView Orientation(String Target) {
		Target = Target.toLowerCase(BA.cul);
		if (Target.equals("horizontal")) {
			Hitex_RecyclerListView.Vertical = false;
		} else if (Target.equals("vertical")) {
			Hitex_RecyclerListView.Vertical = true;
		}
		return this;
	}

	public Hitex_GridView FastScrollType(int Target) {
		// For example, 7 becomes 1 and 0 becomes 1, while 1 to 3 are kept.
		if (Target > 3) {
			Target = 1;
		}
		Hitex_RecyclerListView.FASTSCROLLTYPE = Target > 0 ? Target : 1;
		return this;
	}

	public Hitex_GridView RTL() {
		Hitex_RecyclerListView.RTL = true;
		return this;
	}

	public Hitex_GridView Header() {
		Hitex_RecyclerListView.Header = true;
		return this;
	}
}
