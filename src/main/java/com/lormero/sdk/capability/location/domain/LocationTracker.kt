package com.lormero.sdk.capability.location.domain

import com.lormero.sdk.capability.location.model.LocationDto
import kotlinx.coroutines.flow.SharedFlow

/**
 * Emits each location update of the device while started.
 */
internal interface LocationTracker {
    val locations: SharedFlow<LocationDto>

    fun isRunning(): Boolean
    fun start()
    fun stop()
}
