/*
 * Shows a centered tips dialog with a caller-supplied title and content, and both of its buttons
 * only close it.
 */
package com.beltara.utils

import android.content.Context
import android.view.Gravity
import android.view.View
import com.jiameng.R
import com.jiameng.lib.custom.CustomDialog

object TipsDialogHelper {
    private var tipsDialog: CustomDialog? = null
    fun tipsDialog(context: Context, tipsTitle: String?, tipsContent: String?) {
        // The call does nothing when FastClickHelper.isFastClick() reports a rapid repeat.
        // Otherwise a new dialog replaces the one held in tipsDialog.
        if (FastClickHelper.isFastClick()) return
        tipsDialog = CustomDialog(context, R.layout.dialog_tips_layout)
        tipsDialog!!.setGravity(Gravity.CENTER)
        tipsDialog!!.show()
        tipsDialog!!.setText(R.id.tipsTitle, tipsTitle)
        tipsDialog!!.setText(R.id.tipsContent, tipsContent)
        tipsDialog!!.setOnItemClickListener(R.id.tipsLeftBtn, object : View.OnClickListener {
            override fun onClick(v: View) {
                tipsDialog!!.dismiss()
            }
        })
        tipsDialog!!.setOnItemClickListener(R.id.tipsRightBtn, object : View.OnClickListener {
            override fun onClick(v: View) {
                tipsDialog!!.dismiss()
            }
        })
    }
}
