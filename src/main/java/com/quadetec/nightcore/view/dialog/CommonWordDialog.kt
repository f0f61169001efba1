/*
 * Shows a list of CommonWordBean entries in a bottom sheet that also has an add button. addData
 * must run first, because it inflates the layout and creates the adapter that setonClickListener,
 * setItemClickListener and showView all use; calling them earlier throws on the uninitialized
 * lateinit fields.
 */
package com.quadetec.nightcore.view.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalvetix.sistars.R
import com.quadetec.nightcore.network.bean.CommonWordBean
import com.quadetec.nightcore.view.adapter.commonwords.CommonWordsAdapter
import com.google.android.material.bottomsheet.BottomSheetDialog

class CommonWordDialog(var mcontext: Context) {
    var bottomSheetDialog = BottomSheetDialog(mcontext, R.style.CustomDialog)
    lateinit var layout: View
    lateinit var cmAdapter: CommonWordsAdapter
    /**
     * Each call inflates a new layout and adapter, so listeners attached before it belong to the
     * discarded views.
     */
    fun addData(dataList:List<CommonWordBean>){
        layout = LayoutInflater.from(mcontext).inflate(R.layout.dialog_commonword, null)
        val rlv_commonword = layout.findViewById<RecyclerView>(R.id.rlv_commonword)
        rlv_commonword.setLayoutManager(LinearLayoutManager(mcontext,LinearLayoutManager.VERTICAL,false))
        cmAdapter = CommonWordsAdapter(false)
        cmAdapter.addData(dataList)
        rlv_commonword.setAdapter(cmAdapter)
    }
    fun setonClickListener(listener :View.OnClickListener){
        layout.findViewById<View>(R.id.ll_add_commonword).setOnClickListener(listener)
    }

    fun setItemClickListener(itemListener:CommonWordsAdapter.onItemClicklistener){
        cmAdapter.setOnItemClicklistener(itemListener)
    }
    fun showView(){
        // The content view is only set here, so the layout from the latest addData call is the one
        // that appears.
        bottomSheetDialog.setContentView(layout)
        bottomSheetDialog.show()
    }

    fun dismissDialog(){
        bottomSheetDialog?.dismiss()
    }

}
