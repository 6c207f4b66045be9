/*
 * Wrapper for one img string, the element type of DetailBean.images.
 */
package com.bralavik.bean

data class ImagesBean(
    var img: String = ""
)
