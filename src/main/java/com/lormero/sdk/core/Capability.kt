package com.lormero.sdk.core

/**
 * A part of the SDK that the SDK's service runs: run starts its work, onStateChanged hands it
 * the service's state events, stop ends its work.
 */
interface Capability {
    fun run()
    fun onStateChanged(event: Int)
    fun stop()
}
