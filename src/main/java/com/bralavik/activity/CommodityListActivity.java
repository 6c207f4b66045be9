/*
 * Shows one ItemsFragment, filtered by the intent's tag extra, under the intent's title.
 */
package com.bralavik.activity;

import android.os.Bundle;

import com.bralavik.fragment.ItemsFragment;
import com.jiameng.R;
import com.jiameng.activity.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public class CommodityListActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        addBackListener();
        setMidTitle(getIntent().getStringExtra("title"));
        Map<String, String> map = new HashMap<>();
        // A missing extra puts null here; transmitData turns it into an empty string.
        map.put("tag", getIntent().getStringExtra("tag"));
        ItemsFragment fragment = new ItemsFragment();
        fragment.transmitData(map);
        // commitNow adds the fragment synchronously, before onCreate returns.
        getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commitNow();
    }
}
