/*
 * Handles the outcome of the permission request started by ImageClickListener. When both
 * permissions are granted, it opens a Matisse picker on the activity, and the single chosen file
 * comes back to EditBannerImageActivity.onActivityResult under REQUEST_CODE_CHOOSE. When
 * permission is refused, it shows a toast instead.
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

class ImagePermissionListener constructor(private val imageClickListener: ImageClickListener) : CheckRequestPermissionsListener {
    override fun onAllPermissionOk(allPermissions: Array<out Permission>) {
        // Any exception while building or launching the picker is only printed, so the tap then
        // shows nothing.
        try {
            //图片选择，包括视频和gif
            Matisse.from(imageClickListener.activity.mBaseActivity)
                    .choose(MimeType.ofAll(), false) // 选择 mime 的类型
                    .countable(true) //true:选中后显示数字;false:选中后显示对号
                    .capture(true)//是否提供拍照功能
                    .captureStrategy(CaptureStrategy(true,
                            GlobalData.getInstance().appInfoUtil.packageName + ".fileprovider"))//存储到哪里
                    .maxSelectable(1) // 图片选择的最多数量//最大的选择数
                    .addFilter(
                            GifSizeFilter(320, 320, 5 * Filter.K * Filter.K)) // 过滤
                    .gridExpectedSize(imageClickListener.activity.resources.getDimensionPixelSize(R.dimen.grid_expected_size))// 图片的尺寸
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) // 方向
                    .thumbnailScale(0.85f) //缩略图的比例
                    .imageEngine(GlideEngine()) // 引入第三方图片加载库
                    .forResult(imageClickListener.activity.REQUEST_CODE_CHOOSE) // 返回码
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only the first refused permission is named in the message, even when both are refused.
     */
    override fun onPermissionDenied(refusedPermissions: Array<out Permission>) {
        Toast.makeText(imageClickListener.activity.mBaseActivity,
                refusedPermissions[0].toString() + " \n is refused you can not do next things", Toast.LENGTH_SHORT).show()

    }
}
