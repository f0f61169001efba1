/*
 * Drives the forgotten-password screen: the close control finishes it, and the next button opens
 * SetNewPsdActivity. After that, this screen stays on the back stack.
 */
package com.quadetec.nightcore.view.activity

import android.view.View

import com.jalvetix.sistars.R
import com.quadetec.nightcore.base.BaseActivity
import kotlinx.android.synthetic.main.activity_forget.*

class ForgetActivity : BaseActivity(), View.OnClickListener {


    override fun init() {
        finish_page.setOnClickListener(this);
        next_btn.setOnClickListener(this);
    }

    override fun layoutId(): Int {
        return R.layout.activity_forget;
    }

    override fun initData() {
    }

    companion object {}

    override fun onClick(v: View?) {
        // Clicks from ids other than the two registered in init are ignored.
        when (v!!.id) {
            R.id.finish_page -> {
                finish()
            }
            R.id.next_btn -> {
                val intent =
                    SetNewPsdActivity.createIntent(this@ForgetActivity)
                startActivity(intent)
            }
        }
    }
}
