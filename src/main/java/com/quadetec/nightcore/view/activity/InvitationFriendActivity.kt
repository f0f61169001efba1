/*
 * Shows the invite-friends page. On init it hooks the title bar to this activity and fills four
 * reward lines, each a SpannableString with one pink (#F67FA4) run that marks the amount or
 * percentage. The page closes from the view with id finish_page through onClick, or from title-bar
 * action 2 through onClicked; other ids and actions are ignored.
 */
package com.quadetec.nightcore.view.activity

import android.annotation.SuppressLint
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import com.jalvetix.sistars.R
import com.quadetec.nightcore.base.BaseActivity
import com.quadetec.nightcore.mvp.Interface.OtherInterface
import com.quadetec.nightcore.mvp.Presenter.OtherPresenter
import com.quadetec.nightcore.network.bean.SmsCode
import com.quadetec.nightcore.view.Util.view.CommonTitleBar

import kotlinx.android.synthetic.main.activity_invitation.*

/**
 * 邀请好友页
 */
@SuppressLint("all")
class InvitationFriendActivity : BaseActivity(), View.OnClickListener,
    OtherInterface, CommonTitleBar.OnTitleBarListener {

    var mPresenter: OtherPresenter? = null

    override fun layoutId(): Int {
        return R.layout.activity_invitation
    }

    override fun onClick(v: View?) {
        // v!! throws if the click arrives with a null view; only finish_page is handled here.
        when (v!!.id) {
            R.id.finish_page -> {
                finish()
            }
        }
    }


    override fun initData() {
    }

    override fun init() {
        titlebar.setListener(this)
        mPresenter = OtherPresenter(this)

        val textOne = "奖励1：每邀请1位男用户注册，\n       立即获得3元人头奖（300爱心）"
        val spannableString = SpannableString(textOne)
        // Span bounds are counted back from the string end, so the text after the amount must keep
        // its length. This string is 39 chars, so 27..29 colours "3元", and a longer or shorter
        // "人头奖（300爱心）" tail would shift the coloured run.
        spannableString.setSpan(
            ForegroundColorSpan(Color.parseColor("#F67FA4")), textOne.length - 12,
            textOne.length - 10, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        text_one.text = spannableString

        val textTwo = "奖励2：每邀请1位女用户注册并完成认证\n       立即奖励2元（200爱心）"
        val spannableStringTwo = SpannableString(textTwo)
        spannableStringTwo.setSpan(
            ForegroundColorSpan(Color.parseColor("#F67FA4")), textTwo.length - 9,
            textTwo.length - 7, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        text_two.text = spannableStringTwo

        val textThree = "奖励3：获得受邀人充值的35%分成"
        val spannableStringThree = SpannableString(textThree)
        // The length is 17, so the span is 12..15 and colours "35%". The same end-relative
        // counting picks out "2元" and "10%" in the other two lines.
        spannableStringThree.setSpan(
            ForegroundColorSpan(Color.parseColor("#F67FA4")), textThree.length - 5,
            textThree.length - 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        text_three.text = spannableStringThree

        val textFore = "奖励4：永久获得邀请的女用户10%收益提成"
        val spannableStringFore = SpannableString(textFore)
        spannableStringFore.setSpan(
            ForegroundColorSpan(Color.parseColor("#F67FA4")), textFore.length - 7,
            textFore.length - 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        text_fore.text = spannableStringFore
    }

    override fun bindAlipayAccount(data: SmsCode) {

    }

    // Title-bar callback: action 2 closes the page just as finish_page does, and every other
    // action does nothing.
    override fun onClicked(v: View?, action: Int, extra: String?) {
        when (action) {
            2 -> {
                finish()
            }
        }
    }

    companion object

}
