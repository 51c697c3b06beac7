// Stand-in for the BetterImageView library's view (an ImageView with its own background bitmap placed by gravity), written from this app's callers.
package flm.b4a.betterimageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Gravity;
import android.widget.ImageView;

public class BetterImageView extends ImageView {
    private Bitmap background;
    private int gravity = Gravity.FILL;
    private final Rect dst = new Rect();

    public BetterImageView(Context context) {
        super(context);
    }

    public void setBackgroundBitmap(Bitmap bitmap) {
        background = bitmap;
        invalidate();
    }

    /** Placement of the background bitmap; FILL stretches it over the whole view. */
    public void setGravity(int gravity) {
        this.gravity = gravity;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (background != null) {
            Rect container = new Rect(0, 0, getWidth(), getHeight());
            if ((gravity & Gravity.FILL) == Gravity.FILL) {
                dst.set(container);
            } else {
                Gravity.apply(gravity, background.getWidth(), background.getHeight(), container, dst);
            }
            canvas.drawBitmap(background, null, dst, null);
        }
        super.onDraw(canvas);
    }
}
