package com.quadetec.nightcore.mvp.Presenter

import com.quadetec.nightcore.mvp.Interface.SearchInterface
import com.quadetec.nightcore.mvp.Manager.SearchManager
import com.quadetec.nightcore.network.http.BasePresenter

class SearchPresenter(uiInterface: SearchInterface?) : BasePresenter<SearchInterface>(uiInterface) {

    /**
     * Each SearchPresenter builds its own SearchManager instead of taking a shared instance.
     */
    var manager = SearchManager()

    //搜索
    fun userSearch(type: String, pageNumber: Int, isRefre: Boolean) {

    }

    fun getUserList(type: Int, pageNumber: Int) {

    }

}
