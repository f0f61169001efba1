/*
 * Applied and published dating lists both arrive as DatingListBodyBean. Cancel and delete results
 * are ReturnData paired with an Int id.
 */
package com.quadetec.nightcore.mvp.Interface

import com.quadetec.nightcore.network.bean.DatingListBodyBean
import com.quadetec.nightcore.network.bean.ReturnData
import com.quadetec.nightcore.network.http.BaseUiInterface

interface MyDatingInterface : BaseUiInterface {

    fun getMyApplyDatingList(data: DatingListBodyBean)

    fun getMyPublishDatingList(data: DatingListBodyBean)

    /**
     * The id comes back with the result, so the implementer can match it to the entry it targeted.
     */
    fun cancelMyDate(data: ReturnData, id: Int)

    fun deleteMyDate(data: ReturnData, id: Int)

}
