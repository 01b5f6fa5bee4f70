package com.brivitor.nongfu.respository.api

/**
 * Holds an integer type and a content string, both required at construction.
 */
class FeedBackParams(var type:Int,
                     var content:String) {
}
