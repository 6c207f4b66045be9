/*
 * Upload reply with its own errcode and errmsg, plus a nested string result.
 */
package com.bralavik.bean

data class UploadFileBean(
    var errcode: Int = 0,
    var errmsg: String = "",
    var data: Data = Data()
) {
    data class Data(
        var string: String = ""
    )
}
