/*
 * Holds one shared ChargeSettingManager that forwards price-setting requests to the
 * SourceFactory.create() source, passing each argument and observer through unchanged.
 */
package com.quadetec.nightcore.mvp.Manager

import com.quadetec.nightcore.network.bean.ChargeSettingBodyBean
import com.quadetec.nightcore.network.http.RequestObserver
import com.quadetec.nightcore.network.http.SourceFactory

class ChargeSettingManager {

    companion object {
        val instance: ChargeSettingManager @JvmName("instance") get() = getInstance()
        var obj:ChargeSettingManager?=null
        get() {
            if(field==null){
                field = ChargeSettingManager()
            }
            return field
        }
        private set

        @Synchronized
        fun getInstance():ChargeSettingManager{
            return obj!!
        }

    }

    /**
     * Maps onto saveUserPrice rather than a method of the same name.
     */
    fun userSettingFee(type: Int, code: Int, observable: RequestObserver<String>) {
        SourceFactory.create().saveUserPrice(type, code, observable);
    }

    fun getUserPrice(observable: RequestObserver<ChargeSettingBodyBean>) {
        SourceFactory.create().getUserPrice(observable)
    }

}
