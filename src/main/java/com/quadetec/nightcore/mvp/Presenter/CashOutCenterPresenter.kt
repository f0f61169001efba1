/*
 * Drives the cash-out screens through CashOutManager.instance: it fetches withdrawal options,
 * starts a withdrawal and pages through past withdrawals. Two constructors bind either a
 * CashOutView or a CashRecordView. withdrawList and initiateWithdrawal report only to the first,
 * and getCashRecord reports only to the second. Unset views make the matching callbacks do
 * nothing. Failures and errors both go to the bound view's onFail.
 */
package com.quadetec.nightcore.mvp.Presenter

import com.quadetec.nightcore.mvp.Interface.CashOutView
import com.quadetec.nightcore.mvp.Interface.CashRecordView
import com.quadetec.nightcore.mvp.Manager.CashOutManager
import com.quadetec.nightcore.network.bean.WithdrawBean
import com.quadetec.nightcore.network.bean.WithdrawRecordBodyBean
import com.quadetec.nightcore.network.http.RequestObserver

class CashOutCenterPresenter{

    var coView: CashOutView?= null
    var cashOutManager: CashOutManager
    var crView: CashRecordView?= null
    /**
     * Built with a CashOutView, results of getCashRecord are dropped. The CashRecordView
     * constructor has the reverse effect.
     */
    constructor(coView: CashOutView) {
        cashOutManager = CashOutManager.instance
        this.coView = coView
    }

    constructor(crView: CashRecordView) {
        cashOutManager = CashOutManager.instance
        this.crView = crView
    }
    /**
     * 提现信息列表
     */
    fun withdrawList(){
        cashOutManager.withdrawList(object : RequestObserver<WithdrawBean>(){
            override fun onSuccess(result: WithdrawBean?) {
                // A null body counts as a failure and produces a fixed message instead of an empty
                // list.
                if (result != null){
                    coView?.withdrawList(result)
                }else{
                    coView?.onFail("请求提现信息失败！")
                }
            }
            override fun onFail(msg: String) {
                coView?.onFail(msg)
            }

            override fun onError(msg: String) {
                coView?.onFail(msg)
            }

        })
    }
    /**
     * 发起提现
     * @param withdrawId  提现ID
     * @param type 提现类型
     */
    fun  initiateWithdrawal(withdrawId: Int,type: Int) {
        cashOutManager.initiateWithdrawal(withdrawId,type,object :RequestObserver<String>(){
            // result is never examined, so any successful response, even one with no body, is
            // shown as a completed withdrawal with fixed text.
            override fun onSuccess(result: String?) {
                coView?.withdrawSuccess("已提现")
            }

            override fun onFail(msg: String) {
                coView?.onFail(msg)
            }

            override fun onError(msg: String) {
                coView?.onFail(msg)            }
        })
    }
    /**
     * 提现记录
     * @param currentPage  页码
     * @param pageSize 每页多少条
     */
    fun  getCashRecord(currentPage: Int,pageSize:Int) {
        // currentPage and pageSize are forwarded unchanged, and nothing here checks them for zero
        // or negative values.
        cashOutManager.withdrawRecord(currentPage,pageSize, object :
            RequestObserver<WithdrawRecordBodyBean>() {
            override fun onSuccess(result: WithdrawRecordBodyBean?) {
              if (result != null){
                  crView?.cashRecord(result)
              }else{
                  crView?.onFail("网络繁忙")
              }
            }

            override fun onFail(msg: String) {
                crView?.onFail(msg)
            }

            override fun onError(msg: String) {
                crView?.onFail(msg)
            }

        })
    }
}
