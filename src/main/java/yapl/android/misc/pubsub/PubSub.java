package yapl.android.misc.pubsub;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's publish/subscribe channel over the default EventBus: a registered object receives
 * each published event in its @Subscribe method for that event's type, on the publishing thread.
 */
public class PubSub {

    /**
     * Registering an object that is already registered changes nothing.
     */
    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static void publish(Object event) {
        EventBus.getDefault().post(event);
    }
}
