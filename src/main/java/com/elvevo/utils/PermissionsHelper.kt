/*
 * Checks device location services and groups of runtime permissions through XXPermissions, and
 * shows a phone prompt dialog that explains which permission is still missing. The private group
 * checks feed that prompt, which tests them in a fixed order and picks the message for the first
 * group not granted. The dialog is kept in a single object-level field, so each prompt call
 * replaces the one held before.
 */
package com.elvevo.utils

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.location.LocationManager
import android.view.Gravity
import com.hjq.permissions.XXPermissions
import com.jiameng.R
import com.jiameng.lib.custom.CustomDialog

object PermissionsHelper {
    /**
     * 检查定位服务是否打开
     * 返回true 表示GPS或网络定位已开启
     */
    fun isLocServiceEnable(context: Context): Boolean {
        val locationManager = context
                .getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // GPS定位
        // WLAN或移动网络定位
        val gps = locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER)
        val network = locationManager
                .isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        // Either provider alone is enough; the result is false only when both GPS and network
        // location are off.
        return gps || network
    }

    /**
     * 判断所有权限
     */
    fun isHasPermission(context: Activity): Boolean {
        // True only if every listed permission is granted; this set leaves out the two write
        // permissions that the call group below also requires.
        return XXPermissions.isHasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_CONTACTS,
                Manifest.permission.READ_CALL_LOG,
                Manifest.permission.READ_PHONE_STATE)
    }

    /**
     * 判断定位权限
     */
    private fun isHasLocatinPermission(context: Activity): Boolean {
        return XXPermissions.isHasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    /**
     * 判断定位权限
     */
    fun isHasLocatinPermissions(context: Context): Boolean {
        return XXPermissions.isHasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    /**
     * 判断打电话权限
     */
    private fun isHasCallPermission(context: Activity): Boolean {
        return XXPermissions.isHasPermission(context, Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.READ_CALL_LOG,
                Manifest.permission.WRITE_CALL_LOG)
    }

    /**
     * 判断读取设备信息
     */
    private fun isHasPhoneStatePermission(context: Activity): Boolean {
        return XXPermissions.isHasPermission(context, Manifest.permission.READ_PHONE_STATE)
    }

    /**
     * Holds only the most recently created prompt; an earlier dialog is no longer referenced once
     * a new one is built.
     */
    @SuppressLint("StaticFieldLeak")
    private var phonePromptDialog: CustomDialog? = null
    /**
     * 电话提示弹窗
     */
    fun phonePromptDialog(activity: Activity) {
        phonePromptDialog = CustomDialog(activity, R.layout.dialog_phone_prompt)
        phonePromptDialog!!.setGravity(Gravity.CENTER)
        phonePromptDialog!!.setCancelable(false)
        phonePromptDialog!!.show()
        var content = ""
        // Order decides the message: device-info permission first, then location, then the call
        // group; if all three are granted, content stays empty.
        if (!isHasPhoneStatePermission(activity)) {
            content = "        使用电话功能需要打开读取设备信息权限。"
        } else if (!isHasLocatinPermission(activity)) {
            content = "        根据公安部关于打击骚扰电话和诈骗电话的要求,用户使用电话服务必须开启手机定位功能。"
        } else if (!isHasCallPermission(activity)) {
            content = "        使用电话功能需要打开电话、通讯录等权限,仅在拨打电话时使用,请先打开权限。"
        }
        phonePromptDialog?.setText(R.id.phonePromptContent, content)
        // What the confirm button does is left to PhonePromptClickListener, which is given the
        // activity.
        phonePromptDialog!!.setOnItemClickListener(R.id.phonePromptConfirm, PhonePromptClickListener(activity))
    }
}
