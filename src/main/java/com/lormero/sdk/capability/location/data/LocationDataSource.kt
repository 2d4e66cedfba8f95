/*
 * Gathers device locations from a continuous tracker and from one-shot fetches, adds random noise
 * to them, skips points whose noisy position lies closer than the allowed distance to the last
 * buffered point, and emits the buffered points in batches on a shared flow. A batch is flushed
 * after a manual refresh, when the buffer fills, on each scheduled tick after start, and on stop.
 * The tracker, the scheduler and the init collector all run on one coroutine scope on the Default
 * dispatcher.
 */
package com.lormero.sdk.capability.location.data

import android.content.Context
import android.location.LocationManager
import com.lormero.sdk.Keys
import com.lormero.sdk.capability.location.api.LocationAccuracy
import com.lormero.sdk.capability.location.api.LocationConfig
import com.lormero.sdk.capability.location.domain.LocationBatcher
import com.lormero.sdk.capability.location.domain.LocationFetcher
import com.lormero.sdk.capability.location.domain.LocationRepository
import com.lormero.sdk.capability.location.domain.LocationTracker
import com.lormero.sdk.capability.location.domain.Scheduler
import com.lormero.sdk.capability.location.model.LocationConfigSource
import com.lormero.sdk.capability.location.model.LocationDto
import com.lormero.sdk.capability.location.model.LocationManagerConfigProvider
import com.lormero.sdk.capability.location.model.distanceMeters
import com.lormero.sdk.capability.location.model.offsetRandomly
import com.lormero.sdk.core.Logger
import com.lormero.sdk.core.StringResolver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

/**
 * Default implementation of LocationRepository.
 * Uses LocationManagerConfigProvider for config discovery,
 * PeriodicTaskRunner for scheduling, and LocationQueue for buffering.
 */
internal class LocationDataSource(
    context: Context,
    config: LocationConfig,
) : LocationRepository {

    /**
     * Mutable, so later reads of accuracy, allowedDistance, maxPerPacket and timeoutInterval see a
     * replaced config; the initializers below read the constructor parameter instead.
     */
    override var config: LocationConfig = config
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Default)
    private val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    private val providers: LocationConfigSource = LocationManagerConfigProvider(locationManager)
    private val batcher: LocationBatcher = LocationQueue(config.maxPerPacket)
    private val scheduler: Scheduler = PeriodicTaskRunner(scope, 3000L)

    // lazily create location tracker
    private val tracker: LocationTracker by lazy {
        // Observe configs are read only once, on first access of the tracker, by the init
        // collector, start or isRunning, whichever runs first.
        LocationUpdater(scope, providers.getObserveConfigs(), locationManager )
    }

    // lazily create location source
    private val locationSource: LocationFetcher by lazy {
        DeviceLocationSource(locationManager)
    }

    /**
     * Calling this can itself create the tracker.
     */
    override fun isRunning() = tracker.isRunning()

    override suspend fun refreshLocation(accuracy: LocationAccuracy) {
        // With no fetch config or no fix, it returns quietly and nothing is buffered or emitted.
        val fetchConfig = providers.getFetchConfig() ?: return
        val rawLocation = locationSource.fetchLocation(fetchConfig) ?: return
        // The noise radius comes from the requested accuracy, and processLocation then adds noise
        // again from config.accuracy.
        val currentLocation = rawLocation.offsetRandomly(accuracy.noiseRadiusMeters)

        Logger.info(TAG, "current location: $currentLocation")
        // Passing true makes addToBatch flush at once, so a point that passes the distance filter
        // is emitted without waiting for the scheduler.
        processLocation(currentLocation, fromManualRequest = true)
    }

    private fun applyAccuracy(location: LocationDto, accuracy: LocationAccuracy): LocationDto {
        return location.offsetRandomly(accuracy.noiseRadiusMeters)
    }

    /**
     * With no replay or extra buffer, emit suspends until current subscribers take the batch, and
     * a batch emitted with no subscribers is lost.
     */
    private val locationsFlow = MutableSharedFlow<List<LocationDto>>()
    override val locations: SharedFlow<List<LocationDto>> = locationsFlow.asSharedFlow()

    init {
        scope.launch {
            tracker.locations.collect { loc ->
                // Tracked locations are reported with the configured accuracy, as refreshed ones are.
                processLocation(applyAccuracy(loc, config.accuracy), fromManualRequest = false)
            }
        }
    }

    private suspend fun processLocation(loc: LocationDto, fromManualRequest: Boolean) {

        // The distance test uses this noisy copy, but the stored point is loc, so a point near the
        // threshold may pass or fail depending on the noise; for example, with allowedDistance 50,
        // a noisy gap of 60 adds loc and a gap of 30 skips it.
        val noisyLoc = applyAccuracy(loc, config.accuracy)

        val lastLocation = batcher.peekLast()
        if (lastLocation != null) {
            // check to see if the user has moved more than allowed distance
            val distance = noisyLoc.distanceMeters(lastLocation)
            if (distance >= config.allowedDistance) {
                addToBatch(loc, fromManualRequest)
            }
        } else {
            // no previous location yet
            addToBatch(loc, fromManualRequest)
        }
    }

    private suspend fun addToBatch(location: LocationDto, fromManualRequest: Boolean) {
        // This adds the location and flushes on a manual request or a full batch.
        batcher.add( location)
        // Runs after add, so a changed maxPerPacket applies from this fullness check onward.
        batcher.setCapacity(config.maxPerPacket)

        if (fromManualRequest || batcher.isFull()){
            flushPending()
        }
    }

    private suspend fun flushPending() {
        val batch = batcher.drainAll()
        // Ticks with an empty buffer emit nothing.
        if (batch.isNotEmpty()) {
            locationsFlow.emit(batch)
        }
    }

    override fun stop() {
        // The final flush is launched, not awaited, so stop returns and stops the tracker and
        // scheduler before that batch is emitted.
        scope.launch {
            flushPending()
        }
        tracker.stop()
        scheduler.cancel()
    }

    override fun start() {
        tracker.start()

        // Each tick flushes whatever is buffered, so points reach the flow at least once per
        // timeoutInterval (milliseconds) even when the batch is not full.
        scheduler.schedule(config.timeoutInterval) {
            Logger.debug(TAG, "Scheduled sending with ${config.timeoutInterval}ms interval")
            flushPending()
        }
    }

    companion object{
        private val TAG = StringResolver.resolve(Keys.data, Keys.key, 73, null)
    }
}
