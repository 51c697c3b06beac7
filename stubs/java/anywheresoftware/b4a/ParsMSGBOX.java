// Stand-in for the ParsMSGBOX right-to-left message box, written from this app's callers.
package anywheresoftware.b4a;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.widget.TextView;

public class ParsMSGBOX {
    private static final int CANCEL = -3;  // DialogResponse.CANCEL

    // Create is static while the setters are instance methods: Create uses the last initialised box.
    private static ParsMSGBOX last;

    private final Text title = new Text();
    private final Text message = new Text();
    private final Text positive = new Text();
    private final Text negative = new Text();

    private static class Text {
        String text = "";
        int gravity;
        int color;
        float size = 14;
        Typeface typeface;

        void set(String text, int gravity, int color, float size, Typeface typeface) {
            this.text = text;
            this.gravity = gravity;
            this.color = color;
            this.size = size;
            this.typeface = typeface;
        }

        TextView style(TextView view) {
            view.setTextColor(color);
            view.setTextSize(size);
            view.setTypeface(typeface);
            return view;
        }

        TextView view(Context context) {
            TextView view = new TextView(context);
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            view.setPadding(pad, pad, pad, pad / 2);
            view.setText(text);
            view.setGravity(gravity);
            return style(view);
        }
    }

    public void Initialize(BA ba, String eventName) {
        last = this;
    }

    public void setTitle(BA ba, String text, int gravity, int color, float size, Typeface typeface) {
        title.set(text, gravity, color, size, typeface);
    }

    public void setMessage(BA ba, String text, int gravity, int color, float size, Typeface typeface) {
        message.set(text, gravity, color, size, typeface);
    }

    public void setPositive(BA ba, String text, int color, float size, Typeface typeface) {
        positive.set(text, 0, color, size, typeface);
    }

    public void setNegative(BA ba, String text, int color, float size, Typeface typeface) {
        negative.set(text, 0, color, size, typeface);
    }

    /**
     * Shows the dialog on the current activity. It cannot wait modally for the user (that would block the
     * main thread and every test), so it returns CANCEL (-3) right after showing.
     */
    public static int Create(BA ba) {
        Activity activity = ba.currentActivity();
        ParsMSGBOX box = last;
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setCustomTitle(box.title.view(activity))
                .setView(box.message.view(activity))
                .setPositiveButton(box.positive.text, null)
                .setNegativeButton(box.negative.text, null)
                .show();
        box.positive.style(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        box.negative.style(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
        return CANCEL;
    }
}
