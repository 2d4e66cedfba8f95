/*
 * Pairs a location provider name with whether it is enabled.
 */
package com.lormero.sdk.capability.location.model

data class LocationProviderStateDto(
    val name: String,
    val enabled: Boolean
)
