package yapl.android.misc.pubsub;

/**
 * Turns the activity's publishing of UserTappedActivity events on or off.
 */
public class EnableUserTappedActivityInterception {
    private final boolean shouldIntercept;

    public EnableUserTappedActivityInterception(boolean shouldIntercept) {
        this.shouldIntercept = shouldIntercept;
    }

    public boolean shouldIntercept() {
        return shouldIntercept;
    }
}
