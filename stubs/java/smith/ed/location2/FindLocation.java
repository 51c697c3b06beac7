// Stand-in for the B4A network location library, written from this app's callers.
package smith.ed.location2;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import anywheresoftware.b4a.BA;

public class FindLocation {
    private BA ba;
    private String eventName;
    private LocationManager manager;
    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location l) {
            ba.raiseEvent(FindLocation.this, eventName + "_locationchanged", l.getLatitude(), l.getLongitude(),
                    l.getAltitude(), l.getAccuracy(), l.getBearing(), l.getProvider(), l.getSpeed(), l.getTime());
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public void Initialize(BA ba, String eventName) {
        this.ba = ba;
        this.eventName = eventName;
        manager = (LocationManager) ba.context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** Updates from the network provider, delivered on the main looper. */
    public void requestNetworkLocation(long minTime, float minDistance) {
        try {
            manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, minTime, minDistance, listener,
                    Looper.getMainLooper());
        } catch (RuntimeException e) {
            BA.Log("FindLocation: " + e);
        }
    }

    public void stopNetworkListening() {
        manager.removeUpdates(listener);
    }
}
