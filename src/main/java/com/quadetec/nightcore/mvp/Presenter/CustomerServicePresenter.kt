/*
 * Drives the customer service chat: paging the message history, polling the newest messages,
 * sending a message, asking the AI helper, marking messages read and publishing the message count.
 * Every request goes through the CustomerServiceManager singleton. Results return through
 * callbacks on cuView, which stays null with the no-argument constructor. The read and count
 * requests report through toasts and LiveDataBus instead, so they work without a view. Loading
 * page 1, or any successful update, also sends the read request.
 */
package com.quadetec.nightcore.mvp.Presenter

import com.quadetec.nightcore.mvp.Interface.CustomerServiceView
import com.quadetec.nightcore.mvp.Manager.CustomerServiceManager
import com.quadetec.nightcore.network.bean.CustomerServiceMessageBodyBean
import com.quadetec.nightcore.network.bean.CustomerServiceMessageBean
import com.quadetec.nightcore.network.http.RequestObserver
import com.quadetec.nightcore.view.Util.DateUtils
import com.quadetec.nightcore.view.Util.MyToastUtil
import com.quadetec.nightcore.view.Util.log.LogUtil
import com.quadetec.nightcore.view.Util.livedate.LiveDataBus

class CustomerServicePresenter {


    var customerServiceManager: CustomerServiceManager = CustomerServiceManager.getInstance()

    var cuView: CustomerServiceView? = null


    /**
     * Leaves cuView null, for callers that only need the read or count requests.
     */
    constructor(){}

    constructor(cuView: CustomerServiceView?){
        this.cuView = cuView
    }



    //获取客服历史记录
    fun getCustomerServiceMessage(currentPage: Int, pageSize: Int) {
        // The read request is started, not awaited, so it runs alongside the history fetch and its
        // outcome does not change what the page reports.
        if(currentPage == 1){
            //第一页 则已读客服消息
            readCustomerServiceMessage()
        }
        customerServiceManager.customerServiceMessage(currentPage, pageSize, object : RequestObserver<CustomerServiceMessageBodyBean>() {

            override fun onSuccess(result: CustomerServiceMessageBodyBean?) {
                if(result != null){
                    cuView?.loadCustomerServiceMessage(result)
                }else{
                    cuView?.onFail("获取历史记录失败")
                }
            }

            override fun onFail(msg: String) {
                cuView?.onFail(msg)
            }

            override fun onError(msg: String) {
                cuView?.onFail(msg)
            }
        })
    }


    //获取最新几条客服消息
    fun getCustomerServiceMessageUpdate() {
        // Fixed to page 1 with five items, however far the history has already been paged.
        val currentPage = 1
        val pageSize = 5
        customerServiceManager.customerServiceMessage(currentPage, pageSize, object : RequestObserver<CustomerServiceMessageBodyBean>() {


            override fun onSuccess(result: CustomerServiceMessageBodyBean?) {
                //收到消息后 则已读客服消息
                readCustomerServiceMessage()
                if(result != null){
                    cuView?.updateMessage(result)
                }else{
                    cuView?.onFail("获取历史记录失败")
                }
            }

            override fun onFail(msg: String) {
                cuView?.onFail(msg)
            }

            override fun onError(msg: String) {
                cuView?.onFail(msg)
            }
        })
    }


    //发送消息
    fun sendCustomerServiceMessage(content: String, sessionId: String?) {
        customerServiceManager.sendCustomerServiceMessage(content, sessionId, object : RequestObserver<String>() {


            override fun onSuccess(result: String?) {
                if(result != null){
                    // The message shown locally is built from the sent content, the string the
                    // server returned and the current device time, not read back from the server.
                    val date = DateUtils.getTodayDateHHMMSS()
                    val message = CustomerServiceMessageBean(0,result,1,content,date)
                    cuView?.sendCustomerServiceMessageResult(message)
                }else{
                    // A null result is passed on as a null message rather than through onFail, so
                    // the view sees a failed send as null.
                    cuView?.sendCustomerServiceMessageResult(null)
                }
            }

            override fun onFail(msg: String) {
                cuView?.onFail(msg)
            }

            override fun onError(msg: String) {
                cuView?.onFail(msg)
            }
        })
    }


    //AI 对话
    fun aiRobotMessage(type: Int) {
        customerServiceManager.aiRobot(type, object : RequestObserver<String>() {


            override fun onSuccess(result: String?) {
                // Success only logs the type; this callback delivers no answer to the view.
                LogUtil.info("type: $type", "请求AI 问题成功")
            }

            override fun onFail(msg: String) {
                cuView?.onFail(msg)
            }

            override fun onError(msg: String) {
                cuView?.onFail(msg)
            }
        })
    }


    //已读消息
    fun readCustomerServiceMessage() {
        // Outcomes go to a short toast rather than cuView, so this works with or without a view.
        customerServiceManager.readcustomerServiceMessage(object : RequestObserver<String>() {

            override fun onSuccess(result: String?) {
            }

            override fun onFail(msg: String) {
                MyToastUtil.ToastShort(msg)
            }

            override fun onError(msg: String) {
                MyToastUtil.ToastShort(msg)
            }
        })
    }

    //获取客服消息数量并通过 LiveDataBus 发出
    fun getCustomerServiceMessageCunt() {
        val currentPage = 1
        // A page size of 1 keeps the response small, since only result.count is used.
        val pageSize = 1
        customerServiceManager.customerServiceMessage(currentPage, pageSize, object : RequestObserver<CustomerServiceMessageBodyBean>() {

            override fun onSuccess(result: CustomerServiceMessageBodyBean?) {
                if(result != null){
                    // The count is posted under the "Customer_Service_Message" key, so observers
                    // of that key receive it even when this presenter has no view.
                    LiveDataBus.getInstance().post("Customer_Service_Message").postValue(result.count)
                }else{
                  //网络错误
                    MyToastUtil.ToastTopShort("网络繁忙")
                }
            }

            override fun onFail(msg: String) {
                MyToastUtil.ToastTopShort(msg)
            }

            override fun onError(msg: String) {
                MyToastUtil.ToastTopShort(msg)
            }
        })
    }


}
