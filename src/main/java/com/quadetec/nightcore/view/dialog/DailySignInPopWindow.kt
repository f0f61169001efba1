/*
 * Full-screen popup for daily sign-in. A six-column grid shows one cell per SginRewardBean, and
 * cells below the streak count day are marked signed; a streak label, a sign button and a close
 * button sit beside the grid. Button taps go only to the DailySignCallback set through
 * setDailySignCallback, so the popup neither signs in nor closes itself on tap. showPopupWindow
 * and close check isShowing first, so repeated calls do nothing.
 */
package com.quadetec.nightcore.view.dialog

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalvetix.sistars.R
import com.quadetec.nightcore.mvp.callback.DailySignCallback
import com.quadetec.nightcore.network.bean.SginRewardBean

class DailySignInPopWindow(ctx: Context, val day:Int,sginReward:List<SginRewardBean>) : PopupWindow(ctx) {

     /**
      * The click listeners read dailySignCallback only when tapped, so the callback can be set
      * after construction; the field's null initializer runs after this block.
      */
     init {
        init(ctx,day,sginReward)
    }

    fun init(context: Context,day:Int,sginReward:List<SginRewardBean>) {
        // 设置view
       var inflater = LayoutInflater.from(context)
        contentView = inflater.inflate(R.layout.pop_dailysignin, null)
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        isTouchable = true
        isFocusable = true;
        isOutsideTouchable = false;
        setBackgroundDrawable(ContextCompat.getDrawable(context,R.color.black_trans_30));

        //设置进出动画
        animationStyle = android.R.style.Animation_Dialog

        var pop_dailysignin_recyclerView=contentView.findViewById<RecyclerView>(R.id.pop_dailysignin_recyclerView)
        // With six columns, a seven-entry list wraps its last cell onto a second row.
        pop_dailysignin_recyclerView.setLayoutManager( GridLayoutManager(context,6))
        val mAdapter =SignAdapter(context,sginReward)
        pop_dailysignin_recyclerView.adapter=mAdapter

        var pop_dailysignin_sign=contentView.findViewById<TextView>(R.id.pop_dailysignin_sign)

        var pop_dailysignin_signtext=contentView.findViewById<TextView>(R.id.pop_dailysignin_signtext)

        var pop_dailysignin_close=contentView.findViewById<ImageView>(R.id.pop_dailysignin_close)

        // Built from the streak count; for example, day 3 gives 已连续签到3天.
        pop_dailysignin_signtext.text="已连续签到"+day+"天"

        pop_dailysignin_sign.setOnClickListener {
            dailySignCallback?.clickSignIn()
        }

        pop_dailysignin_close.setOnClickListener {
            dailySignCallback?.clickClose()
        }

    }

    private var dailySignCallback: DailySignCallback?=null

    fun showPopupWindow(parent: View) {
        if (!isShowing) {
            showAtLocation(parent, Gravity.CENTER, 0, 0);
        }
    }


    fun close(){
        if(isShowing){
            dismiss()
        }
    }

    fun setDailySignCallback(dailySignCallback: DailySignCallback?) {
        this.dailySignCallback = dailySignCallback
    }

    /**
     * Inner so that binding can read the outer day streak count.
     */
    inner class SignAdapter(var context: Context, var mList: List<SginRewardBean>)
        : RecyclerView.Adapter<SignAdapter.ViewHolder>(){

        override fun getItemCount(): Int {
            return mList?.size ?:0
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view= LayoutInflater.from(context).inflate(R.layout.item_main_sign, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // Positions are zero-based while the label shows position + 1, so with day = 3 the
            // cells at positions 0 to 2 count as signed.
            val data= mList?.get(position)

            /**
             * 设置签到进度相关控件
             */
            //当前签到数据是否已签到
            val isSign = position< day

            //签到的提示语选中
            holder.ll_signin_day01.setSelected(isSign)
            //字体天数标签
            holder.tv_signin_day01.text="${position+1}"
            holder.tv_signin_day01.setSelected(isSign)

            //礼物奖励数量
            var signNum=data?.num
            // Shows the reward count with a plus sign; for example, num 50 gives +50.
            holder.num_signin_day01.text="+${signNum}"

            //礼物图片
            if(isSign){//已签到
                holder.iv_signin_day01.visibility = View.VISIBLE
                holder.iv_gift_signin_day01.visibility = View.GONE
                // Selection and the hidden count depend on the bean's own day: with streak 3, a
                // bean whose day is 3 or lower is selected and its count is hidden.
                holder.iv_signin_day01.setSelected(day >data!!.day-1)
                if(day >data.day-1){
                    holder.num_signin_day01.visibility= View.GONE
                }else {
                    holder.num_signin_day01.visibility= View.VISIBLE
                }
            }else {//未签到
                // Unsigned cells with a positive giftId show the gift icon and the count; all
                // other unsigned cells use the same day comparison as signed cells.
                if(data!!.giftId>0){
                    holder.iv_signin_day01.visibility= View.GONE
                    holder.iv_gift_signin_day01.visibility= View.VISIBLE
                    holder.num_signin_day01.visibility= View.VISIBLE
                }else {
                    holder.iv_signin_day01.visibility= View.VISIBLE
                    holder.iv_gift_signin_day01.visibility= View.GONE
                    holder.iv_signin_day01.setSelected(day >data.day-1)
                    if(day >data.day-1){
                        holder.num_signin_day01.visibility= View.GONE
                    }else {
                        holder.num_signin_day01.visibility= View.VISIBLE
                    }
                }
            }


        }

        /**
         * Views are looked up once per holder and reused on every bind.
         */
        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val ll_signin_day01: LinearLayout = view.findViewById(R.id.ll_signin_day01)
            val tv_signin_day01: TextView = view.findViewById(R.id.tv_signin_day01)
            val iv_signin_day01: ImageView = view.findViewById(R.id.iv_signin_day01)
            val iv_gift_signin_day01: ImageView = view.findViewById(R.id.iv_gift_signin_day01)
            val num_signin_day01: TextView = view.findViewById(R.id.num_signin_day01)
        }
    }


}
