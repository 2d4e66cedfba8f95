/*
 * Stores the script function in argument 2 as the Yapl instance's smart-scan or GPS callback,
 * chosen by the name in argument 1. An unknown name is only logged, and the handler returns true
 * in every case.
 */
package yapl.android.api.calls

import yapl.android.Yapl
import yapl.android.api.YAPLCommandHandler
import yapl.js.jscnative.JSCFunction

class yaplSetGlobalCallback : YAPLCommandHandler() {
    override fun handleCommand(arguments: Array<Any>?): Any {
        val exposedFunctionName = arguments?.get(1) as String
        val callback = arguments?.get(2) as JSCFunction
        when (exposedFunctionName) {
            "smartscan" ->
                Yapl.getInstance().setSmartScanCallback(callback)
            "gps" ->
                Yapl.getInstance().setGPSCallback(callback)
            else ->
                Yapl.logInfo("Invalid command [yaplSetGlobalCallback] $exposedFunctionName")
        }
        return true
    }
}
