/*
 * Top button entry with image, label and click fields, Serializable so it can travel in an Intent
 * or Bundle.
 */
package com.jiameng.data.bean

import java.io.Serializable

data class TopBtnBean(
    var btn_img: String = "",
    var btn_label: String = "",
    var click_class: String = "",
    var click_param: String = "",
    var click_url: String = ""
) : Serializable
