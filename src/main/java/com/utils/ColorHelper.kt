/*
 * Resolves a color resource ID to its ARGB int through ContextCompat.
 */
package com.utils

import android.content.Context
import android.support.annotation.ColorRes
import android.support.v4.content.ContextCompat

object ColorHelper {
    /**
     * 获取color
     */
    fun getColor(activity: Context, @ColorRes color: Int): Int {
        return ContextCompat.getColor(activity, color)
    }
}
