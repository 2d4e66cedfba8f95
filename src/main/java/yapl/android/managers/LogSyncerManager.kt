package yapl.android.managers

import org.json.JSONArray
import yapl.android.Yapl
import yapl.android.misc.YaplLogManager
import yapl.js.jscnative.JSCFunction

/**
 * Sends the kept log entries through the script: each packet (up to PACKET_SIZE entries, oldest
 * first, as JSON array text) goes to the send-packet callback, and the script answers with
 * onSendLogPacketCompleted. A sent packet is dropped from YaplLogManager and the next one follows
 * until the entries kept when the round started are all sent (entries logged while sending wait
 * for the next round); then the callback given to tryToSendLogs gets true. A failed packet stays
 * kept and that callback gets false. Only one round of sending runs at a time.
 */
class LogSyncerManager private constructor() {
    private var sendLogPacketCallback: JSCFunction? = null
    private var doneCallback: JSCFunction? = null
    private var packetSize = 0
    private var entriesLeftToSend = 0
    private var isSending = false

    fun setSendLogPacketCallback(callback: JSCFunction) {
        sendLogPacketCallback = callback
    }

    fun tryToSendLogs(callback: JSCFunction) {
        if (isSending) {
            Yapl.logInfo("[LogSyncerManager] Logs are already being sent")
            Yapl.callJSFunction(callback, false)
            return
        }
        if (sendLogPacketCallback == null) {
            Yapl.logInfo("[LogSyncerManager] No send-packet callback, not sending logs")
            Yapl.callJSFunction(callback, false)
            return
        }
        doneCallback = callback
        entriesLeftToSend = YaplLogManager.getEntries().size
        isSending = true
        sendNextPacket()
    }

    fun onSendLogPacketCompleted(success: Boolean) {
        if (!isSending) {
            return
        }
        if (!success) {
            finish(false)
            return
        }
        YaplLogManager.clearEntries(packetSize)
        entriesLeftToSend -= packetSize
        sendNextPacket()
    }

    fun clearLogs() {
        YaplLogManager.clearEntries()
    }

    private fun sendNextPacket() {
        val entries = YaplLogManager.getEntries()
        if (entriesLeftToSend <= 0 || entries.isEmpty()) {
            finish(true)
            return
        }
        val packet = JSONArray()
        entries.take(minOf(PACKET_SIZE, entriesLeftToSend)).forEach { packet.put(it.toJSON()) }
        packetSize = packet.length()
        Yapl.callJSFunction(sendLogPacketCallback, packet.toString())
    }

    private fun finish(success: Boolean) {
        isSending = false
        packetSize = 0
        val callback = doneCallback
        doneCallback = null
        Yapl.callJSFunction(callback, success)
    }

    companion object {
        const val PACKET_SIZE = 50

        @JvmStatic
        val instance = LogSyncerManager()
    }
}
