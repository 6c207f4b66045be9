/*
 * Single shared instance reached through getSingle; setVersionInfo has an empty body and keeps
 * nothing.
 */
package com.jiameng.data.cache

import com.jiameng.data.bean.VersionInfo

class AppCache private constructor() {
    fun setVersionInfo(text: String?, info: VersionInfo?) {
    }

    companion object {
        private val single = AppCache()
        fun getSingle() = single
    }
}
