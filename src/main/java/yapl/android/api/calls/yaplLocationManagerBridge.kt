/*
 * Starts and stops GPS tracking for the script, by the name in argument 1:
 * "startTrackingLocation" with the function that receives each location (argument 2) and,
 * optionally, one that receives an error message (argument 3); "stopTrackingLocation";
 * "isTrackingLocation", which returns whether tracking is on. Known names return true (or the
 * answer), others false.
 */
package yapl.android.api.calls

import yapl.android.api.YAPLCommandHandler
import yapl.android.managers.LocationManager

class yaplLocationManagerBridge : YAPLCommandHandler() {

    override fun handleCommand(arguments: Array<Any?>): Any {
        val command: String = arguments[1] as? String ?: ""

        if ("startTrackingLocation" == command) {
            val onLocation = functionCast(arguments[2])
            val onError = functionCast(arguments.getOrNull(3))
            LocationManager.getInstance().startTrackingLocation(onLocation!!, onError)
            return true
        }

        if ("stopTrackingLocation" == command) {
            LocationManager.getInstance().stopTrackingLocation()
            return true
        }

        if ("isTrackingLocation" == command) {
            return LocationManager.getInstance().isTrackingLocation
        }

        logInfo("Invalid command $command")
        return false
    }
}
