/*
 * Dispatches script calls by sub-command name to the PushNotificationManager instance, passing at
 * most one argument, taken from arguments[2], while the two EnablePushNotificationsTask commands
 * go to static methods instead. Setters and actions answer true, and getters answer the manager's
 * value.
 */
package yapl.android.api.calls

import yapl.android.api.YAPLCommandHandler
import yapl.android.managers.PushNotificationManager

/**
 * Reaches PushNotificationManager from script: a sub-command name in argument 1 and its argument
 * in argument 2. Unknown names are logged and answer false.
 */
class yaplPushNotificationBridge : YAPLCommandHandler() {
    override val minArgumentCount = 2

    override fun handleCommand(arguments: Array<Any?>): Any? {
        val command: String = arguments[1] as? String ?: ""
        val manager = PushNotificationManager.getInstance()
        // Arguments after index 2 are ignored, and a missing third argument reaches the cast
        // helpers as null.
        val argument = if (arguments.size > 2) arguments[2] else null

        // Unlike the helper casts, setEnablePushNotificationsTaskIsHidden casts its argument
        // straight to Boolean, so it needs a Boolean.
        when (command) {
            "setOnNotificationReceived" -> manager.setOnNotificationReceived(functionCast(argument))
            "setOnNotificationSelected" -> manager.setOnNotificationSelected(functionCast(argument))
            "registerOnStartup" -> manager.registerOnStartup(stringCast(argument))
            "register" -> manager.register(stringCast(argument))
            "deregister" -> manager.deregister(functionCast(argument))
            "logout" -> manager.logout()
            "getChannelID" -> return manager.channelID
            "pushNotificationsAreEnabled" -> return manager.pushNotificationsAreEnabled()
            "setEnablePushNotificationsTaskIsHidden" -> PushNotificationManager.setEnablePushNotificationsTaskIsHidden(argument as Boolean)
            "getEnablePushNotificationsTaskIsHidden" -> return PushNotificationManager.getEnablePushNotificationsTaskIsHidden()
            else -> {
                // A non-string command arrives here too, as the empty string.
                logInfo("Invalid command $command")
                return false
            }
        }
        // Reached by every branch that does not return, such as logout.
        return true
    }
}
