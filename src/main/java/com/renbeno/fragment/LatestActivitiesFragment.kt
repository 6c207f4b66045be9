/*
 * Lists ActivityBean entries posted from need5/activity page by page, each row showing image,
 * title and created value, with mz_id as its idKey.
 */
package com.renbeno.fragment

import com.bralavik.fragment.BaseListFragment
import com.bralavik.fragment.DataBack
import com.bralavik.fragment.needPost
import com.business.bean.ActivityBean

class LatestActivitiesFragment : BaseListFragment<ActivityBean>() {
    override val idKey = "mz_id"

    override fun fetch(page: Int, back: DataBack) = needPost("need5/activity", pageParams(page), ActivityBean::class.java, back)

    override fun row(item: ActivityBean): Array<String?> = arrayOf(item.img, item.title, item.created)
}
