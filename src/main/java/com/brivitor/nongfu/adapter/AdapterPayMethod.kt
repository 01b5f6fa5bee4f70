/*
 * Shows payment options as checkboxes with an icon from the image host. The row whose payNo equals
 * payMethod is drawn checked, and canSelect decides at bind time whether checkbox taps reach the
 * host as child clicks. Both settings take effect only when rows are rebound.
 */
package com.brivitor.nongfu.adapter

import android.widget.ImageView
import androidx.appcompat.widget.AppCompatCheckBox
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brivitor.nongfu.R
import com.brivitor.nongfu.respository.bean.order.PayMethodBean
import com.galvimex.core.extendclass.setImageURL

class AdapterPayMethod(
    var payMethod: String? = null,
    newtworkId: List<PayMethodBean>?
) :
    BaseQuickAdapter<PayMethodBean, BaseViewHolder>(R.layout.adapter_pay_method, newtworkId) {

    private var canSelect = true

    /**
     * The property already generates a JVM setPayMethod(String?), so this function needs another
     * JVM name to avoid a signature clash.
     */
    @JvmName("selectPayMethod")
    fun setPayMethod(payNo: String?) { payMethod = payNo }

    fun setCanSelect(canSelect: Boolean) {
        this.canSelect = canSelect
    }

    override fun convert(helper: BaseViewHolder?, item: PayMethodBean?) {

        if (canSelect && helper != null) {
            helper.addOnClickListener(R.id.mPayMethod)

        }


        val ivPayMethod = helper?.getView<ImageView>(R.id.ivPayMethod)
        ivPayMethod?.setImageURL("http://oss.shop.example/images${item?.icon}")

        val mPayMethod: AppCompatCheckBox? = helper?.getView(R.id.mPayMethod)
        // A null payMethod also checks any item whose payNo is null.
        mPayMethod?.isChecked = payMethod == item?.payNo
        mPayMethod?.text = item?.payName.toString()
    }

    private fun setTitle(payNo: String? = ""): String {
        return when (payNo) {
            "1" -> "支付宝"
            "2" -> "微信"
            "3" -> "现金"
            "4" -> "刷卡"
            "5" -> "贷款"
            else -> "未知"
        }
    }

}
