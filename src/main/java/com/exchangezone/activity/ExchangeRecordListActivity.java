/*
 * Shows only the shared title-only layout, with a back button and this screen's title set through
 * BaseActivity.setTitleOnly.
 */
package com.exchangezone.activity;

import android.os.Bundle;

import com.jiameng.activity.BaseActivity;

public class ExchangeRecordListActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleOnly("兑换记录");
    }
}
