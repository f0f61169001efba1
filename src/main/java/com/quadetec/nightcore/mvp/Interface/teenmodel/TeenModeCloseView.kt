/*
 * Declares no members of its own, so implementers get only TeenModeView's onFail and onSueccess
 * callbacks.
 */
package com.quadetec.nightcore.mvp.Interface.teenmodel

interface TeenModeCloseView : TeenModeView {
}
