/*
 * Serializable holder of share images, passed through an intent extra.
 */
package com.bralavik.bean

import java.io.Serializable

data class GetShareBean(
    var images: ArrayList<CreateShareBean> = arrayListOf()
) : Serializable
