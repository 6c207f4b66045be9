/*
 * Shows a coupon list handed in through transmitDatas instead of fetching one, so transmitDatas
 * must be called before loading starts.
 */
package com.renbeno.fragment

import com.bralavik.fragment.BaseListFragment
import com.bralavik.fragment.DataBack
import com.renbeno.bean.NewMzacctBean

class MerchantCouponFragment : BaseListFragment<NewMzacctBean.Counpon>() {
    private var coupons: List<NewMzacctBean.Counpon> = listOf()

    fun transmitDatas(data: List<NewMzacctBean.Counpon>) {
        coupons = data
    }

    /**
     * Page 1 gets the whole list, and any later page gets null.
     */
    override fun fetch(page: Int, back: DataBack) = back.onData(if (page == 1) coupons else null)

    override fun row(item: NewMzacctBean.Counpon): Array<String?> = arrayOf(item.img_url, item.title, item.dec)
}
