/*
 * Lets the user tick images for sharing. It reads a serialized GetShareBean from the info extra
 * and shows its images in a three-column grid, where a child click toggles that image's checked
 * flag.
 */
package com.bralavik.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.bralavik.adapter.CreateShareAdapter;
import com.bralavik.bean.CreateShareBean;
import com.bralavik.bean.GetShareBean;
import com.jiameng.R;
import com.jiameng.activity.BaseActivity;

import java.util.List;

public class CreateShareActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        addBackListener();
        setMidTitle("生成图片");
        final List<CreateShareBean> images = ((GetShareBean) getIntent().getSerializableExtra("info")).getImages();
        // The adapter gets the bean's own list, so toggling changes the same objects the adapter
        // draws.
        final CreateShareAdapter adapter = new CreateShareAdapter(images);
        RecyclerView recyclerView = findView(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener((a, view, position) -> {
            CreateShareBean bean = images.get(position);
            bean.setChecked(!bean.isChecked());
            // Only the touched cell is rebound.
            adapter.notifyItemChanged(position);
        });
    }
}
