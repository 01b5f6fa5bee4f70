/*
 * Shows the result of a payment and then sends the user onward, with the screen's texts and both
 * buttons' targets chosen by the stored payType and, for some types, the stored nextURL. A result
 * arrives by one of two paths. The WeChat SDK calls onResp after handleView or onNewIntent passes
 * the current intent to the IWXAPI, or onResume parses the "from_bankabc_param" extra of the
 * launching intent. Both paths write into the same tvPayResult view and hide tvGoOrder when
 * payment failed. onResp also posts a MessageUserInfoEvent on the default EventBus for every
 * response it receives.
 */
package com.brivitor.nongfu.wxapi

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.brivitor.nongfu.R
import com.brivitor.nongfu.respository.data.UserLocalData
import com.brivitor.nongfu.respository.message.MessageUserInfoEvent
import com.brivitor.nongfu.view.main.MainActivity
import com.brivitor.nongfu.view.seek.FarmingSeekActivity
import com.brivitor.nongfu.view.webview.AgenWebActivity
import com.galvimex.core.base.BaseActivity
import com.galvimex.core.common.ActivityManager
import com.galvimex.core.common.LogUtil
import com.galvimex.core.common.PreferencesUtil
import com.galvimex.core.extendclass.setGone
import com.galvimex.core.extendclass.startAnimation
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.greenrobot.eventbus.EventBus

class WXPayEntryActivity : BaseActivity(), IWXAPIEventHandler {

    /**
     * Set in handleView; onNewIntent dereferences it with !!, so a new intent arriving before
     * handleView has run would throw.
     */
    private var api: IWXAPI? = null
    /**
     * Read and written through a PreferencesUtil delegate under the key "payType" with default 4,
     * so the value is shared with whatever screen stored it before payment rather than passed in
     * the intent.
     */
    private var payType by PreferencesUtil("payType", 4)
    /**
     * Hash-route path used only by the tvGoOrder branch for types 1, 2, 3, 7, 8, 11 and 12, where
     * it is appended to the web base address.
     */
    private var nextURL by PreferencesUtil("nextURL", "")

    companion object {
        private const val TAG = "MicroMsg.SDKSample.WXPayEntryActivity"
        fun start(activity: Activity) {
            activity.startAnimation(Intent(activity, WXPayEntryActivity::class.java))
        }
    }

    override fun handleData() {

    }

    override fun handleView() {

        findViewById<TextView?>(R.id.tvToolBarTitle)?.text = "支付结果"

        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")
        api?.handleIntent(intent, this)

        // Only type 5 gets the "continue playing" label; every other type, including the default
        // 4, shows "view order".
        if (payType == 5) {
            findViewById<TextView>(R.id.tvGoOrder).text = "继续播放"
        } else {
            findViewById<TextView>(R.id.tvGoOrder).text = "查看订单"
        }

    }

    override fun watchListener() {
        findViewById<ImageView?>(R.id.ivToolBarBack)?.setOnClickListener {
            finish()
        }

        findViewById<TextView?>(R.id.tvGoOrder)?.setOnClickListener {
            // The when has no else, so a click does nothing for any type not listed here, such as
            // 9 or 10.
            when (payType) {


                1, 2, 3, 7, 8, 11, 12 -> {

                    // The params query is joined with "&" if nextURL already carries a query and
                    // with "?" otherwise. For example, "/pages/a?id=5" becomes
                    // "/pages/a?id=5&params=…" and "/pages/a" becomes "/pages/a?params=…".
                    if (nextURL.contains("?")) {
                        AgenWebActivity.start(this, "http://h5.example:10084/#" + nextURL + "&params=" + UserLocalData.getH5Params(), false)
                        ActivityManager.removeActivity(2)
                    } else {
                        AgenWebActivity.start(this, "http://h5.example:10084/#" + nextURL + "?params=" + UserLocalData.getH5Params(), false)
                        ActivityManager.removeActivity(2)
                    }

                }

                // Type 4 is the only branch that passes 3 rather than 2 to
                // ActivityManager.removeActivity.
                4 -> {
                    AgenWebActivity.start(this, "http://h5.example:10084/#/pages/person/shop/orderlist/allList?type=0&params=" + UserLocalData.getH5Params(), false)
                    ActivityManager.removeActivity(3)
                }


                5 -> {
                    AgenWebActivity.start(this, true)
                    ActivityManager.removeActivity(2)
                }

                6 -> {
                    AgenWebActivity.start(this, "http://h5.example:10084/#/pages/techService/doorExpert/index?type=1&tabCur=0&params=" + UserLocalData.getH5Params(), false)

                    ActivityManager.removeActivity(2)
                }

            }
        }

        findViewById<TextView?>(R.id.tvBackShop)?.setOnClickListener {
            // The cases here differ from tvGoOrder. Type 3 has no branch and falls to else,
            // opening MainActivity with 0, while type 4 opens MainActivity with 1.
            when (payType) {


                1 -> {
                    AgenWebActivity.start(this, "http://h5.example:10084/#/pages/chat/branchWork/valetOrder/dkxdIndex?params=" + UserLocalData.getH5Params(), false, true)
                }

                2 -> {
                    AgenWebActivity.start(this, "http://h5.example:10084/#/pages/chat/branchWork/valetOrder/orderList?params=" + UserLocalData.getH5Params(), false, true)

                }

                4 -> {
                    MainActivity.start(this, 1)
                }

                5 -> {
                    AgenWebActivity.start(this, "http://h5.example:10084/#/pages/techService/techSchool/techSchool?params=" + UserLocalData.getH5Params(), false, true)

                }

                6 -> {
                    FarmingSeekActivity.start(this)
                }

                7 -> {
                    AgenWebActivity.start(this, "http://h5.example:10084/#/pages/person/njService/user/index?idx=0&params=" + UserLocalData.getH5Params(), false, true)
                }

                8 -> {
                    AgenWebActivity.start(this, "http://h5.example:10084/#/pages/person/njService/supplier/index?idx=0&params=" + UserLocalData.getH5Params(), false, true)
                }

                11 -> {
                    AgenWebActivity.start(this, "http://h5.example:10084/#/pages/njService/workbench/mynj/index?params=" + UserLocalData.getH5Params(), false)
                }

                12 -> {
                    AgenWebActivity.start(this, "http://h5.example:10084/#/pages/person/njService/user/index?idx=0&params=" + UserLocalData.getH5Params(), false, true)
                }

                else -> {
                    MainActivity.start(this, 0)
                }

            }
        }


    }


    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        // setIntent is called first so that onResume, which reads intent, sees the new extras
        // rather than those of the original launch.
        api!!.handleIntent(intent, this)
    }

    override fun onResume() {
        super.onResume()

        try {
            val str = intent.getStringExtra("from_bankabc_param")
            LogUtil.d(TAG, str)
            if (str != null) {
                // The result code is taken as the second "&"-separated part with its first four
                // characters dropped. For example, "x&abcd0000" yields "0000". Input without "&",
                // or with a second part shorter than four characters, throws. The catch below
                // absorbs that, and the result text is left unchanged.
                when (str.split("&")[1].substring(4)) {

                    //支付成功
                    "0000" -> {
                        // Payment type 4 gets the success text that also says the order awaits
                        // shipment; any other type gets the plain success text.
                        if (payType == 4) {
                            findViewById<TextView>(R.id.tvPayResult).text = "支付成功!等待发货"
                        } else {

                            findViewById<TextView>(R.id.tvPayResult).text = "支付成功!"

                        }
                    }
                    //支付失败
                    "9999" -> {
                        findViewById<TextView>(R.id.tvPayResult).text = "支付失败"
                        findViewById<TextView>(R.id.tvToolBarTitle).text = "支付失败"
                        findViewById<TextView>(R.id.tvGoOrder).setGone()
                    }

                    "PA500401" -> {
                        findViewById<TextView>(R.id.tvPayResult).text = "该订单已经支付成功"
                    }

                    else -> {
                        findViewById<TextView>(R.id.tvPayResult).text = "支付失败了"
                        findViewById<TextView>(R.id.tvToolBarTitle).text = "支付失败"
                        findViewById<TextView>(R.id.tvGoOrder).setGone()
                    }

                }
            }
        } catch (e: Exception) {

        }

    }

    override fun onReq(baseReq: BaseReq) {}
    override fun onResp(resp: BaseResp) {

        // Posted before the type check, so it fires for failed and non-payment responses as well.
        EventBus.getDefault().post(MessageUserInfoEvent())

        // Only a payment-command response with errCode 0 counts as success. A response of any
        // other command type is shown as a failure, just like a nonzero errCode.
        if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == 0) {
                if (payType == 4) {
                    findViewById<TextView>(R.id.tvPayResult).text = "支付成功!等待发货"
                } else {
                    findViewById<TextView>(R.id.tvPayResult).text = "支付成功!"
                }
            } else {
                findViewById<TextView>(R.id.tvPayResult).text = "支付失败!"
                findViewById<TextView>(R.id.tvGoOrder).visibility = View.GONE
            }
        } else {
            findViewById<TextView>(R.id.tvPayResult).text = "支付失败!"
            findViewById<TextView>(R.id.tvGoOrder).visibility = View.GONE
        }
    }

    override fun returnLayoutID(): Int {
        return R.layout.activity_pay_success
    }

}
