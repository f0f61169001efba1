/*
 * uploadUserInfoVoiceSuccesss returns the voice url, and uploadAccostVoiceSuccesss takes no
 * arguments.
 */
package com.quadetec.nightcore.mvp.Interface

interface VoiceView {
    fun uploadUserInfoVoiceSuccesss(voiceUrl: String)
    fun uploadAccostVoiceSuccesss()
    fun onFail(msg: String)
}
