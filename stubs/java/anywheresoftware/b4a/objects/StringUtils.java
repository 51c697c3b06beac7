// Stand-in for the B4A runtime's StringUtils: text height measuring, written from this app's callers.
package anywheresoftware.b4a.objects;

import android.text.StaticLayout;
import android.widget.TextView;

public class StringUtils {

    /** Height in pixels of text laid out at the label's width with its paint and spacing. */
    public int MeasureMultilineTextHeight(TextView label, CharSequence text) {
        int width = ViewWrapper.size(label, true) - label.getPaddingLeft() - label.getPaddingRight();
        StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), label.getPaint(), width)
                .setLineSpacing(label.getLineSpacingExtra(), label.getLineSpacingMultiplier())
                .setIncludePad(label.getIncludeFontPadding())
                .build();
        return layout.getHeight();
    }
}
