/*
 * Banner entries plus the led string; both default to empty.
 */
package com.quaderia.bean

data class GetSuperBannerBean(
    var banner: List<BannerBean> = listOf(),
    var led: String = ""
)
