/*
 * Button entry with image, label, click target and click parameter strings.
 */
package com.jiameng.data.bean

data class DiyBtnGroupBean(
    var img: String = "",
    var label: String = "",
    var click_class: String = "",
    var click_param: String = ""
)
