// Stand-in for the B4A Phone library's PhoneEvents (connectivity changes only), written from this app's callers.
package anywheresoftware.b4a.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import anywheresoftware.b4a.BA;

public class PhoneEvents {

    /**
     * Listens for CONNECTIVITY_ACTION and raises
     * {@code <eventName>_connectivitychanged(String networkType, String state, IntentWrapper intent)}
     * with state "CONNECTED" or "DISCONNECTED".
     */
    @SuppressWarnings("deprecation")
    public void Initialize(BA ba, String eventName) {
        final String event = eventName.toLowerCase() + "_connectivitychanged";
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                NetworkInfo info = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                if (info == null) {
                    ConnectivityManager cm =
                            (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    info = cm.getActiveNetworkInfo();
                }
                boolean none = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
                // State is only ever CONNECTED or DISCONNECTED in this stub; B4A's PhoneEvents
                // also reports CONNECTING, SUSPENDED, DISCONNECTING and UNKNOWN.
                String state = !none && info != null && info.isConnected() ? "CONNECTED" : "DISCONNECTED";
                String type = info == null ? "" : info.getTypeName();
                ba.raiseEvent(PhoneEvents.this, event, type, state, intent);
            }
        };
        ba.context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
