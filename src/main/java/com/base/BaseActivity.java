/*
 * Abstract activity whose onCreate runs a fixed setup order: set the subclass's layout, then
 * initView, setListener and initData.
 */
package com.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must exist before initView looks them up, so the layout is set first.
        setContentView(getLayoutResource());
        initView();
        setListener();
        initData();
    }

    public Activity getMBaseActivity() {
        return this;
    }

    protected abstract int getLayoutResource();

    protected abstract void initView();

    protected abstract void setListener();

    protected abstract void initData();
}
