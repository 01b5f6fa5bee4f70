/*
 * Extends County with a mutable nullable check flag that defaults to false.
 */
package com.brivitor.nongfu.respository.bean

import com.brivitor.nongfu.widget.jdaddressselector.model.County

data class ServiceAreaBean(var isCheck:Boolean? = false):County()
