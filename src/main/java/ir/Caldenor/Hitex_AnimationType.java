/*
 * Picks an animation kind by writing a numeric code from 1 to 5 into the static
 * Hitex_LayoutView.Animation_Type. Each method then returns a Hitex_AnimationProperties bound to
 * the same view, so duration setup and display can be chained next.
 */
package ir.Caldenor;

import wir.hitex.recycler.Hitex_LayoutView;

public class Hitex_AnimationType {
private Hitex_LayoutView LayoutView;
	
    /**
     * Package-private; in the shown code only Hitex_ShowRequest.Animation() creates one.
     */
    Hitex_AnimationType(Hitex_LayoutView TargetLayoutView){
        LayoutView = TargetLayoutView;
    }
	public Hitex_AnimationProperties ALPHA_IN(){
		Hitex_LayoutView.Animation_Type = 1;
		return new Hitex_AnimationProperties(LayoutView);
	}
	public Hitex_AnimationProperties SLIDE_IN_BOTTOM(){
		Hitex_LayoutView.Animation_Type = 2;
		return new Hitex_AnimationProperties(LayoutView);
	}
	public Hitex_AnimationProperties SLIDE_IN_LEFT(){
		Hitex_LayoutView.Animation_Type = 3;
		return new Hitex_AnimationProperties(LayoutView);
	}
	public Hitex_AnimationProperties SCALE_IN(){
		Hitex_LayoutView.Animation_Type = 4;
		return new Hitex_AnimationProperties(LayoutView);
	}
	public Hitex_AnimationProperties SLIDE_IN_RIGHT(){
		Hitex_LayoutView.Animation_Type = 5;
		return new Hitex_AnimationProperties(LayoutView);
	}
}
