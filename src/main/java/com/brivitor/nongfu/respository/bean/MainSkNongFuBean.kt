package com.brivitor.nongfu.respository.bean

/**
 * 首页苏垦讲堂的条目，与 BrivitorJTBean 同构
 */
typealias MainSkNongFuBean = BrivitorJTBean
