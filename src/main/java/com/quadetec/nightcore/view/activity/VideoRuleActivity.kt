/*
 * Shows the activity_video_rule layout and loads no data. Its only behaviour is that the title
 * bar's left image button closes the screen.
 */
package com.quadetec.nightcore.view.activity

import android.content.Context
import android.content.Intent
import android.view.View

import com.jalvetix.sistars.R
import com.quadetec.nightcore.base.BaseActivity
import kotlinx.android.synthetic.main.activity_video_rule.*

class VideoRuleActivity : BaseActivity(), View.OnClickListener {

    companion object {
        /**
         * Builds an explicit intent with no extras, because the screen reads nothing from its
         * intent.
         */
        fun createIntent(context: Context): Intent {
            val mIntent = Intent(context, VideoRuleActivity::class.java)
            return mIntent
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_video_rule
    }

    override fun init() {
        titlebar.getLeftImageButton().setOnClickListener { finish() }
    }

    override fun initData() {
    }

    override fun onClick(v: View?) {

    }


}
