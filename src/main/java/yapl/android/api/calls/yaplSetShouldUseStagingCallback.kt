/*
 * Hands the script function in argument 1 to ReactNativeManager as the should-use-staging
 * callback, and the handler always returns true.
 */
package yapl.android.api.calls

import org.me.mobiexpensifyg.ReactNativeManager
import yapl.android.api.YAPLCommandHandler
import yapl.js.jscnative.JSCFunction

class yaplSetShouldUseStagingCallback : YAPLCommandHandler() {
    override fun handleCommand(arguments: Array<Any>?): Any {
        ReactNativeManager.setShouldUseStagingCallback(arguments?.get(1) as JSCFunction)
        return true
    }
}
