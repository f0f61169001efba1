/*
 * Edits dating-needs choices with three checkboxes preset from the "data" extra. On save, the
 * labels of the checked boxes are posted on the "user_datingNeeds" LiveDataBus channel and the
 * screen closes.
 */
package com.quadetec.nightcore.view.activity

import android.content.Context
import android.content.Intent
import android.view.View
import com.jalvetix.sistars.R
import com.quadetec.nightcore.base.BaseActivity
import com.quadetec.nightcore.view.Util.livedate.LiveDataBus
import kotlinx.android.synthetic.main.activity_dating_needs.*

class DatingNeedsActivity : BaseActivity() , View.OnClickListener {
    private var makeFriends =""
    override fun init() {
        title_name.text = "交友需求"
        top_right_button.visibility =View.VISIBLE
        top_right_button.text ="保存"
        top_right_button.background =null
        top_right_button.setOnClickListener(this)
        finish_page.setOnClickListener(this)
        // A box is checked when its digit appears in the string, e.g. "0,2" checks chatCompanion
        // and dating. A blank string leaves all boxes as the layout set them.
        makeFriends = intent.getStringExtra("data").toString()
        if(!makeFriends.isBlank()){
            chatCompanion.isChecked = makeFriends.contains("0")
            fallInLove.isChecked = makeFriends.contains("1")
            dating.isChecked = makeFriends.contains("2")
        }

    }

    override fun layoutId(): Int {
        return R.layout.activity_dating_needs
    }

    override fun initData() {

    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.finish_page ->finish()
            R.id.top_right_button ->{
                // The posted list holds checkbox labels, not the 0/1/2 codes read on open. With
                // nothing checked, an empty list is posted.
                val makeFriendsList = mutableListOf<String?>()
                if (chatCompanion.isChecked)makeFriendsList.add(chatCompanion.text.toString())
                if (fallInLove.isChecked)makeFriendsList.add(fallInLove.text.toString())
                if (dating.isChecked)makeFriendsList.add(dating.text.toString())
                LiveDataBus.getInstance().post("user_datingNeeds").postValue(makeFriendsList)
                finish()
            }
        }
    }

    companion object{
        /**
         * A null argument becomes an empty extra, so init skips presetting.
         */
        fun createIntent(mContext: Context,makeFriends:String?)
                = if (makeFriends==null) Intent(mContext,DatingNeedsActivity::class.java).putExtra("data","") else
            Intent(mContext,DatingNeedsActivity::class.java).putExtra("data",makeFriends)
    }
}
