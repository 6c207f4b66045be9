/*
 * Screen that only shows a title bar, set through the base activity's setTitleOnly.
 */
package com.quaderia.activity;

import android.os.Bundle;

import com.jiameng.activity.BaseActivity;

public class VolumeRecordListActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleOnly("兑换记录");
    }
}
