package com.lormero.sdk.core

/**
 * Looks up the SDK's hidden strings (tags, thread names) by index in the key tables of Keys.
 * The tables are not part of this build and nothing is decoded: every string is its index,
 * unresolved.
 */
object StringResolver {
    fun decode(first: ByteArray, second: ByteArray, index: Int, extra: Any?): String = index.toString()

    fun resolve(first: ByteArray, second: ByteArray, index: Int, extra: Any? = null): String = index.toString()
}
