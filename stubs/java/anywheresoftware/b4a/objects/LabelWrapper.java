// Stand-in for the B4A runtime's LabelWrapper: the label wrapper, written from this app's callers.
package anywheresoftware.b4a.objects;

import android.widget.TextView;

public class LabelWrapper extends ViewWrapper<TextView> {
}
