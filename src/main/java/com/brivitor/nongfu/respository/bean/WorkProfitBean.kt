/*
 * Six read-only money amounts held as strings, so parse before any arithmetic.
 */
package com.brivitor.nongfu.respository.bean

data class WorkProfitBean(
    val ktMoney: String,
    val money: String,
    val surplusMoney: String,
    val totalMoney: String,
    val todayMoney: String,
    val monthMoney: String
)
