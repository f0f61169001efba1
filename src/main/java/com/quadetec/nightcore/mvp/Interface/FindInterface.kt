/*
 * Receives recommended posts and a dating list body, completion signals without data for enroll
 * and likeDate, and failures.
 */
package com.quadetec.nightcore.mvp.Interface

import com.quadetec.nightcore.network.bean.DatingListBodyBean
import com.quadetec.nightcore.network.bean.IndexDynamicBean

interface FindInterface {
    fun getRecommendPostList(data: List<IndexDynamicBean>)
    fun getDatingList(data: DatingListBodyBean)
    fun enroll()
    fun likeDate()
    fun onFail(msg: String)
}
