// Stand-in for the B4A runtime's RuntimePermissions: permission checks ending in activity_permissionresult, written from this app's callers.
package anywheresoftware.b4a.objects;

import android.content.pm.PackageManager;

import anywheresoftware.b4a.BA;

public class RuntimePermissions {

    /**
     * A granted permission posts "activity_permissionresult(permission, true)" to ba's module; otherwise the
     * current activity asks for it and its onRequestPermissionsResult raises the result.
     */
    public void CheckAndRequest(BA ba, String permission) {
        if (ba.context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            BA.handler.post(() -> ba.raiseEvent2(null, true, "activity_permissionresult", false, permission, true));
            return;
        }
        ba.currentActivity().requestPermissions(new String[]{permission}, 1);
    }
}
