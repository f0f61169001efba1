/*
 * Shows the common words sent over LiveDataBus under the key "CommonWordList" in a selectable
 * list, and deletes the selected ones on the server. The list comes from the previous screen, and
 * the observer is registered only after a short delay. The select-all text view toggles the
 * adapter's selection. The remove icon joins the selected ids and hands them to
 * CommonWordsPresenter. When the presenter calls back with removeResult, the same selected rows
 * are dropped locally, so the selection must not change while a delete is pending.
 */
package com.quadetec.nightcore.view.fragment.commonwords

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jalvetix.sistars.R
import com.quadetec.nightcore.base.BaseFragment
import com.quadetec.nightcore.mvp.Interface.CommonWordUpdateView
import com.quadetec.nightcore.mvp.Presenter.CommonWordsPresenter
import com.quadetec.nightcore.network.bean.CommonWordBean
import com.quadetec.nightcore.view.Util.MyToastUtil
import com.quadetec.nightcore.view.Util.livedate.LiveDataBus
import com.quadetec.nightcore.view.Util.threadPool.ThreadPoolUtil
import com.quadetec.nightcore.view.Util.view.CommonTitleBar
import com.quadetec.nightcore.view.adapter.commonwords.CommonWordsAdapter

/***
 *常用词编辑页面
 */
class CommonWordUpdateFragment : BaseFragment(), View.OnClickListener ,CommonTitleBar.OnTitleBarListener, CommonWordUpdateView{
    lateinit var commonWordsAdapter: CommonWordsAdapter
    var commonWordPresenter:CommonWordsPresenter?=null;
    override fun getLayoutId(): Int =R.layout.fragment_commonwords_update

    override fun initViews(view: View?) {
        val manager = LinearLayoutManager(requireActivity())

        val rv_commonWordList = requireView().findViewById<RecyclerView>(R.id.rv_commonWordList)
        rv_commonWordList.layoutManager=manager
        commonWordsAdapter= CommonWordsAdapter(true)
        rv_commonWordList.adapter=commonWordsAdapter
        commonWordPresenter= CommonWordsPresenter(this)
        requireView().findViewById<CommonTitleBar>(R.id.tb_commonwords).setListener(this)
        requireView().findViewById<ImageView>(R.id.iv_top_remove).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_top_seletet_all).setOnClickListener(this)
        // Registers the observer only after the delay of 100 passed to ThreadPoolUtil.timing, and
        // only if a view lifecycle owner exists at that moment. Each list published on the key is
        // handed to addData.
        ThreadPoolUtil.timing({
            // The observer is bound to this fragment's view lifecycle, so it is removed when the
            // view is destroyed.
            viewLifecycleOwnerLiveData.value?.let { owner ->
                LiveDataBus.getInstance().post("CommonWordList").observe(owner, Observer {
                    (it as List<CommonWordBean>?)?.let { it1 -> commonWordsAdapter.addData(it1) }
                })
            }
        },100)
    }

    override fun onClicked(v: View?, action: Int, extra: String?) {
        // Action 2 pops this fragment off the activity back stack, which returns to the previous
        // fragment.
        if(action== 2){
             requireActivity().supportFragmentManager.popBackStack()
        }
    }
    companion object {
        fun createFragment(): CommonWordUpdateFragment {
            return CommonWordUpdateFragment()

        }
    }
    override fun onClick(v: View?) {
        when(v?.id){
            R.id.iv_top_remove->{
                removeWordList()
            }
            R.id.tv_top_seletet_all->{
                // The text view's isSelected flag is the toggle state. Unselected means select
                // everything and relabel it 取消. Selected means clear the selection and relabel it
                // 全选.
                if(!requireView().findViewById<TextView>(R.id.tv_top_seletet_all).isSelected){
                    commonWordsAdapter.seletetAll()
                    requireView().findViewById<TextView>(R.id.tv_top_seletet_all).text="取消"
                    requireView().findViewById<TextView>(R.id.tv_top_seletet_all).isSelected=true

                }else{
                    commonWordsAdapter.seletetAll_not()
                    requireView().findViewById<TextView>(R.id.tv_top_seletet_all).text="全选"
                    requireView().findViewById<TextView>(R.id.tv_top_seletet_all).isSelected=false


                }
            }
        }
    }

    /**
     * 记录包含的ID
     */
    fun removeWordList() {
        // Builds a comma-separated id string. Selected ids 3 and 7 give "3,7," and dropLast trims
        // that to "3,7". With nothing selected, temp stays empty and the presenter is still called
        // with an empty string.
        var  temp="";
        commonWordsAdapter.dataList.forEach {
            if(it.isSeletet){
                temp=temp+it.id+","
            }
        }
        temp= temp.dropLast(1);
        commonWordPresenter?.removeCommonWordsList( ids = temp)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun removeResult(msg: String) {
        // Runs after the server confirms the delete. It removes every row whose isSeletet is true
        // and redraws the list, so the view matches without refetching.
        commonWordsAdapter.dataList?.let { list ->
            list.removeAll {
                it.isSeletet
            }
            commonWordsAdapter.notifyDataSetChanged()
        }
        MyToastUtil.ToastCenterShort(msg)
    }

    override fun onFail(msg: String) {
        MyToastUtil.ToastTopShort(msg)
    }

}
