/*
 * Updates profile fields, loads the profile and uploads album entries by passing arguments
 * straight to the source from SourceFactory.create(). Results arrive through each call's
 * RequestObserver. The companion holds one lazily created instance, exposed as a property and
 * through getInstance() and getUserInfoEdit().
 */
package com.quadetec.nightcore.mvp.Manager

import com.quadetec.nightcore.network.bean.UserBaseInfo
import com.quadetec.nightcore.network.bean.UserInfoProfileBean
import com.quadetec.nightcore.network.http.RequestObserver
import com.quadetec.nightcore.network.http.SourceFactory

class UserInfoEditManager {

    companion object {
        val instance: UserInfoEditManager @JvmName("instance") get() = getInstance()
        private var userInfoEdit:UserInfoEditManager?=null

        fun getUserInfoEdit():UserInfoEditManager{
            if (userInfoEdit==null){
                userInfoEdit = UserInfoEditManager()
            }
            return userInfoEdit!!
        }

        @Synchronized
        fun getInstance(): UserInfoEditManager {

            return getUserInfoEdit()
        }
    }

    //更新用户信息
    fun updateUserInfo(body:UserBaseInfo, observer: RequestObserver<String>){
        // body is sent whole, so the caller decides which fields it carries.
        SourceFactory.create().updateUserInfo(body,observer)
    }

    //用户资料
    fun getUserInfoProfile(observer: RequestObserver<UserInfoProfileBean>){
        SourceFactory.create().getUserInfoProfile(observer);
    }


    //上传相册
    fun  uploadUserAlbum(url:String,sort:Int,type:Int,observer: RequestObserver<String>){
        SourceFactory.create().uploadUserAlbum(url,sort,type,observer)
    }

}
