// Stand-in for the B4A image loader library (bitmap request), written from this app's callers.
package ariagp.amin.shahedi;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

/** Loads the URL with HttpURLConnection + BitmapFactory on a background thread, delivers on the main looper. */
public class BitmapRequestWrapper {
    private static final ExecutorService LOADER = Executors.newFixedThreadPool(4, r -> {
        Thread t = new Thread(r, "image-loader");
        t.setDaemon(true);
        return t;
    });
    // Latest request per view (main thread only), so a reused view shows only its last image. No view tags.
    private static final Map<ImageView, BitmapRequestWrapper> latest = new WeakHashMap<>();

    private final String url;
    private boolean centerCrop;

    BitmapRequestWrapper(String url) {
        this.url = url;
    }

    public BitmapRequestWrapper CenterCrop() {
        centerCrop = true;
        return this;
    }

    public void IntoImageView(ImageViewWrapper imageView) {
        ImageView view = imageView.getObject();
        latest.put(view, this);
        load(bitmap -> {
            if (latest.get(view) != this) {
                return;
            }
            latest.remove(view);
            if (centerCrop) {
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            view.setImageBitmap(bitmap);
        });
    }

    /** Raises eventName_OnBitmapReady(BitmapWrapper, target) on ba. */
    public void IntoTarget(BA ba, String eventName, Object target) {
        load(bitmap -> {
            CanvasWrapper.BitmapWrapper wrapper = new CanvasWrapper.BitmapWrapper();
            wrapper.setObject(bitmap);
            ba.raiseEvent(this, eventName + "_onbitmapready", wrapper, target);
        });
    }

    private void load(Consumer<Bitmap> onLoaded) {
        LOADER.execute(() -> {
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                c.setConnectTimeout(30000);
                c.setReadTimeout(30000);
                Bitmap bitmap;
                try (InputStream in = c.getInputStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } finally {
                    c.disconnect();
                }
                if (bitmap == null) {
                    throw new Exception("not an image");
                }
                BA.handler.post(() -> onLoaded.accept(bitmap));
            } catch (Exception e) {
                BA.Log("Image load failed: " + url + ": " + e);
            }
        });
    }
}
