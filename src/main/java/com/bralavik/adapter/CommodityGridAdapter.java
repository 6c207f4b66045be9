/*
 * Binds product items for a list that switches between two presentations held in one row layout. A
 * static flag on the grid activity picks which half is filled, and the other half is hidden with
 * GONE. Each half uses its own view ids. Both halves show the image, the title with a type icon,
 * prices, sales, coupon and rebate, but only the second half also shows a platform prefix and the
 * seller's icon and name. The activity instance must be set before any row is bound, and toggling
 * the flag only changes rows that are bound again.
 */
package com.bralavik.adapter;

import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jiameng.R;
import com.bralavik.activity.CommodityGridActivity;
import com.bralavik.bean.ItemBean;
import com.bralavik.utils.TextViewHelper;

import java.util.List;

public class CommodityGridAdapter extends BaseQuickAdapter<ItemBean,BaseViewHolder> {

    public CommodityGridAdapter(@Nullable List<ItemBean> data) {
        super(R.layout.item_commodity_grid, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ItemBean item) {
        LinearLayout oneLayout = helper.getView(R.id.one_layout);
        LinearLayout twoLayout = helper.getView(R.id.two_layout);
        // A true flag fills two_layout and its views. A false flag fills one_layout. The ids
        // differ between the halves, so a change to one half does not reach the other.
        if (CommodityGridActivity.commodityGridActivity.gridShow){
            oneLayout.setVisibility(View.GONE);
            twoLayout.setVisibility(View.VISIBLE);

            Glide.with(mContext)
                    .load(item.getMaster_image())
                    .into((ImageView) helper.getView(R.id.image_views));

            helper.setText(R.id.title_texts,
                    TextViewHelper.setLeftImage(mContext,item.getItem_type(),item.getTitle()));
            helper.setText(R.id.now_prices,"¥"+item.getEnd_price());
            // Paint.setFlags replaces the whole flag set with strike-through plus anti-alias, so
            // any other paint flags on this view are dropped.
            TextView oldPriceText = helper.getView(R.id.old_prices);
            //添加中划线
            oldPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            oldPriceText.setText("￥"+item.getOld_price());

            helper.setText(R.id.sales_texts,"已售"+item.getSales());
            helper.setText(R.id.coupon_prices,"¥"+item.getCoupon_price());
            helper.setText(R.id.fan_price,"返¥"+item.getMy_defbalacne());
            TextView shengjifanPrice = helper.getView(R.id.shengjifan_price);
            // An is_up_mem of 0 hides the upgrade-rebate line. Any other value shows it with the
            // member rebate, so a member rebate of 3.5 appears after the upgrade label.
            if (item.getIs_up_mem() == 0){
                //不显示
                shengjifanPrice.setVisibility(View.GONE);
            }else {
                shengjifanPrice.setVisibility(View.VISIBLE);
                shengjifanPrice.setText("升级返还¥"+item.getMy_membalacne());
            }
        }else {
            LinearLayout shopNameLayout = helper.getView(R.id.shopNameLayout);
            oneLayout.setVisibility(View.VISIBLE);
            twoLayout.setVisibility(View.GONE);

            Glide.with(mContext)
                    .load(item.getMaster_image())
                    .into((ImageView) helper.getView(R.id.image_view));

            helper.setText(R.id.title_text, TextViewHelper.setLeftImage(mContext,item.getItem_type(),item.getTitle()));
            helper.setText(R.id.now_price,"¥"+item.getEnd_price());
            TextView oldPriceText = helper.getView(R.id.old_price);
            //添加中划线
            oldPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            // The item type picks the platform name put before the old price and sets whether the
            // shop row shows. Types 0 and 1 make it VISIBLE. Types 2 and 3 make it INVISIBLE, so
            // it still takes its space. Any other type leaves the prefix empty, so an old price of
            // 20 shows only the price label and 20.
            String text = "";
            if ("0".equals(item.getItem_type())){
                shopNameLayout.setVisibility(View.VISIBLE);
                text = "淘宝";
            }else if ("1".equals(item.getItem_type())){
                shopNameLayout.setVisibility(View.VISIBLE);
                text = "天猫";
            }else if ("2".equals(item.getItem_type())){
                shopNameLayout.setVisibility(View.INVISIBLE);
                text = "京东";
            }else if ("3".equals(item.getItem_type())){
                shopNameLayout.setVisibility(View.INVISIBLE);
                text = "拼多多";
            }
            oldPriceText.setText(text+"价￥"+item.getOld_price());

            helper.setText(R.id.sales_text,"已售"+item.getSales());
            helper.setText(R.id.coupon_price,"¥"+item.getCoupon_price());
            helper.setText(R.id.fan_prices,"返¥"+item.getMy_defbalacne());
            TextView shengjifanPrice = helper.getView(R.id.shengjifan_prices);
            if (item.getIs_up_mem() == 0){
                //不显示
                shengjifanPrice.setVisibility(View.GONE);
            }else {
                shengjifanPrice.setVisibility(View.VISIBLE);
                shengjifanPrice.setText("升级返还¥"+item.getMy_membalacne());
            }
            // The shop row is cleared first, so a recycled row keeps no earlier seller. The seller
            // is not null-checked here, so the catch keeps a missing seller from failing the whole
            // row. The error is only logged.
            helper.setText(R.id.shop_name, "");
            // Clearing the shop image cancels any pending load for this recycled view, so a late
            // result for an earlier item cannot land in this row.
            Glide.clear((ImageView) helper.getView(R.id.shop_image));
            try {
                if (!TextUtils.isEmpty(item.getSeller().getIco())) {
                    Glide.with(mContext)
                            .load(item.getSeller().getIco())
                            .into((ImageView) helper.getView(R.id.shop_image));
                }

                if (!TextUtils.isEmpty(item.getSeller().getName())) {
                    helper.setText(R.id.shop_name, item.getSeller().getName());
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
