/*
 * Shows one after-sale record. The id arrives as the orderId extra, onResume requests the detail
 * from AfterSaleViewModel, and the observer in watchListener fills the texts and image and shows
 * or hides the logistics, address and description sections by flag and afterType. The loaded
 * record is kept in afterSaleBean so the upload button can hand it, serialized with Gson, to
 * UploadLogisticsActivity. Because the request sits in onResume, the detail is fetched again each
 * time the screen returns to the foreground, including after coming back from the upload screen.
 */
package com.brivitor.nongfu.view.mine.order.fragment.refund

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import com.brivitor.nongfu.R
import com.brivitor.nongfu.respository.bean.order.AfterSaleBean
import com.brivitor.nongfu.view.mine.order.UploadLogisticsActivity
import com.brivitor.nongfu.viewmodel.AfterSaleViewModel
import com.galvimex.core.base.BaseActivity
import com.galvimex.core.common.ToastUtil
import com.galvimex.core.extendclass.finishAnimation
import com.galvimex.core.extendclass.getNetFirstURL
import com.galvimex.core.extendclass.isSuccess
import com.galvimex.core.extendclass.setGone
import com.galvimex.core.extendclass.setImageURL
import com.galvimex.core.extendclass.setVisible
import com.galvimex.core.extendclass.startAnimation
import com.galvimex.core.widget.loadlayout.LoadingRelativeLayout

class RefundDetailActivity : BaseActivity() {
    lateinit var viewModel: AfterSaleViewModel
    /**
     * orderId and shoppingOrder are both read from the same orderId extra, and only orderId is
     * sent in the detail request.
     */
    private var orderId: String? = ""
    var shoppingOrder: String? = ""
    /**
     * Last successfully loaded record. It stays null until the first success, and while it is null
     * the upload click does nothing.
     */
    var afterSaleBean: AfterSaleBean? = null


    @SuppressLint("SetTextI18n")
    override fun handleView() {
        viewModel = ViewModelProvider(this).get(AfterSaleViewModel::class.java)
        findViewById<TextView>(R.id.tvToolBarTitle).text = "退款详情"
        shoppingOrder = intent.getStringExtra("orderId")
    }

    override fun handleData() {
        findViewById<LoadingRelativeLayout>(R.id.mLoading).showLoadingView()
        orderId = intent.getStringExtra("orderId")
    }

    override fun onResume() {
        super.onResume()
        //拿到id去请求详情接口
        viewModel.requestAfterSaleListDetailAsync(orderId)
    }

    override fun returnLayoutID(): Int {
        return R.layout.activity_refund_detail
    }

    @SuppressLint("SetTextI18n")
    override fun watchListener() {
        viewModel.afterSaleListDetail.observe(this, Observer {
            findViewById<LoadingRelativeLayout>(R.id.mLoading).hideLoadingView()
            if (it.isSuccess()) {
                // A local copy shadows the field so the view code below reads the fresh result,
                // while the field keeps it for the upload click.
                val afterSaleBean = it.data
                this.afterSaleBean = it.data
                // tvRefundTime first shows the creation date, and for flag 7 it is overwritten
                // below by the pending text.
                findViewById<TextView>(R.id.tvRefundTime).text = afterSaleBean?.createDate.toString()
                // A missing fileIds or a null first URL clears the image, so an earlier picture
                // does not stay visible after a reload.
                val url = afterSaleBean?.fileIds?.let { fileIds -> getNetFirstURL(fileIds) }
                if (url != null) {
                    findViewById<ImageView>(R.id.ivIcon).setImageURL("http://oss.app-host.example/images" + url)
                } else {
                    findViewById<ImageView>(R.id.ivIcon).setImageDrawable(null)
                }
                // Only 7, 8 and 9 change section visibility, and any other flag leaves the
                // sections as they were. The goods and refund texts after this block are set on
                // every success.
                when (afterSaleBean?.flag) {
                    "7" -> {
                        //待审核
                        findViewById<RelativeLayout>(R.id.rlWuliu).setGone()
                        findViewById<LinearLayout>(R.id.llAddress).setGone()
                        findViewById<LinearLayout>(R.id.llDes).setGone()
                        findViewById<TextView>(R.id.tvRefundTime).text = "待商家审核中..."
                    }
                    "8" -> {
                        //审核通过
                        if (afterSaleBean?.afterType == "退款") {
                            findViewById<RelativeLayout>(R.id.rlWuliu).setGone()
                            findViewById<LinearLayout>(R.id.llAddress).setGone()
                            findViewById<LinearLayout>(R.id.llDes).setGone()
                        } else {
                            findViewById<RelativeLayout>(R.id.rlWuliu).setVisible()
                            findViewById<LinearLayout>(R.id.llAddress).setVisible()
                            findViewById<LinearLayout>(R.id.llDes).setVisible()
                        }
                        //设置地址
                        findViewById<TextView>(R.id.tvName).text = afterSaleBean?.consigneeName.toString()
                        findViewById<TextView>(R.id.tvPhone).text = afterSaleBean?.consigneePhone.toString()
                        findViewById<TextView>(R.id.tvAddress).text = afterSaleBean?.consigneeAddress.toString()
                        // status goes through toString, so a null status becomes "null", fails
                        // this check and gets the upload text.
                        if (afterSaleBean?.status.toString() == "2") {
                            // This text is the gate the upload click checks, so 已上传 makes the
                            // click do nothing.
                            findViewById<TextView>(R.id.tvUploadInfo).text = "已上传"
                        } else {
                            findViewById<TextView>(R.id.tvUploadInfo).text = "上传物流信息"
                        }
                        findViewById<TextView>(R.id.tvInfo).text = "审核成功"
                    }
                    "9" -> {
                        findViewById<RelativeLayout>(R.id.rlWuliu).setVisible()
                        findViewById<LinearLayout>(R.id.llAddress).setVisible()
                        findViewById<LinearLayout>(R.id.llDes).setVisible()
                    }
                }
                findViewById<TextView>(R.id.tvGoodsName).text = afterSaleBean?.shoppingName.toString()
                findViewById<TextView>(R.id.tvUnit).text = afterSaleBean?.modelName.toString()
                // Each label embeds its value by string template, so a null field is shown as the
                // word null.
                findViewById<TextView>(R.id.tvRefundType).text = "售后类型：${afterSaleBean?.afterType}"
                findViewById<TextView>(R.id.tvRefundYY).text = "退款原因：${afterSaleBean?.reasonRefund}"
                findViewById<TextView>(R.id.tvRefundMoney).text = "退货类型：${afterSaleBean?.reasonType}"
                findViewById<TextView>(R.id.tvRefundNum).text = "申请件数：${afterSaleBean?.applicationNumber}件"
                findViewById<TextView>(R.id.tvApplyTime).text = "申请时间：${afterSaleBean?.createDate}"
                findViewById<TextView>(R.id.tvRefundNo).text = "退款编号：${afterSaleBean?.id}"
            } else {
                // On failure only a toast appears, and the views keep whatever the previous load
                // put there.
                ToastUtil.show(it.message.toString())
            }
        })
        findViewById<ImageView>(R.id.ivToolBarBack).setOnClickListener {
            finishAnimation()
        }
        //上传物流信息
        findViewById<TextView>(R.id.tvUploadInfo).setOnClickListener {
            // Opens the upload screen only when a record has been loaded and the button reads
            // 上传物流信息. In this code that text is set only under flag 8 with a status other than 2.
            if (findViewById<TextView>(R.id.tvUploadInfo).text.toString() == "上传物流信息" && afterSaleBean != null) {
                val afterSaleBeanow = Gson().toJson(afterSaleBean)
                UploadLogisticsActivity.start(this, afterSaleBeanow)
            }
        }
    }

    companion object {
        /**
         * The id is stored under the orderId key, which both handleView and handleData read back.
         */
        fun start(activity: Activity, orderId: String) {
            val intent = Intent(activity, RefundDetailActivity::class.java)
            intent.putExtra("orderId", orderId)
            activity.startAnimation(intent)
        }

    }
}
