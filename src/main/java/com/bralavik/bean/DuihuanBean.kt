/*
 * Reply holding text for the clipboard and a second coupon URL.
 */
package com.bralavik.bean

data class DuihuanBean(
    var clipboard: String = "",
    var coupon_url2: String = ""
)
