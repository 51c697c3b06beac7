// Stand-in for the AHViewPager library's page container (a PagerAdapter over page views), written from this app's callers.
package de.amberhome.viewpager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.BA;

import java.util.ArrayList;

public class AHPageContainer {
    private final ArrayList<View> pages = new ArrayList<>();

    final PagerAdapter adapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = pages.get(position);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        // Every refresh re-creates the pages, so deleted pages disappear from the pager.
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    };

    /** Starts an empty container (again, when called a second time). */
    public void Initialize(BA ba) {
        pages.clear();
        adapter.notifyDataSetChanged();
    }

    /** The title is not shown (the pager has no title strip). */
    public void AddPage(View page, String title) {
        pages.add(page);
        adapter.notifyDataSetChanged();
    }

    public void DeletePage(int index) {
        pages.remove(index);
        adapter.notifyDataSetChanged();
    }

    public int getCount() {
        return pages.size();
    }
}
