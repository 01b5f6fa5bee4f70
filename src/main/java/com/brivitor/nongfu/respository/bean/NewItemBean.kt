/*
 * Mutable data holder in which img, name and type have defaults, but sessionList must be passed.
 */
package com.brivitor.nongfu.respository.bean

import com.eldanix.base.bean.QDSession

data class NewItemBean( var img: String? ="", var name: String? = "", var type: Int? = 0,
                        var sessionList : List<QDSession>?
)
