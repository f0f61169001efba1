/*
 * Screen using the activity_set_psd layout, whose init and initData do nothing. onClick closes the
 * screen when the clicked view is finish_page, and createIntent builds the explicit intent callers
 * use to open it.
 */
package com.quadetec.nightcore.view.activity

import android.content.Context
import android.content.Intent
import android.view.View

import com.jalvetix.sistars.R
import com.quadetec.nightcore.base.BaseActivity

class SetNewPsdActivity : BaseActivity(), View.OnClickListener {

    override fun layoutId(): Int {
        return R.layout.activity_set_psd
    }

    override fun init() {
    }

    override fun initData() {
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.finish_page -> {
                finish()
            }
        }
    }

    companion object {
        fun createIntent(context: Context): Intent {
            val mIntent = Intent(context, SetNewPsdActivity::class.java)
            return mIntent
        }
    }
}
