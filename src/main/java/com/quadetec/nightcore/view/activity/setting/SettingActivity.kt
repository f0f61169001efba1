/*
 * Shows the settings screens in one container and picks the first fragment from an integer extra
 * that the companion's intent builders set. init reads that extra into TO and puts the teen-mode,
 * feedback or default settings fragment in the container. Back presses and fragmentClose both pop
 * the back stack while more than one entry remains, and otherwise finish the activity.
 */
package com.quadetec.nightcore.view.activity.setting

import android.content.Context
import android.content.Intent
import com.jalvetix.sistars.R
import com.quadetec.nightcore.base.BaseActivity
import com.quadetec.nightcore.view.fragment.setting.FeedBackFragment
import com.quadetec.nightcore.view.fragment.setting.SettingFragment
import com.quadetec.nightcore.view.fragment.setting.TeenModFragment

class SettingActivity : BaseActivity() {
    companion object {

        val FRAGMENT_TEENMODEL = 0x10
        val FRAGMENT_FEEDBACK = 0x11

        fun createIntent(mcontext: Context) = Intent(mcontext, SettingActivity::class.java)

        /**
         * The "TO" key must match the key that init reads. For example, passing FRAGMENT_FEEDBACK
         * (0x11) opens FeedBackFragment.
         */
        fun createIntent(mcontext: Context, toFragment: Int): Intent {
            val intent = Intent(mcontext, SettingActivity::class.java)
            intent.putExtra("TO", toFragment)
            return intent
        }
    }

    /**
     * -1 means no target was given. Any value other than 0x10 or 0x11 falls through to
     * SettingFragment.
     */
    var TO = -1

    override fun initData() {

    }

    override fun init() {
        TO = intent.getIntExtra("TO", -1)
        val framgmentTransaction = supportFragmentManager.beginTransaction()
        if (TO == FRAGMENT_TEENMODEL) {
            framgmentTransaction.replace(R.id.fl_setting, TeenModFragment())
        } else if (TO == FRAGMENT_FEEDBACK) {
            framgmentTransaction.replace(R.id.fl_setting, FeedBackFragment())
        } else {
            framgmentTransaction.replace(R.id.fl_setting, SettingFragment())
        }
        // Putting the first fragment on the back stack makes the count 1, so the checks for more
        // than 1 below finish the activity instead of popping it.
        framgmentTransaction.addToBackStack(null)
        framgmentTransaction.commit()
    }

    override fun layoutId(): Int {
        return R.layout.activity_setting
    }


    override fun onBackPressed() {
        if (supportFragmentManager.backStackEntryCount > 1) {
            supportFragmentManager.popBackStack()
        } else {
            finish()
        }
    }

    /**
     * Uses the same pop-or-finish rule as onBackPressed, for callers outside the back key.
     */
    public fun fragmentClose() {
        if (supportFragmentManager.backStackEntryCount > 1) {
            supportFragmentManager.popBackStack()
        } else {
            finish()
        }
    }
}
