/*
 * Shows a vertical list of IndexDynamicBean posts inside a SmartRefreshLayout, with this fragment
 * acting as FindPresenter's view. Pull-to-refresh and load-more both go through getNamicInfoList,
 * which only moves the page counter. Each row is bound by UserItemAdapter from the fragment's own
 * dataList. UserItemImageAdapter and UserItemMsgAdapter render image strings and Comment entries
 * once their lateinit context and data have been assigned.
 */
package com.quadetec.nightcore.view.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.jalvetix.sistars.R
import com.quadetec.nightcore.R.id as nightId
import com.quadetec.nightcore.base.BaseFragment
import com.quadetec.nightcore.mvp.Interface.FindInterface
import com.quadetec.nightcore.mvp.Presenter.FindPresenter
import com.quadetec.nightcore.network.bean.Comment
import com.quadetec.nightcore.network.bean.DatingListBodyBean
import com.quadetec.nightcore.network.bean.IndexDynamicBean
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import de.hdodenhof.circleimageview.CircleImageView
import org.raphets.roundimageview.RoundImageView

class UserVideoFragment : BaseFragment(), View.OnClickListener, FindInterface, OnLoadMoreListener,
    OnRefreshListener {
    var mPresenter: FindPresenter? = null
    var mAdapter: UserItemAdapter? = null
    /**
     * Page counter. It starts at 0, becomes 1 on refresh and rises by one on each load-more, so a
     * refresh followed by two load-mores gives 3.
     */
    var page = 0
    var mUid: String? = ""
    /**
     * This same list instance is handed to UserItemAdapter in initListView, so the adapter reads
     * whatever this list holds.
     */
    var dataList = ArrayList<IndexDynamicBean>()

    override fun onClick(v: View?) {
    }

    override fun onFail(msg: String) {
        
    }

    override fun getDatingList(data: DatingListBodyBean) {
        
    }

    override fun enroll() {
        
    }

    override fun likeDate() {
        
    }

    override fun getRecommendPostList(data: List<IndexDynamicBean>) {
        
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        getNamicInfoList(false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        getNamicInfoList(true)
    }

    override fun getLayoutId(): Int {
        return com.jalvetix.sistars.R.layout.fragment_find_square
    }

    /**
     * The refresh listeners are set before the list and presenter exist. The presenter is created
     * last, with this fragment as its FindInterface.
     */
    override fun initViews(view: View) {
        requireView().findViewById<SmartRefreshLayout>(nightId.smart_refresh).setOnRefreshListener(this)
        requireView().findViewById<SmartRefreshLayout>(nightId.smart_refresh).setOnLoadMoreListener(this)
        initListView()
        mPresenter = FindPresenter(this)
    }

    fun initListView() {
        requireView().findViewById<RecyclerView>(nightId.dynamic_list).layoutManager = LinearLayoutManager(activity)
        mAdapter = UserItemAdapter(requireActivity(), dataList)
        requireView().findViewById<RecyclerView>(nightId.dynamic_list).adapter = mAdapter
    }

    /**
     * Only moves the page counter: true resets it to 1 and false adds one.
     */
    fun getNamicInfoList(isRefre: Boolean) {
        if (isRefre) {
            page = 1
        } else {
            page += 1
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Binds each IndexDynamicBean to one row. data may be null, and then the list shows zero rows.
     */
    inner class UserItemAdapter(var context: Context, var data: MutableList<IndexDynamicBean>?) : RecyclerView.Adapter<UserItemAdapter.ViewHolder>() {


        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_index_namic_list, parent, false))
        }

        /**
         * Partial rebind. With no payload it falls back to the full bind. Otherwise only the first
         * payload is read, and it must be a String or the cast throws. Tag "1" shows the comment
         * list and gives it a vertical layout manager, while tag "0" changes nothing.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
            if (payloads.isEmpty()) {
                onBindViewHolder(holder, position)
            } else {
                val tag = payloads[0] as String
                val bean = data!![position]
                when (tag) {
                    "0" -> {

                    }
                    "1" -> {
                        holder.msg_list.visibility = View.VISIBLE
                        holder.msg_list.layoutManager = LinearLayoutManager(context)
                    }
                }
            }
        }

        /**
         * Full bind: sets the name and hides the content view when content is null or empty, so a
         * post without text takes no space. Any exception thrown here is caught, and the rest of
         * the bind is skipped.
         */
        override fun onBindViewHolder(holder: ViewHolder, @SuppressLint("RecyclerView") position: Int) {
            try {
                val data = data!![position]
                holder.user_name.text = data.nickName
                if (data.content == null || data.content == "") {
                    holder.user_content.visibility = View.GONE
                } else {
                    holder.user_content.visibility = View.VISIBLE
                    holder.user_content.text = data.content
                }

                holder.user_video.setOnClickListener {
                }
                holder.max_img.setOnClickListener {
                }
            } catch (e: Exception) {
                e.toString()
            }
        }

        override fun getItemCount(): Int {
            // Null data gives a count of 0 rather than an error.
            return data?.size?:0
        }

        /**
         * Every child view is looked up once when the holder is created, so later binds reuse
         * these references.
         */
        inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
            lateinit var user_avater: CircleImageView
            lateinit var user_name: TextView
            lateinit var user_time: TextView
            lateinit var  max_img: RoundImageView
            lateinit var user_content: TextView
            lateinit var img_list: RecyclerView
            lateinit var msg_list: RecyclerView
            lateinit var user_like_view: View
            lateinit var user_like_img: ImageView
            lateinit var user_like_text: TextView
            lateinit var user_msg_view: View
            lateinit var user_msg_img: ImageView
            lateinit var user_msg_text: TextView
            lateinit var user_video: ImageView

            init {
                user_avater = itemView.findViewById(R.id.user_avater)
                user_name = itemView.findViewById(R.id.user_name)
                user_time = itemView.findViewById(R.id.user_time)
                max_img = itemView.findViewById(R.id.max_img)
                user_content = itemView.findViewById(R.id.user_content)
                img_list = itemView.findViewById(R.id.img_list)
                msg_list = itemView.findViewById(R.id.msg_list)
                user_like_view = itemView.findViewById(R.id.user_like_view)
                user_like_img = itemView.findViewById(R.id.user_like_img)
                user_like_text = itemView.findViewById(R.id.user_like_text)
                user_msg_view = itemView.findViewById(R.id.user_msg_view)
                user_msg_img = itemView.findViewById(R.id.user_msg_img)
                user_msg_text = itemView.findViewById(R.id.user_msg_text)
                user_video = itemView.findViewById(R.id.user_video)

            }
        }

    }

    /**
     * context and data are lateinit and no constructor sets them, so both must be assigned before
     * the list asks for views or a count, or the access throws.
     */
    inner class UserItemImageAdapter() : RecyclerView.Adapter<UserItemImageAdapter.ViewHolder>() {
        lateinit var context : Context
        lateinit var data : MutableList<String>

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_index_namic_img_list, parent, false))
        }

        /**
         * Hands the string at this position to Glide as the image source for item_img. A failure
         * here is caught and ends this bind.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            try {
                Glide.with(context).load(data!![position]).into(holder.item_img)
                holder.itemView.setOnClickListener {
                }
            } catch (e: Exception) {
                e.toString()
            }
        }

        override fun getItemCount(): Int {
            return data?.size?:0
        }

        inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
            lateinit var item_img : ImageView

            init {
                item_img = itemView.findViewById(R.id.item_img)

            }
        }

    }

    /**
     * The same lateinit rule applies as in the image adapter: context and data must be set before
     * the list uses this adapter.
     */
    inner class UserItemMsgAdapter() : RecyclerView.Adapter<UserItemMsgAdapter.ViewHolder>() {
        lateinit var context : Context
        lateinit var data : MutableList<Comment>

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_index_namic_msg_list, parent, false))
        }

        /**
         * Builds "name: comment" and colours only the name. For username "Ann" and comment "hi",
         * the text is "Ann: hi" and the span covers indices 0 to 3, which is "Ann".
         * INCLUSIVE_EXCLUSIVE means text inserted at the start would take the colour, but text
         * inserted after the name would not.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            try {
                val data = data!![position]
                var str = data.username + ": " + data.comment
                var ssp : SpannableString = SpannableString(str)
                // Colour the commenter's name
                ssp.setSpan(ForegroundColorSpan(Color.parseColor("#4190FF")), 0, data.username.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                holder.msg_item_text.text = ssp
            } catch (e: Exception) {
                e.toString()
            }
        }

        override fun getItemCount(): Int {
            return data?.size?:0
        }

        inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
            lateinit var msg_item_text : TextView

            init {
                msg_item_text = itemView.findViewById(R.id.msg_item_text)

            }
        }

    }

}
