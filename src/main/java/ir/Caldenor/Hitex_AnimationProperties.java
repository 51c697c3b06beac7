/*
 * Records animation duration and the first-only flag in static fields of Hitex_LayoutView, then
 * shows the wrapped view on request.
 */
package ir.Caldenor;

import wir.hitex.recycler.Hitex_LayoutView;

public class Hitex_AnimationProperties {
private Hitex_LayoutView LayoutView;
	
    public Hitex_AnimationProperties(Hitex_LayoutView TargetLayoutView){
        LayoutView = TargetLayoutView;
    }
	public Hitex_AnimationProperties Properties(int Duration,boolean FirstOnly){
		// These are static assignments, so they apply to every Hitex_LayoutView instance and not
		// only to LayoutView.
		Hitex_LayoutView.Animation_Duration = Duration;
		Hitex_LayoutView.Animation_FirstOnly = FirstOnly;
		return this;
	}
	public void Show(){
		LayoutView.Shower();
	}
}
