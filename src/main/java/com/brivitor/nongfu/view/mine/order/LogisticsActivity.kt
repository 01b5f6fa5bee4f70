/*
 * Shows shipping details for one order item. The item arrives as a JSON string in the launching
 * Intent and is parsed into a Classfylist. Its id drives a logistics request on
 * OrderCenterViewModel, whose result is observed in watchListener. Because viewModel is lateinit,
 * handleView has to run before the other hooks use it. The parsed item stays in mClassFyList so
 * the observer can branch on its sendType when the response arrives, while name, unit and image
 * are filled in straight away.
 */
package com.brivitor.nongfu.view.mine.order

import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import com.brivitor.nongfu.R
import com.brivitor.nongfu.respository.bean.order.Classfylist
import com.brivitor.nongfu.viewmodel.shop.OrderCenterViewModel
import com.galvimex.core.base.BaseActivity
import com.galvimex.core.common.ToastUtil
import com.galvimex.core.extendclass.finishAnimation
import com.galvimex.core.extendclass.getNetFirstURL
import com.galvimex.core.extendclass.isSuccess
import com.galvimex.core.extendclass.setGone
import com.galvimex.core.extendclass.setImageURL
import com.galvimex.core.extendclass.startAnimation
import kotlinx.android.synthetic.main.activity_logistics.*

class LogisticsActivity : BaseActivity() {

    lateinit var viewModel: OrderCenterViewModel
    // Null when the "gson" extra is missing, because Gson returns null for null input; every later
    // use goes through safe calls, so the request is then sent with a null id.
    var mClassFyList: Classfylist? = null
    override fun handleView() {
        viewModel = ViewModelProvider(this).get(OrderCenterViewModel::class.java)
        tvToolBarTitle.text = "第三方物流"
    }

    override fun handleData() {
        // The loading view stays up until the logistics observer fires, whether the response
        // succeeds or fails.
        mLoading.showLoadingView()
        val gson = intent.getStringExtra("gson")
        mClassFyList = Gson().fromJson<Classfylist>(gson, Classfylist::class.java)
        viewModel.requestLogisticsData(mClassFyList?.id)
        // The image is only set when fileIds is present and getNetFirstURL returns non-null; that
        // result is appended to a fixed base path.
        val url = mClassFyList?.fileIds?.let { getNetFirstURL(it) }
        if (url != null) ivGoodsIcon.setImageURL("http://oss.nongfu.example/images" + url)
        tvGoodsName.text = mClassFyList?.productName.toString()
        tvUnit.text = mClassFyList?.unit + ";" + mClassFyList?.modelName
    }

    override fun watchListener() {
        // The observer is tied to this activity's lifecycle, so it only delivers while the
        // activity is started and is dropped on destroy.
        viewModel.logistics.observe(this) {
            mLoading.hideLoadingView()
            val response = it.isSuccess()
            when (response) {
                true -> {
                    val logistics = it.data
                    tvLogistcs.text = "物流公司：${logistics?.sendCompany}"
                    // Any sendType other than "3", including a null item, takes the carrier branch
                    // and fills all four fields.
                    if (mClassFyList?.sendType != "3") {
                        tvLicense.text = "车牌号码：${logistics?.logisticsInformation?.taxNo}"
                        tvDriver.text =
                            "司机号码：${logistics?.logisticsInformation?.contactTelphone}"
                        tvLogistcsNo.text = "物流单号：${logistics?.logisticsNo}"
                    } else {
                        // Self pickup: no carrier details to show
                        tvLogistcs.text = "配送方式：自提"
                        tvLicense.setGone()
                        tvDriver.setGone()
                        tvLogistcsNo.setGone()
                    }
                }
                else -> ToastUtil.show("${it.message}")
            }
        }
        ivToolBarBack.setOnClickListener { finishAnimation() }
    }

    override fun returnLayoutID(): Int {
        return R.layout.activity_logistics
    }

    companion object {
        /**
         * The caller passes the item already serialized to JSON; the "gson" key must match the one
         * read in handleData.
         */
        fun start(activity: Context, gson: String?) {
            val intent = Intent(activity, LogisticsActivity::class.java)
            intent.putExtra("gson", gson)
            activity.startAnimation(intent)
        }
    }
}
