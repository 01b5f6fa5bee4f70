/*
 * Holds one nullable sort level for a request, defaulting to 10.
 */
package com.brivitor.nongfu.respository.api

data class WorkWaitParams(
    var sort: Int? = 10,     //派单级别
)
