// Stand-in for the B4A runtime's EditTextWrapper: the edit text wrapper, written from this app's callers.
package anywheresoftware.b4a.objects;

import android.widget.EditText;

public class EditTextWrapper extends ViewWrapper<EditText> {
    public void SelectAll() {
        getObject().selectAll();
    }
}
