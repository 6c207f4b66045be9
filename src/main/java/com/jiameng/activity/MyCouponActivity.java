/*
 * Screen that shows only the shared title-only layout with its title.
 */
package com.jiameng.activity;

import android.os.Bundle;

public class MyCouponActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleOnly("我的优惠券");
    }
}
