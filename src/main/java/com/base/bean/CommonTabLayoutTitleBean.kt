/*
 * Data holder for one tab: an id and the title shown.
 */
package com.base.bean

data class CommonTabLayoutTitleBean(
    var id: String = "",
    var titleName: String = ""
)
