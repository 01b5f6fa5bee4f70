/*
 * Immutable holder of six integer counts, one for each named category, compared by value.
 */
package com.brivitor.nongfu.respository.bean

data class NongjiNumBean(val assess: Int,
                         val end: Int,
                         val order: Int,
                         val pay: Int,
                         val run: Int,
                         val service: Int)
