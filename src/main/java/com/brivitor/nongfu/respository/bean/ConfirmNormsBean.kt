/*
 * Holds a weight amount, a weighed-goods flag and two Real lists.
 */
package com.brivitor.nongfu.respository.bean

data class ConfirmNormsBean(

        val amount: Int, //重量
        val flag: Boolean, //是否重量商品
        val oldList: ArrayList<Real>,
        val realList: ArrayList<Real>
)
