package co.ab180.airbridge.internal

import android.util.Log

/** Writes through android.util.Log what is at or above the level set. */
object Logger {
    private const val TAG = "Airbridge"

    @Volatile
    private var level = Log.WARN

    fun setLevel(level: Int) {
        this.level = level
    }

    fun debug(message: String) {
        if (level <= Log.DEBUG) Log.d(TAG, message)
    }

    fun warning(message: String, error: Throwable) {
        if (level <= Log.WARN) Log.w(TAG, message, error)
    }
}
