/*
 * Shows the browsing history. Lists.bindList wires the list, the adapter and click-through, then
 * Lists.tkList fetches api/getbrowse and refills the same list the adapter displays.
 */
package com.bralavik.activity;

import android.os.Bundle;

import com.bralavik.adapter.BrowseRecordAdapter;
import com.bralavik.bean.GetBrowseBean;
import com.bralavik.fragment.Lists;
import com.jiameng.R;
import com.jiameng.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class BrowseRecordActivity extends BaseActivity {
    private final List<GetBrowseBean> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        addBackListener();
        setMidTitle("浏览记录");
        BrowseRecordAdapter adapter = new BrowseRecordAdapter(list);
        // A row click opens the detail page with that row's item_id.
        Lists.bindList(findView(R.id.recyclerView), adapter, list, GetBrowseBean::getItem_id);
        Lists.tkList(this, "api/getbrowse", null, GetBrowseBean.class, list, adapter);
    }
}
