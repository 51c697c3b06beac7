// Stand-in for the B4A runtime's CanvasWrapper (only its BitmapWrapper is used), written from this app's callers.
package anywheresoftware.b4a.objects.drawable;

import android.graphics.Bitmap;

import java.io.OutputStream;

import anywheresoftware.b4a.AbsObjectWrapper;

public class CanvasWrapper {

    /** A wrapper around a Bitmap (event parameters, Common.LoadBitmap results). */
    public static class BitmapWrapper extends AbsObjectWrapper<Bitmap> {

        /** Compresses the bitmap into the stream; the caller closes the stream. */
        public void WriteToStream(OutputStream out, int quality, Bitmap.CompressFormat format) {
            getObject().compress(format, quality, out);
        }
    }
}
