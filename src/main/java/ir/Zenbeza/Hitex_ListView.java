/*
 * List configuration builder over static Hitex_RecyclerListView fields. Build() sets Builded and
 * runs InnerInitialize, so configure the list first.
 */
package ir.Zenbeza;

import wir.hitex.recycler.Hitex_RecyclerListView;

public class Hitex_ListView {

	private Hitex_RecyclerListView RecyclerListView;

	public Hitex_ListView(Hitex_RecyclerListView TargetRecyclerListView) {
		RecyclerListView = TargetRecyclerListView;
	}

	public void Build() {
		Hitex_RecyclerListView.Builded = true;
		RecyclerListView.InnerInitialize();
	}

	public Hitex_ListView RefreshLayout() {
		Hitex_RecyclerListView.RefreshLayout = true;
		return this;
	}

	/**
	 * This only sets false; vertical is never restored here.
	 */
	public Hitex_ListView Horizontal() {
		Hitex_RecyclerListView.Vertical = false;
		return this;
	}

	public Hitex_ListView FastScrollType(int Target) {
		// Unlike the grid builders, values above 3 clamp to 3: 9 gives 3, while 0 or a negative
		// value gives 1.
		if (Target > 3) {
			Target = 3;
		}
		Hitex_RecyclerListView.FASTSCROLLTYPE = Target > 0 ? Target : 1;
		return this;
	}

	public Hitex_ListView RTL() {
		Hitex_RecyclerListView.RTL = true;
		return this;
	}

	public Hitex_ListView Header() {
		Hitex_RecyclerListView.Header = true;
		return this;
	}
}
