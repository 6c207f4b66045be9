/*
 * Shows a BusinessInformationBean handed over through transmitDatas before the view exists;
 * onViewCreated copies its six fields into the matching TextViews.
 */
package com.renbeno.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.jiameng.R
import com.renbeno.bean.BusinessInformationBean

class StoreDetailsFragment : Fragment() {
    private var info: BusinessInformationBean? = null

    fun transmitDatas(bean: BusinessInformationBean) {
        info = bean
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.fragment_store_details, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // With no bean set, the layout keeps its own texts.
        val b = info ?: return
        // Each id must exist in fragment_store_details, because the lookup is forced non-null.
        mapOf(R.id.store_synopsis to b.synopsis, R.id.store_time to b.time, R.id.store_content to b.content,
                R.id.store_license to b.license, R.id.store_hotcall to b.hotcall, R.id.store_address to b.address)
                .forEach { (id, text) -> view.findViewById<TextView>(id)!!.text = text }
    }
}
