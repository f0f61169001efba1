/*
 * Feeds a ViewPager2 with two wallet pages, coins first and treasure second, using fragment
 * instances made when the adapter is built. createFragment hands back those same instances.
 */
package com.quadetec.nightcore.view.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.quadetec.nightcore.view.fragment.wallet.CoinsWalletFragment
import com.quadetec.nightcore.view.fragment.wallet.TreasureWalletFragment

class WalletItemAdapter(fa: FragmentActivity) : FragmentStateAdapter(fa) {

    var dataLIst: List<Fragment>? = listOf(
        CoinsWalletFragment(),
        TreasureWalletFragment(),
    )

    /**
     * Setting dataLIst to null shows no pages.
     */
    override fun getItemCount(): Int {
        return dataLIst?.size ?: 0
    }

    override fun createFragment(position: Int): Fragment {
        return dataLIst!![position]
    }
}
