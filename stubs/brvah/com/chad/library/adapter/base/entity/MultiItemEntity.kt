// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served here): written from the app's calls.
package com.chad.library.adapter.base.entity

/** A row of a [com.chad.library.adapter.base.BaseMultiItemQuickAdapter]; the type picks its layout. */
interface MultiItemEntity {
    val itemType: Int
}
