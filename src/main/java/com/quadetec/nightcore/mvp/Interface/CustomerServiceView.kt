/*
 * Receives customer-service message bodies for the first load or an update, the result of a send,
 * which may be null, and failures.
 */
package com.quadetec.nightcore.mvp.Interface

import com.quadetec.nightcore.network.bean.CustomerServiceMessageBean
import com.quadetec.nightcore.network.bean.CustomerServiceMessageBodyBean

interface CustomerServiceView {
    fun loadCustomerServiceMessage(body: CustomerServiceMessageBodyBean)
    fun updateMessage(body: CustomerServiceMessageBodyBean)
    fun sendCustomerServiceMessageResult(msg: CustomerServiceMessageBean?)
    fun onFail(msg: String)
}
