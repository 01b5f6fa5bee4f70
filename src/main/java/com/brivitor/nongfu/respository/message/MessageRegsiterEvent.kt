/*
 * Carries a nullable type code plus optional lists of ExpertTypeBean and County items; every field
 * defaults to null and stays mutable.
 */
package com.brivitor.nongfu.respository.message

import com.brivitor.nongfu.respository.bean.ExpertTypeBean
import com.brivitor.nongfu.widget.jdaddressselector.model.County

class MessageRegsiterEvent(
    var type:Int? = null,
    var listCount:ArrayList<ExpertTypeBean>? = null,
    var listAreaList:ArrayList<County>? = null
        )
