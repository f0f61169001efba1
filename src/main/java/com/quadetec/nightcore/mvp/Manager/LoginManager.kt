/*
 * Groups the login and registration calls behind a lazily created single instance. Most methods
 * take a RequestObserver and return nothing, so results arrive by callback, while wechatLogin
 * returns an Observable that the caller must subscribe to. Every call gets the source from
 * SourceFactory.create() and forwards its arguments unchanged.
 */
package com.quadetec.nightcore.mvp.Manager

import com.quadetec.nightcore.network.bean.Login
import com.quadetec.nightcore.network.bean.RespondBody
import com.quadetec.nightcore.network.http.RequestObserver
import com.quadetec.nightcore.network.http.SourceFactory
import io.reactivex.rxjava3.core.Observable

class LoginManager {
    companion object{
        private var loginManager: LoginManager? = null
            get() {
                // Created on first read, so the !! in getInstance, which reads under the
                // companion's lock, never sees null.
                if (field == null) {
                    field = LoginManager()
                }
                return field
            }
        @Synchronized
        fun getInstance(): LoginManager {
            return loginManager!!
        }
    }
    fun getSmsCode(phone:String,observer:RequestObserver<String>) {
        SourceFactory.create().getSmsCode(phone,observer)
    }
    /**
     * channel is nullable and goes to the source as is, null included; mobile and code are not
     * checked here.
     */
    fun phoneCodeLogin(mobile:String,code:String,channel:String?,observer:RequestObserver<Login>) {
        SourceFactory.create().phoneCodeLogin(mobile,code,channel,observer)
    }

    /**
     * Unlike the other login calls, this one has no observer: the Observable comes back and the
     * caller subscribes and unwraps RespondBody<Login>.
     */
    fun wechatLogin(openId:String,username:String,avatar:String,gender:Int,channel:String?): Observable<RespondBody<Login>> {
        return SourceFactory.create().wechatLogin(openId,username,avatar,gender,channel)
    }
    fun addUserInfo(nickname:String,gender:Int,birthday:String,observer:RequestObserver<String>) {
        SourceFactory.create().addUserInfo(nickname,gender,birthday,observer)
    }

    fun getRandName(observer:RequestObserver<String>) {
        SourceFactory.create().getRandName(observer)
    }
    /**
     * The loginToken is passed on unchanged along with the nullable channel, and the resulting
     * Login comes back through the observer.
     */
    fun shanyanOneKeyLogin(loginToken:String, channel:String?,observer:RequestObserver<Login>) {
        SourceFactory.create().shanyanOneKeyLogin(loginToken, channel, observer)
    }
    fun passWordLogin(phone:String,password:String,observer:RequestObserver<Login>) {
        SourceFactory.create().passWordLogin(phone, password, observer)
    }

}
