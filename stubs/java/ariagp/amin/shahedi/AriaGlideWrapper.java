// Stand-in for the B4A image loader library (entry point), written from this app's callers.
package ariagp.amin.shahedi;

public class AriaGlideWrapper {
    public DrawableRequestWrapper Load(String url) {
        return new DrawableRequestWrapper(url);
    }
}
