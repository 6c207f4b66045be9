/*
 * Hosts a TodayChoicenessFragment in shopContent and forwards the sign-day button to it; a static
 * field exposes the live instance, and setColor lets other code tint the top bar through
 * StatusBarHelper.
 */
package com.nornero.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.jiameng.R;
import com.jiameng.activity.BaseActivity;
import com.nornero.fragment.TodayChoicenessFragment;
import com.utils.StatusBarHelper;

public class TaoZheShopActivity extends BaseActivity {
    @SuppressLint("StaticFieldLeak")
    public static TaoZheShopActivity taoZheShopActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        taoZheShopActivity = this;
        setContentView(R.layout.activity_tao_zhe_shop);
        // The cast expects shopContent to hold an attached TodayChoicenessFragment, which is the
        // case once the add below has committed.
        findViewById(R.id.signDay).setOnClickListener(v -> ((TodayChoicenessFragment) getSupportFragmentManager().findFragmentById(R.id.shopContent)).requestSignDay());
        // On recreation the fragment manager restores the fragment itself, so adding again would
        // stack a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.shopContent, new TodayChoicenessFragment()).commit();
        }
    }

    public void setColor(int[] colors) {
        StatusBarHelper.INSTANCE.setTopColor(this, findViewById(R.id.topBar), colors);
    }
}
