/*
 * Banner icon and link, exposed as plain Java fields.
 */
package com.renbeno.bean

data class MzBannerBean(
    @JvmField var ico: String = "",
    @JvmField var url: String = ""
)
