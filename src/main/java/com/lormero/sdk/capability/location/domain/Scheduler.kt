package com.lormero.sdk.capability.location.domain

/**
 * Runs a task again and again, period milliseconds apart, until cancelled.
 */
internal interface Scheduler {
    fun schedule(period: Long, task: suspend () -> Unit)
    fun cancel()
}
