/*
 * Holds a search tag, empty by default, and a required integer search type, with two type
 * constants.
 */
package com.brivitor.nongfu.respository.message

class MessageSeekSearch (var searchTag:String = "", var searchType:Int){
    companion object{
        val TYPE_ONLINESEEK = 1 //在线求助
        val TYPE_EXPERT = 2     //专家库
    }
}
