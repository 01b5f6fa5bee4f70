/*
 * Immutable pair of optional ids, both null unless given.
 */
package com.brivitor.nongfu.respository.api

data class ModelParams(val id:String ? = null,
                       val shoppingCartId:String? = null)
