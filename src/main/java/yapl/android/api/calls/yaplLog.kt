/*
 * Passes a log entry from script to YaplLogManager, taking the file and function name from
 * arguments 1 and 2, the message from 3, a stack string from 4 and a type from 5.
 */
package yapl.android.api.calls

import yapl.android.api.YAPLCommandHandler
import yapl.android.misc.YaplLogManager

class yaplLog : YAPLCommandHandler() {

    override fun handleCommand(arguments: Array<Any>): Any {
        val file = arguments[1].toString()
        val functionName = arguments[2].toString()
        val messageObject = arguments[3]
        var message: Map<String, Any?>? = null
        if (messageObject is String) {
            // A string wrapped in braces is parsed into a map; if parsing throws an Error, or the
            // string is not wrapped in braces, it becomes a map with the single key value, and a
            // non-string message stays null.
            if (messageObject.startsWith("{") && messageObject.endsWith("}")) {
                try {
                    message = mapCast(messageObject)
                } catch (e: Error) {
                    message = mapOf("value" to messageObject)
                }
            } else {
                message = mapOf("value" to messageObject)
            }
        }
        var stack: List<String>? = null
        val stackObject = arguments[4]
        if (stackObject is String) {
            stack = arrayCast(stackObject) as List<String>
        }
        val type = arguments[5]
        // Only the exact string insecure marks the entry as insecure, and the fifth log argument
        // is always true.
        val insecure = type is String && type == "insecure"
        YaplLogManager.log(file, functionName, message, stack, true, insecure)
        return true
    }
}
