/*
 * Holds a response with an error code, messages and a nested payload; every property defaults to
 * zero or empty.
 */
package com.landalix.bean

data class OilHomeBean(
    var data: Data = Data(),
    var errcode: Int = 0,
    var errmsg: String = "",
    var msg: String = ""
) {
    /**
     * Both lists start empty when no values are given.
     */
    data class Data(
        var is_valid: Int = 0,
        var reserve_url: String = "",
        var banner: List<BannerBean> = listOf(),
        var led: List<LedBean> = listOf(),
    )
}
