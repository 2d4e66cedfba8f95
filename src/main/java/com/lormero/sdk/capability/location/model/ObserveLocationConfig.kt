/*
 * Provider name with the minimum time and distance thresholds for observing it.
 */
package com.lormero.sdk.capability.location.model

internal data class ObserveLocationConfig(
    val provider: String,
    val minUpdateTime: Long,
    val minUpdateDist: Float,
)
