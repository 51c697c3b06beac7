/*
 * Fluent setter for ripple settings. Each method writes one static field of RecyclerAdapter and
 * returns this, so calls chain and the values are shared by all adapters in the process rather
 * than held per instance.
 */
package ir.Dranevia;

import layout.b4a.view.RecyclerAdapter;

/**
 * Holds no state of its own, so any instance, even a new one, edits the same shared
 * RecyclerAdapter settings.
 */
public class Hitex_Ripple {
	
	public Hitex_Ripple Overlay(boolean Target){
		RecyclerAdapter.Overlay = Target;
		return this;
	}
	public Hitex_Ripple Alpha(float Target){
		RecyclerAdapter.Alpha = Target;
		return this;
	}
	public Hitex_Ripple Color(int Target){
		RecyclerAdapter.Color = Target;
		return this;
	}
	public Hitex_Ripple Hover(boolean Target){
		RecyclerAdapter.Hover = Target;
		return this;
	}
	public Hitex_Ripple Background(int Target){
		RecyclerAdapter.Background = Target;
		return this;
	}
	public Hitex_Ripple DelayClick(boolean Target){
		RecyclerAdapter.DelayClick = Target;
		return this;
	}	
	public Hitex_Ripple DiameterDp(int Target){
		RecyclerAdapter.DiameterDp = Target;
		return this;
	}
	public Hitex_Ripple Duration(int Target){
		RecyclerAdapter.Duration = Target;
		return this;
	}
	public Hitex_Ripple FadeDuration(int Target){
		RecyclerAdapter.FadeDuration = Target;
		return this;
	}
	public Hitex_Ripple Persistent(boolean Target){
		RecyclerAdapter.Persistent = Target;
		return this;
	}
	public Hitex_Ripple RoundedCorners(int Target){
		RecyclerAdapter.RoundedCorners = Target;
		return this;
	}
}
