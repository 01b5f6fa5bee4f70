/*
 * Five non-null integer counters; data-class equality compares all five fields.
 */
package com.brivitor.nongfu.respository.bean

data class WorkNumBean(
    var confirmCount: Int,
    var evaluateCount: Int,
    var goCount: Int,
    var payCount: Int,
    var serviceCount: Int
)
