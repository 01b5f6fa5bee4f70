/*
 * Wraps any payload as a list entry tagged with a view type.
 */
package com.brivitor.nongfu.respository.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

class FamousStreetBean(
    val type: Int,
    var any: Any?
) : MultiItemEntity {
    companion object {
        const val TAG_ITEM = 3
        const val TAG_RECORMEND = 2
        const val TAG_BANNER = 1
    }

    /**
     * Exposes type unchanged; nothing checks it against these tags.
     */
    override val itemType: Int
        get() = type

}
