/*
 * Shows a centered balance dialog filled from UserDataCache with the account, balance, exchange
 * balance and expiry date. Each call builds a new CustomDialog and keeps it in the companion
 * field. The recharge button and the cancel button both only dismiss it.
 */
package com.beltara.utils

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.View
import com.jiameng.R
import com.jiameng.data.cache.UserDataCache
import com.jiameng.lib.custom.CustomDialog

class UserBalanceHelper {
    companion object {
        /**
         * The lint warning is silenced because this static field keeps a dialog built from the
         * passed Context.
         */
        @SuppressLint("StaticFieldLeak")
        private var balanceDialog: CustomDialog? = null
        /**
         * 余额说明弹框
         */
        fun balanceDialog(context: Context) {
            // A rapid repeat, as judged by FastClickHelper.isFastClick(), returns before any
            // dialog is created or shown.
            if (FastClickHelper.isFastClick()) return
            balanceDialog = CustomDialog(context, R.layout.dialog_balance)
            balanceDialog!!.setGravity(Gravity.CENTER)
            balanceDialog!!.show()
            val userDataCache = UserDataCache.getSingle()
            balanceDialog!!.setText(R.id.balance_account, userDataCache.account)
            balanceDialog!!.setText(R.id.balance_balance, UserDataCache.getSingle().userInfo.balance)
            balanceDialog!!.setText(R.id.exchange_balance, UserDataCache.getSingle().userInfo.exchange_balance)
            balanceDialog!!.setText(R.id.balance_time, UserDataCache.getSingle().userInfo.expdate)
            balanceDialog!!.setOnItemClickListener(R.id.balance_recharge, object : View.OnClickListener {
                override fun onClick(v: View) {
                    balanceDialog!!.dismiss()
                }
            })
            balanceDialog!!.setOnItemClickListener(R.id.balance_cancler, object : View.OnClickListener {
                override fun onClick(v: View) {
                    balanceDialog!!.dismiss()
                }
            })
        }
    }
}
