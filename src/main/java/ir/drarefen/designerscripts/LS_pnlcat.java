/*
 * Makes view imgth square by copying its width into its height, then places txtesm directly below
 * it.
 */
package ir.drarefen.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_pnlcat {
    public static void LS_general (LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height,float scale)
    {
        LayoutBuilder.setScaleRate(0.3);
				views.get("imgth").vw.setHeight(views.get("imgth").vw.getWidth());
				// For example, with a top of 20, a height of 100 and a layout height of 800,
				// txtesm's top is 20 + 100 + 8 = 128.
				views.get("txtesm").vw.setTop((int)(views.get("imgth").vw.getTop() + views.get("imgth").vw.getHeight() + (height * 0.01d)));
    }
}
