/*
 * Turns each server reply wrapped in RespondBody into callbacks: status 200 passes the data to
 * both onSuccess forms, and any other status passes the server's message to onFail. Failures that
 * stop the call are logged, and most become onError with a fixed message. After an error or
 * completion, the observer takes itself out of RetrofitSource's shared disposable container.
 */
package com.quadetec.nightcore.network.http;

import retrofit2.HttpException;
import com.quadetec.nightcore.network.bean.RespondBody;
import com.quadetec.nightcore.view.Util.log.LogUtil;

import io.reactivex.rxjava3.observers.DisposableObserver;

public abstract class RequestObserver<D> extends DisposableObserver<RespondBody<D>> {

    private final int ERR_CODE_SERVICE = 500;//服务异常
    private final int ERR_CODE_NO_DATA = 404;//无返回数据


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onNext(RespondBody<D> body) {
        // Only 200 counts as success. The single-argument onSuccess runs first, then the
        // three-argument form, which does nothing unless a subclass overrides it.
        if (body.getStatus() == 200) {
            onSuccess(body.getData());
            onSuccess(body.getStatus(), body.getMsg(), body.getData());
        } else {
            onFail(body.getMsg());
        }
    }

    public void onSuccess(int code, String msg, D result) {

    }

    public abstract void onSuccess(D result);

    public abstract void onError(String msg);
    public abstract void onFail(String msg);

    @Override
    public void onError(Throwable e) {
        LogUtil.Companion.error(e);
        if (e instanceof HttpException) {
            int code = ((HttpException) e).code();
            if (code == ERR_CODE_SERVICE) {
                onError("请求服务发生错误");
            } else if (code == ERR_CODE_NO_DATA) {
                onError("请求错误");
            }
        } else {
            onError("网络异常！！！");
        }
        RetrofitSource.Companion.getDisposable().remove(this);
    }
    @Override
    public void onComplete() {
        RetrofitSource.Companion.getDisposable().remove(this);
    }

}
