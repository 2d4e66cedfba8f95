package com.lormero.sdk

/**
 * The key tables that StringResolver reads the SDK's hidden strings with. They are not part of
 * this build: each is empty.
 */
object Keys {
    val first = ByteArray(0)
    val second = ByteArray(0)
    val data = ByteArray(0)
    val key = ByteArray(0)
}
