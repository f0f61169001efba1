/*
 * Shows the list of identity checks and opens the page for whichever check the user picks.
 * initViews fills the adapter from the local cache and then refills it each time a list arrives on
 * the "update_authentication" bus channel. The adapter reports taps back through onItemClick, and
 * that method swaps a detail fragment into the fl_anthentication container on the back stack.
 * Title-bar action 2 closes the whole hosting activity.
 */
package com.quadetec.nightcore.view.fragment.authentication

import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalvetix.sistars.R
import com.quadetec.nightcore.R.id as nightId
import com.quadetec.nightcore.base.BaseFragment
import com.quadetec.nightcore.network.bean.AuthenticationItemBean
import com.quadetec.nightcore.network.bean.CertStatusBean
import com.quadetec.nightcore.view.Util.Cache.LocalCacheManager
import com.quadetec.nightcore.view.Util.livedate.LiveDataBus
import com.quadetec.nightcore.view.Util.view.CommonTitleBar
import com.quadetec.nightcore.view.adapter.AuthenticationAdapter

/**
 * Describe:                       认证中心
 */
class AuthenticationCenterFragment : BaseFragment(), CommonTitleBar.OnTitleBarListener, AuthenticationAdapter.OnItemClickListener {

    /**
     * Created in initViews, so any use before initViews throws.
     */
    lateinit var authenticationAdapter: AuthenticationAdapter


    override fun getLayoutId(): Int = R.layout.fragment_authentication_center

    override fun initViews(view: View?) {
        requireView().findViewById<CommonTitleBar>(nightId.comm_bar).setListener(this)
        authenticationAdapter = AuthenticationAdapter()
        val recycler = requireView().findViewById<RecyclerView>(nightId.authenticationCenter_recycler)
        recycler.layoutManager = LinearLayoutManager(
            requireContext(),
            LinearLayoutManager.VERTICAL,
            false
        )
        recycler.adapter = authenticationAdapter
        authenticationAdapter.setOnAddClickListener(this)
        // The cached list is read once for the first fill. Later lists come only from the bus
        // observer below.
        val dataList = LocalCacheManager.instance.authenticationInfo
        val userinfo = LocalCacheManager.instance.userinfo

        // With no cached user info, initAdapter is never called. The observer below also skips
        // every update, so the list keeps whatever the adapter holds by default.
        if (userinfo != null) {
            // The second argument is just whether gender equals 0; any other value, including
            // unset, passes false.
            authenticationAdapter.initAdapter(dataList, userinfo.gender == 0)
        }


        // Bound to the fragment view's lifecycle, so updates only arrive while it is at least started.
        // userinfo is captured once here, not re-read per update.
        LiveDataBus.getInstance().post("update_authentication").observe(viewLifecycleOwner, Observer {
            // Unchecked cast of the bus payload. A null payload casts to null and is skipped
            // below, leaving the current list in place.
            val dataList = it as List<CertStatusBean>?
            if (userinfo != null) {
                if (dataList != null) {
                    authenticationAdapter.initAdapter(dataList, userinfo.gender == 0)
                }
            }

        })
    }

    override fun onClicked(v: View?, action: Int, extra: String?) {
        when (action) {
            2 -> {
                requireActivity().finish()
            }
        }
    }


    override fun onItemClick(itemData: AuthenticationItemBean) {
        // A fresh transaction is started on every tap.
        val transaction = requireActivity().supportFragmentManager.beginTransaction()
        // Types 2 to 5 each map to one detail page. Any other type replaces nothing, but the
        // transaction still goes on the back stack and is committed.
        when (itemData.type) {
            2 -> {
                transaction.replace(
                    R.id.fl_anthentication,
                    RealNameAuthenticationFragment.createFragment()
                )
            }
            3 -> {
                transaction.replace(
                    R.id.fl_anthentication,
                    AuthenticationEducationFragment.createFragment()
                )
            }
            4 -> {
                transaction.replace(
                    R.id.fl_anthentication,
                    AuthenticationVocationFragment.createFragment()
                )
            }

            5 -> {
                transaction.replace(
                    R.id.fl_anthentication,
                    AuthenticationFaceFragment.createFragment()
                )
            }
        }
        // Pushing the replace onto the back stack lets back navigation pop the detail page and
        // restore this list.
        transaction.addToBackStack(null)
        transaction.commit()
    }

    companion object {
        fun createFragment(): AuthenticationCenterFragment = AuthenticationCenterFragment()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
