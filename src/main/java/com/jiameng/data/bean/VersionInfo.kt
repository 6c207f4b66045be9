/*
 * Version record holding a numeric version, forced flag text, message and url.
 */
package com.jiameng.data.bean

data class VersionInfo(
    var version: Int = 0,
    var forced: String = "",
    var msg: String = "",
    var url: String = ""
)
