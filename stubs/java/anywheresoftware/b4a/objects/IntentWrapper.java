// Stand-in for the B4A runtime's IntentWrapper: builds the Intents this app starts, written from its callers.
package anywheresoftware.b4a.objects;

import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;

import java.net.URISyntaxException;

import anywheresoftware.b4a.AbsObjectWrapper;

public class IntentWrapper extends AbsObjectWrapper<Intent> {
    public static final String ACTION_VIEW = Intent.ACTION_VIEW;

    /** An intent with the given action; an empty uri leaves the data unset. */
    public void Initialize(String action, String uri) {
        Intent intent = new Intent(action);
        if (!uri.isEmpty()) {
            intent.setData(Uri.parse(uri));
        }
        setObject(intent);
    }

    /** An intent parsed from a URI (a plain http URI gives ACTION_VIEW on that URI). */
    public void Initialize2(String uri, int flags) throws URISyntaxException {
        setObject(Intent.parseUri(uri, flags));
    }

    /** The callers give a bare name: it restricts the intent to that package. */
    public void SetComponent(String component) {
        getObject().setPackage(component);
    }

    /** Sets the MIME type and keeps the data (Intent.setType alone would clear it). */
    public void SetType(String type) {
        getObject().setDataAndType(getObject().getData(), type);
    }

    /** Puts the extra with the value's own type (String, int, boolean or a Parcelable such as a Uri). */
    public void PutExtra(String name, Object value) {
        Intent intent = getObject();
        if (value instanceof Integer) {
            intent.putExtra(name, (int) (Integer) value);
        } else if (value instanceof Boolean) {
            intent.putExtra(name, (boolean) (Boolean) value);
        } else if (value instanceof Parcelable) {
            intent.putExtra(name, (Parcelable) value);
        } else {
            intent.putExtra(name, (String) value);
        }
    }

    /** The data URI as text, or null. */
    public String GetData() {
        return getObject().getDataString();
    }
}
