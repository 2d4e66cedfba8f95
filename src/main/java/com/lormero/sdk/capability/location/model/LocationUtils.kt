/*
 * Maps platform Location objects to LocationDto, serializes DTOs to JSON, and adds two geometry
 * helpers. Optional fields become null unless the Location reports them, and the three accuracy
 * fields also need API 26 or later. JSON keys come from toMap, and null values are left out.
 */
package com.lormero.sdk.capability.location.model

import android.location.Location
import android.os.Build
import java.util.concurrent.ThreadLocalRandom
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

// Shifts the location to a uniformly random point within a circle of radiusMeters.
internal fun LocationDto.offsetRandomly(radiusMeters: Float) : LocationDto {
    val rnd = ThreadLocalRandom.current()
    val theta = rnd.nextDouble(0.0, 2.0 * Math.PI)
    // The square root spreads points evenly over the disc's area instead of bunching them near the
    // centre; with radius 100 and a draw of 0.25, r is 50 meters.
    val rMeters = sqrt(rnd.nextDouble()) * radiusMeters
    val dLatMeters = rMeters * cos(theta)
    val dLonMeters = rMeters * sin(theta)
    // A degree of latitude is taken as 111320 meters, while a degree of longitude shrinks with
    // cos(latitude): at 60 degrees it is about 55660 meters, so a 50 meter shift east adds about
    // 0.0009 degrees.
    val dLatDeg = dLatMeters / 111_320.0
    val metersPerDegLon = 111_320.0 * cos(Math.toRadians(latitude))
    val dLonDeg = dLonMeters / metersPerDegLon
    return copy(
        latitude = latitude + dLatDeg,
        longitude = longitude + dLonDeg
    )
}

// Haversine distance in meters.
internal fun LocationDto.distanceMeters(target: LocationDto): Float {
    val earthRadius = 6371000.0 // meters
    val lat1 = Math.toRadians(latitude)
    val lat2 = Math.toRadians(target.latitude)
    val dLat = Math.toRadians(target.latitude - latitude)
    val dLon = Math.toRadians(target.longitude - longitude)

    val a = sin(dLat / 2) * sin(dLat / 2) +
            cos(lat1) * cos(lat2) *
            sin(dLon / 2) * sin(dLon / 2)
    // c is the central angle in radians, and multiplying by the 6371 km mean radius gives meters;
    // two points one degree of latitude apart come out near 111195 meters.
    val c = 2 * atan2(sqrt(a), sqrt(1 - a))
    return (earthRadius * c).toFloat()
}

private fun altitudeOrNull(location: Location): Double? {
    return if (location.hasAltitude()) {
        location.altitude
    } else {
        null
    }
}

private fun speedOrNull(location: Location): Float? {
    return if (location.hasSpeed()) {
        location.speed
    } else {
        null
    }
}

private fun bearingOrNull(location: Location): Float? {
    return if (location.hasBearing()) {
        location.bearing
    } else {
        null
    }
}

private fun verticalAccuracyOrNull(location: Location): Float? {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && location.hasVerticalAccuracy()) {
        location.verticalAccuracyMeters
    } else {
        null
    }
}

private fun speedAccuracyOrNull(location: Location): Float? {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && location.hasSpeedAccuracy()) {
        location.speedAccuracyMetersPerSecond
    } else {
        null
    }
}

private fun bearingAccuracyOrNull(location: Location): Float? {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && location.hasBearingAccuracy()) {
        location.bearingAccuracyDegrees
    } else {
        null
    }
}

private fun isMockLocation(location: Location): Boolean? {
    // API 31 and later read isMock; older levels fall back to the deprecated isFromMockProvider.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        location.isMock
    } else {
        @Suppress("DEPRECATION")
        location.isFromMockProvider
    }
}

internal fun Location.toLocationDto(): LocationDto = LocationDto(
    provider = provider,
    time = time,
    latitude = latitude,
    longitude = longitude,
    accuracy = accuracy,
    altitude = altitudeOrNull(this),
    speed = speedOrNull(this),
    bearing = bearingOrNull(this),
    verticalAccuracyMeters = verticalAccuracyOrNull(this),
    speedAccuracyMetersPerSecond = speedAccuracyOrNull(this),
    bearingAccuracyDegrees = bearingAccuracyOrNull(this),
    isMock = isMockLocation(this)
)

internal fun LocationDto.toJson(): JSONObject? {
    return try {
        val json = JSONObject()
        // Null values are skipped, so a field the device did not report is missing from the JSON
        // rather than present as null.
        toMap().forEach { (key, value) ->
            value?.let { json.put(key, it) }
        }
        json
    } catch (e: JSONException) {
        null
    }
}

internal fun List<LocationDto>.toJsonArray() : JSONArray? {
    return try {
        val json = JSONArray()
        // Elements keep the list order, one JSON object per DTO.
        forEach { location ->
            json.put(location.toJson())
        }
        json
    } catch (e: JSONException) {
        null
    }
}
