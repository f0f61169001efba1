/*
 * Shows a user's life images as a vertical list, either the current user's or another user's,
 * depending on the host UserLifeActivity. initViews sets up the list and title, then asks the
 * presenter for the matching list, which comes back through userLifeData. For the user's own list,
 * a bottom bar is shown whose add button pushes UserLifeAddFragment. Tapping an item opens a
 * preview of a larger version of its image.
 */
package com.quadetec.nightcore.view.fragment.userlife

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalvetix.sistars.R
import com.quadetec.nightcore.base.BaseFragment
import com.quadetec.nightcore.mvp.Interface.UserLifeController
import com.quadetec.nightcore.mvp.Presenter.ShowUserlifePresenter
import com.quadetec.nightcore.network.bean.UserLifeInfoBean
import com.quadetec.nightcore.view.Util.httpsUtil.ImageUrlHelp
import com.quadetec.nightcore.view.Util.picetureSelector.PicetureUtil
import com.quadetec.nightcore.view.Util.view.CommonTitleBar
import com.quadetec.nightcore.view.activity.UserLifeActivity
import com.quadetec.nightcore.view.adapter.userlife.ShowUserLifeAdapter

class UserLifeShowFragment : BaseFragment(), View.OnClickListener,
    CommonTitleBar.OnTitleBarListener, UserLifeController.ShowUserLifeView,
    ShowUserLifeAdapter.OnClickItemListener {
    lateinit var showUserLifeAdapter: ShowUserLifeAdapter
    /**
     * Set first in initViews, before either fetch is started.
     */
    lateinit var showLifePresenter:ShowUserlifePresenter

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.tv_life_add ->{
                toAddUserLife()
            }
        }
    }

    /**
     * Back here always closes the activity, while the add fragment pops its back stack first.
     */
    override fun onClicked(v: View?, action: Int, extra: String?) {
        // 2: left (back) button of the title bar
        if (action == 2) {
            requireActivity().finish()
        }
    }

    override fun userLifeData(dataList: MutableList<UserLifeInfoBean>) {
        // Receives the result of either fetch, own or other user's.
        showUserLifeAdapter.addData(dataList)
    }

    override fun onFail(msg: String) {
        toastShort(msg)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_userlife_show
    }

    override fun initViews(view: View) {
        showLifePresenter = ShowUserlifePresenter(this)
        requireView().findViewById<CommonTitleBar>(R.id.showlift_titlebar).setListener(this)
        requireView().findViewById<RecyclerView>(R.id.rlv_userlife_show).layoutManager = LinearLayoutManager(requireActivity(),RecyclerView.VERTICAL,false)
        showUserLifeAdapter = ShowUserLifeAdapter()
        showUserLifeAdapter.setListener(this)
        requireView().findViewById<RecyclerView>(R.id.rlv_userlife_show).adapter = showUserLifeAdapter
        // The cast requires the host to be UserLifeActivity and throws ClassCastException
        // otherwise; isOwn, sex and userId are all read from it.
        var activity = requireActivity() as UserLifeActivity
        if(activity.isOwn){
            requireView().findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_life_add).setOnClickListener(this)
            requireView().findViewById<CommonTitleBar>(R.id.showlift_titlebar).centerTextView.text =
                "我的生活"
            showLifePresenter.getUserLife()
        }else{
            requireView().findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.GONE
            requireView().findViewById<CommonTitleBar>(R.id.showlift_titlebar).centerTextView.text =
                if(activity.sex == 0) "她的生活" else "他的生活"
            // Only this branch passes a userId; the own-list fetch takes none.
            showLifePresenter.getOtherUserLift(activity.userId)
        }
    }


    /**
     * 去添加生活图片界面
     */
    fun toAddUserLife(){
        val fragmentTransancation = requireActivity().supportFragmentManager.beginTransaction()
        // Replaces the content of fl_userlife, and the back-stack entry lets the add fragment's
        // back button return here.
        fragmentTransancation.replace(R.id.fl_userlife, UserLifeAddFragment())
        fragmentTransancation.addToBackStack("")
        fragmentTransancation.commit()

    }

    override fun onItemData(item: UserLifeInfoBean) {
        // Previews the URL produced by x1200 from imgUrl, not the raw imgUrl.
        val imageUrl1200 = ImageUrlHelp.x1200(item.imgUrl)
        PicetureUtil.preview(requireActivity(),imageUrl1200)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
