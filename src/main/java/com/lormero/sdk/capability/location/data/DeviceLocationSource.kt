package com.lormero.sdk.capability.location.data

import android.annotation.SuppressLint
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.HandlerThread
import com.lormero.sdk.Keys
import com.lormero.sdk.capability.location.domain.LocationSource
import com.lormero.sdk.capability.location.model.FetchLocationConfig
import com.lormero.sdk.capability.location.model.LocationDto
import com.lormero.sdk.capability.location.model.toLocationDto
import com.lormero.sdk.core.Logger
import com.lormero.sdk.core.StringResolver
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

internal class DeviceLocationSource(
    private val locationManager: LocationManager,
) : LocationSource {

    private val handlerThread = HandlerThread(THREAD_NAME).apply { start() }

    /**
     * Returns null if config.allowedRuntime runs out first. The timeout cancels the pending
     * request, and its cancellation handler then removes the listener.
     */
    override suspend fun fetchLocation(config: FetchLocationConfig): LocationDto? {
        return withTimeoutOrNull(config.allowedRuntime) {
            val currentTime = System.currentTimeMillis()

            // Prefer the last known location while it is still fresh enough
            try {
                locationManager.getLastKnownLocation(config.provider)?.let { lastLocation ->
                    val dto = lastLocation.toLocationDto()
                    // A fix stamped later than the current time gives a negative age, so it counts
                    // as fresh.
                    val age = currentTime - lastLocation.time

                    if (age <= config.maxAgeMs) {
                        return@withTimeoutOrNull dto
                    }
                }
            } catch (e: Exception) {
                Logger.error(TAG, "couldn't fetch lastKnownLocation", e)
            }
            
            requestSingleUpdate(config.provider)
        }
    }

    @SuppressLint("MissingPermission")
    private suspend fun requestSingleUpdate(provider: String): LocationDto? = suspendCancellableCoroutine {
        try {
            if (!locationManager.isProviderEnabled(provider)) {
                // The isActive checks stop the continuation from being resumed twice. That matters
                // when cancellation and a callback race.
                if (it.isActive) {
                    it.resume(null)
                }
                return@suspendCancellableCoroutine
            }

            val listener = object: LocationListener {
                override fun onLocationChanged(location: Location) {
                    // The listener unregisters itself on the first fix, so it delivers at most one
                    // result. The 60 s interval therefore never comes into play. Distance 0
                    // accepts any fix.
                    locationManager.removeUpdates(this)
                    if (it.isActive) {
                        it.resume(location.toLocationDto())
                    }
                }

                override fun onProviderDisabled(p: String) {
                    locationManager.removeUpdates(this)
                    if (it.isActive) {
                        it.resume(null)
                    }
                }
            }
            
            // This is registered before requesting updates, so a timeout or cancellation always
            // unregisters the listener.
            it.invokeOnCancellation { locationManager.removeUpdates(listener) }
            locationManager.requestLocationUpdates(
                provider,
                60000L,
                0f,
                listener,
                handlerThread.looper
            )
        } catch (e: Exception) {
            Logger.error(TAG, "failed to retrieve device location", e)
            // This ends the wait by cancelling with the failure as the cause.
            it.cancel(e)
        }
    }

    companion object {
        private val TAG = StringResolver.resolve(Keys.first, Keys.second, 71)
        private val THREAD_NAME = StringResolver.resolve(Keys.first, Keys.second, 68)
    }
}
