/*
 * Shows a paged list of common words with pull-to-refresh and load-more, and lets the user add a
 * word in a dialog. isRefresh and currentIndex are set before each presenter request and read
 * again in commWords and onFail. They decide which spinner to finish and whether results go to
 * addData or insertDataAll. The add dialog shows a 300-character counter. A successful add reloads
 * from page 1. The arrange button publishes the current list on LiveDataBus under "CommonWordList"
 * and then asks CommonWordsActivity to show the update fragment, which observes that key.
 */
package com.quadetec.nightcore.view.fragment.commonwords

import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jalvetix.sistars.R
import com.quadetec.nightcore.base.BaseFragment
import com.quadetec.nightcore.mvp.Interface.CommonWordView
import com.quadetec.nightcore.mvp.Presenter.CommonWordsPresenter
import com.quadetec.nightcore.network.bean.CommonWordBean
import com.quadetec.nightcore.view.Util.MyToastUtil
import com.quadetec.nightcore.view.Util.livedate.LiveDataBus
import com.quadetec.nightcore.view.Util.view.CommonTitleBar
import com.quadetec.nightcore.view.activity.CommonWordsActivity
import com.quadetec.nightcore.view.adapter.commonwords.CommonWordsAdapter
import com.quadetec.nightcore.view.dialog.CommonDialog
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

class CommonWordsFragment : BaseFragment(), CommonTitleBar.OnTitleBarListener, CommonWordView, View.OnClickListener ,OnRefreshLoadMoreListener{
    var commonWordPresenter:CommonWordsPresenter?=null;
    var addWordsDialog:CommonDialog?=null;
    var commonWordsAdapter:CommonWordsAdapter?=null ;
    var srl_refres:SmartRefreshLayout?=null;
    var et_input:EditText?=null;
    /**
     * Marks whether the pending request is a refresh (true) or a load-more (false). The response
     * and failure callbacks branch on it.
     */
    var isRefresh:Boolean=false;
    override fun getLayoutId(): Int =R.layout.fragment_commonwords

    /**
     * The 1-based number of the last requested page. It is reset to 1 on refresh or after an add,
     * incremented on load-more and decremented when a load-more fails.
     */
    var currentIndex=1;
    override fun initViews(view: View?) {
        commonWordPresenter= CommonWordsPresenter(this)
        val manager = LinearLayoutManager(requireActivity())
        view?.findViewById<RecyclerView>(R.id.rv_commonWordList)?.layoutManager=manager
        commonWordsAdapter= CommonWordsAdapter(false)
        view?.findViewById<RecyclerView>(R.id.rv_commonWordList)?.adapter=commonWordsAdapter
        srl_refres =view?.findViewById<SmartRefreshLayout>(R.id.srl_refres)
        srl_refres?.autoRefresh()
        srl_refres?.setOnRefreshListener(this)
        srl_refres?.setOnLoadMoreListener(this)
        requireView().findViewById<com.quadetec.nightcore.view.Util.view.CommonTitleBar>(R.id.tb_commonwords).setListener(this)
        requireView().findViewById<ImageView>(R.id.tv_top_add).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_top_arrange).setOnClickListener(this)

        initDialog()
    }

    fun initDialog() {
        val dialog=CommonDialog.Build(requireActivity())
            .layout(R.layout.dialog_chat_commonwords_add)
            .backgroundColor(ColorDrawable(android.graphics.Color.TRANSPARENT))
            .bindLifecycles(lifecycle)

        et_input =dialog.getView(R.id.et_input) as EditText
        et_input?.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE;
        et_input?.setSingleLine(false);
        et_input?.setMaxLines(5);

        et_input?.addTextChangedListener(watcher)
        et_input?.setOnEditorActionListener(object : TextView.OnEditorActionListener{
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // The keyboard's DONE action follows the same rules as the save button: the input
                // is trimmed, and blank input shows a toast and keeps the dialog open. Returning
                // true consumes the action; any other action returns false and falls through.
                if(actionId==EditorInfo.IME_ACTION_DONE){
                    val input:String=et_input?.text.toString().trim();
                    if(input.isNotEmpty()){
                        addCommonWords(input);
                        dialog.dismiss()
                    }else{
                        toastShort("最少一个字")
                    }
                    return true
                }
                return false
            }
        })
        dialog.getView(R.id.tv_cancel).setOnClickListener(this)
        dialog.getView(R.id.tv_save).setOnClickListener(this)
        addWordsDialog=dialog

    }

    /**
     * The watcher is initialised as a property when the fragment is constructed, so it already
     * exists when initDialog attaches it from initViews.
     */
    val watcher=object: TextWatcher {

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // The label shows 300 minus the current length, with null text counted as 0. For
            // example, 12 characters gives 还可以输入288字. This only updates the label.
            val currentSum=s?.length
            val tv_inputWord=addWordsDialog?.getView(R.id.tv_inputwords_num) as TextView?

            tv_inputWord?.text="还可以输入${300-(currentSum?:0)}字"
        }

        override fun afterTextChanged(s: Editable?) {
        }

    }

    override fun onClicked(v: View?, action: Int, extra: String?) {
        // Action 2 finishes the hosting activity, not just this fragment.
        if(action== 2){
            requireActivity().finish()
        }
    }

    companion object {
        fun createFragment(): CommonWordsFragment {
            return CommonWordsFragment()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_top_add -> {
                shwoAddDialog()
            }
            R.id.tv_top_arrange -> {
                // Publishes the adapter's list before switching screens, because
                // CommonWordUpdateFragment reads it from this key. If the list is null, nothing is
                // posted, but the switch still happens.
                commonWordsAdapter?.dataList?.let { data ->
                    LiveDataBus.getInstance().post("CommonWordList").postValue(data);
                }
                (requireActivity() as CommonWordsActivity).toUpdateFragment()
            }
            R.id.tv_cancel -> {
                addWordsDialog?.dismiss()
            }
            R.id.tv_save -> {
                val input:String=et_input?.text.toString().trim();
                if(input.isNotEmpty()){
                    addCommonWords(input);
                    addWordsDialog?.dismiss()
                }else{
                    toastShort("至少一个字")
                }
            }
        }
    }

    fun addCommonWords(input: String) {
        commonWordPresenter?.addCommonWordsList(content = input,type = 0)
    }

    /**
     * Clearing the text before showing the dialog also fires the watcher, so the counter resets to
     * the full 300.
     */
    fun shwoAddDialog() {
        (addWordsDialog?.getView(R.id.et_input) as EditText?)?.setText("")
        addWordsDialog?.show()
    }
     override fun onRefresh(refreshLayout: RefreshLayout) {

         isRefresh=true;
         currentIndex=1
         // A refresh always requests page 1 with a page size of 10.
         commonWordPresenter?.getCommonWordsList(currentPage = 1,pageSize = 10)

    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        isRefresh=false;
        // The index is incremented before the request. After a refresh at 1, successive load-mores
        // ask for pages 2, then 3.
        currentIndex++
        commonWordPresenter?.getCommonWordsList(currentPage = currentIndex,pageSize = 10)
    }

    override fun addResult(msg: String) {
        // After a successful add, the list reloads through the refresh path, so commWords uses
        // addData and the new word appears.
        isRefresh=true;
        currentIndex=1
        commonWordPresenter?.getCommonWordsList(currentPage = 1,pageSize = 10)
        MyToastUtil.ToastCenterShort(msg)
    }

    override fun commWords(data: MutableList<CommonWordBean>) {
        // In refresh mode, the refresh spinner is finished and results go to addData. In load-more
        // mode, the load-more spinner is finished and results go to insertDataAll. An empty or
        // null page still ends the spinner but leaves the adapter untouched.
        if(isRefresh){
            srl_refres?.finishRefresh()
            if(!data.isNullOrEmpty()){
                commonWordsAdapter?.addData(data)
            }
        }else{
            srl_refres?.finishLoadMore()
            if(!data.isNullOrEmpty()){
                commonWordsAdapter?.insertDataAll(data)
            }
        }
    }


    override fun onFail(msg: String) {
        if(isRefresh){
            srl_refres?.finishRefresh(false)
        }else{
            // Rolls back the page advance made in onLoadMore so the next attempt asks for the same
            // page. For example, if page 3 fails, the index returns to 2, and the next load-more
            // requests 3 again.
            if(srl_refres?.isLoading==true){
                currentIndex--
            }
            srl_refres?.finishLoadMore(false)
        }
        MyToastUtil.ToastTopShort(msg)
    }
}
