package com.lormero.sdk.capability.location.data

import android.location.Location
import android.location.LocationListener
import android.os.Bundle
import com.lormero.sdk.capability.location.model.LocationDto
import com.lormero.sdk.capability.location.model.LocationProviderStateDto
import com.lormero.sdk.capability.location.model.toLocationDto

/**
 * Converts platform callbacks into DTOs. Callbacks run on whatever looper the listener was
 * registered with.
 */
internal class CallbackLocationListener(
    private val onLocationsUpdated: (LocationDto) -> Unit,
    private val onProviderStateChanged: (LocationProviderStateDto) -> Unit
) : LocationListener {
    override fun onLocationChanged(location: Location) {
        onLocationsUpdated.invoke(location.toLocationDto())
    }

    override fun onProviderDisabled(provider: String) {
        onProviderStateChanged(LocationProviderStateDto(provider, false))
    }

    override fun onProviderEnabled(provider: String) {
        onProviderStateChanged(LocationProviderStateDto(provider, true))
    }

    /**
     * This is an empty override, so status changes are ignored.
     */
    @Deprecated("Deprecated in Java")
    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
    }
}
