/*
 * Serializable image entry whose checked flag Java reads through isChecked.
 */
package com.bralavik.bean

import java.io.Serializable

data class CreateShareBean(
    var image: String = "",
    @get:JvmName("isChecked") var checked: Boolean = false
) : Serializable
