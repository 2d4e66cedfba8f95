/*
 * Routes one named call from script to the LogSyncerManager singleton or to YaplLogManager.
 * Argument 1 names the operation and argument 2 carries its callback, its Boolean result or its
 * key list. The handler returns true for a known name and false otherwise.
 */
package yapl.android.api.calls

import yapl.android.Yapl
import yapl.android.api.YAPLCommandHandler
import yapl.android.managers.LogSyncerManager
import yapl.android.misc.YaplLogManager
import yapl.js.jscnative.JSCFunction

class yaplLogSyncerManagerBridge : YAPLCommandHandler() {
    override fun handleCommand(arguments: Array<Any>): Any {
        // Names are compared by equality with string literals, so the case must match exactly.
        val exposedFunctionName = arguments[1]
        if (exposedFunctionName == "setSendLogPacketCallback") {
            LogSyncerManager.instance.setSendLogPacketCallback(arguments[2] as JSCFunction)
        } else if (exposedFunctionName == "onSendLogPacketCompleted") {
            LogSyncerManager.instance.onSendLogPacketCompleted(arguments[2] as Boolean)
        } else if (exposedFunctionName == "tryToSendLogs") {
            LogSyncerManager.instance.tryToSendLogs(arguments[2] as JSCFunction)
        } else if (exposedFunctionName == "clearLogs") {
            LogSyncerManager.instance.clearLogs()
        } else if (exposedFunctionName == "setSensitiveKeys") {
            // The script array is cast to ArrayList<String> before it is handed over as the
            // sensitive key list.
            YaplLogManager.setSensitiveKeys(arrayCast(arguments[2]) as ArrayList<String>)
        } else {
            Yapl.logInfo("Invalid command $exposedFunctionName")
            return false
        }
        return true
    }
}
