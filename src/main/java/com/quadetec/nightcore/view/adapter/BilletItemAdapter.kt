package com.quadetec.nightcore.view.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.quadetec.nightcore.view.fragment.bill.BillCoinsFragment
import com.quadetec.nightcore.view.fragment.bill.BillTreasureFragment

/**
 * Two pages in a fixed order: position 0 is BillCoinsFragment and position 1 is
 * BillTreasureFragment. createFragment builds a new instance of the page's fragment each
 * time it is asked.
 */
class BilletItemAdapter(fa: FragmentActivity) : FragmentStateAdapter(fa) {
    private var dataLIst:List<Fragment>? = listOf(
        BillCoinsFragment(),
        BillTreasureFragment()
    )
    override fun getItemCount(): Int {
        return dataLIst?.size ?: 0
    }

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> BillCoinsFragment()
            else -> BillTreasureFragment()
        }
    }
}
