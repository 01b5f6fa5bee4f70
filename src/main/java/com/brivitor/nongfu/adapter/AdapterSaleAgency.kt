/*
 * Binds WaitListBean entries into rows of adapter_sale_agency, showing creation time, process
 * name, creator and department beside a fixed status label. Each nullable field passes through
 * toString, so a missing value shows as the text null rather than staying blank.
 */
package com.brivitor.nongfu.adapter

import android.annotation.SuppressLint
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brivitor.nongfu.R
import com.brivitor.nongfu.respository.bean.WaitListBean

class AdapterSaleAgency(data: MutableList<WaitListBean?>?) :
    BaseQuickAdapter<WaitListBean, BaseViewHolder>(R.layout.adapter_sale_agency,data) {

    private var base64 = ""
    var type = 0

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: WaitListBean?) {
        helper.setText(R.id.tvOrderTime,item?.createDate.toString())
        // The status label is one constant for every row; only the texts after it come from the
        // item.
        helper.setText(R.id.tvStateInfo, "待审批").setText(R.id.tvOrderTitle, item?.processName.toString())
            .setText(R.id.tvCreater,item?.createName.toString())
            .setText(R.id.tvCreateDept,item?.createDept.toString())
        // Hide the department row when no department is set
        if (item?.createDept.isNullOrEmpty()){
            // Visibility is set in both branches because a recycled row may still carry the
            // previous item's state.
            helper.setVisible(R.id.llbm,false)
        }else{
            helper.setVisible(R.id.llbm,true)
        }
    }

    private fun setStatusInfo(status: String? = null): String {
        return when (status) {
            "0"-> "待确认"
            "1"-> "待付款"
            "2"-> "待服务"
            "3"-> "进行中 "
            "4"-> "待结算"
            "5"-> "待评价"
            "6"-> "已关闭"
            "7"-> "农机手关闭"
            "8"-> "预约人关闭"
            "9"-> "申报故障"
            "10"-> "已完成"
            "11"-> "待预约人评价"
            "12"-> "待农机手评价 "
            else -> "未知 "
        }
    }

    fun setBase64(params: String){
        this.base64 = params
    }
}
