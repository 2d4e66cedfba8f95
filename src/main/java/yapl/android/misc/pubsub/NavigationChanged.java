package yapl.android.misc.pubsub;

/**
 * Published when navigation changes: the kind of change as a number and the name of the page or
 * tab it led to.
 */
public class NavigationChanged {
    private final int type;
    private final String name;

    public NavigationChanged(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
