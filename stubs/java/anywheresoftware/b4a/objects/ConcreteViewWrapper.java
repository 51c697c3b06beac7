// Stand-in for the B4A runtime's ConcreteViewWrapper: the wrapper of any view, written from this app's callers.
package anywheresoftware.b4a.objects;

import android.view.View;

public class ConcreteViewWrapper extends ViewWrapper<View> {
}
