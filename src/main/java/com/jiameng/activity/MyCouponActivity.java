package com.jiameng.activity;

import android.os.Bundle;

import com.jiameng.R;

public class MyCouponActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title_only);
        addBackListener();
        setMidTitle("我的优惠券");
    }
}
