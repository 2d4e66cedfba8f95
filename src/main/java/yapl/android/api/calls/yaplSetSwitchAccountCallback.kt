/*
 * Reads a JavaScript function from the second argument, passes it to
 * ReactNativeManager.setSwitchAccountCallback, and answers the caller with true.
 */
package yapl.android.api.calls

import org.me.mobiexpensifyg.ReactNativeManager
import yapl.android.api.YAPLCommandHandler
import yapl.js.jscnative.JSCFunction

class yaplSetSwitchAccountCallback : YAPLCommandHandler() {
    override fun handleCommand(arguments: Array<Any?>?): Any? {
        val callback: JSCFunction = arguments?.get(1) as JSCFunction
        ReactNativeManager.setSwitchAccountCallback(callback)
        return true
    }
}
