/*
 * One item whose values, amounts included, are all strings; QuadeRiaFragment parses balance, money
 * and gold as numbers. @JvmField makes each one a public Java field.
 */
package com.quaderia.bean

data class SuperItemDetailBean(
    @JvmField var id: String = "",
    @JvmField var img: String = "",
    @JvmField var name: String = "",
    @JvmField var balance: String = "",
    @JvmField var money: String = "",
    @JvmField var gold: String = "",
    @JvmField var number: String = "",
    @JvmField var is_remark: String = "",
    @JvmField var content: String = ""
)
