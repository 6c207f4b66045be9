/*
 * Thin wrapper that logs info messages through android.util.Log.
 */
package com.bralavik.utils

import android.util.Log

object LogUtil {
    fun i(tag: String, msg: String) {
        Log.i(tag, msg)
    }
}
