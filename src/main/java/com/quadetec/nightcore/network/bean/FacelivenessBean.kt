/*
 * Carries a face liveness result: three float scores plus lip_language and action_verify strings.
 */
package com.quadetec.nightcore.network.bean

data class FacelivenessBean(
    var score: Float,
    var maxspoofing: Float,
    var spoofing_score: Float,
    var lip_language: String,
    var action_verify: String
)
