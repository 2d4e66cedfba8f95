/*
 * Drives the navigation and view bridges from scripts and checks the page stack, the active view,
 * the log and the screen text. Pages are described as object literals such as DETAILS_PAGE. nav
 * wraps a call to yaplNavigationManagerBridge and returns its result as JSON, so counts and ids
 * are compared as strings. closeAllPages runs after each test, and its popAllPages leaves the
 * stack empty for the next test's start.
 */
package yapl.android.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Test;
import org.me.mobiexpensifyg.AppTestCase;
import org.me.mobiexpensifyg.adhoc.R;

import yapl.android.managers.ViewManager;
import yapl.android.managers.navigation.NavigationManager;
import yapl.android.navigation.views.SlidingMenuViewController;

/**
 * The main screen and the navigation commands, driven from scripts as the app's own script does.
 */
public class NavigationTest extends AppTestCase {

    /**
     * A page built by script whose toolbar text is Details; activeTitle reads that text back after
     * the push.
     */
    private static final String DETAILS_PAGE = "{viewName: 'DetailsView', name: 'DetailsPage', isJavascriptUI: true, toolbar: {text: 'Details'}}";
    /**
     * A native modal; the bridge turns its view name into a controller class name by adding
     * Controller, as the NoSuchView case shows in the log.
     */
    private static final String WARNING_MODAL = "{viewName: 'GenericWarningModalView', name: 'WarningModal', isJavascriptUI: false}";

    /** The app singletons outlive each test's activity: close the main screen so the next main() opens it again. */
    @After
    public void closeAllPages() {
        nav("'popAllPages'");
    }

    private String nav(String arguments) {
        // Arguments are pasted into the script as written, so string arguments carry their own
        // quotes, as in nav("'getPagesCount'").
        return json("yapl.call('yaplNavigationManagerBridge', " + arguments + ")");
    }

    private String activeTitle() {
        // Reads the toolbar title inside the view of the active page, not the main activity's
        // toolbar.
        TextView title = NavigationManager.getInstance().getActiveView().getView().findViewById(R.id.toolbar_title);
        return title.getText().toString();
    }

    /** The drawer slides as frames are drawn. */
    private void settleDrawer() {
        // Forty frames 16 ms apart give the drawer 640 ms of animation time; each frame is drawn
        // onto an off-screen bitmap of 320 by 470.
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 40; frame++) {
            advance(16);
            activity.getWindow().getDecorView().draw(canvas);
        }
    }

    @Test
    public void appOpensOnTheTabRootWithItsTabs() {
        assertEquals("1", nav("'getPagesCount'"));
        assertTrue(NavigationManager.getInstance().getActiveView() instanceof SlidingMenuViewController);
        ViewPager tabs = activity.findViewById(R.id.container);
        // The tab pager holds five tabs and starts on the first, whose text includes Inbox.
        assertEquals(5, tabs.getAdapter().getCount());
        assertEquals(0, tabs.getCurrentItem());
        assertTrue(screenText().contains("Inbox"));
    }

    @Test
    public void selectingTheReportsTabShowsIt() {
        nav("'setActivePageFromSlidingMenu', {name: 'ReportsController'}");
        assertEquals("ReportsView", ViewManager.getInstance().getTabRootFragment().getCurrentTabFragment().getName());
        assertTrue(screenText().contains("Reports"));
        assertFalse(screenText().contains("Inbox"));
    }

    @Test
    public void pushThenPopReturnsToTheScreenBefore() {
        String root = nav("'getActiveViewID'");
        // A pushed page's onCreate receives the container id and then the view id, so detailsId
        // must equal the active view id right after the push.
        js("var detailsId; yapl.call('yaplNavigationManagerBridge', 'pushView', " + DETAILS_PAGE
                + ", {onCreate: function (containerId, viewId) { detailsId = viewId; }})");
        assertEquals(nav("'getActiveViewID'"), json("detailsId"));
        assertEquals("Details", activeTitle());

        nav("'popLastPage'");
        assertEquals(root, nav("'getActiveViewID'"));
        assertFalse(screenText().contains("Details"));
        assertTrue(screenText().contains("Inbox"));
    }

    @Test
    public void presentThenDismissModalReturnsToTheScreenBefore() {
        String root = nav("'getActiveViewID'");
        // A modal's onCreate receives only the view id, unlike a pushed page's onCreate.
        js("var modalId; yapl.call('yaplNavigationManagerBridge', 'pushModalView', " + WARNING_MODAL
                + ", {onCreate: function (viewId) { modalId = viewId; }})");
        // setViewModel returns true when the id names a live view; the warning modal then shows
        // the title text given here.
        assertEquals("true", json("yapl.call('yaplViewManagerBridge', 'setViewModel', modalId, {data: {titleText: 'Careful',"
                + " confirmButtonText: 'Delete', ignoreButtonText: 'Keep', confirmButtonClickCallback: function () {},"
                + " ignoreButtonClickCallback: function () {}}})"));
        assertTrue(screenText().contains("Careful"));

        nav("'dismissModal'");
        assertEquals(root, nav("'getActiveViewID'"));
        assertFalse(screenText().contains("Careful"));
    }

    @Test
    public void setTitleModelWithATextColourRecoloursTheToolbars() {
        // 16711680 is 0xFF0000, with no alpha byte; the toolbar text still comes out as Color.RED,
        // which is opaque.
        js("yapl.call('yaplViewManagerBridge', 'setTitleModel', {textColor: 16711680})");
        TextView mainTitle = activity.findViewById(R.id.toolbar_title);
        assertEquals(Color.RED, mainTitle.getCurrentTextColor());
        // a page opened afterwards takes the colour too
        nav("'pushView', " + DETAILS_PAGE);
        TextView pageTitle = NavigationManager.getInstance().getActiveView().getView().findViewById(R.id.toolbar_title);
        assertEquals(Color.RED, pageTitle.getCurrentTextColor());
        // Sets the title colour back to 0xFFFFFF, because the view manager outlives this test.
        js("yapl.call('yaplViewManagerBridge', 'setTitleModel', {textColor: 16777215})");
    }

    @Test
    public void aViewNameNoControllerHasIsReported() {
        assertEquals("false", nav("'pushView', {viewName: 'NoSuchView', name: 'Nope', isJavascriptUI: false}"));
        // The failed push returns false, logs the controller name it looked up, and leaves the
        // single root page.
        assertTrue(log().contains("pushView failed: No class registered with the name NoSuchViewController"));
        assertEquals("1", nav("'getPagesCount'"));
    }

    @Test
    public void backOnTheLastPageLeavesTheApp() {
        activity.onBackPressed();
        // With only the root page left, back starts the home screen instead of popping that page.
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertEquals("1", nav("'getPagesCount'"));
    }

    @Test
    public void backClosesTheDrawerFirstThenPopsPagesUnlessTheyRefuse() {
        SlidingMenuViewController menu = ViewManager.getInstance().getSlidingMenuViewController();
        menu.onDrawerIconSelected();
        settleDrawer();
        assertTrue(menu.isDrawerOpen());
        activity.onBackPressed();
        settleDrawer();
        assertFalse(menu.isDrawerOpen());
        // Closing the drawer uses up the back press, so no home intent is started.
        assertNull(shadowOf(activity).getNextStartedActivity());

        nav("'pushView', " + DETAILS_PAGE);
        // This modal refuses dismissal by back. The stack is root, details, modal, and a back
        // press leaves all three pages in place.
        nav("'pushModalView', {viewName: 'x', name: 'Stuck', isJavascriptUI: true, canBeDismissedWhenPresentedModally: false}");
        activity.onBackPressed();
        idle();
        assertEquals("3", nav("'getPagesCount'"));
        // dismissModal still removes the modal; the next back pops details, down to the root,
        // without leaving the app.
        nav("'dismissModal'");
        activity.onBackPressed();
        idle();
        assertEquals("1", nav("'getPagesCount'"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void popToViewAndDismissModalRemoveThePagesAboveThem() {
        nav("'pushView', " + DETAILS_PAGE);
        nav("'pushModalView', {viewName: 'x', name: 'Modal', isJavascriptUI: true}");
        nav("'pushView', {viewName: 'x', name: 'OverModal', isJavascriptUI: true}");
        // dismissModal removes the modal and the page pushed over it, which leaves root and
        // details.
        nav("'dismissModal'");
        assertEquals("2", nav("'getPagesCount'"));
        assertEquals("DetailsPage", NavigationManager.getInstance().getActiveView().getName());

        nav("'pushView', {viewName: 'x', name: 'Third', isJavascriptUI: true}");
        // Pops back to the sliding-menu page by its name, going from three pages to one.
        nav("'popToView', {pageToPopTo: 'SlidingMenuView'}");
        assertEquals("1", nav("'getPagesCount'"));
        assertTrue(screenText().contains("Inbox"));
    }

    @Test
    public void scriptsDriveAScreenByItsIdAndMistakesAreReported() {
        js("var pageId; yapl.call('yaplNavigationManagerBridge', 'pushView', " + DETAILS_PAGE
                + ", {onCreate: function (containerId, viewId) { pageId = viewId; }})");
        assertEquals("true", json("yapl.call('yaplViewManagerBridge', 'setViewModel', pageId, {setToolbar: {text: 'Renamed'}})"));
        assertEquals("Renamed", activeTitle());

        // 9999 names no view, so setViewModel returns false and logs that id.
        assertEquals("false", json("yapl.call('yaplViewManagerBridge', 'setViewModel', 9999, {})"));
        assertTrue(log().contains("yaplViewManagerBridge: no view with id 9999"));
        assertEquals("false", nav("'goSomewhere'"));
        assertTrue(log().contains("yaplNavigationManagerBridge: invalid command goSomewhere"));
        // Once the stack is emptied there is no modal left, so dismissModal only logs.
        nav("'popAllPages'");
        nav("'dismissModal'");
        assertTrue(log().contains("Unable to find any modal in the view hierarchy"));
        nav("'popToView', {pageToPopTo: 'Nowhere'}");
        assertTrue(log().contains("Unable to popToPage with name Nowhere"));

        // a closed page leaves ViewManager, so main() can open the main screen again
        assertEquals("false", json("yapl.call('yaplViewManagerBridge', 'setViewModel', pageId, {})"));
        // With no sliding-menu page left, main() creates one. A second call finds it, only logs,
        // and keeps a single page.
        js("main()");
        assertEquals("1", nav("'getPagesCount'"));
        js("main()");
        assertTrue(log().contains("Not creating new SlidingMenuViewController because one already exists"));
        assertEquals("1", nav("'getPagesCount'"));
    }
}
