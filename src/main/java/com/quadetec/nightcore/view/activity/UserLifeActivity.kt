/*
 * Hosts one life fragment in fl_userlife and exposes the viewed user's id to the base class
 * through the getUserId override. Without a USER_ID extra, the page counts as the signed-in user's
 * own: isOwn stays true and userId stays -1.
 */
package com.quadetec.nightcore.view.activity

import android.content.Context
import android.content.Intent
import com.jalvetix.sistars.R
import com.quadetec.nightcore.base.BaseActivity
import com.quadetec.nightcore.view.fragment.userlife.UserLifeAddFragment
import com.quadetec.nightcore.view.fragment.userlife.UserLifeShowFragment

/**
 * 根据 TO 参数加载生活展示页或添加页
 */
class UserLifeActivity : BaseActivity() {


    var isOwn = true;
    private var userId = -1;
    var sex = -1
    override fun getUserId(): Int {
        return userId;
    }

    override fun init() {
        userId = intent.getIntExtra("USER_ID", -1);
        sex = intent.getIntExtra("USER_SEX", -1)

        if (userId != -1) {
            isOwn = false;
        }
        if (sex == 2) {
            finish()
        }
        var to = intent.getIntExtra("TO", -1)
        // A TO value other than USERLIFE_SHOW or USERLIFE_ADD leaves the container empty.
        when (to) {
            USERLIFE_SHOW -> {
                var fragmentTransaction = supportFragmentManager.beginTransaction()
                fragmentTransaction.replace(R.id.fl_userlife, UserLifeShowFragment());
                // commitAllowingStateLoss lets the transaction run even after the activity state
                // has been saved, at the risk of the change being lost on restore.
                fragmentTransaction.commitAllowingStateLoss()
            }
            USERLIFE_ADD -> {
                var fragmentTransaction = supportFragmentManager.beginTransaction()
                fragmentTransaction.replace(R.id.fl_userlife, UserLifeAddFragment());
                fragmentTransaction.commitAllowingStateLoss()
            }
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_userlife
    }

    override fun initData() {

    }


    override fun onBackPressed() {
        // Back first pops fragments pushed onto the back stack and closes the activity only once
        // none remain.
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
        } else {
            super.onBackPressed()
        }
    }

    companion object {
        val USERLIFE_SHOW = 1
        val USERLIFE_ADD = 2;

        public fun createIntent(mcontext: Context, to: Int): Intent {
            var intent = Intent(mcontext, UserLifeActivity::class.java)
            intent.putExtra("TO", to)
            return intent
        }

        /**
         * Opening another user's page always lands on the show fragment, because TO is fixed to
         * USERLIFE_SHOW.
         */
        public fun createIntent(mcontext: Context, userid: Int, sex: Int): Intent {
            var intent = Intent(mcontext, UserLifeActivity::class.java)
            intent.putExtra("USER_ID", userid)
            intent.putExtra("USER_SEX", sex)

            intent.putExtra("TO", USERLIFE_SHOW)
            return intent
        }

    }
}
