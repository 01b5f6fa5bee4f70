/*
 * Carries two nullable strings, flag and shoppingParentClassfy, defaulting to null.
 */
package com.brivitor.nongfu.respository.api

data class ClassParams(var flag:String?=null,var shoppingParentClassfy:String?=null
)
