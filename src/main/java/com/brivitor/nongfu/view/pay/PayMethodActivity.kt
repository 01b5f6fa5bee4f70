/*
 * Shows a checkout screen for one order and starts payment through the method chosen earlier.
 * start packs the order number, method id, amount, flag, order type and return URL into an Intent.
 * handleView reads them back, fills three lazily built request objects through handleParams, and
 * sets up the list and the WeChat API. handleData asks the view model for payment methods, with
 * one flag set from the order type. watchListener keeps only the method matching payMent; its
 * remarks decide which request the pay button fires, and four LiveData observers then launch
 * WeChat, the bank app or a URI.
 */
package com.brivitor.nongfu.view.pay

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.example.caller.BankABCCaller
import com.brivitor.nongfu.R
import com.brivitor.nongfu.adapter.AdapterPayMethod
import com.brivitor.nongfu.respository.api.PayMehthodParams
import com.brivitor.nongfu.respository.api.SXPayParams
import com.brivitor.nongfu.respository.api.WxPayParams
import com.brivitor.nongfu.respository.api.ZYPayParams
import com.brivitor.nongfu.respository.bean.order.PayMethodBean
import com.brivitor.nongfu.viewmodel.shop.OrderCenterViewModel
import com.galvimex.core.base.BaseActivity
import com.galvimex.core.common.PreferencesUtil
import com.galvimex.core.common.ToastUtil
import com.galvimex.core.extendclass.finishAnimation
import com.galvimex.core.extendclass.isSuccess
import com.galvimex.core.extendclass.startAnimation
import com.galvimex.core.widget.loadlayout.LoadingRelativeLayout
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class PayMethodActivity : BaseActivity() {
    override fun returnLayoutID(): Int {
        return R.layout.activity_pay_method;
    }

    /**
     * Assigned in handleView and used by the WXpay observer and onDestroy, so handleView must run
     * before either of them.
     */
    lateinit var iWXApi: IWXAPI
    /**
     * Id of the payment method passed in by the caller; only server methods whose payNo equals it
     * are shown.
     */
    private var payMent: String? = ""
    private var payMoney: String? = ""

    private var orderFlag: String? = ""

    /**
     * Set from the remarks of the matching method and used as the switch key of the pay button; it
     * stays empty until the method list has loaded.
     */
    var payRemark: String? = ""
    /**
     * nextURL and payType are read and written through the PreferencesUtil delegate under these
     * keys, with "" and 4 as defaults.
     */
    private var nextURL: String? by PreferencesUtil("nextURL", "")
    private var payType by PreferencesUtil("payType", 4)

    private var adapterPayMethod: AdapterPayMethod? = null
    lateinit var viewModel: OrderCenterViewModel

    var payNo: String? = ""

    override fun handleView() {
        // viewModel is lateinit, so this must happen before handleData or watchListener touch it.
        viewModel = ViewModelProvider(this).get(OrderCenterViewModel::class.java)
        findViewById<TextView>(R.id.tvToolBarTitle).text = "收银台";
        // 获取传递过来的参数
        payNo = intent.getStringExtra("payNo");
        payMent = intent.getStringExtra("payMent");
        payMoney = intent.getStringExtra("payMoney");
        orderFlag = intent.getStringExtra("orderFlag");
        nextURL = intent.getStringExtra("nextURL")
        payType = intent.getIntExtra("payType", 4)
        // Runs after payNo, orderFlag, payMoney and payType are read, because it copies those
        // values into the request objects.
        handleParams()
        adapterPayMethod = AdapterPayMethod(payMent, null);
        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = adapterPayMethod;
        // The single listed method is shown but cannot be toggled.
        adapterPayMethod?.setCanSelect(false);

        iWXApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID")
        iWXApi.registerApp("YOUR_WX_APP_ID")

        findViewById<TextView>(R.id.tvMoney).text = "支付金额：" + payMoney + " 元"
    }


    override fun handleData() {
        findViewById<LoadingRelativeLayout>(R.id.mLoading).showLoadingView()
        // Sets exactly one flag to "1" from the order type: 1 independent, 9 store, 3 finance, 4
        // product, 5 to 7 technology, and any other value, such as 2 or 8, machinery.
        when (payType) {
            1 -> mPayMehthodParams.independentFlag = "1"
            9 -> mPayMehthodParams.storeFlag = "1"
            3 -> mPayMehthodParams.financeFlag = "1"
            4 -> mPayMehthodParams.productFlag = "1"
            5, 6,
            7 -> mPayMehthodParams.technologyFlag =
                "1"
            else -> mPayMehthodParams.machineryFlag = "1"
        }
        /** 请求支付方式*/
        viewModel.requestPayMethod(mPayMehthodParams)
    }

    override fun watchListener() {
        viewModel.payMethod.observe(this, androidx.lifecycle.Observer {
            findViewById<LoadingRelativeLayout>(R.id.mLoading).hideLoadingView();
            if (it.isSuccess()) {
                var datas = it.data;
                val list: ArrayList<PayMethodBean> = arrayListOf()
                // If several entries match, payRemark ends up with the remarks of the last one. A
                // null remarks becomes the text "null", which the pay button treats as
                // unsupported.
                datas?.forEach { t ->
                    if (payMent.equals(t.payNo)) {
                        payRemark = t.remarks.toString()
                        list.add(t)
                    }
                }
                adapterPayMethod?.setNewData(list);
            }
        })
        viewModel.WXpay.observe(this, androidx.lifecycle.Observer {
            findViewById<LoadingRelativeLayout>(R.id.mLoading).hideLoading()
            if (it.isSuccess()) {
                var payData = it.data;
                try {
                    // Builds the WeChat SDK pay request from the prepay fields returned by the
                    // server. "Sign=WXPay" is the fixed package value the SDK expects for app
                    // payments.
                    val req = PayReq()
                    req.appId = "YOUR_WX_APP_ID";
                    req.partnerId = payData?.partnerId
                    req.prepayId = payData?.prepayId
                    req.nonceStr = payData?.nonceStr
                    req.timeStamp = payData?.timeStamp
                    req.packageValue = "Sign=WXPay"
                    req.sign = payData?.sign
                    req.extData = "app data"
                    iWXApi.sendReq(req)
                } catch (e: Exception) {
                    ToastUtil.show("异常" + e.message)
                }
            } else {
                ToastUtil.show("微信支付订单获取失败");
            }
        })
        viewModel.ZYPay.observe(this, androidx.lifecycle.Observer {
            findViewById<LoadingRelativeLayout>(R.id.mLoading).hideLoading()
            if (it.isSuccess()) {
                var payData = it.data;
                var url = payData?.Message?.OneQRForAll;
                // Keeps only the text after the last "=" of the returned link. For example,
                // "…?token=AB12" gives "=AB12" here and "AB12" after the next line.
                url = url?.substring(url.lastIndexOf("="))
                url = url?.substring(1)
                var packageName = "com.brivitor.nongfu"
                if (BankABCCaller.isBankABCAvaiable(this)) {
                    // Passes this app's package, an activity name built from it, the action "pay"
                    // and the extracted token to the bank app caller.
                    BankABCCaller.startBankABC(
                        this,
                        packageName,
                        packageName + ".wxapi.WXPayEntryActivity",
                        "pay",
                        url
                    )
                    // Closes the checkout once the bank app has been launched, so returning does
                    // not land back on this screen.
                    finish();
                } else {
                    ToastUtil.show("没安装农行掌银，或已安装农行掌银版本不支持");
                }
            } else {
                ToastUtil.show("掌银支付订单获取失败");
            }
        })
        viewModel.SXPay.observe(this, androidx.lifecycle.Observer {
            findViewById<LoadingRelativeLayout>(R.id.mLoading).hideLoading()
            if (it.isSuccess()) {
                // A successful response without a payload is reported rather than parsed.
                if(it.data?.data == null) {
                    ToastUtil.show("支付数据异常");
                    return@Observer;
                }
                try {
                    var uri = Uri.parse(it.data?.data.toString())
                    // The Intent has no action or component, so only the data URI decides which
                    // app opens. If nothing can handle it, startActivity throws and the catch
                    // shows the "bank app not installed" message.
                    val intent = Intent()
                    intent.setData(uri)
                    startActivity(intent)
                } catch (e: Exception) {
                    ToastUtil.show("没安装农行掌银，或已安装农行掌银版本不支持");
                }
            } else {
                ToastUtil.show(it.message.toString())
            }
        })
        findViewById<ImageView>(R.id.ivToolBarBack).setOnClickListener {
            finishAnimation();
        }
        findViewById<Button>(R.id.btnPayMethod).setOnClickListener {
            // Only "WeChat", "Nh" and "Credit" send a request; every other remark, including an
            // empty one, only shows a "not available" toast.
            when (payRemark) {
                "UnionPay" -> ToastUtil.show("暂未提供该功能")
                "WeChat" -> {
                    findViewById<LoadingRelativeLayout>(R.id.mLoading).showLoading()
                    viewModel.requestWXPay(wxPayParams);
                }
                "AliPay" -> ToastUtil.show("暂未提供该功能")
                "OutPay" -> ToastUtil.show("暂未提供该功能")
                "B2B" -> ToastUtil.show("暂未提供该功能")
                "Code" -> ToastUtil.show("暂未提供该功能")
                "Pos" -> ToastUtil.show("暂未提供该功能")
                "Nh" -> {
                    findViewById<LoadingRelativeLayout>(R.id.mLoading).showLoading()
                    // These values are copied again right before the request, and orderType is
                    // added, which handleParams does not set for this object.
                    zyPayParams.outTradeNo = payNo
                    zyPayParams.orderFlag = orderFlag
                    zyPayParams.orderType = payType.toString();
                    viewModel.requestZYPay(zyPayParams);
                }
                "money" -> ToastUtil.show("暂未提供该功能")
                "Credit" -> {
                    findViewById<LoadingRelativeLayout>(R.id.mLoading).showLoading()
                    viewModel.requestSXPay(sxPayParams);
                }
                else -> ToastUtil.show("暂未提供该功能")
            }
        }
    }

    protected override fun onDestroy() {
        super.onDestroy()
        // Releases the registration made in handleView.
        iWXApi.unregisterApp()
    }

    /**
     * Built on first use in handleData, so each handleData call adds its flag to the same object.
     */
    private val mPayMehthodParams by lazy { PayMehthodParams() };

    private fun handleParams() {
        wxPayParams.outTradeNo = payNo
        wxPayParams.orderFlag = orderFlag
        // payType is an Int, so the order type is sent as its decimal text, for example "4".
        wxPayParams.orderType = payType.toString();
        wxPayParams.totalFee = payMoney.toString()
        // Overwrites the orderFlag set two lines above; toString turns a missing flag into "null"
        // rather than null.
        wxPayParams.orderFlag = orderFlag.toString()

        zyPayParams.outTradeNo = payNo
        zyPayParams.orderFlag = orderFlag

        sxPayParams.orderNo = payNo;
        sxPayParams.orderFlag = orderFlag;
        sxPayParams.orderType = payType.toString();
    }

    /** 微信支付请求参数**/
    private val wxPayParams by lazy { WxPayParams() };

    /** 掌银支付请求参数**/
    private val zyPayParams by lazy { ZYPayParams() };

    /** SX支付请求参数**/
    private val sxPayParams by lazy { SXPayParams() };

    companion object {

        /**
         *
         * @param activity 发起跳转的页面
         * @param payNo String类型 订单编号
         * @param payMent  支付方式
         * @param payMoney  支付金额
         * @param orderFlag 订单标识
         * @param payType 订单类型
         * @param nextURL 支付后跳转地址
         */
        fun start(
            activity: Activity,
            payNo: String? = "",
            payMent: String,
            payMoney: String,
            orderFlag: String? = "0",
            payType: Int? = 4,
            nextURL: String? = ""
        ) {
            // The defaults apply only when the caller omits an argument: no payNo gives "", no
            // orderFlag gives "0", no payType gives 4 and no nextURL gives "". An explicit null is
            // passed through unchanged.
            val intent = Intent(activity, PayMethodActivity::class.java);
            intent.putExtra("payNo", payNo);
            intent.putExtra("payMent", payMent);
            intent.putExtra("payMoney", payMoney);
            intent.putExtra("orderFlag", orderFlag);
            intent.putExtra("payType", payType);
            intent.putExtra("nextURL", nextURL);
            // Starts the screen through the startAnimation extension instead of calling
            // startActivity directly.
            activity.startAnimation(intent);
        }
    }
}
