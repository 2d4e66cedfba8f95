package yapl.android.misc.pubsub;

/**
 * Published when the share activity returns, telling whether the share went through.
 */
public class ShareActivityFinished {
    private final boolean wasSuccess;

    public ShareActivityFinished(boolean wasSuccess) {
        this.wasSuccess = wasSuccess;
    }

    public boolean getWasSuccess() {
        return wasSuccess;
    }
}
