/*
 * Wraps a single mutable login token string in a data class.
 */
package com.quadetec.nightcore.network.bean

data class PhoneOneKeyLogin(
    var loginToken: String
)
