package com.lormero.sdk.capability.location.data

import android.location.LocationListener
import android.location.LocationManager
import android.os.HandlerThread
import com.lormero.sdk.Keys
import com.lormero.sdk.capability.location.domain.LocationTracker
import com.lormero.sdk.capability.location.model.LocationDto
import com.lormero.sdk.capability.location.model.LocationProviderStateDto
import com.lormero.sdk.capability.location.model.ObserveLocationConfig
import com.lormero.sdk.core.Logger
import com.lormero.sdk.core.StringResolver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

/**
 * One listener and one handler thread serve every config for the lifetime of a started job.
 */
internal class LocationUpdater(
    private val coroutineScope: CoroutineScope,
    private val configs: Set<ObserveLocationConfig>,
    private val locationManager: LocationManager,
) : LocationTracker {
    private var job: Job? = null

    private val locationCallback: (LocationDto) -> Unit = { emitLocation(it) }
    private val providerStateCallback: (LocationProviderStateDto) -> Unit = { emitProviderState(it) }

    /**
     * With one extra slot, tryEmit can succeed from the non-suspending callback. If a subscriber
     * is still holding a value, the update is dropped.
     */
    private val locationFlow = MutableSharedFlow<LocationDto>(extraBufferCapacity = 1)
    private val providerStateFlow = MutableSharedFlow<LocationProviderStateDto>()

    override val locations: SharedFlow<LocationDto> = locationFlow.asSharedFlow()
    private val providerStates: SharedFlow<LocationProviderStateDto> = providerStateFlow.asSharedFlow()

    override fun isRunning(): Boolean = job?.isActive == true

    /**
     * Calling start while a job is active does nothing. A stopped tracker can be started again
     * with a fresh thread.
     */
    override fun start() {
        if (isRunning()) return

        // This try covers creating the thread and launching. A failed registration inside the
        // coroutine (no permission, no such provider) is caught there and ends the job after
        // the cleanup in its finally block.
        @Suppress("MissingPermission")
        try {
            val handlerThread = HandlerThread(THREAD_NAME).apply { start() }
            val listener: LocationListener = CallbackLocationListener(locationCallback, providerStateCallback)
            
            job = coroutineScope.launch {
                // Keep the updates registered until the job is cancelled
                try {
                    configs.forEach { config ->
                        locationManager.requestLocationUpdates(
                            config.provider,
                            config.minUpdateTime,
                            config.minUpdateDist,
                            listener,
                            handlerThread.looper
                        )
                        Logger.debug(TAG, "Started location updates for ${config.provider} => ${config.minUpdateTime}ms & ${config.minUpdateDist}m")
                    }
                    awaitCancellation()
                } catch (e: SecurityException) {
                    Logger.error(TAG, "Failed to retrieve device location", e)
                } catch (e: IllegalArgumentException) {
                    Logger.error(TAG, "Failed to retrieve device location", e)
                } finally {
                    configs.forEach { config ->
                        locationManager.removeUpdates(listener)
                        Logger.debug(TAG, "Removed location updates for ${config.provider} => ${config.minUpdateTime}ms & ${config.minUpdateDist}m")
                    }
                    // The thread is quit after unregistering, so no callbacks are posted to a dead
                    // looper. quitSafely lets already queued messages run.
                    handlerThread.quitSafely()
                }
            }
        } catch (e: Exception) {
            Logger.error(TAG, "Failed to retrieve device location", e)
        }
    }

    override fun stop() {
        if (isRunning()) {
            Logger.debug(TAG, "Stop location updates")
            // Clearing the job lets isRunning report false right away, before cleanup in the
            // finally block completes.
            job?.cancel()
            job = null
        }
    }

    private fun emitLocation(location: LocationDto) {
        Logger.debug(TAG, "New location update: $location")
        locationFlow.tryEmit(location)
    }

    private fun emitProviderState(providerState: LocationProviderStateDto) {
        Logger.debug(TAG, "${providerState.name} provider state changed to ${providerState.enabled}")
        providerStateFlow.tryEmit(providerState)
    }

    companion object {
        private val TAG = StringResolver.resolve(Keys.first, Keys.second, 69)
        private val THREAD_NAME = StringResolver.resolve(Keys.first, Keys.second, 70)
    }
}
