/*
 * Reply of api/items; ItemsFragment unwraps its item list for paging.
 */
package com.bralavik.bean

data class ItemsBean(
    var item: List<ItemBean> = listOf()
)
