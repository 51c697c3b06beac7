// Stand-in for the B4A shared preferences library, written from this app's callers.
package ariagp.sharedprefrences;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import anywheresoftware.b4a.BA;

/** Settings in the app's default shared preferences; keys may be "". */
public class AriaSharedPreferences {
    private SharedPreferences prefs;

    public void Initialize(String name) {
        prefs = PreferenceManager.getDefaultSharedPreferences(BA.applicationContext);
    }

    public String GetString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public boolean GetBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public void SaveString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void SaveBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
