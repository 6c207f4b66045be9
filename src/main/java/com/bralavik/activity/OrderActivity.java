/*
 * Order screen that only sets a title through the inherited setTitleOnly.
 */
package com.bralavik.activity;

import android.os.Bundle;

import com.jiameng.activity.BaseActivity;

public class OrderActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleOnly("订单");
    }
}
