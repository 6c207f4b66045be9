package com.jiameng.data.cache

import com.jiameng.data.bean.VersionInfo

class AppCache private constructor() {
    private var versionText: String? = null
    private var versionInfo: VersionInfo? = null

    fun setVersionInfo(text: String?, info: VersionInfo?) {
        versionText = text
        versionInfo = info
    }

    companion object {
        private val single = AppCache()
        fun getSingle() = single
    }
}
