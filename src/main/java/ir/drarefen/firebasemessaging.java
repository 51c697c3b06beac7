/*
 * Sets up a background service whose process-wide BA is built in _process_globals and whose one
 * action subscribes the device to a Firebase messaging topic.
 */
package ir.drarefen;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.FirebaseNotificationsService;

// Service module: login and register reach _subscribetotopics through CallSubDelayed2, which finds
// this module by its static processBA.
public class firebasemessaging extends Service {
    public static BA processBA;

    public static Class<?> getObject() {
        return firebasemessaging.class;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding, so clients cannot bind to this service.
        return null;
    }

public static String  _process_globals() throws Exception{
processBA = new BA(BA.applicationContext, null, null, "ir.drarefen", "ir.drarefen.firebasemessaging");
// Loading this class's subs lets calls by name reach _subscribetotopics.
processBA.loadHtSubs(firebasemessaging.class);
return "";
}
public static String  _subscribetotopics(String _topic) throws Exception{
// A new wrapper is made on each call, and the topic string is passed on unchanged.
new FirebaseNotificationsService.FirebaseMessageWrapper().SubscribeToTopic(_topic);
return "";
}
}
