/*
 * Lists nearby merchants by category: onCreate binds the back button and the tab views, then posts
 * the cached account and password to "need5/class". A successful response replaces titleList with
 * the returned categories, and addTabLayoutData creates one MerchantItemFragment per category,
 * each given a map holding that category's id, before binding them to the ViewPager through
 * MerchantTabLayoutAdapter. The same titleList instance supplies the tab labels, so labels and
 * fragments line up by index.
 */
package com.renbeno.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.jiameng.R;
import com.jiameng.data.cache.UserDataCache;
import com.jiameng.lib.http.HttpCallBackListener;
import com.jiameng.lib.http.HttpRequest;
import com.jiameng.lib.http.HttpResult;
import com.renbeno.adapter.MerchantTabLayoutAdapter;
import com.renbeno.bean.ClassBean;
import com.renbeno.fragment.MerchantItemFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 附近商家列表
 */

public class RenbeNoListActivity extends FragmentActivity implements View.OnClickListener{

    private LinearLayout back_layout;

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private MerchantTabLayoutAdapter merchantTabLayoutAdapter;
    /**
     * Reassigned on each loop pass, so after setup it refers to the last category's fragment.
     */
    private MerchantItemFragment merchantItemFragment;
    /**
     * Shared with the adapter as its title source; cleared and refilled on each successful
     * response.
     */
    private List<ClassBean> titleList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearby_businesses_list);
        initView();
        setListener();
        initData();
    }

    private void initView() {
        back_layout = findView(R.id.back_layout);

        tabLayout = findView(R.id.nearby_businesses_list_tab_layout);
        viewPager =  findView(R.id.nearby_businesses_list_view_pager);
    }

    private void setListener() {
        back_layout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == back_layout) {
            finish();
        }
    }

    private void initData() {
        requestClass();
    }

    /**
     * The generic cast lets callers assign without casting; a wrong field type fails at the
     * assignment.
     */
    protected <V> V findView(int res_id) {
        return (V)findViewById(res_id);
    }

    private void requestClass() {
        Map<String, String> map = new HashMap<>();
        map.put("username", UserDataCache.getSingle().getAccount());
        map.put("password", UserDataCache.getSingle().getPassword());
        HttpRequest.getSingle().post("need5/class", map, ClassBean.class, new HttpCallBackListener<List<ClassBean>>() {
            @Override
            public void onBack(HttpResult<List<ClassBean>> result) {
                if (result.errcode == 0) {
                    // Clearing first means a repeated response replaces the categories instead of
                    // appending; with an empty result no tabs are built.
                    titleList.clear();
                    titleList.addAll(result.data);
                    if (titleList != null && titleList.size() > 0)
                        addTabLayoutData(titleList);
                }
            }
        });
    }

    private void addTabLayoutData(List<ClassBean> list) {
        List<Fragment> fragmentsList = new ArrayList<>();
        // Fragment i gets category i's id, e.g. categories with ids "3" and "7" yield two
        // fragments whose maps hold "3" and "7".
        for (int i = 0; i < list.size(); i++) {
            merchantItemFragment = new MerchantItemFragment();
            Map map = new HashMap();
            map.put("id", list.get(i).id);
            merchantItemFragment.transmitData(map);
            fragmentsList.add(merchantItemFragment);
        }
        merchantTabLayoutAdapter = new MerchantTabLayoutAdapter(getSupportFragmentManager(), titleList, fragmentsList);
        // The adapter must be set before setupWithViewPager so the tabs are created from its
        // titles; one neighbouring page on each side is kept alive.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(merchantTabLayoutAdapter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(0);
        merchantTabLayoutAdapter.notifyDataSetChanged();
    }
}
