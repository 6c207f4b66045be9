/*
 * Binds each ActivityBean to an item_latest_activities row, showing its title text and its image
 * loaded by Glide. The edit and delete texts are registered as child-click targets, so taps on
 * them reach the adapter's item-child click listener rather than a per-row handler.
 */
package com.business.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.business.bean.ActivityBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jiameng.R

class LatestActivitiesAdapter(data: List<ActivityBean>) :
    BaseQuickAdapter<ActivityBean, BaseViewHolder>(R.layout.item_latest_activities, data) {
    override fun convert(helper: BaseViewHolder, item: ActivityBean) {
        helper.setText(R.id.activityTitle, item.title)
        Glide.with(mContext).load(item.img).into(helper.getView<ImageView>(R.id.activityImage))
        helper.addOnClickListener(R.id.editText)
        helper.addOnClickListener(R.id.deleteText)
    }
}
