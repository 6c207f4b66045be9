/*
 * On click, first closes the dialog that tags its window root view with itself, as CustomDialog
 * does. It then asks the system for eight phone, location, contacts and call-log permissions in
 * one request. The grant results arrive in the given activity's permission callback under request
 * code 1.
 */
package com.elvevo.utils

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.support.v4.app.ActivityCompat
import android.view.View

class PhonePromptClickListener(private val activity: Activity) : View.OnClickListener {
    override fun onClick(v: View) {
        (v.rootView.tag as? Dialog)?.dismiss()
        ActivityCompat.requestPermissions(
            activity, arrayOf(
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.READ_CALL_LOG,
                Manifest.permission.WRITE_CALL_LOG
            ), 1
        )
    }
}
