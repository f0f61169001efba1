/*
 * Plain class, not a data class, so two instances compare by identity, and both fields may be
 * null.
 */
package com.quadetec.nightcore.network.bean

class AttestationInfo(
    var iv_id: Int?,
    var attestation_info: String?,
)
