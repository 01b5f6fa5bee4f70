/*
 * Binds the rows of an order list in a RecyclerView. Each OrderCenterBean's item type selects one
 * of six registered layouts, and the row gets its order number, a goods summary and its tap
 * targets. convert dispatches on the holder's view type to one of five private binders. Types 3
 * and 4 share a layout and a binder and differ only in whether the evaluate button shows. Every
 * binder lays out goods the same way by list size: nothing, one detailed row, or a strip of up to
 * three thumbnails with a piece count. Buttons registered with addOnClickListener go to the
 * adapter's item-child click callback, while the goods area opens OrderDetailActivity itself.
 */
package com.brivitor.nongfu.adapter

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brivitor.nongfu.R
import com.brivitor.nongfu.respository.bean.order.OrderCenterBean
import com.brivitor.nongfu.view.mine.order.OrderDetailActivity
import com.galvimex.core.extendclass.getNetFirstURL
import com.galvimex.core.extendclass.setImageURL
import com.galvimex.core.extendclass.setInVisibility
import com.galvimex.core.extendclass.setMoneyValue
import com.galvimex.core.extendclass.setVisible

// 商品图片地址前缀
private const val IMAGE_BASE_URL = "http://oss.shop.example/images"

/**
 * 订单中心
 */

class AdapterAllOrder(data: MutableList<OrderCenterBean>?) : BaseMultiItemQuickAdapter<OrderCenterBean, BaseViewHolder>(data) {


    /**
     * BaseMultiItemQuickAdapter reads each bean's itemType to choose one of these layouts, and the
     * same number comes back as helper.itemViewType in convert, so these keys and the cases in
     * convert must match. Types 3 and 4 inflate the same comment layout.
     */
    init {
        addItemType(0, R.layout.adapter_order_staypayment)
        addItemType(1, R.layout.adapter_order_staysendgoods)
        addItemType(2, R.layout.adapter_order_stayharvest)
        addItemType(3, R.layout.adapter_order_stay_comment)
        addItemType(4, R.layout.adapter_order_stay_comment)
        addItemType(5, R.layout.adapter_order_close)

    }

    /**
     * item is nullable in the signature, but every binder reads its goods list with !!, so a null
     * item or a null shoppingOrderMxList throws during binding.
     */
    override fun convert(helper: BaseViewHolder, item: OrderCenterBean?) {
        when (helper.itemViewType) {
            0 -> stayPayShow(helper, item)  //未支付
            1 -> payedShow(helper, item)  //已支付
            2 -> stayGoodsShow(helper, item)  //待收货
            3 -> {//待评价

                // For orders awaiting review, the goods area and the evaluate button become
                // child-click targets and the button is shown. In this library setGone with true
                // makes the view visible and with false makes it GONE.
                helper.addOnClickListener(R.id.llGoodsItemOnclick)
                    .addOnClickListener(R.id.tvStayEvaluate)
                    .setGone(R.id.tvStayEvaluate, true)
                stayComment(helper, item)
            }
            4 -> {//已完成
                // Completed orders use the same layout as type 3, so the evaluate button is hidden
                // here explicitly rather than relying on the layout file's default visibility.
                helper.setGone(R.id.tvStayEvaluate, false)
                stayComment(helper, item)
            }
            5 -> {//已关闭
                // The delete button is the only child-click target registered for closed orders;
                // closeOrder still attaches the goods-area tap that opens the detail page.
                helper.addOnClickListener(R.id.tvStayDelete)

                closeOrder(helper, item)
            }
        }
    }

    /**
     * 未支付
     */
    private fun stayPayShow(helper: BaseViewHolder, item: OrderCenterBean?) {
        // Cancel, pay and the goods area report through the adapter's child-click callback, so the
        // hosting screen receives the view id and row position and decides what to do.
        helper.addOnClickListener(R.id.tvStayCancell)
            .addOnClickListener(R.id.tvStayPay)
            .setText(R.id.tvStayPayNo, "订单号：" + item?.childOrderNo)
            .addOnClickListener(R.id.llGoodsItemOnclick)
        // The goods area also gets a direct listener that opens the order detail for this row's
        // childOrderNo. The !! runs only when the row is tapped, so a null order number throws
        // then, not at bind time.
        val llGoodsItemOnclick: LinearLayout = helper.getView(R.id.llGoodsItemOnclick)
        llGoodsItemOnclick.setOnClickListener {
            OrderDetailActivity.start(helper.itemView.context,item?.childOrderNo!!)
        }
        val shoppingOrderMxList=item?.shoppingOrderMxList

        // The list size picks the display. With 0 both goods sections are hidden, 1 shows the
        // detailed single row, 2 shows two thumbnails, and 3 or more shows the first three. For
        // example, a list of 5 fills icons 1 to 3 from indices 0 to 2 and shows 共5件.
        when(shoppingOrderMxList!!.size){
            0-> helper.setGone(R.id.llSingleGoods,false)
                .setGone(R.id.rlMultipleGoods, false)
            1->{
                helper.setGone(R.id.llSingleGoods,true)
                    .setGone(R.id.rlMultipleGoods, false)
                // Each image URL is IMAGE_BASE_URL followed by whatever getNetFirstURL returns for
                // the entry's fileIds.
                helper.getView<ImageView>(R.id.ivSingleGoodsIcon).setImageURL(IMAGE_BASE_URL+shoppingOrderMxList[0].fileIds.getNetFirstURL())//商品图片
                helper.setText(R.id.tvSingleGoodsName,shoppingOrderMxList[0].productName.toString())//商品名称
                // The spec text is unit and modelName joined with no separator. For example, unit
                // 箱 and model 500ml display as 箱500ml.
                helper.setText(R.id.tvSingleGoodsUnit,shoppingOrderMxList[0].unit+shoppingOrderMxList[0].modelName) //商品规格
                helper.getView<TextView>(R.id.tvSingleGoodsPrice).setMoneyValue("￥"+shoppingOrderMxList[0].price)  //商品单价
                // The single row shows the entry's unit price and the order's totalPrice, each
                // passed to setMoneyValue with a leading ￥.
                helper.getView<TextView>(R.id.tvSingleGoodsTotalPrice).setMoneyValue("￥"+item?.totalPrice) //商品合计
                // The quantity shows as x followed by amount, so an amount of 3 displays as x3.
                helper.setText(R.id.tvSingleGoodsNum,"x"+shoppingOrderMxList[0].amount) //商品数量
            }
            2->{
                helper.setGone(R.id.llSingleGoods,false)
                    .setGone(R.id.rlMultipleGoods, true)
                helper.getView<ImageView>(R.id.ivMultipleGoodsIcon).setImageURL(IMAGE_BASE_URL+shoppingOrderMxList[0].fileIds.getNetFirstURL())//商品图片
                helper.getView<ImageView>(R.id.ivMultipleGoodsIcon2).setImageURL(IMAGE_BASE_URL+shoppingOrderMxList[1].fileIds.getNetFirstURL())//商品图片
                // Icon 3 is made invisible rather than gone, so it keeps its space in the strip.
                // It has to be set on every bind because a recycled holder of the same type may
                // have shown three images.
                helper.getView<ImageView>(R.id.ivMultipleGoodsIcon3).setInVisibility()
                // The multi-goods total is passed to setMoneyValue without the ￥ prefix used in
                // the single row.
                helper.getView<TextView>(R.id.tvMultipleGoodsPrice).setMoneyValue(item?.totalPrice.toString())
                helper.setText(R.id.tvMutipleGoodsNum,"共"+shoppingOrderMxList.size+"件")//共几件

            }
            else->{
                helper.setGone(R.id.llSingleGoods,false)
                    .setGone(R.id.rlMultipleGoods, true)
                helper.getView<ImageView>(R.id.ivMultipleGoodsIcon).setImageURL(IMAGE_BASE_URL+shoppingOrderMxList[0].fileIds.getNetFirstURL())//商品图片
                helper.getView<ImageView>(R.id.ivMultipleGoodsIcon2).setImageURL(IMAGE_BASE_URL+shoppingOrderMxList[1].fileIds.getNetFirstURL())//商品图片
                helper.getView<ImageView>(R.id.ivMultipleGoodsIcon3).setImageURL(IMAGE_BASE_URL+shoppingOrderMxList[2].fileIds.getNetFirstURL())//商品图片
                // Icon 3 is made visible again here, which undoes the size-2 branch when a holder
                // that showed two goods is reused.
                helper.getView<ImageView>(R.id.ivMultipleGoodsIcon3).setVisible()
                helper.getView<TextView>(R.id.tvMultipleGoodsPrice).setMoneyValue(item?.totalPrice.toString())
                helper.setText(R.id.tvMutipleGoodsNum,"共"+shoppingOrderMxList.size+"件")//共几件
            }
        }

    }

    /**
     * 已支付（待发货）
     */
    private fun payedShow(helper: BaseViewHolder, item: OrderCenterBean?) {
        // For orders awaiting shipment, the remind button and the goods area are child-click
        // targets, and the order number goes into this layout's own tvStaySendGoodsNo.
        helper.addOnClickListener(R.id.tvStayRemind)
            .addOnClickListener(R.id.llGoodsItemOnclick)
            .setText(R.id.tvStaySendGoodsNo, "订单号：" + item?.childOrderNo)
        val llGoodsItemOnclick: LinearLayout = helper.getView(R.id.llGoodsItemOnclick)
        llGoodsItemOnclick.setOnClickListener {
            OrderDetailActivity.start(helper.itemView.context,item?.childOrderNo!!)
        }
        val shoppingOrderMxList=item?.shoppingOrderMxList
        // The goods section uses the same view ids as the other order layouts, so this size switch
        // repeats stayPayShow branch for branch. A change to one binder's goods display has to be
        // repeated in all five.
        when(shoppingOrderMxList!!.size){
            0-> helper.setGone(R.id.llSingleGoods,false)
                .setGone(R.id.rlMultipleGoods, false)
            1->{
                helper.setGone(R.id.llSingleGoods,true)
                    .setGone(R.id.rlMultipleGoods, false)
                helper.getView<ImageView>(R.id.ivSingleGoodsIcon).setImageURL(IMAGE_BASE_URL+shoppingOrderMxList[0].fileIds.getNetFirstURL())//商品图片
                helper.setText(R.id.tvSingleGoodsName,shoppingOrderMxList[0].productName.toString())//商品名称
                helper.setText(R.id.tvSingleGoodsUnit,shoppingOrderMxList[0].unit+shoppingOrderMxList[0].modelName) //商品规格
                helper.getView<TextView>(R.id.tvSingleGoodsPrice).setMoneyValue("￥"+shoppingOrderMxList[0].price)  //商品单价
                helper.getView<TextView>(R.id.tvSingleGoodsTotalPrice).setMoneyValue("￥"+item?.totalPrice) //商品合计
                helper.setText(R.id.tvSingleGoodsNum,"x"+shoppingOrderMxList[0].amount) //商品数量
            }
            2->{
                helper.setGone(R.id.llSingleGoods,false)
                    .setGone(R.id.rlMultipleGoods, true)
                helper.getView<ImageView>(R.id.ivMultipleGoodsIcon).setImageURL(IMAGE_BASE_URL+shoppingOrderMxList[0].fileIds.getNetFirstURL())//商品图片
                helper.getView<ImageView>(R.id.ivMultipleGoodsIcon2).setImageURL(IMAGE_BASE_URL+shoppingOrderMxList[1].fileIds.getNetFirstURL())//商品图片
                // As in the pay layout, icon 3 is reset for two goods so a recycled three-item row
                // does not leave a stale image.
                helper.getView<ImageView>(R.id.ivMultipleGoodsIcon3).setInVisibility()
                helper.getView<TextView>(R.id.tvMultipleGoodsPrice).setMoneyValue(item?.totalPrice.toString())
                helper.setText(R.id.tvMutipleGoodsNum,"共"+shoppingOrderMxList.size+"件")//共几件
            }
            else->{
                helper.setGone(R.id.llSingleGoods,false)
                    .setGone(R.id.rlMultipleGoods, true)
                helper.getView<ImageView>(R.id.ivMultipleGoodsIcon).setImageURL(IMAGE_BASE_URL+shoppingOrderMxList[0].fileIds.getNetFirstURL())//商品图片
                helper.getView<ImageView>(R.id.ivMultipleGoodsIcon2).setImageURL(IMAGE_BASE_URL+shoppingOrderMxList[1].fileIds.getNetFirstURL())//商品图片
                helper.getView<ImageView>(R.id.ivMultipleGoodsIcon3).setImageURL(IMAGE_BASE_URL+shoppingOrderMxList[2].fileIds.getNetFirstURL())//商品图片
                helper.getView<ImageView>(R.id.ivMultipleGoodsIcon3).setVisible()
                helper.getView<TextView>(R.id.tvMultipleGoodsPrice).setMoneyValue(item?.totalPrice.toString())
                helper.setText(R.id.tvMutipleGoodsNum,"共"+shoppingOrderMxList.size+"件")//共几件
            }
        }
    }

    /**
     * 待收货
     */
    private fun stayGoodsShow(helper: BaseViewHolder, item: OrderCenterBean?) {
        // For orders awaiting receipt, the confirm button and the goods area report through the
        // child-click callback, and the number goes into tvStayHarvestNo.
        helper.addOnClickListener(R.id.llGoodsItemOnclick)
            .addOnClickListener(R.id.tvStayConfirm)
            .setText(R.id.tvStayHarvestNo, "订单号：" + item?.childOrderNo)
        val llGoodsItemOnclick: LinearLayout = helper.getView(R.id.llGoodsItemOnclick)
        llGoodsItemOnclick.setOnClickListener {
            OrderDetailActivity.start(helper.itemView.context,item?.childOrderNo!!)
        }
        val shoppingOrderMxList=item?.shoppingOrderMxList
        // With an empty list both goods sections are hidden, and the row shows only its order
        // number and buttons.
        when(shoppingOrderMxList!!.size){
            0-> helper.setGone(R.id.llSingleGoods,false)
                .setGone(R.id.rlMultipleGoods, false)
            1->{
                helper.setGone(R.id.llSingleGoods,true)
                    .setGone(R.id.rlMultipleGoods, false)
                helper.getView<ImageView>(R.id.ivSingleGoodsIcon).setImageURL(IMAGE_BASE_URL+shoppingOrderMxList[0].fileIds.getNetFirstURL())//商品图片
                helper.setText(R.id.tvSingleGoodsName,shoppingOrderMxList[0].productName.toString())//商品名称
                helper.setText(R.id.tvSingleGoodsUnit,shoppingOrderMxList[0].unit+shoppingOrderMxList[0].modelName) //商品规格
                helper.getView<TextView>(R.id.tvSingleGoodsPrice).setMoneyValue("￥"+shoppingOrderMxList[0].price)  //商品单价
                helper.getView<TextView>(R.id.tvSingleGoodsTotalPrice).setMoneyValue("￥"+item?.totalPrice) //商品合计
                helper.setText(R.id.tvSingleGoodsNum,"x"+shoppingOrderMxList[0].amount) //商品数量
            }
            2->{
                helper.setGone(R.id.llSingleGoods,false)
                    .setGone(R.id.rlMultipleGoods, true)
                helper.getView<ImageView>(R.id.ivMultipleGoodsIcon).setImageURL(IMAGE_BASE_URL+shoppingOrderMxList[0].fileIds.getNetFirstURL())//商品图片
                helper.getView<ImageView>(R.id.ivMultipleGoodsIcon2).setImageURL(IMAGE_BASE_URL+shoppingOrderMxList[1].fileIds.getNetFirstURL())//商品图片
                helper.getView<ImageView>(R.id.ivMultipleGoodsIcon3).setInVisibility()
                helper.getView<TextView>(R.id.tvMultipleGoodsPrice).setMoneyValue(item?.totalPrice.toString())
                helper.setText(R.id.tvMutipleGoodsNum,"共"+shoppingOrderMxList.size+"件")//共几件

            }
            else->{
                helper.setGone(R.id.llSingleGoods,false)
                    .setGone(R.id.rlMultipleGoods, true)
                helper.getView<ImageView>(R.id.ivMultipleGoodsIcon).setImageURL(IMAGE_BASE_URL+shoppingOrderMxList[0].fileIds.getNetFirstURL())//商品图片
                helper.getView<ImageView>(R.id.ivMultipleGoodsIcon2).setImageURL(IMAGE_BASE_URL+shoppingOrderMxList[1].fileIds.getNetFirstURL())//商品图片
                helper.getView<ImageView>(R.id.ivMultipleGoodsIcon3).setImageURL(IMAGE_BASE_URL+shoppingOrderMxList[2].fileIds.getNetFirstURL())//商品图片
                helper.getView<ImageView>(R.id.ivMultipleGoodsIcon3).setVisible()
                helper.getView<TextView>(R.id.tvMultipleGoodsPrice).setMoneyValue(item?.totalPrice.toString())
                helper.setText(R.id.tvMutipleGoodsNum,"共"+shoppingOrderMxList.size+"件")//共几件
            }
        }
    }

    /**
     * 已关闭
     */
    private fun closeOrder(helper: BaseViewHolder, item: OrderCenterBean?) {
        // Closed orders register no child click on the goods area, so tapping it goes only through
        // the direct listener that opens the detail page.
        helper.setText(R.id.tvCloseNo, "订单号：" + item?.childOrderNo)
        val llGoodsItemOnclick: LinearLayout = helper.getView(R.id.llGoodsItemOnclick)
        llGoodsItemOnclick.setOnClickListener {
            OrderDetailActivity.start(helper.itemView.context,item?.childOrderNo!!)
        }
        val shoppingOrderMxList=item?.shoppingOrderMxList
        // Goods display follows the same size rules. For example, a list of 2 hides llSingleGoods,
        // shows rlMultipleGoods with two images and a hidden third icon, and reads 共2件.
        when(shoppingOrderMxList!!.size){
            0-> helper.setGone(R.id.llSingleGoods,false)
                .setGone(R.id.rlMultipleGoods, false)
            1->{
                helper.setGone(R.id.llSingleGoods,true)
                    .setGone(R.id.rlMultipleGoods, false)
                helper.getView<ImageView>(R.id.ivSingleGoodsIcon).setImageURL(IMAGE_BASE_URL+shoppingOrderMxList[0].fileIds.getNetFirstURL())//商品图片
                helper.setText(R.id.tvSingleGoodsName,shoppingOrderMxList[0].productName.toString())//商品名称
                helper.setText(R.id.tvSingleGoodsUnit,shoppingOrderMxList[0].unit+shoppingOrderMxList[0].modelName) //商品规格
                helper.getView<TextView>(R.id.tvSingleGoodsPrice).setMoneyValue("￥"+shoppingOrderMxList[0].price)  //商品单价
                helper.getView<TextView>(R.id.tvSingleGoodsTotalPrice).setMoneyValue("￥"+item?.totalPrice) //商品合计
                // Quantity, unit price and spec all come from index 0, because this branch only
                // runs when the list holds exactly one entry.
                helper.setText(R.id.tvSingleGoodsNum,"x"+shoppingOrderMxList[0].amount) //商品数量
            }
            2->{
                helper.setGone(R.id.llSingleGoods,false)
                    .setGone(R.id.rlMultipleGoods, true)
                helper.getView<ImageView>(R.id.ivMultipleGoodsIcon).setImageURL(IMAGE_BASE_URL+shoppingOrderMxList[0].fileIds.getNetFirstURL())//商品图片
                helper.getView<ImageView>(R.id.ivMultipleGoodsIcon2).setImageURL(IMAGE_BASE_URL+shoppingOrderMxList[1].fileIds.getNetFirstURL())//商品图片
                helper.getView<ImageView>(R.id.ivMultipleGoodsIcon3).setInVisibility()
                helper.getView<TextView>(R.id.tvMultipleGoodsPrice).setMoneyValue(item?.totalPrice.toString())
                helper.setText(R.id.tvMutipleGoodsNum,"共"+shoppingOrderMxList.size+"件")//共几件

            }
            else->{
                helper.setGone(R.id.llSingleGoods,false)
                    .setGone(R.id.rlMultipleGoods, true)
                helper.getView<ImageView>(R.id.ivMultipleGoodsIcon).setImageURL(IMAGE_BASE_URL+shoppingOrderMxList[0].fileIds.getNetFirstURL())//商品图片
                helper.getView<ImageView>(R.id.ivMultipleGoodsIcon2).setImageURL(IMAGE_BASE_URL+shoppingOrderMxList[1].fileIds.getNetFirstURL())//商品图片
                helper.getView<ImageView>(R.id.ivMultipleGoodsIcon3).setImageURL(IMAGE_BASE_URL+shoppingOrderMxList[2].fileIds.getNetFirstURL())//商品图片
                helper.getView<ImageView>(R.id.ivMultipleGoodsIcon3).setVisible()
                helper.getView<TextView>(R.id.tvMultipleGoodsPrice).setMoneyValue(item?.totalPrice.toString())
                helper.setText(R.id.tvMutipleGoodsNum,"共"+shoppingOrderMxList.size+"件")//共几件
            }
        }
    }

    /**
     * 待评价（已完成）
     */
    private fun stayComment(helper: BaseViewHolder, item: OrderCenterBean?) {

        // Shared by types 3 and 4. convert sets the evaluate button's visibility before calling
        // this, and this method fills in only the number, the goods and the detail tap.
        helper.setText(R.id.tvStayCommentNo, "订单号：" + item?.childOrderNo)
        val llGoodsItemOnclick: LinearLayout = helper.getView(R.id.llGoodsItemOnclick)
        llGoodsItemOnclick.setOnClickListener {
            OrderDetailActivity.start(helper.itemView.context,item?.childOrderNo!!)
        }
        val shoppingOrderMxList=item?.shoppingOrderMxList
        // A single entry shows the detailed row with name, spec, unit price, total and quantity,
        // while two or more switch to the thumbnail strip.
        when(shoppingOrderMxList!!.size){
            0-> helper.setGone(R.id.llSingleGoods,false)
                .setGone(R.id.rlMultipleGoods, false)
            1->{
                helper.setGone(R.id.llSingleGoods,true)
                    .setGone(R.id.rlMultipleGoods, false)
                helper.getView<ImageView>(R.id.ivSingleGoodsIcon).setImageURL(IMAGE_BASE_URL+shoppingOrderMxList[0].fileIds.getNetFirstURL())//商品图片
                helper.setText(R.id.tvSingleGoodsName,shoppingOrderMxList[0].productName.toString())//商品名称
                helper.setText(R.id.tvSingleGoodsUnit,shoppingOrderMxList[0].unit+shoppingOrderMxList[0].modelName) //商品规格
                helper.getView<TextView>(R.id.tvSingleGoodsPrice).setMoneyValue("￥"+shoppingOrderMxList[0].price)  //商品单价
                helper.getView<TextView>(R.id.tvSingleGoodsTotalPrice).setMoneyValue("￥"+item?.totalPrice) //商品合计
                helper.setText(R.id.tvSingleGoodsNum,"x"+shoppingOrderMxList[0].amount) //商品数量
            }
            2->{
                helper.setGone(R.id.llSingleGoods,false)
                    .setGone(R.id.rlMultipleGoods, true)
                helper.getView<ImageView>(R.id.ivMultipleGoodsIcon).setImageURL(IMAGE_BASE_URL+shoppingOrderMxList[0].fileIds.getNetFirstURL())//商品图片
                helper.getView<ImageView>(R.id.ivMultipleGoodsIcon2).setImageURL(IMAGE_BASE_URL+shoppingOrderMxList[1].fileIds.getNetFirstURL())//商品图片
                helper.getView<ImageView>(R.id.ivMultipleGoodsIcon3).setInVisibility()
                helper.getView<TextView>(R.id.tvMultipleGoodsPrice).setMoneyValue(item?.totalPrice.toString())
                helper.setText(R.id.tvMutipleGoodsNum,"共"+shoppingOrderMxList.size+"件")//共几件

            }
            else->{
                helper.setGone(R.id.llSingleGoods,false)
                    .setGone(R.id.rlMultipleGoods, true)
                helper.getView<ImageView>(R.id.ivMultipleGoodsIcon).setImageURL(IMAGE_BASE_URL+shoppingOrderMxList[0].fileIds.getNetFirstURL())//商品图片
                // Indices 0 to 2 are safe here because the else branch is reached only with three
                // or more entries. Any goods after the third appear only in the count.
                helper.getView<ImageView>(R.id.ivMultipleGoodsIcon2).setImageURL(IMAGE_BASE_URL+shoppingOrderMxList[1].fileIds.getNetFirstURL())//商品图片
                helper.getView<ImageView>(R.id.ivMultipleGoodsIcon3).setImageURL(IMAGE_BASE_URL+shoppingOrderMxList[2].fileIds.getNetFirstURL())//商品图片
                helper.getView<ImageView>(R.id.ivMultipleGoodsIcon3).setVisible()
                helper.getView<TextView>(R.id.tvMultipleGoodsPrice).setMoneyValue(item?.totalPrice.toString())
                // The count uses the full list size, not the three thumbnails shown, so 7 goods
                // read 共7件.
                helper.setText(R.id.tvMutipleGoodsNum,"共"+shoppingOrderMxList.size+"件")//共几件
            }
        }
    }
}
