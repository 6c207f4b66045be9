/*
 * Styles the status bar and a header view: solid colors go through StatusBarUtil with an alpha,
 * while images and left-to-right gradients set the view background and make the window
 * transparent. Hex color strings become opaque ARGB ints for those gradients.
 */
package com.utils

import android.app.Activity
import android.graphics.drawable.GradientDrawable
import android.support.annotation.DrawableRes
import android.support.annotation.IntRange
import android.support.v4.content.ContextCompat
import android.view.View

/**
 * 沉浸式状态栏
 */
object StatusBarHelper {
    /**
     * 设置状态栏为纯色
     */
    fun setTopColor(activity: Activity?, color: Int) {
        // The color argument is a resource ID resolved by ColorHelper, not an ARGB value; a null
        // activity makes the !! throw.
        com.jaeger.library.StatusBarUtil.setColor(
            activity,
            ColorHelper.getColor(activity!!, color),
            0
        )
    }

    /**
     * 设置状态栏颜色以及透明度
     */
    fun setTopColor(activity: Activity?, color: Int, @IntRange(from = 0, to = 255) statusBarAlpha: Int) {
        com.jaeger.library.StatusBarUtil.setColor(
            activity,
            ColorHelper.getColor(activity!!, color),
            statusBarAlpha
        )
    }

    /**
     * 设置状态栏为透明，并给view设置背景图
     */
    fun setTopBbackGround(activity: Activity?, view: View?, @DrawableRes drawable: Int) {
        view!!.background = ContextCompat.getDrawable(activity!!, drawable)
        StatusBarUtil.setTransparentForWindow(activity)
    }

    /**
     * 设置状态栏为透明其他的颜色渐变
     */
    fun setTopColor(activity: Activity?, view: View?, color: IntArray) {
        val drawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, color)
        view!!.background = drawable
        StatusBarUtil.setTransparentForWindow(activity!!)
    }

    /**
     * 设置页面渐变
     */
    fun setTopColor(view: View?, color: IntArray) {
        val drawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, color)
        view!!.background = drawable
    }

    /**
     * 获取渐变颜色
     */
    fun getColor(startColor: String, endColor: String): IntArray? {
        // Strips '#', parses hex and forces alpha to 0xFF: "#1A2B3C" gives 0xFF1A2B3C. A value
        // above 7FFFFFFF, such as eight digits starting with 8 or higher, makes toInt(16) throw
        // NumberFormatException.
        return intArrayOf(
            startColor.replace("#", "").toInt(16) or -0x1000000,
            endColor.replace("#", "").toInt(16) or -0x1000000
        )
    }
}
