/*
 * Popup description: text, picture, label, clipboard text, and how to open its url or click_param.
 */
package com.bralavik.bean

data class PopBean(
    var clipboard: String = "",
    var content: String = "",
    var pop_mode: String = "",
    var url: String = "",
    var url_mode: String = "",
    var click_param: String = "",
    var pic: String = "",
    var label: String = ""
)
