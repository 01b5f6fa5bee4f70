/*
 * Two sort directions, ascending and descending, declared as lowercase constants.
 */
package com.brivitor.nongfu.respository.api

enum class SortType {
    asc, desc
}
