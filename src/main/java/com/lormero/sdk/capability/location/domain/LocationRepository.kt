package com.lormero.sdk.capability.location.domain

/**
 * The data layer's location provider: tracks, batches and fetches locations.
 */
internal interface LocationRepository : LocationProvider
