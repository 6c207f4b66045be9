/*
 * Result that holds only the order id, exposed as a plain Java field.
 */
package com.quaderia.bean

data class SuperExchangeBean(
    @JvmField var orderId: String = ""
)
