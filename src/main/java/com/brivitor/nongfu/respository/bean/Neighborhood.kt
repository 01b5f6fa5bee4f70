/*
 * Data holder with two mutable lists whose elements may be any type.
 */
package com.brivitor.nongfu.respository.bean

data class Neighborhood(var name: List<Any>,
                        var type:List<Any>
)
