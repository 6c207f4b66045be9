/*
 * Binds products for a horizontal list that uses a single layout. Each row shows the image, the
 * title with a type icon, the cash price, a struck-through old price with a platform prefix,
 * sales, coupon, rebate, an optional upgrade rebate and the seller. It follows the same platform
 * and rebate rules as the list form of the grid adapter. It needs no activity state, and it checks
 * the seller for null before reading it.
 */
package com.bralavik.adapter;

import android.annotation.SuppressLint;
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
import com.bralavik.bean.ItemBean;
import com.bralavik.utils.TextViewHelper;

import java.util.List;

/**
 * 商品横向列表的 adapter
 */
public class CommodityHorizontalAdapter extends BaseQuickAdapter<ItemBean,BaseViewHolder> {

    public CommodityHorizontalAdapter(@Nullable List<ItemBean> data) {
        super(R.layout.item_commodity_horizontal, data);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(BaseViewHolder helper, ItemBean item) {
        LinearLayout shopNameLayout = helper.getView(R.id.shopNameLayout);
        Glide.with(mContext)
                .load(item.getMaster_image())
                .into((ImageView) helper.getView(R.id.image_view));

        helper.setText(R.id.title_text, TextViewHelper.setLeftImage(mContext,item.getItem_type(),item.getTitle()));
        // The end price follows a fixed cash-payment label, so 19.9 shows as that label followed
        // by 19.9.
        helper.setText(R.id.nowPriceText,"付现金¥"+item.getEnd_price());
        TextView oldPriceText = helper.getView(R.id.oldPriceText);
        //添加中划线
        oldPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        String text = "";
        // Types 0 and 1 show the shop row. Types 2 and 3 hide it with INVISIBLE, which keeps its
        // space. Any other type leaves the row's visibility untouched and the prefix empty.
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
        oldPriceText.setText(text+"价¥"+item.getOld_price());

        helper.setText(R.id.sales_text,"销量"+item.getSales());
        helper.setText(R.id.sales_text,"已售"+item.getSales());
        helper.setText(R.id.coupon_price,"¥"+item.getCoupon_price());
        helper.setText(R.id.fan_price,"返¥"+item.getMy_defbalacne());
        TextView shengjifanPrice = helper.getView(R.id.shengjifan_price);
        // Only an is_up_mem of 0 hides the upgrade rebate. Every other value shows the member
        // rebate amount.
        if (item.getIs_up_mem() == 0){
            //不显示
            shengjifanPrice.setVisibility(View.GONE);
        }else {
            shengjifanPrice.setVisibility(View.VISIBLE);
            shengjifanPrice.setText("升级返还¥"+item.getMy_membalacne());
        }

        // The shop row is cleared first, so a recycled row keeps no earlier seller. The seller is
        // checked for null first, and the catch still logs any other failure so the row keeps
        // rendering.
        helper.setText(R.id.shop_name, "");
        // Clearing the request here means a slow image load started for an earlier item in this
        // recycled row cannot show up later.
        Glide.clear((ImageView) helper.getView(R.id.shop_image));
        try {
            if (item.getSeller()!=null){
                if (!TextUtils.isEmpty(item.getSeller().getIco())) {
                    Glide.with(mContext)
                            .load(item.getSeller().getIco())
                            .into((ImageView) helper.getView(R.id.shop_image));
                }

                if (!TextUtils.isEmpty(item.getSeller().getName())) {
                    helper.setText(R.id.shop_name, item.getSeller().getName());
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
