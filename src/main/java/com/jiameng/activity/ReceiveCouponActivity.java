/*
 * Screen that shows only the shared title-only layout with its title.
 */
package com.jiameng.activity;

import android.os.Bundle;

public class ReceiveCouponActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleOnly("领取优惠券");
    }
}
