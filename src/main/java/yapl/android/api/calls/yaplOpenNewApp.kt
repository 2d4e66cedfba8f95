/*
 * Opens another app through ReactNativeManager, passing a nullable app name from argument 1, a URL
 * from argument 2 and a large-app flag from argument 3.
 */
package yapl.android.api.calls

import org.me.mobiexpensifyg.ReactNativeManager
import yapl.android.api.YAPLCommandHandler

class yaplOpenNewApp : YAPLCommandHandler() {
    override fun handleCommand(arguments: Array<Any>): Any {
        val appName = if (arguments[1] != null) stringCast(arguments[1]) else null
        val url = stringCast(arguments[2])
        val isLargeApp = arguments[3] as Boolean
        // A null URL makes the !! throw before anything opens.
        ReactNativeManager.openNewApp(appName, url!!, isLargeApp)
        return true
    }
}
