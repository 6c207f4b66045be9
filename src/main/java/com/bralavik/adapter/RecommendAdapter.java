/*
 * Binds hot-recommendation items to rows showing the image, the title with a type icon, the
 * current price, a struck-through old price and the coupon amount.
 */
package com.bralavik.adapter;

import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jiameng.R;
import com.bralavik.bean.ItemBean;
import com.bralavik.utils.TextViewHelper;

import java.util.List;

/**
 * 热门推荐adapter
 */
public class RecommendAdapter extends BaseQuickAdapter<ItemBean,BaseViewHolder> {

    public RecommendAdapter(@Nullable List<ItemBean> data) {
        super(R.layout.item_hot_recommend, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ItemBean item) {
        Glide.with(mContext)
                .load(item.getMaster_image())
                .into((ImageView) helper.getView(R.id.image_view));

        helper.setText(R.id.title_text,TextViewHelper.setLeftImage(mContext,item.getItem_type(),item.getTitle()));
        // The end price is set as given with no currency sign, while the old price gets one. A
        // coupon of 10 shows as 10 followed by the coupon-unit label.
        helper.setText(R.id.now_price,item.getEnd_price());
        TextView oldPriceText = helper.getView(R.id.old_price);
        //添加中划线
        oldPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // The setFlags call above replaces every paint flag with strike-through plus anti-alias.
        oldPriceText.setText("￥"+item.getOld_price());
        helper.setText(R.id.coupons_text,item.getCoupon_price()+"元券");
    }
}
