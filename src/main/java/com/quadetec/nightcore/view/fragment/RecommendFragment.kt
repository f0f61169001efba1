/*
 * Shows a paged list of recommended users with pull-to-refresh and load-more, marks users already
 * greeted using ids kept in the local database, and plays a user's voice clip with an animated
 * icon. initViews wires the refresh layout, presenter and adapter, then autoRefresh leads to
 * onRefresh, which asks HomePresenter for page 1; answers return through onUserListData or onFail.
 * Tapping greet on a row goes through accostuserid to the presenter, and userAccostSuccess then
 * marks that row and stores its id. currentPage is shared by the load callbacks and is rolled back
 * when a page fails or comes back empty.
 */
package com.quadetec.nightcore.view.fragment

import android.graphics.drawable.AnimationDrawable
import android.util.Log
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager

import com.jalvetix.sistars.R
import com.quadetec.nightcore.base.BaseFragment
import com.quadetec.nightcore.db.DaoManager
import com.quadetec.nightcore.db.dao.AccostUser
import com.quadetec.nightcore.mvp.Interface.RecommendView
import com.quadetec.nightcore.mvp.Presenter.HomePresenter
import com.quadetec.nightcore.mvp.callback.AccostInterface
import com.quadetec.nightcore.network.bean.UserList
import com.quadetec.nightcore.network.bean.UserListBean
import com.quadetec.nightcore.view.Util.MyToastUtil
import com.quadetec.nightcore.view.Util.media.AudioPlayer
import com.quadetec.nightcore.view.adapter.RecomItemAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.fragment_recom.*

import org.greenrobot.eventbus.EventBus

class RecommendFragment : BaseFragment(), RecommendView, OnRefreshLoadMoreListener,
    AccostInterface, RecomItemAdapter.OnItemPlayVoiceListener {
    /**
     * Assigned only in initViews, so any callback that reaches the adapter before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mAdapter: RecomItemAdapter
    var TAG = "RecommendFragment"
    var mPresenter: HomePresenter? = null
    /**
     * Holds the page last requested, not the last one received, because onLoadMore increments it
     * before asking.
     */
    var currentPage = 1;
    var accostUserId = 0
    /**
     * Non-null from the tap that starts a clip until that clip completes or is stopped, and onPlay
     * uses it as its play/stop switch.
     */
    var animationDrawable: AnimationDrawable? = null

    companion object {
        fun newInstance(): RecommendFragment {
            return RecommendFragment()
        }
    }

    override fun userAccostSuccess(toUserId: Int) {
        // Only the row whose id the presenter hands back with the success is marked, so answers
        // to quick taps on two users each mark their own row.
        for (i in 0 until mAdapter.getDataList().size) {
            val user = mAdapter.getDataList().get(i) as UserList

            if (user.id != toUserId) continue

            user.isAccosted = true
            mAdapter.notifyItemChanged(i)
            // Storing the id lets a later page-1 load mark this user again through onUserListData.
            DaoManager.getInstance().daoSession.accostUserDao.insert(AccostUser().apply {
                // 用户 id写死的
                myuserid = 0
                userid = user.id

            })
            break
        }
    }

    override fun onUserListData(data: UserListBean) {
        // The synthetic smart_refresh lookup needs the fragment's view, so answers arriving after
        // the view is gone are dropped.
        if (view == null) return
        // Page 1 answers a refresh: stored greeted ids are applied before the list goes to
        // addAllData, while later pages go to insertAllData unmarked.
        if (currentPage == 1) {
            smart_refresh.finishRefresh()
            // 先找数据库中是否存在， 存在则记录，否则排除
            val loadAll = DaoManager.getInstance().daoSession.accostUserDao.loadAll()

            // Costs stored ids times page size comparisons, e.g. 20 stored ids and 10 users make
            // 200; a duplicated stored id only sets true again.
            for (i in loadAll) {
                for (j in data.list) {
                    if (i.userid == j.id) {
                        j.isAccosted = true
                    }
                }
            }

            mAdapter.addAllData(data.list)
        } else {
            smart_refresh.finishLoadMore()
            mAdapter.insertAllData(data.list)
            // Rolls the page back, e.g. an empty page 4 leaves currentPage at 3, and the layout is
            // told not to offer load-more.
            if (data.list.isEmpty()) {
                currentPage--
                smart_refresh.finishLoadMoreWithNoMoreData()
            }
        }
    }

    override fun onFail(msg: String) {
        // Undoes the increment from onLoadMore, e.g. a failed page 3 leaves 2; page 1 is never
        // lowered. Both spinners are closed because the failure does not say which request it was.
        if (currentPage > 1) currentPage -= 1
        smart_refresh.finishRefresh(false)
        smart_refresh.finishLoadMore(false)
        MyToastUtil.ToastTopShort(msg)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        val page = ++currentPage
        mPresenter?.getRecommendUserList(page)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        currentPage = 1
        mPresenter?.getRecommendUserList(currentPage)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)


        if (!hidden) {
            EventBus.getDefault().post(IndexFragment.MessageEvent(1));
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_recom
    }

    override fun initViews(view: View) {


        mAdapter = RecomItemAdapter()
        smart_refresh.setOnRefreshLoadMoreListener(this)
        mPresenter = HomePresenter(this)

        data_list.layoutManager = LinearLayoutManager(context)

        data_list.adapter = mAdapter

        mAdapter.setAccostListener(this)


        // Requests page 1 through onRefresh, so there is no direct presenter call here.
        smart_refresh.autoRefresh()

        AudioPlayer.getInstance().bindLifecycles(lifecycle)
        mAdapter.setPlayVoiceListener(this)
    }

    override fun accostuserid(toUserId: Int) {
        accostUserId = toUserId
        Log.e(TAG, "搭讪的userid " + toUserId)
        mPresenter?.userAccost(toUserId)
    }

    override fun onPlay(iv_voice_playing: ImageView, audioUrl: String) {
        // A null field starts a new clip; a running animation means a clip is playing, so a second
        // tap on any row stops it. A tap after startPlay but before onStart finds the animation
        // not yet running and does nothing.
        if (animationDrawable == null) {
            iv_voice_playing.setImageDrawable(requireActivity().getDrawable(R.drawable.anim_voice_play))
            animationDrawable = (iv_voice_playing.drawable as AnimationDrawable)
            // The callbacks use this local copy so they stop the drawable of this clip.
            val animationDrawable1 = animationDrawable
            AudioPlayer.getInstance().startPlay(audioUrl, object : AudioPlayer.Callback {
                override fun onStart() {
                    animationDrawable1?.start()
                }

                override fun onCompletion(success: Boolean?) {
                    animationDrawable1?.stop()
                    // Clearing the field lets the next tap start a clip.
                    animationDrawable = null
                }

            })
        } else if (animationDrawable != null && animationDrawable?.isRunning!!) {
                AudioPlayer.getInstance().stopPlay(true)
                animationDrawable?.stop()
                animationDrawable = null
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
