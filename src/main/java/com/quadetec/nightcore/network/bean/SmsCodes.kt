/*
 * Has the same status, msg and data shape, but status is a String and data is a UserID.
 */
package com.quadetec.nightcore.network.bean

data class SmsCodes(
    var status: String,
    var msg: String,
    var data: UserID,
)
