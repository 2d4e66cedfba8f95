package com.lormero.sdk.capability.location.domain

import com.lormero.sdk.capability.location.api.LocationAccuracy
import com.lormero.sdk.capability.location.api.LocationConfig
import com.lormero.sdk.capability.location.model.LocationDto
import kotlinx.coroutines.flow.SharedFlow

/**
 * What the location capability drives: started and stopped with a config, it emits the
 * device's locations in packets, and can fetch one fresh location on request.
 */
internal interface LocationProvider {
    var config: LocationConfig
    val locations: SharedFlow<List<LocationDto>>

    fun isRunning(): Boolean
    fun start()
    fun stop()
    suspend fun refreshLocation(accuracy: LocationAccuracy)
}
