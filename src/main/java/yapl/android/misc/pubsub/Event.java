package yapl.android.misc.pubsub;

/**
 * App life-cycle events that the activity publishes.
 */
public enum Event {
    APP_RESUMED,
    APP_PAUSED
}
