// Stand-in for the B4A runtime's IME: soft keyboard helpers and the height-changed event, written from this app's callers.
package anywheresoftware.b4a.objects;

import android.app.Activity;
import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import anywheresoftware.b4a.BA;

public class IME {
    private String eventName;

    public void Initialize(String eventName) {
        this.eventName = eventName;
    }

    /**
     * Raises "<eventName>_heightchanged(newHeight, oldHeight)" when the activity's content root (the frame
     * holding its BALayout, which the keyboard resizes) changes height.
     */
    public void AddHeightChangedEvent(final BA ba) {
        View root = (View) ba.vg.getParent();
        final String event = eventName + "_heightchanged";
        root.addOnLayoutChangeListener((v, l, t, r, b, oldL, oldT, oldR, oldB) -> {
            final int newHeight = b - t;
            final int oldHeight = oldB - oldT;
            if (newHeight != oldHeight) {
                BA.handler.post(() -> ba.raiseEvent(IME.this, event, newHeight, oldHeight));
            }
        });
    }

    public void SetLengthFilter(EditText editText, int length) {
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    public void HideKeyboard(BA ba) {
        Activity a = ba.activity;
        View v = a.getCurrentFocus() != null ? a.getCurrentFocus() : a.getWindow().getDecorView();
        imm(a).hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    public void ShowKeyboard(View view) {
        view.requestFocus();
        imm(view.getContext()).showSoftInput(view, 0);
    }

    private static InputMethodManager imm(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
