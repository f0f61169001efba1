/*
 * Manages the user's accost photo album as a three-column grid loaded by pull-to-refresh, with
 * remove and add callbacks coming from the adapter. Refreshes and successful uploads both call
 * AccostPresenter.getAccostData(ALBUM), and the answer comes back in RefreshData. Adding runs
 * getImage, which asks for image permission, opens a single-image picker and hands the pick to
 * AlbumImageResultListener, which uploads it through the same presenter. The albumFetching flag is
 * shared by onRefresh, uploadResult, RefreshData and onFail, and it tells a failed fetch apart
 * from a failed upload or delete.
 */
package com.quadetec.nightcore.view.fragment.setting.accost

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import com.jalvetix.sistars.R
import com.quadetec.nightcore.base.BaseFragment
import com.quadetec.nightcore.mvp.Interface.AccostView
import com.quadetec.nightcore.mvp.Presenter.AccostPresenter
import com.quadetec.nightcore.network.bean.AccostBean
import com.quadetec.nightcore.view.Util.MyToastUtil
import com.quadetec.nightcore.view.Util.permissions.RXPermissionsUtil
import com.quadetec.nightcore.view.Util.picetureSelector.PicetureUtil
import com.quadetec.nightcore.view.Util.view.CommonTitleBar
import com.quadetec.nightcore.view.activity.setting.SettingActivity
import com.quadetec.nightcore.view.adapter.accost.AccostAlbumAdapter
import com.quadetec.nightcore.view.dialog.Loading
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_accost_album.*

class AccostAlbumFragment : BaseFragment(), CommonTitleBar.OnTitleBarListener, AccostView, OnRefreshListener {

    lateinit var AccostAlumAdapter: AccostAlbumAdapter
    lateinit var accostPresenter: AccostPresenter
    // True only while an album fetch is pending: it is set before each getAccostData call and
    // cleared when that call answers, so onFail knows which request failed.
    private var albumFetching = false

    override fun getLayoutId(): Int {
        return R.layout.fragment_accost_album
    }

    override fun initViews(view: View?) {
        accostPresenter = AccostPresenter(this)
        accost_commber.setListener(this)
        smart_album.setEnableLoadMore(false)
        smart_album.setOnRefreshListener(this)

        rlv_accost_album.layoutManager = GridLayoutManager(requireActivity() ,3)
        AccostAlumAdapter = AccostAlbumAdapter()
        rlv_accost_album.adapter = AccostAlumAdapter
        AccostAlumAdapter.setItemClickListener(object : AccostAlbumAdapter.OnItemClickListener{
            override fun onRemove(position: Int) {
                val bean = AccostAlumAdapter.dataList[position] as AccostBean
                // Removal is optimistic: the item leaves the grid at once without waiting for the
                // server, and deleteResult only shows the reply.
                accostPresenter.removeAccostData(bean.id)
                AccostAlumAdapter.removeData(position)
            }

            override fun onAdd() {
                // Opens the picker while the adapter list has at most 9 entries; with 10 or more
                // it shows a limit toast instead.
                if (AccostAlumAdapter.dataList.size <= 9){
                    getImage()
                }else{
                    MyToastUtil.ToastShort("最多9张图片")
                }
            }

        })


        // Starts the first load: autoRefresh fires onRefresh, which sets albumFetching and
        // requests the album.
        smart_album.autoRefresh()
    }

    override fun onClicked(v: View?, action: Int, extra: String?) {
        when (action) {
            // Title-bar actions 2 and 3 both close this screen through the hosting
            // SettingActivity, and other actions are ignored.
            2 -> (requireActivity() as SettingActivity).fragmentClose()
            3 -> (requireActivity() as SettingActivity).fragmentClose()
            else -> {
            }
        }
    }

    override fun RefreshData(data: List<AccostBean>) {
        albumFetching = false
        smart_album.finishRefresh()
        if (!data.isNullOrEmpty()){
            AccostAlumAdapter.addData(data)
        }
    }

    override fun uploadResult(msg: String) {
        // Reuses the loading dialog that AlbumImageResultListener opened for the upload, then
        // refetches so the new photo appears.
        Loading.setMessage("发送成功")
        Loading.delayDissDialog()
        albumFetching = true
        accostPresenter.getAccostData(AccostPresenter.ALBUM)

    }

    override fun deleteResult(msg: String) {
        MyToastUtil.ToastShort(msg)

    }

    // Closes the upload dialog and refetches the album unless the failure came from an album fetch,
    // then ends the pull-to-refresh as failed.
    override fun onFail(msg: String) {
        Loading.setMessage("发送失败！")
        Loading.delayDissDialog()
        // If that refetch fails too, the flag is already true, so the else branch only clears it
        // and the failures stop there instead of retrying forever.
        if (!albumFetching) {
            albumFetching = true
            accostPresenter.getAccostData(AccostPresenter.ALBUM)
        } else {
            albumFetching = false
        }
        smart_album.finishRefresh(false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        albumFetching = true
        accostPresenter.getAccostData(AccostPresenter.ALBUM)

    }

    fun getImage(){
        RXPermissionsUtil.request(context as FragmentActivity, RXPermissionsUtil.IMAGE, object : RXPermissionsUtil.RXPermissionsReslutListener {
            override fun onSuccess() {
                // The picker is asked for one image, and the listener uploads only the first path
                // it returns.
                PicetureUtil.loadLocalImage(context, 1, AlbumImageResultListener(this@AccostAlbumFragment))
            }

            override fun onFaid() {
                MyToastUtil.ToastShort("权限不足")

            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
