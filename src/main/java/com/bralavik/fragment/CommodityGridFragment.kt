/*
 * Product list fragment whose layout follows the host activity's gridShow flag and can be switched
 * at runtime.
 */
package com.bralavik.fragment

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.bralavik.activity.CommodityGridActivity
import com.bralavik.adapter.CommodityGridAdapter
import com.bralavik.bean.ItemBean
import com.chad.library.adapter.base.BaseQuickAdapter

class CommodityGridFragment : ItemsFragment() {
    override fun newAdapter(): BaseQuickAdapter<ItemBean, *> = CommodityGridAdapter(list)

    /**
     * Reads the static CommodityGridActivity instance, so this fragment works only inside that
     * activity after its onCreate.
     */
    override fun newLayoutManager(): RecyclerView.LayoutManager =
            if (CommodityGridActivity.commodityGridActivity.gridShow) GridLayoutManager(context, 2) else LinearLayoutManager(context)

    fun applyLayout() {
        // Does nothing before onViewCreated has set recyclerView.
        val rv = recyclerView ?: return
        rv.layoutManager = newLayoutManager()
        // Rebinds every row so the grid adapter redraws them for the new layout.
        rv.adapter?.notifyDataSetChanged()
    }
}
