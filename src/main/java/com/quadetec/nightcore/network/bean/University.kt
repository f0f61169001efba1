/*
 * Plain class, not a data class, so equality compares references; every field starts null.
 */
package com.quadetec.nightcore.network.bean

class University {
    var id: Int? = null
    var sort: Int? = null
    var university: String? = null
}
