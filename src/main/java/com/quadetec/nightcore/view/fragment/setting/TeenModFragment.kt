/*
 * Teen-mode toggle page. init reads the cached teen-mode info into isOpen and sets the tip, the
 * button text and the back-arrow visibility to match. The button pushes CloseTeenModelFragment
 * when the mode is open. When it is closed, the button pushes InputPasswordFragment if nothing is
 * cached, or otherwise asks TeenModelPresenter to reopen the mode with the cached password. The
 * presenter answers through onSueccess, which stores the open state and finishes the activity, or
 * through onFail, which shows a toast.
 */
package com.quadetec.nightcore.view.fragment.setting

import android.view.View
import android.widget.TextView
import com.jalvetix.sistars.R
import com.quadetec.nightcore.R.id as NightId
import com.quadetec.nightcore.base.BaseFragment
import com.quadetec.nightcore.mvp.Interface.teenmodel.TeenModeView
import com.quadetec.nightcore.mvp.Presenter.TeenModelPresenter
import com.quadetec.nightcore.view.Util.Cache.LocalCacheManager
import com.quadetec.nightcore.view.Util.view.CommonTitleBar
import com.quadetec.nightcore.view.fragment.setting.teenmodel.CloseTeenModelFragment
import com.quadetec.nightcore.view.fragment.setting.teenmodel.InputPasswordFragment

class TeenModFragment :BaseFragment(), View.OnClickListener, CommonTitleBar.OnTitleBarListener,
    TeenModeView {
    /**
     * Snapshot of the cached state taken in init; onClick branches on it, so it is only as current
     * as the last init.
     */
    private var isOpen: Boolean= false
    lateinit var teenModelPresenter: TeenModelPresenter

    override fun getLayoutId(): Int {
        return R.layout.fragment_teenmode
    }

    override fun initViews(view: View) {
       init()
    }

    fun init(){
        teenModelPresenter= TeenModelPresenter(this)
        requireView().findViewById<CommonTitleBar>(NightId.tennmode_commbar).setListener(this)
        requireView().findViewById<TextView>(NightId.tv_openOrClose).setOnClickListener(this)
        var teenCache=LocalCacheManager.getInstance().teenModeInfo
        if (teenCache!=null&&teenCache.isOpen){
            isOpen=true
            requireView().findViewById<TextView>(NightId.tv_tips).text="青少年模式已开启"
            requireView().findViewById<TextView>(NightId.tv_openOrClose).text="关闭青少年模式"
        }else{
            isOpen=false
            requireView().findViewById<TextView>(NightId.tv_tips).text="青少年模式未开启"
            requireView().findViewById<TextView>(NightId.tv_openOrClose).text="开启青少年模式"
        }
        // With the mode open the left button is GONE, so the title-bar exit in onClicked can only
        // be reached while the mode is closed.
        requireView().findViewById<CommonTitleBar>(NightId.tennmode_commbar).leftImageButton.visibility= if (isOpen) View.GONE else View.VISIBLE
    }


    override fun onClick(v: View?) {
        when(v?.id){
            R.id.tv_openOrClose->{
                if (isOpen){
                    requireActivity().supportFragmentManager.beginTransaction().replace(R.id.fl_setting,
                        CloseTeenModelFragment()
                    ).addToBackStack(null).commit()
                }else{
                    // Re-reads the cache instead of using the init snapshot. A null result leads
                    // to InputPasswordFragment, while a cached entry sends its password straight
                    // to openTeenModel without prompting.
                    var teenModeData=LocalCacheManager.getInstance().teenModeInfo
                    if (teenModeData==null){
                        requireActivity().supportFragmentManager.beginTransaction().replace(R.id.fl_setting,
                            InputPasswordFragment()
                        ).addToBackStack(null).commit()
                    }else{
                        teenModelPresenter.openTeenModel(teenModeData.password)
                    }
                }
            }
        }
    }


    /**
     * Pops this page if the activity's back stack has entries, and otherwise finishes the host
     * activity.
     */
    override fun onClicked(v: View?, action: Int, extra: String?) {
        // 2: left (back) button of the title bar
        if (action==2){
            if (requireActivity().supportFragmentManager.backStackEntryCount>0){
                requireActivity().supportFragmentManager.popBackStack()
            }else{
                requireActivity().finish()
            }
        }
    }

    /**
     * The presenter's data string is passed to openTeenMode, and finishing closes the whole host
     * activity rather than only this page.
     */
    override fun onSueccess(data: String) {
        LocalCacheManager.getInstance().openTeenMode(data)
        requireActivity().finish()

    }

    override fun onFail(msg: String) {
        toastShort(msg)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
