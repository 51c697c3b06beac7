/*
 * Chooses the recycler kind by writing the static RecyclerType, and SpanCounts for grids, on
 * Hitex_LayoutView. It then returns the matching builder for the same view.
 */
package ir.Telrorex;

import wir.hitex.recycler.Hitex_LayoutView;

public class Hitex_TypeRequest {
       private Hitex_LayoutView LayoutView;
    
    public Hitex_TypeRequest(Hitex_LayoutView TargetLayoutView){
        LayoutView = TargetLayoutView;
    }
    public Hitex_ListView ListView(){
        Hitex_LayoutView.RecyclerType = "listview";
        return new Hitex_ListView(LayoutView);
    }
    public Hitex_GridView GridView(int CountSpanCount){
        Hitex_LayoutView.RecyclerType = "gridview";
        // The span count is stored as given, with no range check.
        Hitex_LayoutView.SpanCounts = CountSpanCount;
        return new Hitex_GridView(LayoutView);
    }
}
