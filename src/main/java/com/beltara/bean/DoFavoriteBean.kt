/*
 * Reply model whose nested data holds a single type string.
 */
package com.beltara.bean

data class DoFavoriteBean(
    var data: Data = Data()
) {
    data class Data(
        var type: String = ""
    )
}
