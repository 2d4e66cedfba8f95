package com.lormero.sdk

import com.lormero.sdk.capability.location.api.LocationConfig

/**
 * The SDK's settings. The location capability reads the location config again on each start
 * and refresh, so a config set here applies from then on.
 */
object SdkConfig {
    @Volatile
    private var locationConfig = LocationConfig()

    fun getLocationConfig(): LocationConfig = locationConfig

    fun setLocationConfig(config: LocationConfig) {
        locationConfig = config
    }
}
