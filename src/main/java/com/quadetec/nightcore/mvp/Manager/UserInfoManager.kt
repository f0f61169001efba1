/*
 * Groups user-profile requests: own and other users' details, labels, visitors, following, the
 * blacklist, remarks and logout, each handed to the source from SourceFactory.create(). Two
 * calling styles are mixed here. Most methods take a RequestObserver that receives the result.
 * logout, userBlackList and removeBlackUser instead return an Observable<RespondBody<…>>, which
 * the caller must subscribe to in order to get the reply. The companion caches one lazily created
 * instance.
 */
package com.quadetec.nightcore.mvp.Manager

import com.quadetec.nightcore.network.bean.BlackUserBean
import com.quadetec.nightcore.network.bean.ChatUserBean
import com.quadetec.nightcore.network.bean.ChoiceLabelsBean
import com.quadetec.nightcore.network.bean.OtherUserDetailsInfoBean
import com.quadetec.nightcore.network.bean.RespondBody
import com.quadetec.nightcore.network.bean.UserDetailsInfoBean
import com.quadetec.nightcore.network.http.RequestObserver
import com.quadetec.nightcore.network.http.SourceFactory
import io.reactivex.rxjava3.core.Observable

class UserInfoManager {

    companion object {
        private var userInfo:UserInfoManager ?= null

        fun getUserInfo(): UserInfoManager{
            if (userInfo==null){
                userInfo = UserInfoManager()
            }
            return userInfo!!
        }

        /**
         * Synchronized entry point. getUserInfo is the unlocked path to the same cached field.
         */
        @Synchronized
        fun getInstance():UserInfoManager{

            return getUserInfo()
        }
    }
    //用户访客列表

    fun userVisitor(toUserId:Int,observer: RequestObserver<OtherUserDetailsInfoBean>){
        SourceFactory.create().userVisitor(toUserId,observer)
    }

    //个人详情
    fun getUserDetailInfo(observer: RequestObserver<UserDetailsInfoBean>){
        SourceFactory.create().getUserDetailInfo(observer)
    }

    //获取用户标签
    fun getChoiceLabels(observer: RequestObserver<ChoiceLabelsBean>){
       // The return here only yields the Unit produced by the source call, so the method still
       // returns nothing.
       return SourceFactory.create().getChoiceLabels(observer)
    }

    //添加用户关注
    fun flollowUser(toUserId:Int,observer: RequestObserver<String>){
        // Sends the same request as UserFlollowManager.flollowUser, because both forward to the
        // source's flollowUser.
        SourceFactory.create().flollowUser(toUserId,observer)
    }

    //用户登出
    fun logout():Observable<RespondBody<String>>{
        return SourceFactory.create().logout();
    }

    //拉黑用户
    fun addUserBlack(blackUserId:Int,observer: RequestObserver<String>){
        SourceFactory.create().addUserBlack(blackUserId,observer)
    }

    //拉黑列表
    fun userBlackList(currentPage:Int,pageSize:Int):Observable<RespondBody<List<BlackUserBean>>>{
        // Paged by currentPage and pageSize. Subscribing yields a RespondBody that wraps the list
        // of blocked users.
        return  SourceFactory.create().userBlackList(currentPage,pageSize)
    }

    //移除拉黑
    fun removeBlackUser(blackUserId:Int):Observable<RespondBody<String>>{
        return  SourceFactory.create().removeBlackUser(blackUserId)
    }

    //用户信息
    fun getOtherUserInfo(userId:Int,observer: RequestObserver<ChatUserBean>){
    // Although this method is named getOtherUserInfo, it calls the source's getUserInfo with the
    // given userId and delivers a ChatUserBean.
    SourceFactory.create().getUserInfo(userId,observer)
    }


    //保存用户备注
    fun saveUserRemarks(remarkUserId: String, remark: String, observer: RequestObserver<String>){
        // remarkUserId is a String, unlike the Int user ids used elsewhere in this class, and it
        // is forwarded as given.
        SourceFactory.create().saveUserRemarks(remarkUserId, remark,observer)
    }


}
