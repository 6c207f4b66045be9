/*
 * Process-wide detector: isFastClick is true when called 1 to 499 ms after its previous call.
 */
package com.beltara.utils

import android.os.SystemClock

object FastClickHelper {
    private var lastClickTime = -500L

    fun isFastClick(): Boolean {
        val now = SystemClock.elapsedRealtime()
        val fast = now - lastClickTime in 1 until 500
        lastClickTime = now
        return fast
    }
}
