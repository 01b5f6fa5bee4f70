package com.brivitor.nongfu.respository.api

import com.galvimex.core.netwok.retrofit.ApiCallback

/**
 * api接口定义
 */
interface Api : ApiCallback
