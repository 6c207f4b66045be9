/*
 * Shows a customer-hotline screen whose title comes from the launching intent and whose hotline
 * number and WeChat ID come from cached user info. initData writes both values into TextViews with
 * fixed Chinese prefixes. The click handlers later read those TextViews back and strip the
 * prefixes, so the displayed text is where the number and ID are kept. Calling asks for CALL_PHONE
 * through XXPermissions on each tap, and copying puts the bare WeChat ID on the clipboard.
 */
package com.beltara.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.ClipboardManager
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.base.BaseActivity
import com.hjq.permissions.OnPermission
import com.hjq.permissions.XXPermissions
import com.jiameng.R
import com.jiameng.data.cache.UserDataCache
import com.utils.IntentHelper
import com.utils.ToastHelper

/**
 * 联系热线管理
 */
class CustomerHotActivity : BaseActivity() {
    /**
     * Header title; a non-empty "title" intent extra replaces it in initData, otherwise this
     * default stays.
     */
    private var getTitle = "客服热线"

    /**
     * Every view lookup in this class tolerates a missing view and simply skips it.
     */
    override fun initView() {
        val backLayout = findViewById<LinearLayout>(R.id.backLayout)
        if (backLayout != null){
            backLayout.visibility = View.VISIBLE
        }
    }

    override fun setListener() {
        //返回按钮
        val backLayout = findViewById<LinearLayout>(R.id.backLayout)
        if (backLayout != null){
            backLayout.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    finish()
                }
            })
        }

        //立即呼叫
        val callCustomerHot = findViewById<TextView>(R.id.callCustomerHot)
        if (callCustomerHot != null){
            callCustomerHot.setOnClickListener(object : View.OnClickListener{
                override fun onClick(view: View?) {
                    // The call starts only in hasPermission with all set to true, that is, once
                    // CALL_PHONE is granted.
                    XXPermissions.with(this@CustomerHotActivity)
                        .constantRequest()
                        .permission(Manifest.permission.CALL_PHONE)
                        .request(object : OnPermission{
                            override fun hasPermission(
                                permissions: MutableList<String>?,
                                all: Boolean) {
                                if (all){
                                    val hotText = findViewById<TextView>(R.id.customerHotText)
                                    // The number is recovered by removing the prefix initData
                                    // added, e.g. "客服热线：4001234567" dials "4001234567".
                                    IntentHelper.systemCall(
                                        mBaseActivity,
                                        hotText?.text.toString().replace("客服热线：","")
                                    )
                                }
                            }
                            // Whether or not the denial is permanent, the user gets a toast and is
                            // sent to the permission settings.
                            override fun noPermission(
                                permissions: MutableList<String>?,
                                never: Boolean) {
                                ToastHelper.shortToast(
                                    mBaseActivity,
                                    "请打开权限后再使用"
                                )
                                XXPermissions.gotoPermissionSettings(mBaseActivity)
                            }
                        })
                }
            })
        }


        //复制微信
        val copyWeChat = findViewById<TextView>(R.id.copyWeChat)
        if (copyWeChat != null){
            copyWeChat.setOnClickListener(object : View.OnClickListener{
                override fun onClick(view: View?) {
                    val weChatText = findViewById<TextView>(R.id.weChatText)
                    // Strips the prefix written by initData, so "微信号：abc123" becomes "abc123"; a
                    // blank result shows an error toast instead of copying.
                    val weChatText_str = weChatText?.text.toString().replace("微信号：","")
                    if (weChatText_str.isBlank()){
                        ToastHelper.shortToast(
                            mBaseActivity,
                            "未能获取到微信号"
                        )
                    }else{
                        val cmb = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                        cmb.text = weChatText_str //将内容放入粘贴管理器,在别的地方长按选择"粘贴"即可
                        ToastHelper.shortToast(
                            mBaseActivity,
                            "复制成功"
                        )
                    }
                }
            })
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_customer_hot
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        // isEmpty is true for both null and "", so the !! below is reached only with a real value.
        if (!TextUtils.isEmpty(intent.getStringExtra("title"))){
            getTitle = intent.getStringExtra("title")!!
        }
        val centerText = findViewById<TextView>(R.id.centerText)
        if (centerText != null){
            centerText.text = getTitle
        }

        // hotcall is either a bare number or "number,wechat". With a comma, the first two parts
        // fill the two rows, e.g. "4001234567,abc123" gives "客服热线：4001234567" and "微信号：abc123",
        // and any further parts are ignored. Without a comma, only the hotline row is set. An
        // empty value leaves both rows as the layout defines them.
        val customerHotText = UserDataCache.getSingle().userInfo.app.hotcall
        if (customerHotText.isNotEmpty()){
            if (customerHotText.contains(",")){
                val customerHotArray = customerHotText.split(",").toTypedArray()
                if (customerHotArray.size >= 2){
                    val customerHotTextView = findViewById<TextView>(R.id.customerHotText)
                    customerHotTextView?.text = ("客服热线：" + customerHotArray[0])
                    val weChatTextView = findViewById<TextView>(R.id.weChatText)
                    weChatTextView?.text = ("微信号：" + customerHotArray[1])
                }
            }else{
                val customerHotTextView = findViewById<TextView>(R.id.customerHotText)
                customerHotTextView?.text = ("客服热线：" + customerHotText)
            }
        }
    }
}
