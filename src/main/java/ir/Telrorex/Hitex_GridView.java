/*
 * Fluent grid configuration. Every option writes a static field of Hitex_LayoutView and returns
 * this, and Build() then asks the wrapped view to initialize from those fields. The constructor
 * sets Builded to true before Build() runs.
 */
package ir.Telrorex;

import anywheresoftware.b4a.BA;

import wir.hitex.recycler.Hitex_LayoutView;

public class Hitex_GridView {
private Hitex_LayoutView LayoutView;
    
    Hitex_GridView(Hitex_LayoutView TargetLayoutView){
        Hitex_LayoutView.Builded = true;
        LayoutView = TargetLayoutView;
    }
    public void Build(){
        LayoutView.InnerInitialize();
    }
    public Hitex_GridView RefreshLayout(){
        Hitex_LayoutView.RefreshLayout = true;
        return this;
    }
    /**
     * Matching ignores case; any value other than horizontal or vertical leaves Vertical
     * unchanged.
     */
    public Hitex_GridView Orientation(String Target){
        Target = Target.toLowerCase(BA.cul);
        if(Target.equals("horizontal")){
            Hitex_LayoutView.Vertical = false;
        }else if(Target.equals("vertical")){
            Hitex_LayoutView.Vertical = true;
        }
        return this;
    }
	public Hitex_GridView FastScrollType(int Target) {
		// Clamping works like this: 5 becomes 1, and 0 or -2 becomes 1, while 1 to 3 pass through.
		if (Target > 3) {
			Target = 1;
		}
		Hitex_LayoutView.FASTSCROLLTYPE = Target > 0 ? Target : 1;
		return this;
	}
	public Hitex_GridView RTL(){
		Hitex_LayoutView.RTL = true;
		return this;
	}
    public Hitex_GridView Header(){
        Hitex_LayoutView.Header = true;
        return this;
    }
}
