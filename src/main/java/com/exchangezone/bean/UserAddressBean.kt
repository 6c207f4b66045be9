/*
 * Holds an address id; @JvmField exposes address_id to Java as a plain public field without
 * getters.
 */
package com.exchangezone.bean

data class UserAddressBean(
    @JvmField var address_id: String = ""
)
