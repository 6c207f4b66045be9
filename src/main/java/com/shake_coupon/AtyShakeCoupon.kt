package com.shake_coupon

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.jiameng.R
import com.jiameng.activity.BaseActivity

class AtyShakeCoupon : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_title_only)
        addBackListener()
        setMidTitle("摇一摇领券")
    }

    companion object {
        fun start(context: Context, type: String) {
            context.startActivity(Intent(context, AtyShakeCoupon::class.java).putExtra("type", type))
        }
    }
}
