package com.lormero.sdk.capability.location.model

/**
 * Tells which providers to observe, and which one to fetch a single location from (null when
 * none can).
 */
internal interface LocationConfigSource {
    fun getFetchConfig(): FetchLocationConfig?
    fun getObserveConfigs(): Set<ObserveLocationConfig>
}
