/*
 * Wraps an int type so a multi-type list adapter can read it as the item's view type.
 */
package com.brivitor.nongfu.respository.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

data class CommentBean(val type: Int) : MultiItemEntity {
    companion object {
        const val TAGCOMMENT = 0x01
        const val TAG_ITEM = 0x02
    }

    /**
     * Returns the constructor's type unchanged, so CommentBean(TAG_ITEM).itemType is 2.
     */
    override val itemType: Int get() {
        return type
    }
}
