/*
 * Shows an about screen with the app's version label, and closes itself on the title bar's action
 * 2 or on a click on the finish_page view. init connects the title bar listener and fills in the
 * version text, while initData does nothing.
 */
package com.quadetec.nightcore.view.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView

import com.jalvetix.sistars.R
import com.quadetec.nightcore.base.BaseActivity
import com.quadetec.nightcore.view.Util.UtilInfo
import com.quadetec.nightcore.view.Util.view.CommonTitleBar
import com.quadetec.nightcore.view.Util.view.CommonTitleBar.OnTitleBarListener

@SuppressLint("all")
class AboutActivity : BaseActivity(), View.OnClickListener, OnTitleBarListener {
    companion object {
        /**
         * Builds an explicit intent for this screen with no extras, which the caller then starts.
         */
        fun createIntent(context: Context):Intent{
            val mIntent = Intent(context, AboutActivity::class.java)
            return mIntent
        }
    }

    override fun onClick(v: View?) {
        if (v!!.id == R.id.finish_page) {
            finish()
        }
    }



    override fun layoutId(): Int {
        return R.layout.activity_about
    }

    override fun initData() {

    }

    override fun init() {
        findViewById<CommonTitleBar>(R.id.titlebar).setListener(this)
        // The label is the fixed prefix followed by whatever UtilInfo.getVerName returns for this
        // context.
        findViewById<TextView>(R.id.version_name).text = "当前版本：V" + UtilInfo.getVerName(this)
    }

    override fun onClicked(v: View?, action: Int, extra: String?) {
        // 2: title bar left button
        if (action == 2) {
            finish()
        }
    }

}
