/*
 * Flash-sale screen with a horizontal strip of time slots from api/getrushtime and, below it, the
 * items for the selected slot from api/getrushbuy. Picking a slot stores its index, redraws the
 * strip and reloads the items. The first item load waits until the slots arrive and uses slot 0.
 */
package com.bralavik.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bralavik.adapter.LimitSaleAdapter;
import com.bralavik.adapter.LimitTopAdapter;
import com.bralavik.bean.GetRushBuyBean;
import com.bralavik.bean.LimitTopBean;
import com.bralavik.fragment.Lists;
import com.jiameng.R;
import com.jiameng.activity.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LimitSaleActivity extends BaseActivity {
    /**
     * Set in onCreate; exposes this instance and checkedPosition to code outside the activity.
     */
    @SuppressLint("StaticFieldLeak")
    public static LimitSaleActivity limitSaleActivity;
    /**
     * Index into times; it starts at 0, so the first fetched slot is selected before any click.
     */
    public int checkedPosition;
    private final List<LimitTopBean> times = new ArrayList<>();
    private final List<GetRushBuyBean> items = new ArrayList<>();
    private LimitSaleAdapter saleAdapter;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        limitSaleActivity = this;
        setContentView(R.layout.activity_list);
        addBackListener();
        setMidTitle("限时特惠");
        RecyclerView topList = findView(R.id.topList);
        topList.setVisibility(View.VISIBLE);
        topList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        final LimitTopAdapter topAdapter = new LimitTopAdapter(times);
        topList.setAdapter(topAdapter);
        topAdapter.setOnItemClickListener((a, view, position) -> {
            checkedPosition = position;
            // The whole strip is redrawn so both the old and the new selection update.
            topAdapter.notifyDataSetChanged();
            loadItems();
        });
        saleAdapter = new LimitSaleAdapter(items);
        Lists.bindList(findView(R.id.recyclerView), saleAdapter, items, GetRushBuyBean::getItem_id);
        Lists.tkPost(this, "api/getrushtime", null, LimitTopBean.class, data -> {
            // An empty or non-list reply leaves the strip empty and loads no items, so loadItems
            // never runs with no slots.
            if (data instanceof List && !((List<?>) data).isEmpty()) {
                // Appended rather than replaced, since this request runs once per onCreate.
                times.addAll((List<LimitTopBean>) data);
                topAdapter.notifyDataSetChanged();
                loadItems();
            }
        });
    }

    /**
     * Sends the checked slot's time string as the time param; tkList clears and refills items.
     */
    private void loadItems() {
        Lists.tkList(this, "api/getrushbuy", Collections.singletonMap("time", times.get(checkedPosition).getTime()),
                GetRushBuyBean.class, items, saleAdapter);
    }
}
