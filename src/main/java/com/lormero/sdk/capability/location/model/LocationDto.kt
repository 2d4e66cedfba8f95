package com.lormero.sdk.capability.location.model

import kotlin.collections.linkedMapOf

/**
 * Snapshot of one fix; optional fields are null when the platform did not report them.
 */
internal data class LocationDto(
    val time: Long,
    val latitude: Double,
    val longitude: Double,
    val accuracy: Float,
    val provider: String?,
    val altitude: Double?, // meters, null if not available
    val speed: Float?, // m/s, null if not available
    val bearing: Float?, // degrees, null if not available
    val verticalAccuracyMeters: Float?, // meters, null if not available
    val speedAccuracyMetersPerSecond: Float?, // m/s, null if not available
    val bearingAccuracyDegrees: Float?, // degrees, null if not available
    val isMock: Boolean?,
) {
    companion object Companion

    /**
     * Keys are the wire names. linkedMapOf keeps this order when iterated, and null values stay in
     * the map.
     */
    fun toMap(): Map<String, Any?> {
        return linkedMapOf(
            "p" to provider,
            "t" to time,
            "lat" to latitude,
            "lon" to longitude,
            "acc" to accuracy,
            "alt" to altitude,
            "speed" to speed,
            "bearing" to bearing,
            "alt_acc" to verticalAccuracyMeters,
            "speed_acc" to speedAccuracyMetersPerSecond,
            "bearing_acc" to bearingAccuracyDegrees,
            "is_mock" to isMock
        )
    }
}
