/*
 * Reads the list of call fee options and saves the user's fee choice for voice or video calls
 * through ChargeSettingManager.instance. Results go to the ChargeSettingView passed in at
 * construction. The two setting methods use the same manager call and differ only in their first
 * argument and success text. Failures, errors and an empty options response all end in the view's
 * onFail.
 */
package com.quadetec.nightcore.mvp.Presenter

import com.quadetec.nightcore.mvp.Interface.ChargeSettingView
import com.quadetec.nightcore.mvp.Manager.ChargeSettingManager
import com.quadetec.nightcore.network.bean.ChargeSettingBodyBean
import com.quadetec.nightcore.network.http.RequestObserver

class ChargeSettingPresenter(csView: ChargeSettingView){

    var csView: ChargeSettingView? = null
    var chargeManager: ChargeSettingManager = ChargeSettingManager.instance
    init {
        this.csView = csView
    }
    /**
     * 获取呼叫费率配置列表
     */
    fun getUserPrice(){
        chargeManager.getUserPrice(object : RequestObserver<ChargeSettingBodyBean>(){
            override fun onSuccess(result: ChargeSettingBodyBean?) {
                // A successful response with no body is reported as a fixed network-error message
                // rather than an empty list.
                if (result != null){
                    csView?.getSettingDataList(result)
                }else{
                    csView?.onFail("网络异常！")
                }
            }

            override fun onFail(msg: String) {
                csView?.onFail(msg)
            }

            override fun onError(msg: String) {
                csView?.onFail(msg)
            }
        })
    }
    /**
     * 语音通话收费设置
     * @param code 收费ID
     */
    fun settingViopCharge(code:Int){
        // This passes 1 as the first argument to userSettingFee, while settingVideopCharge passes
        // 2. code is forwarded unchanged in both methods.
        chargeManager.userSettingFee(1,code,object : RequestObserver<String>(){
            // The server's reply is ignored, and success is reported with fixed text naming voice
            // calls.
            override fun onSuccess(result: String?){
                csView?.onSettingSuccess("语音通话收费设置成功")
            }
            override fun onFail(msg: String) {
                csView?.onFail(msg)
            }

            override fun onError(msg: String) {
                csView?.onFail(msg)
            }
        })
    }
    /**
     * 视频通话收费设置
     * @param code 收费ID
     */
    fun settingVideopCharge(code:Int){
        chargeManager.userSettingFee(2,code,object : RequestObserver<String>(){
            // As with the voice setting, the reply is not read, and only the fixed success text
            // differs.
            override fun onSuccess(result: String?){
                csView?.onSettingSuccess("视频通话收费设置成功")
            }
            override fun onFail(msg: String) {
                csView?.onFail(msg)
            }
            override fun onError(msg: String) {
                csView?.onFail(msg)
            }
        })
    }
}
