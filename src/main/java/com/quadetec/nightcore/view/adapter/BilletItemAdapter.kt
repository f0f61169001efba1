package com.quadetec.nightcore.view.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.quadetec.nightcore.view.fragment.bill.BillCoinsFragment
import com.quadetec.nightcore.view.fragment.bill.BillTreasureFragment

/**
 * Two pages in a fixed order: position 0 is BillCoinsFragment and position 1 is
 * BillTreasureFragment. Both instances are created with the adapter and handed out by
 * createFragment.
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
        return dataLIst!![position]
    }
}
