// Stand-in for the B4A runtime's Timer: login only creates one (never initialized or enabled), written from this app's callers.
package anywheresoftware.b4a.objects;

public class Timer {
}
