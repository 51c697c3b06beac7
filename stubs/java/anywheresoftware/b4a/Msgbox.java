// Stand-in for the B4A runtime's Msgbox: dialog state touched by the activity lifecycle, written from this app's callers.
package anywheresoftware.b4a;

import anywheresoftware.b4a.keywords.Common;

public class Msgbox {
    public static boolean isDismissing;

    /** Called when an activity pauses; closes the progress dialog too when asked. */
    public static void dismiss(boolean includeProgress) {
        if (includeProgress) {
            Common.ProgressDialogHide();
        }
    }
}
