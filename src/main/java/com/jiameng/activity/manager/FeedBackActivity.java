/*
 * Screen that shows only the shared title-only layout, with a back button and its title.
 */
package com.jiameng.activity.manager;

import android.os.Bundle;

import com.jiameng.activity.BaseActivity;

public class FeedBackActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleOnly("意见反馈");
    }
}
