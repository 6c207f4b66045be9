/*
 * Binds each candidate share image to a row with a check icon, and the icon's picture follows the
 * bean's checked flag. Taps on the icon go to the adapter's child click listener. That listener
 * has to change the flag and refresh the row before the icon switches.
 */
package com.bralavik.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jiameng.R;
import com.bralavik.bean.CreateShareBean;

import java.util.List;

/**
 * 生成图片
 */
public class CreateShareAdapter extends BaseQuickAdapter<CreateShareBean,BaseViewHolder> {

    public CreateShareAdapter(@Nullable List<CreateShareBean> data) {
        super(R.layout.item_create_share, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CreateShareBean item) {
        Glide.with(mContext)
                .load(item.getImage())
                .into((ImageView) helper.getView(R.id.image_view));

        ImageView imageView = helper.getView(R.id.check_image);
        if (item.isChecked()){
            imageView.setBackgroundResource(R.mipmap.pay_checked);
        }else {
            imageView.setBackgroundResource(R.mipmap.pay_normal);
        }

        helper.addOnClickListener(R.id.check_image);
    }
}
