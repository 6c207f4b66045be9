package com.quaderia.activity;

import android.os.Bundle;

import com.jiameng.R;
import com.jiameng.activity.BaseActivity;

public class VolumeRecordListActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title_only);
        addBackListener();
        setMidTitle("兑换记录");
    }
}
