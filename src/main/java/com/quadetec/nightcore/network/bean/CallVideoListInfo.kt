/*
 * Carries page number and page size as plain Ints for paged lists.
 */
package com.quadetec.nightcore.network.bean

data class CallVideoListInfo (

    var pageNumber : Int,
    var pageSize : Int
)
