/*
 * Category id and display name, both strings that default to empty.
 */
package com.quaderia.bean

data class GetSuperClassBean(
    var id: String = "",
    var name: String = ""
)
