/*
 * Hosts a five-page pager of tab controllers and two floating action buttons whose clicks run
 * JavaScript callbacks held by Yapl. onViewCreated builds the pager and its adapter; after that,
 * selectTab, insertTab, isEqualToPage, onEnter and getCurrentTabFragment all reach tabs through
 * the adapter, which creates each controller on first request and caches it by index. A selection
 * requested before the pager is visible is stored in tabNameToSelectWhenViewPagerIsReady. It is
 * replayed when a matching TabDidCreate event arrives, and events are received only between
 * onResume and onPause. A keyboard listener hides both buttons while the keyboard is shown and
 * shows them again after a delay once it closes.
 */
package yapl.android.navigation;

import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.me.mobiexpensifyg.adhoc.R;

import yapl.android.Yapl;
import yapl.android.managers.LocationManager;
import yapl.android.managers.ViewManager;
import yapl.android.misc.KeyboardUtils;
import yapl.android.misc.YAPLUtils;
import yapl.android.misc.pubsub.PubSub;
import yapl.android.misc.pubsub.TabDidCreate;
import yapl.android.navigation.views.BaseViewController;
import yapl.js.jscnative.JSCFunction;

public class TabRootFragment extends YaplFragment {

    /**
     * Null until onViewCreated runs; selectTab and getCurrentTabFragment test for that before
     * using it.
     */
    private NonSwipeViewPager mViewPager;
    private SectionsPagerAdapter mSectionPagerAdapter;
    /**
     * Pending tab name, compared case-insensitively in onEvent; only a successful selectTab clears
     * it, so it can stay set across several events.
     */
    private String tabNameToSelectWhenViewPagerIsReady = null;
    private FloatingActionButton smartscanFAB;
    private FloatingActionButton gpsFAB;
    /**
     * Kept in a field so onDestroyView removes the same instance that setupFloatingActionButton
     * registered.
     */
    private KeyboardUtils.KeyboardListener keyboardListener;

    public static TabRootFragment newInstance() {
        return new TabRootFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tab_root_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        findAndInitToolbar(view);

        mViewPager = view.findViewById(R.id.container);
        // With five tabs, a limit of 4 keeps every other page in range of whichever page is
        // current, so switching tabs does not tear pages down.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // getItem returns the cached controller, or creates and registers it if the page
                // has none yet, before onEnter runs.
                mSectionPagerAdapter.getItem(position).onEnter();
            }
        });
        // The tabs are nested fragments, so they are managed by this fragment's child manager
        // rather than the activity's.
        mSectionPagerAdapter = new SectionsPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mSectionPagerAdapter);
        // Must run after inflation because it looks up both buttons in the inflated view.
        setupFloatingActionButton(view);
    }

    @Subscribe
    public void onEvent(TabDidCreate event) {
        // With no pending name, equalsIgnoreCase(null) is false and the event is ignored.
        // selectTab can defer again if this fragment is still not visible.
        if (event.getTabName().equalsIgnoreCase(tabNameToSelectWhenViewPagerIsReady)) {
            selectTab(tabNameToSelectWhenViewPagerIsReady);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A TabDidCreate published while this fragment is paused is missed, and the pending name
        // then waits for the next selectTab call.
        PubSub.register(this);
    }

    @Override
    public void onPause() {
        PubSub.unregister(this);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with addKeyboardListener in setupFloatingActionButton, so each view lifetime adds
        // and removes exactly one listener.
        KeyboardUtils.removeKeyboardListener(keyboardListener);
    }

    private void invokeGPSFABCallback() {
        Yapl.callJSFunction(Yapl.getInstance().getGPSCallback());
    }

    private void setupFloatingActionButton(View view) {

        smartscanFAB = view.findViewById(R.id.smartscan_fab);
        gpsFAB = view.findViewById(R.id.gps_fab);

        smartscanFAB.setRippleColor(Color.WHITE);
        gpsFAB.setRippleColor(Color.WHITE);
        
        smartscanFAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // prevent the smartscan fab from being clicked multiple times in rapid succession
                YAPLUtils.temporaryDisableView(smartscanFAB, 1000);
                Yapl.callJSFunction(Yapl.getInstance().getSmartScanCallback());
            }
        });

        gpsFAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                invokeGPSFABCallback();
            }
        });

        // The listener acts on whichever TabRootFragment ViewManager returns, not on this
        // instance's fields directly.
        keyboardListener = new KeyboardUtils.KeyboardListener() {
            @Override
            public void onKeyboardVisibilityChanged(boolean isVisible) {
                if (!isVisible) {
                    // Both show calls are delayed; the GPS one also does nothing unless location
                    // tracking is on.
                    ViewManager.getInstance().getTabRootFragment().showSmartScanFloatingActionButtonDelayed();
                    ViewManager.getInstance().getTabRootFragment().showGPSFloatingActionButtonDelayed();

                } else {
                    ViewManager.getInstance().getTabRootFragment().hideSmartScanFloatingActionButton();
                    ViewManager.getInstance().getTabRootFragment().hideGPSFloatingActionButton();
                }
            }
        };

        KeyboardUtils.addKeyboardListener(keyboardListener);
    }

    @Override
    public String getName() {
        return "TabletRoot";
    }

    @Override
    public boolean isEqualToPage(String page) {
        // Matches either this root's own name "TabletRoot" or the current tab's name,
        // case-insensitively; for example "tripsview" matches while the trips page is current.
        // Requires onViewCreated to have run, and may create the current tab through getItem.
        if (page.equalsIgnoreCase(getName())) {
            return true;
        }
        BaseViewController currentTab = mSectionPagerAdapter.getItem(mViewPager.getCurrentItem());
        return page.equalsIgnoreCase(currentTab.getName());
    }

    @Override
    public void onEnter() {
        mSectionPagerAdapter.getItem(mViewPager.getCurrentItem()).onEnter();
    }

    /**
     * An unknown name maps to index -1, which getItem rejects by throwing Error.
     */
    public void insertTab(String tabName, Map<String, Object> properties, Map<String, JSCFunction> callbacks) {
        int tabIndex = mSectionPagerAdapter.getTabIndexFromTabName(tabName);
        BaseViewController tab = mSectionPagerAdapter.getItem(tabIndex);

        // Properties and callbacks are set before tryToInvokeOnCreate so the tab's create step
        // sees them.
        tab.setProperties(properties);
        tab.setCallbacks(callbacks);

        tab.tryToInvokeOnCreate();
    }

    public void selectTab(String tabName) {
        if (mViewPager == null || !isVisible()) {
            // The view pager is not ready yet, so remember the
            // tab to select once it is (see onEvent()).
            tabNameToSelectWhenViewPagerIsReady = tabName;

        } else {
            int tabIndex = mSectionPagerAdapter.getTabIndexFromTabName(tabName);
            // Passing false jumps straight to the page without a scroll animation; onPageSelected
            // still fires if the page changes.
            mViewPager.setCurrentItem(tabIndex, false);
            tabNameToSelectWhenViewPagerIsReady = null;
        }
    }

    public BaseViewController getCurrentTabFragment() {
        if (mSectionPagerAdapter != null && mViewPager != null) {
            // Returns null before onViewCreated; getToolbarModel depends on this to fall back to
            // its own model.
            return mSectionPagerAdapter.getItem(mViewPager.getCurrentItem());
        }
        return null;
    }

    @Override
    public void updateToolbar() {
        // This root has no toolbar of its own (hasToolbar is false), so toolbar refreshes are
        // handed to the sliding menu controller when it exists.
        BaseViewController parent = ViewManager.getInstance().getSlidingMenuViewController();
        if (parent != null) {
            parent.updateToolbar();
        }
    }

    @Override
    public ToolbarModel getToolbarModel() {
        if (getCurrentTabFragment() == null) {
            // Sometimes the toolbar model is required before
            // the current tab has been initialized. If this is
            // the case, return tab root fragment's toolbar model.
            return super.getToolbarModel();
        }
        return getCurrentTabFragment().getToolbarModel();
    }

    public void hideSmartScanFloatingActionButton() {
        // Hiding is immediate, while the show methods below are delayed; a show posted just before
        // a hide can still make the button visible afterwards.
        smartscanFAB.hide();
    }

    public void hideGPSFloatingActionButton() {
        gpsFAB.hide();
    }

    public void showSmartScanFloatingActionButtonDelayed() {
        // Posted through YAPLUtils.runOnUiThread with a delay argument of 200.
        YAPLUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                smartscanFAB.show();
            }
        }, 200);
    }

    public void showGPSFloatingActionButtonDelayed() {
        // When location is not being tracked, the GPS button stays in whatever state it was in, so
        // a keyboard close does not reveal it.
        if(!LocationManager.getInstance().isTrackingLocation()) {
            return;
        }

        YAPLUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                gpsFAB.show();
            }
        }, 200);
    }

    /**
     * Moves the smartscan button from its current position to coords, with X taken from coords[0]
     * and Y from coords[1]. Both deltas are fixed before the animation starts. The final callback
     * is always run, so onAnimationEndedCallback must be non-null.
     */
    public void animateSmartScanFabToPoint(int coords[], long animationDurationMillis, boolean closeSmartScanFABOnFinish,
            boolean returnInitialFabPosition, Runnable onAnimationEndedCallback) {

        final Point windowSize = Yapl.getActivity().getScreenSize();
        final int startX = (int) smartscanFAB.getX();
        final int startY = (int) smartscanFAB.getY();
        // The button's left edge ends at coords[0]; for example, x=900 and coords[0]=300 gives a
        // delta of -600.
        final int FABXDelta = (int) (coords[0] - smartscanFAB.getX());
        final float offsetShouldFABElementCenterBeOnButton = ((float) smartscanFAB.getHeight() * 0.5f) - YAPLUtils.convertDpToPixel(5.0f);
        // Gap between the button's bottom edge and the bottom of the window.
        final float offsetWindowToFAB = (windowSize.y - smartscanFAB.getBottom());
        // Simplifies to bottom - coords[1] + offsetShouldFABElementCenterBeOnButton. With
        // bottom=1800, coords[1]=600, height=112 and 5dp=10px, that is 1800-600+56-10=1246, so the
        // Y delta is 1246 pixels.
        final int FABYDelta = Math.round(windowSize.y - coords[1] - offsetWindowToFAB + offsetShouldFABElementCenterBeOnButton);
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                super.applyTransformation(interpolatedTime, t);
                // Moves from the start position by delta times interpolatedTime; at 0.5 with
                // FABXDelta=-600 the button sits 300 pixels left of startX. Y is subtracted, so a
                // positive FABYDelta moves the button up.
                int updatedX = Math.round(startX + FABXDelta * interpolatedTime);
                int updatedY = Math.round(startY - FABYDelta * interpolatedTime);
                smartscanFAB.setX(updatedX);
                smartscanFAB.setY(updatedY);
                smartscanFAB.requestLayout();
            }
        };

        animation.setDuration(animationDurationMillis);
        // Position is written straight to setX/setY rather than through the Transformation, so the
        // button stays at the end point unless returnInitialFabPosition restores it.
        animation.setFillAfter(false);

        animation.setAnimationListener(new YAPLUtils.AnimationListenerAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                YAPLUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Passing true for closeSmartScanFABOnFinish leaves the button GONE.
                        setSmartScanFabVisibility(!closeSmartScanFABOnFinish);

                        if (returnInitialFabPosition) {
                            smartscanFAB.setX(startX);
                            smartscanFAB.setY(startY);
                            smartscanFAB.requestLayout();
                        }
                        onAnimationEndedCallback.run();
                    }
                });
            }
        });

        smartscanFAB.startAnimation(animation);
    }

    public void setGPSFabVisibility(boolean isVisible)
    {
        gpsFAB.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void setSmartScanFabVisibility(boolean isVisible)
    {
        smartscanFAB.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected int getToolbarLeftIconViewResource() {
        return R.layout.toolbar_rounded_left_icon;
    }

    @Override
    public boolean hasToolbar() {
        return false;
    }

    @Override
    public boolean shouldScroll() {
        return false;
    }

    /**
     * Index-based adapter over a fixed tab list. mTabs caches the controllers it has created, and
     * destroyItem drops entries from that cache.
     */
    private class SectionsPagerAdapter extends FragmentPagerAdapter {

        /**
         * The order here must match the index branches in getItem: 0 inbox, 1 expenses, 2 reports,
         * 3 trips, 4 settings.
         */
        private final String[] TABS = {"inbox", "expenses", "reports", "trips", "settings"};
        private SparseArray<BaseViewController> mTabs = new SparseArray<>(TABS.length);

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Linear, case-insensitive search; returns -1 for an unknown or null name.
         */
        int getTabIndexFromTabName(String tabName) {
            for (int i = 0; i < getCount(); i+=1) {
                if (TABS[i].equalsIgnoreCase(tabName)) {
                    return i;
                }
            }
            return -1;
        }
        
        @Override
        public BaseViewController getItem(int i) {

            if (i < 0 || i >= getCount()) {
                // This throws Error rather than an Exception, so callers that catch Exception do
                // not intercept it.
                throw new Error("Unable to instantiate tab with index = " + i);

            }

            BaseViewController result = mTabs.get(i);
            if (result != null) {
                return result;
            }

            if (i == 0) {
                result = InboxTabFragment.newInstance();
                // Each newly created controller is registered with ViewManager; a page rebuilt
                // after destroyItem is a new instance and is registered again.
                ViewManager.getInstance().addView(result);

            } else if (i == 1) {
                result = ExpensesTabFragment.newInstance();
                ViewManager.getInstance().addView(result);

            } else if (i == 2) {
                result = ReportsTabFragment.newInstance();
                ViewManager.getInstance().addView(result);

            } else if (i == 3) {
                result = TripsTabFragment.newInstance();
                ViewManager.getInstance().addView(result);

            } else if (i == 4) {
                result = SettingsTabFragment.newInstance();
                ViewManager.getInstance().addView(result);
            }
            
            mTabs.put(i, result);
            return result;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // Dropping the cache entry makes the next getItem for this position build and register
            // a fresh controller.
            mTabs.remove(position);
        }

        @Override
        public int getCount() {
            return TABS.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }
    }
}
