/*
 * One flash-sale row; unlike the other item beans, its two prices are doubles.
 */
package com.bralavik.bean

data class GetRushBuyBean(
    var item_id: String = "",
    var pic: String = "",
    var item_type: String = "",
    var title: String = "",
    var sales: String = "",
    var old_price: Double = 0.0,
    var coupon_price: Double = 0.0
)
