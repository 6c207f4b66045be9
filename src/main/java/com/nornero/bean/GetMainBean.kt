/*
 * Holds the home data payload: counts and text as strings, plus lists of banners, buttons and
 * items that default to empty, so a no-argument instance holds no nulls.
 */
package com.nornero.bean

import com.bralavik.bean.ItemBean
import com.jiameng.data.bean.BannerBean
import com.jiameng.data.bean.DiyBtnGroupBean
import com.jiameng.data.bean.MainBannerBean
import com.jiameng.data.bean.TopBtnBean

data class GetMainBean(
    var record_total: String = "",
    var banner: List<BannerBean> = listOf(),
    var top_btn: List<TopBtnBean> = listOf(),
    var led: String = "",
    var main_banner: List<MainBannerBean> = listOf(),
    var all_save_money: String = "",
    var good_item: List<ItemBean> = listOf(),
    var recommend_items: List<ItemBean> = listOf(),
    var diy_btn_group: List<DiyBtnGroupBean> = listOf(),
    var items: List<ItemBean> = listOf()
)
