/*
 * Full-screen, semi-transparent popup that shows four numbered ranking-rule paragraphs, with parts
 * of each highlighted in one color. All setup happens in init, which the constructor runs once
 * with an empty text. It inflates the layout, sets the window flags, then fills four TextViews,
 * using SpannableString spans for the highlighted parts. A tap anywhere on the content dismisses
 * it, and showPopupWindow centres it over a parent view.
 */
package com.quadetec.nightcore.view.dialog

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.jalvetix.sistars.R

/**
 * StarFace - Rule Dialog
 */
class StarfaceRulePopWindow(ctx: Context) : PopupWindow(ctx) {

    init {
        init(ctx, "")
    }

    fun init(context: Context, text: String) {
        val inflater = LayoutInflater.from(context)
        contentView = inflater.inflate(R.layout.pop_startfacerule, null)
        width = ViewGroup.LayoutParams.MATCH_PARENT //popView的宽
        height = ViewGroup.LayoutParams.MATCH_PARENT //popView的高
        isTouchable = true
        // Not focusable, so key events stay with the window underneath and the popup closes
        // through taps rather than the back key.
        isFocusable = false
        setOutsideTouchable(true)
        setBackgroundDrawable(ContextCompat.getDrawable(context, R.color.black_trans_20)) // 背景透明颜色
        animationStyle = android.R.style.Animation_Dialog // 弹出、消失动画
        // The content is MATCH_PARENT, so this listener covers the whole screen, and any tap that
        // reaches the root view closes the popup.
        contentView.setOnClickListener { dismiss() }
        val pop_startfacerule_1 = contentView.findViewById<TextView>(R.id.pop_startfacerule_1)
        val pop_startfacerule_2 = contentView.findViewById<TextView>(R.id.pop_startfacerule_2)
        val pop_startfacerule_3 = contentView.findViewById<TextView>(R.id.pop_startfacerule_3)
        val pop_startfacerule_4 = contentView.findViewById<TextView>(R.id.pop_startfacerule_4)

        pop_startfacerule_1.text = "1.本平台的所有女生都能参与该活动的评选。"

        val pop_startfacerule_2_txt =
            SpannableString("2.以本周7天为一个时间周期进行排行统计，每一个自然周为一个有效时间周期。每周排行前十的女生将获得高颜女神的专属头像边框7天奖励，其余女生获得“高颜女生”标识。")
        // Span offsets are UTF-16 indexes into the literal with an exclusive end, so changing the
        // wording shifts which characters are coloured.
        pop_startfacerule_2_txt.setSpan(
            ForegroundColorSpan(context.resources.getColor(R.color.col_255_153_74)),
            41, 43,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        pop_startfacerule_2_txt.setSpan(
            ForegroundColorSpan(context.resources.getColor(R.color.col_255_153_74)),
            54, 64,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        pop_startfacerule_2.text = pop_startfacerule_2_txt

        val pop_startfacerule_3_txt =
            SpannableString("3.该女生获得70%男生的“喜欢”即可视为高颜女生，只有通过了高颜女生筛选的女生才有机会进入排行榜的评选。")
        // Offsets 7 to 10 cover the characters at 7, 8 and 9, which are "70%" in this sentence.
        pop_startfacerule_3_txt.setSpan(
            ForegroundColorSpan(context.resources.getColor(R.color.col_255_153_74)),
            7,
            10,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        pop_startfacerule_3.text = pop_startfacerule_3_txt

        val pop_startfacerule_4_txt =
            SpannableString("4.人气值越高的女生排名越靠前，该女生获得1位男生喜欢人气值+100，获得助力人气值+1，上不封顶。")
        pop_startfacerule_4_txt.setSpan(
            ForegroundColorSpan(context.resources.getColor(R.color.col_255_153_74)),
            30, 34,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        pop_startfacerule_4_txt.setSpan(
            ForegroundColorSpan(context.resources.getColor(R.color.col_255_153_74)),
            42, 44,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        pop_startfacerule_4.text = pop_startfacerule_4_txt
    }

    /**
     * 显示popupWindow
     */
    fun showPopupWindow(parent: View) {
        // A second call while the popup is already visible does nothing.
        if (!this.isShowing) {
            this.showAtLocation(parent, Gravity.CENTER, 0, 0)
        }
    }
}
