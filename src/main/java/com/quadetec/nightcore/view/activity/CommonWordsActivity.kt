/*
 * Hosts the common-words screens in the fl_content container. The list fragment is placed there
 * first. toUpdateFragment swaps in the edit fragment on the back stack, so Back returns to the
 * list before the activity closes.
 */
package com.quadetec.nightcore.view.activity

import android.content.Context
import android.content.Intent
import com.jalvetix.sistars.R
import com.quadetec.nightcore.base.BaseActivity
import com.quadetec.nightcore.view.fragment.commonwords.CommonWordUpdateFragment
import com.quadetec.nightcore.view.fragment.commonwords.CommonWordsFragment

class CommonWordsActivity : BaseActivity() {


    override fun init() {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        // No back stack entry is added here, so the list is the root that Back finishes from.
        fragmentTransaction.replace(R.id.fl_content, CommonWordsFragment.createFragment())
            .commitAllowingStateLoss()
    }

    fun toUpdateFragment() {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        // Adding to the back stack lets popBackStack restore the list fragment.
        fragmentTransaction.replace(R.id.fl_content, CommonWordUpdateFragment.createFragment())
            .addToBackStack(null)
            .commitAllowingStateLoss()
    }


    override fun onBackPressed() {
        // Back first undoes the update screen and only closes the activity when nothing is
        // stacked.
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
        } else {
            super.onBackPressed()
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_commonwords
    }

    override fun initData() {

    }

    companion object {
        fun createIntent(context: Context): Intent {
            var mIntent = Intent(context, CommonWordsActivity::class.java)
            return mIntent
        }
    }


}
