/*
 * Screen that shows only the shared title-only layout with its title.
 */
package com.jiameng.activity;

import android.os.Bundle;

public class DialActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleOnly("拨号");
    }
}
