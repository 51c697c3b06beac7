/*
 * Starts a fluent chain for one Hitex_LayoutView: it sets static pixel width and height, branches
 * into animation choice, or shows the view directly.
 */
package ir.Caldenor;

import anywheresoftware.b4a.BA;

import wir.hitex.recycler.Hitex_LayoutView;

public class Hitex_ShowRequest {
private Hitex_LayoutView LV;
    
    public Hitex_ShowRequest(Hitex_LayoutView TargetLV){
        LV = TargetLV;
    }
    public Hitex_ShowRequest Width_Height(@BA.Pixel int WidthPixel,@BA.Pixel int HeightPixel){
        // Stored statically, so these sizes outlive this request.
        Hitex_LayoutView.WIDTH = WidthPixel;
        Hitex_LayoutView.HEIGHT = HeightPixel;
        return this;
    }

    public void Show(){
        LV.Shower();
    }
	
	public Hitex_AnimationType Animation(){
		return new Hitex_AnimationType(LV);
	}
}
