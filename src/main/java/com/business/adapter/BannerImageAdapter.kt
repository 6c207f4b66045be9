/*
 * Binds MzBannerBean rows for a banner list: each row loads the bean's ico into bannerImage with
 * Glide and puts its url, as plain text, into bannerUrl.
 */
package com.business.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.business.bean.MzBannerBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jiameng.R

class BannerImageAdapter(data: List<MzBannerBean>) :
    BaseQuickAdapter<MzBannerBean, BaseViewHolder>(R.layout.item_banner_image, data) {
    override fun convert(helper: BaseViewHolder, item: MzBannerBean) {
        Glide.with(mContext).load(item.ico).into(helper.getView<ImageView>(R.id.bannerImage))
        helper.setText(R.id.bannerUrl, item.url)
    }
}
