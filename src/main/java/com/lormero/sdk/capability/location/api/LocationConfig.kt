package com.lormero.sdk.capability.location.api

/**
 * allowedDistance pads the accuracy's noise radius by 500 m. For example, a 50 m noise radius
 * gives 550 m.
 */
data class LocationConfig(
    val timeoutInterval: Long = 60000,
    val accuracy: LocationAccuracy = LocationAccuracy.HIGH,
    val maxPerPacket: Int = 5
) {
    companion object
    val allowedDistance: Float
        get() = accuracy.noiseRadiusMeters + 500.0f
}
