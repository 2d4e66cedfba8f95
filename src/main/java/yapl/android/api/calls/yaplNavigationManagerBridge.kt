/*
 * Scripts' access to NavigationManager: one command, the NavigationManager method named in
 * arguments[1], its arguments after it. Page properties and callbacks are objects (Maps, the
 * callbacks' values functions). A navigation that fails (for example a viewName no controller
 * has) is reported through logAlert and answered with false.
 */
package yapl.android.api.calls

import yapl.android.api.YAPLCommandHandler
import yapl.android.managers.navigation.NavigationManager
import yapl.js.jscnative.JSCFunction

class yaplNavigationManagerBridge : YAPLCommandHandler() {

    override val minArgumentCount = 2

    override fun handleCommand(arguments: Array<Any?>): Any? {
        // A non-string or missing sub-command becomes the empty string, which matches no branch
        // and ends in the else branch, answered false.
        val command: String = arguments[1] as? String ?: ""
        val navigationManager = NavigationManager.getInstance()

        try {
            // Action branches fall out of the when and reach return true, while the two getters
            // return their value directly, so getActiveViewID yields null when there is no active
            // view.
            when (command) {
                "pushView" -> navigationManager.pushView(properties(arguments, 2), callbacks(arguments, 3))
                "pushModalView" -> navigationManager.pushModalView(properties(arguments, 2), callbacks(arguments, 3))
                "pushSlidingMenuPage" -> navigationManager.pushSlidingMenuPage(properties(arguments, 2), callbacks(arguments, 3))
                "pushPageForSlidingMenu" -> navigationManager.pushPageForSlidingMenu(properties(arguments, 2), callbacks(arguments, 3))
                "setActivePageFromSlidingMenu" -> navigationManager.setActivePageFromSlidingMenu(properties(arguments, 2))
                "pushTabBarController" -> navigationManager.pushTabBarController(
                        properties(arguments, 2), callbacks(arguments, 3), tabs(arguments, 4))
                "presentDropDownMenu" -> navigationManager.presentDropDownMenu(properties(arguments, 2), callbacks(arguments, 3))
                "popToView" -> navigationManager.popToView(properties(arguments, 2))
                "popLastPage" -> navigationManager.popLastPage()
                "dismissModal" -> navigationManager.dismissModal()
                "popAllPages" -> navigationManager.popAllPages()
                "getActiveViewID" -> return navigationManager.activeView?.uniqueId
                "getPagesCount" -> return navigationManager.pagesCount
                else -> {
                    logAlert("yaplNavigationManagerBridge: invalid command $command")
                    return false
                }
            }
        } catch (e: RuntimeException) {
            // Only RuntimeException is caught, including a ClassCastException from a malformed
            // tab; an exception without a message is logged as null.
            logAlert("yaplNavigationManagerBridge: $command failed: ${e.message}")
            return false
        }
        return true
    }

    /**
     * A missing index, or an argument mapCast gives null for, yields a new empty HashMap, so the
     * manager always receives a map.
     */
    private fun properties(arguments: Array<Any?>, index: Int): MutableMap<String, Any?> {
        return mapCast(arguments.getOrNull(index)) ?: HashMap()
    }

    @Suppress("UNCHECKED_CAST")
    private fun callbacks(arguments: Array<Any?>, index: Int): MutableMap<String, JSCFunction> {
        // Generic erasure means this cast checks nothing at runtime; the values keep whatever
        // types the script passed.
        return (mapCast(arguments.getOrNull(index)) ?: HashMap<String, Any?>()) as MutableMap<String, JSCFunction>
    }

    /**
     * Each tab is an object {properties: {...}, callbacks: {...}}.
     */
    @Suppress("UNCHECKED_CAST")
    private fun tabs(arguments: Array<Any?>, index: Int): Array<MutableMap<String, Any?>> {
        // No tabs argument, or one arrayCast gives null for, yields an empty array.
        val tabs = arrayCast(arguments.getOrNull(index)) ?: ArrayList()
        // Each tab is copied into a new HashMap, so the script's own map is left untouched; a tab
        // that is not a map throws ClassCastException, which handleCommand catches.
        return tabs.map { tab ->
            val tabConfig = HashMap(tab as Map<String, Any?>)
            // putIfAbsent also replaces a null value, so both {properties: {...}} and {properties:
            // {...}, callbacks: null} end up with callbacks: {}.
            tabConfig.putIfAbsent("callbacks", HashMap<String, JSCFunction>())
            tabConfig as MutableMap<String, Any?>
        }.toTypedArray()
    }
}
