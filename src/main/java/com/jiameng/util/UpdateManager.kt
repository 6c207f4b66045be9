/*
 * Shows a version-update dialog whose message is msg; its positive button opens url in whatever
 * app handles ACTION_VIEW for it.
 */
package com.jiameng.util

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri

class UpdateManager(private val activity: Activity, private val msg: String?, private val url: String?) {
    fun updatePrompt(cancelable: Boolean) {
        val builder = AlertDialog.Builder(activity)
            .setTitle("发现新版本")
            .setMessage(msg)
            .setCancelable(cancelable)
            .setPositiveButton("立即更新") { _, _ ->
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            }
        // A non-cancelable prompt gets no later button and ignores back and outside taps, so the
        // update button is its one way out.
        if (cancelable) {
            builder.setNegativeButton("以后再说", null)
        }
        builder.show()
    }
}
