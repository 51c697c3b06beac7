// Stand-in for the B4A image slider library's view wrapper (a ViewPager of URL images that cycles by itself), written from this app's callers.
package de.donmanfred;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;
import ariagp.amin.shahedi.AriaGlideWrapper;

import java.util.ArrayList;

public class SliderWrapper extends ViewWrapper<ViewPager> {
    private final ArrayList<ImageView> slides = new ArrayList<>();
    private long duration;
    private boolean autoRecover;

    private final PagerAdapter adapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return slides.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(slides.get(position));
            return slides.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    };

    // Moves to the next slide (wrapping to the first) and schedules the next move.
    private final Runnable cycle = new Runnable() {
        @Override
        public void run() {
            ViewPager pager = getObject();
            if (slides.size() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % slides.size(), true);
            }
            BA.handler.postDelayed(this, duration);
        }
    };

    /** Creates the slider (LoadLayout calls this for designer placeholders). No events are raised. */
    public void Initialize(BA ba, String eventName) {
        ViewPager pager = new ViewPager(ba.context);
        pager.setAdapter(adapter);
        // A touch pauses the cycle; with autoRecover it starts again when the finger lifts.
        pager.setOnTouchListener((v, e) -> {
            if (duration > 0) {
                if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    BA.handler.removeCallbacks(cycle);
                } else if (e.getActionMasked() == MotionEvent.ACTION_UP && autoRecover) {
                    BA.handler.removeCallbacks(cycle);
                    BA.handler.postDelayed(cycle, duration);
                }
            }
            return false;
        });
        pager.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                BA.handler.removeCallbacks(cycle);
            }
        });
        setObject(pager);
    }

    public ImageView.ScaleType getCenterCrop() {
        return ImageView.ScaleType.CENTER_CROP;
    }

    /** Adds a slide whose image is downloaded from url. */
    public void addSliderUrl(String description, String url, ImageView.ScaleType scale) {
        ImageView image = new ImageView(getObject().getContext());
        image.setScaleType(scale);
        image.setContentDescription(description);
        slides.add(image);
        adapter.notifyDataSetChanged();
        ImageViewWrapper target = new ImageViewWrapper();
        target.setObject(image);
        new AriaGlideWrapper().Load(url).AsBitmap().IntoImageView(target);
    }

    /** After delayMs, moves one slide every durationMs. */
    public void startAutoCycle2(long delayMs, long durationMs, boolean autoRecover) {
        this.duration = durationMs;
        this.autoRecover = autoRecover;
        BA.handler.removeCallbacks(cycle);
        BA.handler.postDelayed(cycle, delayMs);
    }
}
