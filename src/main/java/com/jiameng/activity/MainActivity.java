/*
 * Main screen. It requires a stored account, hosts TodayChoicenessFragment in shopContent, and
 * turns each tab-bar tap into the start of another activity. It publishes itself in a static field
 * only after passing the account check, so that field stays unset while login is pending.
 */
package com.jiameng.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.beltara.activity.PersonalCenterActivity;
import com.business.activity.BannerImageActivity;
import com.business.activity.LatestActivitiesActivity;
import com.jiameng.R;
import com.jiameng.data.cache.UserDataCache;
import com.nornero.fragment.TodayChoicenessFragment;
import com.quaderia.activity.QuadeRiaActivity;
import com.renbeno.activity.RenbeNoListActivity;
import com.utils.StatusBarHelper;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    @SuppressLint("StaticFieldLeak")
    public static MainActivity mainActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty stored account, as clearAll leaves it, means nobody is logged in, so the screen
        // hands over to LoginActivity and returns before inflating anything.
        if (TextUtils.isEmpty(UserDataCache.getSingle().getAccount())) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        mainActivity = this;
        setContentView(R.layout.activity_main);
        ViewGroup tabBar = findViewById(R.id.tabBar);
        // Starting at index 1 leaves the tab bar's first child without this listener.
        for (int i = 1; i < tabBar.getChildCount(); i++) {
            tabBar.getChildAt(i).setOnClickListener(this);
        }
        findViewById(R.id.signDay).setOnClickListener(v -> ((TodayChoicenessFragment) getSupportFragmentManager().findFragmentById(R.id.shopContent)).requestSignDay());
        // On recreation the fragment manager restores the fragment itself; adding another here
        // would stack a second copy in shopContent.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.shopContent, new TodayChoicenessFragment()).commit();
        }
    }

    public void setColor(String tab, String firstColor, int[] colors) {
        if ("shop".equals(tab)) {
            StatusBarHelper.INSTANCE.setTopColor(this, findViewById(R.id.topBar), colors);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Any id not matched by the chain, including unknown ones, opens PersonalCenterActivity.
        Intent intent = new Intent(this, id == R.id.tabQuadeRia ? QuadeRiaActivity.class
                : id == R.id.tabRenbeNo ? RenbeNoListActivity.class
                : id == R.id.tabBanner ? BannerImageActivity.class
                : id == R.id.tabActivities ? LatestActivitiesActivity.class : PersonalCenterActivity.class);
        if (id == R.id.tabQuadeRia) {
            intent.putExtra("showBack", "show");
        }
        startActivity(intent);
    }
}
