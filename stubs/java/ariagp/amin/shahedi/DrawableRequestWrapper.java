// Stand-in for the B4A image loader library (request returned by Load), written from this app's callers.
package ariagp.amin.shahedi;

public class DrawableRequestWrapper {
    final String url;

    DrawableRequestWrapper(String url) {
        this.url = url;
    }

    public BitmapRequestWrapper AsBitmap() {
        return new BitmapRequestWrapper(url);
    }
}
