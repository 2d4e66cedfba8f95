/*
 * Immutable holder of a provider name with maximum age and allowed runtime values.
 */
package com.lormero.sdk.capability.location.model

internal data class FetchLocationConfig(
    val provider: String,
    val maxAgeMs: Long,
    val allowedRuntime: Long,
)
