/*
 * Opens shop links either in WebViewActivity or in an installed app, found by rewriting the link's
 * scheme, and maps item type codes to shop names.
 */
package com.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.webview.activity.WebViewActivity

object TaoShopHelper {
    /**
     * A null context starts nothing.
     */
    fun openWebView(context: Context?, title: String?, url: String?) {
        context?.startActivity(
            Intent(context, WebViewActivity::class.java).putExtra("title", title).putExtra("url", url)
        )
    }

    fun openTaoBaoApp(context: Context, title: String?, url: String) {
        openApp(context, title, url, "taobao://")
    }

    fun openPinDuoDuoApp(context: Context, title: String?, url: String) {
        openApp(context, title, url, "pinduoduo://")
    }

    // The reverse of JingDongHelper's rule: the app's scheme in place of http(s)://.
    private fun openApp(context: Context, title: String?, url: String, scheme: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url.replaceFirst(Regex("^https?://"), scheme)))
        if (intent.resolveActivity(context.packageManager) != null) {
            context.startActivity(intent)
        } else {
            openWebView(context, title, url)
        }
    }

    fun openSystemWebView(context: Context, url: String) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    /**
     * Codes "0" to "3" name shops; null or any other code gives empty text.
     */
    fun getShopAppName(itemType: String?): String = when (itemType) {
        "0" -> "淘宝"
        "1" -> "天猫"
        "2" -> "京东"
        "3" -> "拼多多"
        else -> ""
    }
}
