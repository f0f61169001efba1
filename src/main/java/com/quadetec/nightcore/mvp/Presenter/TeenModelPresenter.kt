/*
 * Sends teen-mode requests (setting and changing the password, saving a security answer, switching
 * the mode on and off) and reports each outcome to a view. Each manager call returns a stream,
 * which this class subscribes to itself. The request runs on the IO scheduler and the result is
 * delivered on the Android main thread, so view callbacks can touch the UI. Each secondary
 * constructor fills one of the five view fields. Each method reports only to its own field, so
 * calling a method whose view was not supplied sends the request but notifies no one. The public
 * no-argument constructor yields an instance with no view at all.
 */
package com.quadetec.nightcore.mvp.Presenter

import com.quadetec.nightcore.mvp.Interface.teenmodel.TeenModeCloseView
import com.quadetec.nightcore.mvp.Interface.teenmodel.TeenModeConfidentialityView
import com.quadetec.nightcore.mvp.Interface.teenmodel.TeenModeModifyPasswordView
import com.quadetec.nightcore.mvp.Interface.teenmodel.TeenModePasswordView
import com.quadetec.nightcore.mvp.Interface.teenmodel.TeenModeView
import com.quadetec.nightcore.mvp.Manager.TeenModeManager
import com.quadetec.nightcore.network.http.RequestObserver
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

public class TeenModelPresenter() {

    var teenManager:TeenModeManager=TeenModeManager.instance()

    var pView:TeenModePasswordView?=null
    var view:TeenModeView?=null
    var closeView:TeenModeCloseView?=null
    var cView:TeenModeConfidentialityView?=null
    var modifyView:TeenModeModifyPasswordView?=null

    constructor(pView: TeenModePasswordView) : this() {
        this.pView = pView
    }
    constructor(view: TeenModeView) :this(){
        this.view=view
    }

    constructor(closeView: TeenModeCloseView):this(){
        this.closeView=closeView
    }

    constructor(cView: TeenModeConfidentialityView):this(){
        this.cView=cView
    }

    constructor(modifyView: TeenModeModifyPasswordView):this(){
        this.modifyView=modifyView
    }

    fun savePassword(password:String){

        // subscribeOn moves the network work off the calling thread; observeOn brings the
        // callbacks back to the main thread before pView is touched.
        teenManager.teenModePassword(password).subscribeOn(Schedulers.io()).
            observeOn(AndroidSchedulers.mainThread()).subscribe(object : RequestObserver<String>(){
                override fun onSuccess(result: String?) {
                    // The password the user entered is echoed back on success, not anything taken
                    // from the server result.
                    pView?.onSueccess(password)
                }
                // onFail and onError both lead to the same view method, so the screen cannot tell
                // a server refusal from a transport error.
                override fun onFail(msg: String) {
                    pView?.onFail(msg)
                }

                override fun onError(msg: String) {
                    pView?.onFail(msg)
                }
            })
    }

    //保密问题 保存
    fun saveConfidentiality(secretType:Int,secretAnswer:String){
        teenManager.confindentiality(secretType,secretAnswer).
            subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(object : RequestObserver<String>(){
                    override fun onSuccess(result: String?) {
                        // Nothing needs to be echoed back here, so success is signalled with an
                        // empty string.
                        cView?.onSueccess("")
                    }

                    override fun onFail(msg: String) {
                        cView?.onFail(msg)
                    }

                    override fun onError(msg: String) {
                        cView?.onFail(msg)
                    }
                })
    }

    //开启青少年模式
    fun openTeenModel(password:String){
        // Mode 1 switches teen mode on and is sent with a null password; the password argument is
        // only handed back to the view on success.
        teenManager.teenMode(1,null).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object :RequestObserver<String>(){
                override fun onSuccess(result: String?) {
                    view?.onSueccess(password)
                }
                override fun onFail(msg: String) {
                    view?.onFail(msg)
                }

                override fun onError(msg: String) {
                    view?.onFail(msg)
                }
            })
    }

    //关闭青少年密模式
    fun closeTeenModel(password: String){
        // Mode 2 switches teen mode off and sends the entered password with the request.
        teenManager.teenMode(2,password)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                object : RequestObserver<String>(){
                    override fun onSuccess(result: String?) {
                        // Success reports an empty string; the password is not echoed back here.
                        closeView?.onSueccess("")
                    }

                    override fun onFail(msg: String) {
                        closeView?.onFail(msg)
                    }

                    override fun onError(msg: String) {
                        closeView?.onFail(msg)
                    }
                }
            )
    }

    //修改密码
    fun modifyPassword(password:String){
        // Makes the same teenModePassword request as savePassword; the two differ only in which
        // view hears the outcome.
        teenManager.teenModePassword(password).subscribeOn(Schedulers.io()).
        observeOn(AndroidSchedulers.mainThread()).subscribe(object : RequestObserver<String>(){
            override fun onSuccess(result: String?) {
               modifyView?.onSueccess(password)
            }
            override fun onFail(msg: String) {
                modifyView?.onFail(msg)
            }

            override fun onError(msg: String) {
                modifyView?.onFail(msg)
            }
        })
    }
}
