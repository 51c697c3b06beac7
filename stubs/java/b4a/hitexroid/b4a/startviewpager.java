// Stand-in for the B4A class library "startviewpager" (onboarding pager with pictures, texts, indicators and a start button), written from this app's callers.
package b4a.hitexroid.b4a;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.collections.List;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class startviewpager {
    public boolean _ripple = false;

    private BA ba;
    private PanelWrapper parent;
    private Object module;
    private String eventName;
    private int pageCount;
    // Given by the setting subs, which the caller all calls before _build (lists: one entry per page).
    private List circleColors, pageColors, titles, texts, pictures;
    private String buttonText, buttonFont, titleFont, textFont;
    private int buttonTextColor, buttonTextSize, buttonColor;
    private int indicatorOn, indicatorOff;
    private int titleColor, titleSize, textColor, textSize;
    private final PanelWrapper panel = new PanelWrapper();
    private LinearLayout indicators;

    public String _initialize(BA ba, PanelWrapper parent, Object module, String eventName, int pageCount) {
        this.ba = ba;
        this.parent = parent;
        this.module = module;
        this.eventName = eventName;
        this.pageCount = pageCount;
        return "";
    }

    public String _circlecolors(List colors) {
        circleColors = colors;
        return "";
    }

    public String _buttonsetting(String text, int textColor, int textSize, int bgColor, String fontAsset) {
        buttonText = text;
        buttonTextColor = textColor;
        buttonTextSize = textSize;
        buttonColor = bgColor;
        buttonFont = fontAsset;
        return "";
    }

    public String _indicatorscolor(int selected, int normal) {
        indicatorOn = selected;
        indicatorOff = normal;
        return "";
    }

    public String _addtext_and_pictures(List titles, List texts, List pictures) {
        this.titles = titles;
        this.texts = texts;
        this.pictures = pictures;
        return "";
    }

    public String _textsetting(int titleColor, int titleSize, String titleFont, int textColor, int textSize,
            String textFont) {
        this.titleColor = titleColor;
        this.titleSize = titleSize;
        this.titleFont = titleFont;
        this.textColor = textColor;
        this.textSize = textSize;
        this.textFont = textFont;
        return "";
    }

    public String _pagecolors(List colors) {
        pageColors = colors;
        return "";
    }

    /** The panel holding the pager, the indicator row and the button's own sub-panel. */
    public PanelWrapper _panel() {
        return panel;
    }

    /** Builds the views into the parent panel, filling it. */
    public String _build() {
        Context ctx = ba.context;
        FrameLayout root = new FrameLayout(ctx);
        panel.setObject(root);
        parent.AddView(root, 0, 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        ArrayList<View> pages = new ArrayList<>();
        for (int i = 0; i < pageCount; i++) {
            pages.add(page(ctx, i));
        }
        ViewPager pager = new ViewPager(ctx);
        pager.setAdapter(new PagerAdapter() {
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
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        indicators = new LinearLayout(ctx);
        indicators.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < pageCount; i++) {
            View dot = new View(ctx);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dip(10), dip(10));
            lp.setMargins(dip(4), 0, dip(4), 0);
            indicators.addView(dot, lp);
        }
        FrameLayout.LayoutParams ilp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        ilp.bottomMargin = dip(88);
        root.addView(indicators, ilp);
        showIndicator(0);

        // The button sits in its own sub-panel, a direct child of the root, outside the pager.
        FrameLayout buttonPanel = new FrameLayout(ctx);
        buttonPanel.setPadding(dip(16), dip(16), dip(16), dip(16));
        Button button = new Button(ctx);
        button.setText(buttonText);
        button.setTextColor(buttonTextColor);
        button.setTextSize(buttonTextSize);
        button.setAllCaps(false);
        button.setTypeface(font(buttonFont));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(buttonColor);
        bg.setCornerRadius(dip(24));
        button.setBackground(_ripple ? new RippleDrawable(ColorStateList.valueOf(0x40FFFFFF), bg, null) : bg);
        button.setOnClickListener(v -> Common.CallSubNew(ba, module, eventName + "_click"));
        buttonPanel.addView(button, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip(48)));
        root.addView(buttonPanel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
                Common.CallSubNew2(ba, module, eventName + "_pagechanged", position);
            }
        });
        return "";
    }

    // One page: the asset picture on a coloured circle, then the title and the text.
    private View page(Context ctx, int i) {
        LinearLayout page = new LinearLayout(ctx);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER);
        page.setPadding(dip(24), dip(24), dip(24), dip(140));
        page.setBackgroundColor(color(pageColors, i));
        ImageView image = new ImageView(ctx);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setPadding(dip(32), dip(32), dip(32), dip(32));
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(color(circleColors, i));
        image.setBackground(circle);
        try (InputStream in = ctx.getAssets().open(String.valueOf(pictures.Get(i)))) {
            image.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        page.addView(image, new LinearLayout.LayoutParams(dip(220), dip(220)));
        page.addView(text(ctx, String.valueOf(titles.Get(i)), titleColor, titleSize, titleFont, dip(24)));
        page.addView(text(ctx, String.valueOf(texts.Get(i)), textColor, textSize, textFont, dip(12)));
        return page;
    }

    private TextView text(Context ctx, String s, int color, int size, String fontAsset, int topMargin) {
        TextView tv = new TextView(ctx);
        tv.setText(s);
        tv.setTextColor(color);
        tv.setTextSize(size);
        tv.setGravity(Gravity.CENTER);
        tv.setTypeface(font(fontAsset));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = topMargin;
        tv.setLayoutParams(lp);
        return tv;
    }

    private void showIndicator(int selected) {
        for (int i = 0; i < indicators.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == selected ? indicatorOn : indicatorOff);
            indicators.getChildAt(i).setBackground(dot);
        }
    }

    private Typeface font(String asset) {
        return Typeface.createFromAsset(ba.context.getAssets(), asset);
    }

    private static int color(List colors, int i) {
        return ((Number) colors.Get(i)).intValue();
    }

    private int dip(int v) {
        return (int) (v * ba.context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
