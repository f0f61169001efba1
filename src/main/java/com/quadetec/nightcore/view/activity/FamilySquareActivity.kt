/*
 * Builds a family square screen entirely from values created in code. init fills mList with four
 * nullFragent pages, then adds five FamilySquareBean rows to a list shown through
 * FamilySquareItemAdapter in a vertical RecyclerView. initData hands a one-entry banner list to
 * BannerView.setCourseBannerd for the banner view. Nothing on this screen is fetched or refreshed
 * after these two calls.
 */
package com.quadetec.nightcore.view.activity

import android.content.Context
import android.content.Intent

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.LinearLayoutManager

import com.jalvetix.sistars.R
import com.quadetec.nightcore.base.BaseActivity
import com.quadetec.nightcore.network.bean.BannerList
import com.quadetec.nightcore.network.bean.FamilySquareBean
import com.quadetec.nightcore.view.Util.view.BannerView
import com.quadetec.nightcore.view.adapter.FamilySquareItemAdapter
import com.quadetec.nightcore.view.fragment.nullFragent
import kotlinx.android.synthetic.main.activity_family_square.*

class FamilySquareActivity : BaseActivity() {

    private val datas = arrayOf("湖南", "热门", "新秀", "家族足迹")
    private var data =
        mutableListOf<BannerList>()
    // Pages for the pager adapter built in init; getItem indexes this list directly, so valid
    // positions run from 0 to size minus 1.
    var mList: MutableList<Fragment> = ArrayList()
    var mFamilySquareList: MutableList<FamilySquareBean> = mutableListOf<FamilySquareBean>()
    // Assigned in init, so reading it before init runs throws
    // UninitializedPropertyAccessException.
    lateinit var mFamilySquareItemAdapter: FamilySquareItemAdapter
    override fun layoutId(): Int = R.layout.activity_family_square

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, FamilySquareActivity::class.java)
        }
    }

    override fun init() {
        mList.add(nullFragent())
        mList.add(nullFragent())
        mList.add(nullFragent())
        mList.add(nullFragent())

        val pagerAdapter: FragmentPagerAdapter =
            object : FragmentPagerAdapter(supportFragmentManager) {
                override fun getItem(position: Int): Fragment {
                    return mList[position]
                }

                override fun getCount(): Int {
                    return mList.size
                }
            }


        data_list.setLayoutManager(LinearLayoutManager(this))
        // Five rows built with the same constructor argument 1, so the list shows five entries.
        mFamilySquareList.add(FamilySquareBean(1))
        mFamilySquareList.add(FamilySquareBean(1))
        mFamilySquareList.add(FamilySquareBean(1))
        mFamilySquareList.add(FamilySquareBean(1))
        mFamilySquareList.add(FamilySquareBean(1))
        mFamilySquareItemAdapter =
            FamilySquareItemAdapter(this, mFamilySquareList)
        data_list.setAdapter(mFamilySquareItemAdapter);
    }

    override fun initData() {
        // A single banner entry whose fields are all empty except for one image address.
        data.add(
            BannerList("", "", "",
                "https://img0.baidu.com/it/u=4189562873,1342857029&fm=253&fmt=auto&app=120&f=JPEG?w=1422&h=800",
                "", "", "", "")
        )
        BannerView.setCourseBannerd(convenient_banner, data )
    }

}
