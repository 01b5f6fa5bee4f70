/*
 * Request body with a single required, mutable account string.
 */
package com.brivitor.nongfu.respository.api

data class NewPicParams (
    var account : String
)
