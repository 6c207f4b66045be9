/*
 * Small input checks for interface data: one normalizes an empty string, the other reports whether
 * text is null or empty and, if so, shows a short toast.
 */
package com.bralavik.utils

import android.content.Context
import android.text.TextUtils
import com.utils.ToastHelper

object ProcessingDataHelper {
    /**
     * 处理接口返回空数据
     *
     * @param data 接口返回的数据
     * @return 如果数据为空返回""，否则返回数据的原始值
     */
    fun processingEmptyData(data: String): String {
        return if (TextUtils.isEmpty(data)) {
            ""
        } else {
            data
        }
    }

    fun dataIsEmpty(data: CharSequence?, context: Context?, toastString: String): Boolean {
        var isEmpty = false
        // Null and zero-length text both count as empty here.
        if (TextUtils.isEmpty(data)) {
            isEmpty = true
            ToastHelper.shortToast(context, toastString)
        }
        return isEmpty
    }
}
