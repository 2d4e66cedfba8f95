/*
 * Fragment for the settings tab: a ListViewController driven by
 * SettingsListViewControllerDelegate. onCreate publishes a TabDidCreate event for "settings". On
 * its first onEnter it tells the sliding menu controller the tab was created, before the base
 * enter handling runs. Its own toolbar is hidden, and toolbar updates are forwarded to the shared
 * TabRootFragment.
 */
package yapl.android.navigation;

import android.os.Bundle;
import android.view.View;

import yapl.android.managers.ViewManager;
import yapl.android.misc.pubsub.PubSub;
import yapl.android.misc.pubsub.TabDidCreate;
import yapl.android.navigation.views.SlidingMenuViewController;
import yapl.android.navigation.views.listpages.ListViewController;
import yapl.android.navigation.views.listpages.delegates.SettingsListViewControllerDelegate;

public class SettingsTabFragment extends ListViewController {

    private static final String TAB_NAME = "settings";
    /**
     * Makes onTabCreated go out at most once per fragment instance. The flag is set before the
     * controller lookup, so if no controller exists on the first entry, later entries do not send
     * the call.
     */
    private boolean hasJavascriptContainerBeenCreated = false;

    public SettingsTabFragment() {
        super(new SettingsListViewControllerDelegate());
    }

    @Override
    public String getName() {
        return "SettingsView";
    }

    public static SettingsTabFragment newInstance() {
        return new SettingsTabFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PubSub.publish(new TabDidCreate(TAB_NAME));
    }

    private void notifyJavascriptThatTabHasBeenCreated() {
        if (!hasJavascriptContainerBeenCreated) {
            hasJavascriptContainerBeenCreated = true;
            SlidingMenuViewController slidingMenuViewController = ViewManager.getInstance().getSlidingMenuViewController();
            if (slidingMenuViewController != null) {
                slidingMenuViewController.onTabCreated(TAB_NAME);
            }
        }
    }

    @Override
    public void onEnter() {
        notifyJavascriptThatTabHasBeenCreated();
        super.onEnter();
    }

    @Override
    protected void findAndInitToolbar(final View rootView) {
        super.findAndInitToolbar(rootView);
        // Hidden after the base class has set it up, because updateToolbar sends toolbar changes
        // to TabRootFragment instead.
        toolbar.setVisibility(View.GONE);
    }

    @Override
    public void updateToolbar() {
        // Does nothing when no tab root fragment is available.
        TabRootFragment tabRootFragment = ViewManager.getInstance().getTabRootFragment();

        if (tabRootFragment != null) {
            tabRootFragment.updateToolbar();
        }
    }
}
