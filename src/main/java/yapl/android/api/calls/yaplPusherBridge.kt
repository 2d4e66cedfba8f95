package yapl.android.api.calls

import yapl.android.api.YAPLCommandHandler
import yapl.android.managers.PusherManager

/**
 * Reaches PusherManager from script: a sub-command name in argument 1, its arguments after it.
 * Each answers what PusherManager returns; unknown names are logged and answer false.
 */
class yaplPusherBridge : YAPLCommandHandler() {
    override val minArgumentCount = 2

    override fun handleCommand(arguments: Array<Any?>): Any? {
        val command: String = arguments[1] as? String ?: ""

        return when (command) {
            // connect(onConnected, onError, authEndpoint)
            "connect" -> PusherManager.connect(functionCast(arguments[2]), functionCast(arguments[3]), stringCast(arguments[4]))
            // subscribe(onSubscribed, onError, channelName)
            "subscribe" -> PusherManager.subscribe(functionCast(arguments[2]), functionCast(arguments[3]), stringCast(arguments[4]))
            // bind(eventName, onEvent)
            "bind" -> PusherManager.bind(stringCast(arguments[2]), functionCast(arguments[3]))
            "unsubscribe" -> PusherManager.unsubscribe(stringCast(arguments[2]))
            "isSubscribedToChannel" -> PusherManager.isSubscribedToChannel(stringCast(arguments[2]))
            "disconnect" -> PusherManager.disconnect()
            else -> {
                logInfo("Invalid command $command")
                false
            }
        }
    }
}
