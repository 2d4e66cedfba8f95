/*
 * A page holding several controllers side by side under a tab strip. NavigationManager sets
 * controllers (in tab order) and, optionally, the initial tab before the page is pushed. Each tab
 * is titled with its controller's toolbar title, or its name when it has none; the controller of
 * the selected tab gets onEnter.
 */
package yapl.android.navigation.views;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.me.mobiexpensifyg.adhoc.R;

public class TabBarViewController extends BaseViewController {

    /**
     * Public so controllers can be set in tab order before the view exists; the adapter reads this
     * array on every call, and an empty array gives a pager with no pages.
     */
    public BaseViewController[] controllers = new BaseViewController[0];
    private int initialTabIndex = 0;
    private ViewPager viewPager;

    @Override
    public String getName() {
        return properties.containsKey("name") ? super.getName() : "TabBarView";
    }

    @Override
    public int getLayoutResource() {
        return R.layout.tab_bar_view;
    }

    /**
     * Before onViewCreated the index is only stored and applied there; afterwards it jumps
     * straight to the page without a scroll animation.
     */
    public void setInitialTabIndex(int initialTabIndex) {
        this.initialTabIndex = initialTabIndex;
        if (viewPager != null) {
            viewPager.setCurrentItem(initialTabIndex, false);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        viewPager = view.findViewById(R.id.container);
        // Keeps every other tab alive beside the current one, so switching never destroys a
        // controller's view: 4 controllers give a limit of 3; with 0 or 1 controllers the floor of
        // 1 still applies.
        viewPager.setOffscreenPageLimit(Math.max(1, controllers.length - 1));
        // With this behaviour only the selected tab's fragment is resumed, while the others stay
        // started.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                // Hands back the existing controller rather than a new fragment, so the properties
                // and callbacks already set on it are kept.
                return controllers[position];
            }

            @Override
            public int getCount() {
                return controllers.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                BaseViewController controller = controllers[position];
                // A controller whose toolbar model has no title is labelled with getName instead.
                String title = controller.getToolbarModel().getTitle();
                return title != null ? title : controller.getName();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                controllers[position].onEnter();
            }
        });
        // The stored index is applied once the adapter exists; setupWithViewPager then builds one
        // tab per page from getPageTitle.
        viewPager.setCurrentItem(initialTabIndex, false);
        ((TabLayout) view.findViewById(R.id.tab_layout)).setupWithViewPager(viewPager);

        // Called last so the toolbar lookup and the script's onCreate happen after the pager and
        // tabs are built.
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onEnter() {
        super.onEnter();
        // Entering this page also enters the visible tab's controller; the guard covers a page
        // whose view or controllers are not set yet.
        if (viewPager != null && controllers.length > 0) {
            controllers[viewPager.getCurrentItem()].onEnter();
        }
    }
}
