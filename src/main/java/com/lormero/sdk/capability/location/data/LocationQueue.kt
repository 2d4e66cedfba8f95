/*
 * Buffers location records in arrival order behind one coroutine mutex, so concurrent adds, drains
 * and checks never interleave. Add never rejects items, so the queue can grow past capacity.
 */
package com.lormero.sdk.capability.location.data

import com.lormero.sdk.capability.location.domain.LocationBatcher
import com.lormero.sdk.capability.location.model.LocationDto
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class LocationQueue(private var capacity: Int) : LocationBatcher {

    private val items = ArrayDeque<LocationDto>()
    private val mutex = Mutex()

    override suspend fun add(location: LocationDto) {
        mutex.withLock {
            items.addLast(location)
        }
    }

    /**
     * Copying and clearing under one lock means a concurrent add lands in this batch or the next,
     * never lost.
     */
    override suspend fun drainAll(): List<LocationDto> = mutex.withLock {
        val copy = items.toList()
        items.clear()
        copy
    }

    override suspend fun setCapacity(capacity: Int) {
        mutex.withLock { this@LocationQueue.capacity = capacity }
    }

    /**
     * With capacity 3, three items report full; capacity 0 reports full even when empty.
     */
    override suspend fun isFull(): Boolean = mutex.withLock { items.size >= capacity }

    override suspend fun peekLast(): LocationDto? = mutex.withLock { items.lastOrNull() }
}
