package com.quadetec.nightcore.mvp.Interface

/**
 * Declares only a success callback; failures have no callback here.
 */
interface CancellationAccountView {
    fun onRemoveAccountSuccess()
}
