/*
 * Receives an account-removal success signal without data, plus failures.
 */
package com.quadetec.nightcore.mvp.Interface

interface CancellationAccountView {
    fun onRemoveAccountSuccess()
    fun onFail(msg: String)
}
