/*
 * Hosts the system message screens in one container: init shows SysMessageFragment, and
 * toSysMessage replaces it with SysNoticeMessageFragment and adds a back-stack entry, so that back
 * returns to the first fragment instead of closing the activity.
 */
package com.quadetec.nightcore.view.activity

import android.content.Context
import android.content.Intent
import com.jalvetix.sistars.R
import com.quadetec.nightcore.base.BaseActivity
import com.quadetec.nightcore.view.fragment.system_msg.SysMessageFragment
import com.quadetec.nightcore.view.fragment.system_msg.SysNoticeMessageFragment

/**
 * 系统消息界面
 */
class SysConversationActivity : BaseActivity(){



    override fun init() {
        supportFragmentManager.beginTransaction()
            .replace(R.id.fl_system_msg, SysMessageFragment())
            .commitAllowingStateLoss()
    }

    override fun layoutId(): Int = R.layout.activity_system_conversation

    override fun initData() {

    }

    fun toSysMessage(){
        supportFragmentManager.beginTransaction()
            .replace(R.id.fl_system_msg, SysNoticeMessageFragment())
            .addToBackStack(null)
            .commitAllowingStateLoss()
    }

    /**
     * Back pops the notice fragment first, and only with an empty back stack does it close the
     * activity.
     */
    override fun onBackPressed() {
        if (supportFragmentManager.backStackEntryCount > 0){
            supportFragmentManager.popBackStack()
        }else{
            super.onBackPressed()
        }
    }

    companion object{
        fun createIntent(context: Context) = Intent(context,SysConversationActivity::class.java)
    }
}
