package com.galvimex.core.netwok.retrofit

/**
 * 所有接口定义的标记接口
 */
interface ApiCallback
