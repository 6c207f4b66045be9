/*
 * Holds one activity record; every field is a string, empty by default.
 */
package com.business.bean

data class ActivityBean(
    var id: String = "",
    var mz_agentid: String = "",
    var title: String = "",
    var img: String = "",
    var created: String = ""
)
