/*
 * Keeps a stack of BaseViewController pages that mirrors the fragments added to R.id.content
 * through a FragmentManager. Every push or pop changes the stack and commits a transaction at once
 * with commitNowAllowingStateLoss. It publishes NavigationChanged for each page added or removed,
 * calls onExit on pages that leave, and calls onEnter on the page that becomes the top. The top of
 * the stack is always the active page. NavigationManager is the only caller shown and decides when
 * to animate.
 */
package yapl.android.managers.navigation;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.me.mobiexpensifyg.adhoc.R;

import yapl.android.Yapl;
import yapl.android.misc.YAPLUtils;
import yapl.android.misc.pubsub.NavigationChanged;
import yapl.android.misc.pubsub.PubSub;
import yapl.android.navigation.views.BaseViewController;

/**
 * Takes care of true navigation operations like pushing another view on top of the current view and 
 * removing a view from the app (to go to another one for instance). It takes care of maintaining the stack of BaseViewController and 
 * maintaining the back stack.
 */
class PageNavigator {

    /**
     * The top is the visible page; the order matches the order in which fragments were added.
     */
    private Stack<BaseViewController> fragmentStack;
    private FragmentManager fragmentManager;

    PageNavigator(FragmentManager fragmentManager) {
        this.fragmentStack = new Stack<>();
        this.fragmentManager = fragmentManager;
    }

    int getPagesCount() {
        return fragmentStack.size();
    }

    /**
     * Searches from the top down, so nested modals give the innermost index.
     */
    int getMostRecentModalIndex() {
        for (int i = fragmentStack.size() - 1; i >= 0; i--) {
            if (fragmentStack.get(i).isModal()) {
                return i;
            }
        }
        return -1;
    }

    BaseViewController getPageAtIndex(int index) {
        // An out-of-range index gives null instead of throwing.
        return (index < 0 || index >= getPagesCount()) ? null : fragmentStack.get(index);
    }

    private BaseViewController getPageWithName(String name) {
        // Searches top-down and case-insensitively, so the most recent page with that name wins.
        for (int i = fragmentStack.size()-1; i >= 0; i--) {
            BaseViewController bvc = fragmentStack.get(i);
            if (bvc.getName().equalsIgnoreCase(name)) {
                return bvc;
            }
        }
        return null;
    }

    Fragment getActivePage() {
        if (fragmentStack.isEmpty()) {
            return null;
        } else {
            return fragmentStack.peek();
        }
    }

    // The pages on the stack are all BaseViewControllers (YaplFragment included).
    private BaseViewController getActiveViewController() {
        if(getActivePage() == null || !(getActivePage() instanceof BaseViewController)){
            return null;
        }
        return (BaseViewController) getActivePage();
    }




    /* BACK STACK OPERATIONS */

    void popAllPages() {
        // All pages are removed in one transaction, top first. There is no onEnter afterwards
        // because the stack ends empty.
        final FragmentTransaction transaction = fragmentManager.beginTransaction();

        while (!fragmentStack.isEmpty()) {
            BaseViewController bvc = fragmentStack.pop();
            PubSub.publish(new NavigationChanged(1, bvc.getName()));
            bvc.onExit();
            transaction.remove(bvc);
        }

        transaction.commitNowAllowingStateLoss();
    }

    private boolean removePages(List<BaseViewController> controllersToRemove){
        // An empty list leaves the stack alone and returns false, so no page gets a spurious
        // onEnter.
        if (controllersToRemove.isEmpty()) {
            return false;
        }

        // Callers have already popped these pages off the stack; this step only tears down their
        // fragments and notifies them.
        final FragmentTransaction transaction = fragmentManager.beginTransaction();

        for (BaseViewController bvc : controllersToRemove) {
            PubSub.publish(new NavigationChanged(1, bvc.getName()));
            bvc.onExit();
            transaction.remove(bvc);
        }

        controllersToRemove.clear();

        // The commit happens before the new top's onEnter, so the removed fragments are gone when
        // it runs.
        transaction.commitNowAllowingStateLoss();

        if (!fragmentStack.isEmpty()) {
            fragmentStack.peek().onEnter();
        }

        return true;
    }

    boolean popToPage(String pageName, boolean isTopController) {
        // Checking first means a name that is not on the stack does not pop everything.
        if (getPageWithName(pageName) == null) {
            Yapl.logAlert("Unable to popToPage with name " + pageName + ", not in the Stack!");
            return false;
        }

        // Pop the stack until we've reached the page with that name and return a list of controllers we popped
        List<BaseViewController> controllersToRemove = new ArrayList<>(fragmentStack.size());
        while (!fragmentStack.isEmpty() && !fragmentStack.peek().isEqualToPage(pageName)) {
            controllersToRemove.add(fragmentStack.pop());
        }
        // With isTopController true the named page is popped as well; NavigationManager passes
        // false, which keeps it.
        if (isTopController && !fragmentStack.isEmpty()) {
            controllersToRemove.add(fragmentStack.pop());
        }

        return removePages(controllersToRemove);
    }

    boolean popToPageWithIndex(int index) {
        // An index equal to the page count is accepted and pops nothing. For example, with 4 pages
        // and index 1, the pages at 3 and 2 are removed and pages 0 and 1 stay.
        if (index < 0 || index > getPagesCount()) {
            Yapl.logAlert("Unable to popToPage with index " + index);
            return false;
        }

        List<BaseViewController> controllersToRemove = new ArrayList<>(fragmentStack.size());
        for (int i = fragmentStack.size() - 1; i > index; i--) {
            controllersToRemove.add(fragmentStack.pop());
        }

        return removePages(controllersToRemove);
    }

    /**
     * Here isTopController only decides whether the pop animates.
     */
    boolean popLastPage(boolean isTopController) {
        if (fragmentStack.isEmpty()) {
            return false;
        }

        BaseViewController bvc = fragmentStack.pop();
        PubSub.publish(new NavigationChanged(1, bvc.getName()));
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        /*
         * If the pop is animated, pop using reverse animations.
         */
        if (isTopController) {
            // A modal leaves with slide_up and slide_down; any other page uses slide_out_right and
            // slide_out_left.
            if (bvc.isModal()) {
                transaction.setCustomAnimations(
                        R.anim.slide_up,
                        R.anim.slide_down);
            } else {
                transaction.setCustomAnimations(
                        R.anim.slide_out_right,
                        R.anim.slide_out_left);
            }
        }

        bvc.onExit();
        transaction.remove(bvc);
        transaction.commitNowAllowingStateLoss();

        // The page underneath gets onEnter only after the removal is committed.
        if (!fragmentStack.isEmpty()) {
            fragmentStack.peek().onEnter();
        }

        return true;
    }


    /* FRAGMENT ADDING */

    void pushPageReplacing(BaseViewController fragment, boolean shouldAnimate) {
        pushPage(fragment, shouldAnimate, true);
    }

    void pushPage(BaseViewController fragment, boolean shouldAnimate) {
        pushPage(fragment, shouldAnimate, false);
    }

    /*
     * This method should not be called directly.
     * Either pushPage or pushPageReplacing should be used.
     */
    private void pushPage(BaseViewController fragment, boolean shouldAnimate, boolean isReplacing) {
        // The event is published before the transaction is built or committed.
        PubSub.publish(new NavigationChanged(0, fragment.getName()));

        FragmentTransaction transaction = fragmentManager.beginTransaction();

        if (shouldAnimate) {
            // A replacing push always uses the horizontal slide, even for a modal, so it looks
            // like a normal push. A modal that is not replacing fades in if shouldFadeIn,
            // otherwise it slides up.
            if (fragment.isModal() && !isReplacing) {
                if (fragment.shouldFadeIn()) {
                    transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                } else {
                    transaction.setCustomAnimations(R.anim.slide_up, R.anim.slide_down);
                }
            } else {
                transaction.setCustomAnimations(R.anim.slide_left, R.anim.slide_right);
            }
        }

        // Captured before the stack changes, so the page being covered is still known for its
        // onExit below.
        BaseViewController currentFragment = getActiveViewController();

        BaseViewController toReplace = null;
        if (isReplacing) {
            // When replacing, the stack must not be empty: Stack.pop throws EmptyStackException
            // otherwise.
            toReplace = fragmentStack.pop();
        }

        fragmentStack.add(fragment);
        // The fragment's tag is its unique id as a string.
        transaction.add(
                R.id.content,
                fragment,
                String.valueOf(fragment.getUniqueId()));

        if (isReplacing) {
            // The replaced page gets onExit here, in the same transaction that removes its
            // fragment.
            toReplace.onExit();
            transaction.remove(toReplace);
        }

        transaction.commitNowAllowingStateLoss();

        // Lifecycle callbacks are handed to YAPLUtils.runOnUiThread after the commit, so the
        // outgoing page's onExit runs before the new page's onEnter.
        YAPLUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // When replacing, currentFragment is the page already given onExit above, so it is
                // skipped here to avoid a second call.
                if (!isReplacing && currentFragment != null) {
                    currentFragment.onExit();
                }

                fragment.onEnter();

            }
        });
    }

}
