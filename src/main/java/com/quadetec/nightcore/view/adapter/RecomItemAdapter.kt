/*
 * Shows recommended users in a RecyclerView, each row with profile details, an avatar, a button
 * that either starts an accost or opens a chat, and an optional voice clip. The adapter owns the
 * list: addAllData replaces it and insertAllData appends a page. On each bind, the row's UserList
 * and the adapter's two listeners go into RecommendViewHolder.showView. Tapping a row opens the
 * user's profile, and the voice area passes its animation ImageView and clip URL to the play
 * listener. Listeners are handed over at bind time, so set them before rows are bound, or rebind
 * after changing them.
 */
package com.quadetec.nightcore.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.jalvetix.sistars.R
import com.quadetec.nightcore.mvp.callback.AccostInterface
import com.quadetec.nightcore.network.bean.ChatUser
import com.quadetec.nightcore.network.bean.UserList
import com.quadetec.nightcore.view.Util.httpsUtil.AudioFileUrlHelper
import com.quadetec.nightcore.view.Util.httpsUtil.ImageUrlHelp
import com.quadetec.nightcore.view.activity.chat.ChatActivity
import com.quadetec.nightcore.view.activity.user.UserInfoActivity

import org.raphets.roundimageview.RoundImageView

class RecomItemAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Null means tapping an un-accosted user's button does nothing, because the call goes through
     * a safe call.
     */
    private var accostListener: AccostInterface? = null
    private val dataList: MutableList<UserList> = mutableListOf()
    /**
     * Returns the adapter's own backing list, not a copy, so a caller that edits it must also
     * trigger the matching notify call or the RecyclerView falls out of sync.
     */
    fun getDataList(): MutableList<UserList> = dataList
    private var playListener: OnItemPlayVoiceListener? = null

    fun setAccostListener(accostListener: AccostInterface?) {
        this.accostListener = accostListener
    }

    /**
     * The list is cleared before copying in the given elements, so later changes to the caller's
     * list are not seen here. An empty argument leaves no rows.
     */
    fun addAllData(dataList: List<UserList>) {
        this.dataList.clear()
        this.dataList.addAll(dataList)
        notifyDataSetChanged()
    }

    /**
     * The insert starts at the old size. For example, with 20 rows and 10 new users, this notifies
     * a range starting at 20 with count 10. An empty argument notifies a range of zero.
     */
    fun insertAllData(dataList: List<UserList>) {
        val oldIndex = this.dataList.size
        this.dataList.addAll(dataList)
        notifyItemRangeInserted(oldIndex, dataList.size)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflate =
            LayoutInflater.from(parent.context).inflate(R.layout.item_home_recom_list, parent, false)
        return RecommendViewHolder(inflate)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The item is read outside the type check so the row click listener below can capture it
        // too.
        val itemData = dataList[position]
        val context = holder.itemView.context
        if (holder is RecommendViewHolder) {
            holder.showView(itemData, context, accostListener, playListener)
        }
        // The listener is replaced on every bind, so a recycled row always opens the user it
        // currently shows.
        holder.itemView.setOnClickListener {
            context.startActivity(UserInfoActivity.createIntent(context, itemData.id))
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }


    /**
     * Looks up each child view once per inflated row and reuses it across binds.
     */
    class RecommendViewHolder(itemV: View) : RecyclerView.ViewHolder(itemV) {
        private val user_img = itemView.findViewById<RoundImageView>(R.id.user_img)
        private val user_name = itemView.findViewById<TextView>(R.id.user_name)
        private val user_charmLevel = itemView.findViewById<TextView>(R.id.user_charmLevel)
        private val user_isPerson = itemView.findViewById<TextView>(R.id.user_isPerson)
        private val user_isVip = itemView.findViewById<ImageView>(R.id.user_isVip)
        private val user_gender_layout =
            itemView.findViewById<LinearLayout>(R.id.user_gender_layout)
        private val user_age = itemView.findViewById<TextView>(R.id.user_age)
        private val user_height = itemView.findViewById<TextView>(R.id.user_height)
        private val user_signture = itemView.findViewById<TextView>(R.id.user_signture)
        private val user_sayHi = itemView.findViewById<TextView>(R.id.user_sayHi)
        private val user_isOnline = itemView.findViewById<LinearLayout>(R.id.user_isOnline)
        private val item_voice = itemView.findViewById<RelativeLayout>(R.id.rl_voice)
        private val iv_voice_playing = itemView.findViewById<ImageView>(R.id.iv_voice_anim)
        /**
         * Every bind reassigns visibility, text and listeners for all views, so a recycled row
         * keeps nothing from the user it showed before.
         */
        fun showView(
            itemData: UserList,
            mContext: Context,
            accostListener: AccostInterface?,
            playVoiceListener: OnItemPlayVoiceListener?
        ) {
            showUserInfoView(mContext, itemData, accostListener)
            showVoiceView(itemData, playVoiceListener)
        }


        /**
         * 用户信息控件赋值
         */
        private fun showUserInfoView(
            mContext: Context,
            itemData: UserList,
            accostListener: AccostInterface?
        ) {
            //用户昵称
            user_name.text = itemData.nickname
            //个人图标
            user_isPerson.visibility = if (itemData.isPerson == 1) View.VISIBLE else View.GONE

            //Vip图标
            user_isVip.visibility = if (itemData.isVip == 1) View.VISIBLE else View.GONE

            //魅力等级控件
            user_charmLevel.visibility = if (itemData.gender > 1) View.GONE else View.VISIBLE
            // Gender 0 selects the female styling and shows the charm level. Any other value up to
            // 1 shows the wealth level instead, so gender 1 with wealthLevel 5 shows "财富Lv.5".
            // Values above 1 hide both the level badge and the gender layout.
            user_charmLevel.isSelected = itemData.gender == 0
            //魅力等级
            user_charmLevel.text = if (itemData.gender == 0) "魅力Lv.${itemData.charmLevel}" else "财富Lv.${itemData.wealthLevel}"

            //用户性别装饰控件
            user_gender_layout.visibility = if (itemData.gender > 1) View.GONE else View.VISIBLE
            //性别 女孩:true,男孩:false
            user_gender_layout.isSelected = itemData.gender == 0

            //年龄
            user_age.text = itemData.age.toString()

            //身高
            user_height.text = "${itemData.height}cm"

            //个性签名
            user_signture.text = if (itemData.motto.isNullOrEmpty()) "这个人很懒，暂无个性签名" else itemData.motto

            //用户头像
            val userHeardImgUrl = ImageUrlHelp.x600(itemData.avatar ?: "")
            // A null avatar becomes an empty string before the URL is built. If loading fails, the
            // default error avatar is shown. Passing the item's context ties the request to that
            // context's lifecycle.
            Glide.with(mContext)
                .load(userHeardImgUrl)
                .error(R.mipmap.avatar_error_default)
                .into(user_img)

            //在线状态
            user_isOnline.visibility = if (itemData.isOnline == 1) View.VISIBLE else View.GONE

            //privateChat
            user_sayHi.text = if (itemData.isAccosted) "私聊" else "搭讪"

            // The choice is made at click time from the itemData captured at this bind, so it
            // follows whatever isAccosted held when the row was bound.
            user_sayHi.setOnClickListener {
                if (itemData.isAccosted) {
                    // A null avatar or nickname is replaced by an empty string, and the numeric id
                    // is passed as text.
                    val chatUser = ChatUser(
                        itemData.id.toString(),
                        itemData.avatar ?: "",
                        itemData.nickname ?: ""
                    )
                    mContext.startActivity(ChatActivity.createIntent(mContext, chatUser))
                } else {
                    // The adapter does not change isAccosted itself, so the button keeps its
                    // accost label until new data is bound.
                    accostListener?.accostuserid(itemData.id)
                }
            }

        }

        /**
         * 语音
         */
        private fun showVoiceView(
            itemData: UserList,
            playVoiceListener: OnItemPlayVoiceListener?
        ) {
            // A null or empty voice clip hides the voice area and skips the URL and click setup.
            if (itemData.speechSign.isNullOrEmpty()) {
                item_voice.visibility = View.GONE
                return
            }
            // The URL may be null; the area still shows, but a click then does nothing.
            val mUrl = AudioFileUrlHelper.toUrl(itemData.speechSign)
            item_voice.visibility = View.VISIBLE
            item_voice.setOnClickListener {
                // The listener receives this row's animation view, so it can animate the row whose
                // clip is playing.
                mUrl?.let { url ->
                    playVoiceListener?.onPlay(iv_voice_playing, url)
                }
            }
        }
    }


    /**
     * Implemented by the host screen to play a clip and drive the given row's animation view.
     */
    interface OnItemPlayVoiceListener {
        fun onPlay(iv_voice_playing: ImageView, audioUrl: String)
    }

    /**
     * 设置播放语音监听
     */
    fun setPlayVoiceListener(playVoiceListener: OnItemPlayVoiceListener) {
        // Read only when rows are bound, so rows already on screen keep the listener they were
        // bound with until they rebind.
        this.playListener = playVoiceListener
    }

}
