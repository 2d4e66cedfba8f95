package yapl.android.misc.pubsub;

/**
 * Published for each tap on the activity while tap interception is enabled, with its position.
 */
public class UserTappedActivity {
    private final int x;
    private final int y;

    public UserTappedActivity(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
