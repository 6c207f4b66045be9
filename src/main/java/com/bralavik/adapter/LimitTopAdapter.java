/*
 * Binds the time slots shown across the top of the timed-sale screen, each with a time and a state
 * label. The selected slot is read through a static reference to the sale activity, so that
 * activity must exist before binding. Changing its checkedPosition only recolors rows when they
 * are bound again.
 */
package com.bralavik.adapter;

import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jiameng.R;
import com.bralavik.activity.LimitSaleActivity;
import com.bralavik.bean.LimitTopBean;

import java.util.List;

/**
 * 限时特惠头部时间  adapter
 */
public class LimitTopAdapter extends BaseQuickAdapter<LimitTopBean,BaseViewHolder> {

    public LimitTopAdapter(List<LimitTopBean> dataList){
        super(R.layout.item_limit_top,dataList);
    }

    @Override
    protected void convert(BaseViewHolder helper, LimitTopBean item) {
        TextView timeText = helper.getView(R.id.time_text);
        TextView textView = helper.getView(R.id.text_view);
        timeText.setText(item.getTime());
        textView.setText(item.getState());
        int checkedPosition = LimitSaleActivity.limitSaleActivity.checkedPosition;
        // The row whose layout position equals the selected index takes the main color, and every
        // other row uses gray.
        if (helper.getLayoutPosition()==checkedPosition){
            timeText.setTextColor(ContextCompat.getColor(mContext, R.color.main_color));
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.main_color));
        }else {
            timeText.setTextColor(ContextCompat.getColor(mContext, R.color.gray_6));
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.gray_6));
        }
    }
}
