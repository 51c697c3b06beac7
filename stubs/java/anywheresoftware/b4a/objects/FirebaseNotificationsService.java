// Stand-in for the push-messaging host service: keeps the subscribed topics, written from this app's callers.
package anywheresoftware.b4a.objects;

import java.util.ArrayList;
import java.util.List;

public class FirebaseNotificationsService {
    public static class FirebaseMessageWrapper {
        /** Topics subscribed so far, in order, each once. */
        public static final List<String> Topics = new ArrayList<>();

        public void SubscribeToTopic(String topic) {
            if (!Topics.contains(topic)) {
                Topics.add(topic);
            }
        }
    }
}
