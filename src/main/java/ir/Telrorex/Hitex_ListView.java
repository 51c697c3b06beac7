/*
 * Fluent list configuration that writes static Hitex_LayoutView fields. Build() marks Builded and
 * then calls InnerInitialize, so options must be set before Build().
 */
package ir.Telrorex;

import wir.hitex.recycler.Hitex_LayoutView;

public class Hitex_ListView {
private Hitex_LayoutView LayoutView;
    
    Hitex_ListView(Hitex_LayoutView TargetLayoutView){
        LayoutView = TargetLayoutView;
    }
    public void Build(){
        Hitex_LayoutView.Builded = true;
        LayoutView.InnerInitialize();
    }
    public Hitex_ListView RefreshLayout(){
        Hitex_LayoutView.RefreshLayout = true;
        return this;
    }
    /**
     * Only false is ever written here, so this builder has no way back to vertical.
     */
    public Hitex_ListView Horizontal(){
        Hitex_LayoutView.Vertical = false;
        return this;
    }
	public Hitex_ListView FastScrollType(int Target) {
		// Values above 3 reset to 1, not 3; for example, 4 gives 1.
		if (Target > 3) {
			Target = 1;
		}
		Hitex_LayoutView.FASTSCROLLTYPE = Target > 0 ? Target : 1;
		return this;
	}
	public Hitex_ListView RTL(){
		Hitex_LayoutView.RTL = true;
		return this;
	}
    public Hitex_ListView Header(){
        Hitex_LayoutView.Header = true;
        return this;
    }
}
