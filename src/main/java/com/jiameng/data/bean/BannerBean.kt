/*
 * Banner item with picture, label, click target, click parameter and two colour strings.
 */
package com.jiameng.data.bean

data class BannerBean(
    var pic: String = "",
    var label: String = "",
    var click_class: String = "",
    var click_param: String = "",
    var color: String = "",
    var colored: String = ""
)
