/*
 * Merchant record with text fields, a nested location, banners and a coupon list; because every
 * field has a default, Kotlin provides a no-argument constructor, and @JvmField exposes the fields
 * directly to Java.
 */
package com.renbeno.bean

data class NewMzacctBean(
    @JvmField var id: String = "",
    @JvmField var brand_ico: String = "",
    @JvmField var appname: String = "",
    @JvmField var hotcall: String = "",
    @JvmField var bulletin: String = "",
    @JvmField var popularity: String = "",
    @JvmField var address: String = "",
    @JvmField var synopsis: String = "",
    @JvmField var start_time: String = "",
    @JvmField var end_time: String = "",
    @JvmField var content: String = "",
    @JvmField var license: String = "",
    @JvmField var location: Location = Location(),
    @JvmField var mzbanner: List<MzBannerBean> = listOf(),
    @JvmField var counpon: List<Counpon> = listOf()
) {
    /**
     * Coordinates are kept as strings, not as numbers.
     */
    data class Location(
        @JvmField var lng: String = "",
        @JvmField var lat: String = ""
    )

    /**
     * Coupon entry whose image, title and dec make up one MerchantCouponFragment row.
     */
    data class Counpon(
        @JvmField var img_url: String = "",
        @JvmField var title: String = "",
        @JvmField var dec: String = ""
    )
}
