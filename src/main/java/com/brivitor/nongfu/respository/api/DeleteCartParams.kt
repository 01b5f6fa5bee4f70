package com.brivitor.nongfu.respository.api

/**
 * 购物车批量删除：购物车id
 */
data class DeleteCartParams(var list: List<String>)
