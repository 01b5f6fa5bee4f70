/*
 * Holds a single mutable integer count, compared by value as a data class.
 */
package com.brivitor.nongfu.respository.bean

data class IconNumBean(
        var number :Int
)
