/*
 * Opens a link in the JD Kepler SDK's web view page after rewriting several shopping-app URL
 * schemes to https. The context, title and final URL are stored on the helper, which is handed to
 * the status listener so it can reach them later. A shared instance is created lazily through the
 * companion.
 */
package com.utils

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.os.Handler
import com.kepler.jd.login.KeplerApiManager
import com.kepler.jd.sdk.bean.KeplerAttachParameter

class JingDongHelper() {
    private val mKeplerAttachParameter = KeplerAttachParameter()
    internal var getUrl: String? = null
    var mContext: Context? = null
    internal var getTitle: String? = null
    /**
     * Built with the no-argument constructor, so it is tied to the Looper of the thread that
     * creates the helper.
     */
    var mHandler = Handler()
    private val mOpenAppAction = OpenAppActionListener(this)//状态监听
    fun openJingDongApp(
        context: Context?,
        title: String?,
        url: String
    ) {
        var url = url
        if (url.startsWith("taobao://")) {
            url = url.replaceFirst("taobao://".toRegex(), "https://")
        }
        if (url.startsWith("tbopen://")) {
            url = url.replaceFirst("tbopen://".toRegex(), "https://")
        }
        if (url.startsWith("tmall://")) {
            url = url.replaceFirst("tmall://".toRegex(), "https://")
        }
        if (url.startsWith("yangkeduo://")) {
            url = url.replaceFirst("yangkeduo://".toRegex(), "https://")
        }
        if (url.startsWith("pinduoduo://")) {
            url = url.replaceFirst("pinduoduo://".toRegex(), "https://")
        }
        mContext = context
        getTitle = title
        getUrl = url
        openAppWebViewPage()
    }

    /**
     * 初始化京东SDK
     */
    fun initJDSdk(app: Application?, appKey: String, appSecretKey: String) {
        KeplerApiManager.asyncInitSdk(app, appKey, appSecretKey, JdSdkInitListener())
    }

    /**
     * 打开URL
     */
    private fun openAppWebViewPage() {
        KeplerApiManager.getWebViewService().openAppWebViewPage(
            mContext,
            getUrl,
            mKeplerAttachParameter,
            mOpenAppAction
        )
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        @JvmStatic
        var instance: JingDongHelper? = null
            get() {
                // Not synchronized; after the first read the getter never returns null.
                if (field == null) {
                    field = JingDongHelper()
                }
                return field
            }
            private set
    }


}
