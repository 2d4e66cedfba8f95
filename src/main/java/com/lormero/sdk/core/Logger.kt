package com.lormero.sdk.core

import android.util.Log

/**
 * The SDK's log, written to android.util.Log. Messages below level are dropped; level starts at
 * VERBOSE, so everything is logged until it is raised.
 */
object Logger {
    enum class Level { VERBOSE, DEBUG, INFO, WARN, ERROR }

    @Volatile
    var level: Level = Level.VERBOSE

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
