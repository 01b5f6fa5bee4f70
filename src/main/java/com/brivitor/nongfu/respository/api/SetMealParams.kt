/*
 * Holds three nullable strings that all default to null, so an instance can be built with no
 * arguments.
 */
package com.brivitor.nongfu.respository.api

data class SetMealParams (
    var kind: String? = null,
    var stageName: String? = null,//当前标签
    var packageName: String? = null,//当前名称
)
