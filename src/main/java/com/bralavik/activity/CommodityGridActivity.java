/*
 * Hosts a tabbed pager of product lists, one CommodityGridFragment per tab, each given a single
 * tag or cid filter. Tabs come from a serialized TopBtnBean list in the intent or, without one,
 * from a single tag or cid extra. The activity publishes itself in a static field so the fragments
 * can read gridShow. The title-bar toggle flips gridShow and asks every fragment to rebuild its
 * layout manager.
 */
package com.bralavik.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.bralavik.adapter.TabLayoutAdapter;
import com.bralavik.bean.TabLayoutBean;
import com.bralavik.fragment.CommodityGridFragment;
import com.jiameng.R;
import com.jiameng.activity.BaseActivity;
import com.jiameng.data.bean.TopBtnBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommodityGridActivity extends BaseActivity {
    /**
     * Read by CommodityGridFragment.newLayoutManager; it is set here before any fragment is
     * created.
     */
    @SuppressLint("StaticFieldLeak")
    public static CommodityGridActivity commodityGridActivity;
    /**
     * False means a vertical list and true a two-column grid; starts as a list.
     */
    public boolean gridShow;
    private final List<TabLayoutBean> tabs = new ArrayList<>();
    private final List<Fragment> fragments = new ArrayList<>();

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        commodityGridActivity = this;
        setContentView(R.layout.activity_commodity_grid);
        addBackListener();
        setMidTitle(getIntent().getStringExtra("title"));
        final TextView rightText = findView(R.id.rightText);
        rightText.setVisibility(View.VISIBLE);
        rightText.setText("网格");
        findView(R.id.rightLayout).setOnClickListener(v -> {
            gridShow = !gridShow;
            rightText.setText(gridShow ? "列表" : "网格");
            // Fragments whose view is not yet created skip the relayout and pick up gridShow when
            // they build their view.
            for (Fragment fragment : fragments) {
                ((CommodityGridFragment) fragment).applyLayout();
            }
        });

        List<TopBtnBean> list = (List<TopBtnBean>) getIntent().getSerializableExtra("list");
        // Without a list, a tag extra wins over cid, and the single tab gets an empty name.
        if (list == null) {
            String key = getIntent().hasExtra("tag") ? "tag" : "cid";
            addTab("", key, getIntent().getStringExtra(key));
        } else {
            // click_param is "itemlist_class#<cid>" or "itemlist_tag#<tag>".
            for (TopBtnBean bean : list) {
                // Example: itemlist_tag#shoes gives key tag and value shoes; any other prefix
                // gives cid, and with no # the value is empty.
                String[] param = bean.getClick_param().split("#");
                addTab(bean.getBtn_label(), "itemlist_tag".equals(param[0]) ? "tag" : "cid", param.length > 1 ? param[1] : "");
            }
        }
        ViewPager viewPager = findView(R.id.viewPager);
        viewPager.setAdapter(new TabLayoutAdapter(getSupportFragmentManager(), tabs, fragments));
        TabLayout tabLayout = findView(R.id.tabLayout);
        tabLayout.setupWithViewPager(viewPager);
        // Only the exact string yes shows the tab strip; otherwise it stays hidden even with
        // several tabs.
        tabLayout.setVisibility("yes".equals(getIntent().getStringExtra("isShowSubTab")) ? View.VISIBLE : View.GONE);
        viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
    }

    /**
     * Adds a title and its fragment together, so both lists keep the same length and order for the
     * pager adapter.
     */
    private void addTab(String name, String key, String value) {
        tabs.add(new TabLayoutBean(name));
        Map<String, String> map = new HashMap<>();
        map.put(key, value);
        CommodityGridFragment fragment = new CommodityGridFragment();
        fragment.transmitData(map);
        fragments.add(fragment);
    }
}
