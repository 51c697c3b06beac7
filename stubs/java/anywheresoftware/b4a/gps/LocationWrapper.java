// Stand-in for the B4A GPS library's LocationWrapper, written from this app's callers.
package anywheresoftware.b4a.gps;

import android.location.Location;

import anywheresoftware.b4a.AbsObjectWrapper;

public class LocationWrapper extends AbsObjectWrapper<Location> {

    /** A location from latitude and longitude given as text (latitude first). */
    public void Initialize2(String latitude, String longitude) {
        Location location = new Location("");
        location.setLatitude(Double.parseDouble(latitude));
        location.setLongitude(Double.parseDouble(longitude));
        setObject(location);
    }

    /** Distance in metres. */
    public float DistanceTo(Location other) {
        return getObject().distanceTo(other);
    }
}
