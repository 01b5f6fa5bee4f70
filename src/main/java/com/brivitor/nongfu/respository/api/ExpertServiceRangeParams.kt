package com.brivitor.nongfu.respository.api

/**
 * Holds a required area string and a userId, and neither may be null.
 */
class ExpertServiceRangeParams(
    var area:String,
    var userId:String) {
}
