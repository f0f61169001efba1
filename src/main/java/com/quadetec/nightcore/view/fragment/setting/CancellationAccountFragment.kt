/*
 * Lets the user pick cancellation reasons, agree to the terms and then delete the account. Reasons
 * are shown in a grid by CancellationReasonAdapter. The tick box can only be set once a reason is
 * picked, and it controls whether the agree button is enabled. The agree button opens
 * CancellationAccountDialog, whose onAction callback checks the reasons again and passes them,
 * joined by getCancelReason, to AccountSecurityPresenter.removeAccount. On success the local login
 * is cleared, MainActivity is opened and the host activity finishes; failures only show a toast.
 */
package com.quadetec.nightcore.view.fragment.setting

import android.view.View
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView

import com.jalvetix.sistars.R as AppR
import com.quadetec.nightcore.R
import com.quadetec.nightcore.base.BaseFragment
import com.quadetec.nightcore.mvp.Interface.CancellationAccountView
import com.quadetec.nightcore.mvp.Presenter.AccountSecurityPresenter
import com.quadetec.nightcore.network.pojo.ReasonPOJO
import com.quadetec.nightcore.view.Util.Cache.LocalCacheManager
import com.quadetec.nightcore.view.Util.MyToastUtil
import com.quadetec.nightcore.view.Util.view.CommonTitleBar
import com.quadetec.nightcore.view.activity.MainActivity
import com.quadetec.nightcore.view.activity.WebActivity
import com.quadetec.nightcore.view.activity.setting.SettingActivity
import com.quadetec.nightcore.view.adapter.CancellationReasonAdapter
import com.quadetec.nightcore.view.dialog.CancellationAccountDialog

/**
 * 注销账号页面
 */
class CancellationAccountFragment: BaseFragment(),
    CancellationAccountView,
    View.OnClickListener,
    CommonTitleBar.OnTitleBarListener,
    CancellationAccountDialog.OnCancellationAccountDialogListener
{
    lateinit var reasonAdapter: CancellationReasonAdapter

    var accountPresebter: AccountSecurityPresenter?=null
    var cancellationAccountDialog: CancellationAccountDialog?=null

    override fun getLayoutId(): Int {
        return AppR.layout.fragment_cancellationaccount
    }

    override fun initViews(view: View?) {

        accountPresebter= AccountSecurityPresenter(this)

        reasonAdapter =CancellationReasonAdapter(requireActivity())
        requireView().findViewById<GridView>(R.id.gv_reason)
            .adapter =reasonAdapter

        requireView().findViewById<CommonTitleBar>(R.id.cancellaton_commbar)
            .setListener(this)
        requireView().findViewById<ImageView>(R.id.iv_setetor)
            .setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_agree)
            .setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_deleteId_tips)
            .setOnClickListener(this)

        // The dialog is built once per view creation and reused by every tap on the agree button.
        // This fragment receives the confirm action through onAction.
        cancellationAccountDialog =
            CancellationAccountDialog
                .build(requireActivity())
                .initDialog()
                .setListener(this)

    }

    override fun onClick(v: View?) {
        when(v?.id ){

            AppR.id.iv_setetor ->{

                // The agreement box cannot be ticked until at least one reason is picked.
                if(!requireView().findViewById<ImageView>(R.id.iv_setetor).isSelected
                    && getCancelReason().isEmpty()){
                    MyToastUtil.ToastCenterShort("请选择注销理由")
                    return
                }

                // Toggles the tick and keeps the agree button's enabled state equal to it.
                // Unticking is allowed even when no reason is selected.
                requireView().findViewById<ImageView>(R.id.iv_setetor)
                    .isSelected = !requireView().findViewById<ImageView>(R.id.iv_setetor)
                    .isSelected

                requireView().findViewById<TextView>(R.id.tv_agree)
                    .isEnabled = requireView().findViewById<ImageView>(R.id.iv_setetor)
                    .isSelected

            }

            // Opens the cancellation notice page in WebActivity with the given title.
            AppR.id.tv_deleteId_tips ->{
                startActivity(
                    WebActivity.createIntent(requireActivity(),
                        "https://docs.app.example/close_account.html",
                        "注销须知"))
            }

            AppR.id.tv_agree->{
                // Nothing is sent here; the request only goes out after the user confirms in the
                // dialog.
                cancellationAccountDialog?.show()
            }
        }
    }

    override fun onClicked(v: View?, action: Int, extra: String?) {
        when (action) {
            2 -> {
                (requireActivity() as SettingActivity).fragmentClose()
            }
        }
    }

    override fun onAction() {

        var cancelReason = getCancelReason()
        // The earlier check ran only when the tick box was being set, so the reasons are checked
        // again here before anything is sent.
        if(cancelReason.isEmpty()){
            MyToastUtil.ToastCenterShort("请选择注销理由")
            return
        }

        accountPresebter?.removeAccount(cancelReason)
    }

    override fun onRemoveAccountSuccess() {

        // 清除缓存
        LocalCacheManager.getInstance().logOut()
        // 跳转主页面
        startActivity(MainActivity.createIntent(requireActivity(), "delete_ID"))
        // The host activity is finished after MainActivity is started, so Back does not return to
        // this settings screen.
        requireActivity().finish()

    }

    override fun onFail(msg: String) {
        toastShort(msg)
    }

    // Joins the selected reasons' texts with "、". For example,
    // reasons A and B give "A、B". Returns an empty string when none is selected.
    fun getCancelReason(): String {

        var cancelReason =""

        for(reason in reasonAdapter.data){
            // Every adapter item is cast to ReasonPOJO, so the adapter must hold only that type or
            // the cast throws.
            if((reason as ReasonPOJO).isSeletor)
            cancelReason +="${reason.reason}、"
        }

        if(cancelReason.isNotEmpty()){
            // Removes the separator left after the last reason.
            cancelReason =cancelReason.dropLast(1)
        }
        return cancelReason
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }



}
