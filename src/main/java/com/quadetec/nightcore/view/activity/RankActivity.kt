/*
 * Hosts a single RankFragment: init creates it and adds it into the rank_layout container under
 * the tag held in INDEX_RANK, and initData does nothing.
 */
package com.quadetec.nightcore.view.activity

import android.content.Context
import android.content.Intent
import com.jalvetix.sistars.R
import com.quadetec.nightcore.base.BaseActivity
import com.quadetec.nightcore.view.fragment.RankFragment

class RankActivity :BaseActivity(){
    companion object {
        fun createIntent(context: Context):Intent{
            val mIntent = Intent(context,RankActivity::class.java)
            return mIntent
        }
    }

    lateinit var mRankFragment: RankFragment
    var     INDEX_RANK="rank"

    override fun layoutId(): Int = R.layout.activity_rank


    override fun init() {
        var mManager=supportFragmentManager
        var mTransaction=mManager.beginTransaction()
        mRankFragment= RankFragment.newInstance()
        // commitAllowingStateLoss lets the add go through even after the activity state has been
        // saved, though the add can be lost on restore.
        mTransaction.add(R.id.rank_layout,mRankFragment,INDEX_RANK)
        mTransaction.commitAllowingStateLoss()
    }

    override fun initData() {

    }
}
