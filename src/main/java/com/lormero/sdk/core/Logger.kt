package com.lormero.sdk.core

import android.util.Log

/**
 * The SDK's log, written to android.util.Log. Messages below level are dropped; level is VERBOSE,
 * so everything is logged.
 */
object Logger {
    enum class Level { VERBOSE, DEBUG, INFO, WARN, ERROR }

    val level: Level = Level.VERBOSE

    fun isEnabled(level: Level): Boolean = level >= this.level

    fun debug(tag: String, message: String) {
        if (isEnabled(Level.DEBUG)) Log.d(tag, message)
    }

    fun info(tag: String, message: String) {
        if (isEnabled(Level.INFO)) Log.i(tag, message)
    }

    fun error(tag: String, message: String, throwable: Throwable? = null) {
        if (isEnabled(Level.ERROR)) Log.e(tag, message, throwable)
    }
}
