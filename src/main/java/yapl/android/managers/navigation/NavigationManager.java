/*
 * Turns navigation requests, given as property and callback maps, into pushes and pops on a
 * PageNavigator stack of fragments. Pages are built either as a YaplFragment for JavaScript UI or
 * through ViewManager.createView. setActivity must run before any navigation call, because it
 * supplies both the PageNavigator and the activity used for keyboard and home-screen handling. The
 * singleton subscribes to PubSub on construction so it can re-send onEnter to the visible page
 * when the app resumes. onBackPressed applies the back-button rules in a fixed priority order.
 */
package yapl.android.managers.navigation;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

import yapl.android.Yapl;
import yapl.android.YaplActivityBase;
import yapl.android.managers.ViewManager;
import yapl.android.misc.KeyboardUtils;
import yapl.android.misc.pubsub.Event;
import yapl.android.misc.pubsub.NavigationChanged;
import yapl.android.misc.pubsub.PubSub;
import yapl.android.navigation.TabRootFragment;
import yapl.android.navigation.YaplFragment;
import yapl.android.navigation.views.BaseViewController;
import yapl.android.navigation.views.BaseViewInterface;
import yapl.android.navigation.views.SlidingMenuViewController;
import yapl.android.navigation.views.TabBarViewController;
import yapl.js.jscnative.JSCFunction;

/*
 * Helps with implementing easy transitions between fragments:
 * - pop the last visible controller
 * - add another controller
 * - pick a correct animation for the previously described cases
 * - present a modal view controller
 * - dismiss a modal view controller
 * - take care of handling the life cycle methods for the views (onEnter, onExit)
 */
public class NavigationManager {

    /**
     * Created on the first getInstance call; the private constructor keeps it to one instance.
     */
    private static NavigationManager instance = null;

    /**
     * Null until setActivity runs. Each setActivity call replaces it with a navigator whose stack
     * is empty.
     */
    private PageNavigator pageNavigator;
    private YaplActivityBase activity;

    public static NavigationManager getInstance() {
        if (instance == null) {
            instance = new NavigationManager();
        }
        return instance;
    }

    public void setActivity(YaplActivityBase activity){
        this.activity = activity;
        // The navigator is bound to this activity's support FragmentManager, so the fragments it
        // adds belong to that activity.
        this.pageNavigator = new PageNavigator(activity.getSupportFragmentManager());
    }


    private NavigationManager() {
        // Registering here ties PubSub delivery to the single instance for its whole lifetime.
        PubSub.register(this);
    }

    /*
     * We receive PubSub events here as well.
     */
    @Subscribe
    public void onEvent(Event event) {
        BaseViewController visibleViewController = getActiveView();
        if (visibleViewController != null) {
            /*
             * Notify the last visible page that the app resumed
             */
            if (event == Event.APP_RESUMED) {
                visibleViewController.onEnter();
            }
        }
    }


    /**
     * Used when replacing a view.
     * When it replaces the current visible view, we need slightly different animations
     * so that it behaves the same as a normal pushView
     * (we check if it's modal, and if not, don't animate it vertically)
     */
    private void prePushViewReplacing(BaseViewController currentlyVisibleViewController, BaseViewController nextViewController) {
        // The replacement takes on the replaced page's modal flag, so its animation and modal
        // lookup match the page it stands in for. With no visible page, it keeps its own flag.
        if (currentlyVisibleViewController != null) {
            nextViewController.setIsModal(currentlyVisibleViewController.isModal());
        }
    }

    /**
     * Either creates a ViewController or YaplJS UI, attaches YaplJS callbacks and passed in properties
     * @return created pageViewController
     */
    private BaseViewController obtainAndSetupView(Map<String, Object> pageProperties, Map<String, JSCFunction> pageCallbacks) {
        BaseViewController pageViewController;
        // isJavascriptUI must be present: unboxing a missing value throws NullPointerException.
        if ((Boolean) pageProperties.get("isJavascriptUI")) {
            pageViewController = YaplFragment.newInstance();
            pageViewController.setProperties(pageProperties);
            pageViewController.setCallbacks(pageCallbacks);
        } else {
            // Only this branch goes through ViewManager, which also registers the controller in
            // its id registry.
            pageViewController = ViewManager.getInstance().createView(pageProperties, pageCallbacks);
        }

        return pageViewController;
    }


    /* PUSH VIEW CONTROLLER */

    // Create a regular view
    public void pushView(Map<String, Object> pageProperties, Map<String, JSCFunction> pageCallbacks) {

        // Any open soft keyboard is hidden and focus cleared before the new page is built and
        // pushed.
        clearKeyboardAndFocus();
        BaseViewController nextViewController = obtainAndSetupView(pageProperties, pageCallbacks);

        // replaceActiveView is optional and a missing key means a normal push. When it is true,
        // shouldAnimateReplacement must also be present.
        boolean isReplacingCurrentlyVisibleViewController = pageProperties.containsKey("replaceActiveView") && (Boolean) pageProperties.get("replaceActiveView");
        if (isReplacingCurrentlyVisibleViewController) {
            boolean shouldAnimate = (Boolean) pageProperties.get("shouldAnimateReplacement");
            BaseViewController currentlyVisibleViewController = getActiveView();
            prePushViewReplacing(currentlyVisibleViewController, nextViewController);
            // The navigator pops the current top and removes its fragment in the same transaction
            // that adds the new one.
            pageNavigator.pushPageReplacing(nextViewController, shouldAnimate);
        }
        else {
            // nothing will be replaced, so no need to hide the current view, thus no need for special animations
            pageNavigator.pushPage(nextViewController, nextViewController.isAnimated());
        }

    }

    // Creates a modal view
    public void pushModalView(Map<String, Object> pageProperties, Map<String, JSCFunction> pageCallbacks) {
        clearKeyboardAndFocus();
        BaseViewController viewController = obtainAndSetupView(pageProperties, pageCallbacks);
        // The modal flag is set before pushing, so the navigator picks the vertical animation and
        // dismissModal can later find this page.
        viewController.setIsModal(true);
        pageNavigator.pushPage(viewController, viewController.isAnimated());
    }

    /**
     * Same as the map-based overload, but for a controller that has already been built.
     */
    public void pushModalView(BaseViewController viewController) {
        clearKeyboardAndFocus();
        viewController.setIsModal(true);
        pageNavigator.pushPage(viewController, viewController.isAnimated());
    }

    private String getTabNameFromPageProperties(Map<String, Object> pageProps){
        // Lowercased before the suffix test, so the match is case-insensitive. For example,
        // "ReportsController" gives "reports". 10 is the length of "controller".
        String name = ((String)pageProps.get("name")).toLowerCase();
        if (name.endsWith("controller")){
            // strip the "controller" suffix
            name = name.substring(0, name.length() - 10);
        }
        return name;
    }

    /*
     * Used mostly for the Sliding Menu
     */
    public void pushSlidingMenuPage(Map<String, Object> pageProperties, Map<String, JSCFunction> pageCallbacks) {
        clearKeyboardAndFocus();

        // A second sliding menu is refused: if one is already registered, this only logs and
        // returns.
        SlidingMenuViewController existingSlidingMenuViewController = ViewManager.getInstance().getSlidingMenuViewController();
        if(existingSlidingMenuViewController != null){
            Yapl.logAlert("Not creating new SlidingMenuViewController because one already exists. This signifies we're calling pushMainView an extra time.");
            return;
        }

        pushView(pageProperties, pageCallbacks);
    }

    public void setActivePageFromSlidingMenu(Map<String, Object> pageProps) {
        ViewManager viewManager = ViewManager.getInstance();
        TabRootFragment tabRootFragment = viewManager.getTabRootFragment();

        // Nothing happens when no controller named TabletRoot is registered.
        if (tabRootFragment == null) {
            return;
        }

        final String tabName = getTabNameFromPageProperties(pageProps);
        // The NavigationChanged event is published before the tab actually changes.
        PubSub.publish(new NavigationChanged(2, tabName));
        tabRootFragment.selectTab(tabName);

        final SlidingMenuViewController smvc = viewManager.getSlidingMenuViewController();
        if (smvc != null) {
            // The drawer is closed after switching tabs, and only if a sliding menu exists.
            smvc.closeDrawer();
        }
    }

    public void pushPageForSlidingMenu(Map<String, Object> pageProps, Map<String, JSCFunction> pageFuncs) {
        TabRootFragment tabRootFragment = ViewManager.getInstance().getTabRootFragment();
        // Without a tab root the page is dropped and only logged.
        if(tabRootFragment == null){
            Yapl.logInfo("NavigationManager - pushPageForSlidingMenu with null tabRootFragment");
            return;
        }

        String tabName = getTabNameFromPageProperties(pageProps);
        Yapl.logInfo("NavigationManager - pushPageForSlidingMenu for tab: " + tabName);

        tabRootFragment.insertTab(tabName, pageProps, pageFuncs);
    }

    /*
     * Opens a view that contains a View Pager.
     */
    public void pushTabBarController(Map<String, Object> tabBarViewProps,
                                     Map<String, JSCFunction> tabBarViewCallbacks,
                                     Map<String, Object>[] tabsProps) {

        // tabs is filled in tabsProps order, so tab i comes from tabsProps[i]. Each entry must
        // hold "properties" and "callbacks" maps.
        BaseViewController[] tabs = new BaseViewController[tabsProps.length];
        Yapl.logInfo("NavigationManager - pushTabBarController");
        int i=0;
        for (Map<String, Object> tabConfig : tabsProps) {
            Map<String, Object> props = (Map<String, Object>) tabConfig.get("properties");
            Map<String, JSCFunction> callbacks = (Map<String, JSCFunction>) tabConfig
                    .get("callbacks");
            tabs[i++] = obtainAndSetupView(props, callbacks);
        }

        // The host is built after its tabs and must be a TabBarViewController, or the cast throws.
        // Only the host is pushed; the tabs are handed to it through controllers.
        TabBarViewController tabHostViewController = (TabBarViewController) obtainAndSetupView(tabBarViewProps, tabBarViewCallbacks);
        tabHostViewController.controllers = tabs;

        if (tabBarViewProps.containsKey("initialSelectedIndex")) {
            // initialSelectedIndex is applied only when present, and then must be an Integer.
            int initialSelectedIndex = (Integer) tabBarViewProps.get("initialSelectedIndex");
            tabHostViewController.setInitialTabIndex(initialSelectedIndex);
        }

        pageNavigator.pushPage(tabHostViewController, tabHostViewController.isAnimated());
    }

    public void presentDropDownMenu(Map<String, Object> pageProps, Map<String, JSCFunction> pageCallbacks) {
        clearKeyboardAndFocus();
        BaseViewController ddmVc = obtainAndSetupView(pageProps, pageCallbacks);
        // Marked modal so dismissModal can close it. It is pushed without animation and without a
        // left toolbar button.
        ddmVc.setIsModal(true);
        ddmVc.setHasToolbarLeftButton(false);

        pageNavigator.pushPage(ddmVc, false);
    }


    /* POP OPERATIONS */

    public void popToView(Map<String, Object> pageProperties) {
        String pageToPopTo = (String) pageProperties.get("pageToPopTo");
        // Passing false keeps the named page and pops only what lies above it, without a pop
        // animation. The navigator logs a name that is not on the stack.
        pageNavigator.popToPage(pageToPopTo, false);
    }

    public void popLastPage() {
        // Whether the pop animates comes from the top page's own isAnimated flag.
        BaseViewController topMostController = getActiveView();
        if(topMostController==null){
            Yapl.logAlert("Unable to popLastPage, active view is null");
            return;
        }
        pageNavigator.popLastPage(topMostController.isAnimated());
    }

    public void dismissModal() {
        // Searches from the top, so with nested modals the innermost one is dismissed. -1 means
        // there is no modal on the stack.
        int mostRecentModalIndex = pageNavigator.getMostRecentModalIndex();

        if (mostRecentModalIndex == -1) {
            Yapl.logAlert("Unable to find any modal in the view hierarchy."
                    + "You may have called NavigationManager#dismissModal too many times");
            return;
        }

        BaseViewController modalViewController = pageNavigator.getPageAtIndex(mostRecentModalIndex);
        // The keyboard is hidden using the modal's view before that view is removed.
        KeyboardUtils.hideKeyboard(modalViewController.getView());
        // First every page above the modal is removed without animation, then the modal itself is
        // popped with its own animation. This leaves the stack as it was before the modal was
        // pushed.
        pageNavigator.popToPageWithIndex(mostRecentModalIndex);
        pageNavigator.popLastPage(modalViewController.isAnimated());
    }

    public void popAllPages() {
        if(getActiveView()!=null){
            // getActiveView is called twice; it only peeks at the stack, so both calls return the
            // same page.
            KeyboardUtils.hideKeyboard(getActiveView().getView());
        }
        pageNavigator.popAllPages();
    }


    /* OTHERS */

    public BaseViewController getActiveView() {
        // Gives null on an empty stack and throws if the top fragment is not a BaseViewController.
        Fragment activeFragment = pageNavigator.getActivePage();
        if (activeFragment == null) {
            return null;
        }
        if (activeFragment instanceof BaseViewController) {
            return (BaseViewController) activeFragment;
        } else {
            // should never happen but just in case
            throw new RuntimeException("Unable to cast "+ activeFragment.getClass()
                    +" to a BaseViewController");
        }
    }

    public boolean isSlidingMenuActive() {
        BaseViewInterface activeView = getActiveView();
        if(activeView==null){
            return false;
        }
        // Only a top page named SlidingMenuView counts; a sliding menu further down the stack does
        // not.
        return activeView.getName().equalsIgnoreCase("SlidingMenuView");
    }

    /**
     * Back is handled in this order: the WebView's own history, then an open drawer, then the home
     * screen when one page is left, then a pop if the page allows it. Each step that acts returns,
     * so the later steps do not run.
     */
    public void onBackPressed() {
        BaseViewController activeView = getActiveView();
        if (activeView == null) {
            return;
        }

        KeyboardUtils.hideKeyboard(activeView.getView());

        if (activeView.isJavascriptUI()) {
            // Assumes that any page reporting isJavascriptUI is a YaplFragment; otherwise the cast
            // throws.
            YaplFragment yaplFragment = (YaplFragment) activeView;
            WebView internalWebView = yaplFragment.getInternalWebView();
            if (internalWebView != null && internalWebView.canGoBack()) {
                internalWebView.goBack();
                return;
            }
        }


        if (isSlidingMenuActive()) {
            SlidingMenuViewController slidingMenuVc = (SlidingMenuViewController) activeView;
            if (slidingMenuVc.isDrawerOpen()) {
                slidingMenuVc.closeDrawer();
                return;
            }
        }

        // With a single page left, back sends the app to the home screen instead of popping, so
        // back never empties the stack.
        if (pageNavigator.getPagesCount() == 1) {
            navigateToHomeScreen();
            return;
        }

        // A page that refuses dismissal makes back do nothing more once the earlier steps are
        // done.
        if (activeView.canBeDismissedWhenPresentedModally()) {
            if (activeView.isJavascriptUI()) {
                ((YaplFragment) activeView).onBack();
            }
            popLastPage();
        }

    }

    private void navigateToHomeScreen() {
        // A MAIN intent with the HOME category, started in a new task, brings up the device's
        // launcher.
        final Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory( Intent.CATEGORY_HOME );
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(homeIntent);
        } catch(Exception e){
        }
    }

    public boolean isTheActiveViewController(BaseViewController viewController) {
        // Compares references, so only this exact instance on top of the stack counts.
        return viewController == pageNavigator.getActivePage();
    }

    public int getPagesCount() {
        return pageNavigator.getPagesCount();
    }



    public void clearKeyboardAndFocus(){
        // Nothing happens when the activity has no focused view. Needs setActivity to have run, or
        // activity is null.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            view.clearFocus();
        }
    }


}
