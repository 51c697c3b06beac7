/*
 * Builds a toast whose look is held in fields set by chained calls, each of which returns this.
 * Show reads those fields at call time and creates a new TextView and Toast every time, so one
 * configuration can be shown repeatedly. Initialize must run before Show, which takes its Context
 * from the stored BA.
 */
package it.giuseppe.salvi.notification.core.library;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import anywheresoftware.b4a.BA;

/** A styled toast: text, typeface, size, colour, background drawable, gravity, duration and window animation. */
public class ToastMessageShow {
    /** Window animation style chosen with withAnimation (e.g. a ToastAnimation constant). */
    private int animation;
    private BA ba;
    private CharSequence text = "";
    /**
     * In milliseconds, but Show only maps it to the platform's short or long length.
     */
    private int duration = 2000;
    private int gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    private Typeface typeface;
    private int textSize = 14;
    private int textColor = Color.BLACK;
    private String background;

    public void Initialize(BA ba, String eventName) {
        this.ba = ba;
    }

    public ToastMessageShow create(CharSequence text) {
        this.text = text;
        return this;
    }

    public int getAnimation() {
        return animation;
    }

    public ToastMessageShow withAnimation(int style) {
        animation = style;
        return this;
    }

    public ToastMessageShow withDuration(int ms) {
        duration = ms;
        return this;
    }

    public ToastMessageShow withGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public ToastMessageShow withTextTypeFace(Typeface typeface) {
        this.typeface = typeface;
        return this;
    }

    public ToastMessageShow withTextSize(int size) {
        textSize = size;
        return this;
    }

    /** A drawable resource of the app, by name. */
    public ToastMessageShow withBackGroundResources(String drawableName) {
        background = drawableName;
        return this;
    }

    public ToastMessageShow withTextColor(int color) {
        textColor = color;
        return this;
    }

    public void Show() {
        Context context = ba.context;
        TextView view = new TextView(context);
        view.setText(text);
        view.setTypeface(typeface);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        view.setTextColor(textColor);
        // The drawable name is looked up at each Show; a null name, or a name with no matching
        // drawable, gives id 0 and leaves the view without a background.
        int id = background == null ? 0
                : context.getResources().getIdentifier(background, "drawable", context.getPackageName());
        if (id != 0) {
            view.setBackgroundResource(id);
        }
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        // Horizontal padding is 12 dip and vertical padding half of that by integer division: at
        // density 1.5 that is 18 and 9 pixels.
        view.setPadding(pad, pad / 2, pad, pad / 2);
        Toast toast = new Toast(context);
        toast.setView(view);
        // Only a value above 2000 gives the long length: the default 2000 stays short, and 2500
        // becomes long.
        toast.setDuration(duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        // The toast's own offsets are passed back, so only the gravity changes.
        toast.setGravity(gravity, toast.getXOffset(), toast.getYOffset());
        // 0 is the field's start value and means no style was chosen, so the reflection is
        // skipped.
        if (animation != 0) {
            try {
                // Hidden platform method; without it the style stays only in the field above.
                WindowManager.LayoutParams params =
                        (WindowManager.LayoutParams) Toast.class.getMethod("getWindowParams").invoke(toast);
                params.windowAnimations = animation;
            } catch (Exception e) {
                // The failure is only logged, and the toast is still shown below.
                BA.Log("ToastMessageShow: " + e);
            }
        }
        toast.show();
    }
}
