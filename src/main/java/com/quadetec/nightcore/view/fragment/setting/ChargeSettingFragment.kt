/*
 * Shows and changes the user's charge choices for video and voice. initViews first fills the two
 * labels from the locally cached ChargeSettingBodyBean, then asks the presenter for fresh data.
 * That data arrives in getSettingDataList and replaces both the field and the labels. Tapping a
 * label opens a wheel picker over the matching list. A confirmed pick updates the label, sends the
 * item's code through the presenter and marks the item selected in the shared list, which
 * onSettingSuccess then writes back to the cache.
 */
package com.quadetec.nightcore.view.fragment.setting

import android.graphics.Color
import android.view.View
import android.widget.TextView

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.jalvetix.sistars.R
import com.quadetec.nightcore.base.BaseFragment
import com.quadetec.nightcore.mvp.Interface.ChargeSettingView
import com.quadetec.nightcore.mvp.Presenter.ChargeSettingPresenter
import com.quadetec.nightcore.network.bean.ChargeSettingBean
import com.quadetec.nightcore.network.bean.ChargeSettingBodyBean
import com.quadetec.nightcore.view.Util.Cache.LocalCacheManager
import com.quadetec.nightcore.view.Util.MyToastUtil
import com.quadetec.nightcore.view.Util.view.CommonTitleBar
import com.quadetec.nightcore.view.activity.setting.SettingActivity

/**
 * 描述　: 收费设置
 */
class ChargeSettingFragment : BaseFragment(), ChargeSettingView, CommonTitleBar.OnTitleBarListener, View.OnClickListener {
    /**
     * Shared between the picker callback and onSettingSuccess: a confirmed pick changes the select
     * flags in this object's lists, so the copy saved to the cache holds the new choice. It stays
     * null until the cache or the server supplies data.
     */
    var chargeSettingData: ChargeSettingBodyBean? = null
    var chargeSettingPresenter: ChargeSettingPresenter? = null
    /**
     * VOIP and VIDEO only tell selectorCharge which label and which presenter call a confirmed
     * pick should use; nothing else here compares them.
     */
    val VOIP :Int = 32
    val VIDEO :Int = 33

    override fun getSettingDataList(body: ChargeSettingBodyBean) {
        this.chargeSettingData = body
        initChargeSetting(chargeSettingData)
    }

    /**
     * Caches the whole chargeSettingData, including the select flags changed by the last confirmed
     * pick, so the next initViews shows the saved choice before the server answers.
     */
    override fun onSettingSuccess(msg: String) {
        MyToastUtil.ToastTop(msg)
        LocalCacheManager.getInstance().saveChargeSetting(chargeSettingData)
    }

    override fun onFail(msg: String) {
        MyToastUtil.ToastTop(msg)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_chargesetting
    }

    override fun initViews(view: View?) {
        chargeSettingPresenter = ChargeSettingPresenter(this)
        requireView().findViewById<CommonTitleBar>(R.id.chargesetting_titlebar)
            .setListener(this)
        requireView().findViewById<TextView>(R.id.tv_select_video).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_select_voip).setOnClickListener(this)

        // The cache is read first so the labels show something at once; getUserPrice later
        // replaces this data through getSettingDataList.
        chargeSettingData = LocalCacheManager.getInstance().getChargeSetting()
        initChargeSetting(chargeSettingData)
        chargeSettingPresenter?.getUserPrice()
    }

    /**
     * Sets each label to the content of the item with select == 1. If several items carry that
     * flag, the last one wins; with no match or an empty list, the label keeps its previous text.
     */
    fun initChargeSetting(chargeSettingData: ChargeSettingBodyBean?) {
        if (chargeSettingData != null) {
            chargeSettingData.video?.let {
                for (item in it) {
                    if (item.select == 1){
                        requireView().findViewById<TextView>(R.id.tv_select_video).setText(item.content)
                    }
                }
            }
        }
        if (chargeSettingData != null) {
            chargeSettingData.voice?.let {
                for (item in it) {
                    if (item.select == 1){
                        requireView().findViewById<TextView>(R.id.tv_select_voip).setText(item.content)
                    }
                }
            }
        }
    }

    override fun onClicked(v: View?, action: Int, extra: String?) {
        // Action 2 closes the page; the cast assumes the host is SettingActivity and throws under
        // any other activity.
        if (action == 2) {
            val activity: SettingActivity = requireActivity() as SettingActivity
            activity.fragmentClose()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_select_video -> selectorCharge(VIDEO, chargeSettingData?.video)
            R.id.tv_select_voip -> selectorCharge(VOIP, chargeSettingData?.voice)
        }
    }

    fun selectorCharge(type: Int, dataList: List<ChargeSettingBean>?) {
        // Without loaded data no picker opens; a toast is shown instead and the function returns.
        dataList?: return MyToastUtil.ToastCenterShort("获取数据失败")

        val itemData: MutableList<String> = ArrayList()
        // Preselects the wheel on the item with select == 1, the last such item if several carry
        // it; stays 0 when none is marked.
        var selectPosition  = 0
        dataList.let {
            it.forEachIndexed{ index, item ->
                if (item.select == 1){
                    selectPosition = index
                }
                // Items with isAllow == 0 get a fixed prefix before their content but stay in the
                // list, so picker indices keep matching dataList.
                itemData.add(if (item.isAllow == 0) "\uD83D\uDD12 " + item.content else item.content +"")
            }
        }
        val pvOptions: OptionsPickerView<String> =
            OptionsPickerBuilder(
                requireActivity()
            ) { options1: Int, options2: Int, options3: Int, v: View? ->

                val item = dataList[options1]
                // Disallowed items can still be scrolled to and confirmed, so they are rejected
                // here: a toast is shown and nothing changes.
                if (item.isAllow == 0){
                    return@OptionsPickerBuilder MyToastUtil.ToastCenterShort("当前不可选")
                }
                if (type == VIDEO){
                    requireView().findViewById<TextView>(R.id.tv_select_video).setText(item.content)
                    chargeSettingPresenter?.settingVideopCharge(item.code)
                }else if (type == VOIP){
                    requireView().findViewById<TextView>(R.id.tv_select_voip).setText(item.content)
                    chargeSettingPresenter?.settingViopCharge(item.code)
                }
                // Clearing every flag before setting this one leaves exactly one selected item for
                // the next initChargeSetting or selectorCharge. The flags change locally at once,
                // before the presenter reports success.
                itemClear(dataList)
                item.select = 1
            }
                .setOptionsSelectChangeListener(OnOptionsSelectChangeListener { options1, options2, options3 ->

                })
                .setCancelText("取消")
                .setSubmitText("确定")
                .setLineSpacingMultiplier(2f)
                .setSubCalSize(16)
                .setContentTextSize(18)
                .setSubmitColor(Color.parseColor("#FFDD4F7F"))
                .setCancelColor(Color.parseColor("#FF9B9B9B"))
                .setOutSideCancelable(true)
                .setCyclic(false, false, false)
                .isRestoreItem(true)
                .setSelectOptions(selectPosition)
                .build<String>()
        pvOptions.setPicker(itemData as List<String?>?)
        pvOptions.show()
    }

    fun itemClear(dataList: List<ChargeSettingBean>?) {
        dataList?.forEach {
            it.select = 0
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
