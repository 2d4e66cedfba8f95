package yapl.android.misc.pubsub;

/**
 * Published by a tab's controller when it is created, with the tab's name.
 */
public class TabDidCreate {
    private final String tabName;

    public TabDidCreate(String tabName) {
        this.tabName = tabName;
    }

    public String getTabName() {
        return tabName;
    }
}
