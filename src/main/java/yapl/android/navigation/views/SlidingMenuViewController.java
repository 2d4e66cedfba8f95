/*
 * The app's main screen: a drawer layout whose content is the toolbar over the tab root (the five
 * tabs), and whose sliding panel holds a script-built container for the menu. The script's
 * onCreate gets the menu container's element id and this screen's unique id, and onTabCreated
 * gets each tab's name the first time that tab is entered. The toolbar shows the current tab's
 * toolbar model, with the hamburger icon that opens the drawer.
 */
package yapl.android.navigation.views;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import org.me.mobiexpensifyg.adhoc.R;

import yapl.android.Yapl;
import yapl.android.gui.YaplContainer;
import yapl.android.managers.ViewManager;
import yapl.android.navigation.TabRootFragment;
import yapl.android.navigation.ToolbarModel;

public class SlidingMenuViewController extends BaseViewController {

    public static final String ON_TAB_CREATED = "onTabCreated";

    private DrawerLayout drawerLayout;
    private View drawerMenuView;
    private YaplContainer menuContainer;
    private TabRootFragment tabRootFragment;

    @Override
    public String getName() {
        return "SlidingMenuView";
    }

    @Override
    public int getLayoutResource() {
        return R.layout.sliding_menu_view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        drawerLayout = view.findViewById(R.id.drawer_layout);
        drawerMenuView = view.findViewById(R.id.drawer_menu);

        menuContainer = (YaplContainer) Yapl.getInstance().getElementManager().createElement("container", "");
        ((ViewGroup) drawerMenuView).addView(menuContainer.getContentView(),
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        updateBackgroundGradient();

        // Committed now, so the tabs exist by the time this page is entered.
        tabRootFragment = TabRootFragment.newInstance();
        getChildFragmentManager().beginTransaction()
                .add(R.id.tab_root_container, tabRootFragment, String.valueOf(tabRootFragment.getUniqueId()))
                .commitNow();

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void invokeOnCreate() {
        if (hasOnCreateBeenInvoked) {
            return;
        }
        hasOnCreateBeenInvoked = invokeCallback(ON_CREATE,
                Yapl.getInstance().getElementManager().getIDFromElement(menuContainer),
                getUniqueId());
    }

    @Override
    public void onEnter() {
        super.onEnter();
        // The current tab is entered along with this page.
        if (tabRootFragment != null && tabRootFragment.getView() != null) {
            tabRootFragment.onEnter();
        }
    }

    @Override
    public ToolbarModel getToolbarModel() {
        if (tabRootFragment != null) {
            return tabRootFragment.getToolbarModel();
        }
        return super.getToolbarModel();
    }

    /**
     * Tells the script that a tab was entered for the first time, so it can fill it through
     * NavigationManager.pushPageForSlidingMenu.
     */
    public void onTabCreated(String tabName) {
        invokeCallback(ON_TAB_CREATED, tabName);
    }

    public void onDrawerIconSelected() {
        if (drawerLayout == null) {
            return;
        }
        if (isDrawerOpen()) {
            closeDrawer();
        } else {
            drawerLayout.openDrawer(GravityCompat.START);
        }
    }

    public boolean isDrawerOpen() {
        return drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START);
    }

    public void closeDrawer() {
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
    }

    public void updateBackgroundGradient() {
        if (drawerMenuView != null) {
            drawerMenuView.setBackgroundResource(ViewManager.themeGradientDrawableRes);
        }
    }
}
