/*
 * Starts, stops and refreshes a LocationProvider in response to integer events given to
 * onStateChanged, acting only when fine or coarse location permission is granted. run starts a
 * background collector that passes provider location batches to the service.
 */
package com.lormero.sdk.capability.location

import android.Manifest
import com.lormero.sdk.Keys
import com.lormero.sdk.MobileSdkService
import com.lormero.sdk.SdkConfig
import com.lormero.sdk.capability.location.data.LocationDataSource
import com.lormero.sdk.capability.location.domain.LocationProvider
import com.lormero.sdk.core.Capability
import com.lormero.sdk.core.Logger
import com.lormero.sdk.core.PermissionUtils
import com.lormero.sdk.core.StringResolver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

internal class LocationCapability(
  private val service: MobileSdkService
) : Capability {

  /**
   * SupervisorJob stops a failing refresh coroutine from cancelling the collector launched by run,
   * and the reverse.
   */
  private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)


  private var provider: LocationProvider =
    LocationDataSource(service, SdkConfig.getLocationConfig())

  override fun onStateChanged(event: Int) {
    when (event) {
      // Start listening if not running yet
      16, 4096 -> {
        if (!provider.isRunning()) {
          if (hasLocationPermission()) {
            // Reloading the config before each start picks up changes made to SdkConfig after
            // construction.
            provider.config = SdkConfig.getLocationConfig()
            provider.start()
          }
        }
      }

      // Stop listening if running
      32, 8192 -> {
        if (provider.isRunning()) {
          if (hasLocationPermission()) {
            stop()
          }
        }
      }

      // Request a fresh location with the configured accuracy
      16384 -> {
        if (hasLocationPermission()) {
          // onStateChanged returns without waiting for the refresh.
          scope.launch {
            provider.refreshLocation(SdkConfig.getLocationConfig().accuracy)
          }
        }
      }
    }
  }

  override fun stop() {
    Logger.debug(TAG, "Stop listening location provider(s)")
    provider.stop()
  }

  private fun hasLocationPermission(): Boolean =
    PermissionUtils.isGranted(service, Manifest.permission.ACCESS_FINE_LOCATION) ||
        PermissionUtils.isGranted(service, Manifest.permission.ACCESS_COARSE_LOCATION)

  override fun run() {
    scope.launch {

      // Each call to run launches its own collector; stop halts the provider but does not cancel
      // this coroutine.
      provider.locations.collect { locations ->
        // Send only in logging level VERBOSE
        if (Logger.isEnabled(Logger.Level.VERBOSE)) {
          Logger.debug(TAG, "Sending locations: " + locations)
          service.sendLocations(locations, false)
        }

      }
    }
  }

  companion object {
    /**
     * Resolved once, on first use of the companion object.
     */
    private val TAG = StringResolver.decode(Keys.first, Keys.second, 31, null)
  }
}
