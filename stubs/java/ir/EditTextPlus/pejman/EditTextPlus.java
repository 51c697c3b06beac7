// Stand-in for the B4A EditText error library, written from this app's callers.
package ir.EditTextPlus.pejman;

import android.widget.EditText;

public class EditTextPlus {
    public void setError(EditText editText, String message) {
        editText.setError(message);
    }
}
