/*
 * One flash-sale slot; its time is sent back as the time parameter.
 */
package com.bralavik.bean

data class LimitTopBean(
    var time: String = "",
    var state: String = ""
)
