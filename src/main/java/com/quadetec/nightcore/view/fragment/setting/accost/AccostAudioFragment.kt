/*
 * Manages the user's accost voice clips as a vertical list loaded through
 * AccostPresenter.getAccostData(VOICE), with per-item removal and a button that opens
 * VoiceActivity in accost mode. The refresh starts in onStart rather than in initViews, so the
 * list is fetched again each time the fragment becomes visible, including on return from
 * VoiceActivity. The voiceFetching flag is set before each fetch and cleared by RefreshData or
 * onFail. This lets onFail refetch once after a failed delete or upload, but not after a failed
 * fetch.
 */
package com.quadetec.nightcore.view.fragment.setting.accost

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.jalvetix.sistars.R
import com.quadetec.nightcore.base.BaseFragment
import com.quadetec.nightcore.mvp.Interface.AccostView
import com.quadetec.nightcore.mvp.Presenter.AccostPresenter
import com.quadetec.nightcore.network.bean.AccostBean
import com.quadetec.nightcore.view.Util.MyToastUtil
import com.quadetec.nightcore.view.Util.media.AudioPlayer
import com.quadetec.nightcore.view.Util.view.CommonTitleBar
import com.quadetec.nightcore.view.activity.setting.SettingActivity
import com.quadetec.nightcore.view.activity.setting.VoiceActivity
import com.quadetec.nightcore.view.adapter.accost.AccostAudioAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_accost_audio.*

class AccostAudioFragment : BaseFragment(), CommonTitleBar.OnTitleBarListener, AccostView, OnRefreshListener {

    lateinit var strikeUpAudioAdapter: AccostAudioAdapter
    lateinit var accostPresenter: AccostPresenter
    // True only between a voice fetch request and its answer.
    private var voiceFetching = false


    override fun RefreshData(data: List<AccostBean>) {
        voiceFetching = false
        smart_audio.finishRefresh()
        // An empty result leaves the current list unchanged.
        if (!data.isNullOrEmpty()){
            strikeUpAudioAdapter.addData(data)
        }
    }

    override fun uploadResult(msg: String) {
        MyToastUtil.ToastShort(msg)
    }

    override fun deleteResult(msg: String) {
        MyToastUtil.ToastShort(msg)
    }

    // Refetches the voice list unless the failure came from a voice-list fetch, and marks the
    // refresh as failed.
    override fun onFail(msg: String) {
        if (!voiceFetching) {
            voiceFetching = true
            // After a failure that was not a fetch, the list is refetched once; if that refetch
            // fails, the flag is true and the else branch just clears it, so no further retry is
            // queued.
            accostPresenter.getAccostData(AccostPresenter.VOICE)
        } else {
            voiceFetching = false
        }
        smart_audio.finishRefresh(false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        voiceFetching = true
        accostPresenter.getAccostData(AccostPresenter.VOICE)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_accost_audio
    }

    override fun initViews(view: View?) {
        accostPresenter = AccostPresenter(this)

        strikeUpAudioAdapter = AccostAudioAdapter(requireActivity())
        rv_audio.layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
        rv_audio.adapter = strikeUpAudioAdapter
        strikeUpAudioAdapter.setItemClickListener(object : AccostAudioAdapter.OnItemClickListener {
            override fun onRemove(position: Int) {
                // The delete is sent with the item's id, then the adapter gets a copy of its list
                // without that position, so the row disappears before the server replies.
                accostPresenter.removeAccostData(strikeUpAudioAdapter.dataList[position].id)
                strikeUpAudioAdapter.addData(strikeUpAudioAdapter.dataList.filterIndexed { i, _ -> i != position })
            }
        })
        smart_audio.setEnableLoadMore(false)
        smart_audio.setOnRefreshListener(this)
        accost_commbar.setListener(this)
        tv_addAudio.setOnClickListener {
            startActivity(VoiceActivity.createIntent(requireActivity() ,VoiceActivity.VOICE_ACCOST))
        }
        AudioPlayer.getInstance().bindLifecycles(lifecycle)


    }

    override fun onStart() {
        super.onStart()
        // autoRefresh calls onRefresh, so each onStart issues a new voice fetch.
        smart_audio.autoRefresh()

    }


    override fun onClicked(v: View?, action: Int, extra: String?) {
        when (action) {
            2 -> (requireActivity() as SettingActivity).fragmentClose()
            3 -> (requireActivity() as SettingActivity).fragmentClose()
        }
    }
    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
