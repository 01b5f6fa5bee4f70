/*
 * A mutable data holder whose fields are all nullable; counting defaults to one, the rest to null.
 */
package com.brivitor.nongfu.respository.api

data class SetMealDetailParams (
    var id :String? = null,
    var address :String? = null,
    var destination :String? = null,
    var addressMx: String? = null,
    var counting :Int? = 1,//数量
)
