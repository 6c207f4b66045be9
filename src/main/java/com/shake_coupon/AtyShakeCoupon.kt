/*
 * Screen that shows only a title; start() launches it with the given type as the type extra, which
 * this onCreate does not read.
 */
package com.shake_coupon

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.jiameng.activity.BaseActivity

class AtyShakeCoupon : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleOnly("摇一摇领券")
    }

    companion object {
        fun start(context: Context, type: String) {
            context.startActivity(Intent(context, AtyShakeCoupon::class.java).putExtra("type", type))
        }
    }
}
