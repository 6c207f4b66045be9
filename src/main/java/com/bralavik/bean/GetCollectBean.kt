/*
 * One favourite row; same fields as GetBrowseBean, all strings defaulting empty.
 */
package com.bralavik.bean

data class GetCollectBean(
    var item_id: String = "",
    var pic: String = "",
    var title: String = "",
    var coupon_price: String = ""
)
