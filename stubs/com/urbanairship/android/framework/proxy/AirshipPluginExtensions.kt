// A plain stand-in for Airship's AirshipPluginExtensions (the Airship SDK is not served). The
// stand-in shows no notifications of its own, so it only keeps the foreground-display hook.
package com.urbanairship.android.framework.proxy

import com.urbanairship.push.PushMessage

object AirshipPluginExtensions {
    /**
     * Decides whether a push that arrives while the app is in front is displayed.
     */
    var onShouldDisplayForegroundNotification: (suspend (PushMessage) -> AirshipPluginOverride<Boolean>)? = null
}
