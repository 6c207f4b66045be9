/*
 * Shows the user's favourites from api/getcollect and lets each row be removed. A child-view click
 * posts the row's item_id to api/collection and, on success, drops that bean from the shared list
 * and redraws.
 */
package com.bralavik.activity;

import android.os.Bundle;

import com.bralavik.adapter.CollectionAdapter;
import com.bralavik.bean.GetCollectBean;
import com.bralavik.fragment.Lists;
import com.jiameng.R;
import com.jiameng.activity.BaseActivity;
import com.wongxd.common.RequestWrappersKt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

public class CollectionActivity extends BaseActivity {
    private final List<GetCollectBean> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        addBackListener();
        setMidTitle("我的收藏");
        final CollectionAdapter adapter = new CollectionAdapter(list);
        Lists.bindList(findView(R.id.recyclerView), adapter, list, GetCollectBean::getItem_id);
        // api/collection toggles the favourite, so for a listed one it removes it.
        adapter.setOnItemChildClickListener((a, view, position) -> {
            // The bean is captured before the request, so the success handler removes that object
            // even if positions shift meanwhile.
            final GetCollectBean bean = list.get(position);
            RequestWrappersKt.tkHttp(wrappers -> {
                wrappers.setUrl("api/collection");
                wrappers.setParams(Collections.singletonMap("item_id", bean.getItem_id()));
                wrappers.onSuccess(s -> {
                    // Removes by equality, which for this data class means the first row with
                    // identical fields.
                    list.remove(bean);
                    adapter.notifyDataSetChanged();
                    return Unit.INSTANCE;
                });
                return Unit.INSTANCE;
            });
        });
        // Fills the same list the click handler reads by position; tkList clears it before adding
        // the reply.
        Lists.tkList(this, "api/getcollect", null, GetCollectBean.class, list, adapter);
    }
}
