/*
 * Dials a number directly with ACTION_CALL, which needs the CALL_PHONE permission.
 */
package com.utils

import android.content.Context
import android.content.Intent
import android.net.Uri

object IntentHelper {
    fun systemCall(context: Context, phone: String) {
        context.startActivity(Intent(Intent.ACTION_CALL, Uri.parse("tel:$phone")))
    }
}
