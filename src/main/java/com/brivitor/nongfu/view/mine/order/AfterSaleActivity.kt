/*
 * Lets the user pick an after-sale type for one ordered product. start packs the order and product
 * keys into the Intent. handleData copies them into mAfterSaleParams and asks AfterSaleViewModel
 * for the goods detail, which the observer in watchListener then renders. Each of three option
 * rows serializes mAfterSaleParams with Gson and opens RefundActivity with its own mode number.
 */
package com.brivitor.nongfu.view.mine.order

import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import com.brivitor.nongfu.R
import com.brivitor.nongfu.respository.api.AfterSaleParams
import com.brivitor.nongfu.view.mine.order.fragment.refund.RefundActivity
import com.brivitor.nongfu.viewmodel.AfterSaleViewModel
import com.galvimex.core.base.BaseActivity
import com.galvimex.core.common.ToastUtil
import com.galvimex.core.extendclass.finishAnimation
import com.galvimex.core.extendclass.getNetFirstURL
import com.galvimex.core.extendclass.isSuccess
import com.galvimex.core.extendclass.setImageURL
import com.galvimex.core.extendclass.startAnimation
import kotlinx.android.synthetic.main.activity_after_sale.*

class AfterSaleActivity : BaseActivity() {
    lateinit var viewModel: AfterSaleViewModel
    // This object is built on first access and filled in handleData, and the click handlers send
    // whatever fields it holds at that point.
    val mAfterSaleParams: AfterSaleParams by lazy {
        AfterSaleParams()
    }

    companion object {
        /**
         * handleData reads the extras back under these same keys, so renaming a key here means
         * renaming it there too.
         */
        fun start(activity: Context, orderNo: String, goodsId: String,shoppingProductNo:String, unit: String?) {
            val aIntent = Intent(activity, AfterSaleActivity::class.java)
            aIntent.putExtra("orderNo", orderNo)
            aIntent.putExtra("goodsId", goodsId)
            aIntent.putExtra("shoppingProductNo", shoppingProductNo)
            aIntent.putExtra("unit", unit)
            activity.startAnimation(aIntent)
        }
    }

    override fun returnLayoutID(): Int {
        return R.layout.activity_after_sale
    }

    override fun handleView() {
        // viewModel is lateinit, so it must be assigned here before handleData or watchListener
        // use it.
        viewModel = ViewModelProvider(this).get(AfterSaleViewModel::class.java)
        tvToolBarTitle.text = "选择售后类型"
    }

    override fun handleData() {
        mLoading.showLoadingView()
        val orderNo = intent.getStringExtra("orderNo")
        val unit = intent.getStringExtra("unit")
        val shoppingProductNo = intent.getStringExtra("shoppingProductNo")
        mAfterSaleParams.shoppingOrderNo = orderNo
        mAfterSaleParams.shoppingProductNo = shoppingProductNo
        mAfterSaleParams.unit = unit
        // The request gets a fresh AfterSaleParams built from the same three values, not
        // mAfterSaleParams itself.
        viewModel.requestAfterSaleGoodsDetailAsync(AfterSaleParams(orderNo, shoppingProductNo, unit))
    }

    override fun watchListener() {
        viewModel.afterSaleGoodsDetail.observe(this, {
            mLoading.hideLoadingView()
            // The image is set only when a first URL is found, and any null field shows as "null"
            // through the string templates below.
            if (it.isSuccess) {
                val bean = it.data
                val fileNetFirstURL = bean?.fileIds?.getNetFirstURL()
                if (fileNetFirstURL != null) ivGoodsIcon.setImageURL("http://oss.mall.example/images$fileNetFirstURL")
                tvGoodsName.text = "${bean?.shoppingName}"
                tvUnit.text = "${bean?.modelName}"
            } else {
                ToastUtil.show("${it.message}")
            }
        })

        llRefundOnclick.setOnClickListener {
            val json = Gson().toJson(mAfterSaleParams)
            // This row passes mode 0 and the next two pass 1 and 2, with the JSON built at click
            // time.
            RefundActivity.start(this,0, json)
        }

        llExchangeGoodsAndRefundOnclick.setOnClickListener {
            val json = Gson().toJson(mAfterSaleParams)
            RefundActivity.start(this,1, json)
        }

        llExchangeGoodsOnclick.setOnClickListener {
            val json = Gson().toJson(mAfterSaleParams)
            RefundActivity.start(this,2, json)
        }

        ivToolBarBack.setOnClickListener {
            finishAnimation()
        }
    }
}
