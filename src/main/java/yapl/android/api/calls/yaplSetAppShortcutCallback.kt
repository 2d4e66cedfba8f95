/*
 * Hands the script function in argument 1 to Yapl as the app shortcut callback, which the
 * activity calls with the shortcut's name (StartGPS, StopGPS, SmartScan, ManuallyCreate) when the
 * app is started or brought back by one of its shortcuts; the handler always returns true.
 */
package yapl.android.api.calls

import yapl.android.Yapl
import yapl.android.api.YAPLCommandHandler
import yapl.js.jscnative.JSCFunction

class yaplSetAppShortcutCallback : YAPLCommandHandler() {
    override fun handleCommand(arguments: Array<Any>?): Any {
        Yapl.getInstance().setAppShortcutCallback(arguments?.get(1) as JSCFunction)
        return true
    }
}
