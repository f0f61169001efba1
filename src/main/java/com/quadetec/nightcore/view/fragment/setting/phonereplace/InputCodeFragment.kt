/*
 * Declares a BaseFragment subclass in the phone-replace settings package; its view-destroy hook
 * only defers to the base class.
 */
package com.quadetec.nightcore.view.fragment.setting.phonereplace

import android.view.View

import com.quadetec.nightcore.base.BaseFragment

class InputCodeFragment : BaseFragment() {

    override fun getLayoutId(): Int {
        TODO("Not yet implemented")
    }

    override fun initViews(view: View?) {
        TODO("Not yet implemented")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
