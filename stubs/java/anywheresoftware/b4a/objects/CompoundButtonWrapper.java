// Stand-in for the B4A runtime's CompoundButtonWrapper and its CheckBoxWrapper, written from this app's callers.
package anywheresoftware.b4a.objects;

import android.widget.CompoundButton;

public class CompoundButtonWrapper extends ViewWrapper<CompoundButton> {
    public void setChecked(boolean checked) {
        getObject().setChecked(checked);
    }

    public boolean getChecked() {
        return getObject().isChecked();
    }

    public static class CheckBoxWrapper extends CompoundButtonWrapper {
    }
}
