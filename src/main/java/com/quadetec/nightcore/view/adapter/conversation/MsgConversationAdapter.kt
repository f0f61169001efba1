/*
 * Holds the conversation list for a message screen, keyed by each conversation's targetId. Callers
 * load it with initDataList, then use isContain to choose between updata, which replaces a row in
 * place, and addData, which puts a new conversation at the top. Each bound row may fetch user info
 * and rebinds itself when that info arrives. Taps go to the registered item listener.
 */
package com.quadetec.nightcore.view.adapter.conversation

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.jalvetix.sistars.R
import com.quadetec.nightcore.mvp.Presenter.UserInfoPresenter
import com.quadetec.nightcore.network.bean.ChatUser
import com.quadetec.nightcore.network.bean.ChatUserBean
import com.quadetec.nightcore.view.Util.log.LogUtil

import io.rong.imlib.model.Conversation

class MsgConversationAdapter(var mcontext: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var dataList = mutableListOf<Conversation>()

    fun initDataList(conversationList : List<Conversation>){
        dataList.clear()
        dataList.addAll(conversationList)
        notifyDataSetChanged()
    }

    fun isContain(conversation : Conversation):Boolean{
        dataList.forEach {
            if (it.targetId == conversation.targetId) return true
        }
        return false
    }

    /**
     * Replaces only the first row with the same targetId and then stops; it does nothing when no
     * row matches.
     */
    fun updata(conversation : Conversation){
        dataList.forEachIndexed { index, it ->
            if (conversation.targetId == it.targetId){
                dataList[index] = conversation
                notifyItemChanged(index)
                return
            }

        }
    }

    fun addData(conversationList : List<Conversation>){
        val size = dataList.size
        dataList.addAll(conversationList)
        notifyItemRangeInserted(size,conversationList.size)
    }

    /**
     * Inserting at 0 shifts every row down one, so all positions are marked changed and rebind
     * with their new indexes.
     */
    fun addData(conversation: Conversation){
        dataList.add(0,conversation)
        notifyItemInserted(0)
        notifyItemRangeChanged(0,dataList.size)
    }

    /**
     * Returns the live backing list, not a copy, so any outside edit needs a matching notify call.
     */
    val data:MutableList<Conversation>
    get() = dataList

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var view =
            LayoutInflater.from(mcontext).inflate(R.layout.item_conversation, parent, false)
        return MsgConversationViewHolder(view)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemData = dataList[position]
        // The position captured here is the one refreshed when the user-info callback fires.
        val index = position
        if (holder is MsgConversationViewHolder) {
            holder.showView(itemData, object : UserInfoPresenter.OnChatUserInfoListener {
                override fun onSuccess(userinfo: ChatUserBean) {
                    LogUtil.info(userinfo)
                    notifyItemChanged(index)
                }
            }, itemListner)
        }
    }

    private var itemListner: OnClickItemListener? = null


    interface OnClickItemListener {
        fun onClickItemChat(chatUser: ChatUser)
        fun onClickItemUser(userId : Int)
    }

    fun setOnClickItemListener(itemListner: OnClickItemListener) {
        this.itemListner = itemListner
    }
}
