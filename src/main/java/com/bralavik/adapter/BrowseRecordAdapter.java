/*
 * Binds each browse-history entry to the item_browse_record row. Glide loads the picture from the
 * entry's pic URL, and the title and coupon amount are written as text.
 */
package com.bralavik.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jiameng.R;
import com.bralavik.bean.GetBrowseBean;

import java.util.List;

/**
 * 浏览记录
 */
public class BrowseRecordAdapter extends BaseQuickAdapter<GetBrowseBean,BaseViewHolder> {

    public BrowseRecordAdapter(@Nullable List<GetBrowseBean> data) {
        super(R.layout.item_browse_record, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetBrowseBean item) {
        Glide.with(mContext)
                .load(item.getPic())
                .into((ImageView) helper.getView(R.id.browse_record_image));

        // The coupon amount is appended to a fixed coupon label, so a coupon price of 5 shows that
        // label followed by 5.
        helper.setText(R.id.browse_record_quan,"优惠券:￥"+item.getCoupon_price());
        helper.setText(R.id.browse_record_name,item.getTitle());
    }
}
