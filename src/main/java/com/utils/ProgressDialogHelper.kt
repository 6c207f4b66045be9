/*
 * Shows and hides one shared loading dialog held in an object-level field, so a show call made
 * while it is visible is ignored until cancel dismisses it.
 */
package com.utils

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import com.jiameng.R
import com.jiameng.lib.custom.CustomDialog

object ProgressDialogHelper {

    @SuppressLint("StaticFieldLeak")
    private var progressDialog: CustomDialog? = null

    /**
     * 显示加载数据提示框
     */
    fun showProgressDialog(content: Context?, msg: String?) {
        // A visible dialog returns early, so a new msg is not applied to it.
        if (progressDialog != null) {
            if (progressDialog!!.isShowing) {
                return
            }
        }
        progressDialog = CustomDialog(content, R.layout.dialog_progress)
        progressDialog?.setGravity(Gravity.CENTER)
        progressDialog?.show()
        // A null or empty msg falls back to the default loading text.
        if (TextUtils.isEmpty(msg)) {
            progressDialog?.setText(R.id.progressText, "正在加载中……")
        } else {
            progressDialog?.setText(R.id.progressText, msg)
        }
    }

    /**
     * 取消显示
     */
    fun cancelProgressDialog() {
        if (progressDialog != null && progressDialog!!.isShowing) {
            progressDialog!!.dismiss()
        }
    }
}
