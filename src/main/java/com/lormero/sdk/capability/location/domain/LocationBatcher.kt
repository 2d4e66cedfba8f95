package com.lormero.sdk.capability.location.domain

import com.lormero.sdk.capability.location.model.LocationDto

/**
 * Collects locations until a packet is full, then hands them all over at once.
 */
internal interface LocationBatcher {
    suspend fun add(location: LocationDto)
    suspend fun drainAll(): List<LocationDto>
    suspend fun setCapacity(capacity: Int)
    suspend fun isFull(): Boolean
    suspend fun peekLast(): LocationDto?
}
