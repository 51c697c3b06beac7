// Stand-in for the AHViewPager library's view wrapper (a support ViewPager showing an AHPageContainer), written from this app's callers.
package de.amberhome.viewpager;

import android.support.v4.view.ViewPager;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ViewWrapper;

public class AHViewPager extends ViewWrapper<ViewPager> {

    /** Creates the pager (LoadLayout calls this for designer placeholders). No events are raised. */
    public void Initialize(BA ba, String eventName) {
        setObject(new ViewPager(ba.context));
    }

    /** Shows the container's pages; the container refreshes the pager on every change. */
    public void setPageContainer(AHPageContainer container) {
        if (getObject().getAdapter() != container.adapter) {
            getObject().setAdapter(container.adapter);
        }
    }

    public void GotoPage(int page, boolean smooth) {
        getObject().setCurrentItem(page, smooth);
    }

    public int getCurrentPage() {
        return getObject().getCurrentItem();
    }

    public void setCurrentPage(int page) {
        getObject().setCurrentItem(page, false);
    }
}
