/*
 * Mutable count paired with a status code; both Ints can be reassigned after construction.
 */
package com.brivitor.nongfu.respository.bean

data class MineOrderNum(var number : Int,//数量
                        var status : Int//状态
)
