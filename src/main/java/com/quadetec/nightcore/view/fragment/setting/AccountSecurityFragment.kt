/*
 * Shows the account id and a masked phone number, and leads to the account cancellation screen.
 * initViews creates an AccountSecurityPresenter with this fragment as its view, wires the title
 * bar and the cancellation row, then requests account info; the presenter answers through
 * onAccountData or onFail. Tapping the cancellation row puts CancellationAccountFragment into the
 * fl_setting container on the back stack, so Back returns here.
 */
package com.quadetec.nightcore.view.fragment.setting

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.jalvetix.sistars.R as AppR
import com.quadetec.nightcore.R
import com.quadetec.nightcore.base.BaseFragment
import com.quadetec.nightcore.mvp.Interface.AccountSecurityView
import com.quadetec.nightcore.mvp.Presenter.AccountSecurityPresenter
import com.quadetec.nightcore.view.Util.view.CommonTitleBar
import com.quadetec.nightcore.view.activity.setting.SettingActivity

class AccountSecurityFragment: BaseFragment(),
    View.OnClickListener,
    CommonTitleBar.OnTitleBarListener,
    AccountSecurityView {

    var accountPresebter:AccountSecurityPresenter? =null

    override fun getLayoutId(): Int {
        return AppR.layout.fragment_accountsecurity
    }


    override fun initViews(view: View?) {

        accountPresebter= AccountSecurityPresenter(this)

        requireView().findViewById<CommonTitleBar>(R.id.account_titlebar)
            .setListener(this)
        requireView().findViewById<LinearLayout>(R.id.item_cancellation)
            .setOnClickListener(this)

        accountPresebter?.getAccountInfo()
    }

    override fun onAccountData(data: MutableMap<String, String>) {

        requireView().findViewById<TextView>(R.id.tv_account)
            .text =data["accountId"] ?: ""

        var phone =  data["mobile"] ?: ""
        // Numbers of seven or more characters keep the first three characters and everything from
        // index 7, with four stars between, so "13812345678" becomes "138****5678". Shorter values
        // are shown unchanged.
        if(phone.length >= 7){
            phone=phone.substring(0,3)+"****"+phone.substring(7)
        }
        requireView().findViewById<TextView>(R.id.tv_phone)
            .text =phone
    }

    override fun onFail(msg: String) {
        toastShort(msg)
    }

    override fun onClick(v: View?) {
       when(v?.id ){
           AppR.id.item_cancellation->{

               requireActivity().supportFragmentManager
                   .beginTransaction()
                   .replace(AppR.id.fl_setting, CancellationAccountFragment())
                   .addToBackStack(null)
                   .commit()
           }
       }
    }

    override fun onClicked(v: View?, action: Int, extra: String?) {
        when (action) {
            // Action 2 closes the page through the host, which must be a SettingActivity or the
            // cast throws.
            2 -> {
                (requireActivity() as SettingActivity).fragmentClose()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }




}
