/*
 * Bridges JavaScript in an AgentWeb page to native Android actions. Page scripts can place phone
 * calls, open native screens, start payment, share links, route in a map app, copy text, and read
 * stored location, device and parameter strings. The init block wraps the AgentWeb and the host
 * activity in weak references. Most methods read the activity back through that reference with
 * `!!`, while the later seek, register and clipboard methods use the strong `activity` property.
 * Bridge calls arrive off the UI thread, so methods that touch views switch threads first, either
 * with `runOnUiThread` or with `runBlocking` on `Dispatchers.Main`.
 */
package com.brivitor.nongfu.view.webview

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.webkit.JavascriptInterface

import com.afollestad.materialdialogs.MaterialDialog
import com.hjq.permissions.IPermissionInterceptor
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.PermissionFragment
import com.hjq.permissions.XXPermissions
import com.just.agentweb.AgentWeb
import com.eldanix.base.model.QDLoginInfo
import com.brivitor.nongfu.R
import com.brivitor.nongfu.common.Contans
import com.brivitor.nongfu.common.MapUtil
import com.brivitor.nongfu.eldanix.view.QDPersonChatActivity
import com.brivitor.nongfu.respository.data.UserLocalData
import com.brivitor.nongfu.respository.message.MessageUserInfoEvent
import com.brivitor.nongfu.view.login.LoginActivity
import com.brivitor.nongfu.view.main.MainActivity
import com.brivitor.nongfu.view.mine.order.fragment.refund.RefundBarterActivity
import com.brivitor.nongfu.view.pay.PayMethodActivity
import com.brivitor.nongfu.view.register.RegisterActivity
import com.brivitor.nongfu.view.seek.FarmingSeekActivity
import com.brivitor.nongfu.view.seek.OnlineAndExpertSeekActivity
import com.brivitor.nongfu.view.seek.SendSuccessActivity
import com.brivitor.nongfu.view.seek.detail.ExpertDetailActivity
import com.brivitor.nongfu.view.seek.detail.SeekDetailActivity
import com.brivitor.nongfu.view.shopping.GoodsDetailActivity
import com.brivitor.nongfu.widget.tip
import com.galvimex.core.common.ActivityManager
import com.galvimex.core.common.LogUtil
import com.galvimex.core.common.ToastUtil
import com.galvimex.core.extendclass.finishAnimation
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

import java.lang.ref.WeakReference

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus

/**
 * Both constructor arguments are passed to `AndroidInterface`. `activity` is also kept as a public
 * mutable property, which holds a strong reference alongside the weak one.
 */
class AndroidInterfaceS(
    agentWeb: AgentWeb,
    var activity: Activity
) : AndroidInterface(agentWeb, activity) {
    /**
     * Assigned only in init. It holds the AgentWeb weakly, so this bridge does not keep the web
     * container reachable.
     */
    private val mReference: WeakReference<AgentWeb>
    /**
     * Declared nullable even though init always assigns it, so call sites need `!!` or `?.`.
     */
    private val mActivityWeakReference: WeakReference<Activity>?

    /**
     * 拨打电话
     */
    @JavascriptInterface
    fun callPhone(phone: Long) {
        // Asks for CALL_PHONE through XXPermissions and shows a custom rationale dialog first. The
        // call is placed only if every requested permission is granted.
        Log.d(TAG, "callPhone: ${phone}")
        XXPermissions.with(activity)
            .permission(Manifest.permission.CALL_PHONE)
            .interceptor(object : IPermissionInterceptor {
                // Replaces the library's default request launch. The system prompt starts only
                // after the user confirms the dialog.
                override fun launchPermissionRequest(
                    activity: Activity,
                    allPermissions: MutableList<String>,
                    callback: OnPermissionCallback?
                ) {
                    // Captured here because inside the `show` lambda `this` refers to the dialog,
                    // not to the interceptor.
                    val interceptor = this
                    MaterialDialog(activity).show {
                        tip(
                            "温馨提示",
                            "此处需要联系用户/客户 请授予电话权限，请选择允许"
                        ) { dialog, isOk ->
                            activity.runOnUiThread {
                                // Confirming relaunches the real request with the same interceptor
                                // and callback, so the result still reaches `request { }` below.
                                if (isOk) {
                                    PermissionFragment.launch(
                                        activity,
                                        ArrayList(allPermissions),
                                        interceptor,
                                        callback
                                    )
                                } else {
                                    // Declining reports every permission as denied, with the
                                    // "never ask again" flag false. The callback is assumed
                                    // non-null.
                                    callback!!.onDenied(allPermissions, false)
                                }
                            }
                        }
                    }
                }
            }).request { permissions, all ->
                if (all) { //表示同意了权限
                    // ACTION_CALL dials at once without the dialer's confirmation, which is why
                    // CALL_PHONE is needed. For example, 13800000000 becomes "tel:13800000000".
                    val intent = Intent(Intent.ACTION_CALL)
                    val data = Uri.parse("tel:$phone")
                    intent.data = data
                    // If the activity has been collected, no call is placed and nothing is shown.
                    mActivityWeakReference?.get()?.startActivity(intent)
                } else {
                    ToastUtil.show("请先授权拨电话的权限")
                }
            }
    }

    @JavascriptInterface
    fun refreshUserInfo() {
        // Posts a new MessageUserInfoEvent on the default EventBus; the subscribers decide what to
        // refresh.
        EventBus.getDefault().post(MessageUserInfoEvent())
    }

    @JavascriptInterface
    fun finish() {
        val activity = mActivityWeakReference!!.get() as AgenWebActivity?
        Log.d(TAG, "finish: ")
        // Pages opened through `isPushJoin` close with `finishPage`; all others close with the
        // animated finish.
        if(activity!!.isPushJoin){
            activity.finishPage()
        }else{
            activity.finishAnimation()
        }
    }
    @JavascriptInterface
    fun setMaxNum(num: Int) {
        Log.d(TAG, "setMaxNum: $num")
        // Hops to the UI thread. The activity is looked up again inside the lambda and may be null
        // by then, in which case nothing happens.
        mActivityWeakReference!!.get()!!.runOnUiThread {
            val activity = mActivityWeakReference?.get() as AgenWebActivity?
            activity?.setMaxNum(num)
        }
    }

    @JavascriptInterface
    fun goMain() {
        // Clears other activities before opening MainActivity with tab index 0. goShopIndex uses 1
        // and toMineFragment uses 4.
        ActivityManager.removeOtherActivity()
        MainActivity.start(mActivityWeakReference!!.get()!!, 0)
    }

    @JavascriptInterface
    fun goSeekDetailPage(type: Int, questionId: Long) {
        SeekDetailActivity.start(mActivityWeakReference!!.get()!!, type, questionId)
    }

    @JavascriptInterface
    fun goShopIndex() {
        ActivityManager.removeOtherActivity()
        MainActivity.start(mActivityWeakReference!!.get()!!, 1)
    }

    @JavascriptInterface
    fun goChatPage(chatId: String, chatName: String) {
        LogUtil.d(TAG, "account=" + QDLoginInfo.getInstance().account + "chatId=" + chatId)
        // Exact string match against the logged-in account, so the user cannot open a chat with
        // themselves.
        if (chatId == QDLoginInfo.getInstance().account) {
            ToastUtil.show("无法自己和自己聊天")
            return
        }
        QDPersonChatActivity.start(mActivityWeakReference!!.get()!!, chatId, chatName)
    }

    /**
     * Same self-chat guard as the two-argument version, but also forwards `image` to the chat
     * screen.
     */
    @JavascriptInterface
    fun goChatPage(chatId: String, chatName: String, image: String) {
        LogUtil.d(TAG, "account=" + QDLoginInfo.getInstance().account + "chatId=" + chatId)
        if (chatId == QDLoginInfo.getInstance().account) {
            ToastUtil.show("无法自己和自己聊天")
            return
        }
        QDPersonChatActivity.start(mActivityWeakReference!!.get()!!, chatId, chatName, image)
    }

    @JavascriptInterface
    fun toMineFragment() {
        ActivityManager.removeOtherActivity()
        MainActivity.start(mActivityWeakReference!!.get()!!, 4)
    }

    @JavascriptInterface
    fun joinLogin(msg: String) {
        // `msg` is only logged; the login screen opens whatever it holds.
        Log.i(TAG, "joinLogin: $msg")
        LoginActivity.start(
            mActivityWeakReference!!.get()!!
        )
    }

    @JavascriptInterface
    fun joinLoginYwu(msg: String) {
        ToastUtil.show(msg)
    }

    @JavascriptInterface
    fun goShopDetail(goodId: String, type: String, goodsName: String) {
        // `type` must be numeric, or `toInt` throws NumberFormatException.
        GoodsDetailActivity.start(mActivityWeakReference!!.get()!!, goodId, type.toInt(), goodsName)
    }

    @JavascriptInterface
    fun goPayPage(payNo: String?, payMent: String, payMoney: String) {
        // JavaScript cannot use Kotlin default arguments, so these overloads supply them.
        // orderFlag defaults to "0", payType to "4" and nextURL to "".
        goPayPage(payNo, payMent, payMoney, "0", "4", "")
    }

    @JavascriptInterface
    fun goPayPage(payNo: String?, payMent: String, payMoney: String, orderFlag: String?) {
        goPayPage(payNo, payMent, payMoney, orderFlag, "4", "")
    }

    @JavascriptInterface
    fun goPayPage(
        payNo: String?,
        payMent: String,
        payMoney: String,
        orderFlag: String?,
        payType: String?
    ) {
        goPayPage(payNo, payMent, payMoney, orderFlag, payType, "")
    }

    @JavascriptInterface
    fun goPayPage(
        payNo: String? = "",
        payMent: String,
        payMoney: String,
        orderFlag: String? = "0",
        payType: String? = "4",
        nextURL: String? = ""
    ) {
        LogUtil.d(
            TAG, "payNo=" + payNo + " payMent=" + payMent + " payMoney=" + payMoney
                    + " orderFlag=" + orderFlag
                    + " payType=" + payType + " nextURL=" + nextURL
        )
        // A null payType stays null, "4" becomes 4, and non-numeric text throws.
        PayMethodActivity.start(
            mActivityWeakReference!!.get()!!,
            payNo,
            payMent,
            payMoney,
            orderFlag,
            payType?.toInt(),
            nextURL
        )
    }

    @JavascriptInterface
    fun hideToolbar() {
        val activity = mActivityWeakReference!!.get() as AgenWebActivity
        // Blocks the JavaScript bridge thread until the toolbar has been hidden on the main
        // thread.
        runBlocking {
            withContext(Dispatchers.Main) {
                activity.isShowToolbar(false)
            }
        }
    }

    @JavascriptInterface
    fun goAfterSales() {
        RefundBarterActivity.start(mActivityWeakReference!!.get()!!)
    }

    @JavascriptInterface
    fun openPDFPreView(title: String?, url: String?) {
        // A null `url` reaches the PDF screen as the text "null".
        PDFActivity.start(
            mActivityWeakReference!!.get() as AgenWebActivity,
            title,
            url.toString()
        )
    }

    @JavascriptInterface
    fun backLastPage() {
        Log.d(TAG, "backLastPage: ")
        val activity = mActivityWeakReference!!.get() as AgenWebActivity
        // Same blocking main-thread switch as hideToolbar, so the script resumes only after the
        // page has gone back.
        runBlocking {
            withContext(Dispatchers.Main) {
                activity.backLastPage()
            }
        }
    }

    @JavascriptInterface
    fun openGaode(dlat: String, dlon: String, dname: String) {
        // Routing runs only if the Gaode package is installed. The start point comes from the
        // stored user latitude, longitude and address, and the end point from the page's
        // arguments.
        if (MapUtil.checkMapAppsIsExist(mActivityWeakReference!!.get()!!, "com.autonavi.minimap")) {
            LogUtil.i(
                "AgenWebActivity",
                "_____js信息----" + UserLocalData.getdAddress()
            )
            MapUtil.route(
                mActivityWeakReference!!.get()!!,
                UserLocalData.getdLat(), UserLocalData.getdLon(), UserLocalData.getdAddress(),
                dlat, dlon, dname
            )
        } else {
            ToastUtil.show("请安装高德进行导航")
        }
    }

    @JavascriptInterface
    fun consoleLog(info: String) {
        // Tagged "AgenWebActivity" rather than TAG, so page logs share that tag with native logs.
        LogUtil.i("AgenWebActivity", "_____js信息----$info")
    }

    @JavascriptInterface
    fun shareAction(
        mTitle: String,
        iconURL: String,
        mShareUrl: String,
        mDes: String
    ) {
        // Builds the shared web card: title, a thumbnail loaded from iconURL, and a description.
        val web = UMWeb(mShareUrl)
        web.title = mTitle //标题
        web.setThumb(
            UMImage(
                mActivityWeakReference!!.get()!!,
                iconURL
            )
        ) //缩略图
        web.description = mDes //描述
        val mText = web.mText
        // Also attaches the URL as text and the app logo as an extra image, and offers only QZone,
        // QQ, WeChat and WeChat Moments.
        ShareAction(mActivityWeakReference!!.get()!!)
            .withText(mShareUrl)
            .withExtra(
                UMImage(
                    mActivityWeakReference!!.get()!!,
                    R.drawable.logo
                )
            )
            .withMedia(web)
            .setDisplayList(
                SHARE_MEDIA.QZONE,
                SHARE_MEDIA.QQ,
                SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE
            )
            .setCallback(object : UMShareListener {
                override fun onResult(p0: SHARE_MEDIA?) {
                    ToastUtil.show("分享成功")
                }

                override fun onError(p0: SHARE_MEDIA?, p1: Throwable?) {
                    Log.d(TAG, "onError: " + p1?.message + "---" + p0?.name)
                    // Before showing an error, checks whether the platform name contains "wx" or
                    // "qq" and the matching app is missing. Otherwise it shows the error message,
                    // or "null" if there is none. A null platform throws at `!!`.
                    if (p0?.name!!.contains("wx") &&
                        !UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN)
                    ) {
                        ToastUtil.show("请先安装微信")
                    } else if (p0?.name!!.contains("qq") &&
                        !UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.QQ)
                    ) {
                        ToastUtil.show("请先安装QQ")
                    } else {
                        ToastUtil.show(p1?.message.toString())
                    }
                }

                override fun onCancel(p0: SHARE_MEDIA?) {
                }

                override fun onStart(p0: SHARE_MEDIA?) {
                }

            })
            .open()
    }

    @JavascriptInterface
    fun noticeVerResult(isSuccess: Boolean) {
        Log.d(TAG, "noticeVerResult: $isSuccess")
    }

    @JavascriptInterface
    fun getLocation(): String {
        // Returns "lon,lat", for example "116.4,39.9". getLatAndLon returns the reverse order.
        return UserLocalData.getdLon() + "," + UserLocalData.getdLat()
    }

    @JavascriptInterface
    fun  getDeviceId(): String{
        return UserLocalData.deviceIds;
    }

    @JavascriptInterface
    fun getDetailAddress(): String {
        return UserLocalData.userLocation
    }

    @JavascriptInterface
    fun getLatAndLon(): String {
        // Returns "lat,lon", for example "39.9,116.4".
        return UserLocalData.getdLat()+ "," + UserLocalData.getdLon()
    }

    @JavascriptInterface
    fun joinOnlineSeek(type: Int) {
        // One-argument overload so JavaScript can call without an expert id.
        joinOnlineSeek(type, null)
    }

    @JavascriptInterface
    fun joinOnlineSeek(type: Int, expertId: String? = null) {
        Log.d(TAG, "joinOnlineSeek: ")
        activity!!.runOnUiThread {
            // A null or empty expertId opens the general seek screen; otherwise it opens the
            // screen for that expert.
            if(expertId.isNullOrEmpty())
                OnlineAndExpertSeekActivity.start((activity), type)
            else
                OnlineAndExpertSeekActivity.start((activity), type,expertId)
        }
    }

    @JavascriptInterface
    fun joinExpertDetail(expertId: String) {
        Log.d(TAG, "joinExpertDetail: ")
        activity!!.runOnUiThread {
            ExpertDetailActivity.start((activity),expertId)
        }
    }

    @JavascriptInterface
    fun joinReleaseFinish(questionId: String,isShowFinish: String){
        Log.d(TAG, "joinReleaseFinish: ${questionId} ${isShowFinish}")
        activity!!.runOnUiThread {
            // Both strings must be numeric, or the conversion throws inside the UI-thread task.
            SendSuccessActivity.start((activity),questionId.toLong(),isShowFinish.toInt())
        }
    }

    @JavascriptInterface
    fun joinSeekList(selPosition: Int){
        Log.d(TAG, "joinSeekList: ")
        activity!!.runOnUiThread {
            FarmingSeekActivity.start(activity,selPosition)
        }
    }

    @JavascriptInterface
    fun joinServiceRegister(){
        activity!!.runOnUiThread {
            // The global flag is set before RegisterActivity starts, so the new screen can read
            // it.
            Contans.changeIdentity = true
            RegisterActivity.start(activity,4,1)
        }
    }

    @JavascriptInterface
    fun joinShoppingDetail(id: String, shoppingName: String, typeFlag: String) {
        activity!!.runOnUiThread {
            // Only "0" maps to 0; any other flag, such as "2", maps to 1.
            if (typeFlag == "0") {
                GoodsDetailActivity.start(activity, id, 0, shoppingName)
            } else {
                GoodsDetailActivity.start(activity, id, 1, shoppingName)
            }
        }
    }

    @JavascriptInterface
    fun checkIsLogin(): Boolean  = UserLocalData.checkIsLogin()

    @JavascriptInterface
    fun setLandscapeScreen(isLandscape: Boolean) {
        (activity as AgenWebActivity).setLandscapeScreen(isLandscape)
    }

    @JavascriptInterface
    fun copyText(text: String) {
        // Replaces the current clipboard content with a plain-text clip that has a null label.
        val clipboard = activity!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText(null, text)
        clipboard.setPrimaryClip(clip)
    }

    @JavascriptInterface
    fun getH5Params(): String {
        // Returns the stored H5 parameter string unchanged.
        return UserLocalData.h5Params2
    }

    companion object {
        /**
         * Shared log tag for this bridge's own messages.
         */
        private const val TAG = "AndroidInterface"
    }

    /**
     * Runs after the constructor properties are set, so both references wrap the instances passed
     * in.
     */
    init {
        mReference = WeakReference(agentWeb)
        mActivityWeakReference = WeakReference(activity)
    }
}
