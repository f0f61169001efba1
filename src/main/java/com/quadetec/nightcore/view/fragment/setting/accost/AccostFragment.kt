/*
 * Shows the accost settings entry screen, with an album item and an audio item. Their summary
 * lines are filled from AccostPresenter.getStrikeUpInfo through onAudioResult and onAlbumResult.
 * Tapping an item replaces the fl_setting container with the matching child fragment and adds the
 * change to the back stack, so pressing back returns here.
 */
package com.quadetec.nightcore.view.fragment.setting.accost

import android.view.View
import com.jalvetix.sistars.R
import com.quadetec.nightcore.base.BaseFragment
import com.quadetec.nightcore.mvp.Interface.AccostFirstView
import com.quadetec.nightcore.mvp.Presenter.AccostPresenter
import com.quadetec.nightcore.view.Util.view.CommonTitleBar
import com.quadetec.nightcore.view.activity.setting.SettingActivity
import kotlinx.android.synthetic.main.fragment_accost_setting.*

class AccostFragment : BaseFragment(), CommonTitleBar.OnTitleBarListener, View.OnClickListener, AccostFirstView {

    lateinit var accostPresenter: AccostPresenter

    override fun getLayoutId(): Int {
        return R.layout.fragment_accost_setting
    }

    override fun initViews(view: View?) {
        accostPresenter = AccostPresenter(this)

        accost_commbar.setListener(this)
        item_album.setOnClickListener(this)
        item_audio.setOnClickListener(this)

        accostPresenter.getStrikeUpInfo()

    }

    override fun onClicked(v: View?, action: Int, extra: String?) {
        if (action == 2)
            (requireActivity() as SettingActivity).fragmentClose()
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.item_album -> {
                // commitAllowingStateLoss lets the transaction go through even after the activity
                // has saved its state, where commit would throw.
                requireActivity().supportFragmentManager.beginTransaction().replace(R.id.fl_setting, AccostAlbumFragment())
                        .addToBackStack(null)
                        .commitAllowingStateLoss()
            }
            R.id.item_audio ->{
                    requireActivity().supportFragmentManager.beginTransaction().replace(R.id.fl_setting, AccostAudioFragment())
                        .addToBackStack(null)
                        .commitAllowingStateLoss()
            }
        }
    }

    override fun onAudioResult(data: String) {
        // The isAdded check skips the update when the answer arrives after the fragment has left
        // its activity and its views are gone.
        if (isAdded)tv_audio_tips.text = data
    }

    override fun onAlbumResult(data: String) {
        if (isAdded)tv_album_tips.text = data

    }

    override fun onFail(msg: String) {
        if (isAdded){
            // On failure both summaries are blanked, so no stale text stays on screen.
            tv_audio_tips.text = ""
            tv_album_tips.text = ""
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
