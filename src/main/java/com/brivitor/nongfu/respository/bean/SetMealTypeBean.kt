/*
 * Pairs a kind string with a mutable ArrayList of StageName entries.
 */
package com.brivitor.nongfu.respository.bean

import java.util.ArrayList

data class SetMealTypeBean(

    /**类型*/
    var kind:String,

    /**组成部分*/
    var stageNameList: ArrayList<StageName>
)
