/*
 * Six store text fields, all strings, each shown by StoreDetailsFragment.
 */
package com.renbeno.bean

data class BusinessInformationBean(
    var synopsis: String = "",
    var time: String = "",
    var content: String = "",
    var license: String = "",
    var hotcall: String = "",
    var address: String = ""
)
