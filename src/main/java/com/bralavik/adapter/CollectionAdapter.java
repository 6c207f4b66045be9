/*
 * Binds each saved item to the item_collection row in the same way as the browse-history rows:
 * Glide loads the picture, and the title and coupon amount are written as text.
 */
package com.bralavik.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jiameng.R;
import com.bralavik.bean.GetCollectBean;

import java.util.List;

/**
 * 我的收藏
 */
public class CollectionAdapter extends BaseQuickAdapter<GetCollectBean,BaseViewHolder> {

    public CollectionAdapter(@Nullable List<GetCollectBean> data) {
        super(R.layout.item_collection, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetCollectBean item) {
        Glide.with(mContext)
                .load(item.getPic())
                .into((ImageView) helper.getView(R.id.collection_image));

        helper.setText(R.id.collection_quan,"优惠券:￥"+item.getCoupon_price());
        helper.setText(R.id.collection_name,item.getTitle());
        // Registers the delete button as a child view, so its taps reach the adapter's item-child
        // click listener with the row position instead of triggering the whole-row click.
        helper.addOnClickListener(R.id.collection_delete);
    }
}
