/*
 * Binds timed-sale items to rows. Each row shows the image, the title with a type icon, a
 * struck-through old price prefixed by the platform name from TaoShopHelper, the sales count, the
 * coupon amount and the price left to pay.
 */
package com.bralavik.adapter;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jiameng.R;
import com.bralavik.bean.GetRushBuyBean;
import com.bralavik.utils.MathUtil;
import com.bralavik.utils.TextViewHelper;
import com.utils.TaoShopHelper;

import java.util.List;

/**
 *  限时特惠界面
 */
public class LimitSaleAdapter extends BaseQuickAdapter<GetRushBuyBean,BaseViewHolder> {

    public LimitSaleAdapter(@Nullable List<GetRushBuyBean> data) {
        super(R.layout.item_limit_sale, data);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(BaseViewHolder helper, GetRushBuyBean item) {
        Glide.with(mContext)
                .load(item.getPic())
                .into((ImageView) helper.getView(R.id.image_view));

        helper.setText(R.id.title_text,
                TextViewHelper.setLeftImage(mContext,item.getItem_type(),item.getTitle()));

        TextView oldPriceText = helper.getView(R.id.oldPriceText);
        //添加中划线
        oldPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        oldPriceText.setText(TaoShopHelper.INSTANCE.getShopAppName(item.getItem_type())+"价￥"+item.getOld_price());

        helper.setText(R.id.sales_text,"已售"+item.getSales());
        helper.setText(R.id.coupon_price,"¥"+item.getCoupon_price());

        // The pay price is the old price minus the coupon, passed through MathUtil.reservedDecimal
        // before display, so 30 and 5 give 25. Any exception from this step is only logged, so the
        // row still shows and the pay-price view keeps the text it already had.
        try {
            //原价-优惠券金额
            helper.setText(R.id.nowPriceText,"支付￥"+MathUtil.reservedDecimal(item.getOld_price()-item.getCoupon_price()));
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
