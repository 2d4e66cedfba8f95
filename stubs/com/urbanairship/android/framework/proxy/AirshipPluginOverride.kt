// A plain stand-in for Airship's AirshipPluginOverride (the Airship SDK is not served).
package com.urbanairship.android.framework.proxy

/**
 * The answer of a plugin hook: the SDK's default behaviour, or a result that overrides it.
 */
sealed class AirshipPluginOverride<out T> {
    data class Override<T>(val result: T) : AirshipPluginOverride<T>()

    object UseDefault : AirshipPluginOverride<Nothing>()
}
