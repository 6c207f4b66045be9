/*
 * The activity shows the signed-in user's account, deduction balance and gold, and sends taps on
 * its many rows to other screens, web pages, logout or an update check. The header is never filled
 * straight from a network reply. A refresh asks UserDataCache to reload, then posts message 1 to
 * mHandler after a fixed 2000 ms, and the handler reads whatever the cache holds at that moment.
 * initData starts this cycle through the pull-to-refresh layout, and onRestart repeats it without
 * the pull gesture. updateCheck posts a version request and then takes a forced, optional or
 * no-update path, asking for storage permissions before UpdateManager prompts.
 */
package com.beltara.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.telephony.TelephonyManager
import android.view.View
import android.widget.Toast

import baselibrary.karision.com.baselibrary.utils.PreferenceUtils

import com.base.BaseActivity
import com.exchangezone.activity.ExchangeRecordListActivity
import com.hjq.permissions.OnPermission
import com.hjq.permissions.XXPermissions
import com.jiameng.R
import com.jiameng.activity.DialActivity
import com.jiameng.activity.LinphoneHelper
import com.jiameng.activity.LoginActivity
import com.jiameng.activity.MyCouponActivity
import com.jiameng.activity.manager.FeedBackActivity
import com.jiameng.activity.share.ShareActivity
import com.jiameng.activity.share.ShareFriendsActivity
import com.jiameng.data.bean.FxData
import com.jiameng.data.bean.VersionInfo
import com.jiameng.data.cache.AppCache
import com.jiameng.data.cache.UserDataCache
import com.jiameng.lib.http.HttpCallBackListener
import com.jiameng.lib.http.HttpRequest
import com.jiameng.lib.http.HttpResult
import com.jiameng.lib.util.AppInfoUtil
import com.jiameng.lib.util.DeviceUtil
import com.jiameng.lib.util.EncryptionUtil
import com.jiameng.util.UpdateManager
import com.landalix.FgtAddOilOrder
import com.quaderia.activity.VolumeRecordListActivity
import com.bralavik.activity.BrowseRecordActivity
import com.bralavik.activity.CollectionActivity
import com.bralavik.activity.OrderActivity
import com.utils.TaoShopHelper
import com.utils.ToastHelper
import com.webview.activity.WebViewActivity
import com.wongxd.AtyContainer

import kotlinx.android.synthetic.main.activity_personal_center_s.*

class PersonalCenterActivity : BaseActivity() {
    // BaseActivity inflates this layout. The synthetic view properties used below (refreshLayout,
    // userName, telephoneRootLayout, ...) come from it, and every access goes through ?. so a
    // missing view is skipped instead of throwing.
    override fun getLayoutResource(): Int {
        return R.layout.activity_personal_center_s
    }


    // Toggle state for orderListLayout. When it is true the next tap on businessmenLoginLayout
    // makes the list VISIBLE, and when it is false the tap makes it GONE. Because it starts true,
    // the first tap always shows the list.
    private var isShowOrderList = true

    // The no-argument Handler binds to the looper of the thread that builds the activity, so
    // handleMessage runs on the UI thread and may touch views. This is the only place the header
    // texts and the dial row are set. Rendering is tied to a fixed delay after refreshData is
    // called, not to any completion callback from it.
    @SuppressLint("HandlerLeak")
    private val mHandler = object : Handler() {
        @SuppressLint("SetTextI18n")
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // The spinner is finished for any message before what is checked. The refresh
            // indicator therefore stops even if a different what value arrives and nothing is
            // rendered.
            refreshLayout?.finishRefresh()
            if (msg.what == 1) {
                // All cache reads sit inside one try. If userInfo or one of its fields throws
                // partway through, the stack trace is printed and the views not yet reached keep
                // their previous text.
                try {
                    userName?.run {
                        text = "账号：${UserDataCache.getSingle().account}"
                    }
                    balanceText?.run {
                        text = "抵扣券：${UserDataCache.getSingle().userInfo.balance}"
                    }
                    goldText?.run {
                        text = "金币：${UserDataCache.getSingle().userInfo.gold}"
                    }
                    // dial_open is compared as the string "1". Any other value, null included,
                    // hides the whole telephone row.
                    if ("1" == UserDataCache.getSingle().userInfo.dial_open) {
                        telephoneRootLayout?.run {
                            visibility = View.VISIBLE
                        }
                        // The click listener is set again on every render while the row is
                        // visible. setOnClickListener replaces the earlier one, so repeated
                        // refreshes do not stack listeners.
                        telephoneLayout?.run {
                            setOnClickListener {
                                startActivity(
                                    Intent(
                                        mBaseActivity,
                                        DialActivity::class.java
                                    )
                                )
                            }
                        }

                    } else {
                        telephoneRootLayout?.run {
                            visibility = View.GONE
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    // Left empty because all view wiring happens in setListener and all data loading in initData.
    override fun initView() {

    }

    override fun setListener() {
        businessmenLoginLayout?.run {
            setOnClickListener {
                // Worked trace: first tap, with isShowOrderList true, sets VISIBLE and flips the
                // flag to false. The second tap sets GONE and flips it back to true.
                if (isShowOrderList) {
                    orderListLayout?.visibility = View.VISIBLE
                } else {
                    orderListLayout?.visibility = View.GONE
                }
                isShowOrderList = !isShowOrderList
            }
        }
        signDayLayout?.run {
            setOnClickListener {
                // The recharge page URL is plain string concatenation, for example hostUrl +
                // "/share/payment?username=" + account + "&imei=" + uniqueSign + "&appid=" +
                // appId. balanceRechargeLayout builds the same URL and differs only in the title
                // extra.
                val intent = Intent(mBaseActivity, WebViewActivity::class.java)
                intent.putExtra("title", "充值中心")
                intent.putExtra(
                    "url",
                    AppInfoUtil.getInstance().hostUrl + "/share/payment?username=" + UserDataCache.getSingle().account
                            + "&imei=" + DeviceUtil.getInstance().uniqueSign + "&appid=" + AppInfoUtil.getInstance().appId
                )
                startActivity(intent)
            }
        }
        commodityCollectionLayout?.run {
            setOnClickListener {
                startActivity(Intent(mBaseActivity, CollectionActivity::class.java))
            }
        }
        wrowseRecordsLayout?.run {
            setOnClickListener {
                startActivity(Intent(mBaseActivity, BrowseRecordActivity::class.java))
            }
        }
        orderManagementLayout?.run {
            setOnClickListener {

            }
        }
        orderLayoutOne?.run {
            setOnClickListener {
                startActivity(Intent(mBaseActivity, OrderActivity::class.java))
            }
        }
        orderLayoutTwo?.run {
            setOnClickListener {
                // This order type opens as a fragment hosted through AtyContainer.startFgt rather
                // than through an Intent to an activity.
                AtyContainer.startFgt(mBaseActivity, FgtAddOilOrder())
            }
        }
        orderLayoutThree?.run {
            setOnClickListener {
                val intent = Intent(
                    mBaseActivity,
                    VolumeRecordListActivity::class.java
                )
                // VolumeRecordListActivity receives the extra "mold" as the string "1", not as an
                // Int.
                intent.putExtra("mold", "1")
                startActivity(intent)
            }
        }
        orderLayoutFour?.run {
            setOnClickListener {
                startActivity(
                    Intent(
                        mBaseActivity,
                        ExchangeRecordListActivity::class.java
                    )
                )
            }
        }
        balanceRechargeLayout?.run {
            setOnClickListener {
                val intent = Intent(mBaseActivity, WebViewActivity::class.java)
                intent.putExtra("title", "余额充值")
                intent.putExtra(
                    "url",
                    AppInfoUtil.getInstance().hostUrl + "/share/payment?username=" + UserDataCache.getSingle().account
                            + "&imei=" + DeviceUtil.getInstance().uniqueSign + "&appid=" + AppInfoUtil.getInstance().appId
                )
                startActivity(intent)
            }
        }
        receivingAddressLayout?.run {
            setOnClickListener {
                // The sign is the MD5 of packageId, account and main_manager_key joined by commas,
                // in that order. For example, packageId 7 and account "alice" hash
                // "7,alice,<key>". Changing the order or the separator changes the sign placed in
                // the URL.
                val sign = EncryptionUtil.md5Encode(
                    AppInfoUtil.getInstance().packageId.toString() + "," + UserDataCache.getSingle().account
                            + "," + AppInfoUtil.getInstance().main_manager_key
                )
                // Unlike the other web rows, this URL takes its base and app id from string
                // resources (R.string.home_url, R.string.appid) and not from AppInfoUtil. Path
                // segments are appended in the form
                // sync/address/aid/<appid>/username/<account>/sign/<sign>.
                val receivingAddressUrl =
                    getString(R.string.home_url) + "sync/address/aid/" + getString(R.string.appid) + "/username/" + UserDataCache.getSingle().account + "/sign/" + sign
                // The page opens through TaoShopHelper.openWebView with an empty title, not
                // through WebViewActivity directly.
                TaoShopHelper.openWebView(mBaseActivity, "", receivingAddressUrl)
            }
        }
        cardBagLayout?.run {
            setOnClickListener {
                startActivity(Intent(mBaseActivity, MyCouponActivity::class.java))
            }
        }
        softUpdateLayout?.run {
            setOnClickListener {
                // 软件更新
                updateCheck()
            }
        }
        recommendFriendsLayout?.run {
            setOnClickListener {
                startActivity(Intent(mBaseActivity, ShareFriendsActivity::class.java))
            }
        }
        feedBackLayout?.run {
            setOnClickListener {
                startActivity(
                    Intent(
                        mBaseActivity,
                        FeedBackActivity::class.java
                    )
                )
            }
        }

        customerHotLayout?.run {
            setOnClickListener {
                startActivity(
                    Intent(
                        mBaseActivity,
                        CustomerHotActivity::class.java
                    )
                )
            }
        }
        instructionsLayout?.run {
            setOnClickListener {
                val intent = Intent()
                // "sm/index/u/" is appended to apiDomain with no separator. apiDomain must
                // therefore already end with a slash for the path to form correctly.
                val hostUrl = HttpRequest.getSingle().apiDomain + "sm/index/u/" +
                        UserDataCache.getSingle().account + "/aid/" + AppInfoUtil.getInstance().appId
                intent.putExtra("title", "使用说明")
                intent.putExtra("url", hostUrl)
                intent.setClass(mBaseActivity, WebViewActivity::class.java)
                startActivity(intent)
            }
        }

        loginOut?.run {
            setOnClickListener {
                // The click handler calls the private loginOut() method. Inside the lambda the
                // name resolves to that function, while the receiver of run is the loginOut view.
                loginOut()
            }
        }

    }

    override fun initData() {
        // requestData posts share/init first. initRefresh then starts the automatic refresh, and
        // the refresh listener performs the reload-and-render cycle that fills the header.
        requestData()
        initRefresh()
    }

    @SuppressLint("HardwareIds")
    var getDeviceId: String = ""
    private fun requestDeviceId(): String {
        XXPermissions.with(this)
            .constantRequest()
            .permission(Manifest.permission.READ_PHONE_STATE)
            .request(object : OnPermission {

                @SuppressLint("MissingPermission")
                override fun hasPermission(granted: MutableList<String>, isAll: Boolean) {
                    // The device id is read only when isAll is true, meaning every requested
                    // permission was granted. A partial grant leaves the field unchanged.
                    if (isAll) {
                        val tm: TelephonyManager =
                            getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                        getDeviceId = tm.deviceId
                    }
                }

                override fun noPermission(denied: MutableList<String>, quick: Boolean) {
                    // On denial the user sees a short toast and is sent to the app's permission
                    // settings screen. The same handling appears in both update branches.
                    ToastHelper.shortToast(mBaseActivity, "请打开权限后再使用")
                    XXPermissions.gotoPermissionSettings(mBaseActivity)
                }

            })
        return getDeviceId
    }

    private fun initRefresh() {

        refreshLayout?.autoRefresh()
        // Load-more is disabled, so the layout supports pull-down refresh only.
        refreshLayout?.setEnableLoadMore(false)
        refreshLayout?.setOnRefreshListener {
            // Each pull queues one delayed message. Two pulls within 2000 ms therefore queue two
            // messages, and the header is rendered twice.
            UserDataCache.getSingle().refreshData(mBaseActivity)
            mHandler.sendEmptyMessageDelayed(1, 2000)
        }
    }

    override fun onRestart() {
        super.onRestart()
        // When the user returns from another screen, such as a recharge page, the cache is
        // reloaded without the pull animation. The handler's finishRefresh call is harmless if no
        // refresh is running.
        UserDataCache.getSingle().refreshData(mBaseActivity)
        mHandler.sendEmptyMessageDelayed(1, 2000)
    }

    /**
     * 签到
     */
    private fun requestSignDay() {
        val params = mutableMapOf<String, String>()
        params["username"] = UserDataCache.getSingle().account
        params["password"] = UserDataCache.getSingle().password
        HttpRequest.getSingle()
            .post("need3/signday", params, String::class.java, object : HttpCallBackListener<Any> {
                override fun onBack(result: HttpResult<Any>) {
                    Toast.makeText(mBaseActivity, result.errmsg, Toast.LENGTH_SHORT)
                        .show()
                }

            })
    }

    /**
     * 登出
     */
    private fun loginOut() {
        // Logout tears down state first: LinphoneHelper.exit, then the user cache, preferences and
        // the web view cache are cleared. Only after that does it navigate, so the login screen
        // starts from empty state.
        LinphoneHelper.exit()
        UserDataCache.getSingle().clearAll()
        PreferenceUtils.clearPref(mBaseActivity)
        WebViewActivity.clearWebViewCache()
        val intent = Intent(mBaseActivity, LoginActivity::class.java)
        // NEW_TASK together with CLEAR_TASK removes every activity in the task. Back from
        // LoginActivity therefore cannot return to a signed-in screen, and finish() also ends this
        // one.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
        finish()
    }

    private fun requestData() {
        val params = mutableMapOf<String, String>()
        params["username"] = UserDataCache.getSingle().account
        params["password"] = UserDataCache.getSingle().password
        HttpRequest.getSingle().post("share/init", params, FxData::class.java,
            object : HttpCallBackListener<Any> {
                override fun onBack(result: HttpResult<Any>) {
                    if (result.errcode == 0) {
                    }
                }
            })
    }

    private fun requestDatas() {
        val params = mutableMapOf<String, String>()
        params["username"] = UserDataCache.getSingle().account
        params["password"] = UserDataCache.getSingle().password
        HttpRequest.getSingle().post(
            "share/spread", params, HashMap::class.java,
            object : HttpCallBackListener<Any> {
                override fun onBack(result: HttpResult<Any>) {
                    if (result.errcode == 0) {
                        /**
                         * share_qrurl	String	分享二维码URL
                         * share_url	分享的URL
                         */
                        val s = result.data as java.util.HashMap<String, String>
                        // 把链接和二维码传到分享页面
                        val intent = Intent(mBaseActivity, ShareActivity::class.java)
                        intent.putExtra("share_img", s["share_qrurl"])
                        intent.putExtra("share_url", s["share_url"])
                        startActivity(intent)
                    }
                }
            })
    }

    private fun updateCheck() {
        val params = mutableMapOf<String, String>()
        params["username"] = UserDataCache.getSingle().account
        // Only username and os are sent. Unlike the other requests here, the password is not
        // included.
        params["os"] = "android"
        HttpRequest.getSingle().post(
            "apisc/clientVersion", params, VersionInfo::class.java,
            object : HttpCallBackListener<Any> {
                override fun onBack(result: HttpResult<Any>) {
                    if (result.errcode == 0) {

                        // The cast yields null if the reply carries no VersionInfo. Null data, or
                        // a version of 0 or less, both fall to the "already latest" toast further
                        // down.
                        val updateData = result.data as VersionInfo?
                        if (updateData != null && updateData.version > 0) {
                            // The raw response text and the parsed info are cached before any
                            // comparison, so AppCache holds the server's version data even when no
                            // update is offered.
                            AppCache.getSingle().setVersionInfo(result.text, updateData)
                            // Branch choice, traced: with server version 12, local versionCode 10
                            // and forced "1", this path calls updatePrompt(false). With forced "0"
                            // the next path calls updatePrompt(true). With any other forced value,
                            // or a server version of 10 or lower, the "already latest" toast is
                            // shown.
                            if (updateData.version > AppInfoUtil.getInstance().versionCode &&
                                "1" == updateData.forced
                            ) {
                                // 强制更新
                                XXPermissions.with(mBaseActivity)
                                    .constantRequest()
                                    .permission(
                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                                    )
                                    .request(object : OnPermission {

                                        override fun hasPermission(
                                            granted: MutableList<String>,
                                            isAll: Boolean
                                        ) {
                                            // The updater is created only when both storage
                                            // permissions are granted. A partial grant does
                                            // nothing and shows no message.
                                            if (isAll) {
                                                val appUpdater =
                                                    UpdateManager(
                                                        mBaseActivity, updateData.msg,
                                                        updateData.url
                                                    )
                                                // The forced path passes false, and the optional
                                                // path passes true.
                                                appUpdater.updatePrompt(false)
                                            }
                                        }

                                        override fun noPermission(
                                            denied: MutableList<String>,
                                            quick: Boolean
                                        ) {
                                            ToastHelper.shortToast(
                                                mBaseActivity, "请打开权限后再使用"
                                            )
                                            XXPermissions.gotoPermissionSettings(mBaseActivity)
                                        }

                                    })

                            } else if (updateData.version > AppInfoUtil.getInstance().versionCode &&
                                "0" == updateData.forced
                            ) {
                                // 非强制更新 检测到新的版本
                                XXPermissions.with(mBaseActivity)
                                    .constantRequest()
                                    .permission(
                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                                    )
                                    .request(object : OnPermission {

                                        override fun hasPermission(
                                            granted: MutableList<String>,
                                            isAll: Boolean
                                        ) {
                                            if (isAll) {
                                                val appUpdater = UpdateManager(
                                                    mBaseActivity, updateData.msg,
                                                    updateData.url
                                                )
                                                // UpdateManager gets the server's message and
                                                // download URL here, the same as in the forced path;
                                                // only the prompt argument differs.
                                                appUpdater.updatePrompt(true)
                                            }
                                        }

                                        override fun noPermission(
                                            denied: MutableList<String>,
                                            quick: Boolean
                                        ) {
                                            ToastHelper.shortToast(
                                                mBaseActivity, "请打开权限后再使用"
                                            )
                                            XXPermissions.gotoPermissionSettings(mBaseActivity)
                                        }

                                    })


                            } else {
                                ToastHelper.shortToast(mBaseActivity, "已经是最新版本")
                            }
                        } else {
                            ToastHelper.shortToast(mBaseActivity, "已经是最新版本")
                        }


                    } else {
                        // A non-zero errcode shows the server's errmsg as the toast, and no
                        // version data is cached.
                        ToastHelper.shortToast(mBaseActivity, result.errmsg)
                    }
                }
            })
    }

}
