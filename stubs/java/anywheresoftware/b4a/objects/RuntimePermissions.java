// Stand-in for the B4A runtime's RuntimePermissions: permission checks ending in activity_permissionresult, written from this app's callers.
package anywheresoftware.b4a.objects;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import anywheresoftware.b4a.BA;

public class RuntimePermissions {

    /**
     * A granted permission posts "activity_permissionresult(permission, true)" to ba's module; otherwise the
     * current activity asks for it and its onRequestPermissionsResult raises the result.
     */
    public void CheckAndRequest(BA ba, String permission) {
        Context ctx = ba.context != null ? ba.context : BA.applicationContext;
        if (ctx.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            post(ba, permission, true);
            return;
        }
        Activity activity = ba.currentActivity();
        if (activity == null) {
            post(ba, permission, false);
            return;
        }
        activity.requestPermissions(new String[]{permission}, 1);
    }

    private static void post(final BA ba, final String permission, final boolean result) {
        BA.handler.post(() -> ba.raiseEvent2(null, true, "activity_permissionresult", false, permission, result));
    }
}
