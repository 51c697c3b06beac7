/*
 * Sets the scale rate to 0.3 first, so that scaleAll uses that rate for every view in the map.
 */
package ir.drarefen.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_splash {
    public static void LS_general (LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height,float scale)
    {
        LayoutBuilder.setScaleRate(0.3);
				LayoutBuilder.scaleAll(views);
    }
}
