/*
 * Binds WorkWaitListBean orders to the adapter_agency row layout. Each row shows the machine name,
 * the creation date and a label derived from the order status code. Tapping the row opens
 * AgenWebActivity on an H5 page chosen by that same code, with the item id and
 * UserLocalData.getH5Params() as query values. The label and the page are picked by two separate
 * when blocks, so a new status code must be added to both.
 */
package com.brivitor.nongfu.adapter

import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brivitor.nongfu.R
import com.brivitor.nongfu.respository.bean.WorkWaitListBean
import com.brivitor.nongfu.respository.data.UserLocalData
import com.brivitor.nongfu.view.webview.AgenWebActivity

class AdapterAgency(data: MutableList<WorkWaitListBean>?) : BaseQuickAdapter<WorkWaitListBean, BaseViewHolder>(R.layout.adapter_agency, data) {

    public var type = 0;

    override fun convert(helper: BaseViewHolder, item: WorkWaitListBean?) {
        // Because item is nullable, Kotlin's toString on a null value puts the literal text "null"
        // in the view rather than failing.
        helper.setText(R.id.tvName, item?.machineName.toString())
                .setText(R.id.tvTime, item?.createDate.toString())
                .setText(R.id.tvStatus, setStatusInfo(item?.orderStatus))
        helper.getView<LinearLayout>(R.id.llOnclick).setOnClickListener {
            // Codes 3 and 9 share the conduct page, and 4, 5, 10, 11 and 12 share waitPay. Any
            // other value, including 6 to 8 and null, falls to the close page. For example, status
            // "11" opens waitPay and status "7" opens close.
            val url = when (item?.orderStatus) {
                "0" -> {
                    "http://h5.service-portal.example:10084/#/pages/person/njService/supplier/waitConfirm?id=${item?.id}&params=${UserLocalData.getH5Params()}"
                }
                "1" -> {
                    "http://h5.service-portal.example:10084/#/pages/person/njService/supplier/waitPayDeposit?id=${item?.id}&params=${UserLocalData.getH5Params()}"
                }
                "2" -> {
                    "http://h5.service-portal.example:10084/#/pages/person/njService/supplier/waitService?id=${item?.id}&params=${UserLocalData.getH5Params()}"
                }
                "3" -> {
                    "http://h5.service-portal.example:10084/#/pages/person/njService/supplier/conduct?id=${item?.id}&params=${UserLocalData.getH5Params()}"
                }
                "9" -> {
                    "http://h5.service-portal.example:10084/#/pages/person/njService/supplier/conduct?id=${item?.id}&params=${UserLocalData.getH5Params()}"
                }
                "13" -> {
                    "http://h5.service-portal.example:10084/#/pages/person/njService/supplier/waitEditPricePay?id=${item?.id}&params=${UserLocalData.getH5Params()}"
                }
                "4", "5", "10", "11", "12" -> {
                    "http://h5.service-portal.example:10084/#/pages/person/njService/supplier/waitPay?id=${item?.id}&params=${UserLocalData.getH5Params()}"
                }
                else -> {
                    "http://h5.service-portal.example:10084/#/pages/person/njService/supplier/close?id=${item?.id}&params=${UserLocalData.getH5Params()}"
                }
            }
            AgenWebActivity.start(helper.itemView.context, url, false)
        }
    }

    /**
     * Returns the Chinese display label for a status code, and null or any unlisted code gets the
     * unknown label.
     */
    private fun setStatusInfo(status: String? = null): String {
        return when (status) {
            "0" -> "待确认"
            "1" -> "待付款"
            "2" -> "待服务"
            "3" -> "进行中 "
            "4" -> "待结算"
            "5" -> "待评价"
            "6" -> "已关闭"
            "7" -> "农机手关闭"
            "8" -> "预约人关闭"
            "9" -> "申报故障"
            "10" -> "已完成"
            "11" -> "待预约人评价"
            "12" -> "待农机手评价 "
            "13" -> "待改价付款"
            else -> "未知 "
        }
    }
}
