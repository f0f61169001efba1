/*
 * Ties a request to a BaseUiInterface. Each value dismisses the loading dialog and goes to the
 * subclass's onSuccess. An error dismisses the dialog and is mapped by handleError onto a UI
 * message or toast. On error or completion, the observer is removed from BasePresenter's shared
 * CompositeDisposable.
 */
package com.quadetec.nightcore.network.http

import android.widget.Toast
import retrofit2.HttpException
import com.quadetec.nightcore.MyApplication
import com.quadetec.nightcore.view.Util.log.LogUtil
import com.google.gson.JsonSyntaxException
import com.google.gson.stream.MalformedJsonException
import io.reactivex.rxjava3.observers.DisposableObserver
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

abstract class BaseObserver<E>(private val mUiInterface: BaseUiInterface) : DisposableObserver<E>() {
    private val LOG_TAG = javaClass.simpleName

    companion object{

        /**
         * 解析(服务器)数据错误
         */
        val ERR_CODE_SERVICE      =  500
        /**
         * 数据获取不到
         */
        val ERR_CODE_NO_DATA      =  404
        /**
         * 重新登陆
         */
        val ERR_CODE_AGAIN_LOGIN = 10010

        /**
         * Always calls showLoadingComplete first, then chooses the message by exception type;
         * NullPointerException and any unlisted type show nothing.
         */
        fun handleError(
            throwable: Throwable?,
            mUiInterface: BaseUiInterface,
            LOG_TAG: String
        ) {
            mUiInterface.showLoadingComplete()
            // Timeouts, refused connections and unknown hosts share the network message, and JSON
            // and number parse errors share the data message.
            when (throwable) {
                null -> {
                    mUiInterface.showUnknownException()
                }
                is SocketTimeoutException,
                is ConnectException,
                is UnknownHostException -> {
                    mUiInterface.showNetworkException()
                }
                is JsonSyntaxException,
                is NumberFormatException,
                is MalformedJsonException -> {
                    mUiInterface.showDataException("数据解析出错")
                }
                is HttpException -> {
                    // Only codes 500 and 404 raise a toast; any other HTTP code, such as 401,
                    // shows nothing.
                    when {
                        throwable.code() == ERR_CODE_SERVICE ->  Toast.makeText( MyApplication.getInstance(), "服务器错误"+throwable.message, Toast.LENGTH_LONG).show()
                        throwable.code() == ERR_CODE_NO_DATA ->   Toast.makeText( MyApplication.getInstance(), "数据不存在"+throwable.code(), Toast.LENGTH_LONG).show()
                    }
                }

                is NullPointerException -> {
                }

                else -> {
                }
            }
        }
    }

    fun onDataFailure(response: E) {
    }

    abstract fun onSuccess(response: E)


    public override fun onStart() {}

    public override fun onNext(response: E) {
        mUiInterface.dismissLoadingDialog()
        // 错误码判断交给子类完成
        onSuccess(response)
    }

    /**
     * The dialog is dismissed before handleError, which then also calls showLoadingComplete.
     */
    public override fun onError(throwable: Throwable) {
        LogUtil.error("onError() : $throwable")
        mUiInterface.dismissLoadingDialog()
        handleError(throwable, mUiInterface, LOG_TAG)
        // CompositeDisposable.remove also disposes this observer rather than just dropping it from
        // the set.
        BasePresenter.mCompositeSubscription.remove(this)
    }

    public override fun onComplete() {
        mUiInterface.showLoadingComplete()
        BasePresenter.mCompositeSubscription.remove(this)
    }
}
