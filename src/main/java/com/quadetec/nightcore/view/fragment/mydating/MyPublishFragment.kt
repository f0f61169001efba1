package com.quadetec.nightcore.view.fragment.mydating

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.jalvetix.sistars.R
import com.quadetec.nightcore.base.BaseFragment
import com.quadetec.nightcore.mvp.Interface.MyDatingInterface
import com.quadetec.nightcore.mvp.Presenter.MyDatingPresenter
import com.quadetec.nightcore.network.bean.Comment
import com.quadetec.nightcore.network.bean.DatingListBeanDataListBean
import com.quadetec.nightcore.network.bean.DatingListBodyBean
import com.quadetec.nightcore.network.bean.DatingZan
import com.quadetec.nightcore.network.bean.FindDatingRequest
import com.quadetec.nightcore.network.bean.ReturnData
import com.quadetec.nightcore.network.http.Const
import com.quadetec.nightcore.view.Util.UtilInfo
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import de.hdodenhof.circleimageview.CircleImageView
import kotlinx.android.synthetic.main.fragment_dating_mypublish.*
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import org.raphets.roundimageview.RoundImageView

/**
 * Lists the user's own published dating entries with pull-to-refresh and load-more paging;
 * presenter callbacks edit the shared dataList in place and then tell the adapter to redraw.
 */
class MyPublishFragment : BaseFragment(), View.OnClickListener, MyDatingInterface,
    OnLoadMoreListener, OnRefreshListener {
    /**
     * Created in initViews, so it is null until then; getMyPublishDatingList uses a safe call,
     * while cancelMyDate and deleteMyDate use !! and so rely on initViews having run first.
     */
    var mAdapter: UserItemAdapter? = null
    /**
     * Built in initViews with this fragment as its MyDatingInterface, which is how the
     * getMyPublishDatingList, cancelMyDate and deleteMyDate callbacks below get called;
     * getDatingList, cancelDating and deleteDating dereference it with !!, so none of them may run
     * before initViews.
     */
    var myDatingPresenter: MyDatingPresenter? = null

    companion object {
        /**
         * Takes no arguments and sets no arguments bundle; all state starts from the field
         * initializers.
         */
        fun newInstance(): MyPublishFragment {
            val messageFragment = MyPublishFragment()
            return messageFragment
        }
    }


    /**
     * The page number is raised before the request, and getMyPublishDatingList later reads it to
     * decide whether to append. With pageSize 10, going from page 1 to page 2 asks for the second
     * block of ten entries.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        currentPage++
        getDatingList()
    }

    /**
     * Resetting to page 1 makes the response handler clear the list and finish the refresh
     * animation instead of appending.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        currentPage = 1
        getDatingList()
    }

    override fun getLayoutId() = R.layout.fragment_dating_mypublish

    override fun onClick(v: View?) {

    }


    override fun initViews(view: View?) {
        // Header and footer use a transparent primary color; the listeners that route pulls to
        // onRefresh and onLoadMore are attached right after.
        smart_refresh.setRefreshHeader(ClassicsHeader(context).setPrimaryColorId(R.color.transparent))
        smart_refresh.setRefreshFooter(ClassicsFooter(context).setPrimaryColorId(R.color.transparent))
        smart_refresh.setOnRefreshListener(this)
        smart_refresh.setOnLoadMoreListener(this)
        // The presenter must exist before getDatingList at the end of this method, since that call
        // dereferences it with !!.
        myDatingPresenter = MyDatingPresenter(this)
        data_list.setLayoutManager(LinearLayoutManager(activity))
        // The adapter receives the same dataList instance the callbacks mutate, so the list must
        // be changed in place and never reassigned, or the adapter would keep drawing the old
        // list.
        mAdapter = UserItemAdapter(requireActivity(), dataList)
        data_list.setAdapter(mAdapter)
        // Starting at page 1 means the first response replaces the list and finishes the refresh
        // state.
        currentPage = 1
        getDatingList()
    }

    /**
     * Asks the presenter for the current page and size; the result arrives asynchronously in
     * getMyPublishDatingList, which reads currentPage again to choose between replace and append.
     */
    fun getDatingList(){
        val json = FindDatingRequest(currentPage,pageSize)
        val body = RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), Gson().toJson(json))
        myDatingPresenter!!.getMyDatePage(currentPage, pageSize)
    }

    /**
     * The presenter hands the id back with the response, and the handler matches rows against it.
     */
    var cancelDatingId = 0
    /**
     * Called from a row's cancel button; DatingZan(id) is sent as the JSON request body, and the
     * same id is passed separately so cancelMyDate can find the matching rows.
     */
    fun cancelDating(id:Int){
        cancelDatingId = id
        val json = DatingZan(id)
        val body = RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), Gson().toJson(json))
        myDatingPresenter!!.cancelMyDate(body, id)
    }

    /**
     * The presenter hands the id back with the response for deleteMyDate to match against.
     */
    var deleteDatingId = 0
    /**
     * Called from the delete button, which rows only show for status 6 or 3; the id travels with
     * the request and comes back to deleteMyDate for matching.
     */
    fun deleteDating(id:Int){
        deleteDatingId = id
        val json = DatingZan(id)
        val body = RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), Gson().toJson(json))
        myDatingPresenter!!.deleteMyDate(body, id)
    }

    var TAG = "MyPublishFragment"
    /**
     * Backing list shared with mAdapter; every change here needs a notifyDataSetChanged call
     * before it appears on screen.
     */
    var dataList:MutableList<DatingListBeanDataListBean> = ArrayList()
    /**
     * One-based; the value 1 is what signals a fresh load rather than an appended page.
     */
    var currentPage = 1
    var pageSize = 10
    /**
     * Whether to replace or append is decided from currentPage, not from the response. For
     * example, with currentPage 1 the refresh ends, the list is cleared and the ten new rows
     * become the whole list; with currentPage 3 the load-more ends and the rows are added after
     * those already shown.
     */
    override fun getMyPublishDatingList(data: DatingListBodyBean) {
        if(currentPage == 1){
            smart_refresh.finishRefresh()
            dataList.clear()
        }else{
            smart_refresh.finishLoadMore()
        }
        dataList.addAll(data.list)
        mAdapter?.notifyDataSetChanged()
    }

    override fun getMyApplyDatingList(data: DatingListBodyBean) {

    }

    /**
     * Only a status of 200 changes anything: every row with the returned id gets status 6, which
     * onBindViewHolder draws as a grey label with the delete button shown. Any other status is
     * only logged, and the rows keep their old state.
     */
    override fun cancelMyDate(data: ReturnData, id: Int) {
        Log.e(TAG,"cancelMyDate   " + Gson().toJson(data))
        if(data.status == 200) {
            for(tmp in dataList){
                if(tmp.id == id) {
                    tmp.status = 6
                }
            }
            mAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * On status 200 every row whose id matches is removed, and the whole list is redrawn; on any
     * other status the list is left as it was.
     */
    override fun deleteMyDate(data: ReturnData, id: Int) {
        Log.e(TAG,"deleteMyDate   " + Gson().toJson(data))
        if(data.status == 200) {
            // walk backwards so removals don't shift the indices still to be checked
            for(index in (dataList.size - 1) downTo 0){
                if(dataList[index].id == id) {
                    dataList.removeAt(index)
                }
            }
            mAdapter!!.notifyDataSetChanged()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * 适配器
     *
     * */
    inner class UserItemAdapter(var context: Context, data: List<DatingListBeanDataListBean>) :
        RecyclerView.Adapter<UserItemAdapter.ViewHolder>() {


        /**
         * Holds the reference passed in, which is the fragment's dataList, so rows added or
         * removed by the callbacks show up here after a notify.
         */
        private var data = data



        /**
         * Reads the shared list's size at call time, so it follows every clear, addAll and
         * removeAt.
         */
        override fun getItemCount(): Int {
            return data.size
        }


        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            var v = LayoutInflater.from(context)
                .inflate(R.layout.item_dating_publish_list, parent, false)
            return ViewHolder(v)
        }

        /**
         * Recycled rows keep whatever the last binding set, so each visibility below is set in
         * both branches of its check; type values 1, 2 and 3 pick the three activity labels.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            var dating = data[position]
            Glide.with(context).load(dating.giftUrl).into(holder.item_dating_list_giftimg)
            if(dating.type == 1){
                holder.item_dating_list_type.text = "吃饭"
            }else if(dating.type == 2){
                holder.item_dating_list_type.text = "唱歌"
            }else if(dating.type == 3){
                holder.item_dating_list_type.text = "看电影"
            }
            holder.item_dating_list_city.text = dating.dateAddress
            holder.item_dating_list_dateTime.text = dating.dateTime
            holder.item_dating_list_createTime.text = dating.createTime
            holder.item_dating_list_dateNote.text = dating.dateNote
            // Shows up to three enrollee avatars plus an overflow marker. With 4 enrolls, avatars
            // 1 to 3 and the plus marker are visible; with 2, avatar 3's layout and the plus
            // marker are hidden; with none, the whole avatar group is hidden and only the empty
            // text shows.
            if(dating.enrolls.size == 0){
                holder.item_dating_list_baomingcount.text = "暂无人报名"
                holder.item_dating_list_baomingavatar.visibility = View.GONE
            }else{
                holder.item_dating_list_baomingcount.text = "已有"+dating.enrolls.size+"人报名"
                holder.item_dating_list_baomingavatar.visibility = View.VISIBLE
                Glide.with(context).load(dating.enrolls[0].avatar).into(holder.item_dating_list_baomingavatar1)
                if(dating.enrolls.size > 1){
                    holder.item_dating_list_baomingavatar2layout.visibility = View.VISIBLE
                    Glide.with(context).load(dating.enrolls[1].avatar).into(holder.item_dating_list_baomingavatar2)
                }else{
                    holder.item_dating_list_baomingavatar2layout.visibility = View.GONE
                }
                if(dating.enrolls.size > 2){
                    holder.item_dating_list_baomingavatar3layout.visibility = View.VISIBLE
                    Glide.with(context).load(dating.enrolls[2].avatar).into(holder.item_dating_list_baomingavatar3)
                }else{
                    holder.item_dating_list_baomingavatar3layout.visibility = View.GONE
                }
                if(dating.enrolls.size > 3){
                    holder.item_dating_list_baomingavatar_plus.visibility = View.VISIBLE
                }else{
                    holder.item_dating_list_baomingavatar_plus.visibility = View.GONE
                }
            }
            // Zero selects the plain praise icon; any other value selects the colored one.
            if(dating.isLike == 0){
                holder.item_dating_list_like.setImageResource(R.mipmap.icon_praise)
            }else{
                holder.item_dating_list_like.setImageResource(R.mipmap.icon_praise_color)
            }
            holder.item_dating_list_likecount.text = dating.likeCount.toString()
            holder.item_dating_list_commentcount.text = dating.commentCount.toString()
            holder.item_dating_list_like.setOnClickListener(View.OnClickListener {
                if(dating.isLike == 0){

                }else{

                }
            })

            // Statuses 6, 2 and 3 show a grey read-only label and hide the cancel button; any
            // other status shows the cancel button, which passes this row's id to cancelDating.
            if(dating.status == 6 || dating.status == 2|| dating.status == 3) {
                holder.item_dating_list_status_grey.visibility = View.VISIBLE
                holder.item_dating_list_status.visibility = View.GONE
                if(dating.status == 6) {
                    holder.item_dating_list_status_grey.text = "已取消"
                }else if(dating.status == 2){
                    holder.item_dating_list_status_grey.text = "已支付"
                }else if(dating.status == 3){
                    holder.item_dating_list_status_grey.text = "已完成"
                }
            }else{
                holder.item_dating_list_status_grey.visibility = View.GONE
                holder.item_dating_list_status.visibility = View.VISIBLE
                holder.item_dating_list_status.text = "取消"
                holder.item_dating_list_status.setOnClickListener(View.OnClickListener {
                    cancelDating(dating.id)
                })
            }

            // Delete is only offered for statuses 6 and 3, so after a successful cancel sets
            // status 6, the next bind of that row shows the delete button.
            if(dating.status == 6 || dating.status == 3) {
                holder.item_dating_list_delete.visibility = View.VISIBLE
                holder.item_dating_list_delete.setOnClickListener(View.OnClickListener {
                    deleteDating(dating.id)
                })
            }else{
                holder.item_dating_list_delete.visibility = View.GONE
            }

            // If the avatar fails to load, the default error image is shown instead.
            Glide.with(context).load(dating.user.avatar).error(R.mipmap.avatar_error_default)
                .into(holder.user_avater)
            holder.user_name.text = dating.user.nickName
            if(dating.user.isPerson == 1) {
                holder.is_people.visibility = View.VISIBLE
            }else{
                holder.is_people.visibility = View.GONE
            }
            // Only a gender equal to Const.SEX_NV takes the charm-level styling; every other
            // value, including unexpected ones, gets the wealth-level styling.
            if(dating.user.gender == Const.SEX_NV){
                holder.iv_sex.setImageResource(R.mipmap.sex_female)
                holder.charm_wealth.setBackground(context.getResources().getDrawable(R.drawable.bg_meili))
                holder.charm_wealth.setTextColor(context.getResources().getColor(R.color.color_meili))
                holder.charm_wealth.text = "魅力值Lv."+dating.user.charmLevel.toString()
            }else{
                holder.iv_sex.setImageResource(R.mipmap.sex_male)
                holder.charm_wealth.setBackground(context.getResources().getDrawable(R.drawable.bg_caifu))
                holder.charm_wealth.setTextColor(context.getResources().getColor(R.color.color_caifu))
                holder.charm_wealth.text = "财富值Lv."+dating.user.wealthLevel.toString()
            }
        }

        /**
         * Each child view is looked up once when the holder is created, so binding only assigns
         * values; the inflated view passed in must not be null.
         */
        inner class ViewHolder(v: View?) : RecyclerView.ViewHolder(v!!) {
            var item_dating_list_dateNote: TextView = itemView.findViewById(R.id.item_dating_list_dateNote)
            var item_dating_list_giftimg: RoundImageView = itemView.findViewById(R.id.item_dating_list_giftimg)
            var item_dating_list_txt: TextView = itemView.findViewById(R.id.item_dating_list_txt)
            var item_dating_list_type: TextView = itemView.findViewById(R.id.item_dating_list_type)
            var item_dating_list_city: TextView = itemView.findViewById(R.id.item_dating_list_city)
            var item_dating_list_dateTime: TextView = itemView.findViewById(R.id.item_dating_list_dateTime)
            var item_dating_list_createTime: TextView = itemView.findViewById(R.id.item_dating_list_createTime)
            var item_dating_list_baomingcount: TextView = itemView.findViewById(R.id.item_dating_list_baomingcount)

            var item_dating_list_like: ImageView = itemView.findViewById(R.id.item_dating_list_like)
            var item_dating_list_likecount: TextView = itemView.findViewById(R.id.item_dating_list_likecount)
            var item_dating_list_commentcount: TextView = itemView.findViewById(R.id.item_dating_list_commentcount)

            var item_dating_list_status_grey: TextView = itemView.findViewById(R.id.item_dating_list_status_grey)
            var item_dating_list_status: TextView = itemView.findViewById(R.id.item_dating_list_status)
            var item_dating_list_baomingavatar: FrameLayout = itemView.findViewById(R.id.item_dating_list_baomingavatar)
            var item_dating_list_delete: LinearLayout = itemView.findViewById(R.id.item_dating_list_delete)
            var item_dating_list_baomingavatar1: CircleImageView = itemView.findViewById(R.id.item_dating_list_baomingavatar1)
            var item_dating_list_baomingavatar2layout: FrameLayout = itemView.findViewById(R.id.item_dating_list_baomingavatar2layout)
            var item_dating_list_baomingavatar2: CircleImageView = itemView.findViewById(R.id.item_dating_list_baomingavatar2)
            var item_dating_list_baomingavatar3layout: FrameLayout = itemView.findViewById(R.id.item_dating_list_baomingavatar3layout)
            var item_dating_list_baomingavatar3: CircleImageView = itemView.findViewById(R.id.item_dating_list_baomingavatar3)
            var item_dating_list_baomingavatar_plus: CircleImageView = itemView.findViewById(R.id.item_dating_list_baomingavatar_plus)
            var user_avater: CircleImageView = itemView.findViewById(R.id.user_avater)
            var user_name: TextView = itemView.findViewById(R.id.user_name)
            var is_people: TextView = itemView.findViewById(R.id.is_people)
            var charm_wealth: TextView = itemView.findViewById(R.id.charm_wealth)
            var iv_sex: ImageView = itemView.findViewById(R.id.iv_sex)
        }


    }

    /**
     * Both data and context are lateinit and must be assigned before the adapter is attached, or
     * the first getItemCount or onCreateViewHolder throws UninitializedPropertyAccessException.
     */
    inner class UserItemImageAdapter : RecyclerView.Adapter<UserItemImageAdapter.ViewHolder>() {
        lateinit var data: List<String>

        lateinit var context: Context

        override fun getItemCount(): Int {
            return data.size
        }


        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_index_namic_img_list, parent, false)
            )
        }

        /**
         * With five or more images, the height comes from the screen width minus three 10f and two
         * 20f dp2px values, divided by three. If those conversions give 30 and 60 on a 1080-wide
         * screen, the height is (1080 - 90 - 120) / 3 = 290. With fewer images it is a fixed
         * ConvertUtils.dp2px(170f).
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // The layout params cast needs the image's parent to be a LinearLayout; if it is not,
            // the ClassCastException goes to the catch below and the height is never set, though
            // the Glide load has already started.
            try {
                val options = RequestOptions.bitmapTransform(RoundedCorners(20))
                Glide.with(context).load(data[position]).apply(options).into(holder.item_img)

                var menuCenterParams: LinearLayout.LayoutParams =
                    holder.item_img.getLayoutParams() as LinearLayout.LayoutParams
                if(data.size >=5){
                    menuCenterParams.height = ((UtilInfo.getScreenWidth(context).toInt() - UtilInfo.dp2px(context,10.0f) * 3- UtilInfo.dp2px(context,20.0f) *2 )/3)
                }else{
                    menuCenterParams.height = ConvertUtils.dp2px(170f)
                }

                holder.itemView.setOnClickListener(View.OnClickListener {

                })
            } catch (e: Exception) {
                e.toString()
            }
        }

        inner class ViewHolder(v: View?) : RecyclerView.ViewHolder(v!!) {
            var item_img: RoundImageView = itemView.findViewById(R.id.item_img)

        }


    }


    /**
     * Like the image adapter, data and context are lateinit and must be set before the
     * RecyclerView asks for item counts or views.
     */
    inner class UserItemMsgAdapter : RecyclerView.Adapter<UserItemMsgAdapter.ViewHolder>() {
        lateinit var data: List<Comment>

        lateinit var context: Context

        override fun getItemCount(): Int {
            return data.size
        }


        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            var v = LayoutInflater.from(context).inflate(R.layout.item_index_namic_msg_list, parent, false)
            return ViewHolder(v)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            try {
                var comment = data[position]
                // The row text is "username: comment", and the span covers only the first
                // username.length characters. For "Ann: hi" only indices 0 to 2 are colored and ":
                // hi" keeps the default color; with INCLUSIVE_EXCLUSIVE, text inserted at the
                // start would take the color and text inserted at the end would not.
                var str_msg = comment.username + ": " + comment.comment

                val spannableString = SpannableString(str_msg)
                // Color.parseColor turns the fixed hex string into an ARGB int each time a row
                // binds; a malformed string would throw into the catch below.
                val colorSpan = ForegroundColorSpan(Color.parseColor("#4190FF"))
                spannableString.setSpan(colorSpan, 0, comment.username.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                holder.msg_item_text.text = spannableString
            } catch (e: Exception) {
                e.toString()
            }
        }

        inner class ViewHolder(v: View?) : RecyclerView.ViewHolder(v!!) {
            var msg_item_text: TextView = itemView.findViewById(R.id.msg_item_text)

        }


    }


}
