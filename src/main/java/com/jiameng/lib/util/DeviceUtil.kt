/*
 * Single shared instance whose uniqueSign reads the device's ANDROID_ID on each access and returns
 * an empty string when the setting is null.
 */
package com.jiameng.lib.util

import android.annotation.SuppressLint
import android.provider.Settings
import com.jiameng.lib.BaseApplication

class DeviceUtil private constructor() {
    val uniqueSign: String
        @SuppressLint("HardwareIds")
        get() = Settings.Secure.getString(BaseApplication.appContext.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    companion object {
        private val instance = DeviceUtil()
        fun getInstance() = instance
    }
}
