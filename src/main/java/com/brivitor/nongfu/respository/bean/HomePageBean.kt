/*
 * Pairs an untyped payload with a row tag, so a multi-item list adapter can pick each row's
 * layout.
 */
package com.brivitor.nongfu.respository.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

class HomePageBean(
        val type: Int,
        val any: Any
) : MultiItemEntity {

    companion object {
        const val TAG_BANNER =  1
        const val TAG_MODULAR = 3
        const val TAG_SUPPLY = 4
        const val TAG_POPULAR = 5
    }

    /**
     * The adapter reads the constructor's type here, unchanged.
     */
    override val itemType: Int
        get() = type
}
