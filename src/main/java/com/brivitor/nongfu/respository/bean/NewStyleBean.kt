/*
 * List entry whose itemType, read by multi-type adapters, comes from the constructor.
 */
package com.brivitor.nongfu.respository.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

class NewStyleBean(val type:Int): MultiItemEntity {
    /**
     * Returns the constructor's type unchanged, so it cannot change after creation.
     */
    override val itemType: Int
        get() = type
}
