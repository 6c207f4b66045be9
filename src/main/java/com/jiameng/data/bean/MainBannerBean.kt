/*
 * Main banner entry holding image, label, click target and click parameter, all empty by default.
 */
package com.jiameng.data.bean

data class MainBannerBean(
    var img: String = "",
    var label: String = "",
    var click_class: String = "",
    var click_param: String = ""
)
