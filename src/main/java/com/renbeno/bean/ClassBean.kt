/*
 * Category id and name; MerchantTabLayoutAdapter uses the name as a tab title.
 */
package com.renbeno.bean

data class ClassBean(
    @JvmField var id: String = "",
    @JvmField var name: String = ""
)
