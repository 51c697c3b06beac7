// Stand-in for the ARIAlib utilities (connection check, share intent), written from this app's callers.
package anywheresoftware.b4a.ariagplib;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import anywheresoftware.b4a.BA;

public class ARIAlib {

    /** True when the active network is connected. */
    @SuppressWarnings("deprecation")
    public boolean TestInterntConnection() {
        ConnectivityManager cm =
                (ConnectivityManager) BA.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** A chooser for sharing plain text. */
    public Intent ShareText(String text, String title) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, text);
        return Intent.createChooser(send, title);
    }
}
