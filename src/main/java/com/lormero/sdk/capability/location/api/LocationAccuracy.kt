package com.lormero.sdk.capability.location.api

/**
 * How precisely locations are reported: each is moved to a random point within
 * noiseRadiusMeters of where the device was. HIGH reports them as they are.
 */
enum class LocationAccuracy(val noiseRadiusMeters: Float) {
    HIGH(0.0f),
    MEDIUM(50.0f),
    LOW(500.0f)
}
