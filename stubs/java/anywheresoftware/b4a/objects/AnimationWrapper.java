// Stand-in for the B4A runtime's AnimationWrapper: a scale animation about the view's centre, written from this app's callers.
package anywheresoftware.b4a.objects;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import anywheresoftware.b4a.BA;

public class AnimationWrapper {
    private Animation animation;

    /** The callers pass "" as eventName, so no animation events are raised. */
    public void InitializeScaleCenter(BA ba, String eventName, float fromX, float fromY, float toX, float toY, View view) {
        animation = new ScaleAnimation(fromX, toX, fromY, toY,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    }

    public void setDuration(long ms) {
        animation.setDuration(ms);
    }

    public void Start(View view) {
        view.startAnimation(animation);
    }
}
