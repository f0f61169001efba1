/*
 * Feeds a ViewPager2 with two fixed task pages, new-user tasks at position 0 and daily tasks at
 * position 1.
 */
package com.quadetec.nightcore.view.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.quadetec.nightcore.view.fragment.task.DailyTaskFragment
import com.quadetec.nightcore.view.fragment.task.NewUserTaskFragment

class TaskItemAdapter(fa : FragmentActivity) : FragmentStateAdapter (fa) {

    /**
     * Both fragments are built once with the adapter, and createFragment returns these same
     * instances rather than fresh ones.
     */
    var dataList = listOf<Fragment>(NewUserTaskFragment(),DailyTaskFragment())

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun createFragment(position: Int): Fragment {
        return dataList[position]
    }


}
