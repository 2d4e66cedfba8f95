package com.lormero.sdk.capability.location.domain

/**
 * A source of single locations from the device's location service.
 */
internal interface LocationSource : LocationFetcher
