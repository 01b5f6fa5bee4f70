package com.brivitor.nongfu.respository.api

/**
 * Pairs a required userId with an expertId that defaults to "0" rather than null.
 */
class ExpertFollowParams(var expertId:String?="0",
                         var userId:String){
}
