package com.brivitor.nongfu.respository.api

/**
 * Holds one optional expertId, which stays null unless the caller supplies it.
 */
class ExpertAnswerParams(
    var expertId:String?=null){
}
