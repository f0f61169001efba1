/*
 * Read-only data class with three Int values: isLevel, isGuard and isGift.
 */
package com.quadetec.nightcore.network.bean

data class PrivacySetBean(
    val isLevel: Int,
    val isGuard: Int,
    val isGift: Int,
)
