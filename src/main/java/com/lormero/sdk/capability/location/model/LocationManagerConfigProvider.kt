/*
 * Turns the state of the system LocationManager into fetch and observe settings with fixed
 * timings. Both config methods go through resolveEnabledProvider, so a provider is used only if it
 * exists and is enabled. No state is kept beyond the injected manager, so the methods may be
 * called in any order.
 */
package com.lormero.sdk.capability.location.model

import android.location.LocationManager
import android.os.Build

internal class LocationManagerConfigProvider(
    private val locationManager: LocationManager
) : LocationConfigSource {
    // Returns the provider if it exists and is enabled, otherwise null.
    fun resolveEnabledProvider(provider: String): String? {
        return try {
            // On API 31 and later hasProvider answers directly; older levels treat a non-null name
            // from getProvider as proof that the provider exists.
            val providerExists = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                locationManager.hasProvider(provider)
            } else {
                locationManager.getProvider(provider)?.name != null
            }
            if (providerExists && locationManager.isProviderEnabled(provider)) {
                provider
            } else {
                null
            }
        } catch (_: Throwable) {
            null
        }
    }

    override fun getFetchConfig(): FetchLocationConfig? {
        // Fused on API 31 and later, network below that; there is no fallback, so if that one
        // provider is off the fetch config is null.
        val provider = resolveEnabledProvider(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                LocationManager.FUSED_PROVIDER
            } else {
                LocationManager.NETWORK_PROVIDER
            }
        ) ?: return null

        return FetchLocationConfig(
            provider = provider,
            maxAgeMs = 30_000L,
            allowedRuntime = 10_000L
        )
    }

    override fun getObserveConfigs(): Set<ObserveLocationConfig> {
        return try {
            val configs = mutableSetOf<ObserveLocationConfig>()

            // When fused is enabled it is the only config; otherwise GPS and network are each
            // added if enabled, giving zero, one or two configs, all with 60000 and 500.0f
            // thresholds.
            val fusedProviderEnabled = resolveEnabledProvider(LocationManager.FUSED_PROVIDER)

            if (fusedProviderEnabled != null) {
                configs += ObserveLocationConfig(
                    provider = LocationManager.FUSED_PROVIDER,
                    minUpdateTime = 60000L,
                    minUpdateDist = 500.0f
                )
            } else {
                val gpsProviderEnabled = resolveEnabledProvider(LocationManager.GPS_PROVIDER)

                if (gpsProviderEnabled != null) {
                    configs += ObserveLocationConfig(
                        provider = LocationManager.GPS_PROVIDER,
                        minUpdateTime = 60000L,
                        minUpdateDist = 500.0f
                    )
                }

                val networkProviderEnabled = resolveEnabledProvider(LocationManager.NETWORK_PROVIDER)
                if (networkProviderEnabled != null) {
                    configs += ObserveLocationConfig(
                        provider = LocationManager.NETWORK_PROVIDER,
                        minUpdateTime = 60000L,
                        minUpdateDist = 500.0f
                    )
                }
            }
            configs
        } catch (_: Exception) {
            emptySet()
        }
    }
}
