/*
 * Supplies the fixed entries of a function menu, each a title paired with an icon resource;
 * nothing is loaded or filtered at runtime.
 */
package com.brivitor.nongfu.respository

import com.brivitor.nongfu.R
import com.brivitor.nongfu.respository.bean.MineMenuBean

/**
 * 我的页面的功能菜单
 */
class MineRepository {
    /**
     * Builds a new eleven-item list on every call, and callers receive the entries in this order.
     */
    fun addYWYMoreMenuData(): List<MineMenuBean> = listOf(
        MineMenuBean("我的业务员", R.mipmap.ic_choose_renyuan_new),
        MineMenuBean("我的合作社", R.mipmap.ic_more_nongjifuwu),
        MineMenuBean("我的维修点", R.mipmap.ic_more_nongjiweixiudian),
        MineMenuBean("代客订单", R.mipmap.ic_order_payment),
        MineMenuBean("客服中心", R.drawable.ic_kefu),
        MineMenuBean("意见反馈", R.mipmap.ic_more_nongqingzixun),
        MineMenuBean("我的发布", R.mipmap.ic_new_mine_seek),
        MineMenuBean("我的发票", R.mipmap.ic_order_success),
        MineMenuBean("我的评价", R.mipmap.ic_order_star),
        MineMenuBean("我的问答", R.mipmap.ic_more_nongjizixun),
        MineMenuBean("自主采购", R.mipmap.ic_purchase_geren)
    )
}
