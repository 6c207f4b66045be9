/*
 * Banner entry with id, icon and link strings, Serializable so it can travel in an Intent or
 * Bundle.
 */
package com.business.bean

import java.io.Serializable

data class MzBannerBean(
    var id: String = "",
    var ico: String = "",
    var url: String = ""
) : Serializable
