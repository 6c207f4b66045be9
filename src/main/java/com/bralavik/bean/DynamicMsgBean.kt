/*
 * Pair of strings: a username and its created value.
 */
package com.bralavik.bean

data class DynamicMsgBean(
    var username: String = "",
    var created: String = ""
)
