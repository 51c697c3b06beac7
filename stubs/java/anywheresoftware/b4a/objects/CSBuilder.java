// Stand-in for the B4A runtime's CSBuilder: styled text on a SpannableStringBuilder, written from this app's callers.
package anywheresoftware.b4a.objects;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.TypefaceSpan;

import anywheresoftware.b4a.AbsObjectWrapper;

import java.util.ArrayList;

public class CSBuilder extends AbsObjectWrapper<CharSequence> {
    // Open styles and where each starts; PopAll applies them up to the end of the text.
    private final ArrayList<Object> spans = new ArrayList<>();
    private final ArrayList<Integer> starts = new ArrayList<>();

    public CSBuilder Initialize() {
        setObject(new SpannableStringBuilder());
        return this;
    }

    public CSBuilder Typeface(Typeface typeface) {
        return open(new TypefaceSpan(typeface));
    }

    /** Text size in dip. */
    public CSBuilder Size(int size) {
        return open(new AbsoluteSizeSpan(size, true));
    }

    public CSBuilder Append(CharSequence text) {
        text().append(text);
        return this;
    }

    public CSBuilder PopAll() {
        SpannableStringBuilder sb = text();
        for (int i = spans.size() - 1; i >= 0; i--) {
            if (starts.get(i) < sb.length()) {
                sb.setSpan(spans.get(i), starts.get(i), sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        spans.clear();
        starts.clear();
        return this;
    }

    private CSBuilder open(Object span) {
        spans.add(span);
        starts.add(text().length());
        return this;
    }

    private SpannableStringBuilder text() {
        return (SpannableStringBuilder) getObject();
    }
}
