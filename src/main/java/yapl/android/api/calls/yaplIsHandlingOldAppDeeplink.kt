/*
 * Reads the data URI of the intent that started the current activity and returns true when its
 * authority is not in the host list kept by DeepLinkManager.
 */
package yapl.android.api.calls

import android.net.Uri
import yapl.android.DeepLinkManager
import yapl.android.Yapl
import yapl.android.api.YAPLCommandHandler

/**
 * Determines whether this app is handling a deeplink that should
 * instead be handled by the old mobile app.
 */
class yaplIsHandlingOldAppDeeplink : YAPLCommandHandler() {
    override fun handleCommand(arguments: Array<Any>): Any {
        // An intent without data, such as a plain launch, yields false.
        val intentData = Yapl.getActivity().intent.dataString ?: return false
        val uri = Uri.parse(intentData)

        // Check to see if this deeplink should be handled by the old app
        return !DeepLinkManager.getNewDotDeeplinkAllowedHosts().contains(uri.authority)
    }
}
