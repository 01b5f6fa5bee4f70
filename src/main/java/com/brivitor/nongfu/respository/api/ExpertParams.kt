package com.brivitor.nongfu.respository.api

/**
 * Holds optional location, name and nullable Long goodAtField, plus a required SortType.
 */
class ExpertParams(
    var location:String?=null,
    var goodAtField:Long?=null,
    var sortType:SortType,
    var name:String?=null){
}
