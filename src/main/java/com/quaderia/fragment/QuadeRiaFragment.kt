/*
 * Lists items posted from need4/superitems page by page; each row shows image, name and a price
 * line, and a tap opens VolumeDetailsActivity with the item id.
 */
package com.quaderia.fragment

import android.content.Intent
import com.bralavik.fragment.BaseListFragment
import com.bralavik.fragment.DataBack
import com.bralavik.fragment.needPost
import com.quaderia.activity.VolumeDetailsActivity
import com.quaderia.bean.SuperItemDetailBean

class QuadeRiaFragment : BaseListFragment<SuperItemDetailBean>() {
    override fun fetch(page: Int, back: DataBack) = needPost("need4/superitems", pageParams(page), SuperItemDetailBean::class.java, back)

    /**
     * The price line keeps only pairs whose value parses above zero, joined by two spaces: balance
     * "5", money "0" and gold "" yield just the balance label followed by 5.
     */
    override fun row(item: SuperItemDetailBean): Array<String?> = arrayOf(item.img, item.name,
            listOf("可抵扣：" to item.balance, "付现金：" to item.money, "金币：" to item.gold)
                    .filter { (it.second.toDoubleOrNull() ?: 0.0) > 0 }.joinToString("  ") { it.first + it.second })

    override fun onItemClick(item: SuperItemDetailBean) = startActivity(Intent(context, VolumeDetailsActivity::class.java).putExtra("item_id", item.id))
}
