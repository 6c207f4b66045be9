/*
 * Image and link pair for one banner entry; both default to empty.
 */
package com.quaderia.bean

data class BannerBean(
    var img: String = "",
    var url: String = ""
)
