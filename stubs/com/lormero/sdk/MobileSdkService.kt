// A plain stand-in for the lormero SDK's MobileSdkService: it creates the location capability,
// runs it, passes it the state events it is given and keeps every packet of locations the
// capability sends it, in order.
package com.lormero.sdk

import android.content.Context
import android.content.ContextWrapper
import com.lormero.sdk.capability.location.LocationCapability
import com.lormero.sdk.capability.location.model.LocationDto
import com.lormero.sdk.core.Capability

class MobileSdkService(context: Context) : ContextWrapper(context) {
    private val sent = mutableListOf<List<LocationDto>>()
    private val capability: Capability = LocationCapability(this)

    init {
        capability.run()
    }

    /**
     * 16 or 4096 start the capability, 32 or 8192 stop it, 16384 asks for one fresh location.
     */
    fun onStateChanged(event: Int) {
        capability.onStateChanged(event)
    }

    internal fun sendLocations(locations: List<LocationDto>, isFinal: Boolean) {
        synchronized(sent) { sent.add(locations) }
    }

    /**
     * The packets sent so far, each as the list of its locations' wire maps (LocationDto.toMap).
     */
    fun sentPackets(): List<List<Map<String, Any?>>> = synchronized(sent) { sent.map { packet -> packet.map { it.toMap() } } }
}
