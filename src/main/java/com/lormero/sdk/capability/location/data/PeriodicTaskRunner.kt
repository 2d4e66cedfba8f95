package com.lormero.sdk.capability.location.data

import com.lormero.sdk.Keys
import com.lormero.sdk.capability.location.domain.Scheduler
import com.lormero.sdk.core.Logger
import com.lormero.sdk.core.StringResolver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

internal class PeriodicTaskRunner(
    private val coroutineScope: CoroutineScope,
    private val interval: Long,
) : Scheduler {
    private var job: Job? = null

    fun isRunning(): Boolean = job?.isActive == true

    /**
     * This is ignored while a job is active, even if the period or task differs.
     */
    override fun schedule(period: Long, task: suspend () -> Unit) {
        if (isRunning()) return
        job = coroutineScope.launch {
            Logger.debug(TAG, "Started task with interval $period and initial delay $interval")

            // The constructor's interval is the delay before the first run
            delay(interval)
            while (isActive) {
                // An exception thrown by the task ends the loop and the job.
                task()
                delay(period)
            }
        }
    }

    override fun cancel() {
        if (isRunning()) {
            // Cancellation takes effect at the next suspension point, so a task that is already
            // running completes first.
            job?.cancel()
            job = null
            Logger.debug(TAG, "Task stopped")
        }
    }

    companion object {
        private val TAG = StringResolver.resolve(Keys.first, Keys.second, 72)
    }
}
