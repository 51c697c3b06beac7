// Stand-in for the B4A runtime's ActivityWrapper: the activity's BALayout and its screen-level members, written from this app's callers.
package anywheresoftware.b4a.objects;

import android.app.Activity;
import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class ActivityWrapper extends ViewWrapper<BALayout> {
    public ActivityWrapper() {
    }

    public ActivityWrapper(BA ba, String eventName) {
        reinitializeForShell(ba, eventName);
    }

    public void reinitializeForShell(BA ba, String eventName) {
        setObject(ba.vg);
    }

    public void LoadLayout(String name, BA ba) {
        PanelWrapper.loadLayout(getObject(), name, ba);
    }

    public void RemoveAllViews() {
        getObject().removeAllViews();
    }

    public void AddView(View view, int left, int top, int width, int height) {
        getObject().addView(view, new BALayout.LayoutParams(left, top, width, height));
    }

    public void Finish() {
        activity().finish();
    }

    public IntentWrapper GetStartingIntent() {
        IntentWrapper intent = new IntentWrapper();
        intent.setObject(activity().getIntent());
        return intent;
    }

    // The layout is made on its Activity.
    private Activity activity() {
        return (Activity) getObject().getContext();
    }
}
