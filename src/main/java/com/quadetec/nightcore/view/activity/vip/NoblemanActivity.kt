/*
 * Shows a static nobleman screen whose only behaviour is its title bar: init registers this
 * activity as the listener, and the back action closes it.
 */
package com.quadetec.nightcore.view.activity.vip

import android.content.Context
import android.content.Intent
import android.view.View

import com.jalvetix.sistars.R
import com.quadetec.nightcore.base.BaseActivity
import com.quadetec.nightcore.view.Util.view.CommonTitleBar

import kotlinx.android.synthetic.main.activity_nobleman.*

class NoblemanActivity : BaseActivity(), CommonTitleBar.OnTitleBarListener {
    override fun init() {
        nobleman_titlebar.setListener(this)
    }

    override fun layoutId(): Int {
        return R.layout.activity_nobleman
    }

    override fun initData() {
    }

    // Only action 2 finishes the activity; every other title-bar action is ignored.
    override fun onClicked(v: View?, action: Int, extra: String?) {
        if (action == 2) {
            finish()
        }
    }

    companion object {
        /**
         * Builds an intent without extras for opening this screen.
         */
        fun createIntent(mcontext: Context): Intent {
            return Intent(mcontext, NoblemanActivity::class.java)
        }
    }
}
