/*
 * Acts on an open-app status code: status 3 opens the stored link in a web view with the helper's
 * saved context, title and URL, and every other status does nothing.
 */
package com.utils

/**
 * 状态为3时用WebView打开链接
 */
internal class OpenAppStatusRunnable(
    private val listener: OpenAppActionListener,
    private val status: Int
) : Runnable {
    override fun run() {
        when (status) {
            1 -> return
            3 -> TaoShopHelper.openWebView(
                listener.jingDongHelper!!.mContext,
                listener.jingDongHelper!!.getTitle,
                listener.jingDongHelper!!.getUrl
            )
            else -> {
            }
        }
    }

}
