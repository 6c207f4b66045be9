/*
 * An ItemsFragment that changes nothing except setting its idKey to mz_id.
 */
package com.renbeno.fragment

import com.bralavik.fragment.ItemsFragment

class OptimizationCommodityFragment : ItemsFragment() {
    override val idKey = "mz_id"
}
