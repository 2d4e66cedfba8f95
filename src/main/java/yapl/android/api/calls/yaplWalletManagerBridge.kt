/*
 * Routes wallet commands from script to WalletManager. The string in argument slot 1 picks the
 * action, and slot 2 carries either a parameter map or a callback function for the actions that
 * need one. Each match calls WalletManager and returns at once, so at most one action runs per
 * call. An unmatched command falls through to a log line, and nothing is returned to the caller.
 */
package yapl.android.api.calls

import yapl.android.api.YAPLCommandHandler
import yapl.android.managers.WalletManager

class yaplWalletManagerBridge : YAPLCommandHandler() {


    companion object {

        fun getWalletID() {
            WalletManager.getWalletID()
        }

    }

    override fun handleCommand(arguments: Array<Any?>) {
        // A missing or non-string command becomes the empty string, which matches no branch and is
        // logged as invalid.
        val command: String = arguments[1] as? String ?: ""

        if ("handleAndroidWalletCreationResponse" == command) {
            val params = mapCast(arguments[2])
            WalletManager.handleAndroidWalletCreationResponse(params!!)
            return
        }

        if ("getTokenList" == command) {
            val callback = functionCast(arguments[2])

            WalletManager.getTokenList(callback!!)
            return
        }

        if ("getDeviceInfo" == command) {
            WalletManager.getDeviceInfo()
            return
        }

        if ("addCreateDigitalWalletCallback" == command) {
            val callback = functionCast(arguments[2])
            WalletManager.setCreateWalletCallback(callback!!)
            return
        }

        if ("addHadErrorCallback" == command) {
            val callback = functionCast(arguments[2])
            WalletManager.setHandleErrorCallback(callback!!)
            return
        }

        if ("addRefreshCardsCallback" == command) {
            val callback = functionCast(arguments[2])
            WalletManager.setRefreshCardListCallback(callback!!)
            return
        }

        if ("registerDataChanged" == command) {
            WalletManager.registerDataChanged()
            return
        }
        logInfo("Invalid command $command")
    }
}
