/*
 * Shows a full-screen popup reporting a successful sign-in, with the day number, the coin amount,
 * and a gift or coin image chosen by giftId. All setup runs from the constructor through init.
 * Both close controls report to a callback that can be set afterwards.
 */
package com.quadetec.nightcore.view.dialog

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.jalvetix.sistars.R
import com.quadetec.nightcore.mvp.callback.SignSuccessPopCallback

class SignInPopWindow(ctx: Context, day: Int, giftId: Int, num: Int) : PopupWindow(ctx) {

    /**
     * Read at tap time, so a callback set after construction still receives close taps.
     */
    private var signSuccessPopCallback: SignSuccessPopCallback? = null
    fun setSignSuccessPopCallback(callback: SignSuccessPopCallback?) { signSuccessPopCallback = callback }

    init {
        init(ctx, day, giftId, num)
    }

    fun init(context: Context, day: Int, giftId: Int, num: Int) {
        val inflater = LayoutInflater.from(context)
        contentView = inflater.inflate(R.layout.pop_signin, null)
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        isTouchable = true
        isFocusable = true
        isOutsideTouchable = false
        setBackgroundDrawable(ContextCompat.getDrawable(context, R.color.black_trans_30))
        animationStyle = android.R.style.Animation_Dialog
        val pop_signin_title = contentView.findViewById<TextView>(R.id.pop_signin_title)
        val pop_signin_coin_count = contentView.findViewById<TextView>(R.id.pop_signin_coin_count)
        val pop_signin_coin = contentView.findViewById<ImageView>(R.id.pop_signin_coin)
        val pop_signin_gift = contentView.findViewById<ImageView>(R.id.pop_signin_gift)
        val pop_signin_close_tv = contentView.findViewById<TextView>(R.id.pop_signin_close_tv)
        val pop_signin_close_iv = contentView.findViewById<ImageView>(R.id.pop_signin_close_iv)
        pop_signin_title.text = "恭喜第" + day + "天签到成功"
        pop_signin_coin_count.text = "星币+${num}"
        // A positive giftId shows the gift image and hides the coin; zero or a negative value,
        // such as giftId 0, shows the coin instead.
        if (giftId > 0) {
            pop_signin_gift.visibility = View.VISIBLE
            pop_signin_coin.visibility = View.GONE
        } else {
            pop_signin_gift.visibility = View.GONE
            pop_signin_coin.visibility = View.VISIBLE
        }

        pop_signin_close_tv.setOnClickListener {
            signSuccessPopCallback?.clickClose()
        }
        pop_signin_close_iv.setOnClickListener {
            signSuccessPopCallback?.clickClose()
        }
    }

    fun showPopupWindow(parent: View) {
        // Repeated calls while the window is showing leave it where it is rather than placing it
        // again.
        if (!isShowing) {
            showAtLocation(parent, Gravity.CENTER, 0, 0)
        }
    }
}
