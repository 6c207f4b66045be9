/*
 * Product detail reply holding prices, the coupon window, images and recommended items.
 */
package com.bralavik.bean

/**
 * is_keep and is_buy keep their underscore getter names for Java, while collection is a bare
 * public field with no getter.
 */
data class DetailBean(
    var detail_url: String = "",
    var configmsg: String = "",
    var images: List<ImagesBean> = listOf(),
    var item_type: String = "",
    var title: String = "",
    var recommend_msg: String = "",
    var end_price: String = "",
    var old_price: String = "",
    var sales: String = "",
    var coupon_price: String = "",
    var coupon_begin: String = "",
    var coupon_end: String = "",
    var my_membalacne: String = "",
    @get:JvmName("getIs_keep") var is_keep: Int = 0,
    @JvmField var collection: Int = 0,
    var recommend_list: List<ItemBean> = listOf(),
    @get:JvmName("getIs_buy") var is_buy: Int = 0
)
