/*
 * Drives a label screen, where each method turns a LabelManager request into an RxJava chain that
 * runs on the IO scheduler, delivers on the main thread and is registered with BasePresenter
 * through addSubscription. A response counts as success only when its status is 200; any other
 * status sends the server msg to onFail. Only onSuccess is overridden here, so every other outcome
 * is handled by BaseObserver, which is built with the same uiInterface.
 */
package com.quadetec.nightcore.mvp.Presenter

import com.quadetec.nightcore.mvp.Interface.LabelInterface
import com.quadetec.nightcore.mvp.Manager.LabelManager
import com.quadetec.nightcore.network.bean.LabelInfo
import com.quadetec.nightcore.network.bean.LableBody
import com.quadetec.nightcore.network.bean.RespondBody
import com.quadetec.nightcore.network.http.BaseObserver
import com.quadetec.nightcore.network.http.BasePresenter
import com.quadetec.nightcore.view.activity.UserLabelActivity

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class LabelPresenter(uiInterface: LabelInterface) : BasePresenter<LabelInterface>(uiInterface) {
    private val lableManager: LabelManager = LabelManager.instantce()

    fun getSystemLable(type: Int, currentPage: Int, pageSize: Int) {

        lableManager.getSystemLable(type, currentPage, pageSize)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<RespondBody<LableBody>>(uiInterface) {
                // Data is delivered only when both the list and the pages count are present. If
                // either is null while the status is 200, the UI gets no callback at all.
                override fun onSuccess(response: RespondBody<LableBody>) {
                    if (response.status == 200) {
                        val lableList = response.data?.list
                        val total = response.data?.pages
                        if (lableList != null && total != null)
                            uiInterface.systemLableData(lableList, total)
                    } else {
                        uiInterface.onFail(response.msg)
                    }
                }
            }).let {

                // subscribeWith returns the observer itself, and that object is what gets
                // registered here.
                addSubscription(it)

            }
    }

    fun addOrDelLable(type: Int, editStr: String) {
        lableManager.addOrDelLable(type, editStr)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<RespondBody<String>>(uiInterface) {
                override fun onSuccess(response: RespondBody<String>) {
                    if (response.status == 200) {
                        // On success the UI receives the server's msg text rather than any data.
                        uiInterface.addOrdelLableSuccess(response.msg)

                    } else {
                        uiInterface.onFail(response.msg)
                    }
                }
            }).let {
                addSubscription(it)
            }
    }


    /**
     * The request ignores type, which only picks the key of the returned map that is shown:
     * userLabels for USER_LABLE and userLikeOpSexLabels for LIKE_LABLE. Any other type, or a
     * missing key, produces no callback.
     */
    fun getMySeleteorLable(type: Int) {
        lableManager.getMySeleteorLable()
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<RespondBody<Map<String, List<LabelInfo>>>>(uiInterface) {
                override fun onSuccess(response: RespondBody<Map<String, List<LabelInfo>>>) {
                    if (response.status == 200) {
                        if (type == UserLabelActivity.USER_LABLE) {
                            response.data?.get("userLabels")?.let {
                                uiInterface.meSeletroLableData(it)
                            }
                        } else if (type == UserLabelActivity.LIKE_LABLE) {
                            response.data?.get("userLikeOpSexLabels")?.let {
                                uiInterface.meSeletroLableData(it)
                            }
                        }

                    } else {
                        uiInterface.onFail(response.msg)
                    }
                }
            }).let {
                addSubscription(it)
            }
    }
}
