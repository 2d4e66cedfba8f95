/*
 * Reports debug mode as false on every call and ignores all arguments.
 */
package yapl.android.api.calls

import yapl.android.api.YAPLCommandHandler

class yaplIsInDebugMode : YAPLCommandHandler() {
    override fun handleCommand(arguments: Array<Any>?): Any {
        return false
    }
}
