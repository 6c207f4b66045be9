/*
 * Click handler that asks for camera and storage permission and passes the outcome to
 * ActivityImagePermissionListener, which opens the picker when all are granted.
 */
package com.business.activity

import android.Manifest
import android.view.View
import com.qw.soul.permission.SoulPermission
import com.qw.soul.permission.bean.Permissions

class ActivityImageClickListener(val activity: LatestActivitiesDetailsActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        SoulPermission.getInstance().checkAndRequestPermissions(
            Permissions.build(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE),
            ActivityImagePermissionListener(activity)
        )
    }
}
