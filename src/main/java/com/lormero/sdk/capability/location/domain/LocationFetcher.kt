package com.lormero.sdk.capability.location.domain

import com.lormero.sdk.capability.location.model.FetchLocationConfig
import com.lormero.sdk.capability.location.model.LocationDto

/**
 * Fetches one location from a provider, or null when none comes.
 */
internal interface LocationFetcher {
    suspend fun fetchLocation(config: FetchLocationConfig): LocationDto?
}
