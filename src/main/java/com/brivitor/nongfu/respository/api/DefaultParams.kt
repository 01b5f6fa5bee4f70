/*
 * Holds a nullable pid that defaults to null and a status string that defaults to "1".
 */
package com.brivitor.nongfu.respository.api

class DefaultParams(var pid:String?=null,
                    var status:String="1")
