/*
 * Product row used by the list fragments and adapters, with prices as strings and a nested seller
 * holding an icon and a name.
 */
package com.bralavik.bean

/**
 * is_up_mem keeps its getIs_up_mem getter name for Java through JvmName.
 */
data class ItemBean(
    var item_id: String = "",
    var item_type: String = "",
    var title: String = "",
    var master_image: String = "",
    var end_price: String = "",
    var old_price: String = "",
    var sales: String = "",
    var coupon_price: String = "",
    var my_defbalacne: String = "",
    var my_membalacne: String = "",
    @get:JvmName("getIs_up_mem") var is_up_mem: Int = 0,
    var seller: Seller = Seller()
) {
    data class Seller(
        var ico: String = "",
        var name: String = ""
    )
}
