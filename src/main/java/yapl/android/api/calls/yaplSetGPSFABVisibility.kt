/*
 * Shows or hides the GPS floating action button on the current tab root fragment, as set by the
 * Boolean in argument 1. It does nothing when there is no such fragment, yet still returns true.
 */
package yapl.android.api.calls

import yapl.android.api.YAPLCommandHandler
import yapl.android.managers.ViewManager
import yapl.android.navigation.TabRootFragment

class yaplSetGPSFABVisibility : YAPLCommandHandler() {
    override fun handleCommand(arguments: Array<Any>?): Any {
        val shouldShow = arguments?.get(1) as Boolean
        val tabRootFragment: TabRootFragment? = ViewManager.getInstance().tabRootFragment
        if (tabRootFragment != null) {
            tabRootFragment.setGPSFabVisibility(shouldShow)
        }
        return true
    }
}
