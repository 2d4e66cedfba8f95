/*
 * Trips tab page, a list view controller using the trips delegate. It announces itself twice:
 * onCreate publishes TabDidCreate("trips"), which lets TabRootFragment apply a deferred selection,
 * and the first onEnter tells the sliding menu controller through onTabCreated. It hides its own
 * toolbar and passes toolbar updates to the tab root.
 */
package yapl.android.navigation;

import android.os.Bundle;
import android.view.View;

import yapl.android.managers.ViewManager;
import yapl.android.misc.pubsub.PubSub;
import yapl.android.misc.pubsub.TabDidCreate;
import yapl.android.navigation.views.SlidingMenuViewController;
import yapl.android.navigation.views.listpages.ListViewController;
import yapl.android.navigation.views.listpages.delegates.TripsListViewControllerDelegate;

public class TripsTabFragment extends ListViewController {

    /**
     * Matches the pager's tab key "trips", while getName returns "TripsView" for page-name
     * matching.
     */
    private static final String TAB_NAME = "trips";
    private boolean hasJavascriptContainerBeenCreated = false;
    
    public TripsTabFragment() {
        super(new TripsListViewControllerDelegate());
    }

    public static TripsTabFragment newInstance()
    {
        return new TripsTabFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        PubSub.publish(new TabDidCreate(TAB_NAME));
    }

    @Override
    public String getName() {
        return "TripsView";
    }

    private void notifyJavascriptThatTabHasBeenCreated() {
        if (!hasJavascriptContainerBeenCreated) {
            // The flag is set before the parent lookup, so if no sliding menu controller exists at
            // that moment the notification is not attempted again.
            hasJavascriptContainerBeenCreated = true;
            SlidingMenuViewController parent = ViewManager.getInstance().getSlidingMenuViewController();
            if (parent != null) {
                parent.onTabCreated(TAB_NAME);
            }
        }
    }

    @Override
    public void onEnter() {
        notifyJavascriptThatTabHasBeenCreated();
        super.onEnter();
    }

    @Override
    protected void findAndInitToolbar(View v)
    {
        super.findAndInitToolbar(v);
        // The tab's own toolbar is hidden because toolbar content is shown through the tab root
        // and the sliding menu controller.
        toolbar.setVisibility(View.GONE);
    }

    @Override
    public void updateToolbar()
    {
        TabRootFragment tabRoot = ViewManager.getInstance().getTabRootFragment();
        if (tabRoot != null) {
            tabRoot.updateToolbar();
        }
    }

}
