/*
 * Shows a row of daily sign-in rewards and marks which days count as signed. addAllData stores the
 * reward list together with a day value. Each holder compares an item's day with that value to
 * choose the check or gift icon, the selection state and whether the amount shows. Tapping any
 * tile reports onSignIn. The listener is captured at bind time, so setListener must come before
 * data binds.
 */
package com.quadetec.nightcore.view.adapter.sign_in

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.jalvetix.sistars.R
import com.quadetec.nightcore.network.bean.SginRewardBean

class SignInAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val dataList: MutableList<SginRewardBean> = mutableListOf()
    private var signInListener: OnSignInListener? = null
    /**
     * Stays 0 until addAllData runs, so items whose day is 1 or more show as unsigned.
     */
    private var day: Int = 0
    fun addAllData(dataList: List<SginRewardBean>, day: Int) {
        // Stored before notifyDataSetChanged so every rebound row sees the new value.
        this.day = day
        this.dataList.clear()
        this.dataList.addAll(dataList)
        notifyDataSetChanged()
    }



    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_main_sign, parent, false)
        return SignInViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemData = dataList[position]
        if(holder is SignInViewHolder){
            holder.showView(itemData, day, signInListener)
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }


    interface OnSignInListener {
        fun onSignIn()
    }

    fun setListener(signInListener: OnSignInListener) {
        this.signInListener = signInListener
    }


    class SignInViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ll_signin_day01: LinearLayout = itemView.findViewById(R.id.ll_signin_day01)
        val tv_signin_day01: TextView = itemView.findViewById(R.id.tv_signin_day01)
        val iv_signin_day01: ImageView = itemView.findViewById(R.id.iv_signin_day01)
        val iv_gift_signin_day01: ImageView = itemView.findViewById(R.id.iv_gift_signin_day01)
        val num_signin_day01: TextView = itemView.findViewById(R.id.num_signin_day01)
        fun showView(itemData: SginRewardBean, day: Int, signInListener: OnSignInListener?) {
            var isSign: Boolean = false
            // An item counts as signed when its day is not after the stored day. With day 3, items
            // 1 to 3 are signed and 4 onward are not.
            if (itemData.day <= day) {
                isSign = true
            }
            ll_signin_day01.isSelected = isSign
            tv_signin_day01.text = itemData.day.toString()
            tv_signin_day01.isSelected = isSign
            num_signin_day01.text = "+" + itemData.num
            if (isSign) {
                //显示打勾
                iv_signin_day01.visibility = View.VISIBLE
                iv_gift_signin_day01.visibility = View.GONE
                // Here itemData.day <= day, so day > itemData.day - 1 holds. For example, day 3
                // and item 2 give 3 > 1, so the icon is selected and the amount is hidden.
                iv_signin_day01.isSelected = day > itemData.day - 1
                if(day > itemData.day -1){
                    num_signin_day01.visibility = View.GONE
                }else{
                    num_signin_day01.visibility = View.VISIBLE
                }
            } else {
                //未签到
                if (itemData.giftId > 0) {
                    //发放礼物
                    iv_signin_day01.visibility = View.GONE
                    // A positive giftId shows the gift icon in place of the check icon, with the
                    // amount visible.
                    iv_gift_signin_day01.visibility = View.VISIBLE
                    num_signin_day01.visibility = View.VISIBLE
                } else {
                    // For an unsigned day without a gift, itemData.day > day makes the test false.
                    // For example, day 3 and item 5 give 3 > 4, so the icon stays unselected and
                    // the amount shows.
                    iv_signin_day01.visibility = View.VISIBLE
                    iv_gift_signin_day01.visibility = View.GONE
                    iv_signin_day01.isSelected = day > itemData.day - 1
                    if(day > itemData.day -1){
                        num_signin_day01.visibility = View.GONE
                    }else{
                        num_signin_day01.visibility = View.VISIBLE
                    }
                }
            }
            // Every tile fires the same callback, so the listener cannot tell which day was
            // tapped.
            ll_signin_day01.setOnClickListener {
                signInListener?.onSignIn()
            }
        }

    }

}
