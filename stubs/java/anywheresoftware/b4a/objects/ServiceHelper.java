// Stand-in for the B4A runtime's ServiceHelper: the starter-service check of the activity shell, written from this app's callers.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;

public class ServiceHelper {
    public static class StarterHelper {
        /** There is no starter service: the activity posts its layout wait itself. */
        public static boolean startFromActivity(BA processBA, Runnable waitForLayout, boolean b) {
            return true;
        }
    }
}
