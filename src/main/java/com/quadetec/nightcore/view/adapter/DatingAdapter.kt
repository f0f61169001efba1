/*
 * Binds a list of posts, each with an activity type, address, scheduled time, sign-up list, like
 * and comment counts and a poster profile, to recycled item views. addAllData replaces the whole
 * list, onCreateViewHolder inflates one item layout, and onBindViewHolder hands each item, its
 * context and the shared DatingListCallback to DatingViewHolder.showView. showView fills every
 * view, starts a per-holder countdown to the scheduled time, and routes like, comment and sign-up
 * taps to the callback and report taps to ReportActivity. Each holder owns one CountDownTimer,
 * which is cancelled on every rebind so a recycled row never shows an earlier item's countdown.
 */
package com.quadetec.nightcore.view.adapter

import android.content.Context
import android.os.Build
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.jalvetix.sistars.R
import com.quadetec.nightcore.mvp.callback.DatingListCallback
import com.quadetec.nightcore.network.bean.DatingListBeanDataListBean
import com.quadetec.nightcore.network.http.Const
import com.quadetec.nightcore.view.activity.ReportActivity
import com.quadetec.nightcore.view.dialog.BottomDialogString
import com.quadetec.nightcore.view.dialog.BottomDialogUtils
import de.hdodenhof.circleimageview.CircleImageView
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import org.raphets.roundimageview.RoundImageView

class DatingAdapter(var datingListCallback: DatingListCallback) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Backing list for all positions; within this class only addAllData changes it, so
     * getItemCount and onBindViewHolder always see the same contents.
     */
    val dataList: MutableList<DatingListBeanDataListBean> = mutableListOf()

    /**
     * Replaces rather than appends: passing an empty list clears the adapter, and
     * notifyDataSetChanged redraws every row because no finer change is computed.
     */
    fun addAllData(dataList: List<DatingListBeanDataListBean>) {
        this.dataList.clear()
        this.dataList.addAll(dataList)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutView = LayoutInflater.from(parent.context).inflate(R.layout.item_dating_list, parent, false)
        return DatingViewHolder(layoutView)
    }

    /**
     * API 23 is required because showView calls Context.getDrawable(int) and
     * Context.getColor(int).
     */
    @RequiresApi(Build.VERSION_CODES.M)
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemData = dataList[position]
        val mContext: Context = holder.itemView.context
        // Only DatingViewHolder is bound; onCreateViewHolder never builds any other holder type,
        // so every row goes through showView.
        when (holder) {
            is DatingAdapter.DatingViewHolder -> {
                holder.showView(itemData, mContext, datingListCallback)
            }
        }
    }

    override fun getItemCount(): Int {
        return dataList.count()
    }

    /**
     * All child views are looked up once, when the row is inflated, and reused for every item the
     * holder later shows.
     */
    class DatingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val item_dating_list_dateNote = itemView.findViewById<TextView>(R.id.item_dating_list_dateNote)
        val item_dating_list_giftimg = itemView.findViewById<RoundImageView>(R.id.item_dating_list_giftimg)
        val item_dating_list_txt = itemView.findViewById<TextView>(R.id.item_dating_list_txt)
        val item_dating_list_type = itemView.findViewById<TextView>(R.id.item_dating_list_type)
        val item_dating_list_city = itemView.findViewById<TextView>(R.id.item_dating_list_city)
        val item_dating_list_dateTime = itemView.findViewById<TextView>(R.id.item_dating_list_dateTime)
        val item_dating_list_createTime = itemView.findViewById<TextView>(R.id.item_dating_list_createTime)
        val item_dating_list_baomingcount = itemView.findViewById<TextView>(R.id.item_dating_list_baomingcount)
        val item_dating_list_like = itemView.findViewById<ImageView>(R.id.item_dating_list_like)
        val item_dating_list_likecount = itemView.findViewById<TextView>(R.id.item_dating_list_likecount)
        val item_dating_list_commentcount = itemView.findViewById<TextView>(R.id.item_dating_list_commentcount)
        val item_dating_list_comment = itemView.findViewById<ImageView>(R.id.item_dating_list_comment)
        val item_dating_list_yibaoming = itemView.findViewById<TextView>(R.id.item_dating_list_yibaoming)
        val item_dating_list_baoming = itemView.findViewById<TextView>(R.id.item_dating_list_baoming)
        val item_dating_list_baomingavatar = itemView.findViewById<FrameLayout>(R.id.item_dating_list_baomingavatar)
        val item_dating_list_baomingavatar1 = itemView.findViewById<CircleImageView>(R.id.item_dating_list_baomingavatar1)
        val item_dating_list_baomingavatar2layout = itemView.findViewById<FrameLayout>(R.id.item_dating_list_baomingavatar2layout)
        val item_dating_list_baomingavatar2 = itemView.findViewById<CircleImageView>(R.id.item_dating_list_baomingavatar2)
        val item_dating_list_baomingavatar3layout = itemView.findViewById<FrameLayout>(R.id.item_dating_list_baomingavatar3layout)
        val item_dating_list_baomingavatar3 = itemView.findViewById<CircleImageView>(R.id.item_dating_list_baomingavatar3)
        val item_dating_list_baomingavatar_plus = itemView.findViewById<CircleImageView>(R.id.item_dating_list_baomingavatar_plus)

        val user_avater = itemView.findViewById<CircleImageView>(R.id.user_avater)
        val user_name: TextView = itemView.findViewById(R.id.user_name)
        val is_people: TextView = itemView.findViewById(R.id.is_people)
        val user_isVip: ImageView = itemView.findViewById(R.id.user_isVip)
        val charm_wealth = itemView.findViewById<TextView>(R.id.charm_wealth)
        val iv_sex = itemView.findViewById<ImageView>(R.id.iv_sex)
        val user_gender_layout: LinearLayout = itemView.findViewById(R.id.user_gender_layout)
        val user_age = itemView.findViewById<TextView>(R.id.user_age)
        val user_height = itemView.findViewById<TextView>(R.id.user_height)
        val iv_toReport = itemView.findViewById<ImageView>(R.id.iv_toReport)
        /**
         * At most one live timer per holder; showView cancels it before binding a new item.
         */
        private var countDownTimer: CountDownTimer? = null

        @RequiresApi(Build.VERSION_CODES.M)
        fun showView(itemData: DatingListBeanDataListBean, mContext: Context, datingListCallback: DatingListCallback){
            Glide.with(mContext).load(itemData.giftUrl).into(item_dating_list_giftimg)
            // Type codes 1, 2 and 3 each get a fixed label, and any other code, including 0, gets
            // the fallback label.
            when (itemData.type) {
                1 -> item_dating_list_type.text = "吃饭"
                2 -> item_dating_list_type.text = "唱歌"
                3 -> item_dating_list_type.text = "看电影"
                else -> item_dating_list_type.text = "其他"
            }
            item_dating_list_city.text = itemData.dateAddress
            // "yyyy-MM-dd HH:mm:ss"
            val timeLong = calcTime(itemData.dateTime)
            // The holder may be recycled from another item, so the old timer must be stopped first
            // or it would keep writing that item's countdown into this row.
            countDownTimer?.cancel()
            countDownTimer = null
            // Past or current times show the fixed expiry text at once and start no timer.
            if(timeLong <= 0){
                item_dating_list_dateTime.text = "已到期"
            }else{
                countDownTime(timeLong, item_dating_list_dateTime)
            }
            item_dating_list_createTime.text = itemData.createTime
            // 介绍
            item_dating_list_dateNote.text = itemData.dateNote

            // No sign-ups hides the whole avatar strip; otherwise up to three avatars are shown in
            // order, and the plus marker appears only past three, e.g. 5 sign-ups show avatars 0
            // to 2 plus the marker.
            if(itemData.enrolls.size == 0){
                item_dating_list_baomingcount.text = "暂无人报名"
                item_dating_list_baomingavatar.visibility = View.GONE
            }else{
                item_dating_list_baomingcount.text = "已有" + itemData.enrolls.size + "人报名"
                item_dating_list_baomingavatar.visibility = View.VISIBLE
                Glide.with(mContext).load(itemData.enrolls[0].avatar).into(item_dating_list_baomingavatar1)
                // The second and third slots are hidden explicitly, because a recycled row may
                // still show them from an item with more sign-ups.
                if(itemData.enrolls.size > 1){
                    item_dating_list_baomingavatar2layout.visibility = View.VISIBLE
                    Glide.with(mContext).load(itemData.enrolls[1].avatar).into(item_dating_list_baomingavatar2)
                }else{
                    item_dating_list_baomingavatar2layout.visibility = View.GONE
                }
                if(itemData.enrolls.size > 2){
                    item_dating_list_baomingavatar3layout.visibility = View.VISIBLE
                    Glide.with(mContext).load(itemData.enrolls[2].avatar).into(item_dating_list_baomingavatar3)
                }else{
                    item_dating_list_baomingavatar3layout.visibility = View.GONE
                }
                if(itemData.enrolls.size > 3){
                    item_dating_list_baomingavatar_plus.visibility = View.VISIBLE
                }else{
                    item_dating_list_baomingavatar_plus.visibility = View.GONE
                }
            }
            // 点赞
            if (itemData.isLike == 0) {
                item_dating_list_like.setImageResource(R.mipmap.icon_praise)
            } else {
                item_dating_list_like.setImageResource(R.mipmap.icon_praise_color)
            }
            item_dating_list_likecount.text = itemData.likeCount.toString()
            // 评论
            item_dating_list_commentcount.text = itemData.commentCount.toString()
            // The listener is reset on every bind, so it always carries the id of the item now in
            // this row.
            item_dating_list_comment.setOnClickListener {
                datingListCallback?.showComment(itemData.id)
            }
            // The two sign-up labels are mutually exclusive: one marks the current user as already
            // signed up, the other is the tappable sign-up action.
            if(itemData.isBaoMing){
                item_dating_list_yibaoming.visibility = View.VISIBLE
                item_dating_list_baoming.visibility = View.GONE
            }else{
                item_dating_list_yibaoming.visibility = View.GONE
                item_dating_list_baoming.visibility = View.VISIBLE
            }
            // A tap reaches dianZan only while isLike is 0, so an already liked post ignores
            // further taps here; the icon and count change only when the list is rebound.
            item_dating_list_like.setOnClickListener {
                if(itemData.isLike != 0){ return@setOnClickListener }
                datingListCallback?.dianZan(itemData.id)
            }
            item_dating_list_baoming.setOnClickListener {
                datingListCallback?.baoMing(itemData.id)
            }
            // The dialog offers two labels, and the chosen label text is passed back to
            // onListCallBack.
            iv_toReport.setOnClickListener {
                val mTitleList = ArrayList<BottomDialogString>()
                mTitleList.add(BottomDialogString("举报", "#333333"))
                mTitleList.add(BottomDialogString("取消", "#FF3265"))

                BottomDialogUtils.selectListDialog(mContext, mTitleList, object : BottomDialogUtils.OnListDialogCallBack {
                    override fun onListCallBack(str: String) {
                        // Matching is by exact label text, so these strings must equal the ones
                        // added to mTitleList above; only the report label starts ReportActivity,
                        // with this item's id and the REPORT_DATING mode.
                        if (str == "举报") {
                            mContext.startActivity(ReportActivity.createIntent(mContext, itemData.id,
                                ReportActivity.REPORT_DATING))
                        } else if (str == "取消") {
                        }
                    }
                })
            }

            // 用户信息
            val userinfo = itemData.user
            // With no user, the default avatar is loaded directly; with a user, it serves only as
            // the fallback when loading the user's avatar fails.
            if (userinfo != null) {
                Glide.with(mContext)
                    .load(userinfo.avatar)
                    .error(R.mipmap.avatar_nv_default)
                    .into(user_avater)
            } else {
                Glide.with(mContext).load(R.mipmap.avatar_nv_default).into(user_avater)
            }
            user_name.text = userinfo?.nickName
            // Elvis binds tighter than ==, so this reads (isPerson ?: 0) == 1, and a null user
            // hides the badge.
            is_people.visibility = if (userinfo?.isPerson ?: 0 == 1) View.VISIBLE else View.GONE
            user_isVip.visibility = if (userinfo != null && userinfo.isVip == 1) View.VISIBLE else View.GONE
            // Only a user whose gender equals Const.SEX_NV gets the female styling and charm
            // level; every other case, including a null user, takes the male styling and wealth
            // level, which becomes an empty suffix when the user is null.
            if (userinfo != null && userinfo.gender == Const.SEX_NV) {
                user_gender_layout.background = mContext.getDrawable(R.drawable.bg_sex_nv_8dp)
                iv_sex.setImageResource(R.mipmap.sex_female)
                charm_wealth.background = mContext.getDrawable(R.drawable.bg_meili)
                charm_wealth.setTextColor(mContext.getResources().getColor(R.color.color_meili))
                charm_wealth.setText("魅力值Lv." + userinfo.charmLevel)
                user_age.setTextColor(mContext.getColor(R.color.col_ff4472))
            } else {
                user_gender_layout.background = mContext.getDrawable(R.drawable.bg_sex_nan_8dp)
                iv_sex.setImageResource(R.mipmap.sex_male)
                charm_wealth.background = mContext.getDrawable(R.drawable.bg_caifu)
                charm_wealth.setTextColor(mContext.getResources().getColor(R.color.color_caifu))
                charm_wealth.setText("财富值Lv." + (userinfo?.wealthLevel ?: ""))
                user_age.setTextColor(mContext.getColor(R.color.col_45c7ff))
            }
        }

        /**
         * Parses with the device's default time zone and expects text in exactly the yyyy-MM-dd
         * HH:mm:ss pattern, then returns the target minus the current time in milliseconds, e.g. a
         * date one hour ahead gives about 3,600,000.
         */
        fun calcTime(dateTime: String?): Long{
            val simple = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val dateTimeLong = simple.parse(dateTime).time
            val now = Date().time
            val diff = dateTimeLong - now
            return diff
        }

        /**
         * Ticks once per second for timeLong milliseconds, and stores the timer in the holder
         * field so the next showView can cancel it.
         */
        fun countDownTime(timeLong: Long, textview: TextView){
            countDownTimer = object : CountDownTimer(timeLong, 1000){
                override fun onTick(millisUntilFinished: Long) {
                    // The remaining time is split into whole days, hours, minutes and seconds, and
                    // zero parts are skipped. For example, 90,061,000 ms gives 1 day, leaving
                    // 3,661,000, then 1 hour, 1 minute and 1 second; 3,605,000 ms gives 1 hour and
                    // 5 seconds with no minutes part.
                    var days = millisUntilFinished / (1000 * 60 * 60 * 24)
                    var hours = (millisUntilFinished - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60)
                    var minutes = (millisUntilFinished - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60)
                    var second = (millisUntilFinished - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60) - minutes * (1000 * 60)) / 1000
                    var timeShow: String = ""
                    if(days > 0) timeShow += days.toString() + "天"
                    if(hours > 0) timeShow += hours.toString() + "时"
                    if(minutes > 0) timeShow += minutes.toString() + "分"
                    if(second > 0) timeShow += second.toString() + "秒"
                    textview.text = timeShow
                }

                // When the timer runs out, the row switches to the same expiry text that showView
                // sets for dates already past.
                override fun onFinish() {
                    textview.text = "已到期"
                }

            }
            // The timer is started only after it has been stored, so a cancel from a later bind
            // always reaches the running instance.
            countDownTimer?.start()
        }

    }

}
