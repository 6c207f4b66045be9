/*
 * When the permission check passes, this opens the Matisse picker for one photo or video, with
 * camera capture allowed. When any permission is refused, it shows a toast naming the first
 * refused permission. The picker reports back under the activity's REQUEST_CODE_CHOOSE, the same
 * code that LatestActivitiesDetailsActivity.onActivityResult checks before handling the picked
 * file.
 */
package com.business.activity

import android.content.pm.ActivityInfo
import android.widget.Toast
import com.jiameng.R
import com.jiameng.data.GlobalData
import com.qw.soul.permission.bean.Permission
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener
import com.bralavik.utils.GifSizeFilter
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine
import com.zhihu.matisse.filter.Filter
import com.zhihu.matisse.internal.entity.CaptureStrategy

/**
 * 动态权限监听
 *
 */
class ActivityImagePermissionListener(val activity: LatestActivitiesDetailsActivity) :
    CheckRequestPermissionsListener {


    /**
     * 所有权限均已授权, 打开相册选择图片
     */

    override fun onAllPermissionOk(allPermissions: Array<Permission>) {
        // Any exception while building or starting the picker is only printed, so the user then
        // sees no picker and no message.
        try {
            // Capture files are shared through a FileProvider whose authority is the app package
            // name followed by ".fileprovider", so the manifest must declare that same authority.
            Matisse.from(activity.mBaseActivity)
                .choose(MimeType.ofAll(), false)//照片视频全部显示
                .countable(true)//true:选中后显示数字;false:选中后显示对号
                .capture(true) // 是否支持拍照
                .captureStrategy(CaptureStrategy(true, GlobalData.getInstance().appInfoUtil.packageName + ".fileprovider"))//参数1 true表示拍照存储在共有目录，false表示存储在私有目录；参数2与 AndroidManifest中authorities值相同，用于适配7.0系统 必须设置
                .maxSelectable(1)//最大选择数量为1
                .addFilter(GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))//图片过滤
                .gridExpectedSize(activity.resources.getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)//缩放比例
                .imageEngine(GlideEngine())//图片加载引擎
                .forResult(activity.REQUEST_CODE_CHOOSE)//自定义请求码
        } catch (e: Exception) {
            // The failure only reaches the log; nothing is reported to the activity.
            e.printStackTrace()
        }
    }

    /**
     * 有权限被拒绝时提示
     */
    override fun onPermissionDenied(refusedPermissions: Array<Permission>) {
        // Only the first entry of refusedPermissions is named, even when several permissions were
        // refused.
        Toast.makeText(
            activity.mBaseActivity,
            refusedPermissions[0].toString() + " \n is refused you can not do next things",
            Toast.LENGTH_SHORT
        ).show()
    }

}
