/*
 * Tab title holder; CommodityGridActivity adds one per fragment.
 */
package com.bralavik.bean

data class TabLayoutBean(
    var name: String = ""
)
