/*
 * Both page callbacks share BeautyFaceBodyBean, and addMyBeauty and deleteMyBeauty take no
 * arguments.
 */
package com.quadetec.nightcore.mvp.Interface

import com.quadetec.nightcore.network.bean.BeautyFaceBodyBean

interface StarfaceAppraiseView {
    fun onFail(msg: String)
    fun getBeautyPage(body: BeautyFaceBodyBean)
    fun getMyBeautyPage(body: BeautyFaceBodyBean)
    fun addMyBeauty()
    fun deleteMyBeauty()
}
