package com.quadetec.nightcore.network.http

import android.app.Dialog

/**
 *  ui接口
 */
interface BaseUiInterface {

    /**
     * 显示加载对话框
     * @return 对话框
     */
    fun showLoadingDialog(): Dialog

    /**
     * 显示加载完成
     */
    fun showLoadingComplete(){}

    /**
     * 未知异常，由于不确定异常原因
     */
    fun showUnknownException(){}

    /**
     * 网络异常信息
     */
    fun showNetworkException(){}

    /**
     * 数据异常
     */
    fun showDataException(msg:String){}

    /**
     * 关闭加载对话框
     */
    fun dismissLoadingDialog()
}
