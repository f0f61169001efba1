/*
 * The profile arrives as a UserInfoProfileBean, and update results come back as separate success
 * and fail messages. Album uploads report an index with the image path.
 */
package com.quadetec.nightcore.mvp.Interface

import com.quadetec.nightcore.network.bean.UserInfoProfileBean

interface UserinfoEditView {
    fun onFail(msg: String)
    fun getUserInfo(data: UserInfoProfileBean)
    fun updateUserInfoSuccess(msg: String)
    fun updateUserInfoFail(msg: String)
    fun uploadAlbumSuccess(index: Int, imagePath: String)
    fun updateAvatarInfoSuccess(msg: String)

}
