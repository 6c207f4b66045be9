/*
 * Lists merchants posted from need5/mzlist with class_id as idKey, showing brand icon, name and
 * address per row; a tap opens MerchantDetailsActivity with the merchant id as the id extra.
 */
package com.renbeno.fragment

import android.content.Intent
import com.bralavik.fragment.BaseListFragment
import com.bralavik.fragment.DataBack
import com.bralavik.fragment.needPost
import com.renbeno.activity.MerchantDetailsActivity
import com.renbeno.bean.NewMzacctBean

class MerchantItemFragment : BaseListFragment<NewMzacctBean>() {
    override val idKey = "class_id"

    override fun fetch(page: Int, back: DataBack) = needPost("need5/mzlist", pageParams(page), NewMzacctBean::class.java, back)

    override fun row(item: NewMzacctBean): Array<String?> = arrayOf(item.brand_ico, item.appname, item.address)

    override fun onItemClick(item: NewMzacctBean) = startActivity(Intent(context, MerchantDetailsActivity::class.java).putExtra("id", item.id))
}
