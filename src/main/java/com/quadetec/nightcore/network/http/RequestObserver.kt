package com.quadetec.nightcore.network.http

import com.alipay.android.phone.mrpc.core.HttpException
import com.quadetec.nightcore.network.bean.RespondBody
import com.quadetec.nightcore.view.Util.log.LogUtil

import io.reactivex.rxjava3.observers.DisposableObserver

abstract class RequestObserver<D> : DisposableObserver<RespondBody<D>>() {

    private val ERR_CODE_SERVICE = 500//服务异常
    private val ERR_CODE_NO_DATA = 404//无返回数据


    override fun onStart() {
        super.onStart()
    }

    /**
     * Success depends on the status field in the body, not the HTTP code. Both onSuccess overloads
     * run, the one-argument version first.
     */
    override fun onNext(body: RespondBody<D>) {
        if (body.status == 200) {
            onSuccess(body.data)
            onSuccess(body.status, body.msg, body.data)
        } else {
            onFail(body.msg)
        }
    }

    open fun onSuccess(code: Int, msg: String, result: D) {

    }

    abstract fun onSuccess(result: D)

    abstract fun onError(msg: String)
    abstract fun onFail(msg: String)

    /**
     * Only HTTP 500 and 404 map to a message. Any other HttpException is logged without calling
     * onError(String).
     */
    override fun onError(e: Throwable) {
        LogUtil.error(e)
        if (e is HttpException) {
            val code = e.code
            if (code == ERR_CODE_SERVICE) {
                onError("请求服务发生错误")
            } else if (code == ERR_CODE_NO_DATA) {
                onError("请求错误")
            }
        } else {
            onError("网络异常！！！")
        }
        // Both error and completion remove this observer from RetrofitSource.disposable, so it
        // leaves the set however the stream ends.
        RetrofitSource.disposable.remove(this)
    }
    override fun onComplete() {
        RetrofitSource.disposable.remove(this)
    }

}
