/*
 * Tapping the banner image requests camera and storage-write permissions through SoulPermission
 * and hands the outcome to ImagePermissionListener, which opens the picker only when both are
 * granted.
 */
package com.business.activity

import android.Manifest
import android.view.View

import com.qw.soul.permission.SoulPermission
import com.qw.soul.permission.bean.Permissions

/**
 * 点击图片：申请权限后打开图片选择
 */
class ImageClickListener constructor(val activity: EditBannerImageActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        SoulPermission.getInstance().checkAndRequestPermissions(
                Permissions.build(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                ImagePermissionListener(this))
    }
}
