/*
 * Holds an activity's title and image address, both empty by default.
 */
package com.business.bean

data class ActivityDeitlBean(
    var title: String = "",
    var img: String = ""
)
