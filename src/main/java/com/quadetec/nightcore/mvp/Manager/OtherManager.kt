/*
 * Builds a JSON request body to bind an Alipay account and returns the source's Observable of
 * SmsCode, which the caller must subscribe to.
 */
package com.quadetec.nightcore.mvp.Manager

import com.quadetec.nightcore.network.bean.BindAlipayAccount
import com.quadetec.nightcore.network.bean.SmsCode
import com.quadetec.nightcore.network.http.SourceFactory
import com.google.gson.Gson
import io.reactivex.rxjava3.core.Observable
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

class OtherManager {

    fun bindAlipayAccount(alipayAccount:String,realName:String) : Observable<SmsCode> {
        // Gson turns the bean into JSON, which is sent with a UTF-8 JSON content type; the inputs
        // are not checked here.
        val json = BindAlipayAccount(alipayAccount, realName)
        val requestBody = RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), Gson().toJson(json))
        return SourceFactory.create().bindAlipayAccount(requestBody)
    }

}
